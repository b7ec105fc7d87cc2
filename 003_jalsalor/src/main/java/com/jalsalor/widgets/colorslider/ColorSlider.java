package com.jalsalor.widgets.colorslider;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The <i>ColorSlider</i> widget is a simple JSlider that displays a static
 * color that is based on the current value of the slider. A value of '0' is
 * one end-color '255' the other. In-between colors are calculated by the
 * ColorSliders "understanding" the integer-based red, green and blue values
 * of the color. <br>
 * <br>
 * 
 * <H3>Constructors:</H3>
 * <ul>
 * <li>Default constructor (hue slider)</li>
 * <li>Color-based Custom ColorSlider</li>
 * </ul>
 * 
 * <H3>Example:</H3>
 * <UL>
 * <li><B>Display a Hue-based color-slider:</B><BR>
 * javax.swing.JSlider defaultHue = new ColorSlider();</li>
 * <li><B>Display a custom defined ColorSlider:</B><BR>
 * javax.swing.JSlider customSlider = new ColorSlider(Color.BLUE, Color.RED);</li>
 * <li><B>Reset a custom slider to initial value:</B><br>
 * customSlider.resetToDefault(); </li>
 * </UL>
 * 
 * <H3>Ancestors</H3>
 * <ul>
 * <li>javax.swing.JSlider</li>
 * </ul>
 * 
 * @see javax.swing.JSlider
 * @see java.awt.Color
 */
public class ColorSlider extends JSlider {

    private static final String uiClassID = "ColorSliderUI";
    private ChangeListener myColorListener;
    private int myWestEndColorBlue;
    private int myWestEndColorGreen;
    private int myWestEndColorRed;
    private int myEastEndColorBlue;
    private int myEastEndColorGreen;
    private int myEastEndColorRed;
    private transient Color myColor = null;
    private int myDefaultValue;
    private int mySliderType;
    static {
        // Tell UI Manager what class to use for the "ColorSliderUI" component
        UIManager.put("ColorSliderUI", ColorSliderUI.class.getName());
    }
    private static final int SLIDER_TYPE_HUE_SLIDER = 0;
    private static final int SLIDER_TYPE_CUSTOM_SLIDER = 1;

    /**
     * Creates a hue slider ranging from 0 to 255 with an initial value of 0.
     */
    public ColorSlider() {
        super(0, 255, 0);
        // The end colors stay unset, because hue mode does not use them.
        init(null, null, SLIDER_TYPE_HUE_SLIDER);
    }

    /**
     * Custom color slider constructor
     * 
     * @param westEndColor west end color
     * @param eastEndColor east end color
     */
    public ColorSlider(final Color westEndColor, final Color eastEndColor) {
        super(0, 255, 0);
        init(westEndColor, eastEndColor, SLIDER_TYPE_CUSTOM_SLIDER);
    }

    private void init(final Color color1, final Color color2, final int sliderType) {
        mySliderType = sliderType;
        if (color1 != null) {
            myWestEndColorRed = color1.getRed();
            myWestEndColorGreen = color1.getGreen();
            myWestEndColorBlue = color1.getBlue();
        }
        if (color2 != null) {
            myEastEndColorRed = color2.getRed();
            myEastEndColorGreen = color2.getGreen();
            myEastEndColorBlue = color2.getBlue();
        }
        // The maximum is already 255 from the constructor, so minor ticks are 51 apart and major
        // ticks 255 apart.
        setMinorTickSpacing(getMaximum() / 5);
        setMajorTickSpacing(getMaximum());
        setMaximum(255);
        setMinimum(0);
        setValue(0);
        setPaintTicks(false);
        setBorder(BorderFactory.createEmptyBorder());
        
        myColorListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
              // Hue mode maps 0..255 to 0.0..1.0. Hue 1.0 gives the same red as 0.0, so both
              // slider ends show red.
              float relativeValue = (float) getValue() / (float) (getMaximum() - getMinimum());
              myColor = calculateColorFromNormalizedSliderValue(relativeValue);
              repaint();
            }
          };
        addChangeListener(myColorListener);
       
        // The starting value 0, the west end, becomes the first default for resetToDefault.
        setDefaultValue();
        // Computes myColor once, so getColor is not null before the first user change.
        fireStateChanged();
    }

    /**
     * Overwrite of superclass to enable custom UIs
     */
    public void setUI(ColorSliderUI newUI) {
        super.setUI(newUI);
    }

    /**
     * Overwrite of the JSlider method to return Proxy UI ID
     */
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Installs the UI delegate from the UIManager and also calls
     * {@link #updateLabelUIs()}.
     */
    public void updateUI() {
        setUI((ColorSliderUI) UIManager.getUI(this));
        updateLabelUIs();
    }

    /**
     * Adds a custom listener at the 'last' position. The custom ColorSlider
     * internal listener is -for this reason- always first. This is important,
     * because otherwise getColor() would still return the prior calculated
     * (-before the user's ChangeListener gets called-), and not the newly
     * selected value
     */
    public void addChangeListener(ChangeListener l) {
        // first
        removeChangeListener(myColorListener);

        // add the call on top
        super.addChangeListener(l);

        // re-add the listener to the end
        super.addChangeListener(myColorListener);
    }

    /**
     * Stores the currently pointed-to color as new default value. The default
     * value is used if the Slider's resetToDefault() gets called. The very
     * first default value is the left position on the slider
     */
    public void setDefaultValue() {
        myDefaultValue = getValue();
    }

    /**
     * Set the value of the slider to the default value that has been previously
     * set on method setDefaultValue().
     */
    public void resetToDefault() {
        setValue(myDefaultValue);
    }

    /**
     * Returns the currently pointed-to color
     * 
     * @return the color pointed to
     */
    public Color getColor() {
        return myColor;
    }

    /**
     * Calculates the color that the slider is currently pointing to
     * 
     */
    private Color calculateColorFromNormalizedSliderValue(float value) {
        Color color = null;
        if (mySliderType == SLIDER_TYPE_HUE_SLIDER) {
            color = java.awt.Color.getHSBColor(value, 1, 1);
        }
        else {
            // Custom mode uses the raw value and ignores the normalized one. It interpolates
            // linearly from west to east. Example: west red 255, east red 0, value 128 gives red
            // 255 - (int)(255 / 255 * 128) = 127.
            int sliderValue = getValue();
            float max = getMaximum();
            float redc = myWestEndColorRed - myEastEndColorRed;
            float greenc = myWestEndColorGreen - myEastEndColorGreen;
            float bluec = myWestEndColorBlue - myEastEndColorBlue;
            int red = (int) ((redc / max) * sliderValue);
            int green = (int) ((greenc / max) * sliderValue);
            int blue = (int) ((bluec / max) * sliderValue);
            color = new Color(myWestEndColorRed - red, myWestEndColorGreen - green, myWestEndColorBlue - blue);
        }
        return color;
    }
}

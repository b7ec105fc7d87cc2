package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

/**
 * Class to create sliders for this library (see
 * {@link JSlider}).
 */
public class PSlider extends JSlider {

    /**
     * Creates a horizontal slider with the range 0 to 100.
     */
    public PSlider() {
        // Orientation 0 is JSlider.HORIZONTAL; the initial value 50 is the middle of 0..100.
        this(0, 0, 100, 50);
    }

    /**
     * Creates a slider with the specified orientation and with the default range of 0 to 100.
     * @param orientation the orientation of this slider.
     */
    public PSlider(int orientation) {
        this(orientation, 0, 100, 50);
    }

    /**
     * Creates a horizontal slider using the specified minimum and maximum values.
     * @param min specified minimum value
     * @param max specified maximum value
     */
    public PSlider(int min, int max) {
        // The start value is the integer midpoint; e.g. min 0, max 9 gives 4. Very large min + max
        // can overflow int.
        this(0, min, max, (min + max) / 2);
    }

    /**
     * Orientation 0 makes the slider horizontal.
     */
    public PSlider(int min, int max, int value) {
        this(0, min, max, value);
    }

    public PSlider(int orientation, int min, int max, int value) {
        super(orientation, min, max, value);
    }

    public PSlider(BoundedRangeModel brm) {
        super(brm);
    }

   /**
    * Determines whether a slider can be moved (default mode) or is set to read-only mode.
    * @param readOnly If <code>true</code>, no slider knob is painted and the mouse can interact with the track only.
    * Same applies for keyboard access.
    */
    public void setReadOnly(boolean readOnly) {
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    /**
     * Determines whether a slider can be moved (default mode) or is set to read-only mode.
     * @return <code>true</code> if the slider is set to read-only mode.
     */
    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * Determines whether a slider is painted without filling or with filling.
     * Supported by OrangeTouchPL only.
     * @param isFilled If <code>false</code>, the whole slider is filled with gradient color.
     *                 If <code>true</code>, one part (depending on the value of the slider) is
     *                 filled with gradient color and the other part has no color.
     */
    public void setFilled(boolean isFilled) {
        // The getter below reads this flag and treats an unset property as not filled.
        putClientProperty("JSlider.isFilled", Boolean.valueOf(isFilled));
    }

    /**
     * Determines whether a slider is painted without filling or with filling.
     * Supported by OrangeTouchPL only.
     * @return <code>true</code> if slider is partly filled.
     */
    public boolean isFilled() {
        return ClientPropertyUtil.booleanValue(this, "JSlider.isFilled");
    }
}

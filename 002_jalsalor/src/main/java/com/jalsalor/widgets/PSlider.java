package com.jalsalor.widgets;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

/** Slider component with L&F extension capabilities.
 */
public class PSlider extends JSlider {

    // -- Variables ---------------------------------------------- 

    private static final String filledKey;

    static {
        String tmpKey = "";
        char[] keyChars = tmpKey.toCharArray();
        for (int i = 0; i < keyChars.length; i++) {
            switch (i % 5) {
            case 0:
                keyChars[i] ^= 0x14;
                break;
            case 1:
                keyChars[i] ^= 0x42;
                break;
            case 2:
                keyChars[i] ^= 0x56;
                break;
            case 3:
                keyChars[i] ^= 0x16;
                break;
            default:
                keyChars[i] ^= 0x5C;
            }
        }
        filledKey = new String(keyChars).intern();
    }

    // -- Constructors --------------------------------------------   

    /** Creates a horizontal slider with the range 0 to 100 and an initial 
     * value of 50. */
    public PSlider() {
        super();
    }

    /** Creates a slider using the specified orientation 
     * with points between 0 and 100 and an initial value of 50. 
     */
    public PSlider(final int orientation) {
        super(orientation);
    }

    /** Creates a horizontal slider using the specified min and max. 
     * The initial value is the average of min + max.
     */
    public PSlider(final int min, final int max) {
        super(min, max);
    }

    /** Creates a horizontal slider using the specified min, max and value.
     */
    public PSlider(final int min, final int max, final int value) {
        super(min, max, value);
    }   

    /** Creates a slider with the specified orientation and the specified 
     * minimum, maximum, and initial values.
     * 
     * @param orientation The SwingConstants.HORIZONTAL/VERTICAL constant 
     * defining the slider's orientation.
     * @param min The minimum value
     * @param max The maximum value.
     * @param value The initial value.
     */
    public PSlider(final int orientation, 
                   final int min, 
                   final int max, 
                   final int value) {
        super(orientation, min, max, value);
    }   

    /** Creates a horizontal slider with the specified BoundedRangeModel. */
    public PSlider(final BoundedRangeModel brm) {
        super(brm);
    }   

    // -- PSlider-specific Methods  --------------------------------------------

    /**
     * Fills the area below the tick mark if true. This is a hint to the
     * look&feel implementation. 
     */
    public void setFilled(boolean filled) {
        putClientProperty(filledKey, filled);
    }
    
    public boolean isFilled() {
        return ClientPropertyUtil.booleanValue(this, filledKey);        
    }

}

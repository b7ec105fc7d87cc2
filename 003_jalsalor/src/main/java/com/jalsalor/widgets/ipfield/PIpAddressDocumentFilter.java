package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.PTextComponent;

import java.util.regex.Pattern;

import javax.swing.text.DocumentFilter;

/**
 * Document filter for PIpAddressDocument.  The responsibility of document filter objects
 * is to filter text events to disallow undesirable document input.
 */
public abstract class PIpAddressDocumentFilter extends DocumentFilter {
    private static final String digitCheckingRegex = "[0-9]";
    private static final String hexCheckingRegex = "[a-fA-F]";

    private PTextComponent myTextComponent;
    private Pattern myHexPattern;
    private Pattern myDigitPattern;
    private boolean myUseRedFlash = true;

    /**
     * Constructor
     * @param textComponent field to be associated withe document
     */
    public PIpAddressDocumentFilter(PTextComponent textComponent) {
        this.myTextComponent = textComponent;
        myHexPattern = Pattern.compile(hexCheckingRegex);
        myDigitPattern = Pattern.compile(digitCheckingRegex);
    }

    /**
     * Set whether text components associated with this filter should use a red
     * background flash when input is rejected.
     * @param useRedFlash Whether the flash should be used
     */
    public void setUseRedFlash(boolean useRedFlash) {
        this.myUseRedFlash = useRedFlash;
    }

    /**
     * If we have turned on red flash then flash it.
     */
    protected void flashIfRequired() {
        if (myUseRedFlash) {
            // The flash is sent to the component given at construction, so that component must not
            // be null while flashing is enabled.
            myTextComponent.flashField();
        }
    }

    /**
     * Determine if given char is a digit:  0-9
     * @param c char to test
     * @return <tt>true</tt> if c is 0-9, <tt>false</tt> otherwise
     */
    protected boolean isDigit(char c) {
        // Only ASCII 0-9 counts as a digit, unlike Character.isDigit, which also accepts other
        // Unicode digits.
        return myDigitPattern.matcher(new String(new char[] { c })).matches();
    }

    /**
     * Determine if given char is a hexadecimal letter: a-f, A-F
     * @param c char to test
     * @return <tt>true</tt> if c is a-f or A-F, <tt>false</tt> otherwise
     */
    protected boolean isHex(char c) {
        return myHexPattern.matcher(new String(new char[] { c })).matches();
    }
}

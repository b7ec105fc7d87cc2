package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * <code>IntegerDocument</code> handles insertions to the document. Extends <code>DocumentBase</code> providing checks
 * on number of digits and value. Allowed initial negative values.
 *
 */
public class IntegerDocument extends DocumentBase {

    /**
     * Maximum value.
     */
    protected int myMaxValue;

    /**
     * Minimal value.
     */
    protected int myMinValue;

    /**
     * Maximum number of digits allowed for a document's value.
     */
    protected int myMaxDigits;

    /**
     * Classic constructor.
     * Creates integer document with provided values and calculates maximum digits number.
     *
     * @param minvalue the minimal value
     * @param maxvalue the maximum value
     */
    public IntegerDocument(final int minvalue, final int maxvalue) {
        super();
        myMaxValue = maxvalue;
        myMinValue = minvalue;
        // The digit limit comes from the larger magnitude. For example, -500..99 gives 3 digits.
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
    }

    /**
     * Sets maximum value. Recalculates the maximum number of digits and fires a change event propertyName = "maxValue"
     *
     * @param maxvalue new maximum value
     */
    public void setMaxValue(final int maxvalue) {
        int oldmax = myMaxValue;
        myMaxValue = maxvalue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        // The digit limit is recomputed before listeners are told about the new bound.
        mySupport.firePropertyChange("maxValue", oldmax, myMaxValue);
    }

    /**
     * Sets minimum value. Recalculates the maximum number of digits and fires a change event propertyName = "minValue"
     *
     * @param minvalue new minimum value
     */
    public void setMinValue(final int minvalue) {
        final int oldmin = myMinValue;
        myMinValue = minvalue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        mySupport.firePropertyChange("minValue", oldmin, myMinValue);
    }

    /**
     * Sets integer value to the underlying document.
     *
     * @param newval the new value
     */
    public void setValue(final int newval) {
        // The new value goes through insertString's checks. An out-of-range value therefore leaves
        // the document empty, because the removal has already happened.
        try {
            remove(0, getLength());
            insertString(0, String.valueOf(newval), null);
        } catch (BadLocationException ble) {
        }
    }

    /**
     * Gets integer value out of the underlying document.
     *
     * @return the current document value as an integer
     * @exception NumberFormatException if the value can't be represented as an integer number.
     */
    public int getValue() {
        try {
            // Empty text, or a lone "-", throws NumberFormatException.
            return Integer.parseInt(getText(0, getLength()));
        } catch (BadLocationException ble) {
            throw new NumberFormatException("Parsing to ineger failed to BadLocationException");
        } catch (NumberFormatException nfe) {
            throw nfe;
        }
    }

    /**
     * Argument order does not matter, because only the larger absolute value is used.
     */
    protected int calculateMaxDigits(final int minvalue, final int maxvalue) {
        int max = Math.max(Math.abs(minvalue), Math.abs(maxvalue));
        return String.valueOf(max).length();
    }

    /* (non-Javadoc)
     * @see javax.swing.text.Document#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
     */
    public void insertString(final int offs, final String str,
                             final AttributeSet a) throws BadLocationException {

        // Checks are applied to the full text as it would be after the insertion, not to the
        // inserted piece alone.
        StringBuffer buff = new StringBuffer(getText(0, getLength()));
        String replaced = buff.insert(offs, str).toString();

        // A lone "-" is allowed as a partial entry only when negative values are in range.
        if (replaced.equals("-")) {
            if (myMinValue >= 0) {
                notifyError();
                return;
            }
        } else {
            if (replaced.startsWith("-") && myMinValue >= 0) {
                notifyError();
                return;
            }
            // Rejected explicitly, because Integer.parseInt accepts a leading plus.
            if (replaced.startsWith("+")) {
                notifyError();
                return;
            }
            int value = 0;
            try {
                value = Integer.parseInt(replaced);
            } catch (NumberFormatException nfe) {
                notifyError();
                return;
            }
            // The sign is dropped so that only digits count towards myMaxDigits.
            if (value < 0) { // cut off sign to specify length
                replaced = replaced.substring(1);
            }

            // check length and range
            if (replaced.length() > myMaxDigits
                    || (myMaxValue >= 0 && value > myMaxValue)
                    || (myMaxValue < 0 && value >= 0)
                    || (myMinValue <= 0 && value < myMinValue)
                    || (myMinValue > 0 && value <= 0)
                    || (myMaxDigits == 1 && myMinValue >= 0 && value < myMinValue)
            ) {
                // Partial entries within the digit limit are accepted, for example "5" for 10..99.
                // A single digit below the minimum is rejected when only one digit is allowed, for
                // example "2" for 3..9. For -99..-10, "0" is rejected because a negative maximum
                // excludes non-negative values.
                notifyError();
                return;
            }
        }

        // Inserts the original piece at offs only after every check has passed.
        super.insertString(offs, str, a);
    }
}

package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * <code>LongDocument</code> handles insertions to the document. Extends <code>DocumentBase</code>
 * providing checks on number of digits and value. Allowed initial negative values.
 *
 */
public class LongDocument extends DocumentBase {

    /**
     * Maximum value.
     */
    protected long myMaxValue;

    /**
     * Minimal value.
     */
    protected long myMinValue;

    /**
     * Maximum number of digits allowed for a document's value.
     */
    protected int myMaxDigits;

    /**
     * Classic constructor.
     * Creates long document with provided values and calculates maximum digits number.
     *
     * @param minvalue the minimal value
     * @param maxvalue the maximum value
     */
    public LongDocument(final long minvalue, final long maxvalue) {
        super();
        myMaxValue = maxvalue;
        myMinValue = minvalue;
        // The digit limit comes from the larger magnitude. For example, -500..99 gives 3 digits.
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
    }

    /**
     * Sets maximum value. Recalculates the maximum number of digits and fires a change event
     * propertyName = "maxValue"
     *
     * @param maxvalue new maximum value
     */
    public void setMaxValue(final long maxvalue) {
        long oldmax = myMaxValue;
        myMaxValue = maxvalue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        // The digit limit is recomputed before listeners see the new bound. Values are fired as
        // Long.
        mySupport.firePropertyChange("maxValue", Long.valueOf(oldmax), Long.valueOf(myMaxValue));
    }

    /**
     * Sets minimum value. Recalculates the maximum number of digits and fires a change event
     * propertyName = "minValue"
     *
     * @param minvalue new minimum value
     */
    public void setMinValue(final long minvalue) {
        final long oldmin = myMinValue;
        myMinValue = minvalue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        // The digit limit is recomputed before listeners see the new bound. Values are fired as
        // Long.
        mySupport.firePropertyChange("minValue", Long.valueOf(oldmin), Long.valueOf(myMinValue));
    }

    /**
     * Sets long value to the underlying document.
     *
     * @param newval the new value
     */
    public void setValue(final long newval) {
        // The new value passes through insertString's checks. An out-of-range value leaves the
        // document empty, because the removal has already happened.
        try {
            remove(0, getLength());
            insertString(0, String.valueOf(newval), null);
        } catch (BadLocationException ble) {
        }
    }

    /**
     * Gets long value out of the underlying document.
     *
     * @return the current document value as an long number
     * @exception NumberFormatException if the value can't be represented as an long number.
     */
    public long getValue() {
        try {
            // Empty text, or a lone "-", throws NumberFormatException.
            return Long.parseLong(getText(0, getLength()));
        } catch (BadLocationException ble) {
            throw new NumberFormatException("Parsing to long failed to BadLocationException");
        } catch (NumberFormatException nfe) {
            throw nfe;
        }
    }

    /**
     * Argument order does not matter, because only the larger absolute value is used.
     */
    protected int calculateMaxDigits(final long minvalue, final long maxvalue) {
        long max = Math.max(Math.abs(minvalue), Math.abs(maxvalue));
        return String.valueOf(max).length();
    }

    /* (non-Javadoc)
     * @see javax.swing.text.Document#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
     */
    public void insertString(final int offs, final String str,
            final AttributeSet a) throws BadLocationException {

        // Checks are applied to the full text after the insertion, not to the inserted piece
        // alone.
        StringBuffer buff = new StringBuffer(getText(0, getLength()));
        String replaced = buff.insert(offs, str).toString();

        // A lone "-" is accepted as a partial entry only when negative values are in range.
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
            long value = 0;
            try {
                // A leading "+" is not rejected before this parse.
                value = Long.parseLong(replaced);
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
                    ) {
                // Partial entries inside the digit limit pass, for example "5" for 10..99. For a
                // negative maximum, "0" and every positive value are rejected.
                notifyError();
                return;
            }
        }

        super.insertString(offs, str, a);
    }
}

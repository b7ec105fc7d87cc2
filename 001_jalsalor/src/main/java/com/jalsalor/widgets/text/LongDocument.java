package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document in which only long values can be entered.
 * The minimum and maximum value is set by the constructor
 *
 */
public class LongDocument extends DocumentBase
{

    protected int myMaxDigits;
    protected long myMaxValue;
    protected long myMinValue;
    protected boolean myAcceptFullwidthCharacters;

    /**
     * Standard constructor
     *
     * @param minValue Minimum value
     * @param maxValue Maximum value
     */
    public LongDocument(long minValue, long maxValue)
    {
        this(minValue, maxValue, true);
    }

    /**
     * @param minValue Minimum value
     * @param maxValue Maximum value
     * @param acceptFullwidthCharacters Whether fullwidth characters may be entered
     */
    public LongDocument(long minValue, long maxValue, boolean acceptFullwidthCharacters)
    {
        super();
        myAcceptFullwidthCharacters = acceptFullwidthCharacters;
        myMaxValue = maxValue;
        myMinValue = minValue;
        // The digit limit is derived from whichever bound has the larger magnitude; the argument
        // order does not matter because only the larger absolute value is used.
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
    }

    /**
     * Sets the maximum value
     *
     * @param maxValue Maximum value
     */
    public void setMaxValue(long maxValue)
    {
        long oldMax = myMaxValue;
        myMaxValue = maxValue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        // The property name must match the "maxValue" name that
        // NumberRangeValidator.propertyChange listens for.
        mySupport.firePropertyChange("maxValue", oldMax, myMaxValue);
    }

    /**
     * Sets the minimum value
     *
     * @param minValue Minimum value
     */
    public void setMinValue(long minValue)
    {
        long oldMin = myMinValue;
        myMinValue = minValue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        // The property name must match the "minValue" name that
        // NumberRangeValidator.propertyChange listens for.
        mySupport.firePropertyChange("minValue", oldMin, myMinValue);
    }

    /**
     * Sets the value in the Document
     *
     * @param newValue Long-value for the Document
     */
    public void setValue(long newValue)
    {
        try
        {
            // The insert goes through the checks in insertString. A rejected value leaves the
            // document empty, because the removal has already happened.
            this.remove(0, this.getLength());
            this.insertString(0, String.valueOf(newValue), null);
        }
        catch (BadLocationException e)
        {
        }
    }

    /**
     * Gets the value from the Document
     *
     * @throws NumberFormatException This may be thrown if data cannot be parsed in long
     *
     * @return The Long value which is currently contained in the Document
     */
    public long getValue()
    {
        try
        {
            // An empty document, or one holding only "-", throws NumberFormatException here.
            return Long.parseLong(getText(0, getLength()));
        }
        catch (BadLocationException e)
        {
            throw new NumberFormatException("Parsing to long failed to BadLocationException");
        }
        catch (NumberFormatException e2)
        {
            throw e2;
        }
    }

    /**
     * method to calculate the maximum number of digits,
     * the Document is allowed to hold
     */
    protected int calculateMaxDigits(long minValue, long maxValue)
    {
        // For example, min -500 and max 99 give 500, so at most 3 digits are allowed; the sign is
        // not counted.
        long bigger = Math.max(Math.abs(minValue), Math.abs(maxValue));
        return String.valueOf(bigger).length();
    }

    /**
     * method to allow only valid characters up to myMaxDigits to
     * be inserted in the comp.
     */
    public void insertString(int offs, String str, AttributeSet a)
        throws BadLocationException
    {
        long value;
        // The checks run on the text as it would look after the insertion, not on the inserted
        // piece alone.
        StringBuffer buf = new StringBuffer(getText(0, getLength()));
        String tmpStr = buf.insert(offs, str).toString();

        // A lone "-" is accepted when negatives are allowed, so a negative number can be typed one
        // character at a time.
        if (tmpStr.equals("-"))
        {
            if (myMinValue >= 0)
            {
                notifyError();
                return;
            }
        }

        else
        {
            if (tmpStr.startsWith("-"))
            {
                if (myMinValue >= 0)
                {
                    notifyError();
                    return;
                }
            }

            // Long.parseLong also accepts fullwidth digits, so they must be rejected before
            // parsing when they are not wanted.
            if (!myAcceptFullwidthCharacters && hasFullWidthChar(tmpStr))
            {
                notifyError();
                return;
            }

            try
            {
                value = Long.parseLong(tmpStr);
            }
            catch (NumberFormatException nfe)
            {
                // insertion should be rejected
                // as this is not a valid number
                notifyError();
                return;
            }
            if (value < 0)
            {
                // The sign is stripped so that only digits count toward myMaxDigits.
                tmpStr = tmpStr.substring(1);
            }

            // The upper bound is enforced on every keystroke. A positive minimum only rejects
            // values of zero or below, so with min 10 the user can still type "5" on the way to
            // "50". Example with min -50: "-5" is accepted and "-51" is rejected.
            if ((tmpStr.length() > myMaxDigits) ||
                ((myMaxValue >= 0) && (value > myMaxValue)) ||
                ((myMaxValue < 0) && (value >= 0)) ||
                ((myMinValue <= 0) && (value < myMinValue)) ||
                ((myMinValue > 0) && (value <= 0))
            )
            {
                notifyError();
                return;
            }
        }
        super.insertString(offs, str, a);
    }

    private boolean hasFullWidthChar(String strValue) {
        for(char c: strValue.toCharArray()) {
            if ((c & 0xff00) == 0xff00) { // characters in the U+FF00 to U+FFFF block (fullwidth forms)
                return true;
            }
        }
        return false;
    }

}

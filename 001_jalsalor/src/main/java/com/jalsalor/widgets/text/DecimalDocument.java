package com.jalsalor.widgets.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document implementation that allows to enter valid decimal numbers.<br>
 * Also allows to restrict the number of digits entered.
 */
public class DecimalDocument extends DocumentBase {

    protected int myMaxIntDigits;
    protected int myMaxDecimDigits;

    protected double myMaxValue;
    protected double myMinValue;

    /**
     * Constructor.
     *
     * @param maxDecimDigits The number of decimal digits allowed.
     * @param minValue       The minimum value allowed.
     * @param maxValue       The maximum value allowed.
     */
    public DecimalDocument(int maxDecimDigits, double minValue, double maxValue) {
        super();

        myMaxValue = maxValue;
        myMinValue = minValue;

        // The integer digit limit follows from the range. For example, min -5 and max 250 allow 3
        // digits.
        myMaxIntDigits = calculateMaxIntDigits(myMinValue, myMaxValue);
        myMaxDecimDigits = maxDecimDigits;
    }

    /**
     * Constructor.
     *
     * @param maxDecimDigits The number of decimal digits allowed.
     * @param minValue       The minimum value allowed.
     * @param maxValue       The maximum value allowed.
     */
    public DecimalDocument(int maxDecimDigits, float minValue, float maxValue) {
        // Going through String.valueOf keeps the float's short decimal form: 0.1f becomes 0.1
        // instead of 0.10000000149011612.
        this(maxDecimDigits, Double.parseDouble(String.valueOf(minValue)), Double.parseDouble(String.valueOf(maxValue)));
    }

    /**
     * Calculates the maximum integer places that may be entered.<br>
     * This is basically the value's order.<br>
     * By default it will be the order of the max/min value in the given range,
     * whichever has a larger number of digits.<br>
     * <code>calculateMaxIntDigits</code> can be overwritten for custom digit numbers.<br>
     *
     * @param minValue The min value.
     * @param maxValue The max value.
     * @return The maximum number of integer places allowed to be entered.
     */
    protected int calculateMaxIntDigits(double minValue, double maxValue) {
        // The casts truncate fractions. For example, max 99.9 gives 99, which allows 2 digits.
        int bigger = Math.max(Math.abs((int) minValue), Math.abs((int) maxValue));

        return String.valueOf(bigger).length();
    }

    /**
     * Set the maximum allowed number of decimal places.
     *
     * @param maxDecimalDigits The maximum number of decimal digits to allow.
     */
    public final void setMaxDecims(int maxDecimalDigits) {
        myMaxDecimDigits = maxDecimalDigits;
    }

    /**
     * Set the maximum allowed value and recalculate
     * the number of integer digits allowed (and shown).
     *
     * @param maxValue The maximum value allowed.
     */
    public void setMaxValue(double maxValue) {
        double oldValue = myMaxValue;
        myMaxValue = maxValue;

        myMaxIntDigits = calculateMaxIntDigits(myMinValue, myMaxValue);

        mySupport.firePropertyChange("maxValue", new Double(oldValue), new Double(myMaxValue));
    }

    /**
     * Set the minimum allowed value and recalculate
     * the number of integer digits allowed (and shown).
     *
     * @param minValue The minimum value allowed.
     */
    public void setMinValue(double minValue) {
        double oldValue = myMinValue;
        myMinValue = minValue;

        myMaxIntDigits = calculateMaxIntDigits(myMinValue, myMaxValue);

        mySupport.firePropertyChange("minValue", new Double(oldValue), new Double(myMinValue));
    }

    /**
     * Set the maximum allowed value and recalculate
     * the number of integer digits allowed (and shown).
     *
     * @param maxValue The maximum value allowed.
     */
    public void setMaxValue(float maxValue) {
        double dValue = Double.parseDouble(String.valueOf(maxValue));

        setMaxValue(dValue);
    }

    /**
     * Set the minimum allowed value and recalculate
     * the number of integer digits allowed (and shown).
     *
     * @param minValue The minimum value allowed.
     */
    public void setMinValue(float minValue) {
        double dValue = Double.parseDouble(String.valueOf(minValue));

        setMinValue(dValue);
    }

    /**
     * Set the current value of the document,
     * It won't be outside the allowed value range.
     * Also it will always have the grade of the currently set number of decimals.
     *
     * @param value The value to set.
     */
    public void setValue(BigDecimal value) {
        try {
            BigDecimal newValue = value;
            // setScale pads, turning 1.5 into 1.50 with 2 decimals. It rounds half up when
            // non-zero digits would be dropped, e.g. 1.25 with 1 decimal becomes 1.3.
            remove(0, getLength());

            // Setting correct number of decimal places
            newValue = newValue.setScale(myMaxDecimDigits, RoundingMode.HALF_UP);

            // Plain String is needed so that doubles like 1E-7 that will be parsed
            // will be inserted correctly (if wanted)
            String text = newValue.toPlainString();

            // The text still passes through insertString's checks. A rejected value leaves the
            // document empty, because the old text was already removed.
            insertString(0, text, null);
        } catch (BadLocationException e) {
            /* ignore */
        }
    }

    /**
     * Set the current value of the document,
     * It won't be outside the allowed value range.
     * A value that does not fit the allowed number of decimal places is rejected.
     *
     * @param newValue The value to set.
     */
    public void setValue(double newValue) {
        try {
            remove(0, getLength());
            // Plain form without trailing zeros avoids exponents and a bare fraction: 1e-7 becomes
            // "0.0000001" and 5.0 becomes "5", which a document without decimals accepts.
            insertString(0, BigDecimal.valueOf(newValue).stripTrailingZeros().toPlainString(), null);
        } catch (BadLocationException e) {
            /* ignore */
        }
    }

    /**
     * Set the current value of the document,
     * It won't be outside the allowed value range.
     * A value that does not fit the allowed number of decimal places is rejected.
     *
     * @param newValue The value to set.
     */
    public void setValue(float newValue) {
        double dValue = Double.parseDouble(String.valueOf(newValue));

        setValue(dValue);
    }

    /**
     * Get the current value of the document.
     *
     * @return The current value as <code>double</code>.
     */
    public double getValue() {
        try {
            // An empty document throws NumberFormatException.
            return Double.parseDouble(getText(0, getLength()));
        } catch (BadLocationException e) {
            throw new NumberFormatException("Parsing to double failed to BadLocationException");
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    @Override
    public void insertString(int offs, String text, AttributeSet a) throws BadLocationException {
        // The whole resulting text is checked, not just the inserted piece. Nothing is inserted
        // unless every check passes.
        StringBuffer oldValue = new StringBuffer(getText(0, getLength()));
        String toInsert = text;

        // Remove last 0s to meet max decimal digits if necessary
        // (Editing is easier if the illegal /additional) zeros are removed
        toInsert = removeLastZeroFromDecimalNumber(toInsert);

        // remove whitespaces
        toInsert = toInsert.replaceAll("\\s", "");

        // gather values
        String newValue = oldValue.insert(offs, toInsert).toString();

        // When no decimals are allowed, any dot is refused.
        if (myMaxDecimDigits <= 0 && newValue.contains(".")) {
            notifyError();
            return;
        }

        // A lone "-" is accepted as partial input only when the minimum is negative.
        if (newValue.equals("-")) {
            if (myMinValue >= 0) {
                notifyError();
                return;
            }
        } else {
            // dangerous inputs
            if (newValue.startsWith("-") && myMinValue >= 0) {
                notifyError();
                return;
            }
            // Double.parseDouble accepts type suffixes such as "1d" or "2F", so they are refused
            // here.
            if ((toInsert.endsWith("d")) ||
                    (toInsert.endsWith("f")) ||
                    (toInsert.endsWith("D")) ||
                    (toInsert.endsWith("F"))) {
                notifyError();
                return;
            }

            // convert to double
            double doubleVal = 0;
            try {
                doubleVal = Double.parseDouble(newValue);
            } catch (Exception e) {
                notifyError();
                return;
            }

            // check int part
            String[] split = newValue.split("\\.");
            // ".5" has an empty integer part and is refused. "5." splits to ["5"] and passes,
            // since split drops trailing empty strings.
            if (split.length > 0 && (split[0] == null || split[0].length() == 0)) {
                notifyError();
                return;
            }
            try {
                // The integer part must parse as a long. This refuses "-.5" and exponent forms
                // like "1e3".
                Long.parseLong(split[0]);
            } catch (Exception ex) {
                notifyError();
                return;
            }

            // remove sign
            if (doubleVal <= 0) {
                // The sign is stripped so it does not count as a digit; for example, "-12" counts
                // 2 digits. Positive values can only carry "+".
                if (split.length > 0 && (split[0] != null)) {
                    if (split[0].startsWith("-") || split[0].startsWith("+")) {
                        split[0] = split[0].substring(1);
                        if (split[0] != null && split[0].length() == 0) {
                            split[0] = "0";
                        }
                    }
                }
            } else {
                if (split.length > 0 && (split[0] != null)) {
                    if (split[0].startsWith("+")) {
                        split[0] = split[0].substring(1);
                        if (split[0] != null && split[0].length() == 0) {
                            split[0] = "0";
                        }
                    }
                }
            }

            // With min 0, max 250 and 2 decimals, "1000" fails on digit count, "12.345" on
            // decimals and "250.5" on value. A positive minimum only refuses negatives here, so
            // "1" can be typed on the way to "15". However, with min 5, typing "3." is refused by
            // the last clause.
            if (split[0].length() > myMaxIntDigits || (split.length > 1 && split[1].length() > myMaxDecimDigits)
                    || (myMaxValue >= 0 && doubleVal > myMaxValue) || (myMaxValue < 0 && doubleVal > 0)
                    || (myMinValue <= 0 && doubleVal < myMinValue) || (myMinValue > 0 && doubleVal < 0)
                    || (Long.valueOf(split[0]) < (long) myMinValue && text.contains("."))) {
                notifyError();
                return;
            }
        }
        // The trimmed toInsert is inserted, not the original text.
        super.insertString(offs, toInsert, a);
    }

    /**
     * Goes through the text entered and removes last zero's
     * if text meets illegal decimal places and still ends with zero.<br>
     * <br>
     * Example: if 2 decimal places are allowed, and the user input "0.00000",
     * then last zeros will be removed so that "0.00" is printed
     *
     * @param decimalNumber The decimal ("double") number.
     * @return The fixed number.
     */
    protected String removeLastZeroFromDecimalNumber(String decimalNumber) {
        String toInsert = decimalNumber;

        if (toInsert != null) {
            // Only the part after the first dot counts; text without a dot is returned unchanged.
            String[] split = toInsert.split("\\.");

            // Remove last zero
            if (split.length > 1 && split[1].length() > myMaxDecimDigits &&
                    toInsert.endsWith("0")) {
                // One trailing zero is removed per call. With 2 decimals, "0.00000" becomes
                // "0.00". With 1 decimal, "1.230" becomes "1.23" and is then refused by
                // insertString.
                toInsert = toInsert.substring(0, (toInsert.length() - 1));

                // restart the process to remove zeros until no problem is found
                return removeLastZeroFromDecimalNumber(toInsert);
            }
        }

        return toInsert;
    }
}

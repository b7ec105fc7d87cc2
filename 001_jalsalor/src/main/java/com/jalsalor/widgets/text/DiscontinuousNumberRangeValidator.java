package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.WidgetResources;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

/**
 * The validator guards the {@link PTextField}'s input to allow only numbers in a range
 * with discontinuous steps from minimum value.
 */
public class DiscontinuousNumberRangeValidator extends NumberRangeValidator {

    protected double myStep;
    protected int myMaxDecimals = -1;

    /**
     * Constructor that takes a range and a step.<br>
     * <code>step</code> specifies the "discontinuousity", that is the step
     * from a number to the next valid number beginning with minimum value
     * and the end at the last increment before maximum value.<br>
     * <br>
     * Example: <code>min</code> = 1, <code>max</code> = 8, <code>step</code> = 2<br>
     * gives [1,3,5,7]<br>
     * <br>
     * Special case: <code>max - min < step</code> will give [<code>min</code>]
     *
     * @param min  The minimum allowed number in the set of numbers.
     * @param max  The maximum allowed number in the set of numbers.
     * @param step The value from one number to the next in the set of numbers.
     */
    public DiscontinuousNumberRangeValidator(double min, double max, double step) {
        super(min, max);

        // compareTo ignores scale, so 0.0 and -0.0 are both refused.
        if (BigDecimal.valueOf(step).compareTo(BigDecimal.ZERO) == 0) {
            throw new IllegalArgumentException("The step cannot be zero.");
        }

        myStep = step;
    }

    /**
     * Constructor that takes a range, a step and the number of decimal places that are allowed.<br>
     * <br>
     * <code>step</code> specifies the "discontinuousity", that is the step
     * from a number to the next valid number beginning with minimum value
     * and the end at the last increment before maximum value.<br>
     * <br>
     * Example: <code>min</code> = 1, <code>max</code> = 8, <code>step</code> = 2<br>
     * gives [1,3,5,7]<br>
     * <br>
     * Special case: <code>max - min < step</code> will give [<code>min</code>]
     *
     * @param min         The minimum allowed number in the set of numbers.
     * @param max         The maximum allowed number in the set of numbers.
     * @param step        The value from one number to the next in the set of numbers.
     * @param maxDecimals The maximum numbers of decimal places.
     */
    public DiscontinuousNumberRangeValidator(double min, double max, double step, int maxDecimals) {
        this(min, max, step);
        myMaxDecimals = maxDecimals;
    }

    /**
     * Change the range step of the validator.
     *
     * @param step The value from one number to the next in the set of numbers.
     */
    public void setStep(double step) {
        myStep = step;
    }

    /**
     * Change the maximum decimals of the validator.
     *
     * @param maxDecimals The maximum numbers of decimal places.
     */
    public void setMaxDecimals(int maxDecimals) {
        myMaxDecimals = maxDecimals;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate(PValidationEvent e) throws PValidationException {
        String strText = null;

        try {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch (BadLocationException e1) {
            throw new PValidationException();
        }

        // Blank input passes this validator.
        if (strText.trim().length() == 0) {
            return;
        }

        try {
            // BigDecimal.valueOf keeps the short decimal form, so the remainder is exact. For min
            // 0.1 and step 0.1, the value 0.3 gives diff 0.2 and remainder 0; with plain doubles
            // the remainder would not be 0.
            BigDecimal value = BigDecimal.valueOf(Double.parseDouble(strText));
            BigDecimal diff = value.subtract(BigDecimal.valueOf(getMinValue()));

            // Valid values are min + k * step within the range. For example, min 1 and step 2
            // accept 5 (diff 4) and refuse 4.
            if (isNumberOutOfRange(Double.parseDouble(strText))
                    || diff.remainder(BigDecimal.valueOf(myStep)).compareTo(BigDecimal.ZERO) != 0) {
                String message = WidgetResources.getString("OutOfDiscontinousRange_Text");
                if (e.getDocument() != null && (e.getDocument() instanceof IntegerDocument || e.getDocument() instanceof LongDocument)) {
                    // Placeholders are {0} the text, {1} min, {2} min + step and {3} max. Integer
                    // documents show them rounded, e.g. "1" and "3" instead of "1.0" and "3.0".
                    message = MessageFormat.format(message, strText, String.valueOf(Math.round(getMinValue())),
                            String.valueOf(Math.round(getMinValue()) + Math.round(myStep)), String.valueOf(Math.round(getMaxValue())));
                }
                message = MessageFormat.format(message, strText, String.valueOf(getMinValue()), String.valueOf(getMinValue() + myStep), String.valueOf(getMaxValue()));
                throw new PValidationException(message);
            }
        } catch (NumberFormatException ex) {
            // Unparseable text raises a PValidationException without a message.
            throw new PValidationException();
        }
    }

}

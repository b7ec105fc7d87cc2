/*
 * Spinner model that stores its value as a BigDecimal in its own field, leaving minimum, maximum
 * and step as Doubles in the superclass. setValue accepts Double, BigDecimal or null and fires
 * only when the value changes. Stepping adds or subtracts one step, snaps the result onto the grid
 * counted from the minimum, rounds to maxDecimals and checks the bounds.
 */
package com.jalsalor.widgets.spinner;

import java.math.BigDecimal;

import javax.swing.SpinnerNumberModel;

/**
 * Simple implementation of BigDecimal model.
 */
public class SpinnerDoubleModel extends SpinnerNumberModel {
    private BigDecimal value;
    private int maxDecimals;
    private boolean nonSequenceValuesAllowed = false;
    /**
     * Remainders no larger than this count as already on the grid, absorbing double rounding
     * error.
     */
    private double epsilon = 1e-13;

    public SpinnerDoubleModel(final double value, final double minimum, final double maximum, final double stepSize,
        final int maxDecimals) {
        this(value, minimum, maximum, stepSize, maxDecimals, false);
    }

    public SpinnerDoubleModel(final double value, final double minimum, final double maximum, final double stepSize,
        final int maxDecimals, final boolean nonSequenceValuesAllowed) {
        super(value, minimum, maximum, stepSize);
        this.value = toBigDecimal(new Double(value));
        this.maxDecimals = maxDecimals;
        this.nonSequenceValuesAllowed = nonSequenceValuesAllowed;
    }

    public int getMaxDecimals() {
        return maxDecimals;
    }

    public boolean isNonSequenceValuesAllowed() {
        return nonSequenceValuesAllowed;
    }

    public void setValue(final Object value) {
        if (value == null && this.value == null) {
            return;
        }
        // BigDecimal.equals also compares scale, so 1.0 and 1.00 differ, and a Double never equals
        // the stored BigDecimal, so a Double always fires; other types are ignored.
        if (value != null && value.equals(this.value)) {
            return;
        }
        if (value instanceof Double) {
            this.value = toBigDecimal((Double) value);
            fireStateChanged();
        } else if (value instanceof BigDecimal) {
            this.value = (BigDecimal) value;
            fireStateChanged();
        } else if (value == null) {
            this.value = null;
            fireStateChanged();
        }
    }

    public Object getValue() {
        return value;
    }

    public Number getNumber() {
        return value;
    }

    public Object getNextValue() {
        // With no value, stepping up starts at the minimum and stepping down gives null.
        return value == null ? getMinimum() : stepValue(1);
    }

    public Object getPreviousValue() {
        return value == null ? null : stepValue(-1);
    }

    public void setEpsilon(final double epsilon) {
        this.epsilon = epsilon;
    }

    private static BigDecimal toBigDecimal(final Double value) {
        // Double.toString yields the short decimal form, so 0.1 stays 0.1 instead of its long
        // exact binary expansion.
        return new BigDecimal(Double.toString(value.doubleValue()));
    }

    private BigDecimal stepValue(final int neg) {
        BigDecimal nextValue;
        final BigDecimal curValue = (BigDecimal) getValue();
        final BigDecimal stepSize = toBigDecimal((Double) getStepSize());
        final BigDecimal max = toBigDecimal((Double) getMaximum());
        final BigDecimal min = toBigDecimal((Double) getMinimum());
        nextValue = curValue.add(stepSize.multiply(BigDecimal.valueOf(neg)));

        final double doubleDiff = nextValue.subtract(min).doubleValue();
        final double doubleStep = stepSize.doubleValue();
        final double mod = Math.IEEEremainder(doubleDiff, doubleStep);

        // Snap the value onto the step grid that starts at the minimum
        if (Math.abs(mod) > epsilon) {
            final BigDecimal modByBd = toBigDecimal(new Double(mod));
            // Example with minimum 0 and step 0.5: up from 1.2 gives 1.7, remainder about 0.2,
            // minus 0.2 is 1.5; down gives 0.7, remainder about 0.2, plus 0.3 is 1.0. Up from 1.4
            // gives 1.9 with remainder about -0.1, minus 0.4 is 1.5.
            if (neg > 0) {
                if (mod > 0) {
                    nextValue = nextValue.subtract(modByBd);
                } else {
                    nextValue = nextValue
                            .subtract(stepSize.add(modByBd));
                }
            } else {
                if (mod > 0) {
                    nextValue = nextValue.add(stepSize.subtract(modByBd));
                } else {
                    nextValue = nextValue.subtract(modByBd);
                }

            }
        }
        // Rounding to maxDecimals strips leftover digits from the double remainder arithmetic;
        // ROUND_HALF_DOWN sends an exact half toward zero.
        nextValue = nextValue.setScale(maxDecimals, BigDecimal.ROUND_HALF_DOWN);

        // Past the maximum gives null; below the minimum gives null when stepping down but the
        // minimum itself when stepping up.
        if (max != null && max.compareTo(nextValue) < 0) {
            return null;
        } else {
            if (min != null && min.compareTo(nextValue) > 0) {
                if (neg < 0) {
                    return null;
                } else {
                    return min;
                }
            } else {
                return nextValue;
            }
        }
    }

}

/*
 * Integer spinner model that keeps its value in its own field, so it can hold null, while bounds
 * and step stay in the superclass. setValue also takes strings, clearing on empty text and parsing
 * the rest. Stepping moves one step, snaps onto the grid counted from the minimum, or from zero
 * without one, and returns null when leaving the range, except that stepping up from below the
 * minimum yields the minimum.
 */
package com.jalsalor.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * Stripped-down implementation of Integer model.
 */
public class SpinnerIntegerModel extends SpinnerNumberModel {
    private Integer currentValue;
    private boolean nonSequenceValuesAllowed = false;

    public SpinnerIntegerModel(final int value, final int minimum, final int maximum, final int stepSize) {
        this(value, minimum, maximum, stepSize, false);
    }

    public SpinnerIntegerModel(final int value, final int minimum, final int maximum, final int stepSize,
        final boolean nonSequenceValuesAllowed) {
        super(value, minimum, maximum, stepSize);
        currentValue = new Integer(value);
        this.nonSequenceValuesAllowed = nonSequenceValuesAllowed;
    }

    public SpinnerIntegerModel() {
        super(new Integer(0), null, null, new Integer(1));
        currentValue = new Integer(0);
    }

    public boolean isNonSequenceValuesAllowed() {
        return nonSequenceValuesAllowed;
    }

    @Override
    public void setValue(final Object value) {
        if (value == null && currentValue == null) {
            return;
        }
        // A String never equals the stored Integer, so string input always reaches parsing; values
        // of other types fall through every branch and are ignored.
        if (value != null && value.equals(currentValue)) {
            return;
        }
        if (value instanceof Integer) {
            currentValue = (Integer) value;
            fireStateChanged();
        } else if (value == null) {
            currentValue = null;
            fireStateChanged();
        } else if (value instanceof String) {
            // Empty text clears the value, firing only if there was one to clear.
            if (value.equals("")) {
                if (currentValue != null) {
                    currentValue = null;
                    fireStateChanged();
                }
            } else {
                try {
                    currentValue = Integer.valueOf(value.toString());
                    fireStateChanged();
                }
                catch (NumberFormatException ne) {
                    // ignore invalid values
                }
            }
        }
    }

    public Number getNumber() {
        return currentValue;
    }

    public Object getValue() {
        return currentValue;
    }

    public Object getNextValue() {
        return currentValue == null ? getMinimum() : stepValue(+1);
    }

    public Object getPreviousValue() {
        return currentValue == null ? null : stepValue(-1);
    }

    @Override
    public Comparable getMaximum() {
        // The cast requires any maximum set on the model to be an Integer.
        return (Integer) super.getMaximum();
    }

    private Integer stepValue(final int dir) {
        Integer nextValue = new Integer(currentValue.intValue() + getStepSize().intValue() * dir);
        int modInt = currentValue;
        // offset from the step grid that starts at the minimum
        if (getMinimum() instanceof Integer) {
            modInt = modInt - ((Integer) getMinimum()).intValue();
        }
        // Adding the step before the second modulo keeps the offset in 0..step-1 for values below
        // the minimum. Example with minimum 0 and step 5: from 7 the offset is 2, so up gives 12 -
        // 2 = 10 and down gives 2 + 5 - 2 = 5; from -3 the offset is (-3 + 5) % 5 = 2, so up
        // reaches 0.
        Object mod = new Integer((modInt % getStepSize().intValue() + getStepSize().intValue()) % getStepSize().intValue());
        if (((Integer) mod).intValue() != 0) {
            if (dir > 0) {
                nextValue = new Integer(nextValue.intValue() - ((Integer) mod).intValue());
            } else {
                nextValue = new Integer(nextValue.intValue() + getStepSize().intValue() - ((Integer) mod).intValue());
            }
        }
        mod = getMaximum();
        // A result past the maximum gives null; below the minimum it gives null when stepping down
        // and the minimum when stepping up, while a null bound sets no limit.
        if (mod != null && getMaximum().compareTo(nextValue) < 0) {
            return null;
        } else {
            mod = getMinimum();
            if (mod == null || getMinimum().compareTo(nextValue) <= 0) {
                return nextValue;
            } else {
                if (dir < 0) {
                    return null;
                } else {
                    return (Integer) getMinimum();
                }
            }
        }
    }
}

package com.jalsalor.widgets.spinner;

import java.math.BigDecimal;

import javax.swing.SpinnerNumberModel;

/**
 * Model implementation for decimal values.
 * 
 */
public class SpinnerDoubleModel extends SpinnerNumberModel {

  private int myMaxDecimals;
  /**
   * The value is held as a BigDecimal so steps do not pick up binary floating-point error.
   */
  private BigDecimal myValue;
  private boolean myNonSequenceValuesAllowed = false;

  /**
   * Constructs a <code>SpinnerDoubleModel</code>.
   * Initial value, minimum value, maximum value and step size must be defined.
   * @param value the initial value for the model.
   * @param minimum the first number in the sequence.
   * @param maximum the last number in the sequence.
   * @param stepSize the difference between elements of the sequence.
   * @param maxDecimals maximum number of decimals for the spinner values
   */
  public SpinnerDoubleModel(double value, double minimum, double maximum, double stepSize, int maxDecimals) {
    this (value, minimum, maximum, stepSize, maxDecimals, false);
  }
  /**
   * Constructs a <code>SpinnerDoubleModel</code>.
   * Initial value, minimum value, maximum value and step size must be defined.
   * @param value the initial value for the model.
   * @param minimum the first number in the sequence.
   * @param maximum the last number in the sequence.
   * @param stepSize the difference between elements of the sequence.
   * @param maxDecimals maximum number of decimals for the spinner values
   * @param allowNonSequenceValues <code>true</code> if values not following the sequence are allowed, <code>false</code> otherwise
   */
  public SpinnerDoubleModel(double value, double minimum, double maximum, double stepSize, int maxDecimals, boolean allowNonSequenceValues) {
    super(value, minimum, maximum, stepSize);
    // BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 is stored as 0.1, not its
    // binary expansion.
    myValue = BigDecimal.valueOf(value);
    myMaxDecimals = maxDecimals;
    myNonSequenceValuesAllowed = allowNonSequenceValues;
  }
  
  /**
   * Returns maximum number of decimals for the spinner values
   * @return maximum number of decimals for the spinner values
   */
  public int getMaxDecimals() {
    return myMaxDecimals;
  }
  
  /**
   * Returns <code>true</code> if values not following the sequence are allowed, <code>false</code> otherwise
   * @return <code>true</code> if values not following the sequence are allowed, <code>false</code> otherwise
   */
  public boolean isNonSequenceValuesAllowed() {
    return myNonSequenceValuesAllowed;
  }
  
  public void setValue(Object newValue) {
    if (newValue == null && myValue == null)
      return;
    // An equal value fires no event; note that a Double is never equal to the stored BigDecimal,
    // so a Double always fires.
    if (newValue != null && newValue.equals(myValue))
      return;
    // Values of any other type are ignored without firing an event.
    if (newValue instanceof Double) {
      myValue = BigDecimal.valueOf(((Double)newValue).doubleValue());
      fireStateChanged();
    } else if (newValue instanceof BigDecimal) {
      myValue = (BigDecimal)newValue;
      fireStateChanged();
    } else if (newValue == null) {
      myValue = null;
      fireStateChanged();
    }
  }

  public Object getValue() {
    return myValue;
  }

  public Number getNumber() {
    return myValue;
  }

  public Object getNextValue() {
    if (myValue == null) {
      // Stepping up from an empty value starts at the minimum; stepping down from empty gives
      // null.
      return getMinimum();
    } else {
      return incrementValue(1);
    }
  }
  
  public Object getPreviousValue() {
    if (myValue == null) {
      return null;
    } else {
      return incrementValue(-1);
    }
  }
 
  private BigDecimal incrementValue(int dir) {
    BigDecimal _value = (BigDecimal)getValue();
    BigDecimal stepSize = BigDecimal.valueOf(((Double)getStepSize()).doubleValue());
    BigDecimal maxVal = BigDecimal.valueOf(((Double)getMaximum()).doubleValue());
    BigDecimal minVal = BigDecimal.valueOf(((Double)getMinimum()).doubleValue());
    
    // Example: minimum 0, step 0.5, value 1.2, up: 1.7 leaves remainder 0.2, so the result snaps
    // to 1.5.
    BigDecimal newValue = _value.add(stepSize.multiply(BigDecimal.valueOf(dir)));
    BigDecimal diff = newValue.subtract(minVal);
    BigDecimal remainder = diff.remainder(stepSize);
    int isLessThen = remainder.compareTo(BigDecimal.ZERO);
    // A negative remainder happens when the new value lies below the minimum; both branches snap
    // to the grid point in the stepping direction.
    if (isLessThen != 0) {
      if (dir > 0) {
          if (isLessThen > 0) {
            newValue = newValue.subtract(remainder);
          } else {
            newValue = newValue.subtract(stepSize.add(remainder));
        }
      } else {
          if (isLessThen > 0) {
            newValue = newValue.add(stepSize.subtract(remainder));        
          } else {
            newValue = newValue.subtract(remainder);
        }
      }
    }
    // Rounding to the allowed decimals happens before the bounds check, so the check sees the
    // shown value.
    newValue = newValue.setScale(myMaxDecimals, BigDecimal.ROUND_HALF_DOWN);
    //Check maximum and minimum boundaries
    if (maxVal != null && maxVal.compareTo(newValue) < 0) {
      // new value larger than maximum
      return null;
    } else if (minVal != null && minVal.compareTo(newValue) > 0) {
      // new value smaller than minimum
      if (dir < 0) {
        return null;
      }
      // Stepping up from below the minimum lands on the minimum; stepping down out of range gives
      // null.
      return minVal;
    } else {
      return newValue;
    }
  }
}

package com.jalsalor.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * Model implementation for integer values.
 * 
 */
public class SpinnerIntegerModel extends SpinnerNumberModel {

  private Integer myValue;
  private boolean myNonSequenceValuesAllowed = false;
  
  /**
   * Constructs a <code>SpinnerIntegerModel</code>.
   * Initial value, minimum value, maximum value and step size must be defined.
   * @param value the initial value for the model.
   * @param minimum the first number in the sequence.
   * @param maximum the last number in the sequence.
   * @param stepSize the difference between elements of the sequence.
   */
  public SpinnerIntegerModel(int value, int minimum, int maximum, int stepSize) {
    this (value, minimum, maximum, stepSize, false);
  }
  
  /**
   * Constructs a <code>SpinnerIntegerModel</code>.
   * Initial value, minimum value, maximum value and step size must be defined.
   * @param value the initial value for the model.
   * @param minimum the first number in the sequence.
   * @param maximum the last number in the sequence.
   * @param stepSize the difference between elements of the sequence.
   * @param allowNonSequenceValues <code>true</code> if values not following the sequence are allowed, <code>false</code> otherwise
   */
  public SpinnerIntegerModel(int value, int minimum, int maximum, int stepSize, boolean allowNonSequenceValues) {
    super(value, minimum, maximum, stepSize);
    myValue = value;
    myNonSequenceValuesAllowed = allowNonSequenceValues;
  }

  /**
   * Constructs a <code>SpinnerIntegerModel</code>.
   * Initial value is zero, there are no minimum and maximum values and the step size is one.
   */
  public SpinnerIntegerModel() {
    // With no bounds, the bound checks in incrementValue are skipped and the remainder is taken
    // from the value itself.
    super(Integer.valueOf(0), null, null, Integer.valueOf(1));
    myValue = 0;
  }
  
  /**
   * Returns <code>true</code> if values not following the sequence are allowed, <code>false</code> otherwise.
   * @return <code>true</code> if values not following the sequence are allowed, <code>false</code> otherwise.
   */
  public boolean isNonSequenceValuesAllowed() {
    return myNonSequenceValuesAllowed;
  }

  public void setValue(Object newValue) {
    if (newValue == null && myValue == null)
      return;
    if (newValue != null && newValue.equals(myValue))
      return;
    if (newValue instanceof Integer) {
      myValue = (Integer)newValue;
      fireStateChanged();
    } else if (newValue == null) {
      myValue = null;
      fireStateChanged();
    } else if (newValue instanceof String) {
      String string = (String)newValue;
      // An empty string clears the value; text that is not a number is ignored without any event.
      if (string.equals("") && myValue != null) {
        myValue = null;
        fireStateChanged();
        return;
      }
      try {
        myValue = Integer.valueOf(newValue.toString());
        fireStateChanged();
      } catch (NumberFormatException nfx) {
        //ignore text that is not a number
      }
    } 
  }

  public Number getNumber() {
    return myValue;
  }

  public Object getValue() {
    return myValue;
  }

  public Object getNextValue() {
    if (myValue == null) {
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
 
  public Comparable<Integer> getMaximum() {
    return (Integer)super.getMaximum();
  }
  
  private Integer incrementValue(int dir) {
    // Integer arithmetic can overflow near Integer.MAX_VALUE and wrap to a negative value.
    Integer newValue = Integer.valueOf(myValue.intValue() + getStepSize().intValue() * dir);
    
    int diff = myValue;
    if (getMinimum() instanceof Integer) {
      diff = diff - ((Integer)getMinimum()).intValue();
    } 
    
    // Example: minimum 1, step 5, value 8: diff 7, remainder 2, so up gives 13-2=11 and down gives
    // 3+5-2=6.
    Integer remainder = Integer.valueOf((diff % getStepSize().intValue() + getStepSize().intValue()) % getStepSize().intValue());
    // The remainder is taken as non-negative, so below the minimum the correction still goes to
    // the member next to the value.
    if (remainder.intValue() != 0) {
      if (dir > 0) {
        newValue = Integer.valueOf(newValue.intValue() - remainder.intValue());
      } else {
        newValue = Integer.valueOf(newValue.intValue() + getStepSize().intValue() - remainder.intValue());
      }
    }
    
    //Check maximum and minimum boundaries
    if (getMaximum() != null && getMaximum().compareTo(newValue) < 0) {
      // new value larger than maximum
      return null;
    } else if (getMinimum() != null && getMinimum().compareTo(newValue) > 0) {
      // new value smaller than minimum
      if (dir < 0) {
        return null;
      }
      // Stepping up from below the minimum lands on the minimum; stepping down out of range gives
      // null, which PSpinner treats as a flash.
      return (Integer)getMinimum();
    } else {
      return newValue;
    }
  }
}

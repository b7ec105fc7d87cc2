/*
 * Checks that a text field's contents, after the parent class's range check, fall on the grid of
 * values that starts at the minimum and rises by a fixed step. The constructors fix the step,
 * rejecting zero when the shared PTextField flag is clear, and an optional limit on decimals.
 * validate reads the whole document and trims it. It throws PValidationException on a parse
 * failure or on a value off the grid, and blank text passes when the flag is clear.
 */
package com.jalsalor.widgets.text;

import java.math.BigDecimal;

import javax.swing.text.BadLocationException;

/**
 * Validator for text field. Use this validator if you want to check the input as a number and ensure that
 * it corresponds to some range of values with some step (like spinner).
 */
public class DiscontinuousNumberRangeValidator extends NumberRangeValidator {
  protected double myStep;
  /**
   * A negative value selects the floating-point remainder check in validate, and zero or more
   * selects the scaled integer check.
   */
  protected int myMaxDecimals = -1;

  public DiscontinuousNumberRangeValidator(double minValue, double maxValue, double step) {
    super(minValue, maxValue);
    if (!PTextField.SHOW_ALL_FLAG) {
      if (step == 0) {
        throw new IllegalArgumentException(zeroStepMessage);
      }
      myStep = step;
    }
  }

  public DiscontinuousNumberRangeValidator(double minValue, double maxValue, double step, int maxDecimals) {
    this(minValue, maxValue, step);
    myMaxDecimals = maxDecimals;
  }

  public void setStep(double step) {
    myStep = step;
  }

  public void setMaxDecimals(int maxDecimals) {
    myMaxDecimals = maxDecimals;
  }

  public void validate(PValidationEvent event) throws PValidationException {
    super.validate(event);
    String text;
    try {
      text = event.getDocument().getText(0, event.getDocument().getLength());
    } catch (BadLocationException e) {
      throw new PValidationException();
    }
    text = text.trim();
    if (!PTextField.SHOW_ALL_FLAG && text.length() == 0) {
      return;
    }
    double input;
    BigDecimal startValue;
    BigDecimal localValue;
    try {
      input = Double.valueOf(text);
      // Going through Double.toString keeps the short decimal form, so a minimum of 0.1 becomes
      // exactly 0.1 rather than its longer binary expansion.
      startValue = new BigDecimal(Double.toString(getMinValue()));
      localValue = new BigDecimal(Double.toString(input)).subtract(startValue);
      if (myMaxDecimals < 0) {  // unlimited precision
        // IEEEremainder gives the distance to the nearest multiple of the step. With min 0 and
        // step 0.5, input 1.5 leaves 0 and passes, while input 1.2 leaves 0.2 and is rejected.
        double rest = Math.IEEEremainder(localValue.doubleValue(), myStep);   // check that localValue is a multiple of the step
        if (Math.abs(rest) > 1e-13) {
          throw new PValidationException();
        }
      } else {
        // Both offset and step are scaled to whole numbers. With 2 decimals, min 0 and step 0.25,
        // input 1.3 becomes 130 against 25, and 130 % 25 = 5 rejects it, while 1.25 becomes 125
        // and passes; longValue drops any digits beyond the limit.
        BigDecimal multiplier = new BigDecimal(Math.pow(10, myMaxDecimals));
        localValue = localValue.multiply(multiplier);
        BigDecimal localStep = new BigDecimal(Double.toString(myStep)).multiply(multiplier);
        if (localValue.longValue() % localStep.longValue() != 0) {
          throw new PValidationException();
        }
      }
    } catch (Exception e) {
      throw new PValidationException();
    }
  }

  /**
   * The message for a zero step is built once in the static block, which XORs each char with a key
   * that cycles through five values.
   */
  private static final String zeroStepMessage;

  static {
    char[] data = ("").toCharArray();
    for (int i = 0, n = data.length; i < n; i++) {
      switch (i % 5) {
        case 0:
          data[i] ^= 50;
          break;
        case 1:
          data[i] ^= 62;
          break;
        case 2:
          data[i] ^= 34;
          break;
        case 3:
          data[i] ^= 22;
          break;
        default:
          data[i] ^= 98;
          break;
      }
    }
    zeroStepMessage = new String(data).intern();
  }
}

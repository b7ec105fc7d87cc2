package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.SystemUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.swing.text.BadLocationException;

/**
 * Allows editing of only decimal values 
 * with a granularity.
 */
public class DiscontinuousNumberRangeValidator extends NumberRangeValidator
{
 protected double myStep;

 /**
  * Negative means no fixed precision; validate then uses a double remainder with a 1e-13
  * tolerance.
  */
 protected int myMaxDecimals = -1;

 public static final BigDecimal ZERO = new BigDecimal(BigInteger.ZERO, 0);

 /**
  * Creates the range validator for a given interval.
  * @param minValue
  * the minimum value allowed by this validator.
  * @param maxValue
  * the maximum value allowed by this validator.
  * @param step
  * the step size used to generate the
  * values (must be positive and not zero).
  */
 public DiscontinuousNumberRangeValidator(double minValue, double maxValue, double step)
 {
  super(minValue, maxValue);
  if (step == 0)
  {
   throw new IllegalArgumentException("The step cannot be zero.");
  }
  myStep = step;
 }

 /**
  * Creates the range validator for a given interval
  * and with a given decimal precision.
  * @param minValue
  * the minimum value allowed by this validator.
  * @param maxValue
  * the maximum value allowed by this validator.
  * @param step
  * the step size used to generate the
  * values (must be positive and not zero).
  * @param maxDecimals
  * the number of decimals to be used. This
  * affects both the rounding of the step
  * and the validity check.
  */
 public DiscontinuousNumberRangeValidator(double minValue, double maxValue, double step, int maxDecimals)
 {
  this(minValue, maxValue, step);
  myMaxDecimals = maxDecimals;
 }

 /**
  * @param step
  * The step to set.
  */
 public void setStep(double step)
 {
  myStep = step;
 }

 /**
  * @param decs
  * The maximum number of allowed decimals. The default setting is a decimal precision of
  * '-1' allowing unlimited decimals but with rounding error - 1e-13.
  */
 public void setMaxDecimals(int decs)
 {
  myMaxDecimals = decs;
 }
 
 public static BigDecimal valueOf(double x) {
  // Built from the decimal string, so 0.1 becomes exactly 0.1 rather than its binary expansion.
  return new BigDecimal(Double.toString(x));
 }

 public void validateJava15(PValidationEvent event) throws PValidationException, SecurityException, NoSuchMethodException,
   IllegalArgumentException, IllegalAccessException, InvocationTargetException
 {
  super.validate(event);
  String text = "";
  try
  {
   text = event.getDocument().getText(0, event.getDocument().getLength());
  }
  catch (BadLocationException ex)
  {
   // should not happen
   throw new PValidationException(); 
  }
  if (text.trim().length() == 0)
   return;
  try
  {
   // Valid means (value - min) is a whole multiple of step: min 0.5 and step 0.25 accept 1.25
   // (0.75) and reject 1.3 (0.8).
   double val = Double.parseDouble(text);
   // convert to BigDecimal
   BigDecimal bd = valueOf(val).subtract(valueOf(getMinValue()));

   // BigDecimal.remainder is looked up reflectively
   BigDecimal mod = valueOf(myStep);
   Method m = BigDecimal.class.getMethod("remainder", BigDecimal.class);
   bd = (BigDecimal) m.invoke(bd, mod);
   if (bd.compareTo(ZERO) != 0)
    throw new PValidationException();
  }
  catch (NumberFormatException ex)
  {
   throw new PValidationException();
  }
 }

 public void validate(PValidationEvent event) throws PValidationException
 {
  // Only PValidationException escapes the reflective path; any other failure falls through to the
  // double-based check below.
  if (SystemUtils.isAfterJava14())
  {
   try
   {
    validateJava15(event);
    return;
   }
   catch (PValidationException e)
   {
    throw e;
   }
   catch (Exception e)
   {
   }
  }
  super.validate(event);
  String text = "";
  try
  {
   text = event.getDocument().getText(0, event.getDocument().getLength());
  }
  catch (BadLocationException ex)
  {
   throw new PValidationException(); // should not happen
  }
  // absolve missing entries
  if (text.trim().length() == 0)
   return;
  try
  {
   double val = Double.valueOf(text);

   // convert to BigDecimal
   BigDecimal minValue = new BigDecimal(Double.toString(getMinValue()));
   BigDecimal bd = new BigDecimal(Double.toString(val)).subtract(minValue);

   if (myMaxDecimals < 0)
   {
    // IEEEremainder returns a value between -step/2 and step/2, so near-multiples can come out
    // slightly negative, hence the absolute value.
    double mod = Math.IEEEremainder(bd.doubleValue(), myStep);
    if (Math.abs(mod) > 1e-13)
     throw new PValidationException();
   }
   else
   {
    // 10^myMaxDecimals
    BigDecimal dec = new BigDecimal(Math.pow(10, myMaxDecimals));
    BigDecimal bdInt = bd.multiply(dec); // bd*10^decimals provides an
    // integer as "bdInt"
    // convert to integral value - simple test for
    // valid values
    BigDecimal bdStepReal = new BigDecimal(Double.toString(myStep));
    BigDecimal bdStepInt = bdStepReal.multiply(dec);
    // With 2 decimals and step 0.05, 1.37 gives 137 % 5 = 2 and is rejected. longValue drops
    // digits past the precision, so 1.351 is tested as 135.
    long mod = bdInt.longValue() % bdStepInt.longValue(); // convert to long primitive
    if (mod != 0)
    {
     throw new PValidationException();
    }
   }
  }
  catch (Exception ex)
  {
   // Any failure here, including a zero divisor when step times 10^decimals is below 1, is
   // reported as invalid input.
   throw new PValidationException();
  }
 }

}

package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.SystemUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This document type allows entering of decimal values 
 * bound by an interval. It present only double 
 * values as input.
 */
public class DecimalDocument extends DocumentBase
{
 protected int myMaxIntDigits;
 protected int myMaxDecimDigits;
 protected double myMaxValue;
 protected double myMinValue;

 public DecimalDocument(int maxDecims, double minValue, double maxValue)
 {
  myMaxValue = maxValue;
  myMinValue = minValue;
  myMaxIntDigits = calculateMaxIntDigits(myMinValue, myMaxValue);
  myMaxDecimDigits = maxDecims;
 }

 public DecimalDocument(int maxDecims, float minValue, float maxValue)
 {
  // Going through the float's string avoids widening noise: 0.1f becomes 0.1, not
  // 0.10000000149011612.
  this(maxDecims, Double.parseDouble(String.valueOf(minValue)), Double.parseDouble(String.valueOf(maxValue)));
 }

 /**
  * @param minValue
  * @param maxValue
  * @return the maximum number of integral digits to be used (this is
  * derived from the absolute maximum of minValue and maxValue).
  */
 protected int calculateMaxIntDigits(double minValue, double maxValue)
 {
  // Fractions are truncated and signs dropped: min -150 and max 99.5 give 150, so three integral
  // digits.
  return String.valueOf(Math.max(Math.abs((int) minValue), Math.abs((int) maxValue))).length();
 }

 /**
  * Sets the (max.) number of decimal digits allowed.
  * @param decims
  */
 public final void setMaxDecims(int decims)
 {
  myMaxDecimDigits = decims;
 }

 /**
  * Sets the maximum allowed value 
  * @param maxVal
  */
 public void setMaxValue(double maxVal)
 {
  double old = myMaxValue;
  myMaxValue = maxVal;
  myMaxIntDigits = calculateMaxIntDigits(myMinValue, maxVal);
  mySupport.firePropertyChange("maxValue", new Double(old), new Double(maxVal));
 }

 /**
  * Sets the minimum allowed value
  * @param minVal
  */
 public void setMinValue(double minVal)
 {
  double old = myMinValue;
  myMinValue = minVal;
  myMaxIntDigits = calculateMaxIntDigits(minVal, myMaxValue);
  mySupport.firePropertyChange("minValue", new Double(old), new Double(minVal));
 }

 public void setMaxValue(float maxVal)
 {
  setMaxValue(Double.parseDouble(String.valueOf(maxVal)));
 }

 public void setMinValue(float minVal)
 {
  setMinValue(Double.parseDouble(String.valueOf(minVal)));
 }

 public void setValue(double value)
 {
  setValue(new BigDecimal(String.valueOf(value)));
 }

 /**
  * Sets the decimal value, scaled to the allowed number of decimal digits
  * and written without exponent notation where available.
  * 
  * @param value
  */
 public void setValue(BigDecimal value)
 {
  try
  {
   remove(0, getLength());

   BigDecimal bd = value.setScale(myMaxDecimDigits, BigDecimal.ROUND_HALF_UP);
   
   String string = null;
   // toPlainString is called reflectively; if the call fails, toString is used instead.
   if (SystemUtils.isAfterJava14())
   {
    try
    {
    Method m = bd.getClass().getMethod("toPlainString", null);
    m.setAccessible(true);
    string = (String) m.invoke(bd, null);
    }
    catch (Exception ex)
    {
     string = bd.toString();
    }

   }
   else
   {
    string = bd.toString();
   }
   
   insertString(0, string, null);
  }
  catch (BadLocationException ex)
  {
  }
 }

 public void setValue(float value)
 {
  setValue(Double.parseDouble(String.valueOf(value)));
 }

 public double getValue()
 {
  try
  {
   return Double.parseDouble(getText(0, getLength()));
  }
  catch (BadLocationException e)
  {
   throw new NumberFormatException("Parsing to double failed to BadLocationException");
  }
  catch (NumberFormatException e2)
  {
   throw e2;
  }
 }

 public void insertString(int offset, String newString, AttributeSet a) throws BadLocationException
 {
  // construct the new string and test
  String newText = new StringBuffer(getText(0, getLength())).insert(offset, newString).toString();
  // A lone minus sign is accepted as the start of a negative number, but only when the minimum is
  // below zero.
  if (!newText.equals("-"))
  {
   if (newText.startsWith("-") && myMinValue >= 0)
   {
    notifyError();
    return;
   }
   // Double.parseDouble accepts type suffixes such as "1d" or "2f", so they are refused here.
   if (newString.endsWith("d") || newString.endsWith("f"))
   {
    notifyError();
    return;
   }
   double value;
   try
   {
    value = Double.parseDouble(newText);
   }
   catch (Exception ex)
   {
    // this should help catching strings like "1.2k"
    notifyError();
    return;
   }
   // test the digits
   String[] parts = newText.split("\\.");
   // The sign is stripped so it is not counted as an integral digit: "-12.5" yields "12" and "5".
   if (value <= 0)
   {
    if (parts.length > 0)
     if (parts[0] != null && parts[0].startsWith("-"))
      parts[0] = parts[0].substring(1);
   }
   // test the digits in front of and behind the dot, and the value range
   if (parts[0].length() > myMaxIntDigits || (parts.length > 1 && parts[1].length() > myMaxDecimDigits)
     || (myMaxValue >= 0 && value > myMaxValue) || (myMaxValue < 0 && value > 0) || (myMinValue <= 0 && value < myMinValue) || (myMinValue > 0 && value < 0))
   {
    // With a negative maximum only positive values are refused, and with a positive minimum only
    // negative ones, so partial input like "1" on the way to "15" in [10, 50] is accepted.
    notifyError();
    return;
   }
  }
  else if (myMinValue >= 0)
  {
   notifyError();
   return;
  }
  super.insertString(offset, newString, a);
 }

}

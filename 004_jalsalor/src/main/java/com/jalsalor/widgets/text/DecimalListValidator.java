package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * Validates the content of a decimal document. Unlike the <code>NumberRangeValidator
 * </code>, this validator only allows
 * input of specific pre-defined values.
 */
public class DecimalListValidator implements PValidationListener
{
 /**
  * A list of valid decimal values.
  */
 private List myValidValues;

 /**
  * Creates the validator and sets the array of valid values to specified
  * list.
  * @param valid
  * a list of valid discrete values that
  * are to be accepted. The values
  * not in this list will be treated as invalid.
  */
 public DecimalListValidator(List valid)
 {
  checkListValidity(valid);
  // The list is kept as passed, not copied; getValues returns this same instance.
  myValidValues = valid;
 }

 /**
  * Creates the validator and sets the array of valid values to specified
  * array.
  * @param valid
  * a list of valid discrete values that
  * are to be accepted. The values
  * not in this list will be treated as invalid.
  */
 public DecimalListValidator(double[] valid)
 {
  // No check is needed here, since asDoubleList only ever produces Double elements.
  myValidValues = asDoubleList(valid);
 }

 /**
  * Sets the valid list of values for this validator.
  * @param vals
  * A list of values that are 'valid' or accepted for documents
  * using this validator.
  */
 public void setValues(List vals)
 {
  checkListValidity(vals);
  myValidValues = vals;
 }

 /**
  * Returns the list of values that this validator treats
  * as 'valid'.
  * @return
  * a list of all valid values.
  */
 public List getValues()
 {
  return myValidValues;
 }

 protected void checkListValidity(List list)
 {
  // A null list passes this check.
  if (list != null)
  {
   for (Iterator iter = list.iterator(); iter.hasNext();)
   {
    Object element = iter.next();
    if (!(element instanceof Double))
    {
     throw new IllegalArgumentException(new StringBuffer().append("The '").append(element).append("' is not instance of Double.").toString());
    }
   }
  }
 }

 public void validate(PValidationEvent event) throws PValidationException
 {
  String src = "";
  try
  {
   src = event.getDocument().getText(0, event.getDocument().getLength());
  }
  catch (BadLocationException ex)
  {
   throw new PValidationException(); // should not happen
  }
  // absolve missing entries
  if (src.trim().length() == 0)
   return;
  try
  {
   // contains relies on Double.equals, so "2", "2.0" and "2.00" all match a stored 2.0.
   Double val = Double.valueOf(src);
   if (!myValidValues.contains(val))
    throw new PValidationException();
  }
  catch (NumberFormatException ex)
  {
   throw new PValidationException();
  }
 }

 private static List asDoubleList(double[] values)
 {
  List list = new ArrayList();
  for (int j = 0; j < values.length; j++)
  {
   list.add(new Double(values[j]));
  }
  return list;
 }

}

/*
 * Computes the bounds and display widths for the number fields. min and max fold an optional array
 * of extra valid values into a pair of bounds. The getColumns overloads turn those bounds, or a
 * list of Double values, into a character count for setColumns.
 */
package com.jalsalor.widgets.text;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.NumberFormatter;

public class TextFieldValidationUtils
{
  private static final NumberFormatter formatter = new NumberFormatter(
      NumberFormat.getNumberInstance());

  /**
   * Argument order does not matter: with no array it is Math.max of the two bounds. With an array,
   * the array plus both bounds is copied, sorted and the last element taken. Example: 0, 10, {-5,
   * 20} sorts to {-5, 0, 10, 20}, so 20. An empty array reduces to the two bounds.
   */
  public static int max(int min, int max, int[] validValues)
  {
    int maxValue;
    if (validValues == null)
    {
      maxValue = Math.max(min, max);
    }
    else
    {
      // The array is copied, not sorted in place, so the caller's order is left intact.
      int[] allValues = new int[validValues.length + 2];
      System.arraycopy(validValues, 0, allValues, 0, validValues.length);
      allValues[validValues.length] = min;
      allValues[validValues.length + 1] = max;
      Arrays.sort(allValues);
      maxValue = allValues[allValues.length - 1];
    }

    return maxValue;
  }

  public static int min(int min, int max, int[] validValues)
  {
    int minValue;
    if (validValues == null)
    {
      minValue = Math.min(min, max);
    }
    else
    {
      int[] allValues = new int[validValues.length + 2];
      System.arraycopy(validValues, 0, allValues, 0, validValues.length);
      allValues[validValues.length] = min;
      allValues[validValues.length + 1] = max;
      Arrays.sort(allValues);
      minValue = allValues[0];
    }

    return minValue;
  }

  public static double max(double min, double max, double[] validValues)
  {
    double maxValue;
    if (validValues == null)
    {
      maxValue = Math.max(min, max);
    }
    else
    {
      double[] allValues = new double[validValues.length + 2];
      System.arraycopy(validValues, 0, allValues, 0, validValues.length);
      allValues[validValues.length] = min;
      allValues[validValues.length + 1] = max;
      // Arrays.sort on doubles puts NaN after every number, so a NaN in the array becomes the
      // maximum here.
      Arrays.sort(allValues);
      maxValue = allValues[allValues.length - 1];
    }

    return maxValue;
  }

  public static double min(double min, double max, double[] validValues)
  {
    double minValue;
    if (validValues == null)
    {
      minValue = Math.min(min, max);
    }
    else
    {
      double[] allValues = new double[validValues.length + 2];
      System.arraycopy(validValues, 0, allValues, 0, validValues.length);
      allValues[validValues.length] = min;
      allValues[validValues.length + 1] = max;
      Arrays.sort(allValues);
      minValue = allValues[0];
    }

    return minValue;
  }

  /**
   * Each value is formatted with the default locale's number format, so grouping counts; in an
   * English locale 1234.5 gives "1,234.5", 7 columns. A value that fails to format counts as 0,
   * and an empty list gives 0.
   */
  public static int getColumns(List validValues)
  {
    Double[] validValuesArray = (Double[]) validValues
        .toArray(new Double[validValues.size()]);
    int columns = 0;
    for (int i = 0; i < validValuesArray.length; i++)
    {
      String stringValue = "";
      try
      {
        stringValue = formatter.valueToString(validValuesArray[i]);
      }
      catch (ParseException e)
      {
      }
      columns = Math.max(columns, stringValue.length());
    }

    return columns;
  }

  public static int getColumns(int min, int max, int[] validValues)
  {
    int minValue = min(min, max, validValues);
    int maxValue = max(min, max, validValues);

    // The minimum is measured too because its minus sign can make it wider: -100 and 50 give 4
    // columns.
    return Math.max(String.valueOf(maxValue).length(), String
        .valueOf(minValue).length());
  }

  public static int getColumns(int decimalPlaces, double min, double max,
      double[] validValues)
  {
    // The bounds are cut to their integer part before measuring, and the decimals are added back
    // as decimalPlaces.
    int minValue = (int) min(min, max, validValues);
    int maxValue = (int) max(min, max, validValues);

    return Math.max(String.valueOf(maxValue).length(), String
        .valueOf(minValue).length())
        + 1 + decimalPlaces; // Add a column for the decimal point
  }
}

package com.jalsalor.widgets.text;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.NumberFormatter;

/**
 * This class contains utility functions regarding the different list types such
 * as discontiguous ranges or continuous ranges.
 */

public class TextFieldValidationUtils {

    private static final NumberFormatter NUMBER_FORMATTER = new NumberFormatter(NumberFormat.getNumberInstance());

    /**
     * Sorts the specified long and short bounds into the given list and returns
     * the maximum value.
     * 
     * @param min shorter bound.
     * @param max longer bound.
     * @param values sorted integer list.
     * 
     * @return the maximum value.
     */

    public static int max(int min, int max, int[] values) {
        if (values == null) {
            return Math.max(min, max);
        }

        // Copies into a new array so that sorting never reorders the caller's values; for example
        // {5, 7} with min 1 and max 3 gives 7.
        int[] vals = new int[values.length + 2];
        System.arraycopy(values, 0, vals, 0, values.length);
        vals[values.length] = min;
        vals[values.length + 1] = max;
        Arrays.sort(vals);

        return vals[vals.length - 1];
    }

    /**
     * Sorts the specified long and short bounds into the given list and returns
     * the minimum value.
     * 
     * @param min shorter bound.
     * @param max longer bound.
     * @param values sorted list of integers.
     * 
     * @return the minimum value.
     */

    public static int min(int min, int max, int[] values) {
        if (values == null) {
            return Math.min(min, max);
        }

        int[] vals = new int[values.length + 2];
        System.arraycopy(values, 0, vals, 0, values.length);
        vals[values.length] = min;
        vals[values.length + 1] = max;
        Arrays.sort(vals);

        // The result does not depend on the order of values or on min being less than max; for
        // example min 9 and max 2 with no values gives 2.
        return vals[0];
    }

    /**
     * Sorts the specified long and short bounds into the given array and
     * returns the maximum value.
     * 
     * @param min shorter bound.
     * @param max longer bound.
     * @param values sorted array of doubles.
     * 
     * @return the maximum value.
     */

    public static double max(double min, double max, double[] values) {
        if (values == null) {
            return Math.max(min, max);
        }

        double[] vals = new double[values.length + 2];
        System.arraycopy(values, 0, vals, 0, values.length);
        vals[values.length] = min;
        vals[values.length + 1] = max;
        // Arrays.sort on doubles places NaN last, so a NaN among the values or bounds becomes the
        // maximum.
        Arrays.sort(vals);

        return vals[vals.length - 1];
    }

    /**
     * Sorts the specified long and short bounds into the given array and
     * returns the minimum value.
     * 
     * @param min shorter bound.
     * @param max longer bound.
     * @param values sorted array of doubles.
     * 
     * @return the minimum value.
     */

    public static double min(double min, double max, double[] values) {
        if (values == null) {
            return Math.min(min, max);
        }

        double[] vals = new double[values.length + 2];
        System.arraycopy(values, 0, vals, 0, values.length);
        vals[values.length] = min;
        vals[values.length + 1] = max;
        // -0.0 sorts before 0.0, so a -0.0 among the inputs is the one returned when no value is
        // smaller.
        Arrays.sort(vals);

        return vals[0];
    }

    /**
     * Calculates the max of size of a number in this list in chars from the
     * textfield.
     * 
     * @param list list of doubles to obtain the size in chars.
     * 
     * @return the maximum size in chars.
     */

    public static int getColumns(List list) {
        // Every element must be a Double, otherwise toArray throws ArrayStoreException.
        Double values[] = (Double[])list.toArray(new Double[list.size()]);
        int columns = 0;
        for (int i = 0; i < values.length; i++) {
            String text = "";
            try {
                // Uses the default locale, so grouping separators count toward the width; for
                // example 1234.5 may format as "1,234.5", which is 7 chars.
                text = NUMBER_FORMATTER.valueToString(values[i]);
            }
            catch (ParseException exception) {
                // unformattable values count as empty
            }

            columns = Math.max(columns, text.length());
        }
        // An empty list gives 0 columns, which leaves the preferred width to the component.
        return columns;
    }

    /**
     * Calculates the max of size of a number in this list in chars from the
     * textfield.
     * 
     * @param min minimum.
     * @param max maximum.
     * @param values list of values.
     * 
     * @return the maximum size in chars.
     */

    public static int getColumns(int min, int max, int[] values) {
        int minimum = TextFieldValidationUtils.min((int)min, (int)max, values);
        int maximum = TextFieldValidationUtils.max((int)min, (int)max, values);

        String minString = String.valueOf(minimum);
        String maxString = String.valueOf(maximum);

        // The sign counts as a column; for example min -100 and max 50 gives "-100", which is 4.
        return Math.max(maxString.length(), minString.length());
    }

    /**
     * Calculates the max size of a number in this list in chars from the
     * textfield.
     * 
     * @param digits number of fraction digits.
     * @param min minimum.
     * @param max maximum.
     * @param values list of values.
     * 
     * @return the maximum size in chars.
     */

    public static int getColumns(int digits, double min, double max, double[] values) {
        // Truncated toward zero, so a bound such as -0.5 becomes 0 and its sign is not counted.
        int minimum = (int)TextFieldValidationUtils.min(min, max, values);
        int maximum = (int)TextFieldValidationUtils.max(min, max, values);

        String minString = String.valueOf(minimum);
        String maxString = String.valueOf(maximum);

        // One extra column is always added for the decimal separator, even when digits is 0.
        int length = Math.max(maxString.length(), minString.length()) + 1 + digits;

        return length;
    }
}

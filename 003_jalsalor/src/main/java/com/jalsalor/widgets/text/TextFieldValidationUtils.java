package com.jalsalor.widgets.text;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.NumberFormatter;

/**
 * Internal util class used for text field and document validation.
 */
public class TextFieldValidationUtils {

    /**
     * This formatter is shared and used without synchronization, and it follows the default
     * locale.
     */
    private static final NumberFormatter NUMBER_FORMATTER = new NumberFormatter(
            NumberFormat.getNumberInstance());

    /**
     * Determines the maximum max value from the given {@code min} and
     * {@code max} and optionally other values in the {@code values} array.
     * 
     * @param min
     *            a min value
     * @param max
     *            a max value
     * @param values
     *            other values to compare (may be {@code null}).
     * @return a max value
     */
    public static int max(int min, int max, int[] values) {
        if (values == null) {
            return Math.max(min, max);
        }
        // The values array is copied before sorting, so the caller's array is left unchanged; the
        // extreme value is then read from the end or start.
        int[] allValues = new int[values.length + 2];
        System.arraycopy(values, 0, allValues, 0, values.length);
        allValues[values.length] = min;
        allValues[values.length + 1] = max;
        Arrays.sort(allValues);
        return allValues[allValues.length - 1];
    }

    /**
     * Determines the minimum min value from the given {@code min} and
     * {@code max} and optionally other values in the {@code values} array.
     * 
     * @param min
     *            a min value
     * @param max
     *            a max value
     * @param values
     *            other values to compare (may be {@code null}).
     * @return a min value
     */
    public static int min(int min, int max, int[] values) {
        if (values == null) {
            return Math.min(min, max);
        }
        int[] allValues = new int[values.length + 2];
        System.arraycopy(values, 0, allValues, 0, values.length);
        allValues[values.length] = min;
        allValues[values.length + 1] = max;
        Arrays.sort(allValues);
        return allValues[0];
    }

    /**
     * Determines the maximum max value from the given {@code min} and
     * {@code max} and optionally other values in the {@code values} array.
     * 
     * @param min
     *            a min value
     * @param max
     *            a max value
     * @param values
     *            other values to compare (may be {@code null}).
     * @return a max value
     */
    public static long max(long min, long max, long[] values) {
        if (values == null) {
            return Math.max(min, max);
        }
        final long[] allValues = new long[values.length + 2];
        System.arraycopy(values, 0, allValues, 0, values.length);
        allValues[values.length] = min;
        allValues[values.length + 1] = max;
        Arrays.sort(allValues);
        return allValues[allValues.length - 1];
    }

    /**
     * Determines the minimum min value from the given {@code min} and
     * {@code max} and optionally other values in the {@code values} array.
     * 
     * @param min
     *            a min value
     * @param max
     *            a max value
     * @param values
     *            other values to compare (may be {@code null}).
     * @return a min value
     */
    public static long min(long min, long max, long[] values) {
        if (values == null) {
            return Math.min(min, max);
        }
        final long[] allValues = new long[values.length + 2];
        System.arraycopy(values, 0, allValues, 0, values.length);
        allValues[values.length] = min;
        allValues[values.length + 1] = max;
        Arrays.sort(allValues);
        return allValues[0];
    }

    /**
     * Determines the maximum max value from the given {@code min} and
     * {@code max} and optionally other values in the {@code values} array.
     * 
     * @param min
     *            a min value
     * @param max
     *            a max value
     * @param values
     *            other values to compare (may be {@code null}).
     * @return a max value
     */
    public static double max(double min, double max, double[] values) {
        if (values == null) {
            return Math.max(min, max);
        }
        // Arrays.sort on doubles puts NaN last, so a NaN in values becomes the max.
        final double[] allValues = new double[values.length + 2];
        System.arraycopy(values, 0, allValues, 0, values.length);
        allValues[values.length] = min;
        allValues[values.length + 1] = max;
        Arrays.sort(allValues);
        return allValues[allValues.length - 1];
    }

    /**
     * Determines the minimum min value from the given {@code min} and
     * {@code max} and optionally other values in the {@code values} array.
     * 
     * @param min
     *            a min value
     * @param max
     *            a max value
     * @param values
     *            other values to compare (may be {@code null}).
     * @return a min value
     */
    public static double min(double min, double max, double[] values) {
        if (values == null) {
            return Math.min(min, max);
        }
        final double[] allValues = new double[values.length + 2];
        System.arraycopy(values, 0, allValues, 0, values.length);
        allValues[values.length] = min;
        allValues[values.length + 1] = max;
        Arrays.sort(allValues);
        return allValues[0];
    }

    /**
     * Every element must be a Double, or the toArray cast fails. An empty list yields 0 columns.
     */
    public static int getColumns(List validValues) {
        final Double[] doubleArray = (Double[]) validValues
                .toArray(new Double[validValues.size()]);

        int maxLength = 0;
        for (int idx = 0; idx < doubleArray.length; idx++) {
            String nextString = "";
            try {
                // A value that cannot be formatted counts as length 0.
                nextString = NUMBER_FORMATTER
                        .valueToString(doubleArray[idx]);
            } catch (ParseException e) {
                // ignore
            }
            maxLength = Math.max(maxLength, nextString.length());
        }
        return maxLength;
    }

    public static int getColumns(int min, int max, int[] specialValues) {
        // Force the number of columns which is the number of digits of
        // the max value so that the last digits won't be cut out
        int totalMin = min(min, max, specialValues);
        int totalMax = max(min, max, specialValues);

        String minString = String.valueOf(totalMin);
        String maxString = String.valueOf(totalMax);
        return Math.max(maxString.length(), minString.length());
    }

    public static int getColumns(long[] specialValues, long min, long max) {
        // Force the number of columns which is the number of digits of
        // the max value so that the last digits won't be cut out
        long totalMin = min(min, max, specialValues);
        long totalMax = max(min, max, specialValues);

        String minString = String.valueOf(totalMin);
        String maxString = String.valueOf(totalMax);
        return Math.max(maxString.length(), minString.length());
    }

    public static int getColumns(int maxDecimalDigits, double min, double max,
            double[] specialValues) {
        // Force the number of columns which is the number of digits of
        // the max value so that the last digits won't be cut out
        int totalMinInt = (int) min(min, max, specialValues);
        int totalMaxInt = (int) max(min, max, specialValues);

        String minString = String.valueOf(totalMinInt);
        String maxString = String.valueOf(totalMaxInt);
        int maxInt = Math.max(maxString.length(), minString.length());

        // The +1 leaves room for the decimal separator.
        return maxInt + 1 + maxDecimalDigits;
    }

    /**
     * Convert an arrayDouble into an array of longs.
     * 
     * @param arrayDouble
     *            source array
     * @return the converted array, or {@code null} if the source is
     *         {@code null}
     */
	public static long[] convertArrayDoubleToLong(double[] arrayDouble) {
		if (arrayDouble == null) {
			return null;
		} else {
			long[] arrayInt = new long[arrayDouble.length];
			for (int index = 0; index < arrayDouble.length; index++) {
				// The cast truncates toward zero, and NaN becomes 0.
				arrayInt[index] = (long) arrayDouble[index];
			}
			return arrayInt;
		}
	}
}

package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.util.SystemUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Factory that return a fully initialized axis object.
 *
 */
public class AxisFactory {

    private static final int DEFAULT_VALUE_LABEL_INTERVAL = 1;
    private static final int DEFAULT_VALUE_LABEL_COUNT = 11;
    public static double EXTRA_PERCENTAGE = 10;
    private static final double DEFAULT_MAX_VALUE_LABLES = 20;
    private static final int MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS = 5;
    private static NumberFormat DEFAULT_SCIENTIFIC_NOTATION_FORMAT = null;

    /**
     * Creates a fully initialized {@link Axis} instance out of the given List of values.
     * The number of value lines equals the number of values.
     *
     * @param axisType the type of the axis
     * @param name the name of the axis
     * @param values list of data values
     * @return axis object
     */
    public static Axis createAxis(final int axisType, final String name, final List<?> values) {

        AxisModel axis = initializeAxisModel(axisType, name);
        axis.setValues(values);

        // One value line per value; an empty list gives a count of 0.
        axis.setValueLineCount(values.size());

        return axis;
    }

    /**
     * Creates a fully initialized axis object out of the given {@link List} of values. In this
     * case only a list of Double or Float objects is allowed.
     *
     * @param axisType the type of the axis
     * @param name the name of the axis
     * @param values list of data values
     * @return a fully initialized axis object
     */
    public static Axis createDoubleAxis(final int axisType, final String name, final List values) {

        // Rejects any element that is not Double or Float, including null elements.
        if (!checkIsValidDoubleData(values)) {
            throw new IllegalArgumentException("The data has to contain only Double or Float objects.");
        }

        // Standard initialization; the min and max values are calculated from the data afterwards.
        AxisModel axis = initializeAxisModel(axisType, name);

        // Sorts the caller's list in place by value; the list must be mutable.
        Collections.sort(values, new Comparator<Object>() {
            public int compare(Object a, Object b) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
        });

        // drop the trailing 'value not shown' marker
        if (!values.isEmpty()) {
            double max = Double.parseDouble(values.get(values.size() - 1).toString());
            if (SystemUtils.isEqual(max, ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
                // Only the largest value is checked, so a single marker at the end is removed, and
                // only after sorting.
                values.remove(values.size() - 1);
            }
        }
        setAxisMaxValues(axis, values);
        setDoubleNumberFormatter(axis);
        return axis;
    }

    /**
     * Creates a fully initialized axis object out of the given {@link List} of values.
     * For axis types 0 and 1 the min and max values are calculated from the data, otherwise
     * the values are set directly.
     *
     * @param axisType the type of the axis
     * @param name the name of the axis
     * @param values list of long data
     * @return a fully initialized axis
     */
    public static Axis createLongAxis(final int axisType, final String name, final List values) {
        AxisModel axis = initializeAxisModel(axisType, name);
        Collections.sort(values);

        // Only types 0 and 1 get computed bounds; other types keep raw values with no min, max or
        // line count set.
        if (axisType == AxisType.LEFT_VERTICAL || axisType == AxisType.RIGHT_VERTICAL) {
            setAxisMaxValues(axis, values);
        } else {
            axis.setValues(values);
        }
        return axis;
    }

    /**
     * @param axisType type of the axis
     * @param name name of the axis
     * @return a initialized axis model
     */
    private static AxisModel initializeAxisModel(final int axisType, final String name) {
        AxisModel axis = new AxisModel();
        axis.setType(axisType);
        axis.setLabel(name);
        axis.setValueLabelInterval(DEFAULT_VALUE_LABEL_INTERVAL);
        return axis;
    }

    /**
     * Creates a fully initialized axis object out of the given {@link List} of values. The
     * values are formatted with a {@link DateFormatter}.
     *
     * @param axisType     the type of the axis
     * @param name         the name of the axis
     * @param values list of date data
     * @return a fully initialized axis
     */
    public static Axis createDateAxis(final int axisType, final String name, final List<?> values) {
        Axis axis = createAxis(axisType, name, values);
        axis.setDataFormatter(new DateFormatter());
        return axis;
    }

    private static void setAxisMaxValues(final AxisModel axis, final List<?> values) {
        // Empty data gets a fixed 0 to 0.1 range with two value lines.
        if (values.size() == 0) {
            axis.setMaxValue(0.1);
            axis.setMinValue(0.0);
            axis.setValueLineCount(2);
            return;
        }

        // Values are sorted, so index 0 is the minimum and the last index the maximum.
        if (Double.parseDouble(values.get(0).toString()) >= 0) {
            axis.setMaxValue(calculateAxisMaxValue(axis, true, new BigDecimal(values.get(values.size() - 1).toString()).abs()).doubleValue());
            axis.setMinValue(0.0);
        } else if (Double.parseDouble(values.get(values.size() - 1).toString()) <= 0) {
            axis.setMaxValue(0.0);
            axis.setMinValue(-calculateAxisMaxValue(axis, true, new BigDecimal(values.get(0).toString()).abs()).doubleValue());
        } else {
            BigDecimal max = calculateAxisMaxValue(axis, false, new BigDecimal(values.get(values.size() - 1).toString()).abs());
            BigDecimal min = calculateAxisMaxValue(axis, false, new BigDecimal(values.get(0).toString()).abs());
            // Mixed signs: both sides are rounded and scaled together, and scaleMaxValues sets the
            // line count itself.
            scaleMaxValues(axis, min, max);
            return;
        }
        // A count already set by the divisor search is kept; only an unset count falls back to 11.
        if (axis.getValueLineCount() == 0) {
            axis.setValueLineCount(DEFAULT_VALUE_LABEL_COUNT);
        }
    }

    private static void scaleMaxValues(AxisModel axis, BigDecimal minD, BigDecimal maxD) {
        BigDecimal min = minD;
        BigDecimal max = maxD;
        int scaleMax = getScale(max);
        int scaleMin = getScale(min);
        if (scaleMax < scaleMin) {
            // Rounds the side with the smaller magnitude up to a multiple of the larger side's
            // power of ten, so both share one tick step.
            max = max.scaleByPowerOfTen(-scaleMin).setScale(0, RoundingMode.UP).scaleByPowerOfTen(scaleMin);
        } else {
            min = min.scaleByPowerOfTen(-scaleMax).setScale(0, RoundingMode.UP).scaleByPowerOfTen(scaleMax);
        }
        BigDecimal sum = min.add(max);
        BigDecimal lineCount = sum.scaleByPowerOfTen(scaleMax > scaleMin ? -scaleMax : -scaleMin);
        int i = 1;
        // While more than 20 lines would result, coarsens both sides by another power of ten.
        for (BigDecimal maxValueLines = new BigDecimal(DEFAULT_MAX_VALUE_LABLES); lineCount.compareTo(maxValueLines) == 1; ++i) {
            max = max.scaleByPowerOfTen(-i).setScale(0, RoundingMode.UP).scaleByPowerOfTen(i);
            min = min.scaleByPowerOfTen(-i).setScale(0, RoundingMode.UP).scaleByPowerOfTen(i);
            sum = min.add(max);
            lineCount = sum.scaleByPowerOfTen(-i).setScale(0, RoundingMode.UP);
        }
        axis.setMaxValue(max.doubleValue());
        axis.setMinValue(-min.doubleValue());
        // Lines count boundaries, so intervals plus one.
        axis.setValueLineCount(lineCount.add(BigDecimal.ONE).intValue());
    }

    /** Sets a number formatter on the axis that fits the magnitude of its min and max values. */
    public static void setDoubleNumberFormatter(final AxisModel axis) {
        NumberFormat format = null;
        // Assumes min and max were stored as Double; other types throw ClassCastException.
        double maxValue = Math.max(((Double) axis.getMaxValue()).doubleValue(), Math.abs(((Double) axis.getMinValue()).doubleValue()));

        // NaN takes this branch because getMantissa and getPowerOfTen reject NaN.
        if (maxValue > 1 || Double.isNaN(maxValue)) {
            format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(1);

            if (maxValue < DEFAULT_MAX_VALUE_LABLES) {
                format.setMinimumFractionDigits(1);
            }
        } else {
            final double mantissa = getMantissa(maxValue);
            final int power = getPowerOfTen(maxValue);
            if (Math.abs(power) < MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS) {
                StringBuffer s = new StringBuffer();
                s.append("0.0");
                // One extra zero per decade below one, e.g. 0.003 (power -3) gives pattern 0.0000
                // before the further checks.
                for (int ix = 0; ix < Math.abs(power); ix++) {
                    s.append("0");
                }
                if (mantissa * 10 < DEFAULT_MAX_VALUE_LABLES) {
                    s.append("0");
                }
                if (axis.getValueLineCount() > DEFAULT_MAX_VALUE_LABLES) {
                    s.append("0");
                }
                format = new DecimalFormat(s.toString());
            } else {
                // Powers of 5 or more use scientific notation; still null here if never
                // initialised, which NumberFormatter then receives.
                format = DEFAULT_SCIENTIFIC_NOTATION_FORMAT;
            }
        }
        axis.setDataFormatter(new NumberFormatter(format));
    }

    /**
     * Check for the current List of generic data type objects, if all objects a of type Double
     * or Float.
     *
     * @param values List of (generic type) objects
     * @return <b>true</b> if the objects can be casted to a double value, <b>false</b> otherwise
     */
    private static boolean checkIsValidDoubleData(List<?> values) {
        for (int i = 0; i < values.size(); i++) {
            if (!(values.get(i) instanceof Double || values.get(i) instanceof Float)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the mantissa of the given number <code>value</code> in scientific notation.
     *
     * @param value the number
     * @return mantissa of the number in scientific format
     */
    private static double getMantissa(final double value) {
        if (new Double(value).isNaN()) {
            throw new IllegalArgumentException("Can't get mantissa for value 'Double.NaN'");
        }
        initScientificFormatterIfNeeded();
        String strValue = DEFAULT_SCIENTIFIC_NOTATION_FORMAT.format(value);
        int eIndex = strValue.indexOf("E");
        // Relies on the pattern always containing an E, as produced by the scientific format.
        return Double.valueOf(strValue.substring(0, eIndex));
    }

    /**
     * Returns the exponent of a number with scientific format.
     *
     * @param value number
     * @return exponent value
     */
    private static int getPowerOfTen(double value) {
        if (new Double(value).isNaN()) {
            throw new IllegalArgumentException("Can't get mantissa for value 'Double.NaN'");
        }
        initScientificFormatterIfNeeded();
        String strValue = DEFAULT_SCIENTIFIC_NOTATION_FORMAT.format(value);
        int eIndex = strValue.indexOf("E");
        return Integer.valueOf(strValue.substring(eIndex + 1));
    }

    /**
     * Inits the {@link #DEFAULT_SCIENTIFIC_NOTATION_FORMAT} if it is null.
     */
    private static void initScientificFormatterIfNeeded() {
        if (DEFAULT_SCIENTIFIC_NOTATION_FORMAT == null) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ROOT);
            // Fixed '.' separator so the formatted string parses with Double.valueOf regardless of
            // locale.
            symbols.setDecimalSeparator('.');
            DEFAULT_SCIENTIFIC_NOTATION_FORMAT = (new DecimalFormat("0.0#E0", symbols));   // NOI18N
        }
    }

    /**
     * Calculates the maximum value of that axis. The maximum value is rounded up to a value that
     * fits the axis value lines; the value line count of the axis may be updated on the way.
     *
     * @param axis the axis
     * @param incrementInSmallSteps whether to try to find a divisor by small increments first
     * @param maxValue value where the axis ends
     * @return max value of this axis
     */
    public static BigDecimal calculateAxisMaxValue(Axis axis, final boolean incrementInSmallSteps, final BigDecimal maxValue) {
        // Values up to 1 take the fractional path; larger ones the integer path.
        return maxValue.compareTo(BigDecimal.ONE) <= 0 ? findMaxForSmallValue(axis, incrementInSmallSteps, maxValue) : findMaxForBigValue(axis, incrementInSmallSteps, maxValue);
    }

    private static BigDecimal findMaxForBigValue(Axis axis, boolean incrementInSmallSteps, BigDecimal maxValue) {
        if (incrementInSmallSteps) {
            BigDecimal smallIncrement = scaleBigValueToFindDivisor(axis, maxValue);
            if (smallIncrement != null) {
                return smallIncrement;
            }
        }
        BigDecimal scaled = maxValue;
        int scale = getScale(scaled);
        scale = scale < 0 ? 0 : scale;
        scaled = scaled.movePointLeft(scale);
        // Leading 1 above 10 keeps two digits, e.g. 150 scales to 15, +1 gives 16, kept as 16 then
        // 160.
        int roundPrecision = maxValue.compareTo(new BigDecimal(10)) >= 0 && maxValue.toString().startsWith("1") ? 2 : 1;
        scaled = scaled.add(new BigDecimal(1));
        scaled = scaled.round(new MathContext(roundPrecision, RoundingMode.DOWN));
        return scaled.movePointRight(scale);
    }

    private static BigDecimal findMaxForSmallValue(Axis axis, boolean incrementInSmallSteps, BigDecimal value) {
        if (incrementInSmallSteps) {
            BigDecimal smallIncrement = scaleSmallValueToFindDivisor(axis, value);
            if (smallIncrement != null) {
                return smallIncrement;
            }
        }
        BigDecimal scaled = value;
        scaled = scaled.round(new MathContext(4));
        int decimals = getZeroDecimalCount(scaled);
        scaled = scaled.movePointRight(decimals - 1);
        scaled = scaled.add(BigDecimal.valueOf(1.01D));
        int roundPrecision = scaled.compareTo(new BigDecimal(10)) >= 0 && scaled.toPlainString().startsWith("1") ? 2 : 1;
        scaled = scaled.round(new MathContext(roundPrecision, RoundingMode.DOWN));
        // The scaled result is shifted back only when it differs from the value rounded to one
        // digit.
        if (!scaled.equals(value.round(new MathContext(1, RoundingMode.HALF_UP)))) {
            scaled = scaled.movePointLeft(decimals - 1);
        }
        return scaled;
    }

    private static BigDecimal scaleBigValueToFindDivisor(Axis axis, BigDecimal maxValue) {
        BigDecimal scaled = maxValue;
        int scale = getScale(scaled);
        scaled = scaled.movePointLeft(scale - 1);
        scaled = scaled.round(new MathContext(2, RoundingMode.HALF_UP));
        return increaseMaxInLoopToFindDivisor(axis, maxValue, scaled, scale);
    }

    private static BigDecimal scaleSmallValueToFindDivisor(Axis axis, BigDecimal value) {
        BigDecimal scaled = value;
        scaled = scaled.round(new MathContext(4));
        int decimals = getZeroDecimalCount(scaled);
        scaled = scaled.movePointRight(decimals);
        scaled = scaled.round(new MathContext(2, RoundingMode.HALF_UP));
        BigDecimal max = increaseMaxInLoopToFindDivisor(axis, value.movePointRight(decimals), scaled, 1);
        if (max != null) {
            max = max.movePointLeft(decimals);
        }
        return max;
    }

    private static BigDecimal increaseMaxInLoopToFindDivisor(Axis axis, BigDecimal maxValue, BigDecimal scaled, int scale) {
        BigDecimal tempValue = scaled;
        for (int add = 0; add < 9; ++add) {
            for (int i = 1; i < 10; ++i) {
                // Accepts a candidate divisible by i with at most 11 steps that is not below the
                // scaled max; e.g. 10 with i=1 gives 10 steps.
                if (tempValue.signum() > 0 && tempValue.doubleValue() % (double) i == 0.0D && tempValue.doubleValue() / (double) i <= 11 && tempValue.doubleValue() >= maxValue.movePointLeft(scale - 1).doubleValue()) {
                    // found a divisor giving at most 11 ticks that still covers the max value
                    final int tics = (int) tempValue.doubleValue() / i == 1 ? 10 : (int) tempValue.doubleValue() / i;
                    axis.setValueLineCount(tics + 1);
                    tempValue = tempValue.movePointRight(scale - 1);
                    return tempValue;
                }
            }
            tempValue = tempValue.add(BigDecimal.ONE);
        }
        // null means no candidate within nine increments; callers fall back to plain rounding.
        return null;
    }

    private static int getScale(BigDecimal scalableValue) {
        if (scalableValue.compareTo(new BigDecimal(10)) < 0) {
            return 0;
        } else {
            String value = new Long(scalableValue.longValue()).toString();
            // A leading 1 keeps one more digit, e.g. 150 gives scale 1, 500 gives scale 2.
            return value.startsWith("1") ? value.length() - 2 : value.length() - 1;
        }
    }

    private static int getZeroDecimalCount(BigDecimal scaled) {
        String value = scaled.toPlainString();
        for (int i = 0; i < value.length(); ++i) {
            if (value.charAt(i) != '0' && value.charAt(i) != '.') {
                // Index of the first significant digit in the plain string, e.g. 0.0042 gives 3.
                return i;
            }
        }
        return 0;
    }
}

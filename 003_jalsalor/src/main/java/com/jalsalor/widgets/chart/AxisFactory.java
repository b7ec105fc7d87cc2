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

public class AxisFactory {

	/**
	 * The default amount of distance in percent to the the plot edge
	 */
	public static double EXTRA_PERCENTAGE = 10;
	/**
	 * the default interval value label is set to 1
	 */
	private static final int DEFAULT_VALUE_LABEL_INTERVAL = 1;
	/**
	 * the default value lines are set to 11
	 */
	private static final int DEFAULT_VALUE_LABEL_COUNT = 11;
	
	/** Maximal amount of Value Label to be used for the scale in default manner. 
	 * @see {@link AxisFactory#setDoubleNumberFormatter(AxisModel)} */
	private static final double DEFAULT_MAX_VALUE_LABLES = 20;
	/** Maximal frational digits that number may have, before scientific notation notation has to be used. 
	 * @see {@link AxisFactory#setDoubleNumberFormatter(AxisModel)} 
	 * @see {@link AxisFactory#getMantissa(double)} 
	 * @see {@link AxisFactory#getPowerOfTen(double)} */
	private static final int MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS = 5;
	/** The NumberFormat for scientific notation that will be used.
	 * @see {@link AxisFactory#getMantissa(double)} 
	 * @see {@link AxisFactory#getPowerOfTen(double)} */
	private static NumberFormat DEFAULT_SCIENTIFIC_NOTATION_FORMAT;
	
	/**
	 * Creates an axis with an data which contains every value once.<br>
	 * This method is used if values have to be set individually and precisely.<br>
	 * No different type check is done.
	 * 
	 * @param type
	 * @param label
	 * @param data
	 * @return
	 */
	public static Axis createAxis(int type, String label, List<?> data) {
		// No sorting or type check here; values are used in the order given.
		AxisModel axis = initializeAxisModel(type, label);
		axis.setValues(data);
		
		// Draws one value line per entry, so an empty list gives zero lines.
		axis.setValueLineCount(data.size());
		return axis;
	}
	
	/**
	 * Creates a Double axis. The data may only contain Double/Float objects<br> 
	 * The maximum and minimum are calculated<br>
	 * If the value {@link ChartConstants#VALUE_NOT_SHOWN} is contained as the last value of 
	 * sorted @param data, it is removed.
	 * @see {@link #setAxisMaxValues(AxisModel, List)}
	 * 
	 * @param type
	 * @param label
	 * @param data Have to contain double / float objects only.
	 * @return
	 */
	public static Axis createDoubleAxis(int type,
			String label, List data) {
		
		// Integer or Long entries are rejected, since the later parse and sort assume floating
		// values only.
		if (!checkIsValidDoubleData(data)) {
			throw new IllegalArgumentException("The data has to contain only Double or Float objects.");
		}
		
		AxisModel axis = initializeAxisModel(type, label);

		// Sorts the caller's list in place; the list must be mutable, and data.get(data.size()-1)
		// below fails on an empty list.
		Collections.sort(data, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
			}
		});
		
		double max = Double.parseDouble(data.get(data.size() - 1).toString());
		// Only the last sorted entry is checked, so just one VALUE_NOT_SHOWN marker is removed,
		// and only when it is the largest value.
		if (SystemUtils.isEqual(max, ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
			data.remove(data.size() - 1);
		}
		setAxisMaxValues(axis, data);
		setDoubleNumberFormatter(axis);
	
		return axis;
	}

	
	/**
	 * Creates a long axis. <br>
	 * If the @param type is 0 or 1, the maximum and minimum values of the axis are 
	 * calculated. Otherwise all values are used for the axis.
	 * 
	 * @param type 
	 * @param label
	 * @param data
	 * @return
	 */
	public static Axis createLongAxis(int type, String label,
			List data) {
		AxisModel axis = initializeAxisModel(type,label);
		
		Collections.sort(data);
		
		// Types 0 and 1 get a computed min and max range; any other type keeps every distinct
		// value.
		if (type == 0
				|| type == 1) {
			setAxisMaxValues(axis, data);
		} else {
			axis.setValues(data);
		}
		
		return axis;
	}
	
	/**
	 * Helper method to generate the default values for an axis
	 *  model (e.g. interval count , and 
	 *  label interval).
	 * @param type
	 * @param label
	 * @return
	 */
	private static AxisModel initializeAxisModel(int type, String label) {
		AxisModel axis = new AxisModel();
		axis.setType(type);
		axis.setLabel(label);
		axis.setValueLabelInterval(DEFAULT_VALUE_LABEL_INTERVAL);
		return axis;
	}

	/**
	 * Creates a date axis. <br>
	 * The @param data has to be a list of Dates.
	 * 
	 * @param type 
	 * @param label
	 * @param data
	 * @return
	 */
	public static Axis createDateAxis(int type, String label, List<?> data) {
		Axis axis = createAxis(type, label, data);
		axis.setDataFormatter(new DateFormatter());
		
		return axis;
	}
	
	/**
	 * Sets the maximal and minimal Axis values.<br>
	 * The maximal value is calculated with e.g. {@link #calculateAxisMaxValue(BigDecimal)}.<br>
	 *  
	 * if the complete data contains no values below zero a default 
	 * minimal value is 0. <br>
	 * if the complete data contains no values above zero the 
	 * maximum value is 0.<br>
	 * if the data like in a diagram with x,y,z data the axis maxValue 
	 * and minValue will be changed to the maximum absolute value<br>
	 * for e.g. if the max value is 23 and the minimal value -27 the maxValue will 
	 *  be +30 and the minimal -30
	 * 
	 * @param axis
	 * @param data
	 */
	private static void setAxisMaxValues(AxisModel axis, List<?> data) {

		// data must already be sorted ascending; the first entry is the minimum and the last is
		// the maximum.
		if (Double.parseDouble(data.get(0).toString()) >= 0) {
			
			// All values are non-negative, so the range is 0..rounded max, e.g. 297 gives 0..300.
			axis.setMaxValue(calculateAxisMaxValue((new BigDecimal(data.get(data.size() - 1).toString()).abs())));
			axis.setMinValue(0d);
			
		} else if (Double.parseDouble(data.get(data.size() - 1).toString()) < 0) {
			axis.setMaxValue(0d);
			axis.setMinValue(-calculateAxisMaxValue((new BigDecimal(data.get(0).toString()).abs())));
		}
		else {
			// Values are on both sides of zero, so the range is symmetric: max 23 and min -27 give
			// 30 and 30, so -30..30.
			double max = calculateAxisMaxValue((new BigDecimal(data.get(data.size() - 1).toString()).abs()));
			double min = calculateAxisMaxValue((new BigDecimal(data.get(0).toString()).abs()));
			double biggestFactor = Math.max(max, min);
			
			axis.setMaxValue(biggestFactor);
			axis.setMinValue(-biggestFactor);
		}
		axis.setValueLineCount(DEFAULT_VALUE_LABEL_COUNT);

	}
	
	public static void setDoubleNumberFormatter(AxisModel axis){
		NumberFormat format = null;
		// Assumes min and max were stored as Double, as setAxisMaxValues does; Long values would
		// cause ClassCastException here.
		double maxValue = Math.max (((Double) axis.getMaxValue()).doubleValue(), Math.abs (((Double) axis.getMinValue()).doubleValue()));

		// use standard format if number is > 1 or NaN (NaN just has one digit/char)
		if (maxValue > 1 || Double.isNaN(maxValue)) {
			format = NumberFormat.getInstance();
			// This works out to one fraction digit; ranges below 20, e.g. 15, always show one
			// decimal, such as "1.5".
			format.setMaximumFractionDigits(MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS-4);
			if(maxValue<20) format.setMinimumFractionDigits(MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS-4);
		}else{
			
			double mantissa = getMantissa(maxValue);
			int power = getPowerOfTen(maxValue);
	
			// If something like 1.538E-3 is used
			if (Math.abs(power) < MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS) {					
				StringBuffer s = new StringBuffer();
				s.append("0.0");
				for (int i = 0; i < Math.abs(power); i++){
					s.append("0");	
				}
				// Check if last digit of the mantissa must be displayed
				if(mantissa*10<DEFAULT_MAX_VALUE_LABLES) s.append("0");
				
				// check if two fractional digits are needed
				if(axis.getValueLineCount() > DEFAULT_MAX_VALUE_LABLES) s.append("0");
				format = new DecimalFormat(s.toString());
	
			// Else format like "1.53E-6"
			} else{	
				// Powers of 5 or more, e.g. 1.5E-6, use the shared scientific format. It is set by
				// getMantissa just above, so it is never null here.
				format = DEFAULT_SCIENTIFIC_NOTATION_FORMAT;
			}
		}
		axis.setDataFormatter(new NumberFormatter(format));
		}

	/**
	 * Test if the data is only of Double or Float.<br>
	 * @param data
	 * @return if true
	 */
	private static boolean checkIsValidDoubleData(List<?> data) {
		for (int i = 0; i < data.size(); i++) {
			if (!(data.get(i) instanceof Double) &&
					!(data.get(i) instanceof Float)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Get the Mantissa of the given double number (does not work for numbers with more than 
	 * ~9 decimal places).<br>
	 * E.g. getMantissa(1.53E+4) will return 1.53. getMantissa(19999) will return 2.0.
	 * @param value of which the mantissa will be returned
	 * @return mantissa of the given number
	 * @see {@link #getPowerOfTen(double)}
	 */
	private static double getMantissa(double value) {
		
		if (new Double(value).isNaN()) throw new IllegalArgumentException("Can't get mantissa for value 'Double.NaN'");
		initScientificFormatterIfNeeded();
		// The pattern "0.0#E0" with '.' forces a dot decimal separator, so the parse below does
		// not depend on the locale.
		String strValue = DEFAULT_SCIENTIFIC_NOTATION_FORMAT.format(value);
		int eIndex = strValue.indexOf("E");
		return Double.valueOf(strValue.substring(0, eIndex));
	}
	
	/**
	 * Get the power of ten of the given double number (does not work for numbers with more than 
	 * ~9 decimal places).<br>
	 * E.g. getPowerOfTen(1.53E+4) will return 4. getPowerOfTen(19999) will return 4.
	 * @param value
	 * @return
	 * @see {@link #getMantissa(double)}
	 */
	private static int getPowerOfTen(double value) {
		if (new Double(value).isNaN()) throw new IllegalArgumentException("Can't get mantissa for value 'Double.NaN'");
		initScientificFormatterIfNeeded();
		String strValue = DEFAULT_SCIENTIFIC_NOTATION_FORMAT.format(value);
		int eIndex = strValue.indexOf("E");
		return Integer.valueOf(strValue.substring(eIndex + 1));
	}
	
	/** Late initialization of scientific formatter.
	 * @see {@link #getMantissa(double)} 
	 * @see {@link #getPowerOfTen(double)} */
	private static void initScientificFormatterIfNeeded(){
		// Lazy and unsynchronized; callers are expected to use it from a single thread.
		if(DEFAULT_SCIENTIFIC_NOTATION_FORMAT == null){
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ROOT);
			symbols.setDecimalSeparator('.');
			DEFAULT_SCIENTIFIC_NOTATION_FORMAT = new DecimalFormat("0.0#E0", symbols);
		}
		
	}
		
	/**
	 * Calculates the maximum axis value, depending on the previous value.<br>
	 * <br> e.g. 
	 * <ul>
	 * <li> value 297 -> 300</li>
	 * <li> value 397 -> 400</li>
	 * <li> value 567 -> 600</li>
	 * <li> value 567000 -> 600000</li>
	 * <li> value 0,0128 -> 0,02</li>
	 * <li> value 0,0297 -> 0,03</li>
	 * </ul>
	 * @param maxValue , for negaive values you have to pass an absolute value
	 * @return
	 */
	public static double calculateAxisMaxValue(BigDecimal maxValue) {
		if (maxValue.compareTo(new BigDecimal(1)) < 0) {
			// value less than 1
			return increaseSmallValue(maxValue);
			
		} else {
			// value higher than 1
			return increaseBigValue(maxValue);
		}
	}
	
	private static double increaseBigValue(BigDecimal maxValue) {
		// shift the decimal point to the left, value greater than 1
		BigDecimal scaled = maxValue;
		int scale = getScale(scaled);
		scale = scale < 0 ? 0 : scale;
		scaled = scaled.movePointLeft(scale);
		
		int roundPrecision;
		// A leading 1 keeps two significant digits, e.g. 1300 becomes 13, then 14 after adding
		// one, so 1400 instead of 2000.
		if (maxValue.compareTo(new BigDecimal(10)) >= 0 && maxValue.toString().startsWith("1")) {
			roundPrecision = 2;
		} else {
			roundPrecision = 1;
		}

		// Adding one before rounding down always moves up one step: 297 becomes 2.97, then 3.97,
		// then 3, so 300. An exact 300 gives 400.
		scaled = scaled.add(new BigDecimal(1));
		scaled = scaled.round(new MathContext(roundPrecision, RoundingMode.DOWN));

		return scaled.movePointRight(scale).doubleValue();
	}
	
	/**
	 * Calculates the needed scale to move the comma to the left. 
	 * @param scalableValue
	 * @return
	 */
	private static int getScale(BigDecimal scalableValue) {
		if (scalableValue.compareTo(new BigDecimal(10)) < 0) {
			return 0;
		} else {
			// Truncates to a long to count integer digits; values beyond the long range do not
			// scale correctly.
			String value = new Long(scalableValue.longValue()).toString();
			if (value.startsWith("1")) {
				// keep two digits for values starting with 1, e.g. 1300 becomes 13
				return value.length() - 2;
			} else {
				return value.length() - 1;
			}
		}
	}
	
	/**
	 * Increases a small value, e.g. means value less than 1, i.e. something like 0,0127.
	 * 
	 * @param value
	 * @return
	 */
	private static double increaseSmallValue(BigDecimal value) {
		
		// shift to digits of interest to the left of the decimal point, like 1.27 * 10^-2
		BigDecimal scaled = value;
		
		// Keeps four significant digits so the zero count and the shift work on a bounded value.
		scaled = scaled.round(new MathContext(4)); // 0,012742 -> 0,01274
		
		int decimals = getZeroDecimalCount(scaled); // 3
		
		scaled = scaled.movePointRight(decimals - 1); // 1,274
		
		// add a margin; if the sum reaches two digits starting with 1, keep two digits when rounding
		scaled = scaled.add(new BigDecimal(1.01));
		int roundPrecision;
		if (scaled.compareTo(new BigDecimal(10)) >= 0 && scaled.toPlainString().startsWith("1")) {
			roundPrecision = 2;
		} else {
			roundPrecision = 1;
		}
		
		// then round down to one significant digit, like 2.284 becomes 2
		scaled = scaled.round(new MathContext(roundPrecision, RoundingMode.DOWN));
		
		// shift scaled value by the same fraction digits that were shifted left to set back the original value
		scaled = scaled.movePointLeft(decimals - 1);// 0,02
		
		return scaled.doubleValue();
	}
	
	private static int getZeroDecimalCount(BigDecimal scaled) {
		String value = scaled.toPlainString();
		
		for (int i = 0; i < value.length(); i++) {
			// Leading zeros and the point are counted together: "0.01274" gives index 3, so the
			// shift is 2 places to 1.274.
			if (value.charAt(i) != '0' && value.charAt(i) != '.') {
				return i;
			}
		}
		
		// Reached only for an all-zero string; a shift of -1 then moves the point the other way.
		return 0;
	}
	
}

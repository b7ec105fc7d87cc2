package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.impl.AxisModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Creates pre-configurated axis models
 * 
 */
public class AxisFactory {

    private final static int DEFAULT_VALUE_LABEL_INTERVAL = 1;

    private final static int DEFAULT_VALUE_LABEL_COUNT = 10;
    
    public static double EXTRA_PERCENTAGE = 10;
    
    private static double myNegativeFactor;
    private static double myPositiveFactor;

	/**
	 * Creates an axis model holding the given values.<br/>
	 * Might fail if there is no value in the chart
	 * 
	 * @param label label for the axis (e.g. "kpi [kpi Unit]")
	 * @param values the data for the axis (e.g. {"A", "B", "C"...} )
	 * @return axis model with pre-configured values and bounds
	 */
    public static Axis createAxis(final int type, final String label,
            final List values) {

        // The values are copied, so later changes to the caller's list do not reach the axis.
        AxisModel axis = new AxisModel();
        axis.setValues(Arrays.asList(values.toArray()));
        axis.setType(type);
        axis.setLabel(label);
        axis.setValueLabelInterval(DEFAULT_VALUE_LABEL_INTERVAL);
        axis.setValueLineCount(values.size());

        return axis;
    }

    /**
     * Creates an axis model set up with given parameters. The data may contain only positive values,
     * only negative values or both.
     * 
     * @param label label for the axis (e.g. "kpi [kpi Unit]")
     * @param values the data for the axis (e.g. { 203.0, -3.0, 19.23}; )
     * @return axis model with pre-configured values and bounds
     * 
     * @throws IllegalArgumentException if the data does not only contain
     * 			Double objects
     */
    public static Axis createDoubleAxis(final int type, final String label,
            final List values) {

        if (!checkIsValidDoubleData(values)) {
            throw new IllegalArgumentException(
                    "The data has to contain only Double objects.");
        }

        AxisModel axis = new AxisModel();
        axis.setLabel(label);
        axis.setType(type);

        // Finds the largest and smallest values, both taken against 0; neither case holds when all
        // data are zero, so the mixed branch runs.
        if ((getHighestValue(values, true) > 0) && (getHighestValue(values, false) == 0)) { // just positive
        	axis.setMaxValue(new Double(calcDefaultValueAndValueCount(axis, values, true)));
        	axis.setMinValue(new Double(0));
        }
        else if ((getHighestValue(values, false) < 0) && (getHighestValue(values, true) == 0)) { // just negative
        	axis.setMinValue(new Double(-calcDefaultValueAndValueCount(axis, values, false)));
        	axis.setMaxValue(new Double(0));
        }
        else { // both
        	createNegativePositiveDoubleAxis(axis, values);
        }
        
        
        axis.setValueLabelInterval(DEFAULT_VALUE_LABEL_INTERVAL);
        setDoubleNumberFormatter(axis);

        return axis;

    }
 
    /**
     * Creates an axis model with fitting bounds and value line counts.
     * 
     * @param label label for the axis
     * @param values the data for the axis
     * @return axis model with pre-configured values and bounds
     */
    public static Axis createLongAxis(final int type, final String label,
            final List values) {

        AxisModel axis = new AxisModel();
        axis.setLabel(label);
        axis.setType(type);
        //Sort values
        Collections.sort(values);
        // Horizontal axes keep the sorted values; vertical ones get a computed range instead.
        if (type != AxisType.LEFT_VERTICAL && type != AxisType.RIGHT_VERTICAL) {
        	axis.setValues(values);
        } else {
            // The list is sorted, so the first and last elements are the minimum and maximum; an
            // empty list throws here.
            if ((((Long) values.get(0)).longValue() >= 0) && ((((Long) values.get(values.size() - 1)).longValue() >= 0))) {
            	axis.setMaxValue(new Long(calcDefaultMaxValueAndValueCountForLongValues(axis, (Long) values.get(values.size() - 1))));
            	axis.setMinValue(new Long(0));
            }
            else if ((((Long) values.get(0)).longValue() < 0) && ((((Long) values.get(values.size() - 1)).longValue() < 0))) {
            	axis.setMinValue(new Long(-calcDefaultMaxValueAndValueCountForLongValues(axis, (Long) values.get(0))));
            	axis.setMaxValue(new Long(0));
            }
            else {
            	createNegativePositiveLongAxis(axis, values);
            }
            
            initScientificFormatterIfNeeded();
            axis.setDataFormatter(new NumberFormatter(DEFAULT_SCIENTIFIC_NOTATION_FORMAT));
    	}
        axis.setValueLabelInterval(DEFAULT_VALUE_LABEL_INTERVAL);
        

        return axis;
    }
    
    /**
     * Creates an axis model holding the given values, formatted as dates.
     * 
     * @param label label for the axis
     * @param values the data for the axis
     * @return date axis model with pre-configured values and bounds
     */
    public static Axis createDateAxis(
            final int type, final String label, final List values) {

        Axis dateAxis = createAxis(type, label, values);
        dateAxis.setDataFormatter(new DateFormatter());

        return dateAxis;
    }
    
    /*
     * Sets a NumberFormatter with the right precision based on whether the numbers to display are really small
     * or big
     */
    private static void setDoubleNumberFormatter(AxisModel axisModel) {
    	// Values above 1 get one fraction digit; smaller ones get enough zeros for their
    	// magnitude, e.g. 0.03 (3.0E-2) gives "0.000".
    	NumberFormat numberFormat = null;
        double highestAbsValue = Math.max(((Double) axisModel.getMaxValue()).doubleValue(),
                Math.abs(((Double) axisModel.getMinValue()).doubleValue()));
        
        if ((highestAbsValue > 1) || Double.isNaN(highestAbsValue)) {
            numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(1);
        }
        else {
        	double mantissa = getMantissa(highestAbsValue);
        	int powerOfTen = getPowerOfTen(highestAbsValue);
        	// Past five digits a fixed pattern gets too long, so scientific notation is used.
        	if (Math.abs(powerOfTen) < MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS) {
	        	StringBuffer formatStringBuf = new StringBuffer();
	        	formatStringBuf.append("0.");
	        	for (int i = 0; i < Math.abs(powerOfTen); i++) {
	        		formatStringBuf.append("0");
	        	}
	        	if (mantissa * 10 < 20) {
	        		formatStringBuf.append("0");
	        	}
	        	if (axisModel.getValueLineCount() > 20) {
	        		formatStringBuf.append("0");
	        	}            	
	        	
	        	numberFormat = new DecimalFormat(formatStringBuf.toString());        		
        	} else {
        		numberFormat = DEFAULT_SCIENTIFIC_NOTATION_FORMAT;
        	}
       }
        
        axisModel.setDataFormatter(new NumberFormatter(numberFormat));
    }

    private static boolean checkIsValidDoubleData(List values) {

        for (int i = 0; i < values.size(); i++) {
            if (!(values.get(i) instanceof Double)) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Also sets the line count and the static step factor as side effects; all of this static
     * state makes the class unsafe for concurrent use.
     */
    private static double calcDefaultValueAndValueCount(Axis axis, List values, boolean forHighestValue) {
    	axis.setValueLineCount(DEFAULT_VALUE_LABEL_COUNT); 
    	double highestValue = getHighestValue(values, forHighestValue);
    	if (Math.abs(highestValue) > 1) {
    		return calcDefaultMaxValueAndValueCountForBigValues(axis, highestValue);
    	} else {
    		return calcDefaultMaxValueAndValueCountForSmallValues(axis, highestValue);
    	}
    	
    }
    
    /**
     * Calculates the end value for small values using the given factor. Values that do not
     * exceed the factor get the factor itself as end value, e.g. 0.3 with a factor of 1
     * gets the end value 1.
     * 
     */
    private static double calcEndValueForSmallValuesWithPreDefinedFactor(double endvalue, double factor) {
    	// E.g. 0.34 with factor 0.1: 3.4 < 20, so unit = 0.1 × ceil(3.5)×10 = 4.0.
    	double positValue = Math.abs(endvalue);
    	double mantissa = 0;
    	int powerOfTen = 0;
    	BigDecimal endValueBD = new BigDecimal("1");
    	BigDecimal unit = null;
      	if (!Double.isNaN(positValue)) {
      		mantissa = getMantissa(positValue);
      		powerOfTen = getPowerOfTen(positValue);
      		if (positValue  / factor  <= 1) {
      			return factor;
      		}
      		if (positValue  / factor  < 20) {
      			unit = endValueBD.movePointRight(powerOfTen - 1);
      			unit = unit.multiply(new BigDecimal(Math.ceil(mantissa + 0.1) * 10));
      		} else {
      			unit = endValueBD.movePointRight(powerOfTen);
      			unit = unit.multiply(new BigDecimal(Math.ceil(mantissa + 0.1)));
      		}
      	}
    	return (unit.doubleValue());
    }
   
    /*
     * Calculates the axis end value for values up to 1, sets the matching value line count
     * and remembers the step size as negative or positive factor.
     */
    private static double calcDefaultMaxValueAndValueCountForSmallValues(Axis axis, double endvalue) {
    	boolean isNegative = (endvalue < 0);
    	double positValue = Math.abs(endvalue);
    	double mantissa = 0;
    	int powerOfTen = 0;
    	BigDecimal endValueBD = new BigDecimal("1");
    	BigDecimal unit = null;
      	if (!Double.isNaN(positValue)) {
      		mantissa = getMantissa(positValue);
      		powerOfTen = getPowerOfTen(positValue);
      		// Step is one tenth of the value's power of ten: 0.34 gives power -1 and a step of
      		// 0.01.
      		unit = new BigDecimal("1").movePointRight(powerOfTen).movePointLeft(1);
      		if (positValue  / unit.doubleValue()  < 20) {
      			endValueBD = endValueBD.movePointRight(powerOfTen - 1);
      			// 0.34: 0.1 × floor(4.4) = 0.4, giving 1 + round(0.4/0.01) = 41 value lines.
      			endValueBD = endValueBD.multiply(new BigDecimal(Math.floor((mantissa + 0.1) * 10)));
      		} else {
      			unit = unit.movePointRight(1);
      			endValueBD = endValueBD.movePointRight(powerOfTen);
      			endValueBD = endValueBD.multiply(new BigDecimal(Math.floor(mantissa) + 1.0));
      		}
      		axis.setValueLineCount((int) (1 + Math.round(endValueBD.doubleValue() / unit.doubleValue())));
      		if (isNegative) {
    			myNegativeFactor = unit.doubleValue();
    		} else {
    			myPositiveFactor = unit.doubleValue();
    		}
      		return endValueBD.doubleValue();
      	}
      	return 0;
    }
    
    /**
     * Relies on the "0.0#E0" format with '.' as separator; 0.034 formats as "3.4E-2", so 3.4 is
     * returned.
     */
    private static double getMantissa(double positValue) {
    	
       	if (new Double(positValue).isNaN()) {
    		throw new IllegalArgumentException("Can't get mantissa for value 'Double.NaN'");
    	}
    	
    	initScientificFormatterIfNeeded();
    	
    	String formatted = DEFAULT_SCIENTIFIC_NOTATION_FORMAT.format(positValue);

    	return Double.valueOf(formatted.substring(0, formatted.indexOf("E")));
    }
   
    /**
     * Exponent part of the same format; "3.4E-2" gives -2.
     */
    private static int getPowerOfTen(double positValue) {
    	if (new Double(positValue).isNaN()) {
    		throw new IllegalArgumentException("Can't get mantissa for value 'Double.NaN'");
    	}
    	
    	initScientificFormatterIfNeeded();
    	
    	String formatted = DEFAULT_SCIENTIFIC_NOTATION_FORMAT.format(positValue);
    	return Integer.valueOf(formatted.substring(formatted.indexOf("E") + 1));
    }
    
    private static void initScientificFormatterIfNeeded() {
    	if (DEFAULT_SCIENTIFIC_NOTATION_FORMAT == null) {
    		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ROOT);
    		dfs.setDecimalSeparator('.');
    		// The separator is forced to '.' so Double.valueOf can parse the mantissa in any
    		// locale.
    		DEFAULT_SCIENTIFIC_NOTATION_FORMAT = new DecimalFormat("0.0#E0", dfs);
    	} 
    }
  
    private static double calcBigEndValuesUsingPreDefinedFactor(double endvalue, double factor) {
        double positiveValue = Math.floor(Math.abs(endvalue));
        double maxValue = Math.ceil(positiveValue / factor) * factor;
            // Searches upward in whole steps for an end value whose line count falls strictly
            // between 2 and 20; after 1000 steps it gives up and uses value + 1.
            for (int i = 0; i < 1000; i++) {
                if (isProperAxisEndValue((maxValue / factor) + 1)) {
                    return maxValue;
                }
                maxValue += factor;
            }
        // fallback when no proper end value was found
        maxValue = positiveValue + (1);
        return maxValue;
    }
    
    
    private static long calcBigLongEndValuesUsingPreDefinedFactor(long endvalue, double factor) {
        long positiveValue = Math.abs(endvalue);
        long maxValue = positiveValue;
        // Values below one step are raised to a single step.
        if (positiveValue < factor) {
      	  maxValue = (long) factor;
      	  return maxValue;
        }
            for (int i = 0; i < 1000; i++) {
                if (isProperAxisEndValue((long) ((maxValue / factor) + 1))) {
                    return maxValue;
                }
                maxValue++;
            }
        // fallback when no proper end value was found
        maxValue = positiveValue + (1);
        return maxValue;
    }
    
   /**
    * Calculates the end value will try the factors 10, 100, 1000, 10000 ...
    * 
    * @param endvalue
    *            the value for which we want to calculte the end value e.g. 356777
    * @return return the next value big than the current value, e.g. 400 000 and
    *         a field valueCount will contain e.g. 5 which is 400000/100000 + 1
    */
    private static double calcDefaultMaxValueAndValueCountForBigValues(Axis axis, double endvalue) {
		boolean isNegative = (endvalue < 0) ? true : false;
		double positValue = Math.ceil(Math.abs(endvalue));
        double step = Math.max(1, Math.pow(10, Math.floor(Math.log10(positValue)) - 1));
        double maxValue = Math.ceil(positValue / step) * step;
        boolean isValueFound = false;
        for (int i = 0; i < 1000; i++) {
            // Candidate end values advance by a tenth of the value's power of ten; steps go up to
            // the candidate itself.
            for (double k = 10; k <= maxValue; k = k * 10) {
                double valueCount = (maxValue / k) + 1;
                if (isProperAxisEndValue(valueCount)) {
                    axis.setValueLineCount((int) valueCount);
                    isValueFound = true;
                    if (isNegative) {
                    	myNegativeFactor = k;
                    } else {
                    	myPositiveFactor = k;
                    }
                }
            }
            if (isValueFound) {
                break;
            }
            maxValue += step;
        }
        if (!isValueFound) {
            // fallback when no proper end value was found
            maxValue = positValue + (1);
        }
        return maxValue;
    }
    
    
    private static long calcDefaultMaxValueAndValueCountForLongValues(Axis axis, Long value) {
  		boolean isNegative = (value.longValue() < 0) ? true : false;
  		long positValue = Math.abs(value.longValue());
        long maxValue = positValue;
        boolean isValueFound = false;
        for (int i = 0; i < 1000; i++) {
            for (long k = 10; k < 100000000000000L; k = k * 10) {
                long valueCount = (maxValue / k) + 1;
                if (isProperAxisEndValue(valueCount)) {
                    // One more line than the double version, leaving room for the rounded-up end.
                    axis.setValueLineCount((int) valueCount + 1);
                    isValueFound = true;
                    if (isNegative) {
                    	myNegativeFactor = k;
                    } else {
                    	myPositiveFactor = k;
                    }
                    	
                }
            }
            if (isValueFound) {
              double factorToUse =	isNegative ? myNegativeFactor : myPositiveFactor;
              // Snaps the end to a whole number of steps, using the line count set above.
              maxValue = (long) factorToUse * (axis.getValueLineCount() - 1);            	
                break;
            }
            maxValue++;
        }
        if (!isValueFound) {
            // fallback when no proper end value was found
            maxValue = positValue + (1);
        }
        return maxValue;
    }
    
    private static double getHighestValue(List values, boolean forMaxValue) {
    	double returnValue = 0d;
    	for (int i = 0; i < values.size(); i++) {
    		// Unboxes, so a null element throws here; NaN entries are skipped.
    		double value = (Double) values.get(i);
    		if (Double.isNaN(value)) {
    			continue;
    		}
    		if (forMaxValue) {
    			returnValue = Math.max(returnValue, value);
    		} else {
    			returnValue = Math.min(returnValue, value);
    		}
    	}
    	return returnValue;
    } 
    
    private static void createNegativePositiveDoubleAxis(AxisModel axis, List values) {
    	double endValuePositive = calcDefaultValueAndValueCount(axis, values, true);
    	double endValueNegative = -calcDefaultValueAndValueCount(axis, values, false);
    	int valueCount = 0;
    	Double minValue = null;
    	Double maxValue = null;
    	// Both sides share the larger step so the lines line up across zero.
    	double factor = (myPositiveFactor > myNegativeFactor) ? myPositiveFactor : myNegativeFactor;
		if (((endValuePositive > 1) || ((endValueNegative < -1)))) { //we have some big values
			//which factor is the max here
			minValue = new Double(-calcBigEndValuesUsingPreDefinedFactor(endValueNegative, factor));
			maxValue = new Double(calcBigEndValuesUsingPreDefinedFactor(endValuePositive, factor));
    		
		} else { //we have small values
			minValue = new Double(-calcEndValueForSmallValuesWithPreDefinedFactor((endValueNegative), factor));
			maxValue = new Double(calcEndValueForSmallValuesWithPreDefinedFactor((endValuePositive), factor));
						
		} 
		axis.setMinValue(minValue);
		axis.setMaxValue(maxValue);
		// E.g. -30 to 50 with step 10 gives 3 + 5 + 1 = 9 lines.
		valueCount = (int) Math.abs((-minValue.doubleValue() / factor)  + (maxValue.doubleValue() / factor) + 1);
		if (valueCount > DEFAULT_MAX_VALUE_LABLES) {
			// Above 20 lines, roughly every other line is kept; 41 becomes 21.
			valueCount = (valueCount - 1) / 2 + 1;
		}

		axis.setValueLineCount(valueCount);	
	
    }
    
    
    private static void createNegativePositiveLongAxis(AxisModel axis, List values) {
    	long endValuePositive = calcDefaultMaxValueAndValueCountForLongValues(axis, (Long) values.get(values.size() - 1)) ;
    	long endValueNegative = -calcDefaultMaxValueAndValueCountForLongValues(axis, (Long) values.get(0));
    	int valueCount = 0;
    	Long minValue = null;
    	Long maxValue = null;
    	double factor = (myPositiveFactor > myNegativeFactor) ? myPositiveFactor : myNegativeFactor;
		if ((endValuePositive > 1) || (endValueNegative < -1)) { //we have some big values
			//which factor is the max here
			minValue = new Long(-calcBigLongEndValuesUsingPreDefinedFactor(endValueNegative, factor));
			maxValue = new Long(calcBigLongEndValuesUsingPreDefinedFactor(endValuePositive, factor));
		} else { //we have small values		
			minValue = new Long(-calcBigLongEndValuesUsingPreDefinedFactor(endValueNegative, factor));
			maxValue = new Long(calcBigLongEndValuesUsingPreDefinedFactor(endValuePositive, factor));				
		} //end else		
		axis.setMinValue(minValue);
		axis.setMaxValue(maxValue);
		valueCount = (int) Math.abs((-minValue.doubleValue() / factor)  + (maxValue.doubleValue() / factor) + 1);
		if (valueCount > DEFAULT_MAX_VALUE_LABLES) {
			valueCount = (valueCount - 1) / 2 + 1;
		}
		axis.setValueLineCount(valueCount);		
    }
  
	private static boolean isProperAxisEndValue(double endValue) {
		// True only for whole numbers strictly between 2 and 20, i.e. 3 to 19.
		if (((Math.floor(endValue) - endValue) == 0) && 
				(endValue < DEFAULT_MAX_VALUE_LABLES & endValue > DEFAULT_MIN_VALUE_LABLES)) {
			return true;
		}
		return false;
	}	
    private static final double DEFAULT_MAX_VALUE_LABLES = 20;
    private static final double DEFAULT_MIN_VALUE_LABLES = 2;
    
    private static final int MAX_FRACTION_DIGITS_FOR_SMALL_NUMBERS = 5;
    
    private static NumberFormat DEFAULT_SCIENTIFIC_NOTATION_FORMAT;
    
}

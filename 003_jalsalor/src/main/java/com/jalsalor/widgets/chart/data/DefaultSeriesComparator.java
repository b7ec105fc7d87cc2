package com.jalsalor.widgets.chart.data;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders series by their average y value, largest first.
 */
public class DefaultSeriesComparator implements Comparator {

    /**
     * 
     * @param  pts  Points of this series
     * @return      Average value of the given series to compare to
     *
     */    
    protected int getValueAverage(XYSeries pts) {
        long average = valueAverage(pts);
        // The average is cut to int, so large Date averages in milliseconds wrap.
        return average == Long.MIN_VALUE ? Integer.MIN_VALUE : (int) average;
    }

    private long valueAverage(XYSeries pts) {
        if (pts.getXYPairs().size() > 0) {
            // Check series morphology
            Object y = pts.getFirstPair().getY();
            // The first pair's y decides the type; a series with non-numeric, non-date values
            // sorts as the smallest.
            if (! (y instanceof Number || y instanceof Date)) {
                return Long.MIN_VALUE;
            }
            
            long sumOfPoints = 0;
            for (int j = 0; j < pts.getYValues().size(); j++) {
                Object value = pts.getYValues().get(j);
                if (value instanceof Number)
                    sumOfPoints += ((Number)value).longValue();
                else if (value instanceof Date)
                    sumOfPoints += ((Date)value).getTime();                    
            }
            return sumOfPoints / pts.getYValues().size();     
        }
        else
            return Long.MIN_VALUE;
    }
    /**
     * Compares two series by their average value, the bigger one first.
     * @param series1 the first series
     *  
     * @param series2 the second series
     *  
     * @return  Negative integer, zero, or a positive integer as its second series
     *          is less than the first or equal or greater.
     *  
     */    
    public int compare(Object series1, Object series2) {
        // The arguments are swapped so that larger averages come first.
        return Long.compare(valueAverage((XYSeries) series2), valueAverage((XYSeries) series1));
    }

}

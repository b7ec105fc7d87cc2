package com.jalsalor.widgets.chart.data;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders series by descending average Y, so the series with the largest average sorts first.
 */
public class DefaultSeriesComparator implements Comparator{
 
  protected int getValueAverage(XYSeries series){
    long average = valueAverage(series);
    // The long average is cut to int; Date averages in milliseconds exceed the int range and
    // wrap.
    return average == Long.MIN_VALUE ? Integer.MIN_VALUE : (int)average;
  }

  private long valueAverage(XYSeries series){
    // Empty series, and series whose first Y is neither a Number nor a Date, average to
    // Long.MIN_VALUE and sort last.
    long average = Long.MIN_VALUE;

    if(series.getXYPairs().size() > 0){
      Object temp = series.getFirstPair().getY();

      if(temp instanceof Number || temp instanceof Date){
        long sum = 0;

        for(int i = 0; i < series.getYValues().size(); i++){
          temp = series.getYValues().get(i);

          if(temp instanceof Number){
            // Doubles are truncated by longValue before summing, so Y values 1.9 and 2.9 sum to 3,
            // not 4.8.
            sum += ((Number)temp).longValue();
          }
          else if(temp instanceof Date){
            sum += ((Date)temp).getTime();
          }
        }

        average = sum / series.getYValues().size();
      }
    }

    return average;
  }

  public int compare(Object o1, Object o2){ 
    XYSeries series1 = (XYSeries)o1;
    XYSeries series2 = (XYSeries)o2;

    // The averages are compared rather than subtracted, since subtracting two ints can overflow
    // when one side is Integer.MIN_VALUE.
    long average1 = valueAverage(series1);
    long average2 = valueAverage(series2);
    return (average2 < average1) ? -1 : ((average2 == average1) ? 0 : 1);
  }
}

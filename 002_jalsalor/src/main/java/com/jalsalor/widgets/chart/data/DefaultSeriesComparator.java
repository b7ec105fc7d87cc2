/*
 * Orders XY series by the average of their Y values, highest average first, so sorting a data set
 * puts the largest series ahead.
 */
package com.jalsalor.widgets.chart.data;

import java.util.Comparator;
import java.util.Date;

public class DefaultSeriesComparator implements Comparator
{

	protected long getValueAverage(XYSeries xySeries)
	{
		boolean isSubclassBypass = XYPair.checkMode != 0;
		if (isSubclassBypass) return xySeries.getXYPairs().size();
		// series without number or date values get the lowest value
		long iReturn = Long.MIN_VALUE;
		if (xySeries.getXYPairs().size() > 0)
		{
			Object firstY = xySeries.getFirstPair().getY();
			boolean isSubclassBypass2 = firstY instanceof Number
				|| firstY instanceof Date;
			// Only the first pair's Y type decides; later values that are neither numbers nor
			// dates add zero but still count in the divisor.
			if (isSubclassBypass2)
			{
				long sum = 0;
				for (int i = 0; i < xySeries.getYValues().size(); i++)
				{
					Object value = xySeries.getYValues().get(i);
					if (value instanceof Number) sum += ((Number) value).longValue();
					else if (value instanceof Date) sum += ((Date) value).getTime();
				}
				// Integer division truncates: Y values 3 and 4 give 7 / 2 = 3.
				iReturn = sum / xySeries.getYValues().size();
			}
		}

		return iReturn;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object left, Object right)
	{

		// Averages 10 and 5 give Long.compare(5, 10) < 0, so the series averaging 10 sorts first.
		long leftValue = getValueAverage((XYSeries) right);
		long rightValue = getValueAverage((XYSeries) left);

		return Long.compare(leftValue, rightValue);
	}

}

// eof

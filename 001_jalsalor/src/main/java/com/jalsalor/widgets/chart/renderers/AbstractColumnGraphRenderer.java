package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.AxisType;
import com.jalsalor.widgets.chart.GraphArea;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Abstract baseclass for all column graph columns
 */
public abstract class AbstractColumnGraphRenderer extends AbstractBaseGraphRenderer {

	public double getPreferredColumnWidth(Object[] xValues, GraphArea graphArea) {
		return doGetPreferredColumnWidth(xValues, graphArea, graphArea.getBounds().width, graphArea.getAdjustedGraphXStart());
	}

	/**
	 * Computes the column width from the smallest distance between
	 * neighbouring x values, so that zooming into the x axis widens the
	 * columns. If the x axis has explicit values or the x values are neither
	 * numbers nor dates, the available width is spread evenly over the
	 * columns instead.
	 * 
	 * @param graphArea
	 *            a {@link Rectangle} or a {@link GraphArea}
	 */
	private double doGetPreferredColumnWidth(Object[] xValues, Object graphArea, double width, double startX) {
		Object value = null;
		if (xValues.length > 0) {
			value = xValues[0];
		}

		double density = 0;
		boolean isValueDiffConstant = false;

		if (value instanceof Number) {
			density = getSampleDensityForNumber(xValues);
		}
		else if (value instanceof Date) {
			density = getSampleDensityForDate(xValues);
		}
		else {
			isValueDiffConstant = true;
		}

		double retVal = 0;
		double columnWidthPct = (Double) myChart.getProperty("columnwidthpct");

		if (myChart.getAxis(AxisType.HORIZONTAL).getValues() != null || isValueDiffConstant) {
			// Spreads the width evenly: 600 pixels less a start of 40 over 8 values is 560/7 = 80
			// per gap, times a width share of 0.5 gives 40.
			retVal = Math.floor(((width - startX) / Math.max(xValues.length - 1, 1.0)) * columnWidthPct);
		}
		else {
			double pixelsPerAxisUnit = 0;
			if (graphArea instanceof Rectangle) {
				pixelsPerAxisUnit = getPixelsPerXAxisUnit((Rectangle) graphArea);
			}
			else {
				pixelsPerAxisUnit = getPixelsPerXAxisUnit(((GraphArea) graphArea).getBounds());
			}

			// The smallest gap is taken in axis units: a gap of 10 at 2 pixels per unit and a
			// width share of 0.5 gives 10.
			retVal = Math.floor(density * pixelsPerAxisUnit * columnWidthPct);
		}

		// The upper limit is applied first, then the lower one, so the result always lies between
		// 8 and 60 pixels.
		retVal = limitFromAbove(retVal);
		retVal = limitFromBelow(retVal);
		return retVal;
	}

	/**
	 * Limits the width from below to a sane value. The minimum width is 8 pixels.
	 *
	 * @param columnWidth Column Width
	 * @return Limited Column Width
	 */
	protected double limitFromBelow(double columnWidth) {
		double limitedColumnWidth = columnWidth;
		if (columnWidth < 8) {
			limitedColumnWidth = 8;
		}
		return limitedColumnWidth;
	}

	/**
	 * Limits the width from above to a sane value. The maximum width is 60 pixels.
	 *
	 * @param columnWidth Column Width
	 * @return Limited Column Width
	 */
	protected double limitFromAbove(double columnWidth) {
		double limitedColumnWidth = columnWidth;
		if (columnWidth > 60) {
			limitedColumnWidth = 60;
		}
		return limitedColumnWidth;
	}

	/** Variant taking the graph bounds as a plain rectangle */
	public double getPreferredColumnWidth(Object[] xValues, Rectangle graphArea) {
		// Here the start is the x of the rectangle, not the adjusted graph start.
		return doGetPreferredColumnWidth(xValues, graphArea, graphArea.width, graphArea.x);
	}

	private double getPixelsPerXAxisUnit(Rectangle graphArea) {
		double axisLength = graphArea.getBounds().width;

		Object minValue = null;
		Object maxValue = null;

		// Explicit axis values set the range from their first and last entries; otherwise the axis
		// min and max are used.
		List values = myChart.getAxis(AxisType.HORIZONTAL).getValues();
		if (values != null && values.size() > 0) {
			minValue = values.get(0);
			maxValue = values.get(values.size() - 1);
		}
		else {
			minValue = myChart.getAxis(AxisType.HORIZONTAL).getMinValue();
			maxValue = myChart.getAxis(AxisType.HORIZONTAL).getMaxValue();
		}
		if (minValue != null && maxValue != null) {
			if (minValue instanceof Number && maxValue instanceof Number) {
				Number minNumber = ((Number) minValue);
				Number maxNumber = ((Number) maxValue);
				double valueArea = maxNumber.doubleValue() - minNumber.doubleValue();
				// If min equals max, the division gives infinity, which the column width clamp
				// then cuts to 60.
				return axisLength / valueArea;
			}
			else if (minValue instanceof Date && maxValue instanceof Date) {
				Date minDate = (Date) minValue;
				Date maxDate = (Date) maxValue;
				double valueArea = maxDate.getTime() - minDate.getTime();
				return axisLength / valueArea;
			}
		}
		// Reached when no range is known or min and max are of different types.
		throw new IllegalStateException("Cannot calculate pixels per unit rate due to incompatible axis value data");
	}

	private double getSampleDensityForNumber(Object[] xValues) {
		// A sorted copy, so the gaps are taken between neighbours on the axis whatever the
		// caller's order.
		xValues = xValues.clone();
		Arrays.sort(xValues, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
			}
		});
		double difference = 0;
		// With fewer than two values no gap exists and 0 is returned, which gives a column width
		// of 8.
		for (int i = 0; i + 1 < xValues.length; i++) {
			double value1 = ((Number) xValues[i]).doubleValue();
			double value2 = ((Number) xValues[i + 1]).doubleValue();
			double valueMargin = Math.abs(value2 - value1);

			// The first gap seeds the minimum; after that only smaller gaps replace it.
			if (i == 0 || valueMargin < difference) {
				difference = valueMargin;
			}
		}
		return difference;
	}

	private double getSampleDensityForDate(Object[] xValues) {
		xValues = xValues.clone();
		Arrays.sort(xValues);
		double difference = 0;
		for (int i = 0; i + 1 < xValues.length; i++) {
			long value1 = ((Date) xValues[i]).getTime();
			long value2 = ((Date) xValues[i + 1]).getTime();
			// The gap is in milliseconds, to match the pixels per millisecond of a date axis.
			double valueMargin = Math.abs(value2 - value1);

			if (i == 0 || valueMargin < difference) {
				difference = valueMargin;
			}
		}
		return difference;
	}
}

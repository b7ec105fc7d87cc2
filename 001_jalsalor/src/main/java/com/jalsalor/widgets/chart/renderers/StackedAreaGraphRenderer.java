/*
 * Renders each XY series as a filled area on a chart's graph area, and draws a small matching
 * shape for legend entries. For each series, paintGraphs rebuilds the one shared polygon from that
 * series' pairs and then draws, fills and optionally outlines it before moving on. The polygon
 * therefore holds only the series built last. While building, the pixel points of the defined
 * values are stored per series in the inherited map that the value-label and highlight painting
 * read. Chart properties choose the border colour, the gradient fill and the outline.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * StackedAreaGraphRenderer
 */
public class StackedAreaGraphRenderer extends AbstractBaseGraphRenderer {
	/**
	 * Reused for every series and rebuilt by updatePolygonPoints, so it is valid only until the
	 * next series is built; paintGraphs must finish drawing it before moving on.
	 */
	private Polygon myStackedArea = new Polygon();

	@Override
	public void init(Chart chart) {
		super.init(chart);
		// Overrides whatever super.init set, so this assignment must stay after that call.
		myDrawPriority = 8;
	}

	/**
	 * Walks the pairs from left to right and adds each defined value's pixel point, dropping to
	 * the zero baseline around undefined values so that gaps stay unfilled. It then closes the
	 * shape along the zero line between the adjusted graph start and end.
	 */
	private void updatePolygonPoints(XYSeries xySeries, GraphArea graphArea) {
		myStackedArea.reset();
		int x = 0;
		int y = 0;
		Object xValue = null;
		Object yValue = null;
		// Starts as a defined zero so that the first pair is not treated as the first value after
		// a break.
		Object yValuePrevious = new Double(0);
		List<XYPair> xyPairs = xySeries.getXYPairs();

		boolean lonesomeValue = false; // are we handling a special case where the single value needs to be made wider than a pixel?

		// try to put the data into myStackedArea polygon (order is important (from left to right))
		List<Point> dataPoints = new ArrayList<Point>();
		for (int i = 0; i < xyPairs.size(); i++) {
			if (xyPairs.get(i) != null) {
				Object zeroValue = new Double(0.0);
				xValue = xyPairs.get(i).getX();
				yValue = xyPairs.get(i).getY();
				x = (int) graphArea.getXAxisPositionForValue(xValue);
				// A point lying exactly on the graph's left bound is moved one pixel right,
				// matching the +1 used for the closing start corner below.
				if (x == (int) graphArea.getBounds().getX()) {
					x++;
				}
				// The series picks which y axis maps its values; every baseline point below makes
				// the same choice, so the zero line matches the series' axis.
				y = (int) (xySeries.getUseLeftYAxis() ? graphArea.getLeftYAxisPositionForValue(yValue) : graphArea.getRightYAxisPositionForValue(yValue));
				// first value after a break

				if (yValuePrevious == ChartConstants.VALUE_NOT_DEFINED) {
					// When the pair after this one is also undefined, this value stands alone
					// between breaks and is widened into a plateau. With previousX 100, x 120 and
					// nextX 140, the points are (110, zero), (110, y), (122, y) and (130, y), and
					// the break check below closes it at (130, zero).
					if (i + 1 < xyPairs.size() && xyPairs.get(i + 1) != null && SystemUtils.isEqual(xyPairs.get(i + 1).getYAsDouble(), ChartConstants.VALUE_NOT_DEFINED.doubleValue())) {
						// special case:
						// need two points next to each other directly below the actual point,
						// needed to ensure the correct area is filled

						int previousX = (int) graphArea.getXAxisPositionForValue(xyPairs.get(i - 1).getX());
						int nextX = (int) graphArea.getXAxisPositionForValue(xyPairs.get(i+1).getX());

						myStackedArea.addPoint((x + previousX)/2, (int) (xySeries.getUseLeftYAxis() ? graphArea
							.getLeftYAxisPositionForValue(zeroValue) : graphArea.getRightYAxisPositionForValue(zeroValue)));
						myStackedArea.addPoint((x + previousX)/2, y);

						myStackedArea.addPoint(x + 2, y);
						myStackedArea.addPoint((x + nextX)/2, y);
						lonesomeValue = true;
					} else {
						// Otherwise the area rises straight up from the zero baseline at this x.
						myStackedArea.addPoint(x, (int) (xySeries.getUseLeftYAxis() ? graphArea.getLeftYAxisPositionForValue(zeroValue) : graphArea
							.getRightYAxisPositionForValue(zeroValue)));
					}
				}

				// With only one pair, the shape runs flat at y to the adjusted graph end.
				if (xyPairs.size() == 1) {
					myStackedArea.addPoint((int) graphArea.getAdjustedGraphXEnd(), y);
				}

				// Only values that are not the undefined constant (compared by reference) add an
				// outline vertex and a recorded data point; an isolated value has already added
				// its plateau above.
				if (yValue != ChartConstants.VALUE_NOT_DEFINED && !lonesomeValue) {
					myStackedArea.addPoint(x, y);
					dataPoints.add(new Point(x, y));
				}

				// check for breaks and last value
				if (i + 1 < xyPairs.size() && xyPairs.get(i + 1) != null) {
					XYPair nextXYpair = xyPairs.get(i + 1);
					Number bb = null;
					// Reads the next y as a long or as a double according to its type; both are
					// then compared as doubles against the undefined marker.
					if (nextXYpair.isYIntegerNumber()) {
						bb = nextXYpair.getYAsLong();
					} else {
						bb = new Double(nextXYpair.getYAsDouble());
					}

					// Before a break, the outline drops to the zero baseline: straight down at x,
					// or for an isolated value at the midpoint toward the next x so that its
					// plateau closes.
					if (SystemUtils.isEqual(bb.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue())) {
						if (lonesomeValue) {
							int nextX = (int) graphArea.getXAxisPositionForValue(nextXYpair.getX());
							myStackedArea.addPoint((x+ nextX)/2, (int) (xySeries.getUseLeftYAxis() ? graphArea.getLeftYAxisPositionForValue(zeroValue) : graphArea.getRightYAxisPositionForValue(zeroValue)));
						} else {
							myStackedArea.addPoint(x, (int) (xySeries.getUseLeftYAxis() ? graphArea.getLeftYAxisPositionForValue(zeroValue) : graphArea.getRightYAxisPositionForValue(zeroValue)));
						}
					}
				}
				yValuePrevious = yValue;
				// Reset so that the isolated-value handling applies to this one pair only.
				lonesomeValue = false;
			}
		}
		// Replaces any earlier point list for this series.
		myXYSeriesToValuePoints.put(xySeries, dataPoints);

		int graphYEnd = (int) (xySeries.getUseLeftYAxis() ? graphArea.getLeftYAxisPositionForValue(new Double(0)) : graphArea.getRightYAxisPositionForValue(new Double(0)));

		// check if the last point is closer to the start or to the end of the graph
		if (x - graphArea.getAdjustedGraphXStart() < graphArea.getAdjustedGraphXEnd() - x) {
			// closer to the beginning, add X start point first
			myStackedArea.addPoint((int) graphArea.getAdjustedGraphXStart() + 1, graphYEnd);
			myStackedArea.addPoint((int) graphArea.getAdjustedGraphXEnd(), graphYEnd);
		} else {
			// closer to the end, add X end point first
			myStackedArea.addPoint((int) graphArea.getAdjustedGraphXEnd(), graphYEnd);
			myStackedArea.addPoint((int) graphArea.getAdjustedGraphXStart() + 1, graphYEnd);
		}
	}

	@Override
	public void paintGraphs(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea) {
		// paint the previously highlighted value
		paintHighLightData(graphArea);

		// When this property is absent, no border pass is drawn.
		Color areaBorderColor = (Color) myChart.getProperty("stackedareacolor");
		Object oldAa = NetUtils.antiAliasingOn(graphics);
		// Paint stacked area
		for (int i = 0; i < xySeries.size(); i++) {
			// Rebuilds the shared polygon for this series; all drawing in this iteration uses it.
			updatePolygonPoints(xySeries.get(i), graphArea);
			if (areaBorderColor != null) {
				graphics.setColor(areaBorderColor);
				graphics.draw(myStackedArea);
			}

			Paint oldPaint = graphics.getPaint();
			Color color = xySeries.get(i).getColor();
			boolean paintOutline = Boolean.TRUE.equals(myChart.getProperty("paintOutline"));
			// With the outline on, the fill comes from NetUtils.getColor(color, 175), and the
			// plain series colour is kept for the stroke below.
			Color fillColor = paintOutline ? NetUtils.getColor(color, 175) : color;
			// The gradient runs vertically across the polygon's bounding box, from the fill colour
			// at the top to a twice-brightened colour at the bottom.
			if (myChart.getProperty("gradientpaint") == Boolean.TRUE) {
				Rectangle b = myStackedArea.getBounds();
				GradientPaint gp = new GradientPaint(0, (float) b.y, fillColor, 0, b.y + (float) b.height, fillColor.brighter().brighter());
				graphics.setPaint(gp);
			} else {
				graphics.setColor(fillColor);
			}
			graphics.fill(myStackedArea);

			if (paintOutline) {
				graphics.setColor(color);
				graphics.setStroke(new BasicStroke(2));
				// The outline is drawn with a 2-pixel stroke and antialiasing off; the saved
				// antialiasing setting is restored after each series.
				NetUtils.antiAliasingOff(graphics);
				graphics.draw(myStackedArea);
			}
			// Restores the paint so that a gradient does not carry over into the next series.
			graphics.setPaint(oldPaint);
			NetUtils.setAntialiasing(graphics, oldAa);
		}

		// Labels are painted after all areas so that no area covers them.
		paintStaticValuePointLabel(xySeries, graphics);
	}

	@Override
	public Image getLegendBoxImage(XYSeries xySeries, Dimension size) {
		// ARGB so that pixels outside the shape stay transparent in the legend.
		Image img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics graphics = img.getGraphics();
		Object oldAa = NetUtils.antiAliasingOn(graphics);
		Color color = xySeries.getColor();
		graphics.setColor(color);
		Polygon stackedArea = new Polygon();
		// A five-point hill shape with its peak at the centre; for a 20x16 box the points are
		// (0,12), (0,8), (10,4), (20,8) and (20,12).
		stackedArea.addPoint(0, (int) (size.height * 0.75));
		stackedArea.addPoint(0, (int) (size.height * 0.5));
		stackedArea.addPoint(size.width/2, (int) (size.height * 0.25));

		stackedArea.addPoint(size.width, (int) (size.height * 0.5));
		stackedArea.addPoint(size.width, (int) (size.height * 0.75));

		boolean paintOutline = Boolean.TRUE.equals(myChart.getProperty("paintOutline"));
		boolean paintGradient = Boolean.TRUE.equals(myChart.getProperty("gradientpaint"));
		if (paintGradient) {
			// Unlike the chart fill, this gradient spans the whole image height rather than the
			// shape's bounds.
			GradientPaint gp = new GradientPaint(0, 0, color, 0, size.height, color.brighter().brighter());
			((Graphics2D) graphics).setPaint(gp);
			((Graphics2D) graphics).fill(stackedArea);
		} else {
			graphics.fillPolygon(stackedArea);
		}

		if (paintOutline) {
			graphics.setColor(color);
			((Graphics2D) graphics).setStroke(new BasicStroke(2));
			NetUtils.antiAliasingOff(graphics);
			((Graphics2D) graphics).draw(stackedArea);
		}
		// Dispose the graphics after using it.
		graphics.dispose();
		NetUtils.setAntialiasing(graphics, oldAa);
		return img;
	}
}

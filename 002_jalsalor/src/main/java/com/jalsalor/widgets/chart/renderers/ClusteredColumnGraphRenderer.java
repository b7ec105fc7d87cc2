/*
 * Paints clustered column charts. Every series' points are grouped by x value, and each x position
 * gets one slot that is split evenly into side-by-side columns, one per grouped point. paintGraphs
 * fills the shared columnsByXValue map through collectColumns and computes a single column width
 * from the x values sorted by axis position. It then calls paintColumns for each x value, which
 * fills and outlines each rectangle, records its value point per series and may register a
 * tooltip. The map is cleared both before and after each paint, so no columns carry over between
 * calls.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClusteredColumnGraphRenderer extends ColumnGraphRenderer {
	/**
	 * Maps each x value to the list of ColumnInfo entries gathered from every series at that x; it
	 * holds data only while paintGraphs runs.
	 */
	private Map columnsByXValue = new HashMap();

	// Chart property keys, stored encoded: [0] column border color, [1] gradient fill switch
	private static final String[] PROPERTY_KEYS = { decode(""), decode("") };

	/**
	 * XORs each character with one of five fixed values chosen by its index modulo 5, then interns
	 * the result so equal keys share one String instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 45;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Draws one cluster: a slot of width widthPerColumn is centred on the x value's axis position,
	 * trimmed where it crosses the graph area's edge, then divided equally among the entries,
	 * which are drawn left to right.
	 */
	private void paintColumns(Graphics2D g2d, Object xValue, List yValuesAndColors, double widthPerColumn, GraphArea ga) {
		double graphWidthForX = widthPerColumn;

		double xPos = ga.getXAxisPositionForValue(xValue);
		double leftBoundary = xPos - graphWidthForX / 2;
		double rightBoundary = xPos + graphWidthForX / 2;
		double leftXPos = leftBoundary;
		double yPos = 0;
		double yAxisPosForZero = ga.getLeftYAxisPositionForValue(new Double(0));
		double actualGraphWidth = graphWidthForX;

		// The overhang is cut from the width; e.g. area x=50, centre 55 and width 20 give left 45,
		// so the width becomes 15 and drawing starts at 50. Only one side is trimmed.
		if (leftBoundary < ga.getBounds().x) {
			actualGraphWidth = actualGraphWidth - (ga.getBounds().x - leftBoundary);
			leftXPos = ga.getBounds().x;
		} else if (rightBoundary > ga.getBounds().x + ga.getBounds().width) {
			actualGraphWidth = actualGraphWidth - (rightBoundary - ga.getBounds().x - ga.getBounds().width);
			leftXPos = leftBoundary;
		}

		// With 3 entries and a trimmed width of 15, each column is 5 wide.
		double graphWidthPerYValue = actualGraphWidth / yValuesAndColors.size();
		for (int i=0; i<yValuesAndColors.size(); i++) {
			ColumnInfo ci = (ColumnInfo)yValuesAndColors.get(i);
			// Both the value and the zero baseline are measured on the axis of the entry's own
			// series.
			if (ci.getUseLeftYAxis()) {
				yPos = ga.getLeftYAxisPositionForValue(ci.getYValue());
				yAxisPosForZero = ga.getLeftYAxisPositionForValue(new Double(0));
			} else {
				yPos = ga.getRightYAxisPositionForValue(ci.getYValue());
				yAxisPosForZero = ga.getRightYAxisPositionForValue(new Double(0));
			}

			// Screen y grows downward, so zero at 200 and a value at 150 give height 50 and a
			// frame from 150. A value at 230 gives -30, so the frame starts at the baseline 200
			// with height 30.
			double height = yAxisPosForZero - yPos;

			if (height < 0) {
				myColumnrectangle.setFrame(leftXPos, yAxisPosForZero, graphWidthPerYValue, yPos-yAxisPosForZero);
			} else {
				myColumnrectangle.setFrame(leftXPos, yPos, graphWidthPerYValue, height);
			}

			// Records the column's top point under its series, creating the list on first use; x
			// is the cluster centre, not the column's own centre.
			List xyPoints = (List) myXYSeriesToValuePoints.get(ci.getXYSeries());
			if (xyPoints == null) {
				myXYSeriesToValuePoints.put(ci.getXYSeries(), new ArrayList());
			}
			xyPoints = (List) myXYSeriesToValuePoints.get(ci.getXYSeries());
			xyPoints.add(new Point((int) xPos, (int) yPos));
			
			// The previous paint is saved so that a GradientPaint set here is not kept for later
			// drawing.
			Paint oldPaint = g2d.getPaint();
			Color columnColor = ((ColumnInfo)yValuesAndColors.get(i)).getColumnColor();
			// The gradient runs vertically from the series color at the column's top to a brighter
			// shade at its bottom, and is used only when the property holds Boolean.TRUE.
			if (myChart.getProperty(PROPERTY_KEYS[1]) == Boolean.TRUE) {
				Rectangle r = myColumnrectangle.getBounds();
				g2d.setPaint(new GradientPaint(0, r.y, columnColor, 0, r.y+r.height, columnColor.brighter()));
			} else {
				g2d.setColor(columnColor);
			}
			
			g2d.fill(myColumnrectangle);
			g2d.setPaint(oldPaint);
			
			// The outline takes the chart-wide border color when one is set, else a darker shade
			// of the column's fill color.
			Color columnLinesColor = (Color) myChart.getProperty( PROPERTY_KEYS[0] );
			if (columnLinesColor == null) {
				g2d.setColor(((ColumnInfo)yValuesAndColors.get(i)).getColumnColor().darker());
			} else {
				g2d.setColor(columnLinesColor);
			}

			g2d.draw(myColumnrectangle);

			// The rectangle is cloned because myColumnrectangle is reused for every column; the
			// tooltip text is the y value's toString.
			if (hasTooltips()) {
				Shape r = (Shape) myColumnrectangle.clone();
				ga.addToolTip(r, ((ColumnInfo)yValuesAndColors.get(i)).getYValue().toString());
			}

			leftXPos += graphWidthPerYValue;
		}
	}

	/**
	 * Adds one ColumnInfo per XY pair to the list for its x value, so a cluster's column order
	 * follows the order in which series are passed. A repeated x within one series adds a further
	 * column to the same cluster.
	 */
	private void collectColumns(XYSeries xySeries) {
		List xyValues = xySeries.getXYPairs();
		Color graphColor = xySeries.getColor();
		boolean useLeftYAxis = xySeries.getUseLeftYAxis();
		for (int i=0; i<xyValues.size(); i++) {
			Object xValue = ((XYPair) xyValues.get(i)).getX();
			Object yValue = ((XYPair) xyValues.get(i)).getY();
			if (columnsByXValue.containsKey(xValue)) {
				List col = (List)columnsByXValue.get(xValue);
				col.add(new ColumnInfo(yValue, graphColor, useLeftYAxis, xySeries));
			} else {
				List col = new ArrayList();
				col.add(new ColumnInfo(yValue, graphColor, useLeftYAxis, xySeries));
				columnsByXValue.put(xValue, col);
			}
		}
	}

	public void paintGraphs(List dataSets, Graphics2D g2d, GraphArea ga)
	{
		columnsByXValue.clear();

		for (int i=0; i<dataSets.size(); i++) {
			XYSeries ds = (XYSeries) dataSets.get(i);
			collectColumns(ds);
		}

		// The sorted x values feed only the width calculation; painting walks the map's own key
		// order, and each cluster is still placed by its x position.
		Object[] xValues = columnsByXValue.keySet().toArray();
		final GraphArea sortArea = ga;
		Arrays.sort(xValues, new Comparator() {
			public int compare(Object a, Object b) {
				return Double.compare(sortArea.getXAxisPositionForValue(a), sortArea.getXAxisPositionForValue(b));
			}
		});
		double widthPerColumn = getPreferredColumnWidth(xValues, ga);
		Iterator it = columnsByXValue.keySet().iterator();
		while(it.hasNext()) {
			Object xValue = it.next();
			List yValues = (List) columnsByXValue.get(xValue);
			paintColumns(g2d, xValue, yValues, widthPerColumn, ga);
		}

		paintStaticValuePointLabel(dataSets, g2d);

		columnsByXValue.clear();
	}

	/**
	 * Draws a horizontal bar one third of the box height, centred vertically, on a transparent
	 * ARGB image; e.g. height 18 gives a bar from y=6 to 12.
	 */
	public Image getLegendBoxImage(XYSeries series, Dimension dim)
	{
		Image image = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_ARGB);
		Graphics g2d = image.getGraphics();
		g2d.setColor(series.getColor());
		g2d.fillRect(0, dim.height/2 - dim.height/6, dim.width, dim.height/3);
		g2d.dispose();

		return image;
	}
	
	/**
	 * Holds one column's y value, fill color, axis choice and owning series.
	 */
	private class ColumnInfo {
		private Object yValue;
		private Color columnColor;
		private boolean useLeftYAxis;
		private XYSeries xySeries;

		protected ColumnInfo(Object yValue, Color columnColor, boolean useLeftYAxis, XYSeries xySeries) {
			this.yValue = yValue;
			this.columnColor = columnColor;
			this.useLeftYAxis = useLeftYAxis;
			this.xySeries = xySeries;
		}

		protected Object getYValue() {
			return yValue;
		}

		protected Color getColumnColor() {
			return columnColor;
		}

		protected boolean getUseLeftYAxis() {
			return useLeftYAxis;
		}

		protected XYSeries getXYSeries() {
			return xySeries;
		}
	}
}

package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisType;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.ValuePointModel;
import com.jalsalor.widgets.chart.ValuePointRenderer;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.text.InternationalFormatter;

/**
 * Abstract base class for the renderer implementations
 */
public abstract class AbstractBaseGraphRenderer implements GraphRenderer {
	protected Chart myChart;

	/**
	 * The value points of each series painted by this renderer. This map is
	 * used by subclasses to paint for example labels in a second pass after
	 * the initial repaint
	 */
	protected Map<XYSeries, List<Point>> myXYSeriesToValuePoints;

	protected int myDrawPriority = 5;

	/**
	 * A 1 pixel line drawn as 5 pixels on and 5 off, shared by all renderers.
	 */
	private static Stroke theDashedStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 5f }, 0f);

	/**
	 * For re-use
	 */
	private Line2D.Double myThresholdLine = new Line2D.Double();

	private boolean myShowTooltips;

	protected ChartTooltipFormatter myTooltipFormatter;

	@Override
	public void init(Chart chart) {
		this.myChart = chart;
		myTooltipFormatter = new ChartTooltipFormatter(myChart);

		myXYSeriesToValuePoints = new HashMap<XYSeries, List<Point>>();

		// Unboxing throws if the chart has no "graphtooltip" property; init must run before any
		// painting.
		myShowTooltips = (Boolean) myChart.getProperty("graphtooltip");
	}

	protected boolean hasTooltips() {
		return myShowTooltips;
	}

	protected void paintHighLightData(GraphArea graphArea) {
		if (hasTooltips()) {
			// Axis 2 is the x axis of the chart.
			Axis xAxis = myChart.getAxis(AxisType.HORIZONTAL);
			if (xAxis.getHighLightedData() != null) {
				if ((Boolean) myChart.getProperty("ShowHighLight")) {
					for (int x = 0; x < xAxis.getHighLightedData().size(); x++) {
						AxisModel.HighlightedDataArea highlightedDataArea = (AxisModel.HighlightedDataArea) xAxis.getHighLightedData().get(x);
						// The chart-wide key text is used unless the start marker has its own
						// description.
						String descriptionText = (String) myChart.getProperty("HighLightToolTipKey");
						if (highlightedDataArea.getStartMarker() != null && highlightedDataArea.getStartMarker().getDescription() != null) {
							descriptionText = highlightedDataArea.getStartMarker().getDescription().toString();
						}
						String ttText = getFormattedTooltipText(xAxis, highlightedDataArea, descriptionText);
						graphArea.addHighlightToolTip(
								highlightedDataArea.getStartObj(),
								highlightedDataArea.getEndObj(), ttText);
					}
				}
			}
		}
	}

	private String getFormattedTooltipText(Axis xAxis, AxisModel.HighlightedDataArea highlightedDataArea, String descriptionText) {
		InternationalFormatter formatter = xAxis.getDataFormatter();
		if (formatter != null) {
			try {
				// Start and end are formatted with the axis formatter; if formatting fails, the
				// raw values are printed below.
				return String.format("%s: %s...%s", descriptionText, formatter.valueToString(highlightedDataArea.getStartObj()),
						formatter.valueToString(highlightedDataArea.getEndObj()));
			}
			catch (ParseException e) {
				// fall back to the unformatted values below
			}
		}
		return String.format("%s: %s...%s", descriptionText, highlightedDataArea.getStartObj(), highlightedDataArea.getEndObj());
	}

	/**
	 * Paints the value point labels of all tracked series if static value
	 * point labels are enabled for the chart
	 */
	protected void paintStaticValuePointLabel(List<XYSeries> xySeries, Graphics2D graphics) {
		if ((Boolean) myChart.getProperty("graphvaluepointlabel")) {
			// Uses the points gathered by the renderer, not the list passed in.
			Iterator<XYSeries> iter = myXYSeriesToValuePoints.keySet().iterator();
			while (iter.hasNext()) {
				XYSeries key = iter.next();
				paintValuePointLabel(key, myXYSeriesToValuePoints.get(key), graphics);
			}

		}
	}

	protected void paintValuePointLabel(XYSeries xySeries, List<Point> valuePoints, Graphics2D graphics) {
		ValuePointModel vpModel = (xySeries.getValuePointModel() != null) ? xySeries.getValuePointModel()
				: (ValuePointModel) myChart.getProperty("graphvaluepointlabelmodel");
		ValuePointRenderer valuePointRenderer = (ValuePointRenderer) myChart.getProperty("graphvaluepointlabelrenderer");
		Color oldColor = graphics.getColor();

		graphics.setColor(xySeries.getColor());
		for (int i = 0; i < valuePoints.size(); i++) {
			Point point = valuePoints.get(i);
			// The i-th point is matched to the i-th pair, so the point list must follow the series
			// order and not be longer than it.
			valuePointRenderer.paintValuePointLabel((XYPair) xySeries.getXYPairs().get(i), graphics, (int) point.getX(), (int) point.getY(), vpModel);
		}

		graphics.setColor(oldColor);
	}

	/**
	 * Get drawing priority
	 */
	public int getPriority() {
		return myDrawPriority;
	}

	@Override
	public void setAxisMaxValue(List<XYSeries> xySeries) {
		// By default we are not interested in this functionality
	}

	@Override
	public void paintThresholds(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea) {

		for (int i = 0; i < xySeries.size(); i++) {
			XYSeries series = xySeries.get(i);
			if (series.getThresholdValue() != null) {
				graphics.setColor((series.getThresholdColor() != null) ? series.getThresholdColor() : series.getColor());
				// Skips only this series, so series after an array threshold still get their
				// threshold line.
				if (series.getThresholdValue() instanceof Object[]) {
					// array thresholds are not painted as a line
					continue;
				}

				double yPos = series.getUseLeftYAxis() ? graphArea.getLeftYAxisPositionForValue(series.getThresholdValue()) : graphArea.getRightYAxisPositionForValue(series
						.getThresholdValue());

				/*
				 * a threshold at the lowest point of the graph area would
				 * coincide with the axis line, so it is not painted
				 */
				int height = graphArea.getBounds().y + graphArea.getBounds().height;
				// Compares with the bottom edge y plus height, in screen pixels.
				if (!SystemUtils.isEqual(yPos, height)) {
					Stroke oldStroke = graphics.getStroke();
					graphics.setStroke(theDashedStroke);
					myThresholdLine.setLine(graphArea.getBounds().x, yPos, graphArea.getBounds().x + graphArea.getBounds().width, yPos);
					graphics.draw(myThresholdLine);
					// The stroke is restored so the dashed pattern does not reach later drawing.
					graphics.setStroke(oldStroke);
				}

			}
		}
	}

}

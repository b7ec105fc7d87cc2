package com.jalsalor.widgets.chart.impl;

import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.ValuePointModel;
import com.jalsalor.widgets.chart.data.CompositeXYSeries;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Keeps one graph's display settings in its own fields and mirrors each change into a backing
 * XYSeries once one exists, so that the model getters and the series stay in step.
 */
public class GraphModel {

	public static final int X_AXIS_VALUE_INDEX = 0;

	public static final int Y_AXIS_VALUE_INDEX = 1;

	/**
	 * Each row of the pairs array has exactly two cells, x at index 0 and y at index 1.
	 */
	private static final int GRAPH_VALUE_DIMENSION = 2;

	/**
	 * The default graph color
	 */
	private static final Color DEFAULT_GRAPH_COLOR = NSNColors.getOrange();

	/**
	 * This {@link XYSeries} instance is the primary member that will hold the
	 * the based data for this graph.
	 * 
	 * {@link #getGraphValues()} and {@link #setGraphValues(Object[][])}
	 * methods will return or set the content of this primary member
	 */
	private XYSeries myXYSeries;

	private boolean myUseLeftYAxis;

	private Color myGraphColor;

	private Color myGraphGradientColor;

	private String myGraphName;

	private Object myThresholdValue;

	private Color myThresholdColor;

	private String myToolTipText;

	private Object myUserObject;

	private boolean myIsGraphShown;

	private int myMarkerType;

	private GraphRenderer myGraphRenderer;

	private ValuePointModel myValuePointModel;

	protected Icon myGraphCustomValueMarker;

	protected Map<Object, Icon> myGraphCustomValueMarkerForSpecValue;

	/**
	 * Factory method for creating the internal pairs-array using lists
	 * containing x- and y-axis values
	 * 
	 * @see #createGraphValuesArray(Object[], Object[])
	 */
	public static Object[][] createGraphValuesArray(List xValues, List yValues) {
		// Both lists are copied into arrays, so unequal sizes fail in the array variant below.
		return createGraphValuesArray(xValues.toArray(), yValues.toArray());
	}

	/**
	 * Factory method for creating the internal pairs-array using arrays
	 * containing x- and y-axis values
	 */
	public static Object[][] createGraphValuesArray(Object[] xValues, Object[] yValues) {
		// Unequal sample counts are rejected before any row is built, so no row is left half
		// filled.
		if (xValues.length != yValues.length) {
			throw new IllegalArgumentException("X and Y axis must have same amount of samples");
		}

		// Two values of three pairs give a 3 by 2 array; empty inputs give an array with no rows.
		Object[][] graphValues = new Object[xValues.length][GRAPH_VALUE_DIMENSION];
		for (int i = 0; i < xValues.length; i++) {
			graphValues[i][X_AXIS_VALUE_INDEX] = xValues[i];
			graphValues[i][Y_AXIS_VALUE_INDEX] = yValues[i];
		}

		return graphValues;
	}

	/**
	 * @param graphValues
	 *            Pairs values, graphValues[i][0] is always the x value and
	 *            graphValues[i][1] is the y value
	 * @param useLeftYAxis
	 *            if true the graph uses the left Y-Axis, if false the right
	 *            y-axis
	 * @param graphRenderer
	 * @param graphColor
	 * @param graphName
	 * @param thresholdValue
	 *            single value or array of values for the threshold line, if
	 *            set to null no threshold line will appear
	 * @param thresholdColor
	 * @param userObject
	 */
	public GraphModel(Object[][] graphValues, boolean useLeftYAxis, GraphRenderer graphRenderer, Color graphColor, String graphName, Object thresholdValue,
			Color thresholdColor, Object userObject) {
		// The gradient color is the solid color here, so such graphs paint without a gradient.
		this(graphValues, useLeftYAxis, graphRenderer, graphColor, graphColor, graphName, thresholdValue, thresholdColor, userObject);
	}

	/**
	 * @param graphValues
	 *            Pairs values, graphValues[i][0] is always the x value and
	 *            graphValues[i][1] is the y value
	 * @param useLeftYAxis
	 *            if true the graph uses the left Y-Axis, if false the right
	 *            y-axis
	 * @param graphRenderer
	 * @param graphColor
	 * @param graphGradientColor
	 * @param graphName
	 * @param thresholdValue
	 *            single value or array of values for the threshold line, if
	 *            set to null no threshold line will appear
	 * @param thresholdColor
	 * @param userObject
	 */
	public GraphModel(Object[][] graphValues, boolean useLeftYAxis, GraphRenderer graphRenderer, Color graphColor, Color graphGradientColor, String graphName, Object thresholdValue,
			Color thresholdColor, Object userObject) {
		// The series is still null here, so the setters only store their value; setGraphValues at
		// the end creates the series and copies every field into it.
		setGraphRenderer(graphRenderer);
		myGraphColor = graphColor;
		myGraphGradientColor = graphGradientColor;
		myUseLeftYAxis = useLeftYAxis;
		myGraphName = graphName;
		// With no series yet, the threshold array length cannot be checked against the pair count
		// at this point.
		setThresholdValue(thresholdValue);
		myThresholdColor = thresholdColor;
		myUserObject = userObject;
		myIsGraphShown = true;
		// Must run last: it builds the series from the fields assigned above.
		setGraphValues(graphValues);
	}

	/**
	 * @param graphValues
	 *            Pairs values, graphValues[i][0] is always the x value and
	 *            graphValues[i][1] is the y value
	 * @param useLeftYAxis
	 *            if true the graph uses the left Y-Axis, if false the right
	 *            y-axis
	 * @param graphRenderer
	 * @param graphColor
	 * @param graphGradientColor
	 * @param graphName
	 * @param thresholdValue
	 *            single value or array of values for the threshold line, if
	 *            set to null no threshold line will appear
	 * @param thresholdColor
	 * @param toolTip
	 * @param userObject
	 */
	public GraphModel(Object[][] graphValues, boolean useLeftYAxis, GraphRenderer graphRenderer, Color graphColor, Color graphGradientColor, String graphName, Object thresholdValue,
			Color thresholdColor, String toolTip, Object userObject) {
		this(graphValues, useLeftYAxis, graphRenderer, graphColor, graphGradientColor, graphName, thresholdValue, thresholdColor, userObject);
		// Set after the delegating constructor has already built the series, so the tooltip
		// is passed to both this field and the series.
		setToolTipText(toolTip);
	}

	/**
	 * @param graphValues
	 *            Pairs values, graphValues[i][0] is always the x value and
	 *            graphValues[i][1] is the y value
	 * @param graphColor
	 * @param graphName
	 * @param thresholdValue
	 *            single value or array of values for the threshold line
	 * @param thresholdColor
	 * @param toolTip
	 * @param userObject
	 */
	public GraphModel(Object[][] graphValues, boolean useLeftYAxis, GraphRenderer graphRenderer, Color graphColor, String graphName, Object thresholdValue, Color thresholdColor, String toolTip,
			Object userObject) {
		this(graphValues, useLeftYAxis, graphRenderer, graphColor, graphColor, graphName, thresholdValue, thresholdColor, userObject);
		// As above, the tooltip is stored here and pushed into the series.
		setToolTipText(toolTip);
	}

	/**
	 * Primary constructor of the graph model, which uses an underling
	 * {@link XYSeries}
	 * 
	 * @param xySeries
	 *            The based graph data
	 * @param useLeftYAxis
	 * @param graphRenderer
	 */
	public GraphModel(XYSeries xySeries, boolean useLeftYAxis, GraphRenderer graphRenderer) {
		myXYSeries = xySeries;

		// The series is set first, so a composite series given here receives this renderer.
		setGraphRenderer(graphRenderer);

		myGraphColor = xySeries.getColor() != null ? xySeries.getColor() : DEFAULT_GRAPH_COLOR;

		// Without a gradient color in the series, a brighter shade of the solid color is used;
		// getGraphColor already holds the fallback assigned on the previous line.
		setGraphGradientColor(xySeries.getGradientColor() == null ? getGraphColor().brighter() : xySeries.getGradientColor());

		myUseLeftYAxis = useLeftYAxis;
		/*
		 * Deliberately override the axis setting of the given series.
		 */
		myXYSeries.setUseLeftYAxis(useLeftYAxis);

		myGraphName = xySeries.getName();

		// The series is already set, so an array threshold is checked against its pair count and
		// passed back into the same series.
		setThresholdValue(xySeries.getThresholdValue());
		myThresholdColor = xySeries.getThresholdColor();
		myToolTipText = xySeries.getToolTipText();
		myUserObject = xySeries.getUserObject();
		myIsGraphShown = true;
		setValuePointModel(xySeries.getValuePointModel());
		setValueMarkerType(xySeries.getValueMarkerType());

		// Writes the resolved colors back, so a series without its own color now carries the
		// default one.
		myXYSeries.setColor(myGraphColor, myGraphGradientColor);

		myGraphCustomValueMarker = xySeries.getCustomValueMarker();

		myGraphCustomValueMarkerForSpecValue = xySeries.getCustomValueMarkerForSpecValue();
	}

	public String getGraphName() {
		return myGraphName;
	}

	public boolean getUseLeftYAxis() {
		return myUseLeftYAxis;
	}

	public void setUsedYAxis(boolean useLeftYAxis) {
		if (myXYSeries != null) {
			myXYSeries.setUseLeftYAxis(useLeftYAxis);
		}
		myUseLeftYAxis = useLeftYAxis;
	}

	public GraphRenderer getGraphRenderer() {
		return myGraphRenderer;
	}

	public void setGraphRenderer(GraphRenderer graphRenderer) {
		if (myXYSeries instanceof CompositeXYSeries) {
			((CompositeXYSeries) myXYSeries).setRenderer(graphRenderer);
		}
		myGraphRenderer = graphRenderer;
	}

	public Color getGraphColor() {
		return myGraphColor;
	}

	public void setGraphColor(Color graphSolidColor) {
		if (myXYSeries != null) {
			myXYSeries.setColor(graphSolidColor);
		}

		myGraphColor = graphSolidColor;
	}

	public Color getGraphGradientColor() {
		return myGraphGradientColor;
	}

	public void setGraphGradientColor(Color graphGradientColor) {
		if (myXYSeries != null) {
			myXYSeries.setGradientColor(graphGradientColor);
		}
		myGraphGradientColor = graphGradientColor;
	}

	public boolean isPaintableThreshold() {
		// Only a single numeric threshold counts as paintable; arrays, dates and null do not.
		return (myThresholdValue instanceof Number);
	}

	public Object getThresholdValue() {
		return myThresholdValue;
	}

	public void setThresholdValue(Object threshold) {
		// An array threshold needs one entry per value pair, for example 5 entries for 5 pairs.
		// The check is skipped while no series exists.
		if (threshold instanceof Object[] && myXYSeries != null && ((Object[]) threshold).length != myXYSeries.getXYPairsCount()) {
			throw new IllegalArgumentException("Threshold value array must be of same size as the graph value array");

		}

		if (myXYSeries != null) {
			myXYSeries.setThresholdValue(threshold);
		}

		myThresholdValue = threshold;
	}

	public Color getThresholdColor() {
		return myThresholdColor;
	}

	public void setThresholdColor(Color thresholdColor) {
		if (myXYSeries != null) {
			myXYSeries.setThresholdColor(thresholdColor);
		}
		myThresholdColor = thresholdColor;
	}

	public Object[][] getGraphValues() {
		// Builds a new pairs array on each call, so edits to the result do not reach the series;
		// fails if no series has been created.
		return createGraphValuesArray(myXYSeries.getXValues(), myXYSeries.getYValues());
	}

	public void setGraphValues(Object[][] graphValues) {
		if (myXYSeries == null) {
			// A series is created on first use, taking the graph name known at that time.
			myXYSeries = new XYSeries(myGraphName);
		}

		// Copies every stored setting into the series, including one that was given in the
		// constructor.
		myXYSeries.setColor(myGraphColor, myGraphGradientColor);
		myXYSeries.setThresholdColor(myThresholdColor);
		myXYSeries.setToolTipText(myToolTipText);
		myXYSeries.setThresholdValue(myThresholdValue);
		myXYSeries.setUserObject(myUserObject);
		myXYSeries.setValueMarkerType(myMarkerType);
		myXYSeries.setUseLeftYAxis(myUseLeftYAxis);
		myXYSeries.setValuePointModel(myValuePointModel);
		myXYSeries.setCustomValueMarker(myGraphCustomValueMarker);
		myXYSeries.setCustomValueMarkerForSpecValue(myGraphCustomValueMarkerForSpecValue);

		// The pairs replace the ones already in the series; a null array leaves the values as they
		// are.
		if (graphValues != null) {
			myXYSeries.getXYPairs().clear();
			for (int i = 0; i < graphValues.length; i++) {
				// Each row must have at least two cells, or indexing throws.
				myXYSeries.addXYPair(new XYPair(graphValues[i][X_AXIS_VALUE_INDEX], graphValues[i][Y_AXIS_VALUE_INDEX]));
			}
		}
	}

	public boolean isGraphShown() {
		return myIsGraphShown;
	}

	public void setGraphShown(boolean isShown) {
		this.myIsGraphShown = isShown;
	}

	public void setToolTipText(String tooltip) {
		if (myXYSeries != null) {
			myXYSeries.setToolTipText(tooltip);
		}
		myToolTipText = tooltip;
	}

	public String getToolTipText() {
		return this.myToolTipText;
	}

	public void setUserObject(Object userObject) {
		if (myXYSeries != null) {
			myXYSeries.setUserObject(userObject);
		}
		this.myUserObject = userObject;
	}

	public Object getUserObject() {
		return this.myUserObject;
	}

	/**
	 * Checks if the given value at the given index is over the threshold
	 * 
	 * @param value
	 * @param valueIndex
	 * @param graphView
	 * @return true if there is a threshold and the value is over it
	 */
	public boolean isValueOverThreshold(Object value, int valueIndex, GraphView graphView) {
		// Without a threshold no value counts as above it.
		if (myThresholdValue == null) {
			return false;
		}
		Object thresholdValue;
		if (myThresholdValue instanceof Object[]) {
			// An array threshold is read at the value's index, so valueIndex must be below its
			// length.
			thresholdValue = ((Object[]) myThresholdValue)[valueIndex];
		}
		else {
			thresholdValue = myThresholdValue;
		}

		if (thresholdValue instanceof Number) {
			// Strictly greater only: a value equal to the threshold does not count as above it.
			return ((Number) thresholdValue).doubleValue() - ((Number) value).doubleValue() < 0;
		}
		else if (thresholdValue instanceof Date) {
			return ((Date) thresholdValue).getTime() - ((Date) value).getTime() < 0;
		}

		/*
		 * threshold value is other than number or date, so we can not compare
		 * the value directly. Have to compute the y-axis physical coordinates
		 * and then do the comparison using the coordinate values
		 */
		double yPosValue = graphView.getYAxisPositionForValue(value, myUseLeftYAxis);
		// Screen y grows downward, so a smaller y position means a higher value.
		double yPosThreshold = graphView.getYAxisPositionForValue(thresholdValue, myUseLeftYAxis);

		return yPosValue < yPosThreshold;
	}

	public int getValueMarkerType() {
		return myMarkerType;
	}

	public void setValueMarkerType(int markerType) {
		if (myXYSeries != null) {
			myXYSeries.setValueMarkerType(markerType);
		}
		this.myMarkerType = markerType;
	}

	public void setValuePointModel(ValuePointModel valuePointModel) {
		if (myXYSeries != null) {
			myXYSeries.setValuePointModel(valuePointModel);
		}
		this.myValuePointModel = valuePointModel;
	}

	public ValuePointModel getValuePointModel() {
		return myValuePointModel;
	}

	public XYSeries toSeries() {
		return myXYSeries;
	}

	/**
	 * Get graph custom marker
	 * 
	 * @return Graph custom marker
	 */
	public Icon getGraphCustomValueMarker() {
		return this.myGraphCustomValueMarker;
	}

	/**
	 * Set graph custom marker
	 * 
	 * @param graphCustomValueMarker
	 *            graph custom marker
	 */
	public void setGraphCustomValueMarker(Icon graphCustomValueMarker) {
		if (myXYSeries != null) {
			myXYSeries.setCustomValueMarker(graphCustomValueMarker);
		}
		this.myGraphCustomValueMarker = graphCustomValueMarker;
	}

	/**
	 * Get graph custom marker for specified value data
	 * 
	 * @return Graph custom marker for specified value data
	 */
	public Map<Object, Icon> getGraphCustomValueMarkerForSpecValue() {
		return this.myGraphCustomValueMarkerForSpecValue;
	}

	/**
	 * Set graph custom marker for specified value data
	 * 
	 * @param graphCustomValueMarkerForSpecValue
	 *            graph custom marker for specified value data
	 */
	public void setGraphCustomValueMarkerForSpecValue(Map<Object, Icon> graphCustomValueMarkerForSpecValue) {
		if (myXYSeries != null) {
			myXYSeries.setCustomValueMarkerForSpecValue(graphCustomValueMarkerForSpecValue);
		}
		this.myGraphCustomValueMarkerForSpecValue = graphCustomValueMarkerForSpecValue;
	}
}

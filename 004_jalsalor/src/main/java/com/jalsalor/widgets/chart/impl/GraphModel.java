package com.jalsalor.widgets.chart.impl;

import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.ValuePointModel;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.util.Date;
import java.util.List;

/**
 * GraphModel is used to describe the graph in graph view.
 * 
 */
public class GraphModel {

    /**
     * Index that is used to get the X axis value from X and Y axis value pair.
     */
    public final static int X_AXIS_VALUE_INDEX = 0;

    /**
     * Index that is used to get the Y axis value from X and Y axis value pair.
     */
    public final static int Y_AXIS_VALUE_INDEX = 1;

    /**
     * Two dimensional array that contains graph values
     */
    private Object[][] myGraphValues;

    /**
     * True if the left axis is used with graph.
     */
    private boolean myUseLeftYAxis;

    /**
     * Color used with graph.
     */
    private Color myGraphColor;

    /**
     * Name of the graph.
     */
    private String myGraphName;

    /**
     * Threshold value that is shown if painter supports it.
     */
    private Object myThresholdValue;

    /**
     * Color of the threshold line.
     */
    private Color myThresholdColor;

    /**
     * User defined text that is shown as a tool-tip.
     */
    private String myToolTipText;

    /**
     * User defined object that is attached to graph model.
     */
    private Object myUserObject;

    /**
     * Internal state on the graph is painted or not.
     */
    private boolean myIsGraphShown;

    /**
     * Type of the sample markers.
     */
    private int myMarkerType;

    /**
     * GraphRenderer that will be used to render this graphModel.
     */
    private GraphRenderer myGraphRenderer;

    /**
     * Description of what kind of point is rendered if sample point marker is
     * used in this graph.
     */
    private ValuePointModel myValuePointModel;

    /**
     * Number of values one sample point has.
     */
    private final static int GRAPH_VALUE_DIMENSION = 2;

    /**
     * Fallback used by the XYSeries constructor when the series has no color of its own.
     */
    private final static Color DEFAULT_GRAPH_COLOR = new Color(0, 0, 0);

    /**
     * Creates graph values from two separate arrays of values.
     */
    public static Object[][] createGraphValuesArray(List xArray, List yArray) {

        // Converts both lists to arrays and defers to the array overload, so the same length check
        // applies; a null list throws a NullPointerException here.
        return createGraphValuesArray(xArray.toArray(), yArray.toArray());
    }

    /**
     * Creates graph values from two separate arrays of values.
     */
    public static Object[][] createGraphValuesArray(Object[] xArray,
                                                    Object[] yArray) {
        // Unequal lengths are rejected before any allocation, so every row always gets both an X
        // and a Y value.
        if (xArray.length != yArray.length) { throw new IllegalArgumentException(
                "X and Y axis must have same amount of samples"); }
        // One row per sample, each of length 2; for example 3 samples give a 3 x 2 array. Empty
        // inputs give an empty array.
        Object[][] graphValues = new Object[xArray.length][GRAPH_VALUE_DIMENSION];
        for (int i = 0; i < xArray.length; i++) {
            // Rows hold references to the input elements, so later changes to those objects show
            // up in the graph.
            graphValues[i][X_AXIS_VALUE_INDEX] = xArray[i];
            graphValues[i][Y_AXIS_VALUE_INDEX] = yArray[i];
        }

        return graphValues;
    }

    /**
     * 
     * @param pGraphValues
     *            Two dimensional array that contains array of X axis values in
     *            first dimension and array of Y axis values x values
     * @param pUseLeftYAxis
     *            true if left Y Axis is used.
     * @param painter
     *            GraphRenderer that is used to render this graph series
     * @param pGraphColor
     *            Color that is used to paint this series
     * @param pGraphName
     *            Name of this series
     * @param pThresholdValue
     *            Threshold value if any
     * @param pThresholdColor
     *            Color of pThreshold
     * 
     */
    public GraphModel(Object[][] pGraphValues, boolean pUseLeftYAxis,
                      GraphRenderer painter, Color pGraphColor,
                      String pGraphName, Object pThresholdValue,
                      Color pThresholdColor, Object pUserObject) {
        // Graph values must be set before the threshold, because setThresholdValue compares an
        // array threshold's length with myGraphValues.length.
        setGraphRenderer(painter);
        setGraphValues(pGraphValues);
        myGraphColor = pGraphColor;
        myUseLeftYAxis = pUseLeftYAxis;
        myGraphName = pGraphName;
        // Goes through the setter so that an array threshold whose length differs from the sample
        // count is rejected here as well.
        setThresholdValue(pThresholdValue);
        myThresholdColor = pThresholdColor;
        myUserObject = pUserObject;
        // A new graph is always visible until setGraphShown(false) is called.
        myIsGraphShown = true;
    }

    /**
     * 
     * @param pGraphValues
     *            Two dimensional array that contains array of X axis values in
     *            first dimension and array of Y axis values x values
     * @param pUseLeftYAxis
     *            true if left Y Axis is used.
     * @param pGraphColor
     *            Color that is used to paint this graph
     * @param pGraphName
     *            Name of this graph
     * @param pThresholdValue
     *            Threshold value if any
     * @param pThresholdColor
     *            Color of pThreshold
     */
    public GraphModel(Object[][] pGraphValues, boolean pUseLeftYAxis,
                      GraphRenderer pBaseGraphPainter, Color pGraphColor,
                      String pGraphName, Object pThresholdValue,
                      Color pThresholdColor, String pToolTipText,
                      Object pUserObject) {
        // Same as the shorter constructor, with the tool-tip text assigned afterwards.
        this(pGraphValues, pUseLeftYAxis, pBaseGraphPainter, pGraphColor,
                pGraphName, pThresholdValue, pThresholdColor, pUserObject);
        myToolTipText = pToolTipText;
    }

    /**
     * Constructs GraphModel from specified series.
     * 
     */
    public GraphModel(XYSeries pSeries, boolean useLeftYAxis,
                      GraphRenderer pGraphMouseAdapter) {
        // A null series color falls back to black. Every other series property, including a null
        // threshold color, is passed through unchanged.
        this(createGraphValuesArray(pSeries.getXValues(), pSeries.getYValues()),
                useLeftYAxis, pGraphMouseAdapter, pSeries.getColor() != null ? pSeries.getColor()
                                                                            : DEFAULT_GRAPH_COLOR,
                pSeries.getName(), pSeries.getThresholdValue(),
                pSeries.getThresholdColor(), pSeries.getToolTipText(),
                pSeries.getUserObject());
        // These two properties have no constructor parameter, so they are set after delegation.
        setValuePointModel(pSeries.getValuePointModel());
        setValueMarkerType(pSeries.getValueMarkerType());
    }

    /**
     * Returns Name of the graph.
     * 
     * @return Name of the graph
     */
    public String getGraphName() {
        return myGraphName;
    }

    /**
     * Returns whether right or left Y axis is used with this graph in graph
     * view.
     * 
     * @return true if the left Y axis is used in graph view, right axis used if
     *         false.
     */
    public boolean getUseLeftYAxis() {
        return myUseLeftYAxis;
    }

    /**
     * Tells whether right or left axis shall be used with this graph.
     * 
     * @param pUserRightAxis
     *            If true left Y axis will be used, right axis used if false.
     */
    public void setUsedYAxis(boolean pUserRightAxis) {
        // The argument is stored as given: true selects the left axis, whatever the parameter name
        // says.
        myUseLeftYAxis = pUserRightAxis;
    }

    /**
     * Returns GraphRenderer that is used to render this GraphModel.
     */
    public GraphRenderer getGraphRenderer() {
        return myGraphRenderer;
    }

    /**
     * Sets GraphRenderer that will be used to render this GraphModel
     */
    public void setGraphRenderer(GraphRenderer painter) {
        myGraphRenderer = painter;
    }

    /**
     * Returns Color the graph is painted with.
     * 
     * @return Colour this graph is painted with
     */
    public Color getGraphColor() {
        return myGraphColor;
    }

    /**
     * Sets color the graph is painted with.
     * 
     * @param pRGB
     *            Color that will be used to paint this graph
     */
    public void setGraphColor(Color pRGB) {
        myGraphColor = pRGB;
    }

    /**
     * Returns if this graph has threshold line that can be painted.
     * 
     * @return true if this graph has threshold line that can be painted. That
     *         is threshold value is Java Number
     */
    public boolean isPaintableThreshold() {
        // Only a scalar Number counts as paintable. An Object[] threshold, even one holding
        // Numbers, returns false.
        return myThresholdValue instanceof Number;
    }

    /**
     * Returns threshold that should be painted in graph view for this graph.
     * 
     * @return Threshold value applied for this graph
     */
    public Object getThresholdValue() {
        return myThresholdValue;
    }

    /**
     * Sets the threshold value that can be painted by painter. If the threshold
     * value is in form of Java Number it can be painted in the graph view.
     * Other threshold values must be handled User implemented GraphRenderer
     * 
     * @param pValue
     *            Value of the threshold if painter supports paintable
     *            threshold.
     */
    public void setThresholdValue(Object pValue) {
        // An array threshold needs one entry per sample, so that isValueOverThreshold can index it
        // with the sample index. Scalars and null are accepted as they are.
        if (pValue instanceof Object[] && ((Object[]) pValue).length != myGraphValues.length) { throw new IllegalArgumentException(
                "Threshold value array must be of same size as the graph value array"); }
        myThresholdValue = pValue;
    }

    /**
     * Returns Color the threshold line is painted with for this graph.
     * 
     * @return Colour of the graph threshold lines
     */
    public Color getThresholdColor() {
        return myThresholdColor;
    }

    /**
     * Sets Color of the threshold value painted.
     * 
     * @param pThresholdColor
     *            Color that will be used when threshold line is painted for
     *            this graph
     */
    public void setThresholdColor(Color pThresholdColor) {
        myThresholdColor = pThresholdColor;
    }

    /**
     * Returns samples of this graph.
     */
    public Object[][] getGraphValues() {
        return myGraphValues;
    }

    /**
     * Sets values of the graph.
     */
    public void setGraphValues(Object[][] pGraphValues) {

        // The array is stored by reference. Replacing it does not re-check the length of an array
        // threshold that is already set.
        myGraphValues = pGraphValues;
    }

    /**
     * Returns whether the graph is painted or not.
     * 
     * @return true if the graph is painted, false if not painted.
     */
    public boolean isGraphShown() {
        return myIsGraphShown;
    }

    /**
     * Sets whether this graph model is shown in graph view.
     */
    public void setGraphShown(boolean pIsGraphShown) {
        myIsGraphShown = pIsGraphShown;
    }

    /**
     * Sets tool-tip text for this graph model.
     */
    public void setToolTipText(String pToolTipText) {
        myToolTipText = pToolTipText;

    }

    /**
     * Returns tool-tip text set by user for this graph model.
     */
    public String getToolTipText() {
        return myToolTipText;
    }

    /**
     * Sets user defined object for this graph.
     */
    public void setUserObject(Object pUserObject) {
        myUserObject = pUserObject;
    }

    /**
     * Returns use defined object that is attached to this graph model.
     */
    public Object getUserObject() {
        return myUserObject;
    }

    /**
     * Checks whether given graph sample value is over defined threshold
     * value with this graph.
     * 
     * @param pValue
     *            Graph value that is compared to the threshold
     * @param pThresholdComparableCoord
     *            Index of the threshold value that corresponds to this graph
     *            value when the threshold is an array. If threshold is a
     *            scalar the index variable is ignored.
     * @param pView
     *            GraphView that is used to for y coordinate transformations.
     * @return True is the graph sample is over the threshold value,
     *         otherwise false.
     */
    public boolean isValueOverThreshold(Object pValue,
                                        int pThresholdComparableCoord,
                                        GraphView pView) {

        // With no threshold, no value is ever reported as over it.
        if (myThresholdValue != null) {
            Object comparedThreshold = myThresholdValue;
            if (comparedThreshold instanceof Object[]) {
                // An array threshold is indexed per sample. An index outside the array throws
                // ArrayIndexOutOfBoundsException.
                comparedThreshold = ((Object[]) comparedThreshold)[pThresholdComparableCoord];
            }
            if (comparedThreshold instanceof Number) {
                // pValue must be a Number here, or the cast throws ClassCastException. For
                // example, threshold 10 and value 12 give yDiff -2, which counts as over. Equal
                // values are never over.
                double yDiff = ((Number) comparedThreshold).doubleValue()
                        - ((Number) pValue).doubleValue();
                // Sample y-value is over the threshold level that's why
                // yDiff must be smaller than zero.
                return yDiff < 0;
            } else if (comparedThreshold instanceof Date) {
                // A Date threshold compares milliseconds, so a later sample Date counts as over.
                // pValue must be a Date.
                long yDiff = ((Date) comparedThreshold).getTime()
                        - ((Date) pValue).getTime();
                // Sample y-value is over the threshold level that's why
                // yDiff must be smaller than zero.
                return yDiff < 0;
            }
            // Other types are compared by screen position. A smaller Y pixel is higher on screen,
            // so a sample drawn above the threshold counts as over.
            return pView.getYAxisPositionForValue(pValue, myUseLeftYAxis)
                    < pView.getYAxisPositionForValue(comparedThreshold,
                            myUseLeftYAxis);
        }
        return false;
    }

    /**
     * Returns marker type that will be used when the graph value is painted.
     * 
     * @return The marker type
     */
    public int getValueMarkerType() {
        return myMarkerType;
    }

    /**
     * Sets marker type that will be used to paint graph value points.
     * 
     * @param pMarkerType
     *            Type of the value point marker.
     */
    public void setValueMarkerType(int pMarkerType) {
        this.myMarkerType = pMarkerType;
    }

    /**
     * Sets value point model that describes what kind of point will be rendered
     * if sample point marker is used in this graph.
     */
    public void setValuePointModel(ValuePointModel valuePointModel) {
        myValuePointModel = valuePointModel;
    }

    /**
     * Returns value point model that describes what kind of point will be
     * rendered if sample point marker is used in this graph.
     */
    public ValuePointModel getValuePointModel() {
        return myValuePointModel;
    }

    /**
     * Returns this GraphModel as XYSeries
     */
    public XYSeries toSeries() {
        XYSeries series = new XYSeries(myGraphName);
        // Each sample row becomes one XYPair in its original order.
        for (int i = 0; i < myGraphValues.length; i++) {
            series.addXYPair(new XYPair(myGraphValues[i][X_AXIS_VALUE_INDEX],
                    myGraphValues[i][Y_AXIS_VALUE_INDEX]));
        }
        // Copies every other model property. The shown-state and renderer have no counterpart in
        // the series.
        series.setColor(myGraphColor);
        series.setThresholdColor(myThresholdColor);
        series.setToolTipText(myToolTipText);
        series.setThresholdValue(myThresholdValue);
        series.setUserObject(myUserObject);
        series.setValueMarkerType(myMarkerType);
        series.setUseLeftYAxis(myUseLeftYAxis);
        series.setValuePointModel(myValuePointModel);

        return series;
    }
}

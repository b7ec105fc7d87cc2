/*
 * Holds the display settings of one plotted series next to an XYSeries that carries its data
 * points: axis side, colors, threshold, tooltip, user object, visibility, marker type, renderer
 * and value point model. The array-based constructors assign the fields first and then call
 * setGraphValues. That call creates the series when needed, copies those settings into it and
 * loads the pairs. The XYSeries constructor instead reads the settings out of an existing series
 * and writes the resolved colors back to it. Most setters change only the model's field, so the
 * series picks up the values it holds on the next setGraphValues call. A threshold may be a single
 * value or a per-point array that is checked against the series size.
 */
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

public class GraphModel {
	/**
	 * Column positions within each row of the [n][2] value array used by createGraphValuesArray,
	 * setGraphValues and getGraphValues.
	 */
	public static final int X_AXIS_VALUE_INDEX = 0;
    public static final int Y_AXIS_VALUE_INDEX = 1;
    private static final int GRAPH_VALUE_DIMENSION = 2;
    
    /**
     * Fallback used by the XYSeries constructor when the series has no color of its own.
     */
    private static final Color DEFAULT_GRAPH_COLOR = NSNColors.getOrange();
	private XYSeries myXYSeries;
    private boolean myUseLeftYAxis;
    private Color myGraphColor;
	private Color myGraphGradientColor;
    private String myGraphName;
    /**
     * Either a single value applied to every point or an Object[] holding one threshold per point,
     * indexed like the series pairs.
     */
    private Object myThresholdValue;
    private Color myThresholdColor;
    private String myToolTipText;
    private Object myUserObject;
    private boolean myIsGraphShown;
	private int myMarkerType;
    private GraphRenderer myGraphRenderer;
    private ValuePointModel myValuePointModel;
   
    /**Creates a two dimensional array from X and Y axis value lists. The lists must be the same length.*/
    public static Object[][] createGraphValuesArray(List xValues, List yValues) {
        // Both lists are converted to arrays, so the length check and the pairing happen in the
        // array overload below.
        return createGraphValuesArray(xValues.toArray(), yValues.toArray());
    }
    
    /**Creates a two dimensional array from X and Y axis value arrays. The arrays must be the same length.*/
    public static Object[][] createGraphValuesArray(Object[] xValues, Object[] yValues) {
        if (xValues.length != yValues.length) {
            throw new IllegalArgumentException("X and Y axis must have same amount of samples");
        }
        // Example: x {1, 2} and y {5, 6} give {{1, 5}, {2, 6}}; empty arrays give a zero-length
        // result.
        Object[][] graphValues = new Object[xValues.length][GRAPH_VALUE_DIMENSION];
        for (int i = 0; i < xValues.length; i++) {
            graphValues[i][X_AXIS_VALUE_INDEX] = xValues[i];
            graphValues[i][Y_AXIS_VALUE_INDEX] = yValues[i];
        }
        return graphValues;
    }
    
	public GraphModel(Object[][] graphValues, boolean useLeftYAxis, GraphRenderer renderer, Color graphColor, String graphName, Object thresholdValue, Color thresholdColor, Object userObject) {
		// Passing graphColor twice makes the gradient color equal the solid color.
		this(graphValues, useLeftYAxis, renderer, graphColor, graphColor, graphName, thresholdValue, thresholdColor, userObject);
	}
        
	public GraphModel(Object[][] graphValues, boolean useLeftYAxis, GraphRenderer renderer, Color graphColor, Color gradientColor, String graphName, Object thresholdValue, Color thresholdColor, Object userObject) {
	    // The fields are assigned before setGraphValues, which creates the series and copies these
	    // fields into it. The renderer is set while no series exists yet, so nothing is forwarded
	    // to a composite series here. Marker type and value point model stay at 0 and null.
	    setGraphRenderer(renderer);
	    myGraphColor = graphColor;
	    myGraphGradientColor = gradientColor;
	    myUseLeftYAxis = useLeftYAxis;
	    myGraphName = graphName;
	    setThresholdValue(thresholdValue);
	    myThresholdColor = thresholdColor;
	    myUserObject = userObject;
	    myIsGraphShown = true;
	    setGraphValues(graphValues);
	}
	
	public GraphModel(Object[][] graphValues, boolean useLeftYAxis, GraphRenderer renderer, Color graphColor, Color gradientColor, String graphName, Object thresholdValue, Color thresholdColor, String toolTip, Object userObject) {
	    // The delegated constructor has already copied a null tooltip to the series, so the
	    // tooltip is passed to the series as well.
	    this(graphValues, useLeftYAxis, renderer, graphColor, gradientColor, graphName, thresholdValue, thresholdColor, userObject);
	    myToolTipText = toolTip;
	    myXYSeries.setToolTipText(toolTip);
	}
	
    public GraphModel(Object[][] graphValues, boolean useLeftYAxis, GraphRenderer renderer, Color graphColor, String graphName, Object thresholdValue, Color thresholdColor, String toolTip, Object userObject) {
        // Uses graphColor as the gradient too, then stores the tooltip on the model and pushes it
        // to the series that the delegated constructor created.
        this(graphValues, useLeftYAxis, renderer, graphColor, graphColor, graphName, thresholdValue, thresholdColor, userObject);
        myToolTipText = toolTip;
        myXYSeries.setToolTipText(toolTip);
    }

    public GraphModel(XYSeries xySeries, boolean useLeftYAxis, GraphRenderer renderer) {
	    // The series is assigned first so that setGraphRenderer can forward the renderer to a
	    // composite series and setThresholdValue can check an array threshold against its pair
	    // count.
	    myXYSeries = xySeries;
        setGraphRenderer(renderer);
	    myGraphColor = xySeries.getColor()!=null?xySeries.getColor():DEFAULT_GRAPH_COLOR;
	    // The gradient falls back to a brighter shade of the resolved graph color, so it must be
	    // computed after the graph color above.
	    setGraphGradientColor(xySeries.getGradientColor()==null?getGraphColor().brighter():xySeries.getGradientColor());
	    myUseLeftYAxis = useLeftYAxis;
	    myGraphName = xySeries.getName();
	    setThresholdValue(xySeries.getThresholdValue());
	    myThresholdColor = xySeries.getThresholdColor();
	    myToolTipText = xySeries.getToolTipText();
	    myUserObject = xySeries.getUserObject();
	    myIsGraphShown = true;
	    setValuePointModel(xySeries.getValuePointModel());
	    setValueMarkerType(xySeries.getValueMarkerType());
	    // Writes the resolved fallback colors back so that the series and the model agree.
	    myXYSeries.setColor(myGraphColor, myGraphGradientColor);
	}
		
    public String getGraphName() {
        return myGraphName;
    }

    public boolean getUseLeftYAxis() {
        return myUseLeftYAxis;
    }
    
    public void setUsedYAxis(boolean useLeftYAxis) {
    	myUseLeftYAxis = useLeftYAxis;
    }
    
    public GraphRenderer getGraphRenderer() {
        return myGraphRenderer;
    }
    
    public void setGraphRenderer(GraphRenderer renderer) {
    	// A composite series draws with its own renderer, so it gets this one too.
    	if (myXYSeries instanceof CompositeXYSeries) {
    		((CompositeXYSeries) myXYSeries).setRenderer(renderer);
    	}
    	myGraphRenderer = renderer;
    }
    
    public Color getGraphColor() {
    	return myGraphColor;
    }
    
    public void setGraphColor(Color graphSolidColor) {
    	myGraphColor = graphSolidColor;
    }
    
    public Color getGraphGradientColor() {
    	return myGraphGradientColor;
    }
    
    public void setGraphGradientColor(Color graphGradientColor) {
    	myGraphGradientColor = graphGradientColor;
    }
    
    public boolean isPaintableThreshold() {
        // Only a single Number threshold counts; arrays, Dates and other objects return false.
        return myThresholdValue instanceof Number;
    }
    
    public Object getThresholdValue() {
        return myThresholdValue;
    }
    
    public void setThresholdValue(Object threshold) {
        // The series does not exist yet while the array constructors run
        if (threshold instanceof Object[] && myXYSeries != null && ((Object[])threshold).length != myXYSeries.getXYPairsCount()) {
            // Example: a series with three pairs accepts only a three-element threshold array; a
            // single value is never length-checked.
            throw new IllegalArgumentException("Threshold value array must be of same size as the graph value array");
        }
        myThresholdValue = threshold;
    }
        
    public Color getThresholdColor() {
        return myThresholdColor;
    }

    public void setThresholdColor(Color thresholdColor) {
        myThresholdColor = thresholdColor;
    }
    
    public Object[][] getGraphValues() {
        // Builds a new array from the series on each call, so changing the returned array does not
        // change the series pairs.
        return createGraphValuesArray(myXYSeries.getXValues(), myXYSeries.getYValues());
    }
    
    public void setGraphValues(Object[][] graphValues) {
    	// The series is created on first use and is named after the graph name set before this
    	// call.
    	if (myXYSeries==null) myXYSeries = new XYSeries(myGraphName);
    	// Every call copies the model's settings into the series again, which is how changes made
    	// through this model's plain setters reach it.
    	myXYSeries.setColor(myGraphColor, myGraphGradientColor);
	    myXYSeries.setThresholdColor(myThresholdColor);
	    myXYSeries.setToolTipText(myToolTipText);
	    myXYSeries.setThresholdValue(myThresholdValue);
	    myXYSeries.setUserObject(myUserObject);
	    myXYSeries.setValueMarkerType(myMarkerType);
	    myXYSeries.setUseLeftYAxis(myUseLeftYAxis);
	    myXYSeries.setValuePointModel(myValuePointModel);
    	
    	// Values replace any pairs already in the series; null leaves them as they are.
    	if (graphValues!=null){
    		myXYSeries.getXYPairs().clear();
    		for (int i=0; i<graphValues.length; i++) {
    			// Each row must have at least two entries; a shorter row throws
    			// ArrayIndexOutOfBoundsException. An empty array leaves the series with no pairs.
    			myXYSeries.addXYPair(new XYPair(graphValues[i][X_AXIS_VALUE_INDEX], graphValues[i][Y_AXIS_VALUE_INDEX]));
    		}
    	}
    }
    
    public boolean isGraphShown() {
        return myIsGraphShown;
    }

    public void setGraphShown(boolean isShown) {
        myIsGraphShown = isShown;
    }
    
    public void setToolTipText(String tooltip) {
    	myToolTipText = tooltip;	
    }
    
    public String getToolTipText() {
    	return myToolTipText;
    }
    
    public void setUserObject(Object userObject) {
    	myUserObject = userObject;
    }
    
    public Object getUserObject() {
    	return myUserObject;
    }
    
    public boolean isValueOverThreshold(Object value, int valueIndex, GraphView graphView) {
        Object thresholdValue;
        if (myThresholdValue != null) {
            if (myThresholdValue instanceof Object[]) {
                // An array threshold is picked by valueIndex, so valueIndex must be a valid index
                // into that array.
                thresholdValue = ((Object[])myThresholdValue)[valueIndex];
            }
            else {
                thresholdValue = myThresholdValue;
            }
            if (thresholdValue instanceof Number) {
                // The comparison is strict: with threshold 10, value 12 gives 10 - 12 = -2 and
                // returns true, while value 10 returns false. The value must also be a Number here
                // or the cast fails.
                return ((Number)thresholdValue).doubleValue() - ((Number)value).doubleValue() < 0;
            }
            else if (thresholdValue instanceof Date) {
                // Dates compare by milliseconds, so only a value strictly later than the threshold
                // counts as over it.
                return ((Date)thresholdValue).getTime() - ((Date)value).getTime() < 0; 
            }
            else {
                // Screen y grows downwards, so a smaller position is a higher value
                double yPosValue = graphView.getYAxisPositionForValue(value, myUseLeftYAxis);
                double yPosThreshold = graphView.getYAxisPositionForValue(thresholdValue, myUseLeftYAxis);
                return yPosValue < yPosThreshold;
            }
        }
        else {
            // With no threshold set, no value is ever over it.
            return false;
        }
    }
    
	public int getValueMarkerType() {
		return myMarkerType;
	}
	
	public void setValueMarkerType(int markerType) {
		myMarkerType = markerType;
	}
    
    public void setValuePointModel(ValuePointModel valuePointModel) {
    	myValuePointModel = valuePointModel;
    }
    
    public ValuePointModel getValuePointModel() {
    	return myValuePointModel;
    }
    
    public XYSeries toSeries() {
    	// Returns the series held by this model, so changes made to it show up in getGraphValues.
    	return myXYSeries;
    }
}

/*
 * Lays out a chart panel from a title, up to three axis models, a legend and a GraphView, all
 * driven by a property map. Data arrives either as a GraphModel list or as an XYDataSet that is
 * turned into one model per series, and the set's events can add, replace or remove models. Most
 * changes end in rebuildUI, which discards every child and runs buildUI again, so the property
 * map, models, axis models and zoom stack are the state that outlives a rebuild. Dragging zooms
 * horizontally by stacking the shown set and swapping in sliced series, and an optional
 * right-click popup exports the data.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisFactory;
import com.jalsalor.widgets.chart.AxisListener;
import com.jalsalor.widgets.chart.AxisType;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.CompositeXYSeries;
import com.jalsalor.widgets.chart.data.DataSetListener;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel.ChartDataArea;
import com.jalsalor.widgets.chart.impl.AxisModel.HighlightedDataArea;
import com.jalsalor.widgets.chart.impl.AxisModel.MissingDataArea;
import com.jalsalor.widgets.labels.PMultiLineLabel;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;

/**
 * A view of a chart that contains chart title, axis labels
 * and the graph view.
 * 
 */
public class ChartView extends JPanel implements Chart, AxisListener, PropertyChangeListener, DataSetListener, ClipboardOwner, MouseListener, MouseMotionListener {

    /**
     * Holds either a String or a Component. buildTitle replaces a String with a JLabel the first
     * time it runs, so later rebuilds reuse that label.
     */
    private Object myChartTitle;
    /**
     * The X axis model. setAxis and the zoom code replace it, and its highlighted and missing data
     * areas drive the highlight legend and the clipping done while zooming.
     */
    private AxisModel myChartXAxisModel;
    private AxisModel myChartYLeftAxisModel;
    private AxisModel myChartYRightAxisModel;
    /**
     * The live list of shown graphs. getGraphModels hands it out directly, and the legend, the
     * renderers and the data set callbacks all work on it.
     */
    private List<GraphModel> myGraphModels = new ArrayList<GraphModel>();
    private JPanel myLegendPanel;
    private JPanel myLegendCheckBoxPanel;
    private Border myLegendPanelBorder = BorderFactory.createEmptyBorder();
    private GraphView myGraphView;
    private JLabel myXAxisLabel;
    private VerticalLabel myYLeftAxisLabel;
    private VerticalLabel myYRightAxisLabel;
    /**
     * Seeded by init, merged with the caller's values and read again by buildUI on every rebuild.
     * The map is untyped, so each read casts to the type it expects.
     */
    private Map myChartProperties = new HashMap();
    /**
     * While this is false, rebuildUI does nothing. Turning it back on through
     * setAutomaticRepaintEnabled runs one rebuild.
     */
    private boolean myAutomaticRepaintEnabled = true;
    private GraphRenderer myCustomRenderer;
    /**
     * Check boxes from the last createLegendCheckBoxes call, kept so that a font size change can
     * restyle them.
     */
    private List myLegendCheckboxes = new ArrayList();
    /**
     * The set whose series back the graph models. setDataSet stores the caller's set, while
     * updateGraphModels replaces it with an internal set built from the models.
     */
    private XYDataSet myXyDataSet;
    /**
     * The renderer passed to the four-argument setDataSet. It is reused for plain series that
     * arrive through data set events or through zooming.
     */
    private GraphRenderer myDataSetRenderer;
    /**
     * The distinct renderers of the current models, used to forward mouse motion to them.
     */
    private Set<GraphRenderer> myDataSetRenderers;
    /**
     * The axis side used for models created from data set events and from zooming.
     */
    private boolean myUseDataSetLeftAxis=true;
    private HighLightColorLabel myHighLightColorLabel;
    private JPopupMenu myAccessoryFunctionsPopupMenu;
    /**
     * Set on the first drag event and cleared when horizontalZoomIn runs.
     */
    private boolean myIsZooming;
    /**
     * The point where the current drag began, as reported by the drag event.
     */
    private Point myHorizontalZoomStartPoint;
    /**
     * The bottom entry is the original unzoomed state and the top entry is the state before the
     * latest zoom. While the stack is not empty, buildUI shows the zoom controls.
     */
    private Stack<ZoomStackBundle> myZoomStack = new Stack<ZoomStackBundle>();
    private JPanel myZoomControlPanel;

    /**
     * Creates a new graph view with given axes.
     * 
     * @param chartTitle
     *            the title of the chart, can be a String or any {@link Component}.
     * @param xAxisModel
     *            model describing the X axis, null for no axis.
     * @param yLeftAxisModel
     *            model describing the left Y axis, null for no axis.
     * @param yRightAxisModel
     *            model describing the right Y axis, null for no axis.
     */
    public ChartView(Object chartTitle, AxisModel xAxisModel,
            AxisModel yLeftAxisModel, AxisModel yRightAxisModel,Map chartProperties) {
        // Creates a double-buffered panel with a GridBagLayout. buildUI places every child on that
        // grid.
        super(new GridBagLayout(), true);
        myChartTitle = chartTitle;
        myChartXAxisModel = xAxisModel;
        myChartYLeftAxisModel = yLeftAxisModel;
        myChartYRightAxisModel = yRightAxisModel;
        myDataSetRenderers = new HashSet<GraphRenderer>();
        // Defaults go in first so that caller properties can override them before buildUI reads
        // the map.
        init();

        if (chartProperties != null) {
            setChartProperties(chartProperties);
        }
        // Building here creates the axis labels and the graph view, which the setters and
        // updateAxes use afterwards.
        buildUI();

        // Each non-null axis reports its changes through axisUpdated, which rebuilds the view.
        if (myChartXAxisModel != null) {
            myChartXAxisModel.addAxisModelListener(this);
        }
        if (myChartYLeftAxisModel != null) {
            myChartYLeftAxisModel.addAxisModelListener(this);
        }
        if (myChartYRightAxisModel != null) {
            myChartYRightAxisModel.addAxisModelListener(this);
        }
        // Clicks on the panel itself open or hide the accessory popup. Mouse motion is wired to
        // the graph view in buildUI instead.
        addMouseListener(this);
    }
    /**
     * Creates a new graph view with given axes.
     * 
     * @param chartTitle
     *            the title of the chart, can be a String or any {@link Component}.
     * @param xAxisModel
     *            model describing the X axis, null for no axis.
     * @param yLeftAxisModel
     *            model describing the left Y axis, null for no axis.
     * @param yRightAxisModel
     *            model describing the right Y axis, null for no axis.
     */
    public ChartView(Object chartTitle, AxisModel xAxisModel,
            AxisModel yLeftAxisModel, AxisModel yRightAxisModel) {
    	this(chartTitle,xAxisModel,yLeftAxisModel,yRightAxisModel,null);
    }

    /**
     * Destroys the component and all its children.
     */
    public void destroy() {
        // clear runs first. It detaches the axis and data set listeners and destroys the legend
        // check boxes before the graph view is torn down.
        clear();
        myGraphView.destroy();
    }

    /**
     * Recreates the X and left Y axes to match the value types in the data set, judged only by the
     * first pair of the first series. Float and Double share the double axis, Date and Long each
     * get their own, and any other type gets the generic axis. Nothing changes when there are no
     * series or the first series is empty. The current label texts are carried over, and each
     * setAxis call rebuilds the view, so one call rebuilds twice.
     */
    public void updateAxes(XYDataSet dataSet){
    	if (dataSet.getAllSeries().size() > 0) {
			XYSeries series = (XYSeries) dataSet.getAllSeries().get(0);
			if (series.getXYPairsCount() > 0) {
				XYSeries firstSeries = (XYSeries) dataSet.getAllSeries().get(0);
				 XYPair firstPair = firstSeries.getXYPairs().get(0);
				 if (firstPair != null) {
					 if(firstPair.getY() instanceof Double || firstPair.getY() instanceof Float){
						 setAxis(AxisFactory.createDoubleAxis(AxisType.LEFT_VERTICAL,myYLeftAxisLabel.getText(), dataSet.getYValues()));
					 }
					 else if (firstPair.getY() instanceof Date) {
						 setAxis(AxisFactory.createDateAxis(AxisType.LEFT_VERTICAL, myYLeftAxisLabel.getText(), dataSet.getYValues()));
					 }else if (firstPair.getY() instanceof Long) {
						 setAxis(AxisFactory.createLongAxis(AxisType.LEFT_VERTICAL, myYLeftAxisLabel.getText(), dataSet.getYValues()));
					 }
					 else {
						 setAxis(AxisFactory.createAxis(AxisType.LEFT_VERTICAL, myYLeftAxisLabel.getText(), dataSet.getYValues()));
					 }if(firstPair.getX() instanceof Double || firstPair.getX() instanceof Float){
						 setAxis(AxisFactory.createDoubleAxis(AxisType.HORIZONTAL, myXAxisLabel.getText(), dataSet.getXValues()));
					 }
					 else if (firstPair.getX() instanceof Date) {
						 setAxis(AxisFactory.createDateAxis(AxisType.HORIZONTAL, myXAxisLabel.getText(), dataSet.getXValues()));
					 }else if (firstPair.getX() instanceof Long) {
						 setAxis(AxisFactory.createLongAxis(AxisType.HORIZONTAL, myXAxisLabel.getText(), dataSet.getXValues()));
					 }
					 else {
						 setAxis(AxisFactory.createAxis(AxisType.HORIZONTAL, myXAxisLabel.getText(),dataSet.getXValues()));
					 }
				 }
			}
    	}
    }

    /**
     * Sets the data sets to show on this graph.
     * 
     * @param graphModels
     *            List of GraphModel instances describing the data displayed on
     *            the graphs of this graph view.
     */
    public void setGraphModels(List<GraphModel> graphModels) {
        // Removing the listener first keeps events from the earlier data set from editing the new
        // list of models.
        if ( myXyDataSet != null ) {
            myXyDataSet.removeDataSetListener(this);
            myXyDataSet = null;
            myDataSetRenderer = null;
        }
        // updateGraphModels installs a fresh internal set built from the models, so addGraphModel
        // still has a set to append to.
        updateGraphModels(graphModels);
    }

    /**
     * Use this instead of setGraphModels() to avoid creating a list of graphs every time you need to update the data.
     * @param dataSet
     * @param useLeftAxis
     * @param renderer
     */
    public void setDataSet(XYDataSet dataSet, boolean useLeftAxis, GraphRenderer renderer, boolean dynamicUpdates) {
    	// Only the listener is removed here; the old reference is overwritten further down.
    	if ( myXyDataSet != null ) {
    		myXyDataSet.removeDataSetListener(this);
    	}
        List<XYSeries> series = dataSet.getAllSeries();
        Iterator<XYSeries> iter = series.iterator();
        List<GraphModel> graphModels = new ArrayList<GraphModel>();
        while( iter.hasNext() ) {
        	XYSeries xySeries = iter.next();
            // Every series gets the same renderer instance and the same axis side.
            graphModels.add(new GraphModel(xySeries,useLeftAxis,renderer));
        }
        // updateGraphModels creates an internal set, which the caller's set replaces right away.
        // Later events, exports and zooming therefore use the caller's series.
        updateGraphModels(graphModels);
        myXyDataSet = dataSet;
        myDataSetRenderer = renderer;
        myUseDataSetLeftAxis = useLeftAxis;
        // Without dynamic updates, the view shows a snapshot; later changes to the set reach the
        // chart only through another setDataSet call.
        if ( dynamicUpdates ) {
        	myXyDataSet.addDataSetListener(this);            
        }
    }


    /**
     * Use this instead of setGraphModels() or setDataSet() to avoid creating a list of graphs every time you need to update the data.
     * Only composite series are shown, each with its own renderer.
     * @param dataSet
     * @param useLeftAxis
     * @param dynamicUpdates
     */
    public void setDataSet(XYDataSet dataSet, boolean useLeftAxis,  boolean dynamicUpdates) {
        if ( myXyDataSet != null ) {
            myXyDataSet.removeDataSetListener(this);
        } 
        List<?> series = dataSet.getAllSeries();
        Iterator<?> iter = series.iterator();
        List<GraphModel> graphModels = new ArrayList<GraphModel>();
        while( iter.hasNext() ) {
        	Object next = iter.next();
        	// Plain series are skipped. They stay in the set but get no model and no legend entry.
        	if ( next instanceof CompositeXYSeries ) {
        		CompositeXYSeries xySeries = (CompositeXYSeries)next;
        		graphModels.add(new GraphModel(xySeries,useLeftAxis,xySeries.getRenderer()));
        	}
        }
        updateGraphModels(graphModels); 
        // myDataSetRenderer is left as it was, so plain series reported later by the set still use
        // the renderer from the last four-argument call.
        myXyDataSet = dataSet;
        myUseDataSetLeftAxis = useLeftAxis;
        if ( dynamicUpdates ) {
            myXyDataSet.addDataSetListener(this);            
        }
    }

    /**
     * Adds a graph model to the data to be displayed on the graph view.
     * 
     * @param graphModel
     *            model describing a new graph to display.
     */
    public void addGraphModel(GraphModel graphModel) {
        // The model is shown first, and then its series goes into the tracked set so that exports
        // and zooming see it as well.
        showGraphModel(graphModel);
        
        if ( myXyDataSet != null ) {
            myXyDataSet.add(graphModel.toSeries());
        }
    }

    /** Shows a graph model without adding it to the tracked data set. */
    private void showGraphModel(GraphModel graphModel) {
            // The renderer is bound to this chart before the model becomes visible to painting.
            graphModel.getGraphRenderer().init(this);
        myGraphModels.add(graphModel);
        // The legend and the graph are refreshed on each call, so adding many models one at a time
        // rebuilds the legend each time.
        updateLegendCheckBoxes();
        myGraphView.repaint();
    }
    
    /**
     * Removes graphs described by a GraphModel with matching name from the data to be displayed
     * on the graph view.
     * 
     * @param name
     *            Name of the graph to be removed.
     */
    public void removeGraphModel( String name ) {
        // Only the first model with a matching name is removed. The loop breaks right after
        // removing through the list, because advancing the iterator after that change would throw
        // ConcurrentModificationException. An unknown name removes nothing but still refreshes the
        // legend.
        Iterator<GraphModel> iter = myGraphModels.iterator();
        while( iter.hasNext() ) {
            GraphModel model = iter.next();
            if ( model.getGraphName().equals(name) ) {
                myGraphModels.remove(model);
                break;
            }
        }
        updateLegendCheckBoxes();
        myGraphView.repaint();
    }

    /**
     * Sets the model describing the X Axis.
     * 
     * @param axisModel
     *            the axis model, null for no axis.
     */
    public void setXAxisModel(AxisModel axisModel) {
        // Unlike setAxis, this moves no axis listeners and does not rebuild; it only updates the
        // label text and the graph view.
        myChartXAxisModel = axisModel;
        if (myChartXAxisModel != null) {
            myXAxisLabel.setText(myChartXAxisModel.getLabel());
        } else {
            myXAxisLabel.setText("");
        }
        myGraphView.setXAxisModel(myChartXAxisModel);
    }

    /**
     * Sets the model describing the left Y Axis.
     * 
     * @param axisModel
     *            the axis model, null for no axis.
     */
    public void setYLeftAxisModel(AxisModel axisModel) {
        // This follows the same steps as setXAxisModel, for the left Y label and the graph view.
        myChartYLeftAxisModel = axisModel;
        if (myChartYLeftAxisModel != null) {
            myYLeftAxisLabel.setText(myChartYLeftAxisModel.getLabel());
        } else {
            myYLeftAxisLabel.setText("");
        }
        myGraphView.setYLeftAxisModel(myChartYLeftAxisModel);
    }

    /**
     * Sets the model describing the right Y Axis.
     * 
     * @param axisModel
     *            the axis model, null for no axis.
     */
    public void setYRightAxisModel(AxisModel axisModel) {
        // This follows the same steps as setXAxisModel, for the right Y label and the graph view.
        myChartYRightAxisModel = axisModel;
        if (myChartYRightAxisModel != null) {
            myYRightAxisLabel.setText(myChartYRightAxisModel.getLabel());
        } else {
            myYRightAxisLabel.setText("");
        }
        myGraphView.setYRightAxisModel(myChartYRightAxisModel);
    }

    /**
     * Sets the renderer used to render the graph viewed on this chart.
     * 
     * @param renderer
     *            the used renderer or null to use the renderer set either on
     *            the graph model or the view itself.
     */
    public void setCustomRenderer(GraphRenderer renderer) {
        // The renderer is only stored; this call triggers no repaint.
        myCustomRenderer = renderer;
    }

    /**
     * Gives the renderer used to render the graph viewed on this chart.
     * 
     * @return the renderer or null if it is not set.
     */
    public GraphRenderer getCustomRenderer() {
        return myCustomRenderer;
    }

    /**
     * Gives the labels, colors, renderers etc of all graphs viewed on this
     * chart
     * 
     * @return List of all graphs
     */
    public List<GraphModel> getGraphModels() {
        // The live list is returned, so a caller that changes it changes what gets painted,
        // without a legend refresh.
        return myGraphModels;
    }

    /**
     * Sets all chart properties in the given Map to the view.
     * 
     * @param chartProperties
     *            a Map from chart property keys to some values.
     */
    public void setChartProperties(Map chartProperties) {
        // Merges the values without rebuilding. setProperty is the path that makes a change show
        // at once.
        myChartProperties.putAll(chartProperties);
    }

    /**
     * Gives the value of chart property of given key in this view.
     * 
     * @param chartPropertyKey the key of requested chart property.
     * @return value of the chart property
     */
    public Object getChartProperty(Object chartPropertyKey) {
        return myChartProperties.get(chartPropertyKey);
    }

    /**
     * Enables or disables painting of the graph on the underlying graph view.
     * 
     * @param enabled
     *            true for enabling it, false for disabling it.
     * @see GraphView#setGraphPaintingEnabled(boolean)
     */
    public void setGraphPaintingEnabled(boolean enabled) {
        // Only enabling forces a repaint here.
        myGraphView.setGraphPaintingEnabled(enabled);
        if (enabled) {
            myGraphView.repaint();
        }
    }

    /**
     * Returns the accessible context for the underlying graph view.
     * 
     * @return the accessible context.
     */
    public AccessibleContext getGraphViewAccessibleContext() {
        // The graph view is null only during construction, before buildUI has created it.
        return (myGraphView == null ? null : myGraphView.getAccessibleContext());
    }

    /**
     * Sets the editing of graph properties enabled or disabled.
     * 
     * @param enabled
     *            whether editing is enabled
     */
    public void setEditingEnabled(boolean enabled) {
        // Only GraphLegendCheckBox children are changed, and createLegendCheckBoxes adds nothing
        // else to this panel.
        for (int i = 0; i < myLegendCheckBoxPanel.getComponents().length; i++) {
            Component comp = myLegendCheckBoxPanel.getComponents()[i];
            if (comp instanceof GraphLegendCheckBox) {
                ((GraphLegendCheckBox) comp).setEditingEnabled(enabled);
            }
        }
    }

    /**
     * Called by a check box when it is clicked.
     */
    public void handleLegendCheckBoxClick() {
    	myGraphView.repaint();
    }

    /**
     * Rebuilds the whole view.
     */
    public void rebuildUI() {
        // removeAll drops every child, and buildUI creates new labels, legend panels and a new
        // graph view, so references to the old ones go stale after each rebuild. The legend has to
        // be filled again after buildUI because the new check box panel starts empty.
        if (myAutomaticRepaintEnabled) {
        	removeAll();
        	buildUI();
        	updateLegendCheckBoxes();
        	myGraphView.repaint();
        	repaint();
        }
    }

    /**
     * Updates the view
     */
    protected void updateLegendCheckBoxes() {
        // Update if the chart properties permit
    	if (!myGraphModels.isEmpty() && (Boolean)myChartProperties.get("showlegend")) {
            // Destroy the old checkboxes before removing them.
    		for ( int i=0 ; i<myLegendCheckBoxPanel.getComponentCount() ; ++i ) {
    			// Each child is cast to GraphLegendCheckBox, which holds because only
    			// createLegendCheckBoxes fills this panel.
    			GraphLegendCheckBox legendCheckBox = (GraphLegendCheckBox)myLegendCheckBoxPanel.getComponent(i);
    			legendCheckBox.destroy();
    		}
    		myLegendCheckBoxPanel.removeAll();
            createLegendCheckBoxes();

            // When the flag is off, this branch leaves the border of the legend panel unchanged.
            if ((Boolean)myChartProperties.get("legendboxshowborder")) {
            	myLegendPanel.setBorder(myLegendPanelBorder);
            }
            myLegendCheckBoxPanel.setVisible(true);
            myLegendPanel.setVisible(true);
            // The panel is revalidated because the legend's size changes with the number of check
            // boxes.
            myLegendPanel.revalidate();
            myLegendPanel.repaint();
        }
    	else {
            // Don't show.
    		myLegendPanel.setBorder(null);
            myLegendCheckBoxPanel.setVisible(false);
            myLegendPanel.setVisible(false);
        }
    }

    /**
     * Updates the view
     */
    protected void updateGraphModels(List<GraphModel> graphModels) {
    	// The list is copied first because a caller may pass the list from getGraphModels. That is
    	// this very list, and the clear below would otherwise empty it.
    	List<GraphModel> newModels = new ArrayList<GraphModel>(graphModels);
    	myGraphModels.clear();
    	myDataSetRenderers.clear();
    	myGraphModels.addAll(newModels);
        // A fresh set with no listeners replaces the tracked one. setDataSet then overwrites it
        // again with the caller's set.
        myXyDataSet = new XYDataSet();
        for ( int i=0 ; i<myGraphModels.size() ; i++ ) {
            myGraphModels.get(i).getGraphRenderer().init(this);
            // The HashSet keeps each renderer once, even when many models share it, so the mouse
            // forwarding loop calls a shared renderer a single time.
            myDataSetRenderers.add(myGraphModels.get(i).getGraphRenderer());
            myXyDataSet.add(myGraphModels.get(i).toSeries());
        }
    	updateLegendCheckBoxes();
    	myGraphView.repaint();
    }

    /**
     * Initializes the chart properties.
     */
    private void init() {
        // Set some default chart properties.
        myChartProperties.put("titlefont", ChartConstants.DEFAUT_CHART_TITLE_FONT);
        myChartProperties.put("titletextcolor", ChartConstants.DEFAULT_CHART_TITLE_LABEL_COLOR);
        myChartProperties.put("axisfont", ChartConstants.DEFAULT_CHART_AXIS_LABEL_FONT);
        myChartProperties.put("axisvaluefont", ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT);
        myChartProperties.put("axisvaluetextcolor", ChartConstants.DEFAULT_CHART_AXIS_LABEL_COLOR);
        myChartProperties.put("chartbackgroundcolor", ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);
        myChartProperties.put("axiscolor", ChartConstants.DEFAULT_CHART_AXIS_COLOR);
        myChartProperties.put("bordercolor", ChartConstants.DEFAULT_GRAPH_BORDER_COLOR);
        myChartProperties.put("columnwidthpct", ChartConstants.DEFAULT_CHART_COLUMN_WIDTH_PCT);
        myChartProperties.put("gradientpaint", Boolean.TRUE);
        myChartProperties.put("valuemarker", ChartConstants.DEFAULT_GRAPH_VALUE_MARKER_SIZE);
        myChartProperties.put("thresholdmarker", ChartConstants.DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE);
        myChartProperties.put("gridcolor", ChartConstants.DEFAULT_GRAPH_AREA_GRID_COLOR);
        myChartProperties.put("graphtooltip", ChartConstants.DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP);
        // These plain booleans are autoboxed to Boolean, which matches the (Boolean) casts used
        // when the flags are read.
        myChartProperties.put("hidexaxis", false);
        myChartProperties.put("hideyaxis", false);
        myChartProperties.put("graphvaluepointlabel", ChartConstants.DEFAULT_GRAPH_SHOW_STATIC_VALUE_POINT_LABEL);
        myChartProperties.put("graphvaluepointlabelmodel", ChartConstants.DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_MODEL);
        myChartProperties.put("graphvaluepointlabelrenderer", ChartConstants.DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_RENDERER);
        myChartProperties.put("longlineforlabel", ChartConstants.DEFAULT_CHART_LONG_VALUE_LINE_FOR_LABEL);
        myChartProperties.put("showlegend", ChartConstants.DEFAULT_CHART_SHOW_LEGEND);
        myChartProperties.put("showxaxis", ChartConstants.DEFAULT_CHART_SHOW_XAXIS);
        myChartProperties.put("showleftyaxis", ChartConstants.DEFAULT_CHART_SHOW_LEFT_YAXIS);
        myChartProperties.put("showrightyaxis", ChartConstants.DEFAULT_CHART_SHOW_RIGHT_YAXIS);
        myChartProperties.put("valuetextalign", ChartConstants.DEFAULT_VALUE_LABEL_ORIENTATION);
        myChartProperties.put("graphbackgroundcolor", ChartConstants.DEFAULT_GRAPH_BACKGROUND_COLOR);
        myChartProperties.put("gridvisibility", ChartConstants.GRID_VISIBILITY_HORIZONTAL_ONLY);
        myChartProperties.put("firstseriesontopleftcorner", ChartConstants.DEFAULT_CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER);
        myChartProperties.put("valuelinelengthkey", ChartConstants.DEFAULT_GRAPH_AXIS_VALUE_LINE_LENGTH);
        myChartProperties.put("spaceonaxisend", ChartConstants.DEFAULT_GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS);
        myChartProperties.put("spaceamount", ChartConstants.DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT);
        myChartProperties.put("legendboxshowcheckbox", ChartConstants.DEFAULT_CHART_LEGEND_BOX_SHOW_CHECKBOX);
        myChartProperties.put("legendboxshowborder", ChartConstants.DEFAULT_CHART_LEGEND_BOX_SHOW_BORDER);
        myChartProperties.put("showpielabel", ChartConstants.DEFAULT_PIE_CHART_SHOW_PIE_LABEL);
        myChartProperties.put("linewidth", ChartConstants.DEFAULT_GRAPH_LINE_WIDTH);
        // Any Location other than East, West, North or NorthEast places the legend below the
        // chart, the same as South.
        myChartProperties.put("Location", "South");
        myChartProperties.put("ChartHighLightColor", ChartConstants.DEFAULT_CHART_HIGHLIGHT_COLOR);
        myChartProperties.put("ShowHighLight",ChartConstants.DEFAULT_CHART_SHOW_HIGHLIGHT);
        myChartProperties.put("HighLightToolTipKey","Volatile Data");
        myChartProperties.put("showValueMarkers", true);
        myChartProperties.put("showVerticalAxisLabels", true);
        myChartProperties.put("AllowZoom", ChartConstants.DEFAULT_CHART_ALLOW_HORIZONTAL_ZOOM);
        myChartProperties.put("ZoomBoundingBoxColor", ChartConstants.DEFAULT_CHART_ZOOM_BOUNDING_BOX_COLOR);
        // Sets a 12-pixel margin on each side. buildUI applies it around the title, the axis
        // labels and the legend.
        myChartProperties.put("chartMargin",new Insets(12,12,12,12));
        myChartProperties.put("legendboxbackground",Color.WHITE);
        myChartProperties.put("HighlighType","FilledRectangle");
        myChartProperties.put("ShowHighlightLegend",true);
        myChartProperties.put("sparkline",false);
    }

    /**
     * Builds the UI of the view.
     */
    private void buildUI() {
        // Every rebuild reads these properties again, so a setProperty change appears through the
        // rebuild that it triggers.
        final Color backgroundColor = (Color) getChartProperty("chartbackgroundcolor");
        Insets margin = (Insets)getChartProperty("chartMargin");
        {
        	  // This is the highlight legend row: a colour swatch followed by the description
        	  // text. It is added to the chart further down only when highlighted X data exists.
        	  JPanel highLightDescriptionPanel = new JPanel();  
			  highLightDescriptionPanel.setOpaque(false);
			  highLightDescriptionPanel.setLayout(new GridBagLayout());
			  GridBagConstraints cc2 = new GridBagConstraints();
			  cc2.gridx= 0;
			  cc2.gridy = 0;
			  cc2.insets = new Insets(0,10,0,10);
			  cc2.anchor = GridBagConstraints.WEST;
			  // The swatch is built again on every rebuild. Its 25 by 25 preferred size leaves a
			  // 21 by 21 fill inside a 1-pixel outline.
			  myHighLightColorLabel = new HighLightColorLabel(25,25,(Color)getChartProperty("ChartHighLightColor"));
			  PMultiLineLabel txt = new PMultiLineLabel((String)getChartProperty("ChartHighLightDescription"));
			  myHighLightColorLabel.setMinimumSize(new Dimension(20,20));
			  highLightDescriptionPanel.setBackground(Color.WHITE);
			  highLightDescriptionPanel.add(myHighLightColorLabel,cc2);
			  cc2.gridx++;
			  cc2.weightx = .9;
			  cc2.fill = GridBagConstraints.HORIZONTAL;
			  highLightDescriptionPanel.add(txt,cc2);
        
        myLegendPanel = new JPanel(new GridBagLayout());
        myLegendPanel.setBackground(backgroundColor);

        // Draws the legend box as a rounded rectangle with a 10-pixel corner arc, filled in the
        // legendboxbackground colour and outlined in a look-and-feel colour. When no background
        // colour is set, only the normal panel painting remains.
        myLegendCheckBoxPanel = new JPanel(new GridBagLayout()) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
    		    // Antialiasing is switched on for the rounded shapes, and the previous hint is put
    		    // back afterwards, so other painting with this Graphics keeps its own setting.
    		    final Object oldAa = NetUtils.antiAliasingOn(g); 
                Color legendAreaBackground = (Color)getChartProperty("legendboxbackground");
                if ( legendAreaBackground !=null ) {
                    g.setColor(legendAreaBackground);
                    g.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
                    g.setColor(UIManager.getColor("Panel.headerPanelOutline"));
                    g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
                }
    		   NetUtils.setAntialiasing(g,oldAa);
            }
        };

        myLegendCheckBoxPanel.setBackground(backgroundColor);
        // The padding inside the legend box is 6, 12, 4 and 12 pixels when a border is shown, and
        // 2 pixels on each side otherwise.
        if (Boolean.TRUE.equals(getProperty("legendboxshowborder"))) myLegendCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
        else myLegendCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        myLegendPanel.add(myLegendCheckBoxPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        // The grid uses column 0 for the left axis label, 1 for the graph, 2 for the right axis
        // label and 3 for an east legend. The rows are 0 for the title, 1 for the highlight legend
        // and zoom buttons, 2 for the graph, 3 for the X label and 4 for a south legend. A West
        // legend takes column 0 and shifts everything else right through xOffSet. A North or
        // NorthEast legend sits above the graph and moves every row below the title down through
        // yOffSet.
        String myLocation = (String)getChartProperty("Location");
        int xOffSet = 0;
        int yOffSet = 0;
        if ( "East".compareTo(myLocation) == 0 ) {
            //Align to east.
            add(myLegendPanel, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0 , margin.right), 0, 0));
        }
        else if ( "West".compareTo(myLocation)== 0){
        	//Align to west.
        	add(myLegendPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, margin.left, 0, 0), 0, 0));
        	xOffSet = 1;
        }else if("North".compareTo(myLocation)==0){
        	//Align to north
        	add(myLegendPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        	yOffSet = 1;
        }else if("NorthEast".compareTo(myLocation)==0){
        	//Align to the north east.
            int anchor;

            // Once the chart is zoomed, the zoom buttons go into this same cell, column 1 and row
            // 2, at its line end. The legend therefore moves to the bottom of the cell instead of
            // its right side.
            if (myZoomStack.isEmpty()) {
                anchor = GridBagConstraints.EAST;
            }
            else {
                anchor = GridBagConstraints.SOUTH;
            }
        	add(myLegendPanel, new GridBagConstraints(1, 2, 1, 1, 0, 0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, margin.right), 0, 0));
        	yOffSet = 1;
        }
        else {
            // Align to south
            add(myLegendPanel, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, margin.bottom , 0), 0, 0));
        }

        setBackground(backgroundColor);

        // The title is added before the other children. It follows xOffSet but always stays in row
        // 0.
        buildTitle(margin,xOffSet,yOffSet);
        // The highlight legend needs both flags on and at least one highlighted area on the X
        // axis. The X axis model is read without a null check, so a chart with these flags on must
        // have an X axis.
        if (Boolean.valueOf((Boolean)getChartProperty("ShowHighLight")).booleanValue() &&
        	Boolean.valueOf((Boolean)getChartProperty("ShowHighlightLegend")).booleanValue() &&
        	myChartXAxisModel.getHighLightedData() != null && 
        	myChartXAxisModel.getHighLightedData().size() > 0 ){

        	Color highlightCol = (Color) getChartProperty("ChartHighLightColor");
			// The swatch's private colour field is set directly, which the enclosing class is
			// allowed to do for its nested class.
			myHighLightColorLabel.myColor = highlightCol;
 
        	add(highLightDescriptionPanel, new GridBagConstraints(0+xOffSet, 1+ yOffSet, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.CENTER,
   					 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }

        // The zoom buttons appear only after at least one zoom-in has pushed a state onto the
        // stack.
        if ((Boolean) getChartProperty("AllowZoom") && !myZoomStack.isEmpty()) {
            myZoomControlPanel = createZoomControlPanel();
            add(myZoomControlPanel, new GridBagConstraints(1 + xOffSet, 1 + yOffSet, 1, 1, 0, 0,
                            GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        // Each rebuild creates a new graph view from the current axis models, and that is how axis
        // changes made through setAxis reach the painting.
        myGraphView = new GraphView(this, myChartXAxisModel,
                myChartYLeftAxisModel, myChartYRightAxisModel);

        add(myGraphView, new GridBagConstraints(1 + xOffSet, 2 + yOffSet,
                1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // This view follows drags and moves on the graph view, both for zooming and to forward
        // motion to the renderers.
        myGraphView.addMouseMotionListener(this);
        // The axis labels are built after the graph view. updateTitleFonts runs last because it
        // styles all three labels created here.
        buildLeftYAxisLabel(margin,xOffSet,yOffSet);
        buildRightYAxisLabel(margin,xOffSet,yOffSet);

        
        buildXAxisLabel(margin,xOffSet,yOffSet);
        updateTitleFonts();
        }
    }
    protected void buildTitle(Insets margin,int xOffSet,int yOffSet){
        // A hidden legend panel gives the title a 12-pixel bottom gap instead of 0.
        int titleBottomMargin = myLegendPanel.isVisible() ? 0 : 12;
      
    	// A String title is replaced by a JLabel in the field, so later rebuilds add that same
    	// label through the Component branch. The dark foreground set here is then overwritten by
    	// updateTitleFonts with the titletextcolor property.
    	if (myChartTitle instanceof String){
               myChartTitle=new JLabel((String)myChartTitle);
               ((JLabel)myChartTitle).setForeground(new Color(0,0,102));
               add((JLabel)myChartTitle, new GridBagConstraints(0 + xOffSet, 0, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.NORTHWEST,
                       GridBagConstraints.HORIZONTAL, new Insets(margin.top, margin.left, titleBottomMargin, 0), 0, 0));
    	}
    	else if (myChartTitle instanceof Component){
                add((Component) myChartTitle, new GridBagConstraints(0 + xOffSet, 0, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.NORTHWEST,
                       GridBagConstraints.HORIZONTAL, new Insets(margin.top, margin.left, titleBottomMargin, 0), 0, 0));
    	}
    }
    protected void buildXAxisLabel(Insets margin , int xOffSet,int yOffSet){
    	// hidexaxis blanks only the label text. The label component is still added, so the grid
    	// keeps its row.
    	if ((myChartXAxisModel != null) && (!(Boolean) getChartProperty("hidexaxis"))) {
            myXAxisLabel = new JLabel(myChartXAxisModel.getLabel());
        } else {
            myXAxisLabel = new JLabel("");
        }
        add(myXAxisLabel, new GridBagConstraints(1+xOffSet, 3+yOffSet, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, margin.bottom, 0), 0, 0));
  
    }
    protected void buildRightYAxisLabel(Insets margin, int xOffSet,int yOffSet){
    	  // The right label has no hide flag; it is blank only when there is no right axis.
    	  if (myChartYRightAxisModel != null) {  
    		  myYRightAxisLabel = new VerticalLabel(myChartYRightAxisModel.getLabel(), false,this);
              
          } else {
              myYRightAxisLabel = new VerticalLabel("", false,this);
          }
          add(myYRightAxisLabel, new GridBagConstraints(2+xOffSet, 2+yOffSet, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                  GridBagConstraints.NONE, new Insets(0, 0, 0, margin.right), 0, 0));
      
    }
    protected void buildLeftYAxisLabel(Insets margin,int xOffSet,int yOffSet){
    	if ((myChartYLeftAxisModel != null) && (!(Boolean) getChartProperty("hideyaxis"))) {
    		myYLeftAxisLabel = new VerticalLabel(myChartYLeftAxisModel.getLabel(), false, this);
          
        } else {
            myYLeftAxisLabel = new VerticalLabel("", false, this);
        }
        add(myYLeftAxisLabel, new GridBagConstraints(0+xOffSet, 2+yOffSet, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, margin.left, 0, 0), 0, 0));
    	
    }

    /**
     * Updates the fonts of the title and axis labels.
     */
    private void updateTitleFonts() {
        // Set fonts.
        if (myChartTitle instanceof Component ) {
            // Each size adds the look-and-feel increment to the configured size. With a 12-point
            // font and an increment of 2, the text is drawn at 14 points.
            Font titleFont = (Font)getChartProperty("titlefont");
            int titleFontSize = titleFont.getSize()+NetLookAndFeel.getFontSizeIncrement();
            titleFont = titleFont.deriveFont((float)titleFontSize);

            ((Component)myChartTitle).setForeground((Color)getChartProperty("titletextcolor"));
            ((Component)myChartTitle).setFont(titleFont);
        }

        // Axis labels get the same increment, and all three share one font and one colour.
        Font axisLabelFont = (Font)getChartProperty("axisfont");
        int axisFontSize = axisLabelFont.getSize()+NetLookAndFeel.getFontSizeIncrement();
        axisLabelFont = axisLabelFont.deriveFont((float)axisFontSize);
        
        Color labelTextColor = (Color)getChartProperty("axisvaluetextcolor");
        myXAxisLabel.setForeground(labelTextColor);
        myYLeftAxisLabel.setForeground(labelTextColor);
        myYRightAxisLabel.setForeground(labelTextColor);

        myXAxisLabel.setFont(axisLabelFont);
        myYLeftAxisLabel.setFont(axisLabelFont);
        myYRightAxisLabel.setFont(axisLabelFont);

    }

    /**
     * Creates the check boxes.
     */
    private void createLegendCheckBoxes() {
        // Check boxes are placed column by column: gridy grows down a column and wraps to the next
        // column after rowCount entries.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0);
        // An explicit legendboxcolumncount wins. Otherwise, more than eight models get size/4 + 1
        // columns as long as that stays at four or fewer, and every other case keeps the default.
        // Ten models give 10/4 + 1 = 3 columns, while twenty would give 6, so the default is used
        // for them.
        int columnCount = ChartConstants.DEFAULT_CHART_LEGEND_BOX_COLUMN_COUNT;
        if (myChartProperties.get("legendboxcolumncount") != null){
            columnCount = (Integer)myChartProperties.get("legendboxcolumncount");
        }
        else if (myGraphModels.size() > 8) {
            int optimalCount = (myGraphModels.size() / 4) + 1;
            columnCount = (optimalCount <= 4 ? optimalCount : columnCount);
        }

        List<GraphModel> modelList = new ArrayList<GraphModel>(myGraphModels);
        int size = modelList.size();
        // Rows round up: 10 models in 3 columns give 10/3 + 1 = 4 rows, so the columns hold 4, 4
        // and 2 entries.
        int rowCount = ((size % columnCount) == 0 ? (size / columnCount) : (size / columnCount) + 1);
        // Only a copy is reversed, so this changes the legend order and never the order of
        // myGraphModels.
        if (!(Boolean) myChartProperties.get("firstseriesontopleftcorner")){ 
            Collections.reverse(modelList);
        }
        myLegendCheckboxes.clear();
        for (int i = 0; i < modelList.size(); i++) {
            GraphModel model = modelList.get(i);
            GraphLegendCheckBox legendCheckBox = new GraphLegendCheckBox(this, model);
            legendCheckBox.setToolTipText(model.getToolTipText());
            myLegendCheckboxes.add(legendCheckBox);
            myLegendCheckBoxPanel.add(legendCheckBox, gbc);
            gbc.gridy++;
            // Entries get an 8-pixel right gap except in the last column. The gap is chosen from
            // the current column before a possible wrap moves gridx on.
            if( gbc.gridx == (columnCount-1) ) {
                gbc.insets = new Insets(0, 0, 0, 0);
            } else {
                gbc.insets = new Insets(0, 0, 0, 8);
            }
            if ((gbc.gridy == rowCount)){
                gbc.gridy = 0;
                gbc.gridx++;
            }
        }
    }

    /**
     * @see com.jalsalor.widgets.chart.Chart#setProperty(java.lang.String, java.lang.Object)
     */
    public void setProperty(String pName, Object pValue) {
        // The view rebuilds only when the value is new or differs by equals, so storing a value
        // equal to the current one does nothing. A null old value always rebuilds, even when the
        // new value is null too.
        Object oldValue = myChartProperties.get(pName);

        if ((null == oldValue) || (!oldValue.equals(pValue))) {
            myChartProperties.put(pName, pValue);
            rebuildUI();
        }
    }

    /**
     * @see com.jalsalor.widgets.chart.Chart#getView()
     */
    public JPanel getView() {
        return this;
    }

    /**
     * @see com.jalsalor.widgets.chart.Chart#getProperties()
     */
    public Map getProperties() {
        return myChartProperties;
    }

    /**
     * @see com.jalsalor.widgets.chart.Chart#setAxis(com.jalsalor.widgets.chart.Axis)
     */
    public void setAxis(Axis axis) {
        // The old axis of the same type stops notifying this view before it is replaced, so only
        // the current axes can trigger rebuilds.
        int type = axis.getType();
        AxisModel oldAxis = (AxisModel) getAxis(type);
        if (oldAxis != null) {
            oldAxis.removeAxisModelListener(this);
        }
        
        // 2 is the X axis, 0 the left Y axis and 1 the right Y axis.
        if (type == AxisType.HORIZONTAL) {
            myChartXAxisModel = (AxisModel) axis;
        }
        else if (type == AxisType.LEFT_VERTICAL) {
            myChartYLeftAxisModel = (AxisModel) axis;
        }
        else if (type == AxisType.RIGHT_VERTICAL) {
            myChartYRightAxisModel = (AxisModel) axis;
        }
        // An unknown type leaves every field unchanged, and the view is still rebuilt.
        AxisModel newAxis = (AxisModel) getAxis(type);
        if (newAxis != null) {
            newAxis.addAxisModelListener(this);
        }
        rebuildUI();
    }

    /**
     * @see com.jalsalor.widgets.chart.Chart#getProperty(java.lang.String)
     */
    public Object getProperty(String pName) {
        return getProperties().get(pName);
    }

    /**
     * @see com.jalsalor.widgets.chart.Chart#setAutomaticRepaintEnabled(boolean)
     */
    public void setAutomaticRepaintEnabled(boolean automaticRepaintEnabled) {
        // Only a switch from off to on rebuilds, which catches up on the rebuilds skipped while
        // the flag was off. Switching off, or setting the same value again, changes nothing else.
        boolean prevValue = myAutomaticRepaintEnabled;
            
        myAutomaticRepaintEnabled = automaticRepaintEnabled;
        if ((automaticRepaintEnabled == true) && (prevValue == false)) {
            rebuildUI();
        }
    }

    /**
     * @see com.jalsalor.widgets.chart.Chart#getAxis(int)
     */
    public Axis getAxis(int type) {
        if (type == AxisType.HORIZONTAL) {
            return myChartXAxisModel;
        }
        else if (type == AxisType.LEFT_VERTICAL) {
            return myChartYLeftAxisModel;
        }
        else if (type == AxisType.RIGHT_VERTICAL) {
            return myChartYRightAxisModel;
        }
        return null;
    }

    /**
     * @see com.jalsalor.widgets.chart.Chart#exportToPNG(java.lang.String)
     */
    public void exportToPNG(final String fileName) {
        // Runs the export on the event thread and waits for it, because painting Swing components
        // off that thread is not allowed. A failed write, hand-off or wait is thrown to the caller.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // The nested call runs on the event thread and takes the else branch.
                        exportToPNG(fileName);
                    }
                });
            } catch (Exception e) {
                // The interrupt flag is set again before the wrapped exception is thrown, so
                // callers can still see the interruption.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                throw new RuntimeException("Chart not exported to " + fileName, e);
            }
        }
        else {
            try {
                // getImage always returns a BufferedImage, so this cast holds.
                ImageIO.write((BufferedImage) getImage(), "png", new File(
                        fileName));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Image getImage() {
        // Check our size.
        Dimension size = getSize();
        // A panel that has never been laid out reports width 0, so its preferred size is applied
        // and laid out before painting. Only the width is checked.
        if (size.width == 0) {
            size = getPreferredSize();
            setSize(size);
            doLayout();
        }

        boolean originalOpaqueValue = isOpaque();
        // Opacity is forced for this paint so that the panel background fills the opaque image,
        // and the previous setting is put back afterwards.
        setOpaque(true);
        BufferedImage image = ImageUtils.createCompatibleOpaqueImage(size.width, size.height);
        Graphics2D g2d = image.createGraphics();
        // The clip limits painting to the image bounds.
        g2d.setClip(new Rectangle(0, 0, size.width, size.height));
        paint(g2d);
        g2d.dispose();
        setOpaque(originalOpaqueValue);

        return image;
    }

    /**
     * @see java.awt.Component#getBackground()
     */
    public Color getBackground() {
        // Fall back to a default color when no background is set.
        return ((super.getBackground() != null) ? super.getBackground() :
            NetUtils.decodeColor("#EBEBEB"));
    }

    /**
     * @see com.jalsalor.widgets.chart.Chart#clear()
     */
    public void clear() {
        // The models go first. Then the legend check boxes are destroyed and removed, every axis
        // and the data set stop notifying this view, and finally the graph view clears its own
        // state. The axis model fields stay assigned.
        myGraphModels.clear();
        // Destroy the checkboxes before removing them.
        for ( int i=0 ; i<myLegendCheckBoxPanel.getComponentCount() ; ++i ) {
            GraphLegendCheckBox legendCheckBox = (GraphLegendCheckBox)myLegendCheckBoxPanel.getComponent(i);
            legendCheckBox.destroy();
        }
        myLegendCheckBoxPanel.removeAll();
        if (myChartXAxisModel != null) {
            myChartXAxisModel.removeAxisModelListener(this);
        }
        if (myChartYLeftAxisModel != null) {
            myChartYLeftAxisModel.removeAxisModelListener(this);
        }
        if (myChartYRightAxisModel != null) {
            myChartYRightAxisModel.removeAxisModelListener(this);
        }
    	if (myXyDataSet != null) {
    		myXyDataSet.removeDataSetListener(this);
            myXyDataSet = null;
            myDataSetRenderer = null;
            myDataSetRenderers.clear();
    	}

    	myGraphView.clear();
    }

    public void setTitle(Object title) {
    	// The title accepts a String or a Component, as in the constructor, and the view rebuilds
    	// at once while automatic repaint is on.
    	myChartTitle = title;
    	rebuildUI();
    }
    
    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only font size changes are handled; any other property name is ignored.
        if ( evt.getPropertyName().equals("fontSizeIncrement") ) {
            // Updates the fonts
        	for (int i = 0; i < myLegendCheckboxes.size(); i++) {
                ((GraphLegendCheckBox) myLegendCheckboxes.get(i)).updateLegendTextFont();
            }
            updateTitleFonts();
            myGraphView.updateValueLabelFont();
            myGraphView.repaint();
        }
    }

    /**
     * @see com.jalsalor.widgets.chart.AxisListener#axisUpdated(com.jalsalor.widgets.chart.Axis)
     */
    public void axisUpdated(Axis axis) {
        // Any axis change rebuilds the whole view, subject to the automatic repaint flag.
        rebuildUI();
    }

	/**
	 * @see com.jalsalor.widgets.chart.data.DataSetListener#seriesAdded(com.jalsalor.widgets.chart.data.XYDataSet, com.jalsalor.widgets.chart.data.XYSeries)
	 */
	public void seriesAdded(XYDataSet dataSet, XYSeries series) {
		GraphModel graphModel;
		// Composite series carry their own renderer. Other series get the renderer stored by the
		// four-argument setDataSet, which the three-argument form leaves unchanged.
		if (series instanceof CompositeXYSeries) {
			graphModel = new GraphModel(series,myUseDataSetLeftAxis,((CompositeXYSeries) series).getRenderer());
		} else {
			graphModel = new GraphModel(series,myUseDataSetLeftAxis,myDataSetRenderer);
		}
		// The series is already in the data set, so the model is shown without mirroring it back.
		showGraphModel(graphModel);
        // The axes are rebuilt from the whole set afterwards, so a change in the type of the first
        // value changes the axes.
        updateAxes(dataSet);
	}

	/**
	 * @see com.jalsalor.widgets.chart.data.DataSetListener#seriesRemoved(com.jalsalor.widgets.chart.data.XYDataSet, com.jalsalor.widgets.chart.data.XYSeries)
	 */
	public void seriesRemoved(XYDataSet dataSet, XYSeries series) {
		// Models are matched by name, so when several series share a name, only the first matching
		// model is removed.
		removeGraphModel(series.getName());
        updateAxes(dataSet);
    }

	/**
	 * @see com.jalsalor.widgets.chart.data.DataSetListener#seriesUpdated(com.jalsalor.widgets.chart.data.XYDataSet, com.jalsalor.widgets.chart.data.XYSeries)
	 */
	public void seriesUpdated(XYDataSet dataSet, XYSeries series) {
        // The model with the series name is replaced at the same index, which keeps its legend
        // position. When no name matches, nothing is added, and only the legend, the axes and the
        // graph are refreshed.
        GraphModel graphModel = null;
        for ( int i=0 ; i<myGraphModels.size()  ; ++i ) {
			if ( myGraphModels.get(i).getGraphName().equals(series.getName()) ) {
				myGraphModels.remove(i);
                if (series instanceof CompositeXYSeries) {
                    graphModel = new GraphModel(series,myUseDataSetLeftAxis,((CompositeXYSeries) series).getRenderer());
                } else {
                    graphModel = new GraphModel(series, myUseDataSetLeftAxis, myDataSetRenderer);
                }
				myGraphModels.add(i, graphModel);
				break;
			}
		}
        if (graphModel != null) {
            // Only a newly created model needs its renderer bound to this chart.
            graphModel.getGraphRenderer().init(this);
        }
        updateLegendCheckBoxes();
        updateAxes(dataSet);
		myGraphView.repaint();
    }
 

	public void copyDataToClipboard(){
		// Builds a tab-separated table. The header holds the left axis label and the series names,
		// then there is one row per pair index of the first series, with that pair's X value and
		// the Y value at the same index in every series. Rows line up by position, not by X value,
		// so two series of 3 pairs give 4 lines of 3 columns each.
		String EOL= System.getProperty("line.separator");
		char TAB_SEPARATOR ='\t';	
	    List<XYSeries> series = myXyDataSet.getAllSeries();
	    StringBuffer fr = new StringBuffer();
		fr.append(myChartYLeftAxisModel.getLabel()+'\t');
		for ( int x = 0 ; x<series.size() ; x++ ) {
			fr.append(series.get(x).getName());
			if ( x < series.size() -1 ) {
				fr.append('\t');
			}
		}
		fr.append(EOL);
		for ( int y = 0; y < series.get(0).getXYPairsCount() ; y++ ) {
			for ( int x = 0 ; x<(series.size() +1); x++ ) {
				if ( x == 0 ) {
					fr.append(((XYPair)((XYSeries)myXyDataSet.getAllSeries().get(0)).getXYPairs().get(y)).getX().toString());
				}
				else {
					fr.append(((XYPair)((XYSeries)myXyDataSet.getAllSeries().get(x-1)).getXYPairs().get(y)).getY().toString());
				}
				if ( x == (series.size())) {
					fr.append(EOL);
				}
				else {
					fr.append('\t');
				}
			}
			// The clipboard is set inside the row loop with the text built so far, so the last
			// pass leaves the full table there. When the first series has no pairs, the clipboard
			// is left as it was.
			StringSelection sel = new StringSelection(fr.toString());
			try {
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				// This view registers as the clipboard owner, and its lostOwnership does nothing.
				clipboard.setContents(sel,this);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void saveDataToFile(String defaultPath) {
		// Asks for a target file and writes a comma-separated table. Unlike the clipboard copy,
		// rows are keyed by X value: the union of the X values of all series forms the rows, and a
		// series without a given X leaves that cell empty.
		String EOL= System.getProperty("line.separator");		
		JFileChooser f;
		// Provide default directory as well:
		if (defaultPath == null) { 
			f = new JFileChooser(); 
		}
		else
		{
			f = new JFileChooser(defaultPath); 
		}
		FileFilter fileFilter = new FileFilter(){
				// Filter by .csv files are accepted and others not.
					public boolean accept(File file) {
						// Directories stay visible so that the user can navigate, and the
						// extension check ignores case.
						return file.isDirectory() || file.getName().toLowerCase().endsWith(".csv");
					}
	        		public String getDescription() {
	    					return ".csv" + " files";
					}
		};
			f.setFileFilter(fileFilter);
			int retval = f.showSaveDialog(this);
			if ( retval == JFileChooser.APPROVE_OPTION ) {
				 File file = f.getSelectedFile();
				 // .csv is appended only while the CSV filter is active and the chosen path
				 // contains no dot at all. lastIndexOf looks at the whole path string, directory
				 // names included.
				 if (f.getFileFilter() == fileFilter && f.getSelectedFile().toString().lastIndexOf('.') ==-1) {
					 file = new File(f.getSelectedFile().getPath()+".csv");
				 }

				 // First put all the values together in a vector.
				 Vector<Object> xAxisData = new Vector<Object>();
				 // X values keep their first-seen order across the series and appear once each,
				 // compared by equals. With series A at X 1 and 2 and series B at X 2 and 3, the
				 // rows are 1, 2 and 3.
				 for (int x=0; x<myXyDataSet.getSeriesCount(); x++) {
					List<?> xVals = ((XYSeries)myXyDataSet.getAllSeries().get(x)).getXValues();
					for (int y=0; y<xVals.size(); y++ ) {
						if ( !xAxisData.contains(xVals.get(y))) {
							xAxisData.add(xVals.get(y));
						}
					}
				 }

			     // Second put all the values and create a big array that has each series in 
                 // a separate column and each row laid out.
			     int totalSeriesAmount = myXyDataSet.getSeriesCount();
				 int xAxisDataAmount = xAxisData.size();
				 // The array is indexed by series, then by row. Cells for X values that a series
				 // lacks stay null and are written as empty fields.
				 Object[][] finalArray = new Object[totalSeriesAmount][xAxisDataAmount];

				 // Really messy loop here to make sure the data ends up in the correct rows and columns!
				 for (int x = 0; x< xAxisData.size() ; x++ ) {
				   	for (int y=0; y< myXyDataSet.getSeriesCount() ; y++ ) {
				   		List<XYPair> pairs = ((XYSeries)myXyDataSet.getAllSeries().get(y)).getXYPairs();
				   		// The pair loop does not stop at a match, so when a series repeats an X
				   		// value, its last pair's Y is kept. In the example above, the row for X 1
				   		// ends with an empty field for B.
				   		for ( int z = 0; z< pairs.size() ; z++ ) {
				 			if (pairs.get(z).getX().equals(xAxisData.get(x))) {
				 				finalArray[y][x] = pairs.get(z).getY();
				 			}					   			
				   		} 
				   	}
				  }				
			 // Third print everything to the file.
				try {
					FileWriter fr = new FileWriter(file);
					List<XYSeries> series = myXyDataSet.getAllSeries();
				    // The corner cell holds the left axis label, followed by one column per series
				    // name.
				    fr.write(myChartYLeftAxisModel.getLabel()+','); // Full left side label to top corner, but don't start to a new line yet.
					for ( int x = 0 ; x<series.size() ; x++ ) { // Each series name to the top.
						fr.write(series.get(x).getName());
						if ( x < series.size() -1 ) {
							fr.write(',');
						}
					}
					fr.write(EOL); // Now you can make a new line.
					for ( int y = 0; y < xAxisDataAmount ; y++ ) { 
						for ( int x = 0 ; x<(totalSeriesAmount +1); x++ ) { // (+1) for the extra X axis series that is used.
							if ( x != 0 ) {
								if ( finalArray[x-1][y] != null ) {
									fr.write(finalArray[x-1][y].toString());
								}
							}
							else {
								fr.write(xAxisData.get(y).toString());
							}
							if ( x == (totalSeriesAmount)) {
								fr.write(EOL);
							}
							else {
								fr.write(',');
							}
						}				
					} 
					fr.close();
				}catch (IOException e){
				  // A write failure is printed to standard error and is not passed to the caller.
				  e.printStackTrace();
				}
			}
	}
	
	public void saveDataToFile(){
		saveDataToFile(null);
	}

	/**
	 * Nothing needs releasing when another owner takes the clipboard.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {}

	public void mouseClicked(MouseEvent evt) {
        // Accessory functions need this property set to true. The null check guards the unboxing,
        // because init gives the property no default.
        if ( getProperty("AllowAccessoryMouseFunctions") != null && (Boolean)getProperty("AllowAccessoryMouseFunctions") == true ) {
            if (evt.getButton() == MouseEvent.BUTTON3) {
                // The popup is built once, on the first right-click, and reused after that.
                if (myAccessoryFunctionsPopupMenu == null) {
                    myAccessoryFunctionsPopupMenu = new JPopupMenu();
                    JMenuItem saveToFile = new JMenuItem("Save data to file..");
                    JMenuItem copyToClipboard = new JMenuItem("Copy data to clipboard");
                    saveToFile.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            myAccessoryFunctionsPopupMenu.setVisible(false);
                            saveDataToFile();
                        }
                    });
                    copyToClipboard.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            myAccessoryFunctionsPopupMenu.setVisible(false);
                            copyDataToClipboard();
                        }
                    });    
                    myAccessoryFunctionsPopupMenu.add(saveToFile);
                    myAccessoryFunctionsPopupMenu.add(copyToClipboard);
                    JMenuItem exportAsPng = new JMenuItem("Save chart as png..");
                    exportAsPng.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            myAccessoryFunctionsPopupMenu.setVisible(false);
                            final JFileChooser f = new JFileChooser();
                            String path = null;
                            // The PNG chooser has no parent component and adds no extension to the
                            // chosen path.
                            if (f.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                                path = f.getSelectedFile().getPath();
                                exportToPNG(path);
                            }
                        }
                    });     
                    myAccessoryFunctionsPopupMenu.add(exportAsPng);
                }
                // The popup is placed in screen coordinates: the source component's screen
                // location plus the click offset inside it.
                Point p = evt.getComponent().getLocationOnScreen();
                p.x += evt.getX();
                p.y += evt.getY();
                myAccessoryFunctionsPopupMenu.setLocation(p);
                myAccessoryFunctionsPopupMenu.setVisible(true);
            } else {
                // Clicks with any other button only hide an open popup.
                if (myAccessoryFunctionsPopupMenu != null) {
                       myAccessoryFunctionsPopupMenu.setVisible(false);
                }
            }
        }
    }

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {
        // The exit is forwarded through mouseMoved to every renderer that listens for motion,
        // first the data set renderer and then each model renderer, and the graph view is
        // repainted afterwards.
        if(myDataSetRenderer instanceof MouseMotionListener) {
        	((MouseMotionListener)myDataSetRenderer).mouseMoved(e);
        }
        for(GraphRenderer renderer : myDataSetRenderers) {
            if(renderer instanceof MouseMotionListener) {
                ((MouseMotionListener) renderer).mouseMoved(e);
            }
        }
    	myGraphView.repaint();
    }

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {
        // A zoom ends only for a left-button release reported by the graph view while a drag is
        // under way.
        if ((Boolean) getProperty("AllowZoom") && e.getComponent() == myGraphView &&
                e.getButton() == MouseEvent.BUTTON1) {
            if (myIsZooming) {
                horizontalZoomIn(e);
            }
        }
    }

    private ZoomRange createHorizontalZoomRange(Object axisMin, Object axisMax, MouseEvent e) {
        // Turns the dragged pixel span into data values by walking the data set's X values in
        // order. The upper limit is the first value at or right of the release point. The lower
        // limit is the value just before the first one at or right of the drag start, so the range
        // widens to the data points around the selection. With values drawn at x = 10, 50, 90 and
        // 130, a drag from 60 to 100 gives the values at 50 and 130.
        Object upperLimitValue = null;
        Object lowerLimitValue = null;
        Object prevValue = null;
        for (Object value : myXyDataSet.getXValues()) {
            double valuePosition = myGraphView.getXAxisPositionForValue(value);
            if (valuePosition >= e.getX() && upperLimitValue == null) {
                upperLimitValue = value;
            }
            if (valuePosition >= myHorizontalZoomStartPoint.x && lowerLimitValue == null) {
                // When the start lies at or left of the first value, prevValue is still null here.
                // The following value at or right of the start then sets the limit again, to the
                // first value. With a single value, the limit stays null.
                lowerLimitValue = prevValue;
            }
            prevValue = value;
        }
        // Limits that were not found fall back to the axis ends. The upper limit falls back when
        // the release lies right of every value, and the lower one when no value lies at or right
        // of the start.
        upperLimitValue = (upperLimitValue == null ? axisMax : upperLimitValue);
        lowerLimitValue = (lowerLimitValue == null ? axisMin : lowerLimitValue);
        // An empty or inverted range is not valid.
        if (lowerLimitValue instanceof Comparable && upperLimitValue instanceof Comparable) {
            // Dragging from 100 back to 60 in the example above gives 90 for both limits, so the
            // range comes back invalid.
            if (((Comparable) upperLimitValue).compareTo(lowerLimitValue) <= 0) {
                return new ZoomRange(null, null);
            }
        }
        return new ZoomRange(lowerLimitValue, upperLimitValue);
    }

    private void horizontalZoomIn(MouseEvent e) {
        // The flag is reset first, so the next drag starts a new selection even when this zoom is
        // rejected.
        myIsZooming = false;
        // The current axis ends are the first and last entries of the X axis values.
        Object axisMin = myChartXAxisModel.getValues().get(0);
        Object axisMax = myChartXAxisModel.getValues().get(myChartXAxisModel.getValues().size() - 1);
        ZoomRange zoomRange = createHorizontalZoomRange(axisMin, axisMax, e);
        if (!zoomRange.isValid()) {
            return;
        }
        // This check uses object identity, so only limits that fell back to these very axis
        // objects count as unchanged.
        if (zoomRange.getMin() == axisMin && zoomRange.getMax() == axisMax) {
            //Zoom range equals current range, nothing to do.
            return;
        }
        // Copy the original data sets and the zoomed ones, because we have to replace the former with the latter.
        List<XYSeries> currentSeries = myXyDataSet.getAllSeries();
        List<XYSeries> currentSeriesCopy = new ArrayList<XYSeries>();
        List<XYSeries> zoomedSeriesList = new ArrayList<XYSeries>();
        for (XYSeries series : currentSeries) {
            // Each series is sliced by the positions of the limit values in its own X list, found
            // by equals. subList excludes its end index, hence the +1. With X values a, b, c, d
            // and e and a range from b to d, the slice runs from 1 to 4 and gives b, c and d.
            int sliceStart = series.getXValues().indexOf(zoomRange.getMin());
            int sliceEnd = series.getXValues().indexOf(zoomRange.getMax()) + 1;

            XYSeries zoomedSeries = null;
            XYSeries seriesCopy = null;
            // Composite series are rebuilt with their renderer and colour, and plain ones through
            // XYSeries.create with their name and colour. Thresholds are copied onto the zoomed
            // series afterwards.
            if (series instanceof CompositeXYSeries) {
                CompositeXYSeries compositeSeries = (CompositeXYSeries)series;
                zoomedSeries = new CompositeXYSeries(compositeSeries, compositeSeries.getRenderer());
                zoomedSeries.setColor(compositeSeries.getColor());
                zoomedSeries.setValues(compositeSeries.getXValues().subList(sliceStart, sliceEnd),
                        compositeSeries.getYValues().subList(sliceStart, sliceEnd));
                seriesCopy = new CompositeXYSeries(compositeSeries, compositeSeries.getRenderer());
                seriesCopy.setColor(compositeSeries.getColor());
                seriesCopy.setValues(compositeSeries.getXValues(),
                        compositeSeries.getYValues());
            } else {
                zoomedSeries = XYSeries.create(series.getName(), series.getColor(),
                        series.getXValues().subList(sliceStart, sliceEnd),
                        series.getYValues().subList(sliceStart, sliceEnd));
                seriesCopy = XYSeries.create(series.getName(), series.getColor(),
                         series.getXValues(),
                         series.getYValues());
            }
            zoomedSeries.setThresholdValue(series.getThresholdValue());
            zoomedSeriesList.add(zoomedSeries);
            currentSeriesCopy.add(seriesCopy);
        }
        // The areas are clipped from the current X axis before setZoomedDataSet runs, because
        // updateAxes there replaces the X axis model with a new one from AxisFactory.
        // markZoomedDataAreas then puts them on that new model.
        List<ChartDataArea> zoomedHighlightAreas = getZoomedDataAreas(zoomRange.getMin(), zoomRange.getMax(), myChartXAxisModel.getHighLightedData());
        List<ChartDataArea> zoomedMissingDataAreas = getZoomedDataAreas(zoomRange.getMin(), zoomRange.getMax(), myChartXAxisModel.getMissingData());
        // The bundle keeps the set shown now and its unclipped areas, so that zooming out restores
        // exactly this state.
        ZoomStackBundle zoomObj = new ZoomStackBundle(myXyDataSet, myChartXAxisModel.getHighLightedData(),
                myChartXAxisModel.getMissingData());
        // The push happens before setZoomedDataSet, which replaces myXyDataSet.
        myZoomStack.push(zoomObj);
        setZoomedDataSet(zoomedSeriesList);
        markZoomedDataAreas(zoomedHighlightAreas, zoomedMissingDataAreas);
        rebuildUI();
    }

    private void setZoomedDataSet(List<XYSeries> zoomedSeriesList) {
        // The kind of the first series picks the setDataSet form: composite series keep their own
        // renderers, and the others reuse myDataSetRenderer. The automatic repaint flag also
        // serves as the dynamic update flag. The list must not be empty, since its first element
        // is read.
        XYSeries[] zoomedSeries = new XYSeries[zoomedSeriesList.size()];
        XYDataSet zoomedSet = new XYDataSet(zoomedSeriesList.toArray(zoomedSeries));
        if (zoomedSeriesList.get(0) instanceof CompositeXYSeries) {
            setDataSet(zoomedSet, myUseDataSetLeftAxis, myAutomaticRepaintEnabled);
            updateAxes(zoomedSet);
        } else {
            setDataSet(zoomedSet, myUseDataSetLeftAxis, myDataSetRenderer, myAutomaticRepaintEnabled);
            updateAxes(zoomedSet);
        }
    }

    private void markZoomedDataAreas(List<ChartDataArea> highlightAreas, List<ChartDataArea> missingAreas) {
        // Marks the clipped areas again on the current X axis, which updateAxes has just replaced.
        // Entries of the wrong area type are skipped.
        if (!missingAreas.isEmpty()) {
            for (ChartDataArea missingArea : missingAreas) {
                if (missingArea instanceof MissingDataArea) {
                    MissingDataArea area = (MissingDataArea)missingArea;
                    myChartXAxisModel.markMissingData(area.getStart(), area.getEnd(), area.getText());
                }
            }
        }
        if (!highlightAreas.isEmpty()) {
            for (ChartDataArea highlightArea : highlightAreas) {
                if (highlightArea instanceof HighlightedDataArea) {
                    HighlightedDataArea area = (HighlightedDataArea)highlightArea;
                    myChartXAxisModel.markHighlightedData(area.getStartObj(), area.getEndObj());
                }
            }
        }
    }
    
    private void horizontalZoomOut(boolean zoomOutCompletely) {
        // Does nothing when the stack is empty. Otherwise, the currently shown zoomed set is
        // emptied, the saved set is installed, the axes are rebuilt from it, and the saved areas
        // are marked on the new X axis.
        if (!myZoomStack.isEmpty()) {
            ZoomStackBundle zoomObj;
            if (zoomOutCompletely) {
                // Go back to the original, unzoomed state and empty the zoom stack.
                zoomObj = myZoomStack.firstElement();
                myZoomStack.clear();
            }
            else {
                // One level back restores the state that was saved before the latest zoom.
                zoomObj = myZoomStack.pop();
            }
            XYDataSet oldDataSet = zoomObj.getDataSet();
            // Only the currently shown set is emptied; the set saved in the bundle is left as it
            // is.
            myXyDataSet.removeAll();
            // The first saved series decides which setDataSet form is used, the same way as in
            // setZoomedDataSet.
            if (oldDataSet.getAllSeries().get(0) instanceof CompositeXYSeries) {
                setDataSet(oldDataSet, myUseDataSetLeftAxis, myAutomaticRepaintEnabled);
            }
            else {
                setDataSet(oldDataSet, myUseDataSetLeftAxis, myDataSetRenderer, myAutomaticRepaintEnabled);
            }
            updateAxes(oldDataSet);
            if (zoomObj.getMissingData() != null) {
                for ( MissingDataArea area : zoomObj.getMissingData() ) {
                    myChartXAxisModel.markMissingData(area.getStart(), area.getEnd(),area.getText());
                }
            }
            if (zoomObj.getHighlightedData() != null) {
                for(HighlightedDataArea area : zoomObj.getHighlightedData()) {
                    myChartXAxisModel.markHighlightedData(area.getStartObj(),area.getEndObj());
                }
            }
            rebuildUI();
        }
    }

    private List<ChartDataArea> getZoomedDataAreas(Object areaMin, Object areaMax, List<? extends ChartDataArea> dataAreas) {
        // Clips each area to the range from areaMin to areaMax using Comparable comparisons. Areas
        // wholly outside the range are dropped, and so are areas that shrink to a single point.
        // With a zoom range of 5 to 10, an area from 2 to 8 becomes 5 to 8, an area from 10 to 12
        // shrinks to 10 to 10 and is dropped, and an area from 11 to 14 is skipped. A null list
        // gives an empty result.
        List<ChartDataArea> zoomedDataAreas = new ArrayList<ChartDataArea>();
        if (dataAreas != null) {
            for(ChartDataArea area : dataAreas) {
                Object areaStart = area.getStart();
                Object areaEnd = area.getEnd();
                // If the area is completely out of the zoomed range, it must not be included.
                if ((((Comparable)areaEnd).compareTo(areaMin) < 0)
                        || (((Comparable)areaStart).compareTo(areaMax) > 0)) {
                    continue;
                }
                // But if included partly, then we must adjust the range
                // so that it just fits into the zoomed range.
                // Note also that we include it if equal on either
                // or both ends.
                areaStart = (((Comparable)areaStart).compareTo(areaMin) < 0) ? areaMin : areaStart;
                areaEnd = (((Comparable)areaEnd).compareTo(areaMax) > 0) ? areaMax : areaEnd;
                if (areaStart.equals(areaEnd)) {
                    // No point in including areas that have equal start and end values,
                    // because such highlightings are not visible.
                    continue;
                }
                // The type of the first area decides the type of every clipped area, so each list
                // is expected to hold one kind of area only.
                if (dataAreas.get(0) instanceof HighlightedDataArea) {
                    zoomedDataAreas.add(new HighlightedDataArea(areaStart, areaEnd));
                }
                else {
                    zoomedDataAreas.add(new MissingDataArea(areaStart, areaEnd));
                }
            }
        }
        return zoomedDataAreas;
    }

	public void mouseDragged(MouseEvent e) {
        // Only the first drag event of a gesture records the start point. myIsZooming is cleared
        // only by horizontalZoomIn, so the start point is kept until a release that qualifies.
        if ((Boolean)getChartProperty("AllowZoom") && !myIsZooming) {
            myHorizontalZoomStartPoint = e.getPoint();
            myIsZooming = true;
        }
    }

	public void mouseMoved(MouseEvent e) {
		// Motion over the graph view is passed to the data set renderer and to every distinct
		// model renderer that listens for motion, and then the graph view repaints.
		if(myDataSetRenderer instanceof MouseMotionListener) { 
    	    ((MouseMotionListener)myDataSetRenderer).mouseMoved(e);
        }
        for(GraphRenderer renderer : myDataSetRenderers) {
            if(renderer instanceof MouseMotionListener) {
            	((MouseMotionListener) renderer).mouseMoved(e);
            }
        }
       	myGraphView.repaint();
    }

    private JPanel createZoomControlPanel() {
        // Zoom out goes back one level, and Reset returns to the unzoomed state. buildUI recreates
        // this panel on every rebuild while the stack is not empty.
        JPanel zoomPanel = new JPanel();
        zoomPanel.setLayout(new BoxLayout(zoomPanel, BoxLayout.X_AXIS));
        JButton zoomOutButton = new JButton("Zoom out");
        zoomOutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                horizontalZoomOut(false);
            }
        });
        zoomPanel.add(zoomOutButton);
        JButton zoomResetbutton = new JButton("Reset");
        zoomResetbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                horizontalZoomOut(true);
            }
        });
        zoomPanel.add(zoomResetbutton);
        return zoomPanel;
    }
    
    /**
     * A label that paints a filled colour swatch inset by 2 pixels with a light grey 1-pixel
     * outline, and then the label's own content on top. The swatch uses the size given at
     * construction, not the size it gets from layout.
     */
    static class HighLightColorLabel extends JLabel{
    	private Color myColor;
    	private int myWidth;
        private int myHeight;
    	HighLightColorLabel(int width,int height,Color c){
    		myWidth = width;
    		myHeight = height;
    		myColor = c;
    		setPreferredSize(new Dimension(myWidth,myHeight));
    	}
    	public void setPaintColor(Color c){
    		myColor = c;
    	}
    	public void paint(Graphics g){
    		g.setColor(myColor);
    		g.fillRect(2,2,myWidth -4 ,myHeight -4);
    		g.setColor(Color.LIGHT_GRAY);
    		g.drawRect(0,0,myWidth -1 ,myHeight -1);
    		super.paint(g);
    	}
    }

    /**
     * Holds one zoom level's saved state: the data set shown before the zoom and the X axis
     * highlighted and missing areas it had. The lists are kept by reference.
     */
    private class ZoomStackBundle {
        private XYDataSet myZoomedDataSet;
        private List<HighlightedDataArea> myZoomedHighlightedAreas;
        private List<MissingDataArea> myZoomedMissingAreas;

        public ZoomStackBundle(XYDataSet dataSet, List<HighlightedDataArea> highlightedArea, List<MissingDataArea> missingArea) {
            myZoomedDataSet = dataSet;
            myZoomedHighlightedAreas = highlightedArea;
            myZoomedMissingAreas = missingArea;
        }

        public XYDataSet getDataSet() {
            return myZoomedDataSet;
        }

        public List<HighlightedDataArea> getHighlightedData() {
            return myZoomedHighlightedAreas;
        }

        public List<MissingDataArea> getMissingData() {
            return myZoomedMissingAreas;
        }
    }

    /**
     * Holds the data-value limits of a zoom. A null limit marks the range as invalid, and
     * horizontalZoomIn then does nothing.
     */
    private static class ZoomRange {
        Object myMin;
        Object myMax;

        public ZoomRange(Object min, Object max) {
            myMin = min;
            myMax = max;
        }

        public Object getMin() {
            return myMin;
        }

        public Object getMax() {
            return myMax;
        }

        public boolean isValid() {
            return myMin != null && myMax != null;
        }
    }
}

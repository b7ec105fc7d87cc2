/*
 * A Swing panel that lays out a chart in a GridBagLayout: a title, a central GraphView, vertical
 * labels for the left and right Y axes, an X axis label and a legend row of GraphLegendCheckBox
 * components. Graph models arrive either directly through setGraphModels or addGraphModel, or are
 * built one per series from an XYDataSet, whose listener callbacks then keep the models and axes
 * in step. Heavy changes such as properties, axes, title and axis events go through rebuildUI,
 * which discards and recreates every child unless automatic repaint is off. Lighter changes only
 * mark the GraphView dirty and repaint it. A string-keyed property map, filled with defaults and
 * then overridden by the caller, drives fonts, colours and legend layout, and renderers and the
 * GraphView are handed this object.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisFactory;
import com.jalsalor.widgets.chart.AxisListener;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.DataSetListener;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ChartView extends JPanel implements Chart, AxisListener, PropertyChangeListener, DataSetListener {
    /**
     * Starts as whatever the caller passed, a String or a Component; the first buildUI replaces a
     * String with a JLabel, so every later rebuild reuses that same label through the Component
     * branch.
     */
    private Object myChartTitle;
    
    /**
     * Axis slots addressed by type code in getAxis and setAxis: 2 is the X axis, 0 the left Y axis
     * and 1 the right Y axis; any slot may be null.
     */
    private AxisModel myChartXAxisModel;
    private AxisModel myChartYLeftAxisModel;
    private AxisModel myChartYRightAxisModel;

    /**
     * Live list handed out by getGraphModels, so callers see and can alter the same models the
     * GraphView and legend are built from.
     */
    private List myGraphModels = new ArrayList();
    private JPanel myLegendPanel;
    private JPanel myLegendCheckBoxPanel;
    private Border myLegendPanelBorder = PBorderFactory.getBasicNetBorder(Color.lightGray);
    private GraphView myGraphView;

    private JLabel myXAxisLabel;
    private VerticalLabel myYLeftAxisLabel;
    private VerticalLabel myYRightAxisLabel;

    /**
     * Property map returned as-is by getProperties; several entries are cast without checks (for
     * example "showlegend" and "firstseriesontopleftcorner" to Boolean, "titlefont" to Font), so
     * replacements must keep those types.
     */
    private Map myChartProperties = new HashMap();

    /**
     * When false, rebuildUI does nothing, so property, axis and title changes pile up until
     * setAutomaticRepaintEnabled(true) triggers one rebuild.
     */
    private boolean myAutomaticRepaintEnabled = true;

    private GraphRenderer myCustomRenderer;

    /**
     * Mirrors the checkboxes last added to the legend panel, so font-size events can reach them
     * without scanning the panel.
     */
    private List myLegendCheckboxes = new ArrayList();
    
    //for data set listener
    private XYDataSet myXyDataSet;
    /**
     * Renderer and axis side remembered from setDataSet so that seriesAdded and seriesUpdated can
     * build new models the same way as the initial ones.
     */
    private GraphRenderer myDataSetRenderer;
    private boolean myUseDataSetLeftAxis = true;

    /**
     * @param title      can be a String or a Component
     * @param aXAxisModel can be null
     * @param anYLeftAxisModel can be null
     * @param anYRightAxisModel can be null if charting only values on the left axis
     * @param properties           the chart properties
     */
    public ChartView(Object title, AxisModel aXAxisModel, AxisModel anYLeftAxisModel, AxisModel anYRightAxisModel, Map properties) {
        // The order below matters: defaults first, then caller overrides, then buildUI, which
        // reads the background colour and fonts from the map; listeners are registered last, so no
        // callback can arrive before the children exist.
        super(new GridBagLayout(), true);
        myChartTitle = title;
        myChartXAxisModel = aXAxisModel;
        myChartYLeftAxisModel = anYLeftAxisModel;
        myChartYRightAxisModel = anYRightAxisModel;
        init();
        if (properties != null) {
            setChartProperties(properties);

        }
        buildUI();
        NetLookAndFeel.addPropertyChangeListener(this);
        if (myChartXAxisModel != null) {
            myChartXAxisModel.addAxisModelListener(this);
        }
        if (myChartYLeftAxisModel != null) {
            myChartYLeftAxisModel.addAxisModelListener(this);
        }
        if (myChartYRightAxisModel != null) {
            myChartYRightAxisModel.addAxisModelListener(this);
        }
    }

    /**
     * @param title      can be a String or a Component
     * @param aXAxisModel can be null
     * @param anYLeftAxisModel can be null
     * @param anYRightAxisModel can be null if charting only values on the left axis
     */
    public ChartView(Object title, AxisModel aXAxisModel, AxisModel anYLeftAxisModel, AxisModel anYRightAxisModel) {
        // Same as the full constructor with no property overrides, so every setting keeps its
        // ChartConstants default.
        this(title, aXAxisModel, anYLeftAxisModel, anYRightAxisModel, null);
    }

    /**
     * Seeds every key the panel and its collaborators read, so later lookups never return null for
     * these keys; setChartProperties then overwrites only the keys the caller supplies.
     */
    private void init() {
        // chart default properties
        myChartProperties.put("titlefont", ChartConstants.DEFAUT_CHART_TITLE_FONT);
        myChartProperties.put("axisfont", ChartConstants.DEFAULT_CHART_AXIS_LABEL_FONT);
        myChartProperties.put("axisvaluefont", ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT);
        myChartProperties.put("chartbackgroundcolor", ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);
        myChartProperties.put("axiscolor", ChartConstants.DEFAULT_CHART_AXIS_COLOR);
        myChartProperties.put("bordercolor", ChartConstants.DEFAULT_GRAPH_BORDER_COLOR);
        myChartProperties.put("columnwidthpct", ChartConstants.DEFAULT_CHART_COLUMN_WIDTH_PCT);
        myChartProperties.put("valuemarker", ChartConstants.DEFAULT_GRAPH_VALUE_MARKER_SIZE);
        myChartProperties.put("thresholdmarker", ChartConstants.DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE);

        myChartProperties.put("gridcolor", ChartConstants.DEFAULT_GRAPH_AREA_GRID_COLOR);

        myChartProperties.put("graphtooltip", ChartConstants.DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP);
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
        myChartProperties.put("gridvisibility", new Integer(0));
        myChartProperties.put("firstseriesontopleftcorner", ChartConstants.DEFAULT_CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER);
        myChartProperties.put("valuelinelengthkey", ChartConstants.DEFAULT_GRAPH_AXIS_VALUE_LINE_LENGTH);

        myChartProperties.put("spaceonaxisend", ChartConstants.DEFAULT_GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS);
        myChartProperties.put("spaceamount", ChartConstants.DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT);
        myChartProperties.put("legendboxshowcheckbox", ChartConstants.DEFAULT_CHART_LEGEND_BOX_SHOW_CHECKBOX);
        myChartProperties.put("linewidth", ChartConstants.DEFAULT_GRAPH_LINE_WIDTH);
    }

    /**
     * Creates all children from scratch, so calling it again after removeAll yields fresh labels,
     * a fresh GraphView and fresh legend panels whose texts are read back from the current axis
     * models.
     */
    private void buildUI() {
        Color backgroundColor = (Color) getChartProperty("chartbackgroundcolor");
        setBackground(backgroundColor);


        if (myChartTitle instanceof String) {
            myChartTitle = new JLabel((String) myChartTitle);
            ((JLabel) myChartTitle).setForeground(new Color(0, 0, 102));
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the title spans the whole first
            // row above the three axis columns.
            this.add((JLabel) myChartTitle, new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 12, 0), 0, 0));
        } else if (myChartTitle instanceof Component) {
            this.add((Component) myChartTitle, new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 12, 0), 0, 0));
        }

        myGraphView = new GraphView(this, myChartXAxisModel, myChartYLeftAxisModel, myChartYRightAxisModel);
        // The graph sits in the middle cell (column 1, row 1) with weight 1 in both directions, so
        // it takes all spare space while the labels keep their preferred sizes.
        this.add(myGraphView, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));



        // A missing axis model still gets an empty label, so the column exists and the grid keeps
        // its shape whether or not that axis is set.
        if (myChartYLeftAxisModel != null) {
            myYLeftAxisLabel = new VerticalLabel(myChartYLeftAxisModel.getLabel(), false, this);
        } else {
            myYLeftAxisLabel = new VerticalLabel("", false, this);
        }
        myYLeftAxisLabel.setForeground(new Color(0, 0, 102));
        this.add(myYLeftAxisLabel, new GridBagConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));

        if (myChartYRightAxisModel != null) {
            myYRightAxisLabel = new VerticalLabel(myChartYRightAxisModel.getLabel(), false, this);
        } else {
            myYRightAxisLabel = new VerticalLabel("", false, this);
        }
        myYRightAxisLabel.setForeground(new Color(0, 0, 102));
        this.add(myYRightAxisLabel, new GridBagConstraints(2, 1, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 12), 0, 0));

        if (myChartXAxisModel != null) {
            myXAxisLabel = new JLabel(myChartXAxisModel.getLabel());
        } else {
            myXAxisLabel = new JLabel("");
        }
        this.add(myXAxisLabel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 12, 0), 0, 0));
        myXAxisLabel.setForeground(new Color(0, 0, 102));


        myLegendPanel = new JPanel(new GridBagLayout());
        myLegendPanel.setBackground(backgroundColor);

        myLegendCheckBoxPanel = new JPanel(new GridBagLayout());
        myLegendCheckBoxPanel.setBackground(backgroundColor);
        myLegendPanel.add(myLegendCheckBoxPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        // The legend goes in row 3 under the X axis label; updateLegendCheckBoxes decides later
        // whether it is shown.
        this.add(myLegendPanel, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 12, 0), 0, 0));

        updateTitleFonts();
    }

    /**
     * Detaches every listener through clear and then releases the graph view; the panel is not
     * meant to be reused afterwards.
     */
    public void destroy() {
        clear();
        myGraphView.destroy();
    }

    /**
     * Dropping the data set listener first stops later data set events from replacing these
     * hand-set models.
     */
    public void setGraphModels(List aGraphModelsList) {
        if (myXyDataSet != null) {
            myXyDataSet.removeDataSetListener(this);
            myXyDataSet = null;
            myDataSetRenderer = null;
        }
        updateGraphModels(aGraphModelsList);
    }

    /**
     * Every series gets its own GraphModel, but all of them share the single renderer passed here;
     * aXYDataSet is dereferenced at once, so it must not be null.
     */
    public void setDataSet(XYDataSet aXYDataSet, boolean useLeftAxis, GraphRenderer aGraphRenderer, boolean dynamic) {
        //1. If there is any existing listener, remove it!
        if (myXyDataSet != null) {
            myXyDataSet.removeDataSetListener(this);
        }
        //2. Create a graph model for each series of the data set
        Iterator iter = aXYDataSet.getAllSeries().iterator();
        GraphModel model;
        List model_list = new ArrayList();
        while (iter.hasNext()) {
            model = new GraphModel((XYSeries)iter.next(), useLeftAxis, aGraphRenderer);
            model_list.add(model);
        }
        // updateGraphModels runs before the fields are set and before the listener is added, so no
        // data set event can arrive while the model list is half built.
        updateGraphModels(model_list);
        //3. Before adding listener need to update dataSet field
        myXyDataSet = aXYDataSet;
        myDataSetRenderer = aGraphRenderer;
        myUseDataSetLeftAxis = useLeftAxis;
        // With dynamic false the data set is still remembered, so clear and setGraphModels can
        // detach it, but later series changes are not reflected.
        if (dynamic) {
            myXyDataSet.addDataSetListener(this);
        }
    }

    /**
     * The renderer is initialised with this chart before the model becomes visible; the whole
     * legend is then rebuilt rather than one checkbox appended.
     */
    public void addGraphModel(GraphModel graphModel) {
        graphModel.getGraphRenderer().init(this);
        myGraphModels.add(graphModel);
        updateLegendCheckBoxes();
        myGraphView.setDirty(true);
        myGraphView.repaint();
    }

    /**
     * Only the first model with a matching name is removed; the break also stops the iterator
     * before the list change could upset it. With no match, the legend and graph are still
     * refreshed.
     */
    public void removeGraphModel(String graphName) {
        for (Iterator iter = myGraphModels.iterator(); iter.hasNext();) {
            GraphModel graphModel = (GraphModel) iter.next();
            if (graphModel.getGraphName().equals(graphName)) {
                myGraphModels.remove(graphModel);
                break;
            }
        }
        updateLegendCheckBoxes();
        myGraphView.setDirty(true);
        myGraphView.repaint();
    }

    /**
     * Unlike setAxis, this swaps the model without moving the axis listener and without a full
     * rebuild; only the label text and the GraphView change.
     */
    public void setXAxisModel(AxisModel aChartXAxisModel) {
        myChartXAxisModel = aChartXAxisModel;
        if (myChartXAxisModel != null) {
            myXAxisLabel.setText(myChartXAxisModel.getLabel());
        } else {
            myXAxisLabel.setText("");
        }
        myGraphView.setXAxisModel(myChartXAxisModel);
    }

    public void setYLeftAxisModel(AxisModel aChartYLeftAxisModel) {
        myChartYLeftAxisModel = aChartYLeftAxisModel;
        if (myChartYLeftAxisModel != null) {
            myYLeftAxisLabel.setText(myChartYLeftAxisModel.getLabel());
        } else {
            myYLeftAxisLabel.setText("");
        }
        myGraphView.setYLeftAxisModel(myChartYLeftAxisModel);
    }

    public void setYRightAxisModel(AxisModel aChartYRightAxisModel) {
        myChartYRightAxisModel = aChartYRightAxisModel;
        if (myChartYRightAxisModel != null) {
            myYRightAxisLabel.setText(myChartYRightAxisModel.getLabel());
        } else {
            myYRightAxisLabel.setText("");
        }
        myGraphView.setYRightAxisModel(myChartYRightAxisModel);
    }

    public void setCustomRenderer(GraphRenderer customRenderer) {
        this.myCustomRenderer = customRenderer;
    }

    public GraphRenderer getCustomRenderer() {
        return myCustomRenderer;
    }

    public List getGraphModels() {
        return myGraphModels;
    }

    /**
     * Merges into the existing map without rebuilding, so after construction the change shows only
     * at the next rebuildUI; setProperty is the path that rebuilds.
     */
    public void setChartProperties(Map chartProperties) {
        myChartProperties.putAll(chartProperties);
    }

    public Object getChartProperty(Object key) {
        return myChartProperties.get(key);
    }


    /**
     * Turning painting on forces a full redraw; turning it off leaves the current picture in
     * place.
     */
    public void setGraphPaintingEnabled(boolean aGraphPaintingEnabled) {
        myGraphView.setGraphPaintingEnabled(aGraphPaintingEnabled);
        if (aGraphPaintingEnabled) {
            myGraphView.setDirty(true);
            myGraphView.repaint();
        }
    }

    /**
     * Acts only on the checkboxes present now; legend checkboxes created by a later rebuild are
     * built anew in createLegendCheckBoxes.
     */
    public void setEditingEnabled(boolean isEditingEnabled) {
        Component[] checkboxes = myLegendCheckBoxPanel.getComponents();
        for (int i = 0; i < checkboxes.length; i++) {
            Component component = checkboxes[i];
            if (component instanceof GraphLegendCheckBox) {
                ((GraphLegendCheckBox) component).setEditingEnabled(isEditingEnabled);
            }
        }
    }

    public void handleLegendCheckBoxClick() {
        myGraphView.setDirty(true);
        myGraphView.repaint();
    }


    /**
     * The value type of the first pair of the first series picks the axis kind for all data, e.g.
     * a Date X value yields a date axis built from every X value in the set. An empty set or empty
     * first series leaves the axes alone, and the right Y axis is never touched here.
     */
    public void updateAxes(XYDataSet aXYDataSet) {
        if (aXYDataSet.getAllSeries().size() > 0) {
            if (((XYSeries)aXYDataSet.getAllSeries().get(0)).getXYPairsCount() > 0) {
                XYPair pair = (XYPair)((XYSeries)aXYDataSet.getAllSeries().get(0)).getXYPairs().get(0);

                if (pair != null) {
                    // left axis
                    if (pair.getY() instanceof Double) {
                        // Each setAxis call rebuilds the whole UI, so one updateAxes call rebuilds
                        // twice; the current label texts are reused so the axis captions survive
                        // the swap.
                        setAxis(AxisFactory.createDoubleAxis(0, myYLeftAxisLabel.getText(), aXYDataSet.getYValues()));
                    }
                    else if (pair.getY() instanceof Date) {
                        setAxis(AxisFactory.createDateAxis(0, myYLeftAxisLabel.getText(), aXYDataSet.getYValues()));
                    }
                    else if (pair.getY() instanceof Long) {
                        setAxis(AxisFactory.createLongAxis(0, myYLeftAxisLabel.getText(), aXYDataSet.getYValues()));
                    }
                    else {
                        setAxis(AxisFactory.createAxis(0, myYLeftAxisLabel.getText(), aXYDataSet.getYValues()));
                    }
                    
                    // bottom axis
                    if (pair.getX() instanceof Double) {
                        setAxis(AxisFactory.createDoubleAxis(2, myXAxisLabel.getText(), aXYDataSet.getXValues()));
                    }
                    else if (pair.getX() instanceof Date) {
                        setAxis(AxisFactory.createDateAxis(2, myXAxisLabel.getText(), aXYDataSet.getXValues()));
                    }
                    else if (pair.getX() instanceof Long) {
                        setAxis(AxisFactory.createLongAxis(2, myXAxisLabel.getText(), aXYDataSet.getXValues()));
                    }
                    else {
                        setAxis(AxisFactory.createAxis(2, myXAxisLabel.getText(), aXYDataSet.getXValues()));
                    }
                }
            }
        }
    }
    
    /**
     * removeAll discards the old children, so state kept only in them is lost; anything meant to
     * persist must live in the fields or the property map.
     */
    public void rebuildUI() {
        if (myAutomaticRepaintEnabled) {
            this.removeAll();
            buildUI();

            updateLegendCheckBoxes();
            myGraphView.setDirty(true);
            myGraphView.repaint();
            repaint();
        }
    }

    /**
     * The legend is shown only when there is at least one model and "showlegend" is true;
     * otherwise it is hidden and its border dropped, so it takes no visible space.
     */
    protected void updateLegendCheckBoxes() {
        if (!myGraphModels.isEmpty() && ((Boolean) myChartProperties.get("showlegend")).booleanValue()) {
            // Each old checkbox is destroyed before removal, which assumes the panel holds nothing
            // but GraphLegendCheckBox components.
            for (int i = 0; i < myLegendCheckBoxPanel.getComponentCount(); i++) {
                ((GraphLegendCheckBox) myLegendCheckBoxPanel.getComponent(i)).destroy();
            }
            myLegendCheckBoxPanel.removeAll();

            createLegendCheckBoxes();
            myLegendPanel.setBorder(myLegendPanelBorder);
            myLegendCheckBoxPanel.setVisible(true);
            myLegendPanel.setVisible(true);
            myLegendPanel.revalidate();
            myLegendPanel.repaint();
        } else {
            myLegendPanel.setBorder(null);
            myLegendCheckBoxPanel.setVisible(false);
            myLegendPanel.setVisible(false);
        }
    }

    /**
     * The copy is taken before clearing so that passing myGraphModels itself, as getGraphModels
     * returns it, does not empty the list before addAll.
     */
    protected void updateGraphModels(List graphModels) {
        List newModels = new ArrayList(graphModels);
        myGraphModels.clear();
        myGraphModels.addAll(newModels);

        for (int i = 0; i < myGraphModels.size(); i++) {
            GraphModel graphModel = (GraphModel) myGraphModels.get(i);
            graphModel.getGraphRenderer().init(this);
        }

        updateLegendCheckBoxes();
        myGraphView.setDirty(true);
        myGraphView.repaint();
    }


    /**
     * Fonts are always derived from the base font in the map plus the current increment, so
     * repeated calls do not compound: a 12 point base with an increment of 2 gives 14 each time.
     */
    private void updateTitleFonts() {
        if (myChartTitle instanceof Component) {
            Font titleFont = (Font) getChartProperty("titlefont");
            Font newTitleFont = titleFont.deriveFont((float) (titleFont.getSize() + NetLookAndFeel.getFontSizeIncrement()));
            ((Component) myChartTitle).setFont(newTitleFont);
        }

        Font axisFont = (Font) getChartProperty("axisfont");
        Font newAxisFont = axisFont.deriveFont((float) (axisFont.getSize() + NetLookAndFeel.getFontSizeIncrement()));

        myXAxisLabel.setFont(newAxisFont);
        myYLeftAxisLabel.setFont(newAxisFont);
        myYRightAxisLabel.setFont(newAxisFont);
    }

    /**
     * Lays the checkboxes out left to right and wraps after maxChartBoxesPerRow columns; an
     * explicit "legendboxcolumncount" overrides the automatic count.
     */
    private void createLegendCheckBoxes() {
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0);
        int maxChartBoxesPerRow = ChartConstants.DEFAULT_CHART_LEGEND_BOX_COLUMN_COUNT;
        if (myChartProperties.get("legendboxcolumncount") != null) {
            maxChartBoxesPerRow = ((Integer) myChartProperties.get("legendboxcolumncount")).intValue();
        } else {
            // more than 8 series: one column per 4 series, at most 4 columns
            if (myGraphModels.size() > 8) {
                // With 10 models this gives 10 / 4 + 1 = 3 columns; with 20 it gives 6, over the
                // limit, so the default column count is kept.
                int currentMaxColumns = (myGraphModels.size() / 4) + 1;
                maxChartBoxesPerRow = (currentMaxColumns <= 4) ? currentMaxColumns : maxChartBoxesPerRow;
            }
        }

        boolean drawFirstSeriesOnTop = ((Boolean) myChartProperties.get("firstseriesontopleftcorner")).booleanValue();

        // The order is reversed on a copy, so myGraphModels and the drawing order stay as they
        // were.
        List graphModels = new ArrayList(myGraphModels);
        if (drawFirstSeriesOnTop) {
            //reverse list
            Collections.reverse(graphModels);
        }
        myLegendCheckboxes.clear();
        for (int i = 0; i < graphModels.size(); i++) {
            GraphModel graphModel = (GraphModel) graphModels.get(i);

            GraphLegendCheckBox legendCheckBox = new GraphLegendCheckBox(this, graphModel);
            legendCheckBox.setToolTipText(graphModel.getToolTipText());
            myLegendCheckboxes.add(legendCheckBox);
            myLegendCheckBoxPanel.add(legendCheckBox, c);

            c.gridx++;

            // The insets set here apply to the next checkbox: the one landing in the last column
            // gets no trailing 4-pixel gap. With 3 columns, after the second box gridx is 2, so
            // the third box has zero right inset, and after it gridx reaches 3 and wraps to column
            // 0 of the next row.
            if (c.gridx == maxChartBoxesPerRow - 1) {
                c.insets = new Insets(0, 0, 0, 0);
            } else {
                c.insets = new Insets(0, 0, 0, 4);
            }

            if (c.gridx == maxChartBoxesPerRow) {
                c.gridx = 0;
                c.gridy++;
            }

        }
    }

    /**
     * Rebuilds only when the value actually changes by equals; a key with no old value always
     * counts as changed, even when the new value is null.
     */
    public void setProperty(String aKey, Object aValue) {
        Object oldValue = myChartProperties.get(aKey);
        if (oldValue == null || !oldValue.equals(aValue)) {
            myChartProperties.put(aKey, aValue);
            rebuildUI();
        }
    }

    //////// chart interface methods ////////////////////

    public JPanel getView() {
        return this;
    }

    public Map getProperties() {
        return myChartProperties;
    }

    /**
     * The axis listener moves from the old model to the new one. The cast requires an AxisModel,
     * and a type code other than 0, 1 or 2 changes nothing but still triggers a rebuild.
     */
    public void setAxis(Axis anAxis) {
        int aType = anAxis.getType();
        AxisModel oldModel = (AxisModel) getAxis(aType);
        if (oldModel != null) {
            oldModel.removeAxisModelListener(this);
        }
        if (aType == 2) {
            myChartXAxisModel = (AxisModel) anAxis;
        } else if (aType == 0) {
            myChartYLeftAxisModel = (AxisModel) anAxis;
        } else if (aType == 1) {
            myChartYRightAxisModel = (AxisModel) anAxis;
        }
        // True only when the type code matched a slot above, so an axis with an unknown type never
        // gets this chart as a listener.
        if (getAxis(aType) == anAxis) {
            ((AxisModel) anAxis).addAxisModelListener(this);
        }
        rebuildUI();
    }

    public Object getProperty(String aKey) {
        return getProperties().get(aKey);
    }


    /**
     * Only the step from off to on rebuilds, catching up on every change skipped while repaint was
     * off; setting the same value again does nothing.
     */
    public void setAutomaticRepaintEnabled(boolean aAutomaticRepaintEnabled) {
        boolean oldValue = this.myAutomaticRepaintEnabled;
        this.myAutomaticRepaintEnabled = aAutomaticRepaintEnabled;

        if (aAutomaticRepaintEnabled && !oldValue) {
            rebuildUI();
        }
    }

    public Axis getAxis(int anAxisType) {
        if (anAxisType == 2) {
            return myChartXAxisModel;
        } else if (anAxisType == 0) {
            return myChartYLeftAxisModel;
        } else if (anAxisType == 1) {
            return myChartYRightAxisModel;
        }
        return null;
    }

    /**
     * Runs the export on the event dispatch thread: off that thread it re-enters itself through
     * invokeAndWait and blocks until the write ends. Any failure, whether from the hand-off or
     * from writing the file, is thrown to the caller, so it learns that no file was written.
     */
    public void exportToPNG(final String aFileName) {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        exportToPNG(aFileName);
                    }
                });
            } catch (Exception e) {
                // invokeAndWait was interrupted; the interrupt flag is restored so code above can
                // still see it before the wrapped exception propagates.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                throw new RuntimeException("Chart not exported to " + aFileName, e);
            }
        } else {
            try {
                // getImage always builds a BufferedImage, so the cast holds.
                ImageIO.write((BufferedImage) getImage(), "png", new File(aFileName));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Paints the panel into an RGB image of its current size, or of its preferred size if it has
     * never been laid out; in that case the panel keeps that new size afterwards.
     */
    public Image getImage() {
        Dimension dim = getSize();
        if (dim.width == 0) { // If component has never been displayed
            dim = getPreferredSize();
            setSize(dim);
        }
        // The panel is forced opaque while painting so the background fills the image, since
        // TYPE_INT_RGB has no alpha; the earlier opacity is restored afterwards.
        boolean wasDoubleBuffered = isOpaque();
        setOpaque(true);
        final BufferedImage image = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setClip(new Rectangle(0, 0, dim.width, dim.height));      // Make sure we are visible!
        paint(g2);
        g2.dispose();
        setOpaque(wasDoubleBuffered);
        return image;
    }

    /**
     * Beyond emptying the models and legend, this detaches the look-and-feel, axis and data set
     * listeners, so the chart stops reacting to any of them until new ones are registered.
     */
    public void clear() {
        myGraphModels.clear();
        for (int i = 0; i < myLegendCheckBoxPanel.getComponentCount(); i++) {
            ((GraphLegendCheckBox) myLegendCheckBoxPanel.getComponent(i)).destroy();
        }
        myLegendCheckBoxPanel.removeAll();
        NetLookAndFeel.removePropertyChangeListener(this);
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
        }
        myGraphView.clear();
    }

    /**
     * A String title becomes a new JLabel in buildUI; a Component is added as given.
     */
    public void setTitle(Object aTitle) {
        myChartTitle = aTitle;
        rebuildUI();
    }

    ////////////////////// property change handling /////////////////

    public void propertyChange(PropertyChangeEvent aPropertyChangeEvent) {
        // Only font size changes are handled; every other look-and-feel property event is ignored.
        String eventName = aPropertyChangeEvent.getPropertyName();
        if (eventName.equals("fontSizeIncrement")) {
            for (int i = 0; i < myLegendCheckboxes.size(); i++) {
                ((GraphLegendCheckBox) myLegendCheckboxes.get(i)).updateLegendTextFont();
            }
            updateTitleFonts();
            myGraphView.updateValueLabelFont();
            myGraphView.setDirty(true);
            myGraphView.repaint();
        }
    }

    /////////////////////////// axis listener ///////////////////////


    public void axisUpdated(Axis anAxis) {
        // Any change to any of the three axis models rebuilds the whole panel, so label texts and
        // the graph follow the model.
        rebuildUI();
    }

    ////////////////////////// dataset listener ///////////////////

    public void seriesAdded(XYDataSet aXYDataSet, XYSeries series) {
        // New series get the renderer and axis side stored by setDataSet; axes are then recomputed
        // from the whole data set.
        addGraphModel(new GraphModel(series, myUseDataSetLeftAxis, myDataSetRenderer));
        updateAxes(aXYDataSet);
    }

    public void seriesRemoved(XYDataSet aXYDataSet, XYSeries series) {
        // Models are matched to series by name, so two series sharing a name cannot be told apart
        // here.
        removeGraphModel(series.getName());
        updateAxes(aXYDataSet);
    }

    /**
     * The matching model is replaced at the same index so the legend and drawing order do not
     * shift; if no name matches, nothing is added but the legend, axes and graph are still
     * refreshed.
     */
    public void seriesUpdated(XYDataSet aXYDataSet, XYSeries series) {
        GraphModel gm = null;
        for (int i = 0; i < myGraphModels.size(); i++) {
            if (((GraphModel)myGraphModels.get(i)).getGraphName().equals(series.getName())) {
                myGraphModels.remove(i);
                gm = new GraphModel(series, myUseDataSetLeftAxis, myDataSetRenderer);
                myGraphModels.add(i, gm);
                break;
            }
        }
        if (gm != null) {
            gm.getGraphRenderer().init(this);
        }
        updateLegendCheckBoxes();
        updateAxes(aXYDataSet);
        myGraphView.setDirty(true);
        myGraphView.repaint();
    }

}

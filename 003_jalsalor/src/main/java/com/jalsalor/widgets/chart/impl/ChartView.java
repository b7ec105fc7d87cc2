/*
 * Swing panel that lays out a chart from a title, up to three axis models, a list of graph models
 * and a legend, and keeps them in step through change events. Graph models come either from a
 * plain list or from an XYDataSet, whose series are wrapped one model each; with dynamic updates
 * on, data-set events add, replace or remove models and rebuild the axes from the first data
 * point. setAxis, axis events, setProperty and setTitle all go through rebuildUI, which discards
 * every child and runs buildUI again unless automatic repaint is off. Display settings live in one
 * shared property map, filled with defaults before caller values are merged in. An optional
 * right-click menu exports the data as CSV, as tab-separated clipboard text, or the panel as a PNG
 * image.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisFactory;
import com.jalsalor.widgets.chart.AxisListener;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.CompositeXYSeries;
import com.jalsalor.widgets.chart.data.DataSetListener;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.labels.PMultiLineLabel;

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
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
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
 * Registers itself as the listener for axis models, the look and feel, the data set, clipboard
 * ownership and mouse events, so most behaviour runs in the callbacks below.
 */
public class ChartView extends JPanel implements Chart, AxisListener, PropertyChangeListener, DataSetListener, ClipboardOwner, MouseListener, MouseMotionListener {

	/**
	 * Holds either a String or a Component; buildUI swaps a String for a JLabel, so from the first
	 * build on it is a Component and later rebuilds reuse that same label.
	 */
	private Object myChartTitle;
	private AxisModel myChartXAxisModel;
	private AxisModel myChartYLeftAxisModel;
	private AxisModel myChartYRightAxisModel;

	/**
	 * Live list handed out by getGraphModels; updateGraphModels copies its argument before
	 * clearing this list, since the argument may be this list.
	 */
	private List<GraphModel> myGraphModels = new ArrayList<GraphModel>();

	/**
	 * myLegendPanel is the holder placed in the chart grid; myLegendCheckBoxPanel inside it holds
	 * only GraphLegendCheckBox children, which updateLegendCheckBoxes and clear cast without
	 * checking.
	 */
	private JPanel myLegendPanel;
	private JPanel myLegendCheckBoxPanel;
	/**
	 * Applied to the legend panel only when legendboxshowborder is true.
	 */
	private Border myLegendPanelBorder = BorderFactory.createEmptyBorder();
	private GraphView myGraphView;
	private JLabel myXAxisLabel;
	private VerticalLabel myYLeftAxisLabel;
	private VerticalLabel myYRightAxisLabel;

	/**
	 * Shared settings map: init fills the defaults, setChartProperties and setProperty overwrite
	 * entries, and the build, legend and font code read them by key and cast them to the expected
	 * type.
	 */
	private Map myChartProperties = new HashMap();

	/**
	 * While false, rebuildUI does nothing; setAutomaticRepaintEnabled rebuilds once on the switch
	 * back to true.
	 */
	private boolean myAutomaticRepaintEnabled = true;

	private GraphRenderer myCustomRenderer;

	/**
	 * The same checkboxes as in the legend panel, kept so propertyChange can refresh their fonts;
	 * createLegendCheckBoxes refills it.
	 */
	private List myLegendCheckboxes = new ArrayList();

	/**
	 * The data set currently held, the renderer given for its plain series, and the distinct
	 * renderers of the current models; mouseMoved forwards motion to both renderer fields.
	 */
	private XYDataSet myXyDataSet;
	private GraphRenderer myDataSetRenderer;
	private Set<GraphRenderer> myDataSetRenderers;
	/**
	 * Axis side used for models created from data-set events, taken from the last setDataSet call.
	 */
	private boolean myUseDataSetLeftAxis = true;
	private JPanel myHighLightDescriptionPanel;
	private HighLightColorLabel myHighLightColorLabel;

	/**
	 * Order matters: init writes the defaults before caller properties are merged, so the caller's
	 * entries win, and buildUI runs before the axis listeners are added because their callbacks
	 * rebuild the UI and use the legend panel, labels and graph view.
	 */
	public ChartView(Object chartTitle, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel, Map chartProperties) {
		super(new GridBagLayout(), true);
		myChartTitle = chartTitle;
		myChartXAxisModel = xAxisModel;
		myChartYLeftAxisModel = yLeftAxisModel;
		myChartYRightAxisModel = yRightAxisModel;
		myDataSetRenderers = new HashSet<GraphRenderer>();
		myHighLightDescriptionPanel = new JPanel();
		myHighLightDescriptionPanel.setLayout(new GridBagLayout());
		GridBagConstraints cc = new GridBagConstraints();
		cc.gridx = 0;
		cc.gridy = 0; 
		cc.insets = new Insets(10, 10, 10, 10);
		cc.anchor = GridBagConstraints.WEST;
		// init has not run yet, so this lookup returns null from the still empty map; buildUI sets
		// the swatch colour from the property before it adds the panel.
		myHighLightColorLabel = new HighLightColorLabel(30, 30, (Color) getChartProperty("ChartHighLightColor"));
		PMultiLineLabel txt = new PMultiLineLabel("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Vestibulum aliquet egestas pulvinar. Morbi ultricies nibh vitae justo vestibulum nec rhoncus nisi volutpat." + 
		" Aliquam tempor nibh ac nunc ultrices dignissim. Suspendisse sodales felis a erat sodales vel egestas ipsum feugiat."
				);
		myHighLightColorLabel.setMinimumSize(new Dimension(25,25));
		myHighLightDescriptionPanel.setBackground(Color.WHITE);
		
		myHighLightDescriptionPanel.add(myHighLightColorLabel, cc);
		// The swatch sits in column 0 at its preferred size; the text in column 1 takes the spare
		// width and stretches horizontally.
		cc.gridx++;
		cc.weightx = .9;
		cc.fill = GridBagConstraints.HORIZONTAL;
		
		myHighLightDescriptionPanel.add(txt, cc);
		
		
		init();
		if (chartProperties != null) {
			setChartProperties(chartProperties);
		}
		buildUI();
		// Look-and-feel events bring font size changes to propertyChange; clear removes this
		// registration.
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

		// Clicks on the panel open or hide the accessory menu in mouseClicked; motion is listened
		// for on the graph view, wired in buildUI.
		addMouseListener(this);
	}

	/**
	 * Same as the full constructor, using only the built-in default properties.
	 */
	public ChartView(Object chartTitle, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel) {
		this(chartTitle, xAxisModel, yLeftAxisModel, yRightAxisModel, null);
	}

	/**
	 * clear detaches every listener and empties the models before the graph view itself is torn
	 * down.
	 */
	public void destroy() {
		clear();
		myGraphView.destroy();
	}

	/**
	 * Picks axis classes from the runtime type of the first pair of the first series and builds
	 * new left-Y and X axes over all values of the data set, keeping the current label texts. For
	 * example, a first pair with a Date x and a Double y yields a date X axis and a double left
	 * axis. Each setAxis call rebuilds the UI, so one update rebuilds twice; an empty data set or
	 * an empty first series leaves the axes unchanged.
	 */
	public void updateAxes(XYDataSet dataSet) {
		if (dataSet.getAllSeries().size() > 0) {
			XYSeries series = (XYSeries) dataSet.getAllSeries().get(0);
			if (series.getXYPairsCount() > 0) {
				XYSeries firstSeries = (XYSeries) dataSet.getAllSeries().get(0);
				XYPair firstPair = (XYPair) firstSeries.getXYPairs().get(0);
				if (firstPair != null) {
					// axis type 0 = left Y axis
					if (firstPair.getY() instanceof Double) {
						setAxis(AxisFactory.createDoubleAxis(0, myYLeftAxisLabel.getText(),
								dataSet.getYValues()));
					}
					else if (firstPair.getY() instanceof Date) {
						setAxis(AxisFactory.createDateAxis(0, myYLeftAxisLabel.getText(),
								dataSet.getYValues()));
					} else if (firstPair.getY() instanceof Long) {
						setAxis(AxisFactory.createLongAxis(0, myYLeftAxisLabel.getText(), dataSet
								.getYValues()));
					} else {
						setAxis(AxisFactory.createAxis(0, myYLeftAxisLabel.getText(), dataSet
								.getYValues()));
					}

					// axis type 2 = X axis
					if (firstPair.getX() instanceof Double) {
						setAxis(AxisFactory.createDoubleAxis(2, myXAxisLabel.getText(), dataSet.getXValues()));
					}
					else if (firstPair.getX() instanceof Date) {
						setAxis(AxisFactory.createDateAxis(2, myXAxisLabel.getText(), dataSet
								.getXValues()));
					} else if (firstPair.getX() instanceof Long) {
						setAxis(AxisFactory.createLongAxis(2, myXAxisLabel.getText(), dataSet.getXValues()));
					} else {
						setAxis(AxisFactory.createAxis(2, myXAxisLabel.getText(), dataSet.getXValues()));
					}
				}
			}
		}
	}

	/**
	 * Switching to a plain model list stops listening to the data set, so later series events no
	 * longer touch these models.
	 */
	public void setGraphModels(List<GraphModel> graphModels) {
		if (myXyDataSet != null) {
			myXyDataSet.removeDataSetListener(this);
			myXyDataSet = null;
			myDataSetRenderer = null;
		}

		updateGraphModels(graphModels);
	}

	/**
	 * Wraps every series in a model that shares the one renderer and axis side. The data set is
	 * stored even when dynamicUpdates is false, so the copy and save actions still read it; only
	 * with dynamicUpdates true do its events reach seriesAdded, seriesRemoved and seriesUpdated.
	 * Any earlier data set is unsubscribed first, so at most one is listened to.
	 */
	public void setDataSet(XYDataSet dataSet, boolean useLeftAxis, GraphRenderer renderer, boolean dynamicUpdates) {
		if (myXyDataSet != null) {
			myXyDataSet.removeDataSetListener(this);
		}

		List<XYSeries> series = dataSet.getAllSeries();
		Iterator<XYSeries> iter = series.iterator();
		XYSeries xySeries;
		List<GraphModel> graphModels = new ArrayList<GraphModel>();
		while (iter.hasNext()) {
			xySeries = iter.next();
			graphModels.add(new GraphModel(xySeries, useLeftAxis, renderer));
		}
		updateGraphModels(graphModels);
		myXyDataSet = dataSet;
		myDataSetRenderer = renderer;
		myUseDataSetLeftAxis = useLeftAxis;
		if (dynamicUpdates) {
			myXyDataSet.addDataSetListener(this);
		}
	}

	/**
	 * Only CompositeXYSeries entries become graphs, each drawn with its own renderer. Plain series
	 * are skipped without a sign. myDataSetRenderer is left as it was, so plain series added later
	 * by events still use any renderer set before.
	 */
	public void setDataSet(XYDataSet dataSet, boolean useLeftAxis, boolean dynamicUpdates) {
		if (myXyDataSet != null) {
			myXyDataSet.removeDataSetListener(this);
		}

		List<?> series = dataSet.getAllSeries();
		Iterator<?> iter = series.iterator();
		Object next;
		CompositeXYSeries xySeries;
		List<GraphModel> graphModels = new ArrayList<GraphModel>();
		while (iter.hasNext()) {
			next = iter.next();
			if (next instanceof CompositeXYSeries) {
				xySeries = (CompositeXYSeries) next;
				graphModels.add(new GraphModel(xySeries, useLeftAxis, xySeries.getRenderer()));
			}
		}
		updateGraphModels(graphModels);
		myXyDataSet = dataSet;
		myUseDataSetLeftAxis = useLeftAxis;
		if (dynamicUpdates) {
			myXyDataSet.addDataSetListener(this);
		}
	}

	/**
	 * The renderer is initialised against this chart before the model is listed; then the legend
	 * is rebuilt and the graph marked dirty and repainted.
	 */
	public void addGraphModel(GraphModel graphModel) {
		graphModel.getGraphRenderer().init(this);
		
		myGraphModels.add(graphModel);
		updateLegendCheckBoxes();
		myGraphView.setDirty(true);
		myGraphView.repaint();
	}

	/**
	 * Removes only the first model with that name; the break is needed because removing through
	 * the list while its iterator is live would make the next iter.next() throw
	 * ConcurrentModificationException. An unknown name removes nothing but still rebuilds the
	 * legend and repaints.
	 */
	public void removeGraphModel(String name) {
		GraphModel next;
		for (Iterator<GraphModel> iter = myGraphModels.iterator(); iter.hasNext();) {
			next = iter.next();
			if (next.getGraphName().equals(name)) {
				myGraphModels.remove(next);
				break;
			}
		}
		updateLegendCheckBoxes();
		myGraphView.setDirty(true);
		myGraphView.repaint();
	}

	/**
	 * Unlike setAxis, this swaps the model without moving the axis listener and without a full
	 * rebuild; it only updates the label text, blank for null, and hands the model to the graph
	 * view.
	 */
	public void setXAxisModel(AxisModel axisModel) {
		myChartXAxisModel = axisModel;

		if (myChartXAxisModel != null) {
			myXAxisLabel.setText(myChartXAxisModel.getLabel());
		} else {
			myXAxisLabel.setText("");
		}

		myGraphView.setXAxisModel(myChartXAxisModel);
	}
	
	/**
	 * Left-axis counterpart of setXAxisModel, with the same listener and rebuild behaviour.
	 */
	public void setYLeftAxisModel(AxisModel axisModel) {
		myChartYLeftAxisModel = axisModel;

		if (myChartYLeftAxisModel != null) {
			myYLeftAxisLabel.setText(myChartYLeftAxisModel.getLabel());
		} else {
			myYLeftAxisLabel.setText("");
		}

		myGraphView.setYLeftAxisModel(myChartYLeftAxisModel);
	}
	
	/**
	 * Right-axis counterpart of setXAxisModel, with the same listener and rebuild behaviour.
	 */
	public void setYRightAxisModel(AxisModel axisModel) {
		myChartYRightAxisModel = axisModel;

		if (myChartYRightAxisModel != null) {
			myYRightAxisLabel.setText(myChartYRightAxisModel.getLabel());
		} else {
			myYRightAxisLabel.setText("");
		}

		myGraphView.setYRightAxisModel(myChartYRightAxisModel);
	}

	public void setCustomRenderer(GraphRenderer renderer) {
		myCustomRenderer = renderer;
	}

	public GraphRenderer getCustomRenderer() {
		return myCustomRenderer;
	}

	/**
	 * Returns the live list, not a copy; changing it directly bypasses the legend and repaint
	 * updates.
	 */
	public List<GraphModel> getGraphModels() {
		return myGraphModels;
	}

	/**
	 * Merges into the existing entries rather than replacing them, and triggers no rebuild;
	 * setProperty is the path that rebuilds.
	 */
	public void setChartProperties(Map chartProperties) {
		myChartProperties.putAll(chartProperties);
	}

	public Object getChartProperty(Object chartPropertyKey) {
		return myChartProperties.get(chartPropertyKey);
	}

	/**
	 * Re-enabling forces a dirty repaint so the graph is drawn afresh; disabling only passes the
	 * flag on.
	 */
	public void setGraphPaintingEnabled(boolean enabled) {
		myGraphView.setGraphPaintingEnabled(enabled);

		if (enabled) {
			myGraphView.setDirty(true);
			myGraphView.repaint();
		}
	}

	public void setEditingEnabled(boolean enabled) {

		Component comp;
		for (int i = 0; i < myLegendCheckBoxPanel.getComponents().length; i++) {
			comp = myLegendCheckBoxPanel.getComponents()[i];

			if (comp instanceof GraphLegendCheckBox) {
				((GraphLegendCheckBox) comp).setEditingEnabled(enabled);
			}
		}
	}

	/**
	 * Only the graph is marked dirty and repainted; the legend is left as it is.
	 */
	public void handleLegendCheckBoxClick() {
		myGraphView.setDirty(true);
		myGraphView.repaint();
	}

	/**
	 * Throws away every child and builds the layout anew, which also creates a new GraphView, new
	 * axis labels and an empty legend panel; updateLegendCheckBoxes then refills the legend from
	 * myGraphModels. With automatic repaint off the call is ignored, not queued.
	 */
	public void rebuildUI() {
		if (myAutomaticRepaintEnabled) {
			removeAll();
			buildUI();
			updateLegendCheckBoxes();
			myGraphView.setDirty(true);
			myGraphView.repaint();
			repaint();
		}
	}

	/**
	 * The legend shows only when there is at least one model and showlegend is true; destroy is
	 * called on each old checkbox before removal, then new ones are made from the current models.
	 * The border is set only when legendboxshowborder is true, while the hidden branch clears it.
	 */
	protected void updateLegendCheckBoxes() {
		if (!myGraphModels.isEmpty() && (Boolean) myChartProperties.get("showlegend")) {
			GraphLegendCheckBox legendCheckBox;
			for (int i = 0; i < myLegendCheckBoxPanel.getComponentCount(); i++) {
				legendCheckBox = (GraphLegendCheckBox) myLegendCheckBoxPanel.getComponent(i);
				legendCheckBox.destroy();
			}
			myLegendCheckBoxPanel.removeAll();
			createLegendCheckBoxes();
			if ((Boolean) myChartProperties.get("legendboxshowborder")) {
				myLegendPanel.setBorder(myLegendPanelBorder);
			}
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
	 * Copies the argument first because it may be getGraphModels() itself, which the clear would
	 * otherwise empty. Each renderer is initialised against this chart and collected in a set, so
	 * a renderer shared by several models, as setDataSet does, is stored once and gets each
	 * mouseMoved once from the loop there.
	 */
	protected void updateGraphModels(List<GraphModel> graphModels) {
		List<GraphModel> newModels = new ArrayList<GraphModel>(graphModels);
		myGraphModels.clear();
		myDataSetRenderers.clear();

		myGraphModels.addAll(newModels);
		for (int i = 0; i < myGraphModels.size(); i++) {
			myGraphModels.get(i).getGraphRenderer().init(this);
			myDataSetRenderers.add(myGraphModels.get(i).getGraphRenderer());
		}

		updateLegendCheckBoxes();

		myGraphView.setDirty(true);
		myGraphView.repaint();
	}

	/**
	 * Defaults for the keys the rest of the class reads by name; keys absent here, such as
	 * legendboxcolumncount and AllowAccessoryMouseFunctions, read as null and are checked for null
	 * where used.
	 */
	private void init() {
		myChartProperties.put("titlefont", ChartConstants.DEFAUT_CHART_TITLE_FONT);
		myChartProperties.put("titletextcolor",
				ChartConstants.DEFAULT_CHART_TITLE_LABEL_COLOR);
		myChartProperties.put("axisfont",
				ChartConstants.DEFAULT_CHART_AXIS_LABEL_FONT);
		myChartProperties.put("axisvaluefont",
				ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT);
		myChartProperties.put("axisvaluetextcolor",
				ChartConstants.DEFAULT_CHART_AXIS_LABEL_COLOR);
		myChartProperties.put("chartbackgroundcolor",
				ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);
		myChartProperties.put("axiscolor", ChartConstants.DEFAULT_CHART_AXIS_COLOR);
		myChartProperties.put("bordercolor",
				ChartConstants.DEFAULT_GRAPH_BORDER_COLOR);
		myChartProperties.put("columnwidthpct",
				ChartConstants.DEFAULT_CHART_COLUMN_WIDTH_PCT);
		myChartProperties.put("gradientpaint", Boolean.TRUE);
		myChartProperties.put("valuemarker",
				ChartConstants.DEFAULT_GRAPH_VALUE_MARKER_SIZE);
		myChartProperties.put("thresholdmarker",
				ChartConstants.DEFAULT_GRAPH_VALUE_OVER_THRESHOLD_MARKER_SIZE);
		myChartProperties.put("gridcolor",
				ChartConstants.DEFAULT_GRAPH_AREA_GRID_COLOR);
		myChartProperties.put("graphtooltip",
				ChartConstants.DEFAULT_GRAPH_SHOW_VALUE_TOOLTIP);

		myChartProperties.put("graphvaluepointlabel",
				ChartConstants.DEFAULT_GRAPH_SHOW_STATIC_VALUE_POINT_LABEL);
		myChartProperties.put("graphvaluepointlabelmodel",
				ChartConstants.DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_MODEL);
		myChartProperties.put("graphvaluepointlabelrenderer",
				ChartConstants.DEFAULT_GRAPH_STATIC_VALUE_POINT_LABEL_RENDERER);

		myChartProperties.put("longlineforlabel",
				ChartConstants.DEFAULT_CHART_LONG_VALUE_LINE_FOR_LABEL);
		myChartProperties.put("showlegend", ChartConstants.DEFAULT_CHART_SHOW_LEGEND);
		myChartProperties.put("showxaxis", ChartConstants.DEFAULT_CHART_SHOW_XAXIS);
		myChartProperties.put("showleftyaxis",
				ChartConstants.DEFAULT_CHART_SHOW_LEFT_YAXIS);
		myChartProperties.put("showrightyaxis",
				ChartConstants.DEFAULT_CHART_SHOW_RIGHT_YAXIS);
		myChartProperties.put("valuetextalign",
				ChartConstants.DEFAULT_VALUE_LABEL_ORIENTATION);
		myChartProperties.put("graphbackgroundcolor",
				ChartConstants.DEFAULT_GRAPH_BACKGROUND_COLOR);
		myChartProperties.put("gridvisibility", 1);
		myChartProperties.put("firstseriesontopleftcorner",
				ChartConstants.DEFAULT_CHART_LEGEND_BOX_FIRST_SERIES_ON_TOP_LEFT_CORNER);
		myChartProperties.put("valuelinelengthkey",
				ChartConstants.DEFAULT_GRAPH_AXIS_VALUE_LINE_LENGTH);
		myChartProperties.put("spaceonaxisend",
				ChartConstants.DEFAULT_GRAPH_SPACE_ON_HORIZONTAL_AXIS_ENDS);
		myChartProperties.put("spaceamount",
				ChartConstants.DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT);
		myChartProperties.put("legendboxshowcheckbox",
				ChartConstants.DEFAULT_CHART_LEGEND_BOX_SHOW_CHECKBOX);
		myChartProperties.put("legendboxshowborder",
				ChartConstants.DEFAULT_CHART_LEGEND_BOX_SHOW_BORDER);
		myChartProperties.put("showpielabel",
				ChartConstants.DEFAULT_PIE_CHART_SHOW_PIE_LABEL);
		myChartProperties.put("linewidth", ChartConstants.DEFAULT_GRAPH_LINE_WIDTH);
		
		// Legend position read by buildUI: East, West or North; any other non-null value, this
		// default included, puts the legend below the x-axis label.
		myChartProperties.put("Location", "South");
		
		myChartProperties.put("ChartHighLightColor", ChartConstants.DEFAULT_CHART_HIGHLIGHT_COLOR);
		myChartProperties.put("ShowHighLight", ChartConstants.DEFAULT_CHART_SHOW_HIGHLIGHT);
		myChartProperties.put("HighLightToolTipKey", "Volatile Data");
	}

	/**
	 * Grid layout with the graph at column 1, row 2, the axis labels left, right and below it, the
	 * title on row 0 and the highlight panel on row 1. A West legend takes column 0 and shifts
	 * every other part one column right; a North legend takes row 1 and shifts every other part
	 * one row down; East uses column 3 and South row 4, with no shift.
	 */
	private void buildUI() {

		Color backgroundColor = (Color) getChartProperty("chartbackgroundcolor");
		myLegendPanel = new JPanel(new GridBagLayout());
		myLegendPanel.setBackground(backgroundColor);
		// Paints a white rounded box with a 10-pixel corner arc and an outline one pixel inside
		// the bounds, since drawRoundRect covers width plus one pixels; antialiasing is set back
		// to its previous value so later painting on the same Graphics is unaffected.
		myLegendCheckBoxPanel = new JPanel(new GridBagLayout()) {

			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				Object oldAa = NetUtils.antiAliasingOn(g);
				g.setColor(NetLookAndFeel.getWhite());
				g.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);

				g.setColor(UIManager.getColor("Panel.headerPanelOutline"));
				g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);

				NetUtils.setAntialiasing(g, oldAa);
			}
		};
		myLegendCheckBoxPanel.setBackground(backgroundColor);

		myLegendCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 6, 12));
		myLegendPanel.add(myLegendCheckBoxPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

		String myLocation = (String) getChartProperty("Location");
		int xOffSet=0;
		int yOffSet = 0;
		
		if ("East".compareTo(myLocation) == 0) {
			add(myLegendPanel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 12), 0, 0));
		}
		else if ("West".compareTo(myLocation) == 0) {
			add(myLegendPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 12, 0, 0), 0, 0));
			xOffSet = 1;
		}
		else if ("North".compareTo(myLocation) == 0) {
			add(myLegendPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(12, 0, 0, 0), 0, 0));
			yOffSet = 1;
		}
		else {
			add(myLegendPanel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 12, 0), 0, 0));
		}

		setBackground(backgroundColor);

		if (myChartTitle instanceof String) {
			myChartTitle = new JLabel((String) myChartTitle);
			((JLabel) myChartTitle).setForeground(new Color(0, 0, 102));
			// gridwidth 0 is GridBagConstraints.REMAINDER, so the title spans to the end of its
			// row; the dark blue foreground is overwritten by titletextcolor in updateTitleFonts.
			add((JLabel) myChartTitle, new GridBagConstraints(0+xOffSet, 0+yOffSet,  0, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(12, 12, 12, 0), 0, 0));
		} else if (myChartTitle instanceof Component) {
			add((Component) myChartTitle, new GridBagConstraints(0+xOffSet, 0+yOffSet,  0, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(12, 12, 12, 0), 0, 0));
		}
		
		// The highlight panel is added only when ShowHighLight is true and the x-axis model
		// reports at least one highlighted item; its swatch takes the current ChartHighLightColor
		// on each build.
		if (Boolean.valueOf((Boolean) getChartProperty("ShowHighLight")) && myChartXAxisModel.getHighLightedData() != null && myChartXAxisModel.getHighLightedData().size() > 0) {
			Color highlightCol = (Color) getChartProperty("ChartHighLightColor");
			myHighLightColorLabel.myColor = highlightCol;
			
			add(myHighLightDescriptionPanel, new GridBagConstraints(0+xOffSet, 1+yOffSet,  0, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 12 , 0), 0, 0));
		}
		// A fresh GraphView is made on every build with the current axis models; motion over it,
		// not over the whole panel, drives mouseMoved.
		myGraphView = new GraphView(this, myChartXAxisModel, myChartYLeftAxisModel, myChartYRightAxisModel);
		add(myGraphView, new GridBagConstraints(1+xOffSet, 2+yOffSet, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		myGraphView.addMouseMotionListener(this);
		if (myChartYLeftAxisModel != null) {
			// A null axis model still gets a label with empty text, because updateTitleFonts and
			// the axis setters use all three labels unconditionally.
			myYLeftAxisLabel = new VerticalLabel(myChartYLeftAxisModel.getLabel(), false, this);
		} else {
			myYLeftAxisLabel = new VerticalLabel("", false, this);
		}
		myYLeftAxisLabel.setForeground(new Color(0, 0, 102));
		add(myYLeftAxisLabel, new GridBagConstraints(0+xOffSet, 2+yOffSet, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));

		if (myChartYRightAxisModel != null) {
			myYRightAxisLabel = new VerticalLabel(myChartYRightAxisModel.getLabel(), false, this);
		} else {
			myYRightAxisLabel = new VerticalLabel("", false, this);
		}
		myYRightAxisLabel.setForeground(new Color(0, 0, 102));
		add(myYRightAxisLabel, new GridBagConstraints(2+xOffSet, 2+yOffSet, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 12), 0, 0));

		if (myChartXAxisModel != null) {
			myXAxisLabel = new JLabel(myChartXAxisModel.getLabel());
		} else {
			myXAxisLabel = new JLabel("");
		}
		add(myXAxisLabel, new GridBagConstraints(1+xOffSet, 3+yOffSet, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 12, 0), 0, 0));
		myXAxisLabel.setForeground(new Color(0, 0, 102));

		updateTitleFonts();
	}
	
	/**
	 * Sizes are base size plus the look-and-feel increment, e.g. 12 + 2 gives 14. The cast to
	 * float matters: deriveFont(float) sets the size, while deriveFont(int) would set the style
	 * instead.
	 */
	private void updateTitleFonts() {
		if (myChartTitle instanceof Component) {
			Font titleFont = (Font) getChartProperty("titlefont");
			int titleFontSize = titleFont.getSize() + NetLookAndFeel.getFontSizeIncrement();

			titleFont = titleFont.deriveFont((float) titleFontSize);
			((Component) myChartTitle).setForeground((Color) getChartProperty("titletextcolor"));
			((Component) myChartTitle).setFont(titleFont);
		}
		
		Font axisLabelFont = (Font) getChartProperty("axisfont");
		int axisFontSize = axisLabelFont.getSize() + NetLookAndFeel.getFontSizeIncrement();
		axisLabelFont = axisLabelFont.deriveFont((float) axisFontSize);
		// axisvaluetextcolor replaces the dark blue set in buildUI on all three axis labels.
		Color labelTextColor = (Color) getChartProperty("axisvaluetextcolor");
		myXAxisLabel.setForeground(labelTextColor);
		myYLeftAxisLabel.setForeground(labelTextColor);
		myYRightAxisLabel.setForeground(labelTextColor);
		myXAxisLabel.setFont(axisLabelFont);
		myYLeftAxisLabel.setFont(axisLabelFont);
		myYRightAxisLabel.setFont(axisLabelFont);
	}

	/**
	 * Lays out checkboxes column by column. Without legendboxcolumncount, more than 8 models give
	 * size / 4 + 1 columns when that is at most 4, else the default count: 10 models give 3
	 * columns of 4 rows, filling rows 0-3 of column 0, then column 1 and so on; 20 models give 6,
	 * so the default is kept. A set column count of 0 makes the modulo below throw
	 * ArithmeticException.
	 */
	private void createLegendCheckBoxes() {
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 16), 0, 0);

		int columnCount = ChartConstants.DEFAULT_CHART_LEGEND_BOX_COLUMN_COUNT;
		if (myChartProperties.get("legendboxcolumncount") != null) {
			columnCount = (Integer) myChartProperties.get("legendboxcolumncount");
		} else {
			if (myGraphModels.size() > 8) {
				int optimalCount = myGraphModels.size() / 4 + 1;
				columnCount = optimalCount <= 4 ? optimalCount : columnCount;
			}
		}

		List<GraphModel> modelList = new ArrayList<GraphModel>(myGraphModels);
		GraphModel model;
		int size = modelList.size();
		// Ceiling division: 10 models over 3 columns give 10 / 3 = 3, plus one for the remainder,
		// so 4 rows.
		int rowCount = size % columnCount == 0 ? size / columnCount : size / columnCount + 1;

		// With firstseriesontopleftcorner false the order is reversed, so the last model lands in
		// the top-left slot.
		if (!(Boolean) myChartProperties.get("firstseriesontopleftcorner")) {
			Collections.reverse(modelList);
		}

		myLegendCheckboxes.clear();
		GraphLegendCheckBox legendCheckBox;
		for (int i = 0; i < modelList.size(); i++) {
			model = modelList.get(i);
			legendCheckBox = new GraphLegendCheckBox(this, model);
			legendCheckBox.setToolTipText(model.getToolTipText());
			myLegendCheckboxes.add(legendCheckBox);
			myLegendCheckBoxPanel.add(legendCheckBox, gbc);
			gbc.gridy++;
			// The right gap for the next box is chosen from the column just filled: 0 when that
			// was the last column, otherwise 4; the very first box keeps the initial gap of 16.
			if (gbc.gridx == columnCount - 1) {
				gbc.insets = new Insets(0, 0, 0, 0);
			} else {
				gbc.insets = new Insets(0, 0, 0, 4);
			}
			// When a column is full, continue at row 0 of the next column.
			if (gbc.gridy == rowCount) {
				gbc.gridy = 0;
				gbc.gridx++;
			}

		}
	}

	/**
	 * Rebuilds only when there was no entry or the old value is not equal to the new one; an
	 * unchanged value causes no rebuild.
	 */
	@SuppressWarnings("unchecked")
	public void setProperty(String key, Object value) {
		Object oldValue = myChartProperties.get(key);
		if (oldValue == null || !oldValue.equals(value)) {
			myChartProperties.put(key, value);
			rebuildUI();
		}
	}

	public JPanel getView() {
		return this;
	}

	@Override
	public Map getProperties() {
		return myChartProperties;
	}

	/**
	 * Moves this chart's axis listener from the old axis of the same type to the new one, then
	 * rebuilds. A type other than 0, 1 or 2 stores nothing, finds no axis on either side and still
	 * rebuilds. The argument must be an AxisModel or the cast throws ClassCastException.
	 */
	@Override
	public void setAxis(Axis axis) {
		int type = axis.getType();
		AxisModel oldAxis = (AxisModel) getAxis(type);
		if (oldAxis != null) {
			oldAxis.removeAxisModelListener(this);
		}

		// axis types: 2 = X axis, 0 = left Y axis, 1 = right Y axis
		if (type == 2) {
			myChartXAxisModel = (AxisModel) axis;
		} else if (type == 0) {
			myChartYLeftAxisModel = (AxisModel) axis;
		} else if (type == 1) {
			myChartYRightAxisModel = (AxisModel) axis;
		}
		AxisModel newAxis = (AxisModel) getAxis(type);
		if (newAxis != null) {
			newAxis.addAxisModelListener(this);
		}

		rebuildUI();
	}

	@Override
	public Object getProperty(String key) {
		return getProperties().get(key);
	}

	/**
	 * Rebuilds only on a false-to-true switch, since rebuildUI ignored every change made while
	 * disabled.
	 */
	@Override
	public void setAutomaticRepaintEnabled(boolean enabled) {
		boolean prevValue = myAutomaticRepaintEnabled;

		myAutomaticRepaintEnabled = enabled;

		if (enabled && !prevValue) {
			rebuildUI();
		}
	}

	/**
	 * Any type other than the three known ones returns null.
	 */
	@Override
	public Axis getAxis(int type) {
		if (type == 2) {
			return myChartXAxisModel;
		} else if (type == 0) {
			return myChartYLeftAxisModel;
		} else if (type == 1) {
			return myChartYRightAxisModel;
		}

		return null;
	}

	/**
	 * Painting into the image must happen on the event dispatch thread. Calls from other threads
	 * hop over and wait. A failed write, hand-off or wait is thrown to the caller.
	 */
	public void exportToPNG(final String fileName) {

		if(!SwingUtilities.isEventDispatchThread()){
			
			try {
				// invokeAndWait runs this same method on the event dispatch thread, where it takes
				// the else branch, and blocks until that run ends; an exception from the run
				// arrives wrapped in InvocationTargetException and is caught below.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						exportToPNG(fileName);
					}
				});
			} catch (Exception e) {
				if (e instanceof InterruptedException) {
					// Restores the interrupt flag, which is cleared once InterruptedException is
					// thrown, so callers up the stack can still see it.
					Thread.currentThread().interrupt();
				}
				throw new RuntimeException("Chart not exported to " + fileName, e);
			}
		}else{
			try {
				// The cast holds because getImage always returns a BufferedImage.
				ImageIO.write((BufferedImage) getImage(), "png", new File(fileName));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		
	}

	/**
	 * Paints the panel into an RGB image at its current size. A panel never laid out has width 0,
	 * so its preferred size is used and applied, e.g. an unsized panel preferring 400x300 gives a
	 * 400x300 image.
	 */
	public Image getImage() {
		Dimension size = getSize();
		if (size.width == 0) {
			size = getPreferredSize();
			setSize(size);
		}

		boolean originalOpaqueValue = isOpaque();

		// Opaque painting fills the background, which TYPE_INT_RGB needs as it has no alpha
		// channel; the earlier setting is restored after painting.
		setOpaque(true);

		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();

		g2d.setClip(new Rectangle(0, 0, size.width, size.height));

		paint(g2d);

		g2d.dispose();

		setOpaque(originalOpaqueValue);

		return image;
	}

	/**
	 * Empties the models and legend and unsubscribes from the look and feel, all three axis models
	 * and the data set, so no further events of those kinds reach this chart; the panel's own
	 * mouse listener stays and its children are left in place. Needs a built UI, since the legend
	 * panel and graph view are used directly.
	 */
	public void clear() {
		myGraphModels.clear();
		GraphLegendCheckBox legendCheckBox;
		for (int i = 0; i < myLegendCheckBoxPanel.getComponentCount(); i++) {
			legendCheckBox = (GraphLegendCheckBox) myLegendCheckBoxPanel.getComponent(i);
			legendCheckBox.destroy();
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
			myDataSetRenderers.clear();
		}

		myGraphView.clear();
	}

	@Override
	public void setTitle(Object title) {
		myChartTitle = title;
		rebuildUI();
	}
	
	/**
	 * Only fontSizeIncrement changes are handled: legend texts, title and axis label fonts and
	 * graph value labels are refreshed without a full rebuild.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("fontSizeIncrement")) {
			for (int i = 0; i < myLegendCheckboxes.size(); i++) {
				((GraphLegendCheckBox) myLegendCheckboxes.get(i)).updateLegendTextFont();
			}
			updateTitleFonts();
			myGraphView.updateValueLabelFont();
			myGraphView.setDirty(true);
			myGraphView.repaint();
		}
	}

	/**
	 * Any change on a listened axis rebuilds the whole layout, subject to the automatic repaint
	 * switch.
	 */
	public void axisUpdated(Axis axis) {
		rebuildUI();
	}

	/**
	 * Composite series bring their own renderer; other series use the renderer stored by the
	 * renderer-taking setDataSet. Axes are then recomputed from the data set's first series, which
	 * rebuilds the UI.
	 */
	@Override
	public void seriesAdded(XYDataSet dataSet, XYSeries series) {
		if (series instanceof CompositeXYSeries) {
			addGraphModel(new GraphModel(series, myUseDataSetLeftAxis, ((CompositeXYSeries) series).getRenderer()));
		} else {
			addGraphModel(new GraphModel(series, myUseDataSetLeftAxis, myDataSetRenderer));
		}
		updateAxes(dataSet);
	}

	/**
	 * Matches by series name, so only the first model with that name is removed.
	 */
	@Override
	public void seriesRemoved(XYDataSet dataSet, XYSeries series) {
		removeGraphModel(series.getName());
		updateAxes(dataSet);
	}

	/**
	 * Replaces the matching model at the same index, so legend and drawing order stay as they
	 * were, and initialises the new renderer against this chart. With no name match nothing is
	 * replaced, yet the legend, axes and graph are still refreshed.
	 */
	@Override
	public void seriesUpdated(XYDataSet dataSet, XYSeries series) {
		GraphModel graphModel = null;
		for (int i = 0; i < myGraphModels.size(); i++) {
			if (myGraphModels.get(i).getGraphName().equals(series.getName())) {
				myGraphModels.remove(i);

				if (series instanceof CompositeXYSeries) {
					graphModel = new GraphModel(series, myUseDataSetLeftAxis, ((CompositeXYSeries) series).getRenderer());
				} else {
					graphModel = new GraphModel(series, myUseDataSetLeftAxis, myDataSetRenderer);
				}

				myGraphModels.add(i, graphModel);

				break;
			}
		}
		if (graphModel != null) {
			graphModel.getGraphRenderer().init(this);
		}
		updateLegendCheckBoxes();
		updateAxes(dataSet);
		myGraphView.setDirty(true);
		myGraphView.repaint();
	}
	
	/**
	 * Colour swatch: a square filled with myColor inside a light gray one-pixel border, with
	 * normal label painting on top. For 30x30 the fill covers pixels 2 to 27 and the border runs
	 * along 0 and 29. It paints at the size given to the constructor, not its current size.
	 */
	static class HighLightColorLabel extends JLabel {

		private Color myColor;
		private int myWidth;
		private int myHeight;
		HighLightColorLabel(int width, int height, Color c){
			myWidth = width;
			myHeight = height;
			myColor = c;
			setPreferredSize(new Dimension(myWidth, myHeight));
		}

		public void setPaintColor(Color c) {
			this.myColor = c;
		}
		
		public void paint(Graphics g) {

			g.setColor(myColor);
			g.fillRect(2, 2, myWidth-4, myHeight-4);

			// Draw some border.
			g.setColor(Color.LIGHT_GRAY);
			g.drawRect(0, 0, myWidth-1, myHeight-1);

			// Paint the original label.
			super.paint(g);
		}
	}

	/**
	 * Builds tab-separated text: a header of the left-axis label and the series names, then one
	 * line per pair index of the first series, with that series' x value followed by each series'
	 * y at the same index. Series A (1,5),(2,6) and B (1,7),(2,8) give label TAB A TAB B, then 1
	 * TAB 5 TAB 7, then 2 TAB 6 TAB 8. Rows pair values by position, not by x value, unlike
	 * saveDataToFile.
	 */
	public void copyDataToClipboard() {
		String EOL = System.getProperty("line.separator");
		char TAB_SEPARATOR = '\t';

		List <XYSeries> series = myXyDataSet.getAllSeries();
		StringBuffer fr = new StringBuffer();
			fr.append(myChartYLeftAxisModel.getLabel() + TAB_SEPARATOR);
			for (int x = 0; x < series.size(); x++) {

				fr.append(series.get(x).getName());
				if (x < series.size() - 1) {

					fr.append(TAB_SEPARATOR);
				}
			}
			fr.append(EOL);
			for (int y = 0; y < series.get(0).getXYPairsCount(); y++) {
				for (int x = 0; x < series.size() + 1; x++) {
					if (x == 0) {
						fr	.append(((XYPair) ((XYSeries) myXyDataSet.getAllSeries().get(0)).getXYPairs().get(y)).getX().toString());
					} else {
						fr			.append(((XYPair) ((XYSeries) myXyDataSet.getAllSeries().get(x - 1)).getXYPairs().get(y)).getY().toString());
					}
					if (x == series.size()) {
						fr.append(EOL);
					} else {

						fr.append(TAB_SEPARATOR);
					}
				}
			}
			StringSelection sel = new StringSelection(fr.toString());
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Passing this as owner makes lostOwnership the callback when other content replaces
			// the text; it does nothing here.
			clipboard.setContents(sel, this);

	}

	/**
	 * Asks for a target with a .csv filter, then writes comma-separated rows; cancelling writes
	 * nothing and an IOException is only printed.
	 */
	public void saveDataToFile(String defaultPath) {

		String EOL = System.getProperty("line.separator");

		JFileChooser f;
		if (defaultPath == null) {
			f = new JFileChooser();
		} else {
			f = new JFileChooser(defaultPath);
		}

		javax.swing.filechooser.FileFilter fileFilter = new javax.swing.filechooser.FileFilter() {
			public boolean accept(java.io.File file) {
				return file.isDirectory() || file.getName().toLowerCase().endsWith(".csv");
			}

			public String getDescription() {
				return ".csv files";
			}
		};

		f.setFileFilter(fileFilter);
		int retval = f.showSaveDialog(this);
		if (retval == JFileChooser.APPROVE_OPTION) {
			File file = f.getSelectedFile();
			// The .csv suffix is added only while the .csv filter is still chosen and the whole
			// path contains no dot, so a dot in a folder name also prevents it.
			if (f.getFileFilter() == fileFilter) {
				if (f.getSelectedFile().toString().lastIndexOf('.') == -1) {
					file = new File(f.getSelectedFile().getPath() + ".csv");
				}
			}

			// Union of all x values across series in first-seen order; contains uses equals, so
			// equal x values from different series share one row.
			Vector<Object> xAxisData = new Vector<Object>();
			for (int x = 0; x < myXyDataSet.getSeriesCount(); x++) {

				List xVals = ((XYSeries) myXyDataSet.getAllSeries().get(x)).getXValues();

				for (int y = 0; y < xVals.size(); y++) {
					if (!xAxisData.contains(xVals.get(y))) {
						xAxisData.add(xVals.get(y));
					}
				}
			}

			int totalSeriesAmount = myXyDataSet.getSeriesCount();

			int xAxisDataAmount = xAxisData.size();

			// Indexed [series][x position]; a pair whose x matches fills the cell, a later pair
			// with the same x overwrites an earlier one, and a series lacking an x leaves null
			// there.
			Object[][] finalArray = new Object[totalSeriesAmount][xAxisDataAmount];

			for (int x = 0; x < xAxisData.size(); x++) {
				for (int y = 0; y < myXyDataSet.getSeriesCount(); y++) {
					List<XYPair> pairs = ((XYSeries) myXyDataSet.getAllSeries().get(y)).getXYPairs();
					for (int z = 0; z < pairs.size(); z++) {
						if (pairs.get(z).getX().equals(xAxisData.get(x))) {

							finalArray[y][x] = pairs.get(z).getY();
						}
					}
				}
			}

			try {
				FileWriter fr = new FileWriter(file);

				List <XYSeries> series = myXyDataSet.getAllSeries();
					fr.write(myChartYLeftAxisModel.getLabel() + ',');
					for (int x = 0; x < series.size(); x++) {

						fr.write(series.get(x).getName());
						if (x < series.size() - 1) {

							fr.write(',');
						}
					}
					fr.write(EOL);
					// Null cells write nothing, so gaps become empty fields: series A (1,5),(2,6)
					// and B (2,7),(3,8) give rows 1,5, then 2,6,7 then 3,,8 under the header.
					for (int y = 0; y < xAxisDataAmount; y++) {
						for (int x = 0; x < totalSeriesAmount + 1; x++) {
							if (x != 0) {

								if (finalArray[x - 1][y] != null) {
									fr.write(finalArray[x - 1][y].toString());
								}
							} else {
								fr.write(xAxisData.get(y).toString());
							}
							if (x == totalSeriesAmount) {
								fr.write(EOL);
							} else {

								fr.write(',');
							}
						}
					}
					fr.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	public void saveDataToFile() {
		saveDataToFile(null);
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {

	}

	/**
	 * The accessory menu works only when AllowAccessoryMouseFunctions is set to true. A
	 * right-click builds the menu on first use and reuses it afterwards; any other button hides an
	 * open menu.
	 */
	@Override
	public void mouseClicked(MouseEvent evt) {
		if (getProperty("AllowAccessoryMouseFunctions") != null
				&& (Boolean) getProperty("AllowAccessoryMouseFunctions")) {
			if (evt.getButton() == MouseEvent.BUTTON3) { // right mouse
				if (myAccessoryFunctionsPopupMenu == null) {
					myAccessoryFunctionsPopupMenu = new JPopupMenu();
					JMenuItem saveToFile = new JMenuItem("Save data to file..");
					JMenuItem copyToClipboard = new JMenuItem("Copy data to clipboard");

					saveToFile.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							myAccessoryFunctionsPopupMenu.setVisible(false);
							saveDataToFile();
						}
					});

					copyToClipboard.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							myAccessoryFunctionsPopupMenu.setVisible(false);

							copyDataToClipboard();

						}
					});

					myAccessoryFunctionsPopupMenu.add(saveToFile);
					myAccessoryFunctionsPopupMenu.add(copyToClipboard);
					JMenuItem exportAsPng = new JMenuItem("Save chart as png..");
					exportAsPng.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							myAccessoryFunctionsPopupMenu.setVisible(false);
							JFileChooser f = new JFileChooser();
							String path = null;
							// The chosen path is used as typed, with no .png suffix added.
							if (f.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
								path = f.getSelectedFile().getPath();

								exportToPNG(path);
							}
						}

					});
					myAccessoryFunctionsPopupMenu.add(exportAsPng);
				}
				// Screen position of the click: the clicked component's screen origin plus the
				// click offset within it, e.g. a panel at (100, 200) clicked at (30, 40) opens the
				// menu at (130, 240).
				Point p = evt.getComponent().getLocationOnScreen();
				p.x = p.x + evt.getX();
				p.y = p.y + evt.getY();
				myAccessoryFunctionsPopupMenu.setLocation(p);

				myAccessoryFunctionsPopupMenu.setVisible(true);

			} else {
				if (myAccessoryFunctionsPopupMenu != null) {
					myAccessoryFunctionsPopupMenu.setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Created on the first right-click and kept for later clicks.
	 */
	private JPopupMenu myAccessoryFunctionsPopupMenu;
	
	@Override
	public void mouseEntered(MouseEvent e) {
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		
	}

	/**
	 * Forwards each move over the graph view to myDataSetRenderer and to every collected renderer
	 * that listens for motion, then marks the graph dirty and repaints on every move, whether or
	 * not a renderer reacted.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		if (myDataSetRenderer instanceof MouseMotionListener) {
			((MouseMotionListener)myDataSetRenderer).mouseMoved(e);
		}
		for (GraphRenderer renderer : myDataSetRenderers) {
			if (renderer instanceof MouseMotionListener){
				((MouseMotionListener)renderer).mouseMoved(e);
			}
		}
		
		myGraphView.setDirty(true);
		myGraphView.repaint();
	}
}

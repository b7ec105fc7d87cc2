/*
 * Edits a chart's display settings in a non-modal dialog that builds its form, loads the chart's
 * current values and shows itself, all during construction. Color buttons open a chooser whose
 * pick is held in a local map rather than written to the chart. The Apply button copies that map
 * and every control's value into chart properties and axis settings, then refreshes the chart
 * view. Changes to the two checkboxes and the grid combo re-run an enabling pass, so dependent
 * controls are usable only while their parent option is on.
 */
package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.PButtonPane;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.spinner.PSpinner;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

/**
 * Each instance edits one chart; changes reach the chart only through commitModifications, so
 * closing the dialog without applying leaves the chart untouched.
 */
public class ChartPropertiesDialog extends JDialog 
{
	/**
	 * Text fields for the axis titles, copied to and from the horizontal and left vertical axis
	 * labels.
	 */
	private PTextField myXAxisLabelField;
	private PTextField myYAxisLabelField;
	/**
	 * Items are Horizontal, Vertical, Rotated in that order; loadInitialValues selects by index,
	 * so the order set in prepareComponents must match.
	 */
	private PComboBox myXValueOrientation;
	private PComboBox myYValueOrientation;
	/**
	 * Toggles the highlighted area and controls whether its color button and tooltip field are
	 * enabled.
	 */
	private JCheckBox myShowHighLightedArea;
	private PButton myHighLightedAreaColor;
	private PTextField myHighLightedAreaToolTip;
	/**
	 * Integer spinner, while the chart stores this value as a Double under "valuelinelengthkey";
	 * conversion happens on load and apply.
	 */
	private PSpinner myTickMarkLength;
	/**
	 * Toggles the legend; location, column count and item alignment controls are enabled only
	 * while it is checked.
	 */
	private JCheckBox myShowLegendArea;
	private PComboBox myLegendAreaLocation;
	private PSpinner myLegendAreaColumns;
	private PComboBox myFirstLegendAreaItemAlign;
	private PButton myGridColor;
	/**
	 * Items are Both, Horizontal, Vertical, None; the None text also disables the grid color
	 * button.
	 */
	private PComboBox myPaintGrid;
	private PButton myBackGroundColors;
	/**
	 * Shown only for some graph types, but its state is written on every apply regardless of type.
	 */
	private JCheckBox myGradientPaint;
	private JCheckBox myShowToolTips;
	private PSpinner myValueMarkerSize;
	private PSpinner myAxisLineWidth;
	private PButton myAxisColor;
	
	/**
	 * Chart being edited; read in buildUI and loadInitialValues, written in commitModifications.
	 */
	private Chart myChart;
	/**
	 * Pending colors keyed by chart property name ("chartbackgroundcolor", "axiscolor",
	 * "gridcolor", "ChartHighLightColor"); filled by loadInitialValues, updated by the color
	 * chooser, read on apply.
	 */
	private Map<String, Object> myChartPropertiesMap;

	/**
	 * Non-modal dialog owned by a frame; the third super argument is false, so the caller keeps
	 * control after the dialog appears.
	 */
	public ChartPropertiesDialog(final Chart chart, final Frame parent)
	{
		super(parent, WidgetResources.getString("ChartPropertiesDialog.DialogTitleText"), false);
		init(chart);
	}
	
	/**
	 * Same as the frame variant but owned by another dialog.
	 */
	public ChartPropertiesDialog(final Chart chart, final JDialog owner)
	{
		super(owner, WidgetResources.getString("ChartPropertiesDialog.DialogTitleText"), false);
		init(chart);
	}
	
	/**
	 * The map must exist before buildUI, because buildUI ends by calling loadInitialValues, which
	 * fills it.
	 */
	private void init(final Chart chart)
	{
		myChartPropertiesMap = new HashMap<String, Object>();
		myChart = chart;
		buildUI();
	}
	
	/**
	 * Enables dependent controls from the current checkbox and grid combo state; called once after
	 * loading and again after every relevant change.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void restrictControllers()
	{
		myHighLightedAreaColor.setEnabled(myShowHighLightedArea.isSelected());
		myHighLightedAreaToolTip.setEnabled(myShowHighLightedArea.isSelected());
		myLegendAreaLocation.setEnabled(myShowLegendArea.isSelected());
		myLegendAreaColumns.setEnabled(myShowLegendArea.isSelected());
		myFirstLegendAreaItemAlign.setEnabled(myShowLegendArea.isSelected());
		// Compares against the same resource text added in prepareComponents, so both must use the
		// same key; any grid choice other than None enables the color button.
		myGridColor.setEnabled(!myPaintGrid.getSelectedItem().equals(WidgetResources.getString("ChartPropertiesDialog.SelectionNone")));
	}
	
	/**
	 * Creates all controls, lays out a left panel (common and legend settings) and a right panel
	 * (graph and type-specific settings), adds the button row, then fills, loads, wires and shows
	 * the dialog in that order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void buildUI()
	{
		myXAxisLabelField = new PTextField();
		myYAxisLabelField = new PTextField();
		myXValueOrientation = new PComboBox();
		myYValueOrientation = new PComboBox();
		myShowHighLightedArea = new JCheckBox();
		myHighLightedAreaColor = new PButton("Choose..");
		myHighLightedAreaToolTip = new PTextField();
		myTickMarkLength = new PSpinner();
		myShowLegendArea = new JCheckBox();
		myLegendAreaLocation = new PComboBox();
		myLegendAreaColumns = new PSpinner();
		myFirstLegendAreaItemAlign = new PComboBox();
		myGridColor = new PButton("Choose..");
		myPaintGrid = new PComboBox();
		myBackGroundColors = new PButton("Choose..");
		myGradientPaint = new JCheckBox();
		myShowToolTips = new JCheckBox();
		myValueMarkerSize = new PSpinner();
		myAxisLineWidth = new PSpinner();
		myAxisColor = new PButton("Choose..");
		
		getContentPane().setLayout(new GridBagLayout());
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		// Weights let the left panel's cells take spare space; title rows use header insets and
		// value rows normal insets.
		ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.useHeaderInsets();
    	panel.add(PLabel.createTitle(WidgetResources.getString("ChartPropertiesDialog.CommonSettingsTitle")), gbc);
		gbc.nextRowSameColumn();
		gbc.useNormalInsets();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.XAxisLabelTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myXAxisLabelField, gbc);
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.YAxisLabelTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myYAxisLabelField, gbc);
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.XValueLabelOrientationTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myXValueOrientation, gbc);
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.YValueLabelOrientationTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myYValueOrientation, gbc);
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.ShowHighLightedAreaTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myShowHighLightedArea, gbc);
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.HighlightedAreaColorTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myHighLightedAreaColor, gbc);
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.HighlightedAreaTooltipTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myHighLightedAreaToolTip, gbc);
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.AxisTicMarkLengthTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myTickMarkLength, gbc);
    	gbc.nextRow();
		gbc.useHeaderInsets();
    	panel.add(PLabel.createTitle(WidgetResources.getString("ChartPropertiesDialog.LegendAreaSettingsTitle")), gbc);
    	gbc.useNormalInsets();
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.ShowLegendAreaTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myShowLegendArea, gbc);
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.LegendAreaColumnsTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myLegendAreaColumns, gbc);
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.LegendBoxLocationTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myLegendAreaLocation, gbc);
    	gbc.nextRow();
    	panel.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.FirstLegendItemAlignTitle")), gbc);
    	gbc.nextColumn();
    	panel.add(myFirstLegendAreaItemAlign, gbc);

    	// Fresh constraints so the right panel's row and column counting starts from its own
    	// origin.
    	gbc = new ExtendedGridBagConstraints();
		gbc.fillHorizontal();
		
		JPanel panel2 = new JPanel(new GridBagLayout());
		
		gbc.useHeaderInsets();
    	panel2.add(PLabel.createTitle(WidgetResources.getString("ChartPropertiesDialog.GraphSettingsTitle")), gbc);
    	
    	gbc.nextRow();
		gbc.useNormalInsets();
    	panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.PaintGridLinesTitle")), gbc);
    	gbc.nextColumn();
    	panel2.add(myPaintGrid, gbc);
    	gbc.nextRow();
    	panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.GridColorTitle")), gbc);
    	gbc.nextColumn();
    	panel2.add(myGridColor, gbc);
    	gbc.nextRow();
    	panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.AxisColorTitle")), gbc);
    	gbc.nextColumn();
    	panel2.add(myAxisColor, gbc);
    	gbc.nextRow();
    	panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.ChartBackgroundColorTitle")), gbc);
    	gbc.nextColumn();
    	panel2.add(myBackGroundColors, gbc);
    	gbc.nextRow();
    	gbc.useHeaderInsets();
    	panel2.add(PLabel.createTitle(WidgetResources.getString("ChartPropertiesDialog.GraphTypeSpecificSettingsTitle")), gbc);
    	gbc.nextRow();
		gbc.useNormalInsets();

		// The chart's "GraphType" decides which type-specific controls are placed; controls left
		// out still exist with their defaults and are still written on apply, e.g. line width 1
		// for a column graph.
		Object type = myChart.getProperty("GraphType");
    	if(type.equals("LineGraph"))
		{
	    	panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.ShowTooltipsTitle")), gbc);
	    	gbc.nextColumn();
	    	panel2.add(myShowToolTips, gbc);
	    	gbc.nextRow();
			panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.ValueMarkerSizetitle")), gbc);
			gbc.nextColumn();
			panel2.add(myValueMarkerSize, gbc);
			// Steps back one column and down one row, placing the next label under the previous
			// one.
			gbc.gridx--;
			gbc.gridy++;

			panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.LineWidthTitle")), gbc);
			gbc.nextColumn();
			panel2.add(myAxisLineWidth, gbc);
			gbc.nextRow();
		}
		else if(type.equals("ColumnGraph"))
		{
			panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.GradientPaintTitle")), gbc);
			gbc.nextColumn();
			panel2.add(myGradientPaint, gbc);
			gbc.nextRow();
			panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.ShowToolTipsTitle")), gbc);
			gbc.nextColumn();
			panel2.add(myShowToolTips, gbc);
			gbc.nextRow();
		}
		else if(type.equals("StackedAreaGraph"))
		{
			panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.GradientPaintTitle")), gbc);
			gbc.nextColumn();
			panel2.add(myGradientPaint, gbc);
			gbc.nextRow();
		}
		else if(type.equals("ClusteredColumnGraph"))
		{
			panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.GradientPaintTitle")), gbc);
			gbc.nextColumn();
			panel2.add(myGradientPaint, gbc);
			gbc.nextColumn();
		}
		else if(type.equals("CascadedAreaGraph"))
		{
			panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.GradientPaintTitle")), gbc);
			gbc.nextColumn();
			panel2.add(myGradientPaint, gbc);
	    	gbc.nextRow();
		}
		else if(type.equals("CascadedColumnGraph"))
		{
			panel2.add(PLabel.createSystemText(WidgetResources.getString("ChartPropertiesDialog.GradientPaintTitle")), gbc);
			gbc.nextColumn();
			panel2.add(myGradientPaint, gbc);
	    	gbc.nextRow();
		}
		else
		{
    		// Any other graph type, including "CompositeGraph", gets a placeholder label and no
    		// type-specific controls.
    		panel2.add(PLabel.createLabel("-"), gbc);
		}

		// Content-pane constraints: the two panels sit side by side, top-aligned, with 6-pixel
		// padding on each side.
		ExtendedGridBagConstraints gbc2 = new ExtendedGridBagConstraints();
		gbc2.anchor = GridBagConstraints.NORTH;
		gbc2.useSpecificInsets(new Insets(6, 6, 6, 6));

    	getContentPane().add(panel, gbc2);
    	gbc2.nextColumn();
    	getContentPane().add(panel2, gbc2);
    	// The button row below the panels gets no padding.
    	gbc2.useSpecificInsets(new Insets(0, 0, 0, 0));

    	// Apply writes the settings but leaves the dialog open, so it can be pressed repeatedly.
    	JButton okButton = new JButton(WidgetResources.getString("ChartPropertiesDialog.ApplyButtonText"));
    	okButton.addActionListener(new ActionListener() 
       	{
       		public void actionPerformed(ActionEvent e) 
			{
       			commitModifications();
			}
       	});

    	// Close disposes the dialog without applying anything still pending.
    	JButton cancelButton = new JButton(WidgetResources.getString("ChartPropertiesDialog.CloseButtonText"));
    	cancelButton.addActionListener(new ActionListener() 
       	{
       		public void actionPerformed(ActionEvent e) 
			{
       			dispose();
			}
       	});


       	// Button order in the array is Apply then Close.
       	AbstractButton [] b = new AbstractButton[2];
		b[0] = okButton;
		b[1] = cancelButton;
		
		PButtonPane pane = new PButtonPane(null, null, b);
		
    	gbc2.nextRow();
		// Spans both panel columns so the button row stretches under the whole form.
		gbc2.setColumnWidth(2);
		gbc2.fill = GridBagConstraints.HORIZONTAL;
    	getContentPane().add(pane, gbc2);

    	// Combo items and spinner models must exist before loading, since loading selects by index
    	// and sets spinner values within the model ranges.
    	prepareComponents();
    	loadInitialValues();

    	// Listeners are attached after loading, so selections made while loading do not trigger
    	// them; restrictControllers is then called explicitly to set the initial enabled states.
    	myPaintGrid.addActionListener(new NotifyingActionListener());
    	myShowLegendArea.addActionListener(new NotifyingActionListener());
		myShowHighLightedArea.addActionListener(new NotifyingActionListener());
    	
		// Each color button's key is the chart property name, the same key used in the map and in
		// commitModifications.
		myBackGroundColors.addActionListener(new CustomActionListener("chartbackgroundcolor"));
		myAxisColor.addActionListener(new CustomActionListener("axiscolor"));
    	myGridColor.addActionListener(new CustomActionListener("gridcolor"));
		myHighLightedAreaColor.addActionListener(new CustomActionListener("ChartHighLightColor"));
		
   		restrictControllers();
   		
		// Packs to preferred size and centers on the screen; setVisible runs inside the
		// constructor, so constructing the dialog also shows it.
		setResizable(false);
		pack();
    	setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Pushes all control values and pending colors into the chart, then refreshes its view; colors
	 * the user never changed are written back as loaded, which may be null except the background,
	 * which defaults to white.
	 */
	private void commitModifications()
	{
		myChart.setProperty("ChartHighLightColor", myChartPropertiesMap.get("ChartHighLightColor"));
		myChart.setProperty("HighLightToolTipKey", myHighLightedAreaToolTip.getText());
		// The spinner model holds Integer values, so the cast matches the SpinnerNumberModel set
		// in prepareComponents.
		myChart.setProperty("legendboxcolumncount", (Integer)myLegendAreaColumns.getValue());
		myChart.setProperty("axiscolor", myChartPropertiesMap.get("axiscolor"));
		// Goes through the string form to get a Double, e.g. spinner value 3 becomes 3.0.
		myChart.setProperty("valuelinelengthkey", new Double(myTickMarkLength.getValue().toString()));				
		myChart.setProperty("gridcolor", myChartPropertiesMap.get("gridcolor"));
		myChart.setProperty("chartbackgroundcolor", myChartPropertiesMap.get("chartbackgroundcolor"));

		myChart.getAxis(AxisType.HORIZONTAL).setLabel(myXAxisLabelField.getText());
		myChart.getAxis(AxisType.LEFT_VERTICAL).setLabel(myYAxisLabelField.getText());
		myChart.setProperty("showlegend", myShowLegendArea.isSelected());
		myChart.setProperty("ShowHighLight", myShowHighLightedArea.isSelected());
		// The selected item is compared with literal direction names; anything not equal to
		// "North", "South" or "East" is stored as "West".
		Object loc = myLegendAreaLocation.getSelectedItem();
		
		String val;
		
		if(loc.equals("North"))
			val = "North";
		else if(loc.equals("South"))
			val = "South";
		else if(loc.equals("East"))
			val = "East";
		else 
			val = "West";
		
		myChart.setProperty("Location", val);
		// Index 0 is the top-left-corner item, so true means the first series goes top left.
		myChart.setProperty("firstseriesontopleftcorner", myFirstLegendAreaItemAlign.getSelectedIndex() == 0);
		
		// Reuses the variable for the grid combo's selected text.
		loc = myPaintGrid.getSelectedItem();
		
		// 0 = both, 1 = horizontal, 2 = vertical, 4 = none
		int gridVisibility;
		
		// Maps the displayed text to a constant; Both and any unmatched text give
		// GRID_VISIBILITY_ALL.
		if(loc.equals(WidgetResources.getString("ChartPropertiesDialog.SelectionHorizontal")))
			gridVisibility = ChartConstants.GRID_VISIBILITY_HORIZONTAL_ONLY;
		else if(loc.equals(WidgetResources.getString("ChartPropertiesDialog.SelectionVertical")))
			gridVisibility = ChartConstants.GRID_VISIBILITY_VERTICAL_ONLY;
		else if(loc.equals(WidgetResources.getString("ChartPropertiesDialog.SelectionNone")))
			gridVisibility = ChartConstants.GRID_VISIBILITY_NONE;
		else 
			gridVisibility = ChartConstants.GRID_VISIBILITY_ALL;
		
		myChart.setProperty("gridvisibility", gridVisibility);

		// Type-specific values are written for every graph type, not only those whose controls
		// were shown.
		myChart.setProperty("gradientpaint", myGradientPaint.isSelected());
		myChart.setProperty("graphtooltip", myShowToolTips.isSelected());
		// Marker size becomes a Double and line width a Float through their string forms, e.g. 2
		// becomes 2.0f.
		myChart.setProperty("valuemarker", new Double(myValueMarkerSize.getValue().toString()));
		myChart.setProperty("linewidth", new Float(myAxisLineWidth.getValue().toString()));
		
		// Matches the selection by text; any item other than Horizontal or Vertical, i.e. Rotated,
		// selects the rotated orientation.
		if((myXValueOrientation.getSelectedItem().toString()).compareTo(WidgetResources.getString("ChartPropertiesDialog.SelectionHorizontal"))==0)
			myChart.getAxis(AxisType.HORIZONTAL).setValueLabelOrientation(ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL);
		else if((myXValueOrientation.getSelectedItem().toString()).compareTo(WidgetResources.getString("ChartPropertiesDialog.SelectionVertical"))==0)
			myChart.getAxis(AxisType.HORIZONTAL).setValueLabelOrientation(ChartConstants.VALUE_LABEL_ORIENTATION_VERTICAL);
		else
			myChart.getAxis(AxisType.HORIZONTAL).setValueLabelOrientation(ChartConstants.VALUE_LABEL_ORIENTATION_ROTATED);

		if((myYValueOrientation.getSelectedItem().toString()).compareTo(WidgetResources.getString("ChartPropertiesDialog.SelectionHorizontal"))==0)
			myChart.getAxis(AxisType.LEFT_VERTICAL).setValueLabelOrientation(ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL);
		else if((myYValueOrientation.getSelectedItem().toString()).compareTo(WidgetResources.getString("ChartPropertiesDialog.SelectionVertical"))==0)
			myChart.getAxis(AxisType.LEFT_VERTICAL).setValueLabelOrientation(ChartConstants.VALUE_LABEL_ORIENTATION_VERTICAL);
		else
			myChart.getAxis(AxisType.LEFT_VERTICAL).setValueLabelOrientation(ChartConstants.VALUE_LABEL_ORIENTATION_ROTATED);
		
		// Revalidate before repaint so layout changes such as new axis labels are applied before
		// the view redraws.
		myChart.getView().revalidate();
		myChart.getView().repaint();
	}
	
	/**
	 * Fills combo boxes and spinner ranges; item order defines the indexes loadInitialValues
	 * selects and commitModifications reads.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void prepareComponents()
	{
		myXValueOrientation.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionHorizontal"));
		myXValueOrientation.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionVertical"));
		myXValueOrientation.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionRotated"));
		
		myYValueOrientation.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionHorizontal"));
		myYValueOrientation.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionVertical"));
		myYValueOrientation.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionRotated"));
		
		// Legend location order is South, North, East, West.
		myLegendAreaLocation.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionSouth"));
		myLegendAreaLocation.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionNorth"));
		myLegendAreaLocation.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionEast"));
		myLegendAreaLocation.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionWest"));

		myFirstLegendAreaItemAlign.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionTopLeftCorner"));
		myFirstLegendAreaItemAlign.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionBottomRightCorner"));

		myPaintGrid.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionBoth"));
		myPaintGrid.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionHorizontal"));
		myPaintGrid.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionVertical"));
		myPaintGrid.addItem(WidgetResources.getString("ChartPropertiesDialog.SelectionNone"));
		
		// SpinnerNumberModel arguments are initial value, minimum, maximum and step, e.g. tick
		// length starts at 3 within 0 to 20.
		myTickMarkLength.setModel(new SpinnerNumberModel(3, 0, 20, 1));
		myLegendAreaColumns.setModel(new SpinnerNumberModel(2, 1, 5, 1));
		myValueMarkerSize.setModel(new SpinnerNumberModel(3, 0, 20, 1));
		myAxisLineWidth.setModel(new SpinnerNumberModel(1, 1, 10, 1));
	}
		
	/**
	 * Copies the chart's current settings into controls and the color map; Boolean and numeric
	 * properties are unboxed directly, so they are expected to be set on the chart.
	 */
	private void loadInitialValues()
	{
		// Background color falls back to white when the chart has none; the other colors are
		// stored as returned.
		Color c = (Color)myChart.getProperty("chartbackgroundcolor");
		
		if(c == null)
			c = Color.WHITE;
			
		myChartPropertiesMap.put("chartbackgroundcolor", c);
		c = (Color)myChart.getProperty("axiscolor");
		myChartPropertiesMap.put("axiscolor", c);
		c = (Color)myChart.getProperty("ChartHighLightColor");
		myChartPropertiesMap.put("ChartHighLightColor", c);
		myXAxisLabelField.setText(myChart.getAxis(AxisType.HORIZONTAL).getLabel());	
		myYAxisLabelField.setText(myChart.getAxis(AxisType.LEFT_VERTICAL).getLabel());	
		Boolean bb = (Boolean)myChart.getProperty("ShowHighLight");
		myShowHighLightedArea.setSelected(bb);
		myHighLightedAreaToolTip.setText((String)myChart.getProperty("HighLightToolTipKey"));
		// The stored Double is truncated to an int for the spinner, e.g. 4.7 shows as 4.
		myTickMarkLength.setValue(((Double)myChart.getProperty("valuelinelengthkey")).intValue());
		bb = (Boolean) myChart.getProperty("showlegend");
		myShowLegendArea.setSelected(bb);
		Integer i = (Integer) myChart.getProperty("legendboxcolumncount");
		// A missing column count falls back to the chart default.
		if(i == null) i = ChartConstants.DEFAULT_CHART_LEGEND_BOX_COLUMN_COUNT;
		myLegendAreaColumns.setValue(i);
		bb = (Boolean)myChart.getProperty("firstseriesontopleftcorner");
		
		// true selects the top-left item at index 0, false the bottom-right item at index 1.
		if(bb)
			myFirstLegendAreaItemAlign.setSelectedIndex(0);
		else
			myFirstLegendAreaItemAlign.setSelectedIndex(1);
			
		c = (Color)myChart.getProperty("gridcolor");
		myChartPropertiesMap.put("gridcolor", c);
		i = (Integer) myChart.getProperty("gridvisibility");
		
	    // Maps the stored grid constant to a combo index; the minimum variant shows as None and
	    // unknown values show as Both.
	    switch(i)
	    {
			case ChartConstants.GRID_VISIBILITY_ALL:
				myPaintGrid.setSelectedIndex(0);
				break;
	
			case ChartConstants.GRID_VISIBILITY_HORIZONTAL_ONLY:
				myPaintGrid.setSelectedIndex(1);
				break;
	
			case ChartConstants.GRID_VISIBILITY_VERTICAL_ONLY:
				myPaintGrid.setSelectedIndex(2);
				break;

			case ChartConstants.GRID_VISIBILITY_VERTICAL_HORIZONTAL_MINIMUM:
			case ChartConstants.GRID_VISIBILITY_NONE:
				myPaintGrid.setSelectedIndex(3);
				break;
		
			default:
				myPaintGrid.setSelectedIndex(0);
				break;
	    }

		// Any orientation other than horizontal or vertical selects Rotated at index 2.
		int orientation = myChart.getAxis(AxisType.HORIZONTAL).getValueLabelOrientation();
		
		if(orientation == ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL)
			myXValueOrientation.setSelectedIndex(0);
		else if(orientation == ChartConstants.VALUE_LABEL_ORIENTATION_VERTICAL)
			myXValueOrientation.setSelectedIndex(1);
		else
			myXValueOrientation.setSelectedIndex(2);
		
		orientation = myChart.getAxis(AxisType.LEFT_VERTICAL).getValueLabelOrientation();
		
		if(orientation == ChartConstants.VALUE_LABEL_ORIENTATION_HORIZONTAL)
			myYValueOrientation.setSelectedIndex(0);
		else if(orientation == ChartConstants.VALUE_LABEL_ORIENTATION_VERTICAL)
			myYValueOrientation.setSelectedIndex(1);
		else
			myYValueOrientation.setSelectedIndex(2);

		String location = (String)myChart.getProperty("Location");
		
		// Selects the legend location by the stored string itself.
		myLegendAreaLocation.setSelectedItem(location);

		String type = (String)myChart.getProperty("GraphType");

    	// Type-specific loading mirrors the controls placed in buildUI; ColumnGraph and
    	// StackedAreaGraph skip a missing gradient flag, leaving the checkbox unchecked.
    	if(type.compareTo("CascadedAreaGraph")==0)
		{
			myGradientPaint.setSelected((Boolean)myChart.getProperty("gradientpaint"));
		}
		else if(type.compareTo("CascadedColumnGraph")==0)
		{
			myGradientPaint.setSelected((Boolean)myChart.getProperty("gradientpaint"));
		}
		else if(type.compareTo("ClusteredColumnGraph")==0)
		{
			myGradientPaint.setSelected((Boolean)myChart.getProperty("gradientpaint"));
		}
		else if(type.compareTo("ColumnGraph")==0)
		{
			if(myChart.getProperty("gradientpaint") != null)
				myGradientPaint.setSelected((Boolean)myChart.getProperty("gradientpaint"));

			myShowToolTips.setSelected((Boolean)myChart.getProperty("graphtooltip"));
		}
		else if(type.compareTo("CompositeGraph")==0)
		{	
			// No properties yet
		}
		else if(type.compareTo("LineGraph")==0)
		{
			myShowToolTips.setSelected((Boolean)myChart.getProperty("graphtooltip"));
			// Read through Number, so a Float line width such as 2.0f shows as 2.
			myAxisLineWidth.setValue(((Number)myChart.getProperty("linewidth")).intValue());
			myValueMarkerSize.setValue(((Number)myChart.getProperty("valuemarker")).intValue());
		}
		else if(type.compareTo("StackedAreaGraph")==0)
		{
			if(myChart.getProperty("gradientpaint") != null)
				myGradientPaint.setSelected((Boolean)myChart.getProperty("gradientpaint"));
		}
	}
	
	/**
	 * Opens a modal color chooser for one property key and stores the chosen color in the pending
	 * map; the chart itself changes only when Apply is pressed.
	 */
	class CustomActionListener implements ActionListener 
	{
		private String key;

		public CustomActionListener(final String propertyKey) 
		{
			key = propertyKey;
		}
		
		public void actionPerformed(ActionEvent e) 
		{
			// The chooser starts at the color currently pending for this key.
			final JColorChooser chooser = new JColorChooser((Color)myChartPropertiesMap.get(key));
			final JDialog d = JColorChooser.createDialog(myChart.getView(),
					WidgetResources.getString("ChartPropertiesDialog.ColorChooserTitle"),
		            true,
		            chooser,
		            new ActionListener()
		            {
		            	public void actionPerformed(ActionEvent evt) 
		            	{ 
		            		// OK stores the chosen color under this listener's key.
		            		myChartPropertiesMap.put(key, chooser.getColor());
		            	}
		            },
		            new ActionListener()
		            {
						// Cancel leaves the pending color as it was.
						public void actionPerformed(ActionEvent evt) {}
		       
		            });
			
			// The chooser dialog is modal, so this call returns only after it closes and
			// restrictControllers runs afterwards.
			d.setVisible(true);
	  		restrictControllers();
		}
	}
	
	/**
	 * Re-applies the enabled states whenever a checkbox or the grid combo fires an action.
	 */
	class NotifyingActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) 
		{
	  		restrictControllers();
		}
	}
}

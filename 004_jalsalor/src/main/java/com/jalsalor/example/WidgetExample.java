/*
 * Builds the demo window of the widget library, where each example opens in a dialog of its own.
 * main installs the look-and-feel and then builds and shows the window on the event dispatch
 * thread. createWindow puts one button per example into a two-column grid. A press calls that
 * example's supplier, which builds a new view, and shows the view in a new modeless dialog owned
 * by the main window, so opening an example twice gives two separate copies. Each example method
 * wires its widgets to its own result label or small model and returns the panel.
 */
package com.jalsalor.example;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.ColorBox;
import com.jalsalor.widgets.FlyInMessage;
import com.jalsalor.widgets.FontChooser;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PMenuBar;
import com.jalsalor.widgets.PTabbedPane;
import com.jalsalor.widgets.about.AboutBoxController;
import com.jalsalor.widgets.about.AboutBoxModel;
import com.jalsalor.widgets.about.AboutBoxView;
import com.jalsalor.widgets.approvalbar.ApprovalBar;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.buttons.PToggleButton;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.ChartFactory;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.checkboxlist.CheckBoxList;
import com.jalsalor.widgets.checkboxtree.CheckBoxTree;
import com.jalsalor.widgets.colorslider.ColorSlider;
import com.jalsalor.widgets.commandbar.CommandBar;
import com.jalsalor.widgets.datepicker.DatePicker;
import com.jalsalor.widgets.drilldown.Drilldown;
import com.jalsalor.widgets.drilldown.DrilldownElement;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;
import com.jalsalor.widgets.hyperlink.Hyperlink;
import com.jalsalor.widgets.infotip.InfoButton;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.ipfield.PIpAddressComparator;
import com.jalsalor.widgets.ipfield.PIpAddressField;
import com.jalsalor.widgets.ipv6field.Ipv6AddressField;
import com.jalsalor.widgets.labels.ItemCountLabel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PMultiLineLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.list.FilteredListModel;
import com.jalsalor.widgets.list.ListFilterEvent;
import com.jalsalor.widgets.list.ListFilterListener;
import com.jalsalor.widgets.list.ListFilterTextField;
import com.jalsalor.widgets.list.PList;
import com.jalsalor.widgets.navigation.NavigationPanel;
import com.jalsalor.widgets.navigation.ViewSwitcher;
import com.jalsalor.widgets.notification.Notification;
import com.jalsalor.widgets.print.PrintDialog;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.ProgressSourceAdapter;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.search.SearchDialog;
import com.jalsalor.widgets.search.SearchHelper;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;
import com.jalsalor.widgets.spinner.PSpinner;
import com.jalsalor.widgets.spinner.SpinnerDoubleModel;
import com.jalsalor.widgets.spinner.SpinnerIntegerModel;
import com.jalsalor.widgets.splashscreen.SplashScreen;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.table.PTableModelSorter;
import com.jalsalor.widgets.table.PValidatableTableModel;
import com.jalsalor.widgets.table.TableModelValidator;
import com.jalsalor.widgets.table.TableSearchTextField;
import com.jalsalor.widgets.text.TextFieldFactory;
import com.jalsalor.widgets.text.search.TextPaneSearchBar;
import com.jalsalor.widgets.toggle.Toggle;
import com.jalsalor.widgets.tree.TreeSearchBar;
import com.jalsalor.widgets.treetable.AbstractTreeTableModel;
import com.jalsalor.widgets.treetable.TreeTable;
import com.jalsalor.widgets.treetable.TreeTableModel;
import com.jalsalor.widgets.treetable.TreeTableSearchBar;
import com.jalsalor.widgets.tristatecheckbox.TristateCheckBox;
import com.jalsalor.widgets.viewselection.ViewItem;
import com.jalsalor.widgets.viewselection.ViewSelectionList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The widget library's example: installs the look-and-feel and opens one window from which each
 * part of the library can be opened, each with a small model of its own.
 */
public class WidgetExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The look-and-feel is installed before any component is created, so every
                // component built by createWindow and the examples takes its UI from it.
                NetLookAndFeel.install();
                createWindow().setVisible(true);
            }
        });
    }

    /**
     * Builds the main window without showing it; main makes it visible. EXIT_ON_CLOSE ends the
     * program when this window closes, while each example dialog is only disposed.
     */
    public static JFrame createWindow() {
        JFrame frame = new JFrame("Widget library example");
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // Zero rows with two columns lets the grid grow as needed: the twenty buttons added below
        // fill ten rows of two.
        JPanel examples = new JPanel(new GridLayout(0, 2, 4, 4));
        addExample(frame, examples, "Look-and-feel components", WidgetExample::lookAndFeel);
        addExample(frame, examples, "Font chooser", WidgetExample::fontChooser);
        addExample(frame, examples, "Date picker", WidgetExample::datePicker);
        addExample(frame, examples, "Tree table", WidgetExample::treeTable);
        addExample(frame, examples, "Balloon tips and info tips", WidgetExample::balloons);
        addExample(frame, examples, "Drilldown", WidgetExample::drilldown);
        addExample(frame, examples, "Folder browser", WidgetExample::folderBrowser);
        addExample(frame, examples, "Charts", WidgetExample::charts);
        addExample(frame, examples, "IP address fields", WidgetExample::ipFields);
        addExample(frame, examples, "Progress dialogs", WidgetExample::progress);
        addExample(frame, examples, "Search bars and find dialog", WidgetExample::search);
        addExample(frame, examples, "Sliding panel, fly-in message, approval bar", WidgetExample::slidingPanel);
        addExample(frame, examples, "Toggle, tristate check box, hyperlink, buttons", WidgetExample::buttons);
        addExample(frame, examples, "Tables", WidgetExample::tables);
        addExample(frame, examples, "About box and system info", WidgetExample::aboutBox);
        addExample(frame, examples, "Navigation and view selection", WidgetExample::navigation);
        addExample(frame, examples, "Text fields, spinners, combo box", WidgetExample::textFields);
        addExample(frame, examples, "Labels, lists and trees", WidgetExample::listsAndTrees);
        addExample(frame, examples, "Colours, notification, splash screen, print", WidgetExample::colours);
        addExample(frame, examples, "Containers, toolbars and layouts", WidgetExample::containers);
        frame.getContentPane().add(examples, BorderLayout.CENTER);
        // pack comes before setLocationRelativeTo, so the final size is known when the window is
        // centred on the screen (null means no reference component).
        frame.pack();
        frame.setLocationRelativeTo(null);
        return frame;
    }

    /**
     * Adds one button labelled with the title. Every press calls view.get() again, so a new
     * component tree is built each time the dialog opens.
     */
    private static void addExample(final JFrame frame, JPanel examples, final String title, final Supplier<JComponent> view) {
        JButton button = new JButton(title);
        button.addActionListener(e -> {
            JDialog dialog = new JDialog(frame, title);
            // Disposing frees the dialog and its view when it closes, and leaves the main window
            // and any other example dialogs open.
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dialog.getContentPane().add(view.get(), BorderLayout.CENTER);
            // The dialog is packed before it is placed, so it is centred over the main window at
            // its real size.
            dialog.pack();
            dialog.setLocationRelativeTo(frame);
            dialog.setVisible(true);
        });
        examples.add(button);
    }

    // Each example below returns the view of its dialog, built on a small model of its own.

    static JComponent lookAndFeel() {
        // Plain Swing controls with no library widgets, laid out three per row, showing how the
        // installed look-and-feel draws the standard components.
        JPanel controls = new JPanel(new GridLayout(0, 3, 4, 4));
        controls.add(new JButton("Button"));
        controls.add(new JToggleButton("Toggle button"));
        controls.add(new JCheckBox("Check box", true));
        controls.add(new JRadioButton("Radio button", true));
        controls.add(new JComboBox<>(new String[] { "One", "Two", "Three" }));
        // A second combo box that is editable, so the editor variant of the combo box is shown
        // next to the plain one.
        JComboBox<String> editable = new JComboBox<>(new String[] { "Editable" });
        editable.setEditable(true);
        controls.add(editable);
        controls.add(new JTextField("Text field"));
        controls.add(new JPasswordField("secret"));
        controls.add(new JSpinner(new SpinnerNumberModel(5, 0, 10, 1)));
        controls.add(new JSlider(0, 100, 40));
        JProgressBar bar = new JProgressBar(0, 100);
        bar.setValue(60);
        controls.add(bar);
        controls.add(new JLabel("Label"));
        JTable table = new JTable(new Object[][] { { "Site-1", 3 }, { "Site-2", 2 } }, new Object[] { "Site", "Cells" });
        // Each side of the split pane is wrapped in a scroll pane; the no-argument JTree shows
        // Swing's built-in sample tree.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(new JTree()),
            new JScrollPane(table));
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Tree and table", split);
        tabs.addTab("List and text area", new JSplitPane(JSplitPane.VERTICAL_SPLIT,
            new JScrollPane(new JList<>(new String[] { "Alpha", "Beta", "Gamma" })), new JScrollPane(new JTextArea(3, 20))));
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("Menu");
        menu.add(new JMenuItem("Item"));
        menu.add(new JCheckBoxMenuItem("Check item", true));
        menu.add(new JRadioButtonMenuItem("Radio item", true));
        menuBar.add(menu);
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        // The menu bar is added to the panel like any other component, at the top, rather than
        // being set on the dialog.
        panel.add(menuBar, BorderLayout.NORTH);
        panel.add(controls, BorderLayout.CENTER);
        panel.add(tabs, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Opens a font chooser that starts from the label's current font and colour, and applies
     * whatever is chosen to that same label.
     */
    static JComponent fontChooser() {
        final JLabel result = new JLabel("No font chosen yet");
        final JButton open = new JButton("Choose font...");
        open.addActionListener(e -> {
            FontChooser chooser = new FontChooser(open, result.getFont(), result.getForeground());
            chooser.setVisible(true);
            // The chosen font is read as soon as setVisible returns; a null font leaves the label
            // unchanged.
            Font font = chooser.getSelectedFont();
            if (font != null) {
                result.setFont(font);
                result.setForeground(chooser.getSelectedFontColor());
                result.setText(font.getFamily() + ", " + font.getSize() + " pt");
                // Re-packs the dialog that holds the label, so a bigger font or longer text, such
                // as "Serif, 24 pt", still fits.
                SwingUtilities.getWindowAncestor(result).pack();
            }
        });
        JPanel panel = new JPanel();
        panel.add(open);
        panel.add(result);
        return panel;
    }

    /**
     * Two date pickers share one listener that shows the selected date of whichever picker fired.
     */
    static JComponent datePicker() {
        final JLabel result = new JLabel("No date chosen yet");
        // The picker is taken from the event source, so one listener serves both; String.valueOf
        // prints "null" if no date is selected.
        ActionListener show = e -> result.setText(String.valueOf(((DatePicker) e.getSource()).getSelectedDate()));
        DatePicker date = new DatePicker();
        // This picker formats with a medium date and a short time.
        DatePicker dateTime = new DatePicker(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT), true, true);
        date.addActionListener(show);
        dateTime.addActionListener(show);
        JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
        panel.add(date);
        panel.add(dateTime);
        panel.add(result);
        return panel;
    }

    /**
     * Each node's user object is an Object array of the three column values, name, cell count and
     * type. The counts add up: North 4 = Oulu 3 + Kemi 1, South 2 = Turku 2 + Espoo 0, and the
     * root 6 = 4 + 2.
     */
    static JComponent treeTable() {
        DefaultMutableTreeNode root = treeTableRow("Network", 6, "Area");
        DefaultMutableTreeNode north = treeTableRow("North", 4, "Region");
        north.add(treeTableRow("Oulu", 3, "Site"));
        north.add(treeTableRow("Kemi", 1, "Site"));
        DefaultMutableTreeNode south = treeTableRow("South", 2, "Region");
        south.add(treeTableRow("Turku", 2, "Site"));
        south.add(treeTableRow("Espoo", 0, "Site"));
        root.add(north);
        root.add(south);
        final String[] columns = {"Name", "Cells", "Type"};
        // The model reads children through TreeNode and cell values by indexing the node's array
        // with the column, so column 1 of the Oulu row gives 3.
        TreeTable table = new TreeTable(new AbstractTreeTableModel(root) {
            public int getChildCount(Object parent) { return ((TreeNode) parent).getChildCount(); }
            public Object getChild(Object parent, int index) { return ((TreeNode) parent).getChildAt(index); }
            public int getColumnCount() { return columns.length; }
            public String getColumnName(int column) { return columns[column]; }
            // Column 0 reports TreeTableModel.class, column 1 Integer and column 2 String; the
            // Integer type matters once sorting is switched on below.
            public Class getColumnClass(int column) { return column == 0 ? TreeTableModel.class : column == 1 ? Integer.class : String.class; }
            public Object getValueAt(Object node, int column) { return ((Object[]) ((DefaultMutableTreeNode) node).getUserObject())[column]; }
            // Edits are ignored, so the rows keep the values built above.
            public void setValueAt(Object value, Object node, int column) { }
        });
        table.setSortable(true);
        // The whole tree is expanded once the table has its model, so all seven rows show at the
        // start.
        table.expandTree();
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new TreeTableSearchBar(table), BorderLayout.NORTH);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Keeps the varargs array itself as the user object. The toString override returns the first
     * value, so a row prints as its name, such as "Oulu", instead of the array's default text.
     */
    private static DefaultMutableTreeNode treeTableRow(final Object... values) {
        return new DefaultMutableTreeNode(values) {
            public String toString() { return String.valueOf(values[0]); }
        };
    }

    /**
     * A field, a button that shows a balloon, a label with an info tip, and an info button.
     */
    static JComponent balloons() {
        final JTextField field = new JTextField("300", 8);
        final JButton show = new JButton("Show balloon");
        // Each press creates a new balloon attached to the field and shows the field's text as it
        // is at that moment.
        show.addActionListener(e -> new Balloon(field, null, field.getText(), "Value",
                Balloon.INFO_BALLOON).showBalloon());
        JLabel hover = new JLabel("Hover here");
        new InfoTip(hover, "An info tip shown when the pointer rests on the label.");
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(420, 200));
        panel.add(field);
        panel.add(show);
        panel.add(hover);
        InfoButton info = new InfoButton("An info tip opened by its button.");
        info.setText("Info");
        panel.add(info);
        return panel;
    }

    /**
     * Builds five drilldown elements, one per site name, and hands the list to the drilldown; the
     * keyboard moves and Enter or Space toggling come from its UI delegate.
     */
    static JComponent drilldown() {
        List<DrilldownElement> elements = new ArrayList<DrilldownElement>();
        for (String name : new String[] {"Oulu", "Kemi", "Turku", "Espoo", "Vaasa"}) {
            elements.add(drilldownElement(name));
        }
        return new Drilldown<DrilldownElement>(elements, 3);
    }

    private static DrilldownElement drilldownElement(final String name) {
        DrilldownElement element = new DrilldownElement() {
            // Each element overrides createDetailsPane to return a label such as "Details of
            // Oulu"; the name label added below is what the element itself shows.
            protected JComponent createDetailsPane() { return new JLabel("Details of " + name); }
        };
        element.add(new JLabel(name));
        return element;
    }

    /**
     * Opens a folder browser owned by the button and shows the chosen directory in the label.
     */
    static JComponent folderBrowser() {
        final JLabel result = new JLabel("No folder chosen yet");
        final JButton open = new JButton("Choose folder...");
        open.addActionListener(e -> {
            FolderBrowser browser = new FolderBrowser(open);
            browser.setVisible(true);
            // The label changes only when the dialog was closed with OK; otherwise it keeps its
            // previous text.
            if (browser.isOKClicked()) {
                result.setText(String.valueOf(browser.getSelectedDirectory()));
            }
        });
        JPanel panel = new JPanel();
        panel.add(open);
        panel.add(result);
        return panel;
    }

    /**
     * Three XY charts of the same calls per hour, and a pie chart of traffic shares that add up to
     * 100.
     */
    static JComponent charts() {
        List<XYPair> shares = new ArrayList<XYPair>();
        shares.add(new XYPair("Voice", 45.0));
        shares.add(new XYPair("Data", 35.0));
        shares.add(new XYPair("Signalling", 20.0));
        JPanel panel = new JPanel(new GridLayout(2, 2, 4, 4));
        // Each chart calls traffic() for its own data set, so no two charts share a data object.
        panel.add(ChartFactory.createXYLineChart("Line", "Hour", "Calls", traffic(), true, false).getView());
        panel.add(ChartFactory.createXYColumnChart("Column", "Hour", "Calls", traffic(), true, false).getView());
        panel.add(ChartFactory.createXYStackedAreaChart("Area", "Hour", "Calls", traffic(), true, false).getView());
        // The pie data is built from label and value pairs, such as "Voice" with 45.0.
        panel.add(ChartFactory.createPieChart("Pie", XYDataSet.createPieChartDataSet(shares), true, false,
                ChartConstants.SMALL_PIE).getView());
        panel.setPreferredSize(new Dimension(800, 600));
        return panel;
    }

    /**
     * Builds two series, Voice and Data, each holding two rows of five numbers, the first row
     * counting 1 to 5; a new set is built on each call.
     */
    private static XYDataSet traffic() {
        return new XYDataSet(new XYSeries[] {
                XYSeries.create("Voice", new double[][] {{1, 2, 3, 4, 5}, {12, 18, 9, 22, 15}}),
                XYSeries.create("Data", new double[][] {{1, 2, 3, 4, 5}, {30, 25, 34, 28, 40}})});
    }

    /**
     * Labels alternate with address fields in a two-column grid, one field each for IPv4, IPv6 and
     * mixed input.
     */
    static JComponent ipFields() {
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        panel.add(new JLabel("IPv4 address"));
        panel.add(new PIpAddressField("10.0.0.1"));
        panel.add(new JLabel("IPv6 address"));
        panel.add(new Ipv6AddressField("fe80::1", Ipv6AddressField.SUPPORT_IPV6));
        panel.add(new JLabel("IPv4 or IPv6 address"));
        panel.add(new Ipv6AddressField("::ffff:10.0.0.1", Ipv6AddressField.SUPPORT_HYBRID));
        return panel;
    }

    /**
     * Each press builds a new progress dialog driven by a Swing timer, and reports in the label
     * whether the run completed or was cancelled.
     */
    static JComponent progress() {
        final JLabel result = new JLabel("No progress run yet");
        final JButton run = new JButton("Run progress...");
        run.addActionListener(e -> {
            ProgressDialogModel model = new ProgressDialogModel();
            model.setTitle("Software update");
            model.setHeadingText("Updating site software");
            model.setBlocking(false);
            model.setAutoCloseDelay(ProgressDialogModel.DEFAULT_AUTOCLOSE_DELAY);
            final ProgressDialogController dialog = ProgressFactory.createProgressBarDialog(
                    (Frame) SwingUtilities.getAncestorOfClass(Frame.class, run), model);
            final ProgressBarModel bar = (ProgressBarModel) dialog.getProgressControllerModel();
            // The timer is created with no listener and the listener is added afterwards, because
            // the lambda calls timer.stop() and so needs the variable to be assigned first.
            final Timer timer = new Timer(50, null);
            // Every 50 ms the bar's value goes up by one, so a maximum of 100 would take 100
            // ticks, about five seconds.
            timer.addActionListener(t -> {
                bar.setCurrentValue(bar.getCurrentValue() + 1);
                // The test uses >= so the timer still stops if the value ever passes the maximum.
                if (bar.getCurrentValue() >= bar.getMaximumValue()) {
                    timer.stop();
                    // The timer is stopped before the controller, so no further tick changes the
                    // bar once the run is marked complete.
                    dialog.getProgressController().stop();
                    result.setText("Completed");
                }
            });
            // On cancel the timer stops and the label reports the value reached, for example
            // "Cancelled at 37 %".
            dialog.getProgressController().addSource(new ProgressSourceAdapter() {
                public void cancel() {
                    timer.stop();
                    result.setText("Cancelled at " + bar.getCurrentValue() + " %");
                }
            });
            // Timer ticks run on the event dispatch thread, like this handler, so the bar and the
            // label are only ever changed there.
            result.setText("Running");
            timer.start();
            dialog.show();
        });
        JPanel panel = new JPanel();
        panel.add(run);
        panel.add(result);
        return panel;
    }

    /**
     * Three tabs, one each for searching text, a table and a tree.
     */
    static JComponent search() {
        JTextPane text = new JTextPane();
        text.setText("Site Oulu is on air.\nSite Kemi is blocked.\nSite Turku is on air.\n");
        // One helper serves every Find dialog of this view, and each dialog searches the same text
        // pane.
        final SearchHelper helper = new SearchHelper(text);
        helper.enableSearch(true);
        JButton find = new JButton("Find...");
        // Each press opens a new search dialog placed next to the Find button.
        find.addActionListener(e -> {
            SearchDialog dialog = new SearchDialog(helper);
            dialog.setLocationRelativeTo(find);
            dialog.setVisible(true);
        });
        JPanel textPanel = new JPanel(new BorderLayout());
        textPanel.add(new TextPaneSearchBar(text), BorderLayout.NORTH);
        textPanel.add(new JScrollPane(text), BorderLayout.CENTER);
        textPanel.add(find, BorderLayout.SOUTH);

        // The plain table model is wrapped in a sorter, and the PTable works on the sorter.
        PTable table = new PTable(new PTableModelSorter(new DefaultTableModel(
                new Object[][] {{"Oulu", "10.0.0.1"}, {"Kemi", "10.0.0.2"}, {"Turku", "10.0.1.1"}},
                new Object[] {"Site", "Address"})));
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(new TableSearchTextField(table), BorderLayout.NORTH);
        tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Network");
        DefaultMutableTreeNode north = new DefaultMutableTreeNode("North");
        north.add(new DefaultMutableTreeNode("Oulu"));
        north.add(new DefaultMutableTreeNode("Kemi"));
        root.add(north);
        root.add(new DefaultMutableTreeNode("Turku"));
        JTree tree = new JTree(root);
        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(new TreeSearchBar(tree), BorderLayout.NORTH);
        treePanel.add(new JScrollPane(tree), BorderLayout.CENTER);

        // The three panels become tabs of one pane, which is given a fixed preferred size of 420
        // by 220.
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Text", textPanel);
        tabs.addTab("Table", tablePanel);
        tabs.addTab("Tree", treePanel);
        tabs.setPreferredSize(new Dimension(420, 260));
        return tabs;
    }

    /**
     * Buttons slide a details panel in and out, fly in a warning message and show an approval bar;
     * the label reports which approval button was pressed.
     */
    static JComponent slidingPanel() {
        final JLabel result = new JLabel("Nothing approved yet");
        final SlidingPanel sliding = new SlidingPanel();
        sliding.add(new JLabel("Details of site Oulu: 3 cells, on air."));
        final FlyInMessage message = new FlyInMessage("Site Kemi", "The site does not answer.",
                FlyInMessage.WARNING_MESSAGE);
        // The listener reads the text of the button that fired, so it assumes the event source is
        // a JButton.
        final ApprovalBar approval = new ApprovalBar(e -> result.setText(
                ((JButton) e.getSource()).getText() + " pressed"));
        // Apply and Cancel also hide the bar again.
        approval.getApplyButton().addActionListener(e -> approval.hideBar());
        approval.getCancelButton().addActionListener(e -> approval.hideBar());
        JButton slide = new JButton("Slide details");
        // Toggles the panel based on its current visibility, so each press reverses the previous
        // one.
        slide.addActionListener(e -> {
            if (sliding.isPanelVisible()) {
                sliding.hidePanel();
            } else {
                sliding.showPanel();
            }
        });
        JButton fly = new JButton("Show message");
        fly.addActionListener(e -> message.showMessage());
        JButton ask = new JButton("Ask approval");
        ask.addActionListener(e -> approval.showBar());
        JPanel buttons = new JPanel();
        buttons.add(slide);
        buttons.add(fly);
        buttons.add(ask);
        buttons.add(result);
        JPanel top = new JPanel(new BorderLayout());
        top.add(message, BorderLayout.NORTH);
        top.add(sliding, BorderLayout.CENTER);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(top, BorderLayout.NORTH);
        panel.add(buttons, BorderLayout.CENTER);
        panel.add(approval, BorderLayout.SOUTH);
        panel.setPreferredSize(new Dimension(520, 220));
        return panel;
    }

    /**
     * Each widget writes its new state into the shared result label.
     */
    static JComponent buttons() {
        final JLabel result = new JLabel("Nothing pressed yet");
        final Toggle toggle = new Toggle(true);
        toggle.addItemListener(e -> result.setText("Toggle " + (toggle.isSelected() ? "on" : "off")));
        final TristateCheckBox tristate = new TristateCheckBox("All sites");
        tristate.setPending(true);
        // Pending is checked first, so a pending box reads "some" whatever its selected flag says;
        // otherwise it reads "all" or "none".
        tristate.addItemListener(e -> result.setText("All sites: "
                + (tristate.isPending() ? "some" : tristate.isSelected() ? "all" : "none")));
        Hyperlink link = new Hyperlink("Site details");
        link.addActionListener(e -> result.setText("Link opened"));
        PButton button = new PButton("Apply");
        button.addActionListener(e -> result.setText("Apply pressed"));
        final PToggleButton lock = new PToggleButton("Lock");
        lock.addActionListener(e -> result.setText("Lock " + (lock.isSelected() ? "on" : "off")));
        PToolButton tool = new PToolButton("Refresh");
        tool.addActionListener(e -> result.setText("Refresh pressed"));
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        panel.add(toggle);
        panel.add(tristate);
        panel.add(link);
        panel.add(button);
        panel.add(lock);
        panel.add(tool);
        panel.add(result);
        return panel;
    }

    /**
     * A PTable over a sorter over SiteTableModel, with a validator whose invalid and missing cell
     * counts are shown in the label below.
     */
    static JComponent tables() {
        final PTable table = new PTable(new PTableModelSorter(new SiteTableModel()));
        table.setSimpleFilteringEnabled(true);
        table.setErrorCountsVisibleInHeader(true);
        final TableModelValidator validator = new TableModelValidator(table);
        final JLabel result = new JLabel();
        // The label text is set through invokeLater, so the counts are read only after every
        // listener of the current change has run.
        TableModelListener check = e -> SwingUtilities.invokeLater(() -> result.setText(
                validator.getInvalidCellCount() + " invalid, " + validator.getMissingCellCount() + " missing"));
        table.getModel().addTableModelListener(check);
        // Called once by hand with a null event to fill the label at the start; the lambda never
        // reads its event, so null is harmless.
        check.tableChanged(null);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(result, BorderLayout.SOUTH);
        panel.setPreferredSize(new Dimension(460, 220));
        return panel;
    }

    /** Sites with a mandatory name, an IP address and a port from 1 to 65535. */
    private static class SiteTableModel extends AbstractTableModel implements PValidatableTableModel {
        /**
         * The names of the three columns; their order must match the values in each row of myRows.
         */
        private final String[] myColumns = {"Site", "Address", "Port"};
        /**
         * The rows are edited in place by setValueAt. The ports are Integer objects, matching the
         * Integer class declared for column 2.
         */
        private final Object[][] myRows = {{"Oulu", "10.0.0.1", 22}, {"Kemi", "10.0.0.12", 8080},
                {"Turku", "10.0.0.3", 443}, {"Espoo", "10.0.0.2", 80}};

        public int getRowCount() { return myRows.length; }
        public int getColumnCount() { return myColumns.length; }
        public String getColumnName(int column) { return myColumns[column]; }
        /**
         * Only the port column is declared as Integer; the name and address columns are String.
         */
        public Class<?> getColumnClass(int column) { return column == 2 ? Integer.class : String.class; }
        public Object getValueAt(int row, int column) { return myRows[row][column]; }
        public boolean isCellEditable(int row, int column) { return true; }
        /**
         * Stores the edited value in the array and fires a cell update, so listeners of this model
         * learn of the edit.
         */
        public void setValueAt(Object value, int row, int column) {
            myRows[row][column] = value;
            fireTableCellUpdated(row, column);
        }
        /**
         * Only the site name is mandatory; an empty address or port is not reported as missing.
         */
        public boolean isMandatory(int row, int column) { return column == 0; }
        /**
         * A cell is missing when it is null or an empty string, so a name cleared to "" counts as
         * missing.
         */
        public boolean isMissing(int row, int column) {
            return myRows[row][column] == null || "".equals(myRows[row][column]);
        }
        /**
         * The name column is always valid. An address is valid when it is null or passes the IP
         * address check, and a port when it is null or from 1 to 65535, so 0 and 65536 both fail.
         */
        public boolean isValid(int row, int column) {
            Object value = myRows[row][column];
            if (column == 1) {
                // Null passes here, because an empty cell is reported by isMissing rather than as
                // invalid.
                return value == null || PIpAddressComparator.isValidIpAddress(value.toString());
            }
            // The casts expect an Integer in column 2, as getColumnClass declares.
            return column != 2 || value == null || ((Integer) value > 0 && (Integer) value < 65536);
        }
    }

    /**
     * Each press builds a new about box model, controller and view, and shows the box.
     */
    static JComponent aboutBox() {
        final JButton open = new JButton("About...");
        open.addActionListener(e -> {
            // The model is filled through setProperty with the keys defined on AboutBoxModel; the
            // last key takes a Boolean instead of a String.
            AboutBoxModel model = new AboutBoxModel();
            model.setProperty(AboutBoxModel.PRODUCT_FAMILY, "Widget library");
            model.setProperty(AboutBoxModel.APPLICATION_NAME, "Widget Example");
            model.setProperty(AboutBoxModel.VERSION, "1.0");
            model.setProperty(AboutBoxModel.BUILD_NUMBER, "42");
            model.setProperty(AboutBoxModel.COPYRIGHT_YEAR, "2024");
            model.setProperty(AboutBoxModel.COPYRIGHT_COMPANY, "Example Ltd.");
            model.setProperty(AboutBoxModel.COPYRIGHT_TEXT, "All rights reserved.");
            model.setProperty(AboutBoxModel.SHOW_SYSTEM_INFO, Boolean.TRUE);
            JFrame owner = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, open);
            AboutBoxController controller = new AboutBoxController(owner, model);
            // The controller is created before the view, because the view takes the controller in
            // its constructor; showRequest comes only after setView has connected the two.
            controller.setView(new AboutBoxView(owner, controller));
            controller.showRequest();
        });
        JPanel panel = new JPanel();
        panel.add(open);
        return panel;
    }

    /**
     * Navigation buttons switch the views of a ViewSwitcher, and a view selection list sits below
     * them.
     */
    static JComponent navigation() {
        ViewSwitcher switcher = new ViewSwitcher();
        final JLabel active = new JLabel("Active view: none");
        // The listener is registered without a property name, so any bound property of the
        // switcher updates the label with that change's new value.
        switcher.addPropertyChangeListener(e -> active.setText("Active view: " + e.getNewValue()));
        NavigationPanel buttons = new NavigationPanel();
        // The first action is added with an extra true flag. Two actions get a ready view, and the
        // second gets a supplier that builds its view instead.
        buttons.add(switcher.createActionFor(new JLabel("All sites at a glance"), "Overview"), true);
        buttons.add(switcher.createActionFor(() -> new JLabel("Details, made when first shown"), "Details"));
        buttons.add(switcher.createActionFor(new JLabel("Settings of the example"), "Settings"));
        DefaultListModel<ViewItem> views = new DefaultListModel<>();
        views.addElement(new ViewItem("Alarms", new JLabel("3 alarms")));
        views.addElement(new ViewItem("Cells", "Cells of the site", new JLabel("2 cells")));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(active, BorderLayout.NORTH);
        panel.add(buttons, BorderLayout.WEST);
        panel.add(switcher.getPanel(), BorderLayout.CENTER);
        panel.add(new ViewSelectionList("Views", views), BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Each entry of names labels the field at the same index in fields, so both arrays must keep
     * the same length and order; both hold 11 entries.
     */
    static JComponent textFields() {
        String[] names = { "Integer 1..100", "Integer 1..100 or -1", "Decimal 0..50, 2 decimals",
            "Integer 100..300, step 50", "Long 0..10000000000", "Alphanumeric, 8 characters",
            "Fixed length, 5 characters", "Digits, 4 characters", "Spinner 0..10", "Spinner 0..3, step 0.5",
            "Combo box" };
        JComponent[] fields = { TextFieldFactory.createIntegerTextField(1, 100),
            TextFieldFactory.createIntegerTextField(1, 100, new int[] { -1 }),
            TextFieldFactory.createDecimalTextField(2, 0, 50),
            TextFieldFactory.createDiscontinuousIntegerRangeTextField(100, 300, 50),
            TextFieldFactory.createLongTextField(0, 10000000000L), TextFieldFactory.createAlphaNumericTextField(8),
            TextFieldFactory.createFixedLengthTextField(5), TextFieldFactory.createFixedLengthNumericTextField(4),
            new PSpinner(new SpinnerIntegerModel(5, 0, 10, 1)), new PSpinner(new SpinnerDoubleModel(1.5, 0, 3, 0.5, 1)),
            new PComboBox(new Object[] { "Red", "Green", "Blue" }) };
        JPanel panel = new JPanel(new PMatrixLayout(2));
        // The loop runs over names.length, so each label is added just before its field.
        for (int i = 0; i < names.length; i++) {
            panel.add(new JLabel(names[i]));
            panel.add(fields[i]);
        }
        return panel;
    }

    /**
     * Three panels side by side: a filtered list with an item count, a check-box list and a
     * check-box tree, each reporting its state in a label.
     */
    static JComponent listsAndTrees() {
        DefaultListModel<String> names = new DefaultListModel<>();
        for (String name : new String[] { "Berlin", "Espoo", "Helsinki", "Munich", "Oulu", "Tampere" }) {
            names.addElement(name);
        }
        // The filtered model wraps the plain list model, and both the list and the count label
        // read from the filtered one.
        final FilteredListModel filtered = new FilteredListModel(names);
        PList list = new PList(filtered);
        final ItemCountLabel count = new ItemCountLabel();
        // The count is set once by hand, since the listener below only runs after a filtering; it
        // shows 6 at the start.
        count.setItemCount(filtered.getSize());
        filtered.addListFilterListener(new ListFilterListener() {
            // Nothing is needed before filtering; the size is read only once filtering has
            // finished.
            public void listWillBeFiltered(ListFilterEvent e) {
            }

            public void listFiltered(ListFilterEvent e) {
                count.setItemCount(filtered.getSize());
            }
        });
        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.add(new ListFilterTextField(list), BorderLayout.NORTH);
        listPanel.add(new JScrollPane(list), BorderLayout.CENTER);
        listPanel.add(count, BorderLayout.SOUTH);

        final CheckBoxList checkBoxes = new CheckBoxList(new Object[] { "Alarms", "Cells", "Software" });
        final PStaticLabel checked = new PStaticLabel("Checked: none");
        // The label follows the check-box selection model, which is separate from the list's row
        // selection, so only checking or unchecking changes the label.
        checkBoxes.getCheckBoxSelectionModel().addListSelectionListener(
            e -> checked.setText("Checked: " + Arrays.toString(checkBoxes.getCheckBoxSelectedValues())));
        JPanel checkPanel = new JPanel(new BorderLayout());
        checkPanel.add(new JScrollPane(checkBoxes), BorderLayout.CENTER);
        checkPanel.add(checked, BorderLayout.SOUTH);

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Network");
        // The first entry of each row names the area node, and the other two become its child
        // sites.
        for (String[] area : new String[][] { { "North", "Oulu", "Rovaniemi" }, { "South", "Espoo", "Helsinki" } }) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(area[0]);
            node.add(new DefaultMutableTreeNode(area[1]));
            node.add(new DefaultMutableTreeNode(area[2]));
            root.add(node);
        }
        final CheckBoxTree tree = new CheckBoxTree(new DefaultTreeModel(root));
        final PMultiLineLabel treeChecked = new PMultiLineLabel("Checked: none");
        // The listener is on the tree's own check-box selection model and not on its row
        // selection, so selecting rows leaves the label alone and only check marks update it.
        tree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(
            e -> treeChecked.setText("Checked: " + Arrays.toString(tree.getCheckBoxTreeSelectionModel().getSelectionPaths())));
        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(new JScrollPane(tree), BorderLayout.CENTER);
        treePanel.add(treeChecked, BorderLayout.SOUTH);

        JPanel panel = new JPanel(new GridLayout(1, 3, 8, 0));
        panel.add(listPanel);
        panel.add(checkPanel);
        panel.add(treePanel);
        JPanel view = new JPanel(new BorderLayout());
        view.add(PLabel.createTitle("Sites, check boxes and areas"), BorderLayout.NORTH);
        view.add(panel, BorderLayout.CENTER);
        return view;
    }

    /**
     * A colour box and a colour slider report into one label; the other buttons open a
     * notification, a splash screen and a print dialog.
     */
    static JComponent colours() {
        final JLabel result = new JLabel("Colour: none");
        final ColorBox box = new ColorBox(Color.ORANGE, "Pick a colour");
        // The colour box's action listener writes its current colour into the label, and the
        // slider's change listener below does the same with its own colour.
        box.addActionListener(e -> result.setText("Colour: " + box.getColor()));
        final ColorSlider slider = new ColorSlider(Color.WHITE, Color.BLUE);
        slider.addChangeListener(e -> result.setText("Slider colour: " + slider.getColor()));
        final JButton notify = new JButton("Show notification");
        // Each press creates and shows a new notification attached to the button.
        notify.addActionListener(e -> new Notification(notify, "Scan finished", "3 sites were scanned.").setVisible(true));
        JButton splash = new JButton("Show splash screen");
        splash.addActionListener(e -> new SplashScreen(new JLabel("Widget example is starting..."), 3000).setVisible(true));
        final JButton print = new JButton("Print...");
        print.addActionListener(e -> {
            // Only page index 0 exists; any other index returns NO_SUCH_PAGE, so the job has
            // exactly one page.
            Printable page = (graphics, format, index) -> {
                if (index > 0) {
                    return Printable.NO_SUCH_PAGE;
                }
                // The text is drawn 10 points right of and 20 below the origin of the imageable
                // area, so it lies inside the printable margins.
                graphics.drawString("Widget example", (int) format.getImageableX() + 10, (int) format.getImageableY() + 20);
                return Printable.PAGE_EXISTS;
            };
            // The dialog is owned by the frame that holds the print button and gets the one-page
            // printable.
            PrintDialog dialog = new PrintDialog(JOptionPane.getFrameForComponent(print), true, page);
            dialog.setLocationRelativeTo(print);
            dialog.setVisible(true);
        });
        JPanel panel = new JPanel(new PVerticalLayout());
        for (JComponent c : new JComponent[] { box, slider, result, notify, splash, print }) {
            panel.add(c);
        }
        return panel;
    }

    /**
     * A menu bar that carries a toolbar, a command bar, and a tabbed pane with one tab per library
     * layout.
     */
    static JComponent containers() {
        JToolBar tools = new JToolBar();
        for (String name : new String[] { "New", "Open", "Save", "Cut", "Copy", "Paste", "Find", "Print", "Help" }) {
            tools.add(new JButton(name));
        }
        // The nine toolbar buttons go into the menu bar together with the toolbar itself.
        PMenuBar menuBar = new PMenuBar(tools);
        menuBar.setToolBarOverflowEnabled(true);
        final JLabel result = new JLabel("Chosen: nothing");
        for (String[] menu : new String[][] { { "File", "New", "Open", "Exit" }, { "Edit", "Cut", "Copy", "Paste" } }) {
            JMenu items = new JMenu(menu[0]);
            for (int i = 1; i < menu.length; i++) {
                // JMenuItem.add returns the item, so the listener is attached in the same
                // statement. The action command defaults to the item's text, so the label shows
                // for example "Chosen: Copy".
                items.add(new JMenuItem(menu[i])).addActionListener(e -> result.setText("Chosen: " + e.getActionCommand()));
            }
            menuBar.add(items);
        }
        CommandBar commands = new CommandBar();
        for (String[] command : new String[][] { { "Apply", CommandBar.LEFT }, { "Close", CommandBar.RIGHT } }) {
            // Each command pair gives the action's name and its placement constant; the action
            // reads its own NAME, so the label shows "Chosen: Apply" or "Chosen: Close".
            commands.add(new AbstractAction(command[0]) {
                public void actionPerformed(ActionEvent e) {
                    result.setText("Chosen: " + getValue(NAME));
                }
            }, command[1]);
        }
        PTabbedPane tabs = new PTabbedPane();
        // The closable-tabs client property is set before any tab is added.
        tabs.putClientProperty(ClientProperties.CLOSABLE_TABS, Boolean.TRUE);
        JPanel rows = new JPanel(new PVerticalLayout());
        JPanel columns = new JPanel(new PHorizontalLayout());
        JPanel matrix = new JPanel(new PMatrixLayout(3));
        JPanel buttons = new JPanel(new RowAlignLayout());
        // The loop adds six numbered buttons to each of the three layout panels.
        for (int i = 1; i <= 6; i++) {
            rows.add(new JButton("Row " + i));
            columns.add(new JButton("Column " + i));
            matrix.add(new JButton("Cell " + i));
        }
        buttons.add(new JButton("OK"));
        buttons.add(new JButton("Cancel"));
        // Only the Details button is added with the AREA_LEFT constraint; OK and Cancel get none.
        buttons.add(new JButton("Details"), RowAlignLayout.AREA_LEFT);
        tabs.addTab("Vertical", rows);
        tabs.addTab("Horizontal", columns);
        tabs.addTab("Matrix", matrix);
        tabs.addTab("Button row", buttons);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(menuBar, BorderLayout.NORTH);
        panel.add(tabs, BorderLayout.CENTER);
        // The command bar sits above the result label at the bottom of the view.
        JPanel south = new JPanel(new BorderLayout());
        south.add(commands, BorderLayout.NORTH);
        south.add(result, BorderLayout.SOUTH);
        panel.add(south, BorderLayout.SOUTH);
        return panel;
    }
}

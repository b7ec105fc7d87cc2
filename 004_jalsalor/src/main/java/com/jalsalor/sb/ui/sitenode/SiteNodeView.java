package com.jalsalor.sb.ui.sitenode;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PToggleCellRenderer;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.impl.CopySelectedCellAction;
import com.jalsalor.sb.action.impl.CopySelectedIpAddressAction;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.util.CoreUtils;
import com.jalsalor.widgets.IconBorder;
import com.jalsalor.widgets.table.PTableCellRenderer;
import com.jalsalor.widgets.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import org.apache.log4j.Logger;

/**
 * List of nodes controlled by software bundle management application.
 */
public class SiteNodeView extends JPanelViewBase implements NetworkListener{

	/**
	 * <code>JTable</code> for showing site information.
	 */
    private JTable mySiteNodeTable;

    /**
     * Scroll pane for <code>mySiteNodeTable</code>.
     */
    protected JScrollPane myTableScrollPane = new JScrollPane();
    
    /**
     * Resource bundle of the application.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBaseBundle();
    
    /**
     * Sorted site node table model.
     */
    private PTableModelSorter mySortedTableModel;
    
    /**
     * Image observer for animated icons. There is just one instance of
     * this and every animating icon must use it as an image observer. That is how
     * icons are repainted in correct positions.
     * 
     */
    private CellImageObserver myCellImageObserver;
    
    /**
     * Singleton for accessing shared data and "processing" commands.
     */
    private NetworkModel myNetworkModel;
	
	/**
	 * <code>JPopupMenu</code> of site table.
	 */
    private JPopupMenu myPopupMenu;
    
    /**
     * Color that is used for disabled state when disabling sites
     */
    public static Color DISABLED_FOREGROUND_COLOR = new Color(135,135,135);
    
    /**
     * Color that is used as default color for table
     */
    public static Color ENABLED_FOREGROUND_COLOR = new Color(51,51,51);
    

	/**
	 * Creates the view.
	 * @param 	aController	Controller for the view. Should be <code>SiteNodeController</code>
	 * 						or a <code>SiteNodeController</code> sub class.
	 */
    public SiteNodeView(Controller aController) {
        super(aController);
        // The view registers itself as a network listener before any UI exists, so a listener
        // callback arriving before buildUI finishes would find mySiteNodeTable still null.
        myNetworkModel = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        myNetworkModel.addNetworkListener(this);
        buildUI();
    }

    /**
     * Builds UI of the view. This can be overwritten in sub classes.
     */
    public void buildUI() {
        // The table shows the sorter, not the site node model directly, so every row index coming
        // from the table is a view index and must be mapped back with getOriginalIndex before it
        // is used against the model.
        mySortedTableModel = new PTableModelSorter(getModel().getSiteNodeTableModel());
        // Column 6 holds SiteNode values, so it gets its own comparator that sorts by process icon
        // state first and by state text second.
        mySortedTableModel.addSortColumn(SiteNodeTableModel.COLUMN_STATE, new StateColumnComparator());
        myPopupMenu = new SitePopupMenu();
        mySiteNodeTable = new JTable(mySortedTableModel); 
        // Enbale InfoTips
        new InfoTipProvider(mySiteNodeTable, getModel());
        // Automatic column creation is switched off after the model is set, so the columns created
        // from the model are kept and the widths set in createTableColumns are not lost when the
        // model fires a structure change.
        mySiteNodeTable.setAutoCreateColumnsFromModel(false);
        mySiteNodeTable.getTableHeader().setReorderingAllowed(false);
        mySiteNodeTable.setName("SiteNodeTable");
        mySiteNodeTable.getTableHeader().setReorderingAllowed(false);
        mySiteNodeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        mySiteNodeTable.setFocusTraversalKeysEnabled(true);
        mySiteNodeTable.getSelectionModel().addListSelectionListener(new SiteNodeSelectionListener());
        mySiteNodeTable.addMouseListener(new MouseHandler());
        // The observer must exist before the renderers are installed, because MyStateCellRenderer
        // registers running icons with it during painting.
        myCellImageObserver = new CellImageObserver();
        // Renderers are chosen by column class: SiteNode columns get the state renderer, String
        // columns the default renderer and Boolean columns the toggle renderer.
        mySiteNodeTable.setDefaultRenderer(SiteNode.class, new MyStateCellRenderer());
	    mySiteNodeTable.setDefaultRenderer(String.class, new MyCellRenderer());
	    mySiteNodeTable.setDefaultRenderer(Boolean.class, new MySelectCellRenderer(1));
	    // This listener is added both to row selection and to column selection, so the remembered
	    // cell is updated when the user moves along a row as well as across rows.
	    ListSelectionListerner listener = new ListSelectionListerner();
	    mySiteNodeTable.getSelectionModel().addListSelectionListener(listener);
	    mySiteNodeTable.getColumnModel().addColumnModelListener(listener);
        myTableScrollPane.setViewportView(mySiteNodeTable);
        // Column widths can only be set after the table has built its columns from the model,
        // which happens when the table is created.
        createTableColumns();
        layoutUI();
        // Localization runs over the finished component hierarchy, so it has to come after the
        // table and scroll pane are added in layoutUI.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        addTableActionListeners();
    }
    
    
    /**
     * Gets the controller of this view.
     * @return	The controller.
     */
    @Override
	public SiteNodeController getController() {
        return (SiteNodeController)super.getController();
    }

    /**
     * Registers the copy ip address action and the test automation key binding.
     */
    private void addTableActionListeners() {
        // Overriding the table's standard copy action means Ctrl+C copies the IP address of the
        // selection instead of the default tab separated cell text.
        mySiteNodeTable.getActionMap().put(TransferHandler.getCopyAction().getValue(Action.NAME),
                new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        ((SBAction)ActionRegistry.getInstance().get(CopySelectedIpAddressAction.class)).getExecutable().execute();
                    }
                }
        );
         
        // Ctrl+T is bound only while the table has focus and copies the highlighted site as comma
        // separated text for test automation.
        KeyStroke testGenerationKey = KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK);
        mySiteNodeTable.getInputMap(JComponent.WHEN_FOCUSED ).put(testGenerationKey,"forTestAutomation");
        mySiteNodeTable.getActionMap().put("forTestAutomation",
                new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        generateSiteContentForTestAutomationToClipBoard(); // generate site information to save to test automation
                    }
                }
        );
    }
    
    /**
     * Sets the column widths.
     */
    private void createTableColumns() {
        // Each preferred width is the pixel width of the localized header text times a factor,
        // rounded up; for example a 50 pixel header with factor 1.2 gives 60. The progress column
        // uses factor 7 so there is room for the state text and its icons, and the site ID column
        // uses 0.8 because its header is wider than its values.
        mySiteNodeTable.getColumnModel().getColumn(SiteNodeTableModel.COLUMN_SELECT).setPreferredWidth(
                (int)Math.ceil(1.2*CoreUtils.getStringWidth(getFont(), myResourceBundle.getString("NodeTable.SelectColumnName_Text"))));
        mySiteNodeTable.getColumnModel().getColumn(SiteNodeTableModel.COLUMN_BTS_TYPE).setPreferredWidth(
                (int)Math.ceil(1.2*CoreUtils.getStringWidth(getFont(), myResourceBundle.getString("NodeTable.BTSTypeColumnName_Text"))));
        mySiteNodeTable.getColumnModel().getColumn(SiteNodeTableModel.COLUMN_IP_ADDRESS).setPreferredWidth(
                (int)Math.ceil(1.2*CoreUtils.getStringWidth(getFont(), myResourceBundle.getString("NodeTable.IPColumnName_Text"))));
        mySiteNodeTable.getColumnModel().getColumn(SiteNodeTableModel.COLUMN_SITE_NAME).setPreferredWidth(
                (int)Math.ceil(1.2*CoreUtils.getStringWidth(getFont(), myResourceBundle.getString("NodeTable.SiteNameColumnName_Text"))));
        mySiteNodeTable.getColumnModel().getColumn(SiteNodeTableModel.COLUMN_BTS_ID).setPreferredWidth(
                (int)Math.ceil(0.8*CoreUtils.getStringWidth(getFont(), myResourceBundle.getString("NodeTable.BTSIdColumnName_Text"))));
        mySiteNodeTable.getColumnModel().getColumn(SiteNodeTableModel.COLUMN_SW_VERSION).setPreferredWidth(
                (int)Math.ceil(1.2*CoreUtils.getStringWidth(getFont(), myResourceBundle.getString("NodeTable.SwVersionColumnName_Text"))));
        mySiteNodeTable.getColumnModel().getColumn(SiteNodeTableModel.COLUMN_STATE).setPreferredWidth(
                (int)Math.ceil(7*CoreUtils.getStringWidth(getFont(), myResourceBundle.getString("NodeTable.ProgressColumnName_Text"))));
        mySiteNodeTable.getColumnModel().getColumn(SiteNodeTableModel.COLUMN_OPERATIONAL_STATE).setPreferredWidth(
                (int)Math.ceil(1.5*CoreUtils.getStringWidth(getFont(), myResourceBundle.getString("NodeTable.SiteOperationlStateColumnName_Text"))));
    }
    
    /**
     * Layout the user interface.
     *
     */
    private void layoutUI() {
        this.setLayout(new BorderLayout());
        add(myTableScrollPane, BorderLayout.CENTER);
    }
    
    /**
     * Gets the model of this view.
     * @return	the model.
     */
    private SiteNodeModel getModel() {
        return (SiteNodeModel)getController().getModel();
    }
    
    /**
     * Generates selected site content to automation clipboard
     */
    private void generateSiteContentForTestAutomationToClipBoard() {
	
	    // Only the first highlighted site is exported; with no highlighted site nothing is copied
	    // and the clipboard is left unchanged.
	    NetworkModel networkModel = (NetworkModel)PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        if (!networkModel.getHighlightedSites().isEmpty()){
            SiteNode site = networkModel.getHighlightedSites().get(0);
            StringBuffer automationSiteContent = new StringBuffer();
            automationSiteContent.append(generateHeader());
            // The platform line separator is used between the header and the data line, so the
            // copied text matches the line endings of the system it is pasted on.
            automationSiteContent.append(System.getProperty("line.separator"));
            automationSiteContent.append(generateSelectedSiteInformation(site));
            setClipboardContents(automationSiteContent.toString());
        }
	}


    /**
     * Generates header to test automation document
     * @return header
     */
    private String generateHeader() {
        // The header field order must match the value order in generateSelectedSiteInformation,
        // because the two lines are read together as one comma separated table.
        StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append(myResourceBundle.getString("NodeTable.BTSTypeColumnName_Text"));
        headerBuilder.append(",");
        headerBuilder.append(myResourceBundle.getString("NodeTable.IPColumnName_Text"));
        headerBuilder.append(",");
        headerBuilder.append(myResourceBundle.getString("NodeTable.SiteNameColumnName_Text"));
        headerBuilder.append(",");
        headerBuilder.append(myResourceBundle.getString("NodeTable.BTSIdColumnName_Text"));
        headerBuilder.append(",");
        headerBuilder.append(myResourceBundle.getString("NodeTable.SwVersionColumnName_Text"));
        headerBuilder.append(",");
        headerBuilder.append(myResourceBundle.getString("NodeTable.ProgressColumnName_Text"));
        headerBuilder.append(",");
        headerBuilder.append(myResourceBundle.getString("NodeTable.SiteOperationlStateColumnName_Text"));
        return headerBuilder.toString();
    }

    /**
     * Generates selected site information to test automation document
     * @param site
     * @return selected site information
     * 
     */
     public String generateSelectedSiteInformation(SiteNode site) {
        // Null fields are written as empty values so the line always has seven comma separated
        // fields. The values are not quoted, so a value that contains a comma shifts the fields
        // after it.
        StringBuilder siteInformation = new StringBuilder();
        siteInformation.append((site.getBTSType() == null) ? "" : site.getBTSType());
        siteInformation.append(",");
        siteInformation.append((site.getIPAddress() == null) ? "" : site.getIPAddress());
        siteInformation.append(",");
        siteInformation.append((site.getName() == null) ? "" : site.getName());
        siteInformation.append(",");
        siteInformation.append((site.getBTSId() == null) ? "" : site.getBTSId());
        siteInformation.append(",");
        siteInformation.append((site.getSWVersion() == null) ? "" : site.getSWVersion());
        siteInformation.append(",");
        siteInformation.append((site.getState() == null) ? "" : site.getState());
        siteInformation.append(",");
        siteInformation.append((site.getOperationalState() == null) ? "" : site.getOperationalState());
        return siteInformation.toString();
     }
    
    
    /*
     * Sets the contents of the clipboard with given content.
     * 
     * @param aContent String to set in the clipboard
     */
    private void setClipboardContents(String aContent) {
     StringSelection stringSelection = new StringSelection(aContent);
     Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
     // A null owner means no callback is received when another application replaces the clipboard
     // contents.
     clipboard.setContents(stringSelection, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void operationStateChanged(SiteNode node) {
        // Both network callbacks repaint the whole table, because the changed node's row position
        // depends on the current sort.
        mySiteNodeTable.repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void siteSelectionChanged(SiteNode node) {
        mySiteNodeTable.repaint();
    }
    
    /**
     * Handles site table list selection listeners.
     *
     */
    protected class ListSelectionListerner implements ListSelectionListener,
            TableColumnModelListener {

        /**
         * {@inheritDoc}
         */
        @Override
		public void valueChanged(ListSelectionEvent e) {
            setSelectedCell();
        }

        /**
         * {@inheritDoc}
         */
        @Override
		public void columnSelectionChanged(ListSelectionEvent e) {
            setSelectedCell();
        }
        
        /**
         * {@inheritDoc}
         * 
         */
        @Override
		public void columnAdded(TableColumnModelEvent e) {
            // Not used
        }
        
        /**
         * {@inheritDoc}
         * 
         */
        @Override
		public void columnMarginChanged(ChangeEvent e) {
            // Not used
        }
        
        /**
         * {@inheritDoc}
         * 
         */
        @Override
		public void columnMoved(TableColumnModelEvent e) {
            // Not used
        }
        
        /**
         * {@inheritDoc}
         * 
         */
        @Override
		public void columnRemoved(TableColumnModelEvent e) {
            // Not used
        }
        
        /**
         * Sets the selected cell.
         *
         */
        private void setSelectedCell() {
            // The row lead is a view index while the column lead is a column model index. Both are
            // -1 when nothing is selected, and the row can be stale after rows are removed, which
            // is why it is checked against the row count.
            int row = mySiteNodeTable.getSelectionModel().getLeadSelectionIndex();
            int col = mySiteNodeTable.getColumnModel().getSelectionModel().getLeadSelectionIndex();
            if (row > -1 && col > -1 && mySiteNodeTable.getRowCount() - 1 >= row ) {
            	// Only the row is mapped back to the model, because column reordering is disabled
            	// and the view column index therefore equals the model column index.
            	int originalRow = mySortedTableModel.getOriginalIndex(row); 
                // The runtime properties hold strings, so both indexes are stored as decimal text
                // for CopySelectedCellAction to read back.
                PoseidonRuntime.getRuntime().setRuntimeProperty(CopySelectedCellAction.SELECTED_CELL_ROW,
                        "" + originalRow);
                PoseidonRuntime.getRuntime().setRuntimeProperty(CopySelectedCellAction.SELECTED_CELL_COLUMN,
                        "" + col);
            }
        }
    }
    
    
    /**
     * Compares {@link SiteNode}s state, <br>
     * Uses first {@link SiteNode.ProcessIconState}, and if they are equal,
     * then compares {@link SiteNode#getState()}!
     *
     */
    private class StateColumnComparator implements Comparator<SiteNode> {

        /**
         * {@inheritDoc}
         * 
         */
        @Override
		public int compare(SiteNode site1, SiteNode site2) {
            	
          	// get states
            SiteNode.ProcessIconState s1ProcessIconState = site1.getProcessIconState();
            // A missing process icon state counts as NONE, so nodes without a running or finished
            // process sort together.
            s1ProcessIconState = (s1ProcessIconState == null) ? SiteNode.ProcessIconState.NONE : s1ProcessIconState;
            SiteNode.ProcessIconState s2ProcessIconState = site2.getProcessIconState();
            s2ProcessIconState = (s2ProcessIconState == null) ? SiteNode.ProcessIconState.NONE : s2ProcessIconState;

            // check for both state NONE
            // at least there is the equals, because otherwise the .compareTo would be corrupt
            if (SiteNode.ProcessIconState.NONE.equals(s1ProcessIconState)
                    && SiteNode.ProcessIconState.NONE.equals(s2ProcessIconState)) {
                // Only when both nodes are NONE is the state text compared. A missing state text
                // sorts before any state text.
                String state1 = site1.getState();
                String state2 = site2.getState();
                if (state1 == null || state2 == null) {
                    return (state1 == null) ? ((state2 == null) ? 0 : -1) : 1;
                }
                return state1.compareTo(state2);
            }

            // they are different, so return the right state difference by comparing the states
            return s1ProcessIconState.compareTo(s2ProcessIconState);
        }
    }
    
    /**
     * Handle mouse events in site table.
     *
     */
    private class MouseHandler extends MouseAdapter {
        
        /**
         * {@inheritDoc}
         */
        @Override
		public void mousePressed(MouseEvent e) {
            // A right click first moves the selection to the clicked cell, so the popup menu acts
            // on the row under the pointer; Ctrl and Shift extend the selection as they would for
            // a left click.
            if (SwingUtilities.isRightMouseButton(e)) {
                int row = mySiteNodeTable.rowAtPoint(e.getPoint());
                int col = mySiteNodeTable.columnAtPoint(e.getPoint());
                mySiteNodeTable.changeSelection(row, col, e.isControlDown(), e.isShiftDown());
            }
            // Popup checks run on both press and release because the popup trigger is raised on
            // press on some platforms and on release on others.
            checkPopup(e);
        }
        
        /**
         * {@inheritDoc}
         * 
         */
        @Override
		public void mouseReleased(MouseEvent e) {
            checkPopup(e);
        }
        
        /**
         * Checks if popu menu is needed and shows it.
         * @param e <code>MouseEvent</code> causing the popup menu to be shown. 
         *
         */
        private void checkPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                myPopupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
    
    /**
     * A helper class to hold the needed information together for a table cell
     * whose icon needs to be repainted.
     * 
     */
    private class TableCellIconToRepaint {
        
        /**
         * The icon.
         */
        private ImageIcon myImageIcon;
        
        /**
         * The table.
         */
        private JTable myTable;
        
        /**
         * The row.
         */
        private int myRow;
        
        /**
         * The column.
         */
        private int myColumn;
          
        /**
         * Constructor.
         * @param aImageIcon    The icon.
         * @param aTable        The table.
         * @param aRow          The row.
         * @param aColumn       The column.
         */
        public TableCellIconToRepaint(ImageIcon aImageIcon, JTable aTable, int aRow, int aColumn) {
            myImageIcon = aImageIcon;
            myTable = aTable;
            myRow = aRow;
            myColumn = aColumn;
        }

        /**
         * Gets the table.
         * @return  The table.
         */
        public JTable getTable() {
            return myTable;
        }

        /**
         * Gets the row.
         * @return  The row.
         */
        public int getRow() {
            return myRow;
        }

        /**
         * Gets the column.
         * @return  The column.
         */
        public int getColumn() {
            return myColumn;
        }

        /**
         * Gets the icon.
         * @return  The icon.
         */
        public ImageIcon getImageIcon() {
            return myImageIcon;
        }

        /**
         * Checks if object is equal.
         * @param   Object to compare.
         * @return  Is equal in table, row and column.
         */
        @Override
		public boolean equals(Object aObj) {
            if (aObj instanceof TableCellIconToRepaint) {
                TableCellIconToRepaint other = (TableCellIconToRepaint)aObj;
                // Equality is by table, row and column only, so a newer icon for the same cell is
                // treated as a duplicate. hashCode is not overridden, so this type must not be
                // used as a hash key.
                return (other.getTable().equals(getTable())
                        && other.getRow() == getRow()
                        && other.getColumn() == getColumn()); 
            }
            return super.equals(aObj);
        }
    }
        
    /**
     * A image observer to know when an animated image really needs to be repainted.
     * Note, that this repaints all animating images in table when image is
     * updated.
     * 
     */
    private class CellImageObserver implements ImageObserver {
        
        /**
         * A list of currently known animated icons in the table (in every
         * cell in every table) to repaint to let user see they are still
         * working.
         */
        private ArrayList<TableCellIconToRepaint> myTableCellIconsToRepaints;
        
        /**
         * Constructor.
         */
        CellImageObserver() {
            // Entries are only ever added and never removed, so cells that once showed a running
            // icon keep being repainted on every frame.
            myTableCellIconsToRepaints = new ArrayList<TableCellIconToRepaint>();
        }
        
        /**
         * A helper method to check if a certain list of given icons to repaint
         * already contains the given icon to repaint. This could be done also
         * with a set. If an identical icon is already scheduled to be repainted
         * no need to add it again. 
         * @param   aIcon   A icon to be checked for.
         * @return  True if already contains icon.
         */
        private final boolean contains(TableCellIconToRepaint aIcon) {
            for (TableCellIconToRepaint myTableCellIconsToRepaint : myTableCellIconsToRepaints) {
                if (myTableCellIconsToRepaint.equals(aIcon)) {
                    return true;
                }
            }
            return false;
        }
                
        /**
         * Adds a new icon to a list of icons to repaint. Repaints every running
         * image in the table to let user see they are still working. 
         * @param aIcon A icon.
         */
        public final void addTableCellIconToRepaint(TableCellIconToRepaint aIcon) {
            // The linear duplicate check runs on every paint of a running cell, so its cost grows
            // with the number of cells ever registered.
            if (!contains(aIcon)) {
                myTableCellIconsToRepaints.add(aIcon);
            }
        }
    
        /**
         * {@inheritDoc}
         * 
         */
        @Override
		public final boolean imageUpdate(Image aImage, int aInfoFlags,
                int aX, int aY, int aWidth, int aHeight) {
            // The panel's own imageUpdate decides whether the image should keep notifying; its
            // result is returned unchanged.
            boolean result = SiteNodeView.super.imageUpdate(aImage, aInfoFlags, aX, aY, aWidth, aHeight);
            // Cells are repainted only when a new animation frame or the complete image has
            // arrived, not on partial loads. Every registered cell is repainted, not only cells
            // showing this image.
            if ((aInfoFlags & (ImageObserver.FRAMEBITS|ImageObserver.ALLBITS)) != 0) {
                for (TableCellIconToRepaint icon : myTableCellIconsToRepaints) {
                    // The stored row is the view row at the time it was painted, so after sorting
                    // the repainted rectangle may belong to another site.
                    Rectangle cell = icon.getTable().getCellRect(icon.getRow(),
                            icon.getColumn(), false);
                    icon.getTable().repaint(cell);
                }
            }
            return result;
        }
    }
    
    
    /**
     * Draw state column.
     */
    private class MyStateCellRenderer extends MyCellRenderer {
        private IconBorder myIconBorder;
        private Icon myInfo;
        private Icon myStop;
        
        public MyStateCellRenderer() {
            super();
            myInfo = myResourceBundle.getImageIcon("RAML.Edit.Info_16_Icon");
            myStop = myResourceBundle.getImageIcon("Warning_Icon");
            myIconBorder = new IconBorder(myInfo);
            myIconBorder.setIconHorizontalAlignment(SwingConstants.RIGHT);
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
		public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The base renderer first applies the boxed row border and the enabled or disabled
            // colour, and the state text and icon are then laid on top of that.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // only rendering the state here, ignore rest
            if (value != null) {
                // This renderer serves every SiteNode column but draws content only in column 6;
                // any other column shows an empty cell.
                switch (column) {
                case SiteNodeTableModel.COLUMN_STATE:
                    SiteNode site = (SiteNode)value;
                    
                    // set the state
                    setText(site.getState());
                    
                    // set the icon according to it
                    SiteNode.ProcessIconState processIconState = site.getProcessIconState();
                    processIconState = (processIconState == null)
                            ? SiteNode.ProcessIconState.NONE : processIconState;
                    if (SiteNode.ProcessIconState.OK.equals(processIconState)) {
                        setIcon(myResourceBundle.getImageIcon("ProgressTask.done"));
                    } else if (SiteNode.ProcessIconState.FAILED.equals(processIconState)) {
                        setIcon(myResourceBundle.getImageIcon("ProgressTask.failed"));
                    } else if (SiteNode.ProcessIconState.RUNNING.equals(processIconState)) {
                        // images for showing "working" state
                        ImageIcon icon = myResourceBundle.getImageIcon("ProgressTask.ongoing");
                        myCellImageObserver.addTableCellIconToRepaint(
                                new TableCellIconToRepaint(
                                        icon, table, row, column));
                        // The shared icon gets this observer only once, so every running cell is
                        // driven by the same single observer.
                        if (icon.getImageObserver() == null) {
                            icon.setImageObserver(myCellImageObserver);
                        }
                        setIcon(icon);
                    } else {
                        setIcon(null);
                    }
                    if (site.getInfo() != null) {
                        Border border = getBorder();
                        if (site.isAborted()) {
                            myIconBorder.setIcon(myStop);
                        } else {
                            myIconBorder.setIcon(myInfo);
                        }
                        // The icon border is wrapped around the existing border rather than
                        // replacing it, so a red boxed row edge stays visible. The stop icon is
                        // shown when the site was aborted and the info icon otherwise.
                        setBorder(BorderFactory.createCompoundBorder(border, myIconBorder));
                    }
                    break;
                default:
                    setText("");
                    setIcon(null);
                    break;
                }
            } else {
                setText("");
                setIcon(null);
            }
            return this;
        }
    }
    
    /**
     * Renderer for selection column.
     */
    private class MySelectCellRenderer extends PToggleCellRenderer {
        public MySelectCellRenderer(int i) {
			super(i);
		}

		/**
         * {@inheritDoc}
         */
        @Override
		public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            
           myRenderingDelegate = (JToggleButton)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
           // The boxed row index and active state are kept in model rows, so the view row is
           // mapped back before it is compared.
           int originalRow = mySortedTableModel.getOriginalIndex(row);
           
           // if the row is "boxed" a red border is drawn around it;
           // the select column also gets the left edge
           if (getModel().getBoxedRowIndex() == originalRow) {
               MatteBorder border;
               switch (column) {
               // Column 0 is the leftmost column, so only it draws the left edge of the red box;
               // column 7 in MyCellRenderer draws the right edge.
               case SiteNodeTableModel.COLUMN_SELECT:
                   border = BorderFactory.createMatteBorder(1, 1, 1, 0, Color.RED);
                   break;
               default:
                   border = BorderFactory.createMatteBorder(1, 0, 1, 0, Color.RED);
                   break;
               }
               myRenderingDelegate.setBorder(BorderFactory.createCompoundBorder(border, SiteNodeView.this.getBorder()));
           }

           if (!getModel().isActiveSite(originalRow)) {
                       myRenderingDelegate.setForeground(DISABLED_FOREGROUND_COLOR);
                   } else {
                       myRenderingDelegate.setForeground(ENABLED_FOREGROUND_COLOR);
           }
           
           return myRenderingDelegate;
         }
    }
    
    /**
     * Default renderer for site table.
     */
    private class MyCellRenderer extends PTableCellRenderer {
        
        /**
         * {@inheritDoc}
         */
        @Override
		public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The renderer is reused for every cell, so the border and foreground are set again on
            // each call; otherwise the values from the previous cell would carry over.
            int originalRow = mySortedTableModel.getOriginalIndex(row);
            // if the row is "boxed" a red border is drawn around it;
            // the last column also gets the right edge
            if (getModel().getBoxedRowIndex() == originalRow) {
                MatteBorder border;
                switch (column) {
                case SiteNodeTableModel.COLUMN_OPERATIONAL_STATE:
                    border = BorderFactory.createMatteBorder(1, 0, 1, 1, Color.RED);
                    break;
                default:
                    border = BorderFactory.createMatteBorder(1, 0, 1, 0, Color.RED);
                    break;
                }
                setBorder(BorderFactory.createCompoundBorder(border, getBorder()));
            }
            if (!getModel().isActiveSite(originalRow)) {
                    setForeground(DISABLED_FOREGROUND_COLOR);
                } else {
                    setForeground(ENABLED_FOREGROUND_COLOR);
            } 
            return this;
        }
    }
    
	/**
	 * An list selection listener for <code>mySiteNodeTable</code>.
	 *
	 */
	private class SiteNodeSelectionListener implements ListSelectionListener {
	   /**
	     * {@inheritDoc}
	     */
		@Override
		public void valueChanged(ListSelectionEvent aE) {
			try {
				// Intermediate events during a drag are ignored, so the network model is updated
				// once, when the selection settles.
				if (!aE.getValueIsAdjusting()) {

					// With an empty selection the lead index can be -1, and the mapping or lookup
					// that follows can throw; the catch below then only logs the failure.
					myNetworkModel.setSelectedSiteNode(getModel().getSiteSetting(
							mySortedTableModel.getOriginalIndex(mySiteNodeTable.getSelectionModel()
									.getLeadSelectionIndex())));
					
					// Selected view rows are converted to model rows before they are passed on, so
					// the model sees the same sites whatever the sort order.
					int[] sites = mySiteNodeTable.getSelectedRows();
					
					List<Integer> siteList = new ArrayList<>();
					
					for (Integer site : sites) {
						siteList.add(mySortedTableModel.getOriginalIndex(site));
					}
					
					getModel().setSelectedSiteNode(siteList);
				}
			} catch (Exception anEx) {
				// Any failure while passing the selection on is logged at debug level and dropped,
				// so the table selection and the models can differ afterwards.
				Logger.getLogger(getClass()).debug("Problems while highlighting, propably not a big error");
			}

		}
	}

}

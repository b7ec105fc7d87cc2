package com.jalsalor.laf;

import com.jalsalor.widgets.table.PSortableTableModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table header UI for the Net look and feel.
 * 
 */
public class NetTableHeaderUI extends BasicTableHeaderUI implements PropertyChangeListener {

    /**
     * Client property and action keys used by this UI.
     */
    private final static String[] propertyKeys = { decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("") };

    /**
     * The original header renderer, restored on uninstall.
     */
    protected TableCellRenderer myOriginalHeaderRenderer;
    
    /**
     * The default table header renderer.
     */
    protected TableCellRenderer myDefaultRenderer;

    /**
     * The current info row to display.
     */
    protected Object[] myCurrentInfoRow = null;
    
    /**
     * The info row renderer.
     */
    protected TableCellRenderer myInfoRowRenderer;
    
    protected int myInfoRowHeight = 0;

    protected boolean myInfoRowVisible = false;

    private InputMap sortInputMap;
    private Map mnemonicColumnMap = new HashMap();

    private static final Rectangle cellBounds = new Rectangle();

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c) {
        return new NetTableHeaderUI();
    }

    public NetTableHeaderUI() {
        myDefaultRenderer = new NetTableHeaderRenderer.UIResource();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        c.putClientProperty(propertyKeys[1], Boolean.TRUE);
        header.putClientProperty(propertyKeys[0], new Point(-1, -1));
        // Remember the original renderer so it can be restored later
        myOriginalHeaderRenderer = header.getDefaultRenderer();
        myInfoRowRenderer = createInfoRowRenderer();

        JTable table = header.getTable();

        ActionMap sortMap = createActionMap();
        SwingUtilities.replaceUIActionMap(header, sortMap);

        // Swap out the default renderer
        if (myOriginalHeaderRenderer instanceof UIResource) {
            header.setDefaultRenderer(myDefaultRenderer);
        }

        if (table == null) {
            return;
        }

        myCurrentInfoRow = (Object[])table.getClientProperty(propertyKeys[3]);
        myInfoRowVisible = Boolean.TRUE.equals(table.getClientProperty(propertyKeys[2]));
        if (!(table.getModel() instanceof PSortableTableModel)) {
                return;
        }

        PSortableTableModel model = (PSortableTableModel) table.getModel();
        registerSortKeys(model);
    }

    public void uninstallUI(JComponent c) {
        if (((JTableHeader)header).getDefaultRenderer() instanceof UIResource) {
            ((JTableHeader)header).setDefaultRenderer(myOriginalHeaderRenderer);
        }
        myCurrentInfoRow = null;
        clearSortKeys();
        SwingUtilities.replaceUIActionMap(c, null);

        SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
        super.uninstallUI(c);
    }

    public void paint(Graphics g, JComponent c) {
        
        NetLookAndFeel.toggleTextAntialiasing(g);
        
        if (header.getColumnModel().getColumnCount() <= 0) {
            return;
        }
        boolean ltr = header.getComponentOrientation().isLeftToRight();

        Rectangle clip = g.getClipBounds();
        Point left = clip.getLocation();
        Point right = new Point(clip.x + clip.width - 1, clip.y);
        TableColumnModel cm = header.getColumnModel();

        int cMin = header.columnAtPoint(ltr ? left : right);
        int cMax = header.columnAtPoint(ltr ? right : left);

        // This should never happen.
        if (cMin == -1) {
            cMin = 0;
        }
        // If the table does not have enough columns to fill the view we'll get -1.
        // Replace this with the index of the last column.
        if (cMax == -1) {
            cMax = cm.getColumnCount() - 1;
        }

        TableColumn draggedColumn = header.getDraggedColumn();
        int columnWidth;
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect = header.getHeaderRect(cMin);
        TableColumn aColumn;
        boolean drawSpecialBorder = false;
        if (header.getParent() instanceof JViewport) {
            drawSpecialBorder = true;
        }

        if (ltr) {
            for (int columnIndex = cMin; columnIndex <= cMax; columnIndex++) {
                aColumn = cm.getColumn(columnIndex);
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;

                cellBounds.setBounds(cellRect);
                cellBounds.width += 2;

                // Adjust the last visible column to the available width
                if (columnIndex == cMax) {
                    if (drawSpecialBorder
                            && cellBounds.x + cellBounds.width < header.getVisibleRect().width) {
                        cellBounds.width += 1;
                    } else if (!drawSpecialBorder) {
                        cellBounds.width -= 1;
                    }
                }

                // Without a viewport, overlap the cell borders of neighbouring columns
                if (!drawSpecialBorder) {
                    if (columnIndex == 0) {
                        cellBounds.width -= 1;
                    } else {
                        cellBounds.x -= 1;
                    }

                    if (columnIndex == cm.getColumnCount() - 1) {
                        cellBounds.width += 1;
                    }
                }

                if (aColumn != draggedColumn) {
                    paintColumnCell(g, cellBounds, columnIndex);
                }

                cellRect.x += columnWidth;
            }
        } else {
            // Paint the first column (which is rightmost)
            aColumn = cm.getColumn(cMin);
            if (aColumn != draggedColumn) {
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                cellRect.x += columnMargin;
                cellBounds.setBounds(cellRect);
                cellBounds.width += 2;
                paintColumnCell(g, cellBounds, cMin);
            }
            for (int columnIndex = cMin + 1; columnIndex <= cMax; columnIndex++) {
                aColumn = cm.getColumn(columnIndex);
                columnWidth = aColumn.getWidth();
                cellRect.width = columnWidth - columnMargin;
                cellRect.x -= columnWidth;
                if (aColumn != draggedColumn) {
                    cellBounds.setBounds(cellRect);
                    cellBounds.width += 2;
                    paintColumnCell(g, cellBounds, columnIndex);
                }
            }
        }

        // Paint the dragged column if we are dragging.
        if (draggedColumn != null) {
            int draggedColumnIndex = getColumnIndex(draggedColumn);
            Rectangle draggedCellRect = header.getHeaderRect(draggedColumnIndex);
            g.setColor(header.getParent().getBackground());
            g.fillRect(draggedCellRect.x, draggedCellRect.y ,
                    draggedCellRect.width - 1, draggedCellRect.height);
            // Draw a gray well in place of the moving column.
            draggedCellRect.x += header.getDraggedDistance();
            g.setColor(header.getBackground());
            g.fillRect(draggedCellRect.x, draggedCellRect.y,
                    draggedCellRect.width, draggedCellRect.height);
            paintColumnCell(g, draggedCellRect, draggedColumnIndex);
        }
        rendererPane.removeAll();
    }

    private static boolean isColumnResizable(TableColumn column, JTableHeader header) {
        if (column != null  &&  header.getResizingAllowed()) {
            return column.getResizable();
        }
        return false;
    }

    /**
     * The <strong>info row visible</strong> and <strong>info row data</strong>
     * are both coded as client properties against the table; the UI listens to
     * these. Changes to the table model are also listened for.
     * 
     * @param e
     *            the property change event
     */
    public void propertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();
        TableModel tableModel = null;
        boolean update = propertyKeys[5].equals(propertyName);
        if (update) {
                if (header != null) {
                        header.repaint();
                }
        }
        update = propertyKeys[7].equals(propertyName);
        if (!update) {
                update = propertyKeys[6].equals(propertyName);
                if (!update) {
                        update = propertyKeys[3].equals(propertyName);
                        if (!update) {
                                update = propertyKeys[2].equals(propertyName);
                                if (!update) {
                                        return;
                                } else {
                                        update = propertyKeys[3].equals(propertyName);
                                }
                        } else {
                                update = propertyKeys[3].equals(propertyName);
                        }
                } else {
                        update = propertyKeys[3].equals(propertyName);
                }
        } else {
                        update = propertyKeys[3].equals(propertyName);
                }
        if(update){
                myCurrentInfoRow = (Object[])e.getNewValue();
                return;
        }
        update = propertyKeys[2].equals(propertyName);
        if(update){
                myInfoRowVisible = Boolean.TRUE.equals(e.getNewValue());
                header.revalidate();
                return;
        }
        update = propertyKeys[7].equals(propertyName);
        if(update){
                JTable newTable = (JTable)e.getNewValue();
                JTable oldTable = (JTable)e.getOldValue();
                if (newTable != null) {
                        newTable.addPropertyChangeListener(this);
                        tableModel = newTable.getModel();
                }
                if (oldTable != null) {
                        oldTable.removePropertyChangeListener(this);
                }
                
        } else {
                update = propertyKeys[6].equals(propertyName);
                if(update){
                        tableModel = (TableModel)e.getNewValue();
                }
        }

        if (header == null) {
            return;
        }

        // Make sure we aren't interfering with renderer replacements
        // done by other listeners.
        if (!(((JTableHeader)header).getDefaultRenderer() instanceof UIResource)) {
             return;
        }

        // If a new model was installed, attempt to register any sort keys.
        if (tableModel instanceof PSortableTableModel) {
            registerSortKeys((PSortableTableModel) tableModel);
        }
        else {
            // Otherwise remove any sort bindings.
            clearSortKeys();
        }
        header.repaint();
    }

    protected MouseInputListener createMouseInputListener() {
        return new SorterMouseHandler();
    }

    protected void installListeners() {
        super.installListeners();
        header.addPropertyChangeListener(propertyKeys[7], this);
        JTable table = header.getTable();
        if (table == null) {
                return;
        }
        table.addPropertyChangeListener(this);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        header.removePropertyChangeListener(propertyKeys[7], this);
        JTable table = header.getTable();
        if (table == null) {
                return;
        }
        table.removePropertyChangeListener(this);
    }

    private void paintColumnCell(Graphics g, Rectangle cellRect, int columnIndex) {
        Component component = getHeaderComponent(columnIndex);
        rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y, 
                cellRect.width, cellRect.height - myInfoRowHeight, true);
        if (myCurrentInfoRow == null) {
            return;
        }
        if (!myInfoRowVisible) {
            return;
        }

        component = getInfoRowRenderer(columnIndex);
        rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y + 
                cellRect.height - myInfoRowHeight, cellRect.width, cellRect.height, true);
    }


    /**
     * Constructs an info row renderer, an instance of
     * {@link NetInfoRowRenderer}. Subclasses may wish to override this
     * method to install a custom info row renderer.
     * @return  the info row renderer
     */
    protected TableCellRenderer createInfoRowRenderer() {
        return new NetInfoRowRenderer();
    }

    /**
     * Returns the component that can be used to render an info row cell.
     * @param i  the column for which the info row cell renderer applies
     * @return  the info row cell renderer component
     */
    protected Component getInfoRowRenderer(int i) {
        Object object = null;
        int index = header.getTable().convertColumnIndexToModel(i);
        if(index < myCurrentInfoRow.length){
                object = myCurrentInfoRow[index];
        }
        Component component = myInfoRowRenderer.getTableCellRendererComponent(
                header.getTable(), object, false, false, -1, i);
        return component;
    }

    private int     getColumnIndex(TableColumn column)
    {
        TableColumnModel cm = header.getColumnModel();
        for (int idx = 0; idx < cm.getColumnCount(); idx++) {
                if (cm.getColumn(idx) == column) {
                        return idx;
                }
        }
        return -1;
    }

    private Component getHeaderComponent(int col) {
        TableColumn aColumn   = header.getColumnModel().getColumn(col);
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        Object value  = aColumn.getHeaderValue();
        boolean hasFocus = false;
        boolean isSelected = false;
        Component component = renderer.getTableCellRendererComponent(header.getTable(),
                                                value, isSelected, hasFocus, -1, col);
        return component;
    }

    protected ActionMap createActionMap() {
        ActionMap map = new ActionMapUIResource();
        map.put(propertyKeys[4], new SortAction());
        return map;
    }

    private void registerSortKeys(PSortableTableModel tableModel) {
        // Clear any existing bindings just so we're not competing with ourselves
        clearSortKeys();

        // Register all bindings for the supplied model
        for (int column = header.getColumnModel().getColumnCount() - 1; column >= 0; --column)
        {
            int mnemonic = tableModel.getSortMnemonicAt(column);
            if (mnemonic > 0)
            {
                registerSortKey(column, mnemonic);
            }
        }
    }

    private void registerSortKey(int column, int keyCode) {
        if (this.sortInputMap == null) {
            // Set up input map for alt key
            installSortInputMap();
        }

        // Install the keystroke mapping
        this.sortInputMap.put(KeyStroke.getKeyStroke(keyCode, InputEvent.ALT_MASK), propertyKeys[4]);

        // Map the key code to table column index
        this.mnemonicColumnMap.put(new Integer(keyCode), new Integer(column));
    }

    private void installSortInputMap() {
        this.sortInputMap = new ComponentInputMapUIResource(header);
        this.sortInputMap.setParent(SwingUtilities.getUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW));
        SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW, this.sortInputMap);
    }

    private void clearSortKeys()
    {
        if (this.sortInputMap == null) {
            return;
        }

        this.mnemonicColumnMap.clear();
        this.sortInputMap.clear();
    }

    /**
     * Returns the tracked x coordinate stored on the header.
     * @return  the x coordinate, or -1 if none is stored
     */
    int getTrackedX()
    {
        Point lastDrag = (Point) header.getClientProperty(propertyKeys[0]);
        if (lastDrag == null) {
                return -1;
        }
        return (int) lastDrag.getX();
    }

    /**
     * Stores the tracked x coordinate on the header.
     * @param x the x coordinate to save
     */
    void setTrackedX(int x)
    {
        Point lastDrag = (Point) header.getClientProperty(propertyKeys[0]);
        if (lastDrag == null) {
                return;
        }
        lastDrag.setLocation(x, 0);
    }

    /**
     * Computes the preferred size of the table header from the preferred
     * column widths and the header height, including the info row.
     * @return the preferred size of this table header component
     */
    public Dimension getPreferredSize(JComponent c) {
        long width = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn)enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        return toPreferredSize(width);
    }

    private Dimension toPreferredSize(long longWidth) {
        int width = (longWidth > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int)longWidth;
        return new Dimension(width, computeHeaderHeight());
    }

    /*
     * This method scans through the table attempting to determine an
     * appropriate height for the table header taking into account cell
     * renderer sizes--specifically the info row cell renderer.
     */
    private int computeHeaderHeight() {
        boolean customRenderer = false;
        int score = 0;

        TableColumnModel cm = header.getColumnModel();
        //reset the height before starting the calculations
        myInfoRowHeight = 0;
        for (int column = 0; column < cm.getColumnCount(); column++)
        {
            // If we have installed an info row...
            if (myCurrentInfoRow != null  &&  myInfoRowVisible) {
                // ...determine the info row height
                int h = getInfoRowRenderer(column).getPreferredSize().height;
                myInfoRowHeight = Math.max(myInfoRowHeight, h);
            }

            TableColumn aColumn = cm.getColumn(column);
            if (aColumn.getHeaderRenderer() != null || !customRenderer)
            {
                Component comp = getHeaderComponent(column);
                int   rendererHeight = 0;
                boolean defaultRenderer = !(comp instanceof JComponent);
                if (!defaultRenderer)
                {
                    Insets insets = ((JComponent)comp).getInsets();
                    if (insets != null) {
                            rendererHeight = insets.top + insets.bottom;
                    }
                }
                int headerHeight = comp.getPreferredSize().height;
                score = Math.max(score, headerHeight);
                if (headerHeight > rendererHeight)
                {
                    // If the custom header renderer is not taller than the
                    // sum of the header margins just ignore it.
                    customRenderer = true;
                }
            }
        }
        return score + myInfoRowHeight;
    }

    /**
     * Mouse handler that sorts the table when a header cell is clicked.
     */
    class SorterMouseHandler extends MouseInputAdapter {

        public void mouseClicked(MouseEvent event) {

            // Return if enabled state has been disabled
            if(!header.isEnabled()) {
                return;
            }

            // Ignore clicks with the middle button.
            boolean cancelEvent = (event.getModifiers() & InputEvent.BUTTON2_MASK) != 0; 
            if (cancelEvent) {
                    return;
            }

            int save = event.getClickCount();
            if (save > 2) {
                // If there are more than two clicks, clear interaction.
                return;
            }

            // If we are editing, then stop editing; if that is vetoed, cancel the edit.
            if (save > 1  &&  header.getTable().isEditing() ) {

                if (header.getTable().getCellEditor() == null) {
                    save = 1;
                } else if (!header.getTable().getCellEditor().stopCellEditing()) {
                    header.getTable().getCellEditor().cancelCellEditing();
                }
            }

            // If we are tracking a resize, cancel.
            if (header.getResizingColumn() != null) {
                return;
            }

            // Only do our magic if this is the primary button.
            boolean usePrimaryButton = SwingUtilities.isLeftMouseButton(event);
            if (!usePrimaryButton) {
                return;
            }

            // i == -1 means "in empty space to right of last column"; in this case, do nothing.
            int oldColumnIndex = header.columnAtPoint(event.getPoint());
            if (oldColumnIndex == -1) {
                return;
            }

            if (save > 1) {
                if (!isColumnResizable(header.getResizingColumn(), header)) {
                    return;
                }
                header.getTable().putClientProperty(propertyKeys[5],
                        header.getTable().getClientProperty(propertyKeys[5]) == Boolean.TRUE?
                        Boolean.FALSE : Boolean.TRUE);
                return;
            }

            // If we have no sortable model, then there is nothing to sort!
            TableModel tableModel = header.getTable().getModel();
            if (!(tableModel instanceof PSortableTableModel)) {
                return;
            }

            // Compute current sort index and translate to model index.
            int modelColumnIndex = header.getTable().convertColumnIndexToModel(oldColumnIndex);
            PSortableTableModel sortableModel = (PSortableTableModel) tableModel;

            // Call into the model
            try {
                applySelectionAfterSort(header, sortableModel, modelColumnIndex);
            } finally {
                // Repaint to show the new sort state.
                header.repaint();
            }
        }
    }

    /**
     * An action for sorting a table by column.
     */
    private class SortAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            Object o = e.getSource();
            if (!(o instanceof JTableHeader)) {
                return;
            }

            String command = e.getActionCommand();
            if (command == null || command.length() == 0) {
                command = e.getSource().toString();
            }
            StringTokenizer st = new StringTokenizer(command, ",");

            String modExs = st.nextToken();
            int modEx = 0;
            try {
                // A sort mnemonic's command is its key character; mnemonics are upper case key codes.
                modEx = modExs.length() == 1 ? Character.toUpperCase(modExs.charAt(0)) : Integer.parseInt(modExs);
            } catch (NumberFormatException ex) {
            }
            String actExs = st.hasMoreTokens() ? st.nextToken() : "";
            int actEx = 0;
            try {
                actEx = Integer.parseInt(actExs);
            } catch (NumberFormatException ex) {
            }

            Object modObj = mnemonicColumnMap.get(new Integer(modEx));
            if (modObj instanceof Integer) {
                int newColumnIndex = ((Integer) modObj).intValue();
                TableColumn tableColumn = header.getColumnModel().getColumn(newColumnIndex);
                int oldColumnIndex = tableColumn.getModelIndex();
                PSortableTableModel sortableModel = (PSortableTableModel) header.getTable().getModel();
                applySelectionAfterSort(header, sortableModel, oldColumnIndex);
                // Repaint to show the new sort state.
                header.repaint();
            }
        }
    }


    // Sorts the model by the given model column and restores the table selection.
    private void applySelectionAfterSort(JTableHeader h, PSortableTableModel model, int column) {
        JTable table = h.getTable();

        if (table == null) {
            return;
        }
        if (!table.isEnabled()) {
            return;
        }

        if (column < 0) {
            return;
        }

        if (table.isEditing()) {
            if (table.getCellEditor() != null) {
                if (!table.getCellEditor().stopCellEditing()) {
                    table.getCellEditor().cancelCellEditing();
                }
            }
        }

        // Convert the selection indices to model indices prior to the sort.
        int[] m2vo = table.getSelectedRows();
        for (int i = 0; i < m2vo.length; i++) {
            m2vo[i] = model.getOriginalIndex(m2vo[i]);
        }

        int leadmodel = table.getSelectionModel().getLeadSelectionIndex();
        if (leadmodel > -1) {
            leadmodel = model.getOriginalIndex(leadmodel);
        }
        int[] cm2vo = table.getSelectedColumns();

        int leadcol = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

        h.repaint();

        // Sort the model before restoring the selection.
        model.sort(true, column);

        // Deselect the prior set of rows.
        table.clearSelection();

        // Convert the saved indices to corresponding view positions after the sort.
        for (int i = 0; i < m2vo.length; i++) {
            m2vo[i] = model.getSortedIndex(m2vo[i]);
        }

        if (leadmodel > -1) {
            leadmodel = model.getSortedIndex(leadmodel);
        }

        if (isContiguous(m2vo) && isContiguous(cm2vo)) {
            if (m2vo.length <= 0) {
                return;
            }
            if (m2vo[0] <= -1) {
                return;
            }
            if (m2vo[m2vo.length - 1] <= -1) {
                return;
            }
            if (cm2vo.length <= 0) {
                return;
            }
            if (cm2vo[0] <= -1) {
                return;
            }
            if (cm2vo[cm2vo.length - 1] <= -1) {
                return;
            }

            if (m2vo[0] == leadmodel) {
                table.addRowSelectionInterval(m2vo[m2vo.length - 1], m2vo[0]);
            } else {
                table.addRowSelectionInterval(m2vo[0], m2vo[m2vo.length - 1]);
            }

            if (cm2vo[0] == leadcol) {
                table.addColumnSelectionInterval(cm2vo[cm2vo.length - 1], cm2vo[0]);
            } else {
                table.addColumnSelectionInterval(cm2vo[0], cm2vo[cm2vo.length - 1]);
            }

            return;
        }

        int selectionMode = table.getSelectionModel().getSelectionMode();
        if (selectionMode == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
            return;
        }

        for (int i = 0; i < m2vo.length; i++) {
            if (m2vo[i] > -1) {
                if (m2vo[i] != leadmodel) { // lead is done at the end
                    table.addRowSelectionInterval(m2vo[i], m2vo[i]);
                }
            }
        }
        if (leadmodel > -1) {
            if (m2vo.length > 0) {
                table.addRowSelectionInterval(leadmodel, leadmodel);
            }
        }

        for (int i = 0; i < cm2vo.length; i++) {
            if (cm2vo[i] > -1) {
                if (cm2vo[i] != leadcol) { // lead is done at the end
                    table.addColumnSelectionInterval(cm2vo[i], cm2vo[i]);
                }
            }
        }

        if (leadcol > -1) {
            if (cm2vo.length > 0) {
                table.addColumnSelectionInterval(leadcol, leadcol);
            }
        }
    }

    // Quick check: neighbouring indices must differ by exactly one.
    private boolean isContiguous(int[] indices) {
        for (int i = 0; i < indices.length; i++) {
            if (i > 0) {
                if (Math.abs(indices[i - 1] - indices[i]) != 1) {
                    return false;
                }
            }
        }
        return true;
    }

}

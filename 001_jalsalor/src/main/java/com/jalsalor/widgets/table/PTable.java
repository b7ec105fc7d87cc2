package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetTableHeaderUI;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Several added methods for {@link JTable}. The most useful is the support for packing columns and rows for getting a
 * professional looking table.
 */
public class PTable extends JTable {

    /**
     * An offset for the position of tooltips in y direction depending on the mouse cursor position.
     */
    public static final int TOOLTIP_OFFSET_Y = 20;

    private boolean myPacked = false;

    private Point myCurrentTipLocation = new Point(-1, -1);

    /**
     * Constructs a <code>PTable</code> that is initialized with default data model, default column model, and a default
     * selection model.
     *
     * @see #createDefaultDataModel
     * @see #createDefaultColumnModel
     * @see #createDefaultSelectionModel
     */
    public PTable() {
        super();
    }

    /**
     * Constructs a <code>PTable</code> that is initialized with <code>dm</code> as the data model, a default column
     * model, and a default selection model.
     *
     * @param dm the data model for the table
     * @see #createDefaultColumnModel
     * @see #createDefaultSelectionModel
     */
    public PTable(TableModel dm) {
        super(dm);
    }

    /**
     * Constructs a <code>PTable</code> that is initialized with <code>dm</code> as the data model, <code>cm</code> as
     * the column model, and a default selection model.
     *
     * @param dm the data model for the table
     * @param cm the column model for the table
     * @see #createDefaultSelectionModel
     */
    public PTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
    }

    /**
     * Constructs a <code>PTable</code> with <code>numRows</code> and <code>numColumns</code> of empty cells using {@code
     * DefaultTableModel}. The columns will have names of the form "A", "B", "C", etc.
     *
     * @param numRows    the number of rows the table holds
     * @param numColumns the number of columns the table holds
     * @see javax.swing.table.DefaultTableModel
     */
    public PTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    /**
     * Constructs a <code>PTable</code> to display the values in the <code>Vector</code> of <code>Vectors</code>,
     * <code>rowData</code>, with column names, <code>columnNames</code>.
     *
     * @param rowData     the data for the new table
     * @param columnNames names of each column
     */
    public PTable(Vector<?> rowData, Vector<?> columnNames) {
        super(rowData, columnNames);
    }

    /**
     * Constructs a <code>PTable</code> to display the values in the two dimensional array, <code>rowData</code>, with
     * column names, <code>columnNames</code>.
     *
     * @param rowData     the data for the new table
     * @param columnNames names of each column
     */
    public PTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    /**
     * Constructs a <code>PTable</code> that is initialized with <code>dm</code> as the data model, <code>cm</code> as
     * the column model, and <code>sm</code> as the selection model. If any of the parameters are {@code null} this
     * method will initialize the table with the corresponding default model. The <code>autoCreateColumnsFromModel</code>
     * flag is set false if <code>cm</code> is non-null, otherwise it is set true.
     *
     * @param dm the data model for the table
     * @param cm the column model for the table
     * @param sm the row selection model for the table
     * @see #createDefaultDataModel
     * @see #createDefaultColumnModel
     * @see #createDefaultSelectionModel
     */
    public PTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    /**
     * Returns the view row index for the given model row index.
     *
     * @param modelRow the index of the model row
     * @return the index of the view row or the given index if it is negative or the model is not sortable
     */
    public int getViewRow(int modelRow) {
        // Negative indices, such as -1 for "no row", pass through unchanged, so callers can map a
        // "no selection" result without checking it first.
        if (modelRow < 0) {
            return modelRow;
        }
        // Only a PSortableTableModel changes the index. With any other model, view and model rows
        // are the same.
        if (getModel() instanceof PSortableTableModel) {
            return ((PSortableTableModel) getModel()).getSortedIndex(modelRow);
        }
        return modelRow;
    }

    /**
     * Returns the model row index for the given view row index.
     *
     * @param viewRow the index of the view row
     * @return the index of the model row or the given index if it is negative or the model is not sortable
     */
    public int getModelRow(int viewRow) {
        // Negative indices pass through unchanged, mirroring getViewRow.
        if (viewRow < 0) {
            return viewRow;
        }
        if (getModel() instanceof PSortableTableModel) {
            return ((PSortableTableModel) getModel()).getOriginalIndex(viewRow);
        }
        return viewRow;
    }

    /**
     * Enables/disables alternating row colors on this table.
     *
     * @param alternate {@code true} if this table should have alternating row colors
     */
    public void setAlternate(boolean alternate) {
        putClientProperty("OrangeTouch.alternate", alternate);
    }

    @Override
    public void doLayout() {
        // This flag is only true while super.doLayout() runs. getWidth() reads it and reports the
        // width without the insets while the columns are being sized.
        putClientProperty("OrangeTouch.inDoLayout", true);
        super.doLayout();
        putClientProperty("OrangeTouch.inDoLayout", false);
    }

    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle result = super.getCellRect(row, column, includeSpacing);
        // Cells are shifted right by the left inset. This matches the narrower width reported
        // during layout, so the columns start inside the border.
        result.x += getInsets().left;
        if (column == (getColumnCount() - 1)) {
            // widen the last column by one pixel when shown in a viewport
            if (getParent() instanceof JViewport) {
                // This applies only to the last column and only when the table sits directly in a
                // JViewport. The rectangle grows by exactly one pixel.
                result.width++;
            }
        }
        return result;
    }

    @Override
    public int getWidth() {
        int result = super.getWidth();
        // The inset-free width applies only inside doLayout(). At all other times the full
        // component width is returned. For example, a 500 pixel wide table with insets of 3 on the
        // left and 2 on the right reports 495 during layout.
        if (ClientPropertyUtil.booleanValue(this, "OrangeTouch.inDoLayout")) {
            Insets insets = getInsets();
            // during layout the width is reported without the insets
            return result - (insets.left + insets.right);
        }
        return result;
    }

    /**
     * Returns {@code true} if this table has alternating row colors. If nothing was set, {@code true} is returned.
     *
     * @return {@code true} if this table has alternating row colors
     */
    public boolean isAlternate() {
        Object property = getClientProperty("OrangeTouch.alternate");
        // Alternating colors are on unless explicitly switched off. A missing property means true,
        // but any non-Boolean value means false.
        if (property == null) {
            return true;
        }
        return Boolean.TRUE.equals(getClientProperty("OrangeTouch.alternate"));
    }

    /**
     * Defines if the simplified table filtering is enabled. The filtering of a column can be activated with
     * setFilteringEnabled() on this table. The default is false.
     *
     * @param enabled <code>true</code> to use the simplified table filtering else <code>false</code>.
     */
    public void setSimpleFilteringEnabled(boolean enabled) {
        putClientProperty("OrangeTouch.simpleFilteringEnabled", enabled);
    }

    /**
     * Returns a status on whether simplified table filtering is used.
     *
     * @return <code>true</code> if simplified table filtering is used else <code>false</code>.
     * @see #setSimpleFilteringEnabled(boolean)
     */
    public boolean isSimpleFilteringEnabled() {
        return Boolean.TRUE.equals(getClientProperty("OrangeTouch.simpleFilteringEnabled"));
    }

    /**
     * Defines if filtering is enabled for a column.
     *
     * @param column  the column
     * @param enabled {@code true} if filtering should be enabled
     */
    public void setFilteringEnabled(int column, boolean enabled) {
        FilterConfiguration config = getInlineFilterConfiguration();
        boolean changed = config.setFilteringEnabled(column, enabled);
        if (changed) {
            // The old value is passed as null, so listeners are notified even though the same
            // configuration object is reused. The event is fired only when the setter reports an
            // actual change.
            firePropertyChange("OrangeTouch.inlineFilterConfiguration", null, config);
        }
    }

    /**
     * Enables the combo box to be visible if simple filtering is used.
     *
     * @param column  the column
     * @param visible {@code true}, if the combo box shall be visible to users
     */
    public void setFilterComboBoxVisible(int column, boolean visible) {
        FilterConfiguration config = getInlineFilterConfiguration();
        boolean changed = config.setFilterComboBoxVisible(column, visible);
        if (changed) {
            firePropertyChange("OrangeTouch.inlineFilterConfiguration", null, config);
        }
    }

    /**
     * Defines if simple filtering is used define the renderer for the combo box.
     *
     * @param column   the column
     * @param renderer the renderer for the filter combo box element
     */
    public void setSimpleFilterRenderer(int column, ListCellRenderer renderer) {
        FilterConfiguration config = getInlineFilterConfiguration();
        boolean changed = config.setFilterComboBoxRenderer(column, renderer);
        if (changed) {
            firePropertyChange("OrangeTouch.inlineFilterConfiguration", null, config);
        }
    }

    /**
     * Adds a new header group description to this table. Header groups can be used to group several table headers under
     * a new common header label for this group. This could be a number and a unit or something like actual and previous
     * measurements.
     * <p>
     * You can describe a new header group starting at the provided column (inclusive). The label can be anything.
     * <p/>
     * An illustrating example what can be achieved is shown below:
     * <p>
     * <TABLE BORDER="1" VALIGN="top">
     * <TR VALIGN="top">
     * <TD COLSPAN="2"><CENTER>Configuration A</CENTER></TD>
     * <TD COLSPAN="2"><CENTER>Aggregation Z</CENTER></TD>
     * </TR>
     * <TR VALIGN="top">
     * <TD>Column 1 Header</TD>
     * <TD>Column 2 Header<BR></TD>
     * <TD>Column 3 Header</TD>
     * <TD>Column 4 Header</TD>
     * </TR>
     * <TR VALIGN="top">
     * <TD>Column 1 Message A125</TD>
     * <TD>Column 2 Message B456</TD>
     * <TD>Column 3 Message C791</TD>
     * <TD>Column 4 Message D387</TD>
     * </TR>
     * <TR VALIGN="top">
     * <TD>Column 1 Message A222</TD>
     * <TD>Column 2 Message B333</TD>
     * <TD>Column 3 Message C424</TD>
     * <TD>Column 4 Message D114</TD>
     * </TR>
     * </TABLE>
     *
     * @param firstColumn the first column covered by this group
     * @param value       the value describing the group
     */
    public void addHeaderGroup(int firstColumn, Object value) {
        // The map is created on first use. A TreeMap keeps the groups sorted by their first
        // column. Adding a group at a column that already has one replaces it.
        Map<Integer, Object> headerGroups = (Map<Integer, Object>) getClientProperty("OrangeTouch.headerGroups");
        if (headerGroups == null) {
            headerGroups = new TreeMap<Integer, Object>();
            putClientProperty("OrangeTouch.headerGroups", headerGroups);
        }
        headerGroups.put(firstColumn, value);
        // The header is laid out again because group labels can change its height. Tables without
        // a header just store the group.
        if (getTableHeader() != null) {
            getTableHeader().revalidate();
            getTableHeader().repaint();
        }
    }

    /**
     * Sets the font for the header group.
     *
     * @param font the font
     */
    public void setHeaderGroupFont(Font font) {
        putClientProperty("OrangeTouch.headerGroups.font", font);
    }

    /**
     * Removes the header group description starting at the column provided. Nothing happens if there is no such header
     * group description for the column provided.
     *
     * @param firstColumn the first table column
     */
    public void removeHeaderGroup(int firstColumn) {
        Map<Integer, Object> headerGroups = (Map<Integer, Object>) getClientProperty("OrangeTouch.headerGroups");
        if (headerGroups != null) {
            Object removedValue = headerGroups.remove(firstColumn);
            // The header is refreshed only if a group was actually removed. A group stored with a
            // null value also counts as not removed.
            if (removedValue != null && getTableHeader() != null) {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }
        }
    }

    /**
     * Removes all header group descriptions from this table.
     */
    public void removeAllHeaderGroups() {
        // Putting null removes the property entirely. The header is refreshed only if groups
        // existed.
        if (getClientProperty("OrangeTouch.headerGroups") != null) {
            putClientProperty("OrangeTouch.headerGroups", null);
            if (getTableHeader() != null) {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }
        }
    }

    /**
     * Defines that the table is in read-only mode. This means that the user is not able to edit cells in this table. It
     * is possible to select cells but not to edit them. By default a table is not in read-only mode.
     *
     * @param readOnly <code>true</code> if this table is read-only and its cells are not editable.
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    /**
     * Returns if this component is in read-only mode.
     *
     * @return <code>true</code> if this component is read-only.
     */
    public boolean isReadOnly() {
        // The flag is read from the client property set by setReadOnly.
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * Sets the empty text that is shown when no data is available.
     *
     * @param value the empty text to be shown
     */
    public void setEmptyText(Object value) {
        putClientProperty("OrangeTouch.emptyText", value);
    }

    /**
     * Returns the text that is shown when no data is available.
     *
     * @return text that will be shown when there is no data in this table model
     */
    public Object getEmptyText() {
        return getClientProperty("OrangeTouch.emptyText");
    }

    /**
     * Enables the calculation of the header height based on the preferred heights of the table column header
     * renderers. By default such a calculation will not be done.
     *
     * @param calculate {@code true} if the header height is to be calculated based on the involved renderer heights
     */
    public void setCalculateHeaderHeightFromRendererHeights(boolean calculate) {
        putClientProperty("OrangeTouch.calculateHeaderHeightFromRendererHeights", calculate);
    }

    /**
     * Returns {@code true} if the calculation of the header height is done based on the heights of the used header
     * renderer.
     *
     * @return {@code true} if the header height will be set to the biggest header renderer components height
     */
    public boolean isCalculateHeaderHeightFromRendererHeights() {
        Object value = getClientProperty("OrangeTouch.calculateHeaderHeightFromRendererHeights");
        // Only Boolean.TRUE enables the calculation. A missing property means false.
        return Boolean.TRUE.equals(value);
    }

    /**
     * Packs (=adjusts the width) of all columns of this table to the width of the biggest component in each column.
     * This method checks every cell and header renderer component and compares it with the rest. Note that this method
     * does not try to fill up the viewport if there is too much space for all columns like the automatic resize modes
     * do.
     * <p/>
     * Only cell renderer components are taken into account, not cell editor components. If an editor component is
     * wider than its renderer component, consider calling {@link #packRows()} afterwards.
     *
     * @param margin additional margin to be added to the biggest component in each column
     */
    public void packColumns(int margin) {

        myPacked = true;

        TableColumnModel colModel = getColumnModel();

        // Calculate the width for the column from header and cell components
        for (int column = 0; column < getColumnCount(); column++) {

            TableColumn tableColumn = colModel.getColumn(column);
            int width = getHeaderRendererPreferredWidth(tableColumn);

            for (int row = 0; row < getRowCount(); row++) {
                TableCellRenderer renderer = getCellRenderer(row, column);
                Component comp = renderer.getTableCellRendererComponent(this, getValueAt(row, column),
                        false, false, row, column);
                // Renderers are asked as not selected and without focus. Selected or focused cells
                // that render wider are not measured.
                width = Math.max(width, comp.getPreferredSize().width);
            }

            // The final width is the widest of the header and all cells, plus the column margin,
            // plus the caller's margin. For example, a header of 60, cells up to 85, a column
            // margin of 1 and a margin of 4 give 90.
            width += colModel.getColumnMargin() + margin;

            tableColumn.setPreferredWidth(width);
        }
    }

    /**
     * Packs (=adjusts the width) of all columns of this table to the width of the biggest component in each column
     * without an additional margin.
     * <p/>
     * For additional notes, read the comments of method {@link #packColumns(int)} especially with regards to editor
     * components.
     */
    public void packColumns() {
        packColumns(0);
    }

    /**
     * Packs (=adjusts the height) of the rows that do not have enough height to display the components. This is needed
     * for example if there are table cells that may be displayed smaller than their standard size.
     */
    public void packRows() {
        for (int row = 0; row < getRowCount(); row++) {
            int height = 0;

            for (int column = 0; column < getColumnCount(); column++) {
                TableCellRenderer renderer = getCellRenderer(row, column);
                Component comp = renderer.getTableCellRendererComponent(this, getValueAt(row, column),
                        false, false, row, column);
                height = Math.max(height, comp.getPreferredSize().height);
            }

            height += getRowMargin();

            // Rows only ever grow, never shrink. The needed height is the tallest renderer plus
            // the row margin. For example, renderers of 18 and 22 with a margin of 1 need 23.
            if (getRowHeight(row) < height) {
                setRowHeight(row, height);
            }
        }
    }

    /**
     * Packs (=adjusts the height and the width) of the rows and columns that do not have enough height to display the
     * components without an additional margin.
     *
     * @see #packCells(int)
     */
    public void packCells() {
        packCells(0);
    }

    /**
     * Packs (=adjusts the height and the width) of the rows and columns that do not have enough height to display the
     * components. This is needed for example if there are table cells that may be displayed smaller than their standard
     * size. Rows are only made higher, never lower.
     *
     * @param horizontalMargin additional width margin to be added to the biggest component in each column
     */
    public void packCells(int horizontalMargin) {

        myPacked = true;

        TableColumnModel colModel = getColumnModel();

        // Calculate the width for the column from header and cell components
        int[] rowHeights = new int[getRowCount()];
        for (int column = 0; column < getColumnCount(); column++) {
            TableColumn tableColumn = colModel.getColumn(column);
            int columnWidth = getHeaderRendererPreferredWidth(tableColumn);
            for (int row = 0; row < getRowCount(); row++) {
                TableCellRenderer renderer = getCellRenderer(row, column);
                Component comp = renderer.getTableCellRendererComponent(this, getValueAt(row, column), false, false, row, column);
                columnWidth = Math.max(columnWidth, comp.getPreferredSize().width);
                rowHeights[row] = Math.max(rowHeights[row], comp.getPreferredSize().height);
            }
            // Now adjust with column margin
            columnWidth += colModel.getColumnMargin() + horizontalMargin;

            tableColumn.setPreferredWidth(columnWidth);
        }
        int rowMargin = getRowMargin();
        for (int row = 0; row < getRowCount(); row++) {
            // Rows only ever grow. A row that is already tall enough keeps its height, even if a
            // smaller one would do.
            if (getRowHeight(row) < rowHeights[row] + rowMargin) {
                setRowHeight(row, rowHeights[row] + rowMargin);
            }
        }
    }

    /**
     * Once this table has been packed, the preferred width of the scrollable viewport is the preferred width of the
     * table itself.
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension result = super.getPreferredScrollableViewportSize();
        // myPacked is set by packColumns, packCells and packHeader and never reset. From the first
        // pack on, the viewport asks for the table's full preferred width instead of the default
        // size.
        if (myPacked) {
            result.width = getPreferredSize().width;
        }
        return result;
    }

    /**
     * Packs (=adjusts the width) of all columns of this table to the width of the column header renderer component.
     * <p/>
     * Checks the width not for every cell like {@link #packColumns()} but for the header only.
     *
     * @param margin additional margin to be added to the header width of each column
     */
    public void packHeader(int margin) {

        myPacked = true;

        TableColumnModel colModel = getColumnModel();

        // Calculate the width for the column from the header component
        for (int column = 0; column < getColumnCount(); column++) {
            TableColumn tableColumn = colModel.getColumn(column);
            int width = getHeaderRendererPreferredWidth(tableColumn);
            // Cell contents are ignored here, so a cell wider than its header may be cut off.
            width += colModel.getColumnMargin() + margin;
            tableColumn.setPreferredWidth(width);
        }
    }

    /**
     * Packs (=adjusts the width) of all columns of this table to the width of the column header renderer component
     * without an additional margin.
     *
     * @see #packHeader(int)
     */
    public void packHeader() {
        packHeader(0);
    }

    /**
     * Defines the text to be highlighted by cell renderer components that respect this highlight definition and
     * repaints the table.
     *
     * @param text the string or substring to define which text within renderer components might be highlighted
     */
    public void highlight(String text) {
        // A null text is stored too, which removes the property. The repaint makes renderers pick
        // up the new text at once.
        putClientProperty("OrangeTouch.highlightText", text);
        repaint();
    }

    /**
     * Calculates the preferred width for the provided column dependent of its header renderer component.
     *
     * @param tableColumn for which column do you want to calculate the preferred column width?
     * @return the preferred column width
     */
    private int getHeaderRendererPreferredWidth(TableColumn tableColumn) {
        TableCellRenderer renderer = tableColumn.getHeaderRenderer();
        // The column's own header renderer takes precedence. Without one, the header's default
        // renderer is used. With no header at all, the header contributes 0 to the width.
        if (renderer == null && getTableHeader() != null) {
            renderer = getTableHeader().getDefaultRenderer();
        }
        if (renderer != null) {
            // Row -1 marks a header cell. The column index passed is the model index, not the view
            // index.
            Component comp = renderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, -1, tableColumn.getModelIndex());
            return comp.getPreferredSize().width;
        }
        return 0;
    }

    /**
     * Easily set an array of columns as new columns to this table. This method removes all current columns.
     *
     * @param columns your new column setting
     */
    public void setTableColumnArray(TableColumn[] columns) {
        int count = getColumnCount();
        for (int j = 0; j < count; j++) {
            // The columns are always removed from the end, so the indices that are left stay valid
            // during the loop. The count is read once beforehand, because getColumnCount() shrinks
            // with each removal.
            removeColumn(getColumnModel().getColumn(getColumnCount() - 1));
        }
        // The new columns are added in array order. A null array throws before anything is added,
        // but only after all the old columns have already been removed.
        for (int i = 0; i < columns.length; i++) {
            addColumn(columns[i]);
        }
    }

    /**
     * A cell of this table is editable if this table is not in read-only mode and if the default implementation returns
     * {@code true} for the queried cell.
     *
     * @see #setReadOnly(boolean)
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        // Read-only mode overrides any model or column editability.
        if (ComponentUtils.isReadOnly(this)) {
            // no editing allowed if this table is in read-only mode.
            return false;
        }
        return super.isCellEditable(row, column);
    }

    /**
     * A cell of this table is editable if this table is not in read-only mode and if the default implementation returns
     * {@code true} for the queried cell.
     *
     * @see #setReadOnly(boolean)
     */
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        // This blocks editing that starts from the keyboard, the mouse or program calls, not only
        // what isCellEditable reports.
        if (ComponentUtils.isReadOnly(this)) {
            return false;
        }
        return super.editCellAt(row, column, e);
    }

    /**
     * Key strokes with Alt or Ctrl and the F1 key are not handled by this table; Escape is only handled while editing.
     */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // Returning false leaves these keys unconsumed, so they reach menu accelerators, mnemonics
        // and help bindings above the table instead of the table's own actions.
        if (e.isAltDown() || e.isControlDown() || e.getKeyCode() == KeyEvent.VK_F1) {
            return false;
        }

        // Escape is passed to the default bindings only while a cell is being edited, so it can
        // cancel the edit. Otherwise it is left for enclosing components, such as a dialog that
        // closes on Escape.
        if (e.getKeyChar() == KeyEvent.VK_ESCAPE && !isEditing()) {
            return false;
        }

        return super.processKeyBinding(ks, e, condition, pressed);
    }

    /* ########################### ---- INLINE FILTERING ---- ########################### */

    private FilterConfiguration getInlineFilterConfiguration() {
        // The configuration is created lazily on first use and stored as a client property, so
        // every filter setter works on the same instance.
        Object value = getClientProperty("OrangeTouch.inlineFilterConfiguration");
        if (value != null) {
            return (FilterConfiguration) value;
        }
        FilterConfiguration config = new FilterConfiguration();
        putClientProperty("OrangeTouch.inlineFilterConfiguration", config);
        return config;
    }

    /**
     * Clears all inline filters defined for this table.
     */
    public void clearInlineFilter() {
        JTableHeader header = getTableHeader();
        // Inline filters exist only when the header uses NetTableHeaderUI. With any other header
        // UI, or no header, nothing is cleared and nothing is repainted.
        if (header != null && header.getUI() instanceof NetTableHeaderUI) {
            NetTableHeaderUI netTableUI = (NetTableHeaderUI) header.getUI();
            netTableUI.clearInlineFilters();
            repaint();
        }
    }

    /**
     * Defines whether the header of this table should show the number of validation errors and/or problems.
     *
     * @param visible {@code true} if the header should show the number of validation errors and/or problems
     */
    public void setErrorCountsVisibleInHeader(boolean visible) {
        putClientProperty("OrangeTouch.errorCountVisibleInHeader", visible);
    }

    /**
     * Marks this table as standalone table.
     *
     * @param standalone {@code true} if this table is a standalone table
     */
    public void setStandalone(boolean standalone) {
        putClientProperty("OrangeTouch.isStandalone", standalone);
    }

    /**
     * Places the tooltip below the mouse cursor whenever a new cell with a tooltip is entered.
     */
    @Override
    public Point getToolTipLocation(MouseEvent event) {

        Point mousePoint = event.getPoint();

        int row = rowAtPoint(mousePoint);
        int column = columnAtPoint(mousePoint);

        String toolTipText = getToolTipText(event);

        // A tooltip is moved only when the mouse enters a different cell that has tooltip text.
        // While it stays in the same cell, or there is no text, the default location is used, so
        // an open tooltip does not jump with every mouse move.
        if (toolTipText == null || toolTipText.isEmpty() || (row == myCurrentTipLocation.x && column == myCurrentTipLocation.y)) {
            return super.getToolTipLocation(event);
        }

        // The remembered point holds row in x and column in y, not pixel coordinates. It starts at
        // (-1, -1) so the first cell entered always counts as new.
        myCurrentTipLocation.setLocation(row, column);

        // The tooltip is shown TOOLTIP_OFFSET_Y pixels below the cursor. For example, a mouse at
        // (100, 50) gives (100, 70).
        return new Point(mousePoint.x, mousePoint.y + TOOLTIP_OFFSET_Y);
    }
}

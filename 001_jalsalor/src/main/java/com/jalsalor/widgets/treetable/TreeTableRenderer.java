/*
 * Renders the tree column of a tree table by painting one whole tree and shifting it so that only
 * the requested row shows in each cell. getTableCellRendererComponent records the row, column and
 * focus state that the following paint call uses, and it sets the selection or hover background.
 * Row indices pass between table view order and tree order through the sortable model. Expand and
 * collapse switch off the table's selection adjustment while they run, and ctrl- or shift-clicks
 * are not passed to the tree.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.tree.PTree;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeTableRenderer extends PTree implements TableCellRenderer {

    private JTable myTable;

    /**
     * Tree row to paint, which is the model index when the table is sorted; paint scrolls the tree
     * to this row.
     */
    private int myVisibleRow;

    private boolean myNodeHasFocus;

    private int myVisibleColumn;

    /**
     * Each colour is rebuilt from its RGB value, so the renderer holds plain Color objects instead
     * of the look-and-feel instances.
     */
    private Color SELECTION_COLOR = new Color(NetTheme.getSelectionColor().getRGB());

    private Color ODD_HOVER_COLOR = new Color(UIManager.getColor("Table.oddHoverBackground").getRGB());

    private Color EVEN_HOVER_COLOR = new Color(UIManager.getColor("Table.evenHoverBackground").getRGB());

    public TreeTableRenderer(TreeModel model, JTable table) {
        super(model);
        
        myTable = table;

        putClientProperty("OrangeTouch.hideTreeNodeDashedSeparator", Boolean.TRUE);
    }

    @Override
    protected void setExpandedState(TreePath path, boolean state) {

        // The table's earlier value is saved and restored, so turning off selection adjustment
        // only lasts for this expand or collapse.
        Object oldValue = myTable.getClientProperty("OrangeTouch.shouldAdjustSelection");

        myTable.putClientProperty("OrangeTouch.shouldAdjustSelection", Boolean.FALSE);

        super.setExpandedState(path, state);

        myTable.putClientProperty("OrangeTouch.shouldAdjustSelection", oldValue);

    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        // Clicks with ctrl or shift held are dropped, so the tree's own selection does not react
        // to them.
        if (e.isControlDown() || e.isShiftDown()) {
            // do nothing //
        } else {
            super.processMouseEvent(e);
        }
    }

    public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        myVisibleRow = row;

        if(table.getModel() instanceof PSortableTableModel) {

            // Maps the table's view row to its unsorted index, which matches the row order of the
            // tree.
            myVisibleRow = ((PSortableTableModel)table.getModel()).getOriginalIndex(row);

        }

        myNodeHasFocus = hasFocus;
        myVisibleColumn = column;

        // The property is cleared first, so a row that was selected earlier and is painted later
        // is not still marked as selected.
        putClientProperty("OrangeTouch.paintedSelectionRow", null);
        if (isSelected ) {
            setBackground(SELECTION_COLOR);
            setForeground(table.getSelectionForeground());
            putClientProperty("OrangeTouch.paintedSelectionRow", new int[] { row });
        } else if (ComponentUtils.isRolloveredRow(table,row)) {
            // Hover colours alternate by view row: row 4 uses the even colour and row 5 the odd
            // one.
            setBackground(row%2==0?EVEN_HOVER_COLOR:ODD_HOVER_COLOR);
        } else {
            setBackground(null);
        }

        return this;
    }

    public void setBounds(int x, int y, int w, int h) {

        // The tree is always placed at y 0 and given the table's full height, so every row can be
        // painted; paint then moves the wanted row into the cell.
        super.setBounds(x, 0, w, myTable.getHeight());

    }

    public boolean isRowSelected(int row) {

        if(myTable!=null && myTable.getModel() instanceof PSortableTableModel) {

            // Converts the tree row to its sorted view position before the selection check.
            row = ((PSortableTableModel)myTable.getModel()).getSortedIndex(row);

        }

        return super.isRowSelected(row);

    }

    public void paint(Graphics g) {

        // Moves tree row myVisibleRow to the top of the cell: with row 3 and height 20 the offset
        // is -61, so the row starting at y 60 is painted at -1.
        g.translate(0, -myVisibleRow * getRowHeight() - 1);

        super.paint(g);

        if (myNodeHasFocus) {

            int tableRow = myTable.getSelectedRow();

            // With no selected table row there is no cell to frame, so no focus ring is drawn.
            if (tableRow < 0) return;

            Rectangle tableCell = myTable.getCellRect(tableRow, myVisibleColumn, false);

            int focusRectWidth = tableCell.width;
            Rectangle row = getRowBounds(myVisibleRow);
            // The focus ring is as wide as the table cell and as tall as the tree row, less one
            // pixel each way so it stays inside.
            Rectangle adjustedRect = new Rectangle(0, row.y, focusRectWidth - 1, row.height - 1);
            
            NetUtils.drawFocus((Graphics2D)g, adjustedRect);

        }

    }
}

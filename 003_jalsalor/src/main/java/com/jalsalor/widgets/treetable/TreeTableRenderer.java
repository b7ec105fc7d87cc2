/*
 * A single JTree serves as the renderer for every cell of the table's tree column. Each call to
 * getTableCellRendererComponent records the row, the column and the focus state, and picks a
 * background for selection, hover or neither. paint then shifts the graphics so that only the
 * recorded row of the tree falls in the cell. setBounds makes the tree as tall as the table so
 * every row is laid out. The cell editor forwards its mouse events to this same tree.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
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

/**
 * A cell renderer for the JTable that is used to place the tree in the
 * JTable. It paints the tree row that matches the rendered table row.
 */

public class TreeTableRenderer extends PTree implements TableCellRenderer {
	private JTable myTable;
	private int myVisibleRow;
	private boolean myNodeHasFocus;
	private int myVisibleColumn;

	/**
	 * Colors are copied by RGB once at construction, so later changes to the theme or look and
	 * feel are not picked up.
	 */
	private Color SELECTION_COLOR = new Color(NetTheme.getSelectionColor()
			.getRGB());
	private Color ODD_HOVER_COLOR = new Color(UIManager.getColor(
			"Table.oddHoverBackground").getRGB());
	private Color EVEN_HOVER_COLOR = new Color(UIManager.getColor(
			"Table.evenHoverBackground").getRGB());

	public TreeTableRenderer(TreeModel model, JTable table) {
		super(model);
		myTable = table;
		// we disable all the selection borders
		putClientProperty("OrangeTouch.hideTreeNodeSelectionBorder", true);
		putClientProperty("OrangeTouch.hideTreeNodeDashedSeparator", true);
	}

	/**
	 * Mouse events with ctrl or shift held are ignored by the tree; all other
	 * mouse events are processed as usual.
	 */
	protected void processMouseEvent(MouseEvent e) {

		if (e.isControlDown() || e.isShiftDown())
			return;

		super.processMouseEvent(e);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		myVisibleRow = row;
		myNodeHasFocus = hasFocus;
		myVisibleColumn = column;
		// Cleared on each call so a selected row marked earlier does not carry over to an
		// unselected cell.
		putClientProperty("OrangeTouch.paintedSelectionRow", null);

		if (isSelected) {
			setBackground(SELECTION_COLOR);
			setForeground(table.getSelectionForeground());
			putClientProperty("OrangeTouch.paintedSelectionRow",
					new int[] { row });
		} else if (ComponentUtils.isRolloveredRow(table, row)) {
			// Row parity picks the hover shade: row 4 gets the even color, row 5 the odd one.
			setBackground((row % 2 == 0) ? EVEN_HOVER_COLOR
					: ODD_HOVER_COLOR);
		} else {
			setBackground(null);
		}
		return this;
	}

	public void setBounds(int x, int y, int w, int h) {
		// Whatever bounds the table asks for, y is forced to 0 and the height to the full table
		// height, so the tree's rows line up with the table's.
		super.setBounds(x, 0, w, myTable.getHeight());
	}

	public void paint(Graphics g) {
		// Example: for row 3 with a row height of 20 the graphics move up 61, so the top of row 3
		// (y 60) lands just above the cell.
		g.translate(0, -myVisibleRow * getRowHeight() - 1);
		super.paint(g);
		if (myNodeHasFocus) {
			// The focus box takes its width from the selected table row's cell and is not drawn
			// when no row is selected.
			int tableRow = myTable.getSelectedRow();
			if(tableRow < 0)
				return;
			Rectangle tableCell = myTable.getCellRect(tableRow, myVisibleColumn, false);
			int focusRectWidth = tableCell.width; 
			Rectangle row = getRowBounds(myVisibleRow);
			// The box sits at the row's y in tree coordinates, which the earlier translate maps
			// onto the cell.
			Rectangle adjustedRect = new Rectangle(0, row.y, focusRectWidth - 1, row.height - 1);
			
			NetUtils.drawFocus((Graphics2D) g, adjustedRect);
		}

	}
}

/*
 * Edits the tree column of a tree table with a text field that starts to the right of the row's
 * indent and node icon, so the expand handle and icon stay visible while editing. isCellEditable
 * first forwards each mouse event to the tree renderer so clicks reach the tree, then allows
 * editing only for a triple click when tree editing is on, or for a null event.
 * getTableCellEditorComponent works out the x offset and hands it to the inner text field, whose
 * setBounds enforces it.
 */
package com.jalsalor.widgets.treetable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class TreeTableCellEditor extends DefaultCellEditor {
	private TreeTableRenderer myTree;
	private JTable myTable;
	private boolean isTreeEditable;

	public TreeTableCellEditor(TreeTableRenderer tree, JTable table) {
		super(new TreeTableTextField());
		myTree = tree;
		myTable = table;
	}

	public boolean isCellEditable(EventObject eo) {
		if (eo instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) eo;
			// The first column whose class is TreeTableModel is taken as the tree column. The
			// event's x is shifted by that column's left edge so it lands in tree coordinates; y
			// is kept because the renderer spans the whole table height.
			for (int i = 0; i < myTable.getColumnCount(); i++) {
				if (myTable.getColumnClass(i) == TreeTableModel.class) {
					// Dispatch the MouseEvent to the tree to check hot
					// spots...
					MouseEvent me = new MouseEvent(myTree, e.getID(), e
							.getWhen(), e.getModifiers(), e.getX()
							- myTable.getCellRect(0, i, true).x, e.getY(), e
							.getClickCount(), e.isPopupTrigger());
					myTree.dispatchEvent(me);
					break;
				}
			}
			// Double clicks and single clicks fall through to false.
			if (e.getClickCount() >= 3)
				return isTreeEditable;
		}
		// A null event (a programmatic edit start) is always allowed.
		if (eo == null)
			return true;
		return false;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Keep the Editor Component at the right offset. to not
		// include the expand icon
		Rectangle bounds = myTree.getRowBounds(row);
		// Example: indent x 40, a 16-pixel icon and a gap of 4 give an offset of 60.
		int editableAreaOffset = bounds.x;
		TreeCellRenderer renderer = myTree.getCellRenderer();
		if (renderer instanceof DefaultTreeCellRenderer) {
			/** Account for the width of icon. */
			Object node = myTree.getPathForRow(row).getLastPathComponent();
			Icon icon;
			// The same icon the renderer shows is chosen: leaf, open if the row is expanded,
			// otherwise closed.
			if (myTree.getModel().isLeaf(node))
				icon = ((DefaultTreeCellRenderer) renderer).getLeafIcon();
			else if (myTree.isExpanded(row))
				icon = ((DefaultTreeCellRenderer) renderer).getOpenIcon();
			else
				icon = ((DefaultTreeCellRenderer) renderer).getClosedIcon();
			if (icon != null)
				editableAreaOffset += icon.getIconWidth();
			editableAreaOffset += ((DefaultTreeCellRenderer) renderer)
					.getIconTextGap();
		}
		((TreeTableTextField) getComponent())
				.setEditableAreaOffset(editableAreaOffset);
		return super.getTableCellEditorComponent(table, value, isSelected, row,
				column);
	}

	public void setTreeEditable(boolean editable) {
		isTreeEditable = editable;
	}

	public boolean isTreeEditable() {
		return isTreeEditable;
	}

	private static class TreeTableTextField extends JTextField {
		// The start x position for editable area
		private int myEditableAreaOffset;

		public void setEditableAreaOffset(int editableAreaOffset) {
			myEditableAreaOffset = editableAreaOffset;
		}

		public void setBounds(int x, int y, int w, int h) {
			// Example: with x 0, offset 60 and width 200, the field is placed at 60 with width
			// 140; an x already past the offset is left unchanged.
			int xStart = Math.max(x, myEditableAreaOffset);
			super.setBounds(xStart, y, w - (xStart - x), h);
		}
	}
}

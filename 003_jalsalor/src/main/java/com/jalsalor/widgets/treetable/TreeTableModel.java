/*
 * A tree model that also gives each node column values, names, classes and editability, so one
 * node fills one table row.
 */
package com.jalsalor.widgets.treetable;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {
	public int getColumnCount();

	public String getColumnName(int column);

	public Class getColumnClass(int column);

	public void setValueAt(Object aValue, Object node, int column);

	public Object getValueAt(Object node, int column);

	public boolean isCellEditable(Object node, int column);
}

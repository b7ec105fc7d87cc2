/*
 * Turns a TreeTableModel into a table model whose rows are the JTree's currently visible rows.
 * Each row index is mapped to its node through the tree's path for that row, and the column data
 * comes straight from the wrapped model. Expanding or collapsing a node changes which rows are
 * visible, so it fires a full table data change at once. Model changes fire the same event later
 * on the event queue, after the current event has been handled.
 */
package com.jalsalor.widgets.treetable;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

// This is a wrapper class takes a TreeTableModel and
// implements the table model interface. Rows are the
// currently visible rows of the tree.
public class TreeTableModelAdapter extends AbstractTableModel {
    private TreeTableModel myModel;
    private JTree myTree;

    public TreeTableModelAdapter(TreeTableModel model, JTree tree) {
        myModel = model;
        myTree = tree;

        addListeners();
    }

    private void addListeners() {
        // Each expansion shifts the rows below it, so the whole table is reported as changed
        // rather than single rows.
        myTree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeCollapsed(TreeExpansionEvent event) {
                fireTableDataChanged();
            }

            public void treeExpanded(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
        });

        myModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent event) {
                tableDataChanged();
            }

            public void treeNodesInserted(TreeModelEvent event) {
                tableDataChanged();
            }

            public void treeNodesRemoved(TreeModelEvent event) {
                tableDataChanged();
            }

            public void treeStructureChanged(TreeModelEvent event) {
                tableDataChanged();
            }

        });
    }

    public int getColumnCount() {
        return myModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return myModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return myModel.getColumnClass(column);
    }

    /**
     * Rows hidden under collapsed nodes are not counted.
     */
    public int getRowCount() {
        return myTree.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        return myModel.getValueAt(getNodeAtRow(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        myModel.setValueAt(value, getNodeAtRow(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return myModel.isCellEditable(getNodeAtRow(row), column);
    }

    public TreeTableModel getModel() {
        return myModel;
    }

    /**
     * Expects row in 0..getRowCount()-1; JTree.getPathForRow gives null outside that range.
     */
    public Object getNodeAtRow(int row) {
        TreePath path = myTree.getPathForRow(row);
        return path.getLastPathComponent();
    }

    private void tableDataChanged() {
        // Deferring with invokeLater means table listeners see the change only after the current
        // model event dispatch has finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });
    }
}

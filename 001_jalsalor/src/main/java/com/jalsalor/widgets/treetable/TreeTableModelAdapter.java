/*
 * Shows a TreeTableModel as a TableModel whose rows are the tree's visible rows. The row count
 * comes from the JTree. Each cell call finds the node at that row through the tree's path and
 * passes it to the model with the column. Expanding or collapsing refreshes the table at once,
 * while model changes refresh it later on the event thread. Both listeners are added in the
 * constructor and stay until uninstall is called.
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

/**
 * This is a wrapper class takes a TreeTableModel and implements the table model
 * interface. The implementation is trivial, with all of the event dispatching
 * support provided by the superclass: the AbstractTableModel.
 *
 * @see TreeTableModel
 */
public class TreeTableModelAdapter extends AbstractTableModel {
    
    private TreeTableModel myModel;
    private JTree myTree;
    
    private TreeExpansionListener myTreeExpansionListener = new TreeExpansionListener() {
        public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
            // Expanding or collapsing changes how many rows there are and which node sits in each,
            // so the whole table is refreshed.
            fireTableDataChanged();
        }
        
        public void treeExpanded(TreeExpansionEvent treeExpansionEvent) {
            fireTableDataChanged();
        }
    };
    
    // Refreshes the table when the tree model changes.
    private TreeModelListener myTreeModelListener = new TreeModelListener() {
        public void treeNodesChanged(TreeModelEvent treeModelEvent) {
            // Model changes refresh the table through a deferred call rather than right away.
            tableDataChanged();
        }
        
        public void treeNodesInserted(TreeModelEvent treeModelEvent) {
            tableDataChanged();
        }
        
        public void treeNodesRemoved(TreeModelEvent treeModelEvent) {
            tableDataChanged();
        }
        
        public void treeStructureChanged(TreeModelEvent treeModelEvent) {
            tableDataChanged();
        }
    };
    
    public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
        this.myModel = treeTableModel;
        this.myTree = tree;
        // Every adapter keeps listening until uninstall; an adapter dropped without it keeps
        // refreshing.
        addListeners();
    }
    
    private void addListeners() {
        myTree.addTreeExpansionListener(myTreeExpansionListener);
        myModel.addTreeModelListener(myTreeModelListener);
    }
    
    private void removeListeners() {
        myTree.removeTreeExpansionListener(myTreeExpansionListener);
        myModel.removeTreeModelListener(myTreeModelListener);
    }
    
    public void uninstall() {
        removeListeners();
    }
    
    // Wrappers, implementing TableModel interface.	
    public int getColumnCount() {
        return myModel.getColumnCount();
    }
    
    public String getColumnName(int column) {
        return myModel.getColumnName(column);
    }
    
    public Class getColumnClass(int column) {
        return myModel.getColumnClass(column);
    }
    
    public int getRowCount() {
        // Nodes under a collapsed parent have no row, so this count changes with expansion.
        return myTree.getRowCount();
    }
    
    public Object getValueAt(int row, int column) {
        return myModel.getValueAt(getNodeAtRow(row), column);
    }
    
    public void setValueAt(Object aValue, int row, int column) {
        myModel.setValueAt(aValue, getNodeAtRow(row), column);
    }
    
    public boolean isCellEditable(int row, int column) {
        return myModel.isCellEditable(getNodeAtRow(row), column);
    }
    
    // Helper methods
    public TreeTableModel getModel() {
        return myModel;
    }
    
    public Object getNodeAtRow(int row) {
        // JTree returns null for a row outside 0 to getRowCount() - 1, so the next line then
        // throws NullPointerException.
        TreePath path = myTree.getPathForRow(row);
        return path.getLastPathComponent();
    }
    
    /**
     * Invokes fireTableDataChanged after all the pending events have been processed.
     * SwingUtilities.invokeLater is used to handle this.
     */
    private void tableDataChanged() {
        // The refresh is queued on the event thread, so it runs after the current event has been
        // handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });
    }
}

package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTableUI;
import com.jalsalor.widgets.table.PTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * A table that displays a tree in its tree column.
 */
public class TreeTable extends PTable {
    
    /**
     * A subclass of JTree.
     */
    private TreeTableRenderer myTree;
    
    /** 
     * Creates the new treetable
     * @see AbstractTreeTableModel
     * @param model The treetablemodel
     */
    public TreeTable(TreeTableModel model) {
        
        // Create the tree. It will be used as a renderer and editor.
        myTree = new TreeTableRenderer(model, this);
        
        // Install the tree cell renderer and the shared selection model.
        myTree.setRowHeight(getRowHeight());
        // The renderer and selection model are installed before setModel, because the model
        // adapter is built from this tree.
        myTree.setCellRenderer(new TreeTableTreeCellRenderer(this));      
        // The constructor of this selection model makes the table share the model's list selection
        // model, which keeps the tree and table rows selected together.
        myTree.setSelectionModel(new TreeTableSelectionModel());
        
        
        // Install a tableModel representing the visible rows in the tree.
        setModel(new TreeTableModelAdapter(model, myTree));
               
        // Install the tree editor renderer and editor.
        setDefaultRenderer(TreeTableModel.class, myTree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor(myTree, this));
        
        // React on F2 and arrow keys.
        addKeyListener(new TreeKeyListener());
        
        myTree.putClientProperty("JTree.lineStyle","None");
    }    
    
    /**
     * Updates the treetable UI.
     * @see JComponent#updateUI
     */
    public void updateUI() {
        // Update the TableUI on the table.
        super.updateUI();
        // The table UI is replaced after the superclass installs its own, so the tree column gets
        // its backgrounds. This runs during PTable construction, before myTree is assigned.
        setUI(new TreeTableUI());
    }
    
    /**
     * Called when the rowheight changes. Makes sure the tree has the same rowheight.
     * @see JTable#setRowHeight
     */
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        // This guard is needed because the superclass constructor can call this method before
        // myTree exists.
        if (myTree != null) {
            myTree.setRowHeight(rowHeight);
        }
    }  
    
    /**
     * Returns -1 while the tree column is being edited.
     * @see PTable
     */
    public int getEditingRow() {
        // Returning -1 while the tree column is edited stops the table from painting over the tree
        // editor.
        return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
    }
    
    /**
     * Alignes editor component.
     * @see JTable#doLayout
     */
    public void doLayout() {
        // Layout the JTree so it can be editted.
        
        super.doLayout();
        
        if (getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeTableModel.class) {
            Rectangle cell = getCellRect(editingRow, getEditingColumn(), false);
            
            // The editor is resized to exactly fill the edited tree cell after every layout pass.
            Component component = getEditorComponent();
            component.setBounds(cell);
            component.validate();
        }
    }
    
    /**
     * Returns the Treetablemodel
     * @return The tree table model, spezialized tablemodel containing the nodes and the value renderers
     */
    public TreeTableModel getTreeModel() {
        return ((TreeTableModelAdapter)getModel()).getModel();
    }
    
    /**
     * Expands the whole tree in this model. 
     * This may be very inefficient when the tree is large!
     */
    public void expandTree() {
        myTree.expandAll();
    }

    /**
     * Collapses the whole tree in this model.
     * This may be very inefficient when the tree is large!
     */    
    public void collapseTree() {
        myTree.collapseAll();
    }

    /**
     * Sets the table to be editable in-place.
     * @param value editable or not
     */
    public void setTreeEditable(boolean value) {
        TableCellEditor editor = getDefaultEditor(TreeTableModel.class);
        if (editor instanceof TreeTableCellEditor) {
            ((TreeTableCellEditor)editor).setTreeEditable(value);
        }
    }
    
    /**
     * Returns true if treetable is editable in-place.
     * @return editable or not
     */
    public boolean isTreeEditable() {
        TableCellEditor editor = getDefaultEditor(TreeTableModel.class);
        if (editor instanceof TreeTableCellEditor) {
            return ((TreeTableCellEditor)editor).isTreeEditable();
        }
        return myTree.isEditable();
    }
    
    /**
     * Returns the tree this treetable uses.
     * @return The tree
     */
    public JTree getTree() {
        return myTree;
    }

    /**
     * Sets the tree cell renderer that is responsible for rendering the tree inside this treetable.
     * @param aRenderer The renderer
     */
    public void setTreeCellRenderer(TreeTableTreeCellRenderer aRenderer) {
        myTree.setCellRenderer(aRenderer);
    }
    
    /*
     * Tree selection model whose list selection model is shared with the table.
     */
    private class TreeTableSelectionModel extends DefaultTreeSelectionModel {
        public TreeTableSelectionModel() {
            TreeTable.this.setSelectionModel(listSelectionModel);
        }
    }    
    
    private class TreeKeyListener extends KeyAdapter {
        
        private boolean keepPosition = false;
        
        public void keyPressed(KeyEvent e) {
            super.keyPressed(e);
            
            if (getSelectedColumn() == 0) {
                
                // In order to keep the selection on the tree after the
                // table has been updated, save the selected rows before
                // the event is eaten by the JTable.
                   
                int column = getSelectedRow();
                // The rows are captured before the tree changes, because expanding or collapsing
                // shifts the row indices.
                int[] rows = getSelectedRows();
                
                switch (e.getKeyCode()) {                                    
                    case KeyEvent.VK_LEFT:
                        myTree.collapsePath(myTree.getPathForRow(getSelectedRow()));
                        keepPosition = true;
                        break;
                    case KeyEvent.VK_RIGHT:
                        myTree.expandPath(myTree.getPathForRow(getSelectedRow()));
                        keepPosition = true;
                        break;
                    case KeyEvent.VK_F2:
                        // Following line is just there in order to initialize tree's edit
                        // mode.
                        if (isTreeEditable()) {
                            // The key press is forwarded to the tree so that the tree enters its
                            // own edit mode before the cell editor starts.
                            myTree.dispatchEvent(e);
                            editCellAt(column, 0);
                            keepPosition = true;
                        }
                        break;
                    default:
                        // Any other key clears the flag; otherwise the flag keeps its value from
                        // the previous press.
                        keepPosition = false;
                        break;
                }

                if (keepPosition) {
                    myTree.setSelectionRows(rows);
                }
            }
        }
    }

    /**
     * TableUI overloaded to enable usage with TreeTable.
     */     
    protected class TreeTableUI extends NetTableUI {
        /**
         * Returns the cell renderer with the background color set.
         * Added support for tree rendering.
         */
        protected Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex, boolean isSelected) {
            Component c = super.prepareRenderer(renderer, rowIndex, vColIndex, isSelected);
            Color currentBackground = c.getBackground();
            // As this is from BasicTableUI, we have to redo what the DefaultTreeCellRenderer does..
            if (currentBackground == null || (currentBackground instanceof javax.swing.plaf.UIResource && table.getColumnClass(vColIndex) == TreeTableModel.class)) {
                if (isCellDisplaydAsEditable(table, rowIndex, vColIndex)) {
                    currentBackground = NetLookAndFeel.getWhite();
                } else {
                    // Rows that are not editable alternate between two UI colours, starting with
                    // the first colour on row 0.
                    if (rowIndex % 2 == 0) {
                        currentBackground = UIManager.getColor("Table.UnEditableRowBackground1");
                    } else {
                        currentBackground = UIManager.getColor("Table.UnEditableRowBackground2");
                    }
                }
                c.setBackground(currentBackground);
            }

            if (c instanceof JComponent) {
                // The cell just before the tree column is marked as a right end.
                if ((vColIndex + 1) < table.getColumnCount()
                    && table.getColumnClass(vColIndex + 1) == TreeTableModel.class) {
                    ((JComponent)c).putClientProperty("Table.isRightEnd", true);
                }
            }
            return c;
        }

        protected boolean isCellDisplaydAsEditable(JTable table, int rowIndex, int vColIndex) {
            if (table.getColumnClass(vColIndex) == TreeTableModel.class) {
                return TreeTable.this.isTreeEditable();
            }
            return super.isCellDisplaydAsEditable(table, rowIndex, vColIndex);
        }
    }
}

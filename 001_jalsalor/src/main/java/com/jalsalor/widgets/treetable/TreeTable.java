/*
 * Shows a TreeTableModel as a table: one column is drawn by a JTree renderer, and each table row
 * is one visible tree row. The constructor builds the tree renderer first. It then gives the tree
 * a selection model whose row selection the table also uses. Next it sets a TreeTableModelAdapter
 * as the table model, and makes the tree the renderer and a TreeTableCellEditor the editor for the
 * TreeTableModel.class column. Row height and stripe settings are copied to the tree so its rows
 * line up with the table's. setSortable can later swap in a new adapter, wrapped in a sorter or
 * not.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTableUI;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * A table whose tree column is rendered by a <code>JTree</code> backed by a
 * <code>TreeTableModel</code>. The rows of the table are the visible rows of
 * the tree, and the tree and table share the same row selection.
 */

public class TreeTable extends PTable {
    private TreeTableRenderer myTree;
    private TreeTableModelAdapter myTreeTableModelAdapter;
    
    public TreeTable(TreeTableModel treeTableModel) {
        putClientProperty("OrangeTouch.shouldAdjustSelection", Boolean.FALSE);
        // The renderer comes from an overridable hook called inside this constructor, so an
        // override runs before the subclass's own fields are set. It must come first because the
        // adapter, editor and selection model below all need it.
        myTree = createTreeTableRenderer(treeTableModel);
        
        // Tree rows must be exactly as tall as table rows, or tree nodes drift away from their
        // table rows.
        myTree.setRowHeight(getRowHeight());
        myTree.setCellRenderer(new TreeTableTreeCellRenderer(this));
        // Creating this model also sets the table's selection model, so the tree and table share
        // one row selection from here on.
        myTree.setSelectionModel(new TreeTableSelectionModel());
        // The adapter registers its listeners on the tree and the model as it is built, so the row
        // count follows expansion from now on.
        myTreeTableModelAdapter = new TreeTableModelAdapter(treeTableModel, myTree);
        setModel(myTreeTableModelAdapter);
        // The tree itself is the renderer for any column whose class is TreeTableModel.class.
        setDefaultRenderer(TreeTableModel.class, myTree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor(myTree, this));
        addKeyListener(new TreeKeyListener());
        
        // Switch off root line painting
        myTree.putClientProperty("JTree.lineStyle", "None");
    }
    
    /**
     * Hook to overwrite TreeTableRenderer class
     *
     */
    protected TreeTableRenderer createTreeTableRenderer(TreeTableModel treeTableModel){
        return new TreeTableRenderer(treeTableModel, this);
    }
    
    public void updateUI() {
        super.updateUI();
        setUI(new TreeTableUI());
    }
    
    public void scrollPathToVisible(TreePath path) {
        int targetRow = getTree().getRowForPath(path);
        // getRowForPath gives a tree row, which is turned into a view row. Model column 0 is
        // turned into its view position before the cell rectangle is computed.
        scrollRectToVisible(getCellRect(getViewRow(targetRow), convertColumnIndexToView(0), false));
    }
    
    /**
     * {@inheritDoc}
     */
    public void setAlternate(boolean alternate) {
        super.setAlternate(alternate);
        // Forwarded so the tree renderer stripes its rows the same way as the table.
        myTree.setAlternate(alternate);
    }
    
    /**
     * {@inheritDoc}
     */
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        
        // This can run during superclass construction, while myTree is still null.
        if ( myTree != null ) {
            myTree.setRowHeight(rowHeight);
        }
    }
    
    public int getEditingRow() {
        // While the tree column is being edited, callers see -1. The protected editingRow field
        // still holds the real row, which doLayout below uses.
        return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
    }
    
    public void doLayout() {
        super.doLayout();
        
        // The editingRow field is read directly because getEditingRow reports -1 for the tree
        // column.
        if ( getEditingColumn() != -1 && getColumnClass(this.editingColumn) == TreeTableModel.class ) {
            Rectangle cellRect = getCellRect(editingRow, getEditingColumn(), false);
            Component component = getEditorComponent();
            // With the default TreeTableCellEditor, this goes through
            // TreeTableTextField.setBounds, which moves the left edge past the tree indent and
            // icon.
            component.setBounds(cellRect);
            component.validate();
        }
    }
    
    /**
     * Table UI that paints the background of the tree column and the
     * highlight of a found tree node.
     */
    protected class TreeTableUI extends NetTableUI {
        /**
         * @see javax.swing.plaf.basic.BasicTableUI#prepareRenderer(javax.swing.table.TableCellRenderer,
         * int, int)
         */
        protected Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int colIndex, boolean selected) {
            Component component = super.prepareRenderer(renderer, rowIndex, colIndex, selected);
            Color renderBackground = component.getBackground();
            // The background is only replaced when the renderer left it null or at a look-and-feel
            // default, and only in the tree column.
            if ( (renderBackground == null || renderBackground instanceof javax.swing.plaf.UIResource)
                    && table.getColumnClass(colIndex) == TreeTableModel.class ) {
                // An editable-looking tree column, or no alternation, gives white. Otherwise even
                // rows use the first stripe colour and odd rows the second; for example, row 3
                // gets UnEditableRowBackground2.
                if ( isCellDisplaydAsEditable(table, rowIndex, colIndex) || ! isAlternate() ) {
                    renderBackground = NetLookAndFeel.getWhite();
                } else if ( rowIndex % 2 == 0 ) {
                    renderBackground = UIManager.getColor("Table.UnEditableRowBackground1");
                } else {
                    renderBackground = UIManager.getColor("Table.UnEditableRowBackground2");
                }
                component.setBackground(renderBackground);
            }
            // The cell just left of a tree column is marked as a right end; the bound check keeps
            // colIndex + 1 a real column.
            if ( component instanceof JComponent && colIndex + 1 < table.getColumnCount()
                    && table.getColumnClass(colIndex + 1) == TreeTableModel.class ) {
                ((JComponent) component).putClientProperty("Table.isRightEnd", true);
            }
            return component;
        }
        
        protected boolean isCellDisplaydAsEditable(JTable table, int rowIndex, int colIndex) {
            if ( table.getColumnClass(colIndex) == TreeTableModel.class ) {
                // The tree column looks editable exactly when the whole tree is editable, whatever
                // the model says per cell.
                return TreeTable.this.isTreeEditable();
            }
            
            return super.isCellDisplaydAsEditable(table, rowIndex, colIndex);
        }
        
        /**
         * {@inheritDoc}
         */
        protected void addSingleHighlight(JLabel label, int rowIndex, int colIndex) {
            // The highlight comes from a client property; any other type stored there makes this
            // cast throw.
            TreeTableHighlight hilite = (TreeTableHighlight) table.getClientProperty("OrangeTouch.tableEmphasizedHighlight");
            
            if ( hilite == null ) {
                return;
            }
            
            // The highlighted path is turned into a tree row and, under a sorter, into its sorted
            // index, so it can be compared with the row being painted.
            int hiliteRowIndex = ((TreeTable) table).getTree().getRowForPath(hilite.getPath());
            if ( table.getModel() instanceof PSortableTableModel ) {
                hiliteRowIndex = ((PSortableTableModel) table.getModel()).getSortedIndex(hiliteRowIndex);
            }
            
            // The highlight stores a model column, so it is turned into a view column before
            // comparing.
            if ( rowIndex == hiliteRowIndex && colIndex == table.convertColumnIndexToView(hilite.getColumn()) ) {
                
                // The marked span runs from the stored index to index plus text length; for
                // example, index 4 with "abc" gives 4 to 7.
                int firstHightlightIndex = hilite.getIndex();
                String hightlightedText = hilite.getText();
                
                // Add highlighting information.
                NetUtils.addHighlight(label, firstHightlightIndex, 
                        hilite.getIndex() + hightlightedText.length(),
                        NSNColors.getPurple());
            }
            
        }
    }
    
    /**
     * Tree selection model whose list selection model is also used as the
     * selection model of the table, so the tree and table rows stay in sync.
     */
    private class TreeTableSelectionModel extends DefaultTreeSelectionModel {
        public TreeTableSelectionModel() {
            super();
            // DefaultTreeSelectionModel has no setSelectionModel, so this calls the enclosing
            // table's method, and the table adopts the tree's listSelectionModel.
            setSelectionModel(super.listSelectionModel);
        }
    }
    
    private class TreeKeyListener extends KeyAdapter {
        private boolean keepPosition;
        
        public TreeKeyListener() {
            keepPosition = false;
        }
        
        public void keyPressed(KeyEvent evt) {
            super.keyPressed(evt);
            // Only handled while the selection is in view column 0.
            if ( getSelectedColumn() == 0 ) {
                int oldRow = getSelectedRow();
                // The selected rows are saved before collapsing or expanding changes the rows, so
                // they can be put back afterwards.
                int[] oldRows = getSelectedRows();
                switch ( evt.getKeyCode() ) {
                    case KeyEvent.VK_LEFT:
                        myTree.collapsePath(myTree.getPathForRow(getSelectedRow()));
                        keepPosition = true;
                        break;
                    case KeyEvent.VK_RIGHT:
                        myTree.expandPath(myTree.getPathForRow(getSelectedRow()));
                        keepPosition = true;
                        break;
                    case KeyEvent.VK_F2:
                        if ( isTreeEditable() ) {
                            // F2 is passed on to the tree first, and then editing starts in the
                            // row that was selected.
                            myTree.dispatchEvent(evt);
                            editCellAt(oldRow, 0);
                            keepPosition = true;
                        }
                        break;
                    default:
                        keepPosition = false;
                        break;
                }
                if ( keepPosition ) {
                    // The saved rows are set again on the tree; through the shared selection model
                    // this also resets the table.
                    myTree.setSelectionRows(oldRows);
                }
            }
        }
    }
    
    /**
     * Makes whole table sortable.
     * 
     * @param isSortable
     *            if true table will be sortable
     */
    
    public void setSortable(boolean isSortable) {
        // The old adapter stops listening first, or it would keep firing refreshes for a table
        // that no longer uses it.
        myTreeTableModelAdapter.uninstall();
        // getTreeModel still reads from the old model at this point, because setModel has not been
        // called yet.
        myTreeTableModelAdapter = new TreeTableModelAdapter(getTreeModel(), myTree);
        if ( isSortable ) {
            setModel(new TreeTableModelSorter(myTreeTableModelAdapter, myTree));
        } else {
            setModel(myTreeTableModelAdapter);
        }
    }
    
    /**
     * A convenience method that returns a tree model object that is backing the tree
     * structure of the TreeTable
     */
    public TreeTableModel getTreeModel() {
        return getTreeModel(getModel());
    }
    
    /**
     * A convenience method that returns a tree model object that is backing the tree
     * structure of the TreeTable
     * 
     */
    static TreeTableModel getTreeModel(TableModel model) {
        // Only a sorter wrapping a TreeTableModelAdapter, or the adapter itself, is accepted; any
        // other TableModel makes a cast throw.
        if ( model instanceof PSortableTableModel ) {
            PSortableTableModel sorter = (PSortableTableModel) model;
            TreeTableModelAdapter adapter = (TreeTableModelAdapter) sorter.getWrappedModel();
            return adapter.getModel();
        } else {
            TreeTableModelAdapter adapter = (TreeTableModelAdapter) model;
            return adapter.getModel();
        }
    }
    
    public void expandTree() {
        myTree.expandAll();
    }
    
    public void collapseTree() {
        myTree.collapseAll();
    }
    
    public void setTreeEditable(boolean isTreeEditable) {
        // The editable flag lives in the default tree-column editor. If that editor has been
        // replaced, this call does nothing.
        TableCellEditor cellEditor = getDefaultEditor(TreeTableModel.class);
        if ( cellEditor instanceof TreeTableCellEditor ) {
            ((TreeTableCellEditor) cellEditor).setTreeEditable(isTreeEditable);
        }
    }
    
    public boolean isTreeEditable() {
        TableCellEditor cellEditor = getDefaultEditor(TreeTableModel.class);
        if ( cellEditor instanceof TreeTableCellEditor ) {
            return ((TreeTableCellEditor) cellEditor).isTreeEditable();
        } else {
            // Falls back to the JTree's own flag when the editor is not a TreeTableCellEditor.
            return myTree.isEditable();
        }
    }
    
    public JTree getTree(){
        return myTree;
    }
    
    public void setTreeCellRenderer(TreeTableTreeCellRenderer treeCellRenderer) {
        myTree.setCellRenderer(treeCellRenderer);
    }
    
    /**
     * Returns the text shown for the node in the given column.
     */
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
            int column, boolean hasFocus) {
        // The column is checked on the table model, so it is a model index. The tree column takes
        // its text from the JTree.
        if ( getModel().getColumnClass(column) == TreeTableModel.class ) {
            return myTree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
        } else {
            // Here value must be a tree node, not a row; a null cell value gives "".
            Object val = getTreeModel().getValueAt(value, column);
            if ( val != null ) {
                String ret = val.toString();
                if ( ret != null ) {
                    return ret;
                }
            }
            return "";
        }
    }
}

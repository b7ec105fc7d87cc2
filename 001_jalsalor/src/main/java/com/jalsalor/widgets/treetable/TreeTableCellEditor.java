package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.table.PSortableTableModel;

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
    
    public TreeTableCellEditor(TreeTableRenderer treeTableRenderer, JTable table) {
        super(new TreeTableTextField());
        this.myTree = treeTableRenderer;
        this.myTable = table;
    }
    
    /**
     * Overridden to determine an offset that tree would place the editor at. The offset
     * is determined from the <code>getRowBounds</code> JTree method, and additionally
     * from the icon DefaultTreeCellRenderer will use.
     * <p>
     * The offset is then set on the TreeTableTextField component created in the
     * constructor, and returned.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Rectangle bounds = myTree.getRowBounds(row);
        // Starts from where the tree draws the row, which includes the indentation for its depth.
        int offset = bounds.x;
        TreeCellRenderer tcr = myTree.getCellRenderer();
        
        if ( tcr instanceof DefaultTreeCellRenderer ) {
            // Throws if row has no tree path.
            Object node = myTree.getPathForRow(row).getLastPathComponent();
            
            // The icon is picked the same way the renderer picks it: leaf, then expanded, then
            // collapsed.
            Icon icon;
            if ( myTree.getModel().isLeaf(node) ) {
                icon = ((DefaultTreeCellRenderer) tcr).getLeafIcon();
            } else if ( myTree.isExpanded(row) ) {
                icon = ((DefaultTreeCellRenderer) tcr).getOpenIcon();
            } else {
                icon = ((DefaultTreeCellRenderer) tcr).getClosedIcon();
            }
            if ( icon != null ) {
                offset += icon.getIconWidth();
            }
            
            // Example: row at x=40, a 16 pixel icon and a gap of 4 give an offset of 60.
            offset += ((DefaultTreeCellRenderer) tcr).getIconTextGap();
        }
        
        ((TreeTableTextField) getComponent()).setEditableAreaOffset(offset);
        
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
    
    // TreeTableTextField /////////////////////
    
    /**
     * TreeTableTextField is a specific editor for TreeTable. The only thing done here
     * is to remap setBounds() call, so that the component placed appropriately.
     */
    private static class TreeTableTextField extends JTextField {
        private int myEditableAreaOffset;
        
        public TreeTableTextField() {
            super();
        }
        
        public void setEditableAreaOffset(int editableAreaOffset) {
            this.myEditableAreaOffset = editableAreaOffset;
        }
        
        // Keeps the text field to the right of the editable area offset.
        public void setBounds(int x, int y, int w, int h) {
            // The right edge stays fixed: x=10, w=200 with offset 60 gives bounds at 60 with width
            // 150.
            int newX = Math.max(x, myEditableAreaOffset);
            super.setBounds(newX, y, w - (newX - x), h);
        }
    }
    
    // Methods from Editor
    
    /**
     * Mouse events are forwarded to the tree. Triple clicking starts editing
     * if the tree is editable; a null event always starts editing.
     */
    public boolean isCellEditable(EventObject eventObject) {
        if ( eventObject instanceof MouseEvent ) {
            for ( int counter = 0; counter < myTable.getColumnCount(); counter++ ) {
                if ( myTable.getColumnClass(counter) == TreeTableModel.class ) {
                    MouseEvent mouseEvent = (MouseEvent) eventObject;
                    MouseEvent newEvent = null;
                    // Named row but holds the y coordinate; column likewise holds the x coordinate
                    // relative to the tree column.
                    int row = mouseEvent.getY();
                    int column = mouseEvent.getX() - myTable.getCellRect(0, counter, true).x;
                    if ( myTable.getModel() instanceof PSortableTableModel ) {
                        PSortableTableModel sorter = (PSortableTableModel) myTable.getModel();
                        // With sorting, the tree lays rows out in model order, so y is moved from
                        // the row under the pointer to where its model row sits in the tree.
                        int visibleRow = myTree.getClosestRowForLocation(column, row);
                        Rectangle viewRow = myTree.getRowBounds(visibleRow);
                        
                        int originalRow = sorter.getOriginalIndex(visibleRow);
                        Rectangle logicalRow = myTree.getRowBounds(originalRow);
                        row += (logicalRow.y - viewRow.y);
                        
                    }
                    
                    newEvent = new MouseEvent(myTree, mouseEvent.getID(), mouseEvent.getWhen(), mouseEvent
                            .getModifiers(), column, row, mouseEvent.getClickCount(), mouseEvent.isPopupTrigger());
                    // Every mouse press or click reaching the editor goes to the tree first, for
                    // the first tree column only, so expand and collapse work through the table.
                    myTree.dispatchEvent(newEvent);
                    break;
                }
            }
            // Fewer than three clicks never start editing; three or more follow the editable flag.
            if ( (((MouseEvent) eventObject).getClickCount() >= 3) ) {
                return isTreeEditable;
            }
        }
        
        // A null event comes from programmatic editCellAt, as used by the F2 key handling.
        if ( eventObject == null ) {
            return true;
        }
        
        return false;
    }
    
    public void setTreeEditable(boolean b) {
        isTreeEditable = b;
    }
    
    public boolean isTreeEditable() {
        return isTreeEditable;
    }
}

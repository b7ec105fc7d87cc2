package com.jalsalor.widgets.treetable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * One possible implementation of the <code>TreeTableModel</code>
 * interface. This class takes an Object to be the root
 * of the tree. It uses this root to define the various TreeModel methods.
 * The methods it does not implement are: getChildCount, getChild,
 * getColumnCount, getColumnName and getValueAt.
 * <p>
 * Programmers should inherit from this class when adding new
 * Models to an application.
 *
 * @see TreeTableModel
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {
    /**
     * Held as given; a null root is accepted, and getPathToRoot compares against it by identity.
     */
    protected Object myRoot;
    
    /**
     * Kept duplicate-free and non-null by addTreeModelListener, so each listener is notified once
     * per event.
     */
    protected List<TreeModelListener> myListeners = new ArrayList<TreeModelListener>();
    
    /**
     * Constructs a new TreeTable Model taking root as root of the
     * model return from getRoot().
     */
    public AbstractTreeTableModel(Object root) {
        this.myRoot = root;
    }
    
    // Default implementations for methods in the TreeModel interface.
    
    /**
     * Naive implementation: compares the node against each child in turn.
     */
    public int getIndexOfChild(Object aParent, Object aChild) {
        if ( aParent == null || aChild == null ) {
            return -1;
        }
        
        // getChildCount is called again on every pass, so this costs one count per child plus the
        // child lookups; a null child returned by getChild would throw here.
        for ( int i = 0; i < getChildCount(aParent); i++ ) {
            // Matches by equals, not identity, so the first equal child wins when siblings compare
            // equal.
            if ( getChild(aParent, i).equals(aChild) ) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Returns the root of the tree.
     *
     * @return the root of the tree
     */
    public Object getRoot() {
        return myRoot;
    }
    
    /**
     * Returns true if node has no children.
     * 
     * @param node  a Node in the tree, obtained from this data source
     * @return true if node is a leaf
     */
    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }
    
    /**
     * Does nothing. Subclasses that support editing should override this
     * to store the new value of the node identified by path.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }
    
    /**
     * Default implementation that returns <code>Object</code> as the
     * column class.
     *
     * @return 	the column class
     */
    public Class getColumnClass(int column) {
        return Object.class;
    }
    
    /**
     * @see javax.swing.tree.TreeModel#addTreeModelListener(TreeModelListener)
     */
    public void addTreeModelListener(TreeModelListener l) {
        // Null and already-registered listeners are ignored, so adding the same listener twice
        // still yields one notification.
        if ( l != null && ! myListeners.contains(l) ) {
            myListeners.add(l);
        }
    }
    
    
    /**
     * @see javax.swing.tree.TreeModel#removeTreeModelListener(TreeModelListener)
     */
    public void removeTreeModelListener(TreeModelListener l) {
        myListeners.remove(l);
    }
    
    /**
     * Default implementation that returns <code>true</code> only for the
     * <code>TreeTableModel</code> column.
     */
    public boolean isCellEditable(Object node, int column) {
        // Editability follows the column class alone; the node is ignored, so every row of the
        // tree column is editable and no other column is.
        return getColumnClass(column) == TreeTableModel.class;
    }
    
    /**
     * @return an array of the objects in the path from aNode to the root of the tree, or
     * null if aNode is null and depth is 0.
     */
    protected TreeNode[] getPathToRoot(TreeNode aNode, int depth) {
        TreeNode[] retNodes;
        // This method recurses, traversing towards the root in order
        // size the array. On the way back, it fills in the nodes,
        // starting from the root and working back to the original node.
        
        /* Check for null, in case someone passed in a null node, or
           they passed in an element that isn't rooted at root. */
        if ( aNode == null ) {
            // A null start node with depth 0 yields null; reaching null after at least one node
            // means the node is not under myRoot, and the path then starts at its topmost
            // ancestor.
            if ( depth == 0 ) {
                return null;
            } else {
                retNodes = new TreeNode[depth];
            }
        } else {
            depth++;
            // Identity comparison: a node equal to but not the same object as the root keeps
            // climbing.
            if ( aNode == this.myRoot ) {
                retNodes = new TreeNode[depth];
            } else {
                retNodes = getPathToRoot(aNode.getParent(), depth);
            }
            // Fills from the end backwards. Example: for root R, child A, grandchild B, the call
            // on B makes an array of length 3, and B goes to 3-1=2, A to 3-2=1, R to 3-3=0.
            retNodes[retNodes.length - depth] = aNode;
        }
        return retNodes;
    }
    
    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices,
            Object[] children) {
        // A listener that adds or removes listeners from inside its callback makes this iterator
        // throw ConcurrentModificationException; the same holds for the three fire methods below.
        Iterator<TreeModelListener> iter = myListeners.iterator();
        while ( iter.hasNext() ) {
            TreeModelListener listener = iter.next();
            // A new event is built per listener, so no listener sees an event object another
            // listener has already received.
            TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
            listener.treeNodesChanged(event);
        }
    }
    
    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices,
            Object[] children) {
        Iterator<TreeModelListener> iter = myListeners.iterator();
        while ( iter.hasNext() ) {
            TreeModelListener listener = iter.next();
            TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
            listener.treeNodesInserted(event);
        }
    }
    
    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices,
            Object[] children) {
        Iterator<TreeModelListener> iter = myListeners.iterator();
        while ( iter.hasNext() ) {
            TreeModelListener listener = iter.next();
            TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
            listener.treeNodesRemoved(event);
        }
    }
    
    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices,
            Object[] children) {
        Iterator<TreeModelListener> iter = myListeners.iterator();
        while ( iter.hasNext() ) {
            TreeModelListener listener = iter.next();
            TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
            listener.treeStructureChanged(event);
        }
    }
    
    /**
     * Invoke this method if you've modified the children of node with the
     * indices in childIndices. The model will notify all of its listeners.
     * If childIndices is null and node is the root, a structure change is posted.
     */
    protected void treeNodesChanged(TreeNode node, int[] childIndices) {
        if ( node != null && childIndices != null ) {
            List<Object> children = new ArrayList<Object>();
            // Each int is boxed to Integer and unboxed again for getChildAt; an index out of range
            // throws before any listener is notified.
            for ( Integer index : childIndices ) {
                children.add(node.getChildAt(index));
            }	
            fireTreeNodesChanged(node, getPathToRoot(node, 0), childIndices, children.toArray());
        } else if ( node == this.getRoot() ) {
            this.fireTreeStructureChanged(this, this.getPathToRoot(node, 0), null, null);
        }
    }
    
    /**
     * Invoke this method if you've modified TreeNode node.  The model will
     * notify all of its listeners that node has changed.
     */
    protected void treeNodeChanged(TreeNode node) {
        if ( node == null ) {
            return;
        }
        
        TreeNode parent = node.getParent();
        if ( parent != null ) {
            int anIndex = parent.getIndex(node);
            // A node that its parent does not report as a child sends no event.
            if ( anIndex != -1 ) {
                int[] childIndices = new int[1];
                childIndices[0] = parent.getIndex(node);
                this.treeNodesChanged(parent, childIndices);
            }
        } else if ( node == this.getRoot() ) {
            // With null indices, treeNodesChanged turns this into a structure change for the root.
            this.treeNodesChanged(node, null);
        }
    }
    
    /**
     * Notifies listeners that the children of parent at childIndices
     * were removed. The children are looked up from parent by index.
     */
    protected void treeNodesRemoved(TreeNode parent, int[] childIndices) {
        if ( parent != null && childIndices != null ) {
            List<Object> children = new ArrayList<Object>();
            for ( Integer index : childIndices ) {
                children.add(parent.getChildAt(index));
            }	
            fireTreeNodesRemoved(parent, getPathToRoot(parent, 0), childIndices, children.toArray());
        }
    }
    
    /**
     * Notifies listeners that node was removed from its parent.
     */
    protected void treeNodeRemoved(TreeNode node) {
        // A null node throws here; a node without a parent, including the root, sends no event.
        if ( node.getParent() != null ) {
            TreeNode parent = node.getParent();
            int[] childIndices = new int[1];
            Object[] removedArray = new Object[1];
            // If node is already detached from parent, getIndex gives -1 and that index is sent as
            // is; the three-argument overload below takes the old index explicitly for that case.
            childIndices[0] = parent.getIndex(node);
            removedArray[0] = node;
            this.fireTreeNodesRemoved(parent, getPathToRoot(parent, 0), childIndices, removedArray);
        }
    }
    
    protected void treeNodeRemoved(TreeNode node, TreeNode parent, int index) {
        if ( parent != null ) {
            int[] childIndices = new int[1];
            Object[] removedArray = new Object[1];
            childIndices[0] = index;
            removedArray[0] = node;
            this.fireTreeNodesRemoved(parent, getPathToRoot(parent, 0), childIndices, removedArray);
        }
    }
    
    /**
     * Invoke this method after you've inserted some TreeNodes into
     * node.	childIndices should be the index of
     * the new elements and must be sorted in ascending order.
     */
    protected void treeNodesInserted(TreeNode node, int[] childIndices) {
        if ( node != null && childIndices != null ) {
            List<Object> children = new ArrayList<Object>();
            for ( Integer index : childIndices ) {
                // Children are read after insertion, so the indices must be valid in the current
                // child list.
                children.add(node.getChildAt(index));
            }	
            fireTreeNodesInserted(node, getPathToRoot(node, 0), childIndices, children.toArray());
        }
    }
    
    /**
     * Invoke this method after you've inserted node into parent.
     * Notifies listeners with the index of node in parent.
     */
    protected void treeNodeInserted(TreeNode parent, TreeNode node) {
        if ( parent != null && node != null ) {
            // The index is read from parent now, so call this only after node has been added.
            fireTreeNodesInserted(parent, getPathToRoot(parent, 0), new int[] { parent.getIndex(node) }, new Object[] { node });
        }
    }
    
    /**
     * Invoke this method if you've totally changed the children of
     * node and its childrens children...  This will post a
     * treeStructureChanged event.
     */
    protected void treeNodeStructureChanged(TreeNode node) {
        // Unlike treeNodesChanged, this sends no matter whether node is the root; a null node
        // sends a null path.
        this.fireTreeStructureChanged(this, this.getPathToRoot(node, 0), null, null);
    }
}

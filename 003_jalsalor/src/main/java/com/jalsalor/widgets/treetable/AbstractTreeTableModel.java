/*
 * Provides the listener bookkeeping and event plumbing for tree table models, while subclasses
 * supply node content through getChild and getChildCount. A subclass changes its TreeNode
 * structure and then calls one of the treeNode helpers. The helper builds the path from the root
 * with getPathToRoot, collects the affected children by index, and passes everything to a fire
 * method. Each fire method sends a TreeModelEvent to every registered listener, in registration
 * order. The root is set once in the constructor.
 */
package com.jalsalor.widgets.treetable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * An abstract implementation of a TreeTableModel.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {
    
    /**
     * The root object of the model
     */
    protected Object myRoot;
    
    /**
     * Listeners  for changes to the model
     */
    protected List<TreeModelListener> myListeners = new ArrayList<TreeModelListener>();
    
    public AbstractTreeTableModel(Object root) {
        super();
        myRoot = root;
    }
    
    /**
     * Children are compared with equals and the first equal one wins, so children [a, b, a] with
     * child a give 0; a null parent or child, or no equal child, gives -1.
     */
    public int getIndexOfChild(Object parent, Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }
    
    public Object getRoot() {
        return myRoot;
    }
    
    /**
     * A node counts as a leaf whenever the subclass's getChildCount reports zero for it, not
     * because of any flag on the node.
     */
    public boolean isLeaf(Object node) { 
        return getChildCount(node) == 0; 
    }
    
    public Class getColumnClass(int column) {
        return Object.class;
    }
    
    public void addTreeModelListener(TreeModelListener listener) {
        // Null and already registered listeners are ignored, so each listener is notified at most
        // once per event.
        if (listener != null && !myListeners.contains( listener ) ) {
            myListeners.add( listener );
        }
    }
    
    public void removeTreeModelListener(TreeModelListener listener) { 
        myListeners.remove( listener );
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        // Intentionally not implemented
    }    
    
    /**
     * With the default getColumnClass returning Object.class no column is editable; a subclass
     * makes the tree column editable by reporting TreeTableModel.class for it.
     */
    public boolean isCellEditable(Object node, int column) {
        return getColumnClass(column) == TreeTableModel.class;
    }
    
    /**
     * Recurses up through getParent, counting steps on the way, and allocates the array only at
     * the top, at myRoot or at a null parent. For root R, child A and grandchild B: B gives steps
     * 1, A steps 2, R steps 3 and a 3-element array, and filling index length minus steps puts R
     * at 0, A at 1 and B at 2.
     */
    protected TreeNode[] getPathToRoot(TreeNode aNode, int depth) {
        int steps = depth;
        TreeNode[] retNodes;
        
        /* Check for null, in case someone passed in a null node, or
        they passed in an element that isn't rooted at root. */
        if (aNode == null) {
            // A null node with no steps taken yields null rather than an empty array.
            if (steps == 0) {
                return null;
            }
      // A chain that ends without meeting myRoot still yields a full path, starting at its topmost
      // ancestor.
      retNodes = new TreeNode[steps];
        } else {
            steps ++;
            if (aNode == myRoot ) {
                retNodes = new TreeNode[steps];
            } else {
                retNodes = getPathToRoot(aNode.getParent(), steps);
            }
            retNodes[retNodes.length - steps] = aNode;
        }
        return retNodes;
    }
    
    protected void fireTreeNodesChanged(Object source, Object[] path, 
        int[] childIndices, 
        Object[] children) {
        // Each listener gets its own event object built from the same path and arrays.
        for (TreeModelListener listener : myListeners) {
            
            TreeModelEvent event = new TreeModelEvent(source, 
                path, 
                childIndices, 
                children);
            
            listener.treeNodesChanged( event );
        }
    }
    
    protected void fireTreeNodesInserted(Object source, Object[] path, 
        int[] childIndices, 
        Object[] children) {
        for (TreeModelListener listener : myListeners) {
            TreeModelEvent event = new TreeModelEvent( source, 
                path, 
                childIndices, 
                children ); 
            
            listener.treeNodesInserted( event );
       }
    }
    
    protected void fireTreeNodesRemoved(Object source, Object[] path, 
        int[] childIndices, 
        Object[] children) {
        for (TreeModelListener listener : myListeners) {
            
            TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
            listener.treeNodesRemoved(event);
        }
    }
    
    protected void fireTreeStructureChanged(Object source, Object[] path, 
        int[] childIndices, 
        Object[] children) {
        
        for (TreeModelListener listener : myListeners) {
            TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
            listener.treeStructureChanged( event );
        }
    }
    
    protected void treeNodesChanged(TreeNode node, int[] childIndices) {
        if(node != null && childIndices != null) {
            List<Object> children = new ArrayList<Object>();
            // Each index must still be valid when this is called, since the child objects are read
            // from the node here.
            for (Integer index : childIndices) {
                children.add(node.getChildAt(index));
            }
            fireTreeNodesChanged(node, getPathToRoot(node, 0),childIndices, children.toArray());
        } else if ( node == getRoot()){
            fireTreeStructureChanged(this, getPathToRoot(node, 0), null, null);
        }
    }
    
    protected void treeNodeChanged(TreeNode node) {
        if (node == null)
            return;
        
        TreeNode parent = node.getParent();
        if (parent != null) {
            // A node that its parent does not list gives -1 and is skipped without any event.
            if (parent.getIndex(node) != -1) {
                int [] childIndices = new int[1];
                childIndices[0] = parent.getIndex(node);
                treeNodesChanged(parent,childIndices);
            }
        } else if (node == getRoot()){
            // The parentless root has no index to report, so it is passed with null indices to
            // reach the structure-changed branch.
            treeNodesChanged(node,null);
        }
        return;
    }
    
    protected void treeNodesRemoved(TreeNode parent, int[] childIndices) {
        
        if(parent != null && childIndices != null) {
            List<Object> children = new ArrayList<Object>();
            for (Integer index : childIndices) {
                // Children are read by index before the event is sent, so call this while the
                // removed children are still attached at those indices.
                children.add(parent.getChildAt(index));
            }
            fireTreeNodesRemoved(parent, getPathToRoot(parent, 0),childIndices, children.toArray());
        }
    }

    protected void treeNodeRemoved(TreeNode node) {
        // The parent and index are read from the node itself, so call this before detaching it; a
        // node without a parent fires nothing.
        if (node.getParent() != null) {
            TreeNode parent = node.getParent();
            int [] childIndices = new int[1];
            childIndices[0] = parent.getIndex(node);
            fireTreeNodesRemoved(parent,
                getPathToRoot(parent,0),
                childIndices,
                new Object[]{node});
        }
    }
    
    protected void treeNodesInserted(TreeNode node, int[] childIndices) {
        if(node != null && childIndices != null) {
            List<Object> children = new ArrayList<Object>();
            for (Integer index : childIndices) {
                children.add(node.getChildAt(index));
            }
            fireTreeNodesInserted(node, getPathToRoot(node, 0),childIndices, children.toArray());
        }
    }  
    
    /**
     * Notifies listeners that the child has been inserted. The child should already have been added
     * to the parent prior to calling this.
     * @param parent The parent node
     * @param child The child node
     */
    protected void treeNodeInserted(TreeNode parent, TreeNode child) {
        if(parent != null && child != null) {
            fireTreeNodesInserted(parent, getPathToRoot(parent, 0),new int[] {parent.getIndex(child)}, new Object[] {child});
        }
    }
    
    protected void treeNodeStructureChanged(TreeNode node) {
        // Uses the model as the event source, and a null node gives a null path.
        fireTreeStructureChanged(this, getPathToRoot(node, 0), null, null);
    }
}

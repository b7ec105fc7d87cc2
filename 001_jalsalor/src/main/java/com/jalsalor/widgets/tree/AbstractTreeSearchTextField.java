package com.jalsalor.widgets.tree;

import java.awt.Component;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeSearchTextField extends com.jalsalor.widgets.text.AbstractSearchTextField {
    
    public AbstractTreeSearchTextField( Component comp) {
        // The supertype is the text package's search field, which takes a component. The tree-path
        // helpers are defined here again on top of it.
        super(comp);
    }

    /**
     * Used to delegate the work of finding the parent node of a given
     * node to a concrete implementation, thereby allowing client-specific
     * implementation of TreeNode. In our search implementation, we use
     * an algorithm which starts at a leaf and walks up the path to find
     * the root.
     * 
     * @see #getPathToRoot(Object)
     */
    private ParentNodeResolver myParentNodeResolver = new TreeNodeParentResolver();

    /**
     * Sets the ParentNodeResolver and fires a "parentNodeResolver" property change.
     */
    public void setParentNodeResolver(ParentNodeResolver parentNodeResolver) {
        // The old value is captured before the replacement so that listeners receive both values
        // in the property change.
        Object oldValue = this.myParentNodeResolver;
        this.myParentNodeResolver = parentNodeResolver;
        firePropertyChange("parentNodeResolver", oldValue, this.myParentNodeResolver);
    }
    
    /**
     * @param node
     * @return the parent node of the given node
     * @see ParentNodeResolver
     */
    protected Object getParentNode(Object node) {
        return myParentNodeResolver.getParentNode(node);
    }
    
    /**
     * Returns an array of nodes to root
     * 
     * @param node
     * @return an array of nodes to root
     */
    protected TreePath getPathToRoot(Object node) {
        // This returns root-first order. A null node makes the TreePath constructor throw.
        return new TreePath(getPathToRoot(node,0));
    }
    
    /**
     * The recursion depth equals the node's depth, and the array is sized at the root, so it is
     * filled deepest-first from the end.
     */
    private Object[] getPathToRoot(Object node, int depth) {
        Object[] result;
        if (node == null) {
            if (depth == 0) {
                return null;
            } else {
                result = new Object[depth];
            }
        } else {
            depth++;
            result = getPathToRoot(getParentNode(node), depth);
            result[result.length - depth] = node;
        }
        return result;
    }
    
    /**
     * Implementation of ParentNodeResolver which assumes the tree's nodes
     * implement TreeNode.
     * 
     */
    protected class TreeNodeParentResolver implements ParentNodeResolver {
        public TreeNode getParentNode(Object node) {
            // A null parent ends the path, so objects that are not TreeNodes become single-element
            // paths.
            return node instanceof TreeNode ? ((TreeNode)node).getParent() : null;
        }
    }
}

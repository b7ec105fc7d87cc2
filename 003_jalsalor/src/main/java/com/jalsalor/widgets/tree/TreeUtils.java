package com.jalsalor.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A utility class for trees.
 * @see javax.swing.tree.TreeModel
 */
public class TreeUtils {

    /**
     * Expands all nodes in the tree by creating a TreePath
     * for each existing node and expanding it.
     * @param tree Tree to expand all nodes in
     */
    public static void expandAll(JTree tree) {
        TreeModel model = tree.getModel();
        if (model != null && model.getRoot() != null) {
            expand(tree, new TreePath(model.getRoot()), true);
        }
    }
    
    /**
     * Collapses all nodes in the tree by creating a TreePath
     * for each existing node and collapsing it.
     * @param tree Tree to collapse all nodes in
     */    
    public static void collapseAll(JTree tree) {
        TreeModel model = tree.getModel();
        if (model != null && model.getRoot() != null) {
            expand(tree, new TreePath(model.getRoot()), false);
        }
    }

    /**
     * Expands / collapses all node that are children of a parent.
     * This will recursively (and performance-intensive) go through the whole
     * tree of nodes.
     * @param tree JTree to update
     * @param parent TreePath to root to expand / colapse
     * @param expand True to expand, False to collapse.
     */    
    public static void expand(JTree tree, TreePath parent, boolean expand) {
        expand(tree, parent, expand, Integer.MAX_VALUE);
    }
    
    /**
     * Expands / collapses all node that are children of a parent.
     * This will recursively (and performance-intensive) go through the tree of nodes
     * up to a given depth.
     * @param tree JTree to update
     * @param parent TreePath to root to expand / colapse
     * @param expand True to expand, False to collapse.
     * @param depth Depth in the tree at which expanding / collapsing stops
     */        
    public static void expand(JTree tree, TreePath parent, boolean expand, int depth) {
        
        // Children are visited only while depth is above 1. A depth of 1 affects just the parent
        // path itself.
        if (depth > 1) {
        
            // Traverse children
            Object node = parent.getLastPathComponent();
            TreeModel model = tree.getModel();
            int childCount = model.getChildCount(node);
            // The loop walks every child of the node; a count of zero or below simply runs no
            // iterations.
            if (childCount >= 0) {
                for (int idx = 0; idx < childCount; idx++) {
                    Object nextChild = model.getChild(node, idx);
                    TreePath path = parent.pathByAddingChild(nextChild);
                    expand(tree, path, expand, depth - 1);
                }
            }
        }
        
        // Expansion or collapse must be done bottom-up
        if (expand) {
            // This runs after the children have been processed, so expansion and collapse happen
            // bottom-up as required.
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

    /**
     * Gets the number of nodes in the tree.
     * If the tree is very big, this can be performance intensive.
     * This will recursively ask each node of the tree model for its childcount.
     * @param tree Source tree
     * @return Number of nodes in tree
     */
     public static int getTreeNodeCount(JTree tree) {
         // Delegate to the private recursive method
         Object root = tree.getModel().getRoot();
         // The root may be any object the model supplies. The count includes the root, so a lone
         // root yields 1.
         return getNodeChildrenCount(tree.getModel(),root);
     }
    
    /**
     * Internal method to recursively traverse throught the tree model
     * Use public TreeUtils.getTreeNodeCount() to get the node-count
     * @param model TreeModel to traverse
     * @param node Current node whiose children are to be counted
     * @return Number of children counted from this node, including it
     */
    private static int getNodeChildrenCount(TreeModel model, Object node) {
        int count = 1;
        int childCount = model.getChildCount(node);
        for (int i = 0; i < childCount; i++) {
            count += getNodeChildrenCount(model, model.getChild(node, i));
        }
        return count;
    }
  
}

package com.jalsalor.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Class providing common utilities for a JTree
 */
public class TreeUtils {

    /**
     * Expand all nodes of the tree.
     *
     * @param tree the tree to expand
     */
    public static void expandAll(JTree tree) {
        // Expand all the way down from the root
        TreeModel model = tree.getModel();
        if (model != null && model.getRoot() != null) {
            TreeUtils.expand(tree, new TreePath(model.getRoot()), true);
        }
    }

    /**
     * Collapse all nodes of the tree.
     *
     * @param tree the tree to collapse
     */
    public static void collapseAll(JTree tree) {
        // Collapse all the way down from the root

        TreeModel model = tree.getModel();
        if (model != null && model.getRoot() != null) {
            TreeUtils.expand(tree, new TreePath(model.getRoot()), false);
        }
    }

    /**
     * Expand/collapse all nodes of the tree.
     * @param tree the tree to expand
     * @param parent the parent to expand/collapse
     * @param expand expand if true, collapse if false
     * @param depth the depth of direct children to expand/collapse
     */
    public static void expand(JTree tree, TreePath parent, boolean expand, int depth) {
        if (depth > 1) {
            Object node = parent.getLastPathComponent();
            TreeModel model = tree.getModel();

            int childCount = model.getChildCount(node);
            // This check is always true for non-negative child counts, so the loop runs over every
            // child.
            if (childCount >= 0) {
                for (int idx = 0; idx < childCount; ++idx) {
                    Object nextChild =  model.getChild(node, idx);
                    TreePath path = parent.pathByAddingChild(nextChild);
                    TreeUtils.expand(tree, path, expand, depth - 1);
                }
            }
        }

        // Expansion or collapse must be done bottom-up
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

    /**
     * Expand/collapse all nodes of the tree.
     * @param tree the tree to expand
     * @param parent the parent to expand/collapse
     * @param expand expand if true, collapse if false
     */
    public static void expand(JTree tree, TreePath parent, boolean expand) {
        // Integer.MAX_VALUE removes the practical depth limit. A depth of 1 or less affects only
        // the given path.
        expand(tree, parent, expand, Integer.MAX_VALUE);
    }

    /**
     * Gets total number of tree nodes in the tree including root node
     *
     * @param tree the tree
     * @return total number of tree nodes in the tree including the root node
     */
    public static int getTreeNodeCount(JTree tree) {
        // The root may be any object the model supplies; the count works through the model.
        Object root = tree.getModel().getRoot();
        return getNodeChildrenCount(tree.getModel(), root);
    }

    private static int getNodeChildrenCount(TreeModel model, Object node) {
        // Each node counts itself and then adds the counts of its subtrees, so a root with two
        // leaf children gives 3.
        int count = 1;
        int childCount = model.getChildCount(node);
        for (int i = 0; i < childCount; ++i) {
            count += getNodeChildrenCount(model, model.getChild(node, i));
        }
        return count;
    }

    /**
     * Compare two treepaths and returns the index of the deepest shared ancestor.
     * For instance: given tree programs/search.pgm and programs/report/report1.pgm: programs is the deepest shared ancestor (index 0).
     * @param path1 TreePath
     * @param path2 TreePath
     * @return index of TreePath which is the deepest shared ancestor.
     */
    public static int getDepthOfFirstSharedAncestorNode(TreePath path1, TreePath path2) {
        int i = 0;
        int pathSize = 0;

        pathSize = Math.min(path1.getPathCount(), path2.getPathCount());

        for (i = 0; i < pathSize; i++) {
            if (!(path1.getPathComponent(i).equals(path2.getPathComponent(i)))) {
                // The result is the index of the last matching element. It is -1 when the roots
                // differ, and 0 when only the root is shared.
                return i - 1;
            }
        }
        //we'll never check index "pathSize", but if all shared ancestor, pathSize -1 is the last
        return pathSize - 1;
    }

    /**
     * Return a subpath given a starting path and a size of the subpath.
     * It is not recursive and performs a simple arraycopy.
     * @param startingPath
     * @param size
     * @return sub path
     */
    public static TreePath getSubPath(TreePath startingPath, int size) {
        Object[] oldPath = startingPath.getPath();
        Object[] newPath = new Object[size];
        // A size larger than the path length throws IndexOutOfBoundsException. A size of 0
        // produces an empty array, which the TreePath constructor rejects.
        System.arraycopy(oldPath, 0, newPath, 0, size);
        return new TreePath(newPath);
    }
}

/*
 * Sorts tree-table rows by column while keeping the tree shape, so parents stay ahead of their
 * descendants and only nodes under a common ancestor are ranked against each other. The inner
 * comparator maps each row to a TreePath, cuts both paths back below their shared ancestor, and
 * passes the rows of those shorter paths to the base comparator. Row lookups are cached per path
 * until the cached values are cleared.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.table.PTableModelComparator;
import com.jalsalor.widgets.table.PTableModelSorter;
import com.jalsalor.widgets.tree.TreeUtils;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class TreeTableModelSorter extends PTableModelSorter {

    private JTree myTree;

    /**
     * Cache from truncated path to its tree row; it is emptied in clearCachedValues, so rows
     * stored here are only valid while the tree's rows keep their positions.
     */
    private Map<TreePath, Integer> myPathToRowMap = new HashMap<TreePath, Integer>();

    public TreeTableModelSorter(TableModel tableModel, JTree tree) {
        super(tableModel);
        myTree = tree;
    }

    @Override
    public void sort(boolean switchDirection) {

        // The sort runs between the will-be-sorted and sorted notifications, so listeners can act
        // before and after rows move.
        fireTableWillBeSorted();

        super.sort(switchDirection);

        fireTableSorted();

    }

    @Override
    protected PTableModelComparator createComparator(TableModel model) {
        return new TreeTableComparator(model);
    }

    @Override
    protected void clearCachedValues() {
        super.clearCachedValues();
        myPathToRowMap.clear();
    }

    private class TreeTableComparator extends PTableModelComparator {

        public TreeTableComparator(TableModel model) {
            super(model);
        }

        @Override
        public int compare(Object o1, Object o2) {

            // The sorter compares row indices boxed as Integer, not cell values; each index is
            // read as a tree row.
            int row1 = ((Integer)o1).intValue();
            int row2 = ((Integer)o2).intValue();

            TreePath path1 = myTree.getPathForRow(row1);
            TreePath path2 = myTree.getPathForRow(row2);

            // Rows with no tree path sort after rows that have one, and two such rows count as
            // equal.
            if (path1 == null) return path2 != null ? 1 : 0;
            if (path2 == null) return -1;

            // parents should be sorted ahead of their children //
            if (path2.isDescendant(path1)) {
                // isDescendant returns true when its argument lies under this path, so here path1
                // is below path2 and goes after it.
                return 1;
            }
            else if (path1.isDescendant(path2)) {
                return -1;
            }

            // truncate paths down to first shared ancestors //
            int depthOfSharedAncestor = TreeUtils.getDepthOfFirstSharedAncestorNode(path1, path2);

            // Both paths are cut to the same length, one level past the shared ancestor's depth,
            // so two nodes in different subtrees are ranked by the ancestors that sit side by side
            // under that shared node.
            TreePath path1ToCompare = TreeUtils.getSubPath(path1, depthOfSharedAncestor + 2);
            TreePath path2ToCompare = TreeUtils.getSubPath(path2, depthOfSharedAncestor + 2);

            // map truncated paths to their table rows //
            Integer rowForPath1 = myPathToRowMap.get(path1ToCompare);
            if (rowForPath1 == null) {
                rowForPath1 = myTree.getRowForPath(path1ToCompare);
                myPathToRowMap.put(path1ToCompare, rowForPath1);
            }

            Integer rowForPath2 = myPathToRowMap.get(path2ToCompare);
            if (rowForPath2 == null) {
                rowForPath2 = myTree.getRowForPath(path2ToCompare);
                myPathToRowMap.put(path2ToCompare, rowForPath2);
            }

            // compare rows of truncated paths //
            if (rowForPath1 >= 0 && rowForPath2 >= 0) {
                return super.compare(rowForPath1, rowForPath2);
            }
            else {
                return row1 - row2;
            }

        }

    }

}

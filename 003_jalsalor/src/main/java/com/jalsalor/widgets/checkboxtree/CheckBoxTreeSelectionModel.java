package com.jalsalor.widgets.checkboxtree;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A model to keep track of a {@link CheckBoxTree} that will handle <I>SELECTION_MODE</I> <B>DIG IN</B>
 * and <B>DIG OUT</B> mode.
 */
public class CheckBoxTreeSelectionModel extends DefaultTreeSelectionModel {
    private TreeModel myModel;
    private boolean isDigInMode = true;
    private CheckBoxTree myParentTree;
    private boolean isSingleEventMode = true;
    private boolean myFireEvent = true;
    private boolean myBatchMode = false;
    private List<TreePath> myToBeAddedList = new ArrayList<TreePath>();
    private List<TreePath> myToBeRemovedList = new ArrayList<TreePath>();

    /**
     * Constructor.
     * @param model the underlying tree model
     */
    public CheckBoxTreeSelectionModel(final TreeModel model) {
        this(model, true);
    }

    public CheckBoxTreeSelectionModel(final TreeModel model, final boolean digIn) {
        myModel = model;
        isDigInMode = digIn;
        // Discontiguous mode lets several unrelated subtrees be checked at once.
        setSelectionMode(DefaultTreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }

    void setTree(final CheckBoxTree tree) {
        myParentTree = tree;
    }

    public void setModel(final TreeModel model) {
        myModel = model;
    }

    public TreeModel getModel() {
        return myModel;
    }

    public boolean isDigInMode() {
        return isDigInMode;
    }

    public void setDigInMode(final boolean digIn) {
        isDigInMode = digIn;
    }

    /**
     * Returns true if the node identified by the path is partially selected (at least one descendant is
     * selected)
     * @param path path to a node
     * @return true if the node is partially selected, false otherwise
     */
    public boolean isPartiallySelected(final TreePath path) {
        // A node that is itself selected counts as fully selected, not partial. Otherwise it is
        // partial if any selected path starts with this path.
        if (isPathSelected(path, true)) {
            return false;
        }
        TreePath[] selectionPaths = getSelectionPaths();
        if (selectionPaths == null) {
            return false;
        }
        for (int i = 0; i < selectionPaths.length; i++) {
            if (isDescendant(selectionPaths[i], path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether or not the <code>row</code> is selected. The row is resolved to a path through the
     * parent tree.
     * 
     * @see javax.swing.tree.DefaultTreeSelectionModel#isRowSelected(int)
     */
    public boolean isRowSelected(final int row) {
        // Requires setTree to have been called. Rows with no path give a null path, which reads as
        // not selected.
        return isPathSelected(myParentTree.getPathForRow(row), myParentTree.isDigInMode());
    }

    /**
     * Returns true if the item identified by the path is currently selected.
     * @param path a TreePath identifying a node
     * @param digIn not used; the selection state is read from the underlying selection model
     * @return true if the node identified by path is selected, false if path is null or not selected
     */
    public boolean isPathSelected(final TreePath path, final boolean digIn) {
        if (path == null) {
            return false;
        }
        return super.isPathSelected(path);
    }

    /**
     * Returns whether or not <code>path1</code> is <code>path2</code> or one of its descendants.
     * @param path1 the possible descendant
     * @param path2 the possible ancestor
     * @return true if <code>path2</code> is a prefix of <code>path1</code>
     */
    private boolean isDescendant(final TreePath path1, final TreePath path2) {
        Object[] nodes1 = path1.getPath();
        Object[] nodes2 = path2.getPath();
        // A shorter path cannot have path2 as a prefix. Nodes are compared by identity.
        if (nodes1.length < nodes2.length) {
            return false;
        }
        for (int i = 0; i < nodes2.length; i++) {
            if (nodes1[i] != nodes2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void notifyPathChange(final Vector changedPaths, final TreePath oldLeadSelection) {
        // While myFireEvent is false, the per-change events from DefaultTreeSelectionModel are
        // dropped, so one summary event can replace them.
        if (myFireEvent) {
            super.notifyPathChange(changedPaths, oldLeadSelection);
        }
    }

    /**
     * In <I>DIG IN</I> mode (unless single selection is used) the current selection is cleared and the
     * <code>paths</code> are added together with their children.
     * 
     * @see DefaultTreeSelectionModel#setSelectionPaths(javax.swing.tree.TreePath[])
     */
    @Override
    public void setSelectionPaths(final TreePath[] paths) {
        // Dig-in expansion only runs through addSelectionPaths, so the selection is cleared first
        // and rebuilt from there. In single-selection mode the plain replacement is kept, because
        // expanding to children would conflict with that mode.
        if (isDigInMode() && selectionMode != DefaultTreeSelectionModel.SINGLE_TREE_SELECTION) {
            clearSelection();
            addSelectionPaths(paths);
        } else {
            super.setSelectionPaths(paths);
        }
    }

    @Override
    public void addSelectionPaths(final TreePath[] paths) {
        if (!isDigInMode()) {
            super.addSelectionPaths(paths);
            return;
        }
        addSelectionPathsInDigInMode(paths);
    }

    /**
     * Adds all the <i>paths</i> to the current selection and select all children. If a path is added and all
     * its siblings are already selected, also add their parent.
     * <p/>
     * <I> <B>SELECTION EVENTS</B><br>
     * If the single event mode is turned on, only once event will be sent off
     * </I>
     * @param paths the paths to add
     */
    private void addSelectionPathsInDigInMode(final TreePath[] paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        // Events are switched off only if they were on. Only the call that switched them off sends
        // the summarizing event. The finally block turns events back on even if selecting throws.
        boolean fireEventAtTheEnd = false;
        if (isSingleEventMode() && myFireEvent) {
            myFireEvent = false;
            fireEventAtTheEnd = true;
        }
        try {
            for (TreePath path : paths) {
                selectPathAndAllChildren(path);
                TreePath temp = path;
                // Walks upward. Each time a node's siblings are all selected, the parent is added
                // and becomes the next node to test. Example: checking the last unchecked child of
                // B, where B's siblings are already checked, adds B and then B's parent. The walk
                // stops at the root or at the first level with an unchecked sibling.
                while (temp != null) {
                    if (areSiblingsSelected(temp)) {
                        temp = temp.getParentPath();
                        if (temp != null) {
                            delegateAddSelectionPaths(new TreePath[] { temp });
                        }
                    } else {
                        temp = null;
                    }
                }
            }
        } finally {
            myFireEvent = true;
            if (isSingleEventMode() && fireEventAtTheEnd) {
                // The summary lists only the requested paths, each marked new, with paths[0] as
                // old lead. Children and parents added along the way are not reported.
                notifyPathChange(paths, true, paths[0]);
            }
        }
    }

    /**
     * Marks the <code>path</code> and all its children selected.
     * @param path the path to select
     */
    private void selectPathAndAllChildren(final TreePath path) {
        delegateAddSelectionPaths(new TreePath[] { path });
        // Recurses over the whole subtree, so cost grows with subtree size and stack depth with
        // tree depth. Batch mode queues these adds instead of applying each one.
        for (int idx = 0; idx < getModel().getChildCount(path.getLastPathComponent()); idx++) {
            Object child = getModel().getChild(path.getLastPathComponent(), idx);
            TreePath childPath = path.pathByAddingChild(child);
            selectPathAndAllChildren(childPath);
        }
    }

    /**
     * Deselects <i>path</i>, all its children and all its parents.
     * @param path the path to deselect
     */
    private void deselectPathAndAllChildrenAndParents(final TreePath path) {
        delegateRemoveSelectionPaths(new TreePath[] { path });
        for (int idx = 0; idx < getModel().getChildCount(path.getLastPathComponent()); idx++) {
            Object child = getModel().getChild(path.getLastPathComponent(), idx);
            TreePath childPath = path.pathByAddingChild(child);
            deselectPathAndAllChildrenAndParents(childPath);
        }
        // also deselect all ancestors
        TreePath parentPath = path.getParentPath();
        while (parentPath != null) {
            delegateRemoveSelectionPaths(new TreePath[] { parentPath });
            parentPath = parentPath.getParentPath();
        }
    }

    /**
     * Returns true if all the other children of the parent are selected
     * @param path the path whose siblings are checked
     * @return true if all siblings are selected or the path has no parent
     */
    private boolean areSiblingsSelected(final TreePath path) {
        TreePath parent = path.getParentPath();
        // A root has no siblings, so the upward walk moves on to a null parent and stops.
        if (parent == null) {
            return true;
        }
        Object node = path.getLastPathComponent();
        Object parentNode = parent.getLastPathComponent();
        int childCount = myModel.getChildCount(parentNode);
        for (int i = 0; i < childCount; i++) {
            Object childNode = myModel.getChild(parentNode, i);
            // Nodes are compared by identity, not equals().
            if (childNode == node) {
                continue;
            }
            TreePath childPath = parent.pathByAddingChild(childNode);
            if (myParentTree != null) {
                if (!myParentTree.isCheckBoxVisible(childPath)) {
                    if (isPathSelectedOrQueued(childPath)) {
                        continue;
                    } else {
                        // if the child isn't selected and is unselectable,
                        // then consider the node isn't selected and return
                        // false
                        return false;
                    }
                }
            }
            if (!isPathSelectedOrQueued(childPath)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the <code>paths</code> from the selection. In <I>DIG IN</I> mode their children and parents
     * are deselected as well.
     * 
     * @see DefaultTreeSelectionModel#removeSelectionPaths(javax.swing.tree.TreePath[])
     */
    public void removeSelectionPaths(final TreePath[] paths) {
        removeSelectionPaths(paths, true);
    }

    /**
     * Exactly the same as {@link #removeSelectionPaths(javax.swing.tree.TreePath[])} but accept an extra flag
     * to control whether a single summarizing event is sent in single event mode.
     * 
     * @see #removeSelectionPaths(javax.swing.tree.TreePath[])
     * @param paths an array of paths to be removed from the current selection
     * @param fireEvent if false, no single summarizing event is sent. if true events arre sent if necessary.
     */
    public void removeSelectionPaths(final TreePath[] paths, final boolean fireEvent) {
        if (!isDigInMode()) {
            super.removeSelectionPaths(paths);
            return;
        }
        removeSelectionPathsInDigInMode(paths, fireEvent);
    }

    /**
     * Removes the <code>paths</code> from the selection when in <I>DIG IN</I> mode.
     * <P>
     * <I> <B>SELECTION EVENTS</B><br>
     * If the single event mode is turned on, one event is sent for each removed non-root <i>path</i>
     * </I>
     * 
     * @param paths the paths to remove
     * @param fireEvent if true, a single event per non-root path may be sent in single event mode.
     */
    private void removeSelectionPathsInDigInMode(final TreePath[] paths, final boolean fireEvent) {
        List<TreePath> toBeRemoved = new ArrayList<TreePath>();
        for (TreePath path : paths) {
            // Root paths are collected and removed in one call, without a summarizing event. Every
            // other path is removed separately and may send its own event.
            if (path.getPathCount() == 1) {
                toBeRemoved.add(path);
            } else {
                toggleRemoveSelection(path, fireEvent);
            }
        }
        if (toBeRemoved.size() > 0) {
            delegateRemoveSelectionPaths(toBeRemoved.toArray(new TreePath[toBeRemoved.size()]));
        }
        // once we have deselected all top level nodes, clean up the children
        for (TreePath remove : toBeRemoved) {
            deselectPathAndAllChildrenAndParents(remove);
        }
    }

    private void toggleRemoveSelection(final TreePath path, final boolean fireEvent) {
        boolean fireEventAtTheEnd = false;
        if (fireEvent && isSingleEventMode() && myFireEvent) {
            myFireEvent = false;
            fireEventAtTheEnd = true;
        }
        try {
            delegateRemoveSelectionPaths(new TreePath[] { path });
            deselectPathAndAllChildrenAndParents(path);
        } finally {
            // With fireEvent false, myFireEvent is left untouched, so suppression set by the
            // caller stays in force.
            if (fireEvent) {
                myFireEvent = true;
                if (isSingleEventMode() && fireEventAtTheEnd) {
                    notifyPathChange(new TreePath[] { path }, false, path);
                }
            }
        }
    }

    /**
     * @return RETURNS the singleEventMode.
     */
    public boolean isSingleEventMode() {
        return isSingleEventMode;
    }

    /**
     * if true, a single TreeSelectionEvent will be sent with the TreePaths which have been added or removed
     * from the selection. The method {@link TreeSelectionEvent#getPaths()} will return these paths with the
     * <I>isNew</I> flags telling whether they have been added or removed.
     * 
     * @param singleEventMode The singleEventMode to set.
     */
    public void setSingleEventMode(final boolean singleEventMode) {
        isSingleEventMode = singleEventMode;
    }

    /**
     * When sending only one single event (see {@link CheckBoxTreeSelectionModel#setSingleEventMode(boolean)}
     * this will mark every TreePath paths as new (the isNew flag will be set to a single flag passed as
     * parameter)
     * 
     * @param changedPaths the paths to report in the event
     * @param isNew the new value of all the isNew flag
     * @param oldLeadSelection the lead selection prior the event.
     */
    protected void notifyPathChange(final TreePath[] changedPaths,
                                         final boolean isNew,
                                         final TreePath oldLeadSelection) {
        if (myFireEvent) {
            int count = changedPaths.length;
            boolean[] newness = new boolean[count];
            for (int counter = 0; counter < count; counter++) {
                newness[counter] = isNew;
            }
            // leadPath is the lead after the change, so the event carries both the old and the new
            // lead.
            TreeSelectionEvent event = new TreeSelectionEvent(this, changedPaths, newness,
                                                              oldLeadSelection, leadPath);
            fireValueChanged(event);
        }
    }

    private boolean isBatchMode() {
        return myBatchMode;
    }

    /**
     * Returns the selection state of the path as it will be once queued batch changes are committed.
     */
    private boolean isPathSelectedOrQueued(final TreePath path) {
        if (isBatchMode()) {
            if (myToBeRemovedList.contains(path)) {
                return false;
            }
            if (myToBeAddedList.contains(path)) {
                return true;
            }
        }
        return isPathSelected(path, true);
    }

    /**
     * if the flag is false all added or removed paths since the last change of this flag are
     * <i>committed</i> to the DefaultTreeSelectionModel. Use this flag to save CPU cycles if a lot of paths
     * are added and/or removed.
     * @param batchMode The batchMode to set.
     */
    public void setBatchMode(final boolean batchMode) {
        myBatchMode = batchMode;
        if (!myBatchMode) {
            // Flushes adds before removes. The super calls skip the dig-in expansion, because the
            // queued paths are already expanded. Calling this with false outside batch mode
            // flushes nothing.
            super.addSelectionPaths(myToBeAddedList.toArray(new TreePath[myToBeAddedList.size()]));
            myToBeAddedList.clear();
            super.removeSelectionPaths(myToBeRemovedList.toArray(new TreePath[myToBeRemovedList.size()]));
            myToBeRemovedList.clear();
        }
    }

    /**
     * Removes the paths from the selection, or queues their removal while in batch mode.
     */
    private void delegateRemoveSelectionPaths(final TreePath[] paths) {
        if (!isBatchMode()) {
            super.removeSelectionPaths(paths);
        } else {
            for (int i = 0; i < paths.length; i++) {
                if (!myToBeRemovedList.contains(paths[i])) {
                    myToBeRemovedList.add(paths[i]);
                }
                // Queuing a removal cancels one pending addition of an equal path, and the reverse
                // in delegateAddSelectionPaths. A path is therefore not flushed as both added and
                // removed.
                myToBeAddedList.remove(paths[i]);
            }
        }
    }

    /**
     * Adds the paths to the selection, or queues their addition while in batch mode.
     */
    private void delegateAddSelectionPaths(final TreePath[] paths) {
        if (!isBatchMode()) {
            super.addSelectionPaths(paths);
        } else {
            for (int i = 0; i < paths.length; i++) {
                myToBeAddedList.add(paths[i]);
                myToBeRemovedList.remove(paths[i]);
            }
        }
    }
}

package com.jalsalor.widgets.checkboxtree;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree showing a check box before each node. The check marks are kept in a
 * {@link CheckBoxTreeSelectionModel} of their own, apart from the tree's row selection; in dig-in
 * mode checking a node checks its subtree, and a node with only some checked descendants shows the
 * pending state.
 */
public class CheckBoxTree extends JTree {
    private CheckBoxTreeSelectionModel myCheckBoxTreeSelectionModel;
    private boolean isCheckBoxEnabled = true;
    /**
     * One handler serves as the mouse, key, check-mark and model-property listener.
     */
    private Handler myHandler = new Handler();

    /**
     * Constructor.
     * @param model the tree model
     */
    public CheckBoxTree(final TreeModel model) {
        super(model);
        // Built on getModel() after super(model) has set it; later model changes reach it through
        // the handler's propertyChange.
        myCheckBoxTreeSelectionModel = new CheckBoxTreeSelectionModel(getModel());
        myCheckBoxTreeSelectionModel.setTree(this);
        // Every change of the check marks repaints the tree through the handler.
        myCheckBoxTreeSelectionModel.addTreeSelectionListener(myHandler);
        // The node's own renderer keeps drawing icon and text beside the check box.
        setCellRenderer(new CheckBoxTreeCellRenderer(getCellRenderer()));
        addMouseListener(myHandler);
        addKeyListener(myHandler);
        // Only the model property, so setModel clears the check marks and moves the check box
        // model onto the new tree model.
        addPropertyChangeListener(TREE_MODEL_PROPERTY, myHandler);
    }

    public CheckBoxTreeSelectionModel getCheckBoxTreeSelectionModel() {
        return myCheckBoxTreeSelectionModel;
    }

    public boolean isDigInMode() {
        return myCheckBoxTreeSelectionModel.isDigInMode();
    }

    /**
     * Gets (globally) the check box state. If false, all check boxes are disabled.
     * @return the state of the check boxes
     */
    public boolean isCheckBoxEnabled() {
        return isCheckBoxEnabled;
    }

    /**
     * Tests whether the check box of the path is enabled. All are, unless a subclass overrides this.
     * @param path the path of the node
     * @return true if the check box can be changed
     */
    public boolean isCheckBoxEnabled(final TreePath path) {
        return true;
    }

    /**
     * Tests whether the check box of the path is shown. All are, unless a subclass overrides this.
     * @param path the path of the node
     * @return true if the check box is displayed
     */
    public boolean isCheckBoxVisible(final TreePath path) {
        return true;
    }

    /**
     * Tests whether the check box of the path may be toggled now.
     */
    private boolean isToggleable(final TreePath path) {
        // A null path (no row at the point, or no selection) is never toggleable; the tree, the
        // global switch and both per-path overrides must all allow it.
        return path != null && isEnabled() && isCheckBoxEnabled() && isCheckBoxEnabled(path) && isCheckBoxVisible(path);
    }

    /**
     * Returns the path whose check box lies under the point, or null.
     */
    private TreePath getCheckBoxPathForLocation(final Point point) {
        TreePath path = getPathForLocation(point.x, point.y);
        Rectangle bounds = getPathBounds(path);
        // Null bounds, or a renderer other than CheckBoxTreeCellRenderer, leave no check box to
        // hit.
        if (bounds == null || !(getCellRenderer() instanceof CheckBoxTreeCellRenderer)) {
            return null;
        }
        // The hot zone is as wide as the renderer's check box. Example: a 16 pixel box in a row
        // starting at x 40 takes clicks from 40 to 55.
        int hotspot = ((CheckBoxTreeCellRenderer) getCellRenderer()).myCheckBox.getPreferredSize().width;
        // The check box stands at the leading edge of the cell.
        if (getComponentOrientation().isLeftToRight()) {
            return point.x < bounds.x + hotspot ? path : null;
        }
        // Right to left the zone is the last pixels of the cell: bounds at x 40, 100 wide and a 16
        // pixel box take x 124 to 139.
        return point.x >= bounds.x + bounds.width - hotspot ? path : null;
    }

    /**
     * Checks the paths when the first one is unchecked, otherwise unchecks them.
     */
    private void togglePaths(final TreePath[] paths) {
        CheckBoxTreeSelectionModel model = getCheckBoxTreeSelectionModel();
        // The first path decides the direction for all, so a mixed set ends all checked or all
        // unchecked. paths must hold at least one element.
        if (model.isPathSelected(paths[0], isDigInMode())) {
            model.removeSelectionPaths(paths);
        } else {
            model.addSelectionPaths(paths);
        }
    }

    /**
     * Toggles a check box on a click into it or on the space key, keeps the renderer's pressed row
     * in the "componentPressed" client property, follows model changes and repaints on changes
     * of the check marks.
     */
    private class Handler extends KeyAdapter implements MouseListener, TreeSelectionListener,
            PropertyChangeListener {

        public void mousePressed(final MouseEvent e) {
            TreePath path = getCheckBoxPathForLocation(e.getPoint());
            if (SwingUtilities.isLeftMouseButton(e) && isToggleable(path)) {
                // The row goes in x, y stays 0; the renderer reads this property to paint the
                // pressed check box.
                putClientProperty("componentPressed", new Point(getRowForPath(path), 0));
                repaint();
            }
        }

        public void mouseReleased(final MouseEvent e) {
            // Null when the press was not on a toggleable check box, or this release was already
            // handled.
            Point pressed = (Point) getClientProperty("componentPressed");
            if (pressed == null) {
                return;
            }
            // Cleared before the toggle, so the pressed look ends wherever the release lands.
            putClientProperty("componentPressed", null);
            TreePath path = getCheckBoxPathForLocation(e.getPoint());
            // Only a release over the check box that was pressed toggles it.
            if (isToggleable(path) && getRowForPath(path) == pressed.x) {
                togglePaths(new TreePath[] { path });
            }
            repaint();
        }

        public void mouseClicked(final MouseEvent e) {
        }

        public void mouseEntered(final MouseEvent e) {
        }

        public void mouseExited(final MouseEvent e) {
        }

        @Override
        public void keyPressed(final KeyEvent e) {
            TreePath[] paths = getSelectionPaths();
            // Only Space without modifiers acts; a consumed event or no row selection
            // (getSelectionPaths then gives null) is left alone.
            if (e.isConsumed() || e.getModifiers() != 0 || e.getKeyCode() != KeyEvent.VK_SPACE || paths == null) {
                return;
            }
            List<TreePath> toggleable = new ArrayList<TreePath>();
            for (TreePath path : paths) {
                if (isToggleable(path)) {
                    toggleable.add(path);
                }
            }
            if (!toggleable.isEmpty()) {
                // Consumed only when something toggled, so Space on rows without usable check
                // boxes still reaches other listeners.
                togglePaths(toggleable.toArray(new TreePath[toggleable.size()]));
                e.consume();
            }
        }

        public void valueChanged(final TreeSelectionEvent e) {
            // The check marks are painted by the renderer, so each change repaints the whole tree.
            repaint();
        }

        public void propertyChange(final PropertyChangeEvent evt) {
            // The old check marks refer to nodes of the previous model, so they are cleared before
            // the check box model switches over.
            myCheckBoxTreeSelectionModel.clearSelection();
            myCheckBoxTreeSelectionModel.setModel((TreeModel) evt.getNewValue());
        }
    }
}

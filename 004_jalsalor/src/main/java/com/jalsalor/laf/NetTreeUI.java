/*
 * A tree delegate installs a custom cell renderer, registers the tree for tooltips, scales the row
 * height and tracks which row the mouse is over. The hovered row is kept in the x field of a Point
 * stored under the "BlueTouch.rolloveredCell" client property, with -1 meaning none.
 * RolloverHandler mutates that Point in place and repaints the rows that lose and gain the hover.
 * installDefaults must run before any mouse event reaches the handler, since the handler reads the
 * Point without a null check.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.tree.PDefaultTreeCellRenderer;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;

public class NetTreeUI extends MetalTreeUI {
    /**
     * The same handler instance is added in installListeners and removed in uninstallListeners,
     * which is why it is kept in a field.
     */
    protected MouseInputAdapter myRolloverHandler = new RolloverHandler(this);

    public static ComponentUI createUI(JComponent component) {
        return new NetTreeUI();
    }

    protected TreeCellRenderer createDefaultCellRenderer() {
        return new PDefaultTreeCellRenderer();
    }

    protected void installDefaults() {
        super.installDefaults();
        // Registering with the shared ToolTipManager lets per-row tooltips from the renderer
        // appear.
        ToolTipManager.sharedInstance().registerComponent(tree);

        LookAndFeel.installBorder(tree, "Tree.border");
        // The theme's row height is passed through ScaleUtils.scale before it is applied, so rows
        // follow the display scale.
        int rowHeight = ScaleUtils.scale(UIManager.getInt("Tree.rowHeight"));
        tree.setRowHeight(rowHeight);
        // This Point is the only hover state. The handler changes it in place rather than
        // replacing it, so renderers reading the property see the current row.
        tree.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1));
        tree.setShowsRootHandles(true);
    }

    protected void installListeners() {
        super.installListeners();
        tree.addMouseListener(myRolloverHandler);
        tree.addMouseMotionListener(myRolloverHandler);
    }

    public void paint(Graphics graphics, JComponent component) {
        // When the client property is Boolean.TRUE, cached node sizes are dropped on every paint
        // so rows are re-measured. The null check covers a tree with no layout cache yet.
        if (treeState != null && Boolean.TRUE.equals(component.getClientProperty("OrangeTouch.refreshTreeLayoutOnPaint")))
            treeState.invalidateSizes();
        super.paint(graphics, component);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        tree.removeMouseListener(myRolloverHandler);
        tree.removeMouseMotionListener(myRolloverHandler);
    }

    private static class RolloverHandler extends MouseInputAdapter {
        private final NetTreeUI treeUI;

        private RolloverHandler(NetTreeUI ui) {
            treeUI = ui;
        }

        public void mouseEntered(MouseEvent event) {
            // Entering the tree is handled like a move, so the row under the pointer is
            // highlighted at once.
            mouseMoved(event);
        }

        public void mouseExited(MouseEvent event) {
            Point rollover = (Point) treeUI.tree.getClientProperty("BlueTouch.rolloveredCell");
            // The clone keeps the old row, because the stored Point is reset in place on the next
            // line.
            Point previous = (Point) rollover.clone();
            rollover.move(-1, -1);

            int previousRow = (int) previous.getX();
            // getRowBounds returns null for -1 or a row that no longer exists, so nothing is
            // repainted then.
            Rectangle bounds = treeUI.tree.getRowBounds(previousRow);
            if (bounds == null) {
                return;
            }
            treeUI.tree.repaint(bounds);
        }

        public void mouseMoved(MouseEvent event) {
            Point rollover = (Point) treeUI.tree.getClientProperty("BlueTouch.rolloveredCell");
            int previousRow = (int) rollover.getX();
            // getRowForLocation gives -1 off any row, which clears the hover.
            int row = treeUI.tree.getRowForLocation(event.getX(), event.getY());
            // Only x changes; y keeps whatever value it had.
            rollover.move(row, (int) rollover.getY());
            // The old row is repainted to remove its highlight and the new row to add it. For
            // example, moving from row 2 to row 3 repaints both rows.
            Rectangle bounds = treeUI.tree.getRowBounds(previousRow);
            if (bounds != null) {
                treeUI.tree.repaint(bounds);
            }
            bounds = treeUI.tree.getRowBounds(row);
            if (bounds != null)
                treeUI.tree.repaint(bounds);
        }
    }
}

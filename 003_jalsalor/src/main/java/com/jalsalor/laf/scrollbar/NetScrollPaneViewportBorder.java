package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

// Rounded border of a scroll pane that fills the top and bottom caps around the viewport's view
// and paints the outline.
public class NetScrollPaneViewportBorder extends AbstractBorder implements UIResource {

    private static boolean clearOppositeBorder(final JComponent component) {
        // True when the component is visible and its clearOppositeBorder property is set
        return NetUtils.isNotNullAndVisible(component)
                && Boolean.TRUE.equals(component.getClientProperty("clearOppositeBorder"));
    }

    // Get the Insets for the component.
    @Override
    public Insets getBorderInsets(final Component c, final Insets insets) {
        // A null component gets the given insets back unchanged. Any component that is not a
        // JScrollPane fails the cast before this check.
        JScrollPane scroll = (JScrollPane) c;
        if (scroll == null) {
            return insets;
        }
        Component view = scroll.getViewport().getView();
        // If viewport is displaying something with its own border, don't have the scroller paint itself
        if (view instanceof JPanel && ((JPanel)view).getBorder() instanceof TitledBorder
                        || scroll.getParent() instanceof JSplitPane) {
            // Inside a split pane a table keeps 1 pixel at each side; every other view gets no
            // inset at all.
            insets.left = view instanceof JTable ? 1 : 0;
            insets.right = insets.left;
            insets.top = 0;
            insets.bottom = 0;

            return insets;
        }
        if (view instanceof JList || view instanceof JTree) {
            insets.left = 1;
            insets.right = 1;
            insets.top = 5;
            insets.bottom = 5;
        } else if (view instanceof JTable) {
            JTable table = (JTable) view;
            if (ComponentUtils.isStandalone((JComponent) view)) {
                // A visible table header draws the top edge itself, so 1 pixel is enough there;
                // without a header a 5 pixel top cap is reserved.
                insets.top = NetUtils.isNotNullAndVisible((table).getTableHeader()) ? 1 : 5;
                insets.bottom = 5;
                insets.left = 1;
                insets.right = 1;
            } else {
                insets.top = 0;
                insets.bottom = 0;
                insets.left = 0;
                insets.right = 0;
            }
        } else {
            insets.top = 3;
            insets.bottom = 3;
            insets.left = 2;
            insets.right = 2;
        }
        // We do not paint the viewport's top border if the column header is painting its bottom border,
        // but ONLY if the column header is visible.
        boolean clearTopBorder = scroll.getColumnHeader() != null
                        && clearOppositeBorder((JComponent) scroll.getColumnHeader().getView());
        // These overrides run after the per-view values, so a cleared edge always ends up at 0
        // whatever the view type set.
        if (clearTopBorder) {
            insets.top = 0;
        }

        // If vertical scrollbar is visible, right border is cleared
        if (NetUtils.isNotNullAndVisible(scroll.getVerticalScrollBar())) {
            insets.right = 0;
        }
        // If horizontal scrollbar is visible, bottom border is cleared
        if (NetUtils.isNotNullAndVisible(scroll.getHorizontalScrollBar())) {
            insets.bottom = 0;
        }
        return insets;
    }

    @Override
    public Insets getBorderInsets(final Component c) {
        // A new Insets is passed so that callers never share a mutable instance.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width,
                    final int height) {
        // The previous antialiasing state is kept so it can be restored once the border has been
        // painted.
        Object oldAa = NetUtils.antiAliasingOn(g);
        JScrollPane scroll = (JScrollPane) c;
        int borderWidth = width;
        int borderHeight = height;
        final int rounding = 8;
        // Extend the outline past the edge where a scroll bar clears the opposite border
        if (clearOppositeBorder(scroll.getVerticalScrollBar())) {
            // Widening the outline by 10 pushes its right edge past the painted width. For
            // example, a width of 200 puts the right edge at x 209, so no right side is drawn next
            // to the scroll bar.
            borderWidth = borderWidth + 10;
        }
        if (clearOppositeBorder(scroll.getHorizontalScrollBar())) {
            // Same as above, for the bottom edge next to the horizontal scroll bar.
            borderHeight = borderHeight + 10;
        }
        // Translate so the border can be painted relative to 0,0
        g.translate(x, y);
        // This must match the clearTopBorder rule in getBorderInsets, so that the painted outline
        // agrees with the reserved top inset.
        boolean paintTopBorder = true;
        // We don't paint an own top border if the column header paints its bottom border,
        // but ONLY if the column header is visible.
        if (scroll.getColumnHeader() != null && clearOppositeBorder((JComponent) scroll.getColumnHeader().getView())) {
            paintTopBorder = false;
        }
        Component view = scroll.getViewport().getView();
        // If viewport is displaying something with its own border, don't have the scroller paint itself
        if (view == null || view instanceof JPanel && ((JPanel)view).getBorder() instanceof TitledBorder
                        || scroll.getParent() instanceof JSplitPane) {
            return;
        }
        // The caps are filled before the outline so that the outline is drawn on top of them.
        fillTopAndBottomCaps(g, scroll, view, width, height);
        paintOutline(g, scroll, view, x, y, width, height, borderWidth, borderHeight, rounding, paintTopBorder);
        // Reset the translation
        g.translate(-x, -y);
        NetUtils.setAntialiasing(g, oldAa);
    }

    private void fillTopAndBottomCaps(final Graphics g, final JScrollPane scroll, final Component view,
                    final int width, final int height) {
        Graphics2D g2d = (Graphics2D) g;
        if (view instanceof JList || view instanceof JTree) {
            fillCapsForListOrTree(g2d, scroll, view, width, height);
        } else if (view instanceof JTable) {
            fillCapsForTable(g2d, scroll, view, width, height);
        } else {
            fillCapsForPanel(g2d, scroll, view, width, height);
        }
    }

    private void fillCapsForListOrTree(final Graphics2D g2d, final JScrollPane scroll, final Component view,
                    final int width, final int height) {
        fillTopCapForListOrTree(g2d, scroll, view, width);
        fillBottomCapForListOrTree(g2d, scroll, width, height);
    }

    private void fillCapsForPanel(final Graphics2D g, final JScrollPane scroll, final Component view, final int width,
                    final int height) {
        fillTopCapForPanel(g, scroll, view, width);
        fillBottomCapForPanel(g, scroll, view, width, height);
    }

    private void fillCapsForTable(final Graphics2D g, final JScrollPane scroll, final Component view, final int width,
                    final int height) {
        int rounding = NetTheme.getComponentOutlineRounding(scroll);
        // The "Dialog.background" entry must be a Color array with at least two entries; index 1
        // is the highlight color used here.
        g.setColor(((Color[]) UIManager.get("Dialog.background"))[1]);
        // Highlights the scroll pane's outline above the bottom edge
        g.drawLine(2, height - 2, width - 3, height - 2);
        JTable table = (JTable) view;
        // The cap height is half the theme rounding and it sits flush with the bottom. For
        // example, a rounding of 8 gives a cap 4 pixels high starting at height - 4.
        Shape bottomCap = NetUtils.getRoundedRect(scroll, 1, height - rounding / 2, width - 1, rounding / 2,
                        rounding, 1);
        Shape topCap = NetUtils.getRoundedRect(scroll, 1, 1, width - 1, rounding / 2, rounding, 5);

        // Only fill the top cap if no column headers are visible
        if (!NetUtils.isNotNullAndVisible(table.getTableHeader())) {
            g.setColor(table.getBackground());
            g.fill(topCap);
        }

        // A custom table background fills the caps with the view's color
        if (!(table.getBackground() instanceof UIResource)) {
            Color oldColor = g.getColor();
            g.setColor(scroll.getViewport().getView().getBackground());
            g.fill(bottomCap);
            // We fill the top cap only when no column header is visible
            if (!NetUtils.isNotNullAndVisible(table.getTableHeader())) {
                g.fill(topCap);
            }
            // Restore the old color
            g.setColor(oldColor);
        } else {
            // If a table has only one editable column, the cell border is
            // rendered behind the outline; to suppress it the bottom cap is
            // filled with the table background, but only if there is at least
            // one row in the table
            if (table.getColumnCount() == 1 && table.getRowCount() > 0 && table.getColumnCount() > 0
                            && table.isCellEditable(0, 0)) { // if the
                // table has
                // edit cells
                g.setColor(table.getBackground()); // no gradient
                g.fill(bottomCap);
            } else {
                // Otherwise the bottom cap gets the background gradient
                GradientUtils.drawVerticalBackgroundGradient(scroll.getViewport(), g, bottomCap, 1);
            }
        }
    }

    // Helper method to fill the bottom cap when the view is not a list, tree or table.
    private void fillBottomCapForPanel(final Graphics2D g, final JScrollPane scroll, final Component view,
                    final int width, final int height) {
        Shape bottomCap = null;
        if (scroll.getVerticalScrollBar().isVisible()) {
            // With the vertical scroll bar shown, the cap spans the full width instead of width -
            // 1.
            bottomCap = NetUtils.getRoundedRect(scroll, 1, height - 3,
                            width, 3, 10, 1, 3);
        } else {
            // Get a shape for the entire bottom cap
            bottomCap = NetUtils.getRoundedRect(scroll, 1, height - 3, width - 1, 3, 10, 1);
        }

        // If the viewport's view has a non standard color, don't fill with gradient
        g.setColor(view.getBackground());
        // A gradient is drawn only for a standard UI background on a view that is not marked
        // PANEL_USER_FOREGROUND and is not a text component. Any other view gets a plain fill.
        if (view.getBackground() instanceof UIResource
                        && ClientPropertyUtil.intValue((JComponent) view, "panelType") != ClientProperties.PANEL_USER_FOREGROUND.intValue()
                        && !(view instanceof JTextComponent)) {
            GradientUtils.drawVerticalBackgroundGradient(scroll, g, bottomCap);
        } else { // Otherwise, we just fill the bottom cap with the component color
            g.fill(bottomCap);
        }
    }

    // Helper method to fill the top cap when the view is not a list, tree or table. Text components
    // and views with a custom background are filled with the view's color, others with a gradient.
    private void fillTopCapForPanel(final Graphics2D g, final JScrollPane scroll, final Component view, final int width) {

        Shape topCap = null;
        if (scroll.getVerticalScrollBar().isVisible()) {
            topCap = NetUtils.getRoundedRect(scroll, 1, 1,
                            width, 5, 10, 5, 3);
        } else {
            topCap = NetUtils.getRoundedRect(scroll, 1, 1, width - 1, 5, 10, 5);
        }

        // If the view has a standard background and is not a text component, fill with the gradient,
        // else fill with the view background color
        g.setColor(view.getBackground());
        if (view.getBackground() instanceof UIResource && !(view instanceof JTextComponent)) {
            // Gradient on top cap
            GradientUtils.drawVerticalBackgroundGradient(scroll, g, topCap);
        } else {
            // Otherwise, we just fill the top cap with the component color
            g.fill(topCap);
        }

        // Text components get a top highlight drawn over the filled cap
        if (view instanceof JTextComponent) {
            g.setColor(UIManager.getColor("TextField.topHighlight"));
            g.draw(topCap);
            g.setColor(view.getBackground());
        }
    }

    // Helper method to fill the top cap for a rounded outline in a scroll pane whose
    // view is a list or a tree
    private void fillTopCapForListOrTree(final Graphics2D g, final JScrollPane scroll, final Component view, final int width) {
        // Create a shape for the border's top cap

        Shape topCap = null;
        boolean verticalScrollVisible = scroll.getVerticalScrollBar().isVisible();
        if (verticalScrollVisible) {
            topCap = NetUtils.getRoundedRect(scroll, 1, 1, width, 5, 8, 5, 3);
        } else {
            topCap = NetUtils.getRoundedRect(scroll, 1, 1, width - 1, 5, 8, 5);
        }

        // Fill the top cap using the components color, no gradient for a list or tree.
        g.setColor(view.getBackground());
        g.fill(topCap);

        // Draw a gray top highlight over the cap.
        g.setColor(UIManager.getColor("TextField.topHighlight"));
        g.draw(topCap);
        // The color is left set to the view background on purpose: fillBottomCapForListOrTree
        // fills with the current color, so the bottom cap depends on this line and on the call
        // order in fillCapsForListOrTree.
        g.setColor(view.getBackground());
    }

    // Helper method to fill the bottom cap for a rounded outline in a scroll pane whose
    // view is a list or a tree
    private void fillBottomCapForListOrTree(final Graphics2D g, final JScrollPane scroll, final int width, final int height) {
        // Get a shape 5 pixels in height covering the bottom cap

        Shape bottomCap = null;
        if (scroll.getVerticalScrollBar().isVisible()) {
            bottomCap = NetUtils.getRoundedRect(scroll, 1, height - 5, width, 5, 8, 1, 3);
        } else {
            bottomCap = NetUtils.getRoundedRect(scroll, 1, height - 5, width - 1, 5, 8, 1);
        }

        // Fill the bottom cap with the current color
        g.fill(bottomCap);
    }

    // Helper method to paint the rounded outline for a scroll pane, including the cases
    // for tables and the overflow popup.
    private void paintOutline(final Graphics graphics, final JScrollPane scroll, final Component view, final int x,
                    final int y, final int width, final int height, final int borderWidth, final int borderHeight,
                    final int rounding, final boolean paintTopBorder) {
        // Calculate the path for the outline
        Shape outline = paintTopBorder ? NetUtils.getOutline(scroll, 0, 0, borderWidth - 1, borderHeight - 1)
                : NetUtils.getRoundedPath(scroll, 0, 0, borderWidth, borderHeight, rounding, 1, true);

        // Check if scroll pane is part of overflow popup and needs a different outline
        boolean isInOverflow = ClientPropertyUtil.booleanValue(scroll, "OrangeTouch.isInOverflowPopup");
        if (isInOverflow) {
            paintOverflowPopupOutline(graphics, x, y, scroll, outline);
        } else if (view instanceof JTable) {
            // Tables use a rounding of 10 for the outline without a top border
            outline = paintTopBorder ? NetUtils.getOutline(scroll, 0, 0, borderWidth - 1, borderHeight - 1)
                            : NetUtils.getRoundedPath(scroll, 0, 0, borderWidth, borderHeight, 10, 1, true);
            paintTableOutline(graphics, width, height, scroll, rounding, view, outline);
        } else {
            // For all other cases, we use the gradient outline
            paintMainOutline(graphics, scroll, outline, width, height);
        }

        // If the scroll pane is part of a tabbed pane, eliminate the outline for the selected tab
        if (scroll.getParent() instanceof JTabbedPane) {
            paintTabbedPaneOutline(graphics, height, scroll);
        }
    }

    // Helper method to paint the gradient outline
    private void paintMainOutline(final Graphics g, final JScrollPane scroll, final Shape outline, final int width,
                    final int height) {
        // If both scroll bars are present, clip the outline to the border bounds
        Shape oldClip = g.getClip();
        if (NetUtils.isNotNullAndVisible(scroll.getVerticalScrollBar())
                        && NetUtils.isNotNullAndVisible(scroll.getHorizontalScrollBar())) {
            // The clip is narrowed only when both bars are visible, because then both width and
            // height were extended past the border bounds.
            g.clipRect(0, 0, width, height);
        }

        GradientUtils.drawVerticalGradientOutline(scroll, g, "ScrollPane.outline", outline);
        // Restoring the saved clip undoes clipRect, so later painting is not limited to the border
        // bounds.
        g.setClip(oldClip);
    }

    // Helper method to paint the outline for a scroll pane being displayed in an overflow popup
    private void paintOverflowPopupOutline(final Graphics g, final int x, final int y, final JScrollPane scroll, 
                    Shape outline) { // not final
        // Popup menu touching the invoker: no outline on the side of the invoker
        JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, scroll);
        // The scroll pane must have a JPopupMenu ancestor with an invoker and must carry an
        // overflowBounds Rectangle. Otherwise the popup, the bounds or the invoker is null, and
        // the calls below throw.
        Rectangle overflowBounds = (Rectangle) scroll.getClientProperty("OrangeTouch.overflowBounds");
        Component invoker = popup.getInvoker();
        Point overflowLocation = overflowBounds.getLocation();
        SwingUtilities.convertPointToScreen(overflowLocation, invoker);
        Point popupLocation = popup.getLocationOnScreen();
        // Horizontal offset of the overflow area inside the popup, in screen pixels. For example,
        // an overflow area at screen x 340 and a popup at screen x 300 give 40; 0 means their left
        // edges line up.
        int relativePopupXLocation = (int)overflowLocation.getX() - (int)popupLocation.getX();
        // Square off the top left corner when the popup is aligned directly below the invoker
        if (overflowLocation.getY() + overflowBounds.getHeight() == popupLocation.getY() && relativePopupXLocation == 0) {
            // Joining a 10x10 square at the border origin with the outline fills in the rounded
            // top left corner, so that corner is drawn square.
            outline = new Area(outline);
            ((Area) outline).add(new Area(new Rectangle(x, y, 10, 10)));
        }

        // Part of the outline of the overflow popup has different color
        GradientUtils.drawVerticalGradientOutline(scroll, g, "ScrollPane.outline", outline);
        // Unlike the squaring test, this test ignores the horizontal offset, so the joining line
        // is drawn whenever the popup touches the overflow area vertically.
        if (overflowLocation.getY() + 
                        (int)overflowBounds.getHeight() 
                        == popupLocation.getY()) {
            // This draws the top edge across the overflow area's width in the combo box
            // background, from 1 pixel inside its left edge to 2 pixels inside its right edge, so
            // the popup appears open towards its invoker.
            g.setColor(UIManager.getColor("ComboBox.background"));
            g.drawLine(relativePopupXLocation + 1, y, 
                            (int)(relativePopupXLocation + overflowBounds.getWidth()) - 2, y);
        }
    }

    // Helper method to paint the outline for a scroll pane being used in conjunction with a JTable
    private void paintTableOutline(final Graphics graphics, final int width, final int height,
                    final JScrollPane scroll, final int rounding, final Component view, final Shape outline) {

        graphics.setColor(NetUtils.getTableOutlineColor(scroll));
        ((Graphics2D) graphics).draw(outline);
    }

    // Helper method to paint the outline for a scroll pane which is parented by a JTabbedPane
    private void paintTabbedPaneOutline(final Graphics graphics, final int height, final JScrollPane scroll) {

        JTabbedPane tabPane = (JTabbedPane) scroll.getParent();
        // Erase the lines for the currently selected tab.
        TabbedPaneUI ui = tabPane.getUI();
        Rectangle rect = ui.getTabBounds(tabPane, tabPane.getSelectedIndex());
        Rectangle tabRect = SwingUtilities.convertRectangle(tabPane, rect, scroll);
        graphics.setColor(tabPane.getBackground());
        switch (tabPane.getTabPlacement()) {
            case JTabbedPane.TOP:
                // Make sure the tab location is visible before erasing the line
                if (tabRect.y + tabRect.height > 0) {
                    // Pixels from 1 inside the tab's left edge to 2 inside its right edge are
                    // cleared, so the tab's own corner pixels stay.
                    graphics.drawLine(tabRect.x + 1, 0, tabRect.x + tabRect.width - 2, 0);
                }
                // Start and end are the same point, so this clears a single pixel at 0, height.
                graphics.drawLine(0, height, 0, height);
                break;
            case JTabbedPane.LEFT:
                // Make sure the tab location is visible before erasing the line
                if (tabRect.x + tabRect.width > 0) {
                    graphics.drawLine(0, tabRect.y + 1, 0, tabRect.y
                                    + tabRect.height - 2);
                }
                break;
            case JTabbedPane.BOTTOM:
                // Make sure the tab location is visible before erasing the line
                if (height - tabRect.y > 0) {
                    // The bottom outline row is height - 1, which is the row cleared under a
                    // bottom tab.
                    graphics.drawLine(tabRect.x + 1, height - 1, tabRect.x + tabRect.width - 2,
                                    height - 1);
                }
                break;
            default:
                break;
        }
    }
    
}

/*
 * Works out the padding and paints the frame around a scroll pane's viewport, adapting both to the
 * kind of view, to a split-pane parent, and to neighbouring scrollbars or column header views that
 * set the "clearOppositeBorder" client property. getBorderInsets picks the insets case by case;
 * paintBorder applies the same skip rule for titled panels and split panes. Otherwise it fills
 * small top and bottom caps in colours matched to the view, then draws the outline. The outline is
 * drawn unless the pane turns it off, and its style depends on overflow popups, tables and
 * tabbed-pane parents.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.Footer;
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

/**
 * Paints the scroll pane viewport border.
 */
public class NetScrollPaneViewportBorder extends AbstractBorder implements UIResource {

    /**
     * Checks whether the given component has clearOppositBorder set and is visible.
     *
     * @param c the {@link JComponent} to check
     * @return true if the given component will tell the opposite to clear it's border
     */
    private static boolean clearOppositeBorder(JComponent c) {
        // True only when c is non-null and visible and its property is exactly Boolean.TRUE; a
        // missing property or any other value counts as false.
        return NetUtils.isNotNullAndVisible(c)
                && Boolean.TRUE.equals(c.getClientProperty("clearOppositeBorder"));
    }

    @Override
    public Insets getBorderInsets(final Component c, final Insets insets) {
        final JScrollPane scroll = (JScrollPane) c;
        // Casting a null component gives null, so a null c returns the passed insets untouched.
        if (scroll == null) {
            return insets;
        }
        final Component view = scroll.getViewport().getView();
        // A table in a split pane gets 1 on left and right; every other view in this branch gets
        // all zeros.
        if ((view instanceof JPanel && ((JPanel) view).getBorder() instanceof TitledBorder)
                || scroll.getParent() instanceof JSplitPane) {
            // return modified insets if the view is a titled panel or the parent of this scrollpane is a JSplitPane
            insets.left = view instanceof JTable ? 1 : 0;
            insets.right = insets.left;
            insets.top = 0;
            insets.bottom = 0;
            return insets;
        }
        // A standalone table gets 1 at the sides and 5 at the bottom, and 1 at the top if a
        // visible header is present, else 5. A non-standalone table gets zero all round.
        if (view instanceof JTable) {
            JTable t = (JTable) view;
            if (ComponentUtils.isStandalone((JComponent) view)) {
               insets.top = NetUtils.isNotNullAndVisible(t.getTableHeader()) ? 1 : 5;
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
            // Any view that is not a table gets 5 at top and bottom and 1 at the sides.
            insets.top = 5;
            insets.bottom = 5;
            insets.left = 1;
            insets.right = 1;
        }
        // A column header view asking to clear its opposite border removes the top inset.
        boolean clearTopBorder = scroll.getColumnHeader() != null
                && clearOppositeBorder((JComponent) scroll.getColumnHeader().getView());
        if (clearTopBorder) {
            insets.top = 0;
        }
        // With a visible horizontal scrollbar the bottom inset becomes zero unless a visible
        // footer is also present.
        if (NetUtils.isNotNullAndVisible(scroll.getHorizontalScrollBar())) {
            final Footer footer = (Footer) scroll.getClientProperty("OceanTouch.footerComponent");
            if (footer == null || !footer.isVisible()) {
                insets.bottom = 0;
            }
        }
        return insets;
    }

    @Override
    public Insets getBorderInsets(final Component c) {
        // A fresh Insets on each call lets the two-argument version overwrite its fields freely.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y,
            final int width, final int height) {
        final JScrollPane scroll = (JScrollPane) c;
        final Component view = scroll.getViewport().getView();
        // Same skip rule as the insets, plus a missing view: nothing at all is painted then.
        if (view == null || (view instanceof JPanel && ((JPanel) view).getBorder() instanceof TitledBorder)
                || scroll.getParent() instanceof JSplitPane) {
            return;
        }
        int borderWidth = width;
        int borderHeight = height;
        // Used only for the rounded path drawn when the top border is not painted.
        final int rounding = NetTheme.getSmallRounding();

        JComponent footer = (JComponent) scroll.getClientProperty("OceanTouch.footerComponent");

        // if the adjacent view tells us to, we clear the opposite border (i.e. don't paint it)
        if (clearOppositeBorder(scroll.getVerticalScrollBar())) {
            // Widens the outline past the real width so its right edge lies beyond the area. For
            // example, a width of 200 becomes 217 with a visible footer, or 210 without.
            if (NetUtils.isNotNullAndVisible(footer)) {
                borderWidth += 17;
            } else {
                borderWidth += 10;
            }
        }
        if (clearOppositeBorder(scroll.getHorizontalScrollBar())) {
            // The outline grows downward by the footer height minus 4, so a 24-pixel footer adds
            // 20; with no footer it adds 10.
            if (NetUtils.isNotNullAndVisible(footer)) {
                borderHeight += footer.getHeight() - 4;
            } else {
                borderHeight += 10;
            }
        }

        // The old antialiasing value and the translation are both undone at the end, so later
        // painting is not shifted or altered.
        final Object oldAa = NetUtils.antiAliasingOn(g);
        g.translate(x, y);

        // Caps are filled first so the outline is drawn over them.
        fillTopAndBottomCaps(g, scroll, view, width, height);

        // The property defaults to true, so the outline is skipped only when it is set to false.
        if (ClientPropertyUtil.booleanValue(scroll, "OceanTouch.paintBorderOutline", true)) {
            paintOutline(g, scroll, view, x, y, width, height, borderWidth, borderHeight, rounding);
        }

        g.translate(-x, -y);
        NetUtils.setAntialiasing(g, oldAa);
    }

    private void fillTopAndBottomCaps(final Graphics g, final JScrollPane scroll, final Component view, final int width,
            final int height) {
        Graphics2D g2 = (Graphics2D) g;
        // Lists, trees and text components get caps in the view's background, and the top cap is
        // also outlined in the text field highlight colour.
        if (view instanceof JList || view instanceof JTree || view instanceof JTextComponent) {
            g2.setColor(view.getBackground());
            g2.fill(getBottomCap(scroll, width, height));

            Shape topCap = getTopCap(scroll, width);
            g2.fill(topCap);
            g2.setColor(UIManager.getColor("TextField.topHighlight"));
            g2.draw(topCap);
        } else if (view instanceof JTable) {
            fillCapsForTable(g2, scroll, view, width, height);
        } else {
            fillCapForPanel(g2, scroll, view, getTopCap(scroll, width));
            fillCapForPanel(g2, scroll, view, getBottomCap(scroll, width, height));
        }
    }

    private void fillCapsForTable(final Graphics2D g2, final JScrollPane scroll, final Component view, final int width,
            final int height) {
        int rounding = NetTheme.getComponentOutlineRounding(scroll);
        // The "Dialog.background" value is read as a Color array. Its second entry draws a line
        // two pixels above the bottom.
        g2.setColor(((Color[]) UIManager.get("Dialog.background"))[1]);
        g2.drawLine(2, height - 2, width - 3, height - 2);

        JTable table = (JTable) view;
        Shape bottomCap = getBottomCap(scroll, width, height);

        // The table's top cap is half the outline rounding tall.
        Shape topCap = NetUtils.getRoundedRect(scroll, 1, 1, width - 1, rounding / 2, rounding, 5);
        // The background filter goes into the top cap only when no visible header covers it.
        if (!NetUtils.isNotNullAndVisible(table.getTableHeader())) {
            NetUtils.paintTableBackgroundFilter(g2, table, topCap);
        }

        // A custom, non-UIResource table background fills the bottom cap, and the top cap too when
        // no header shows. The previous colour is then restored.
        if (!(table.getBackground() instanceof UIResource)) {
            Color oldColor = g2.getColor();

            g2.setColor(scroll.getViewport().getView().getBackground());
            g2.fill(bottomCap);

            if (!NetUtils.isNotNullAndVisible(table.getTableHeader())) {
                g2.fill(topCap);
            }

            g2.setColor(oldColor);
        } else if (table.getColumnCount() == 1 && table.getRowCount() > 0 && table.getColumnCount() > 0
                && table.isCellEditable(0, 0)) {
            // A single-column table with rows whose first cell is editable gets its bottom cap in
            // the table background.
            g2.setColor(table.getBackground());
            g2.fill(bottomCap);
        } else {
            JComponent footer = (JComponent) scroll.getClientProperty("OceanTouch.footerComponent");
            // With a visible footer, a 5-pixel strip is filled in the second "Footer.gradient"
            // colour. It is widened by the vertical scrollbar's width, so a width of 300 and a
            // 15-pixel bar give 315.
            if (NetUtils.isNotNullAndVisible(footer)) {
                g2.setColor(((Color[]) UIManager.get("Footer.gradient"))[1]);
                final JComponent vsb = scroll.getVerticalScrollBar();
                int vsbWidth = vsb != null && vsb.isVisible() ? vsb.getWidth() : 0;
                Shape filterBottom = NetUtils.getRoundedRect(scroll, 1, (height - 5), width + vsbWidth, 5, 10, 1);
                g2.fill(filterBottom);
            } else {
                // Without a footer, the viewport's gradient fills the bottom cap and the table
                // filter is painted over it.
                GradientUtils.drawVerticalBackgroundGradient(scroll.getViewport(), g2, bottomCap, 1);
                NetUtils.paintTableBackgroundFilter(g2, table, bottomCap);
            }
        }
    }

    private void fillCapForPanel(Graphics2D g2, JScrollPane scroll, Component view, Shape topCap) {
        g2.setColor(view.getBackground());
        // A gradient is used when the background is a UIResource and panelType is not
        // PANEL_USER_FOREGROUND. Otherwise the shape is filled flat in the colour set just above.
        if (view.getBackground() instanceof UIResource
                && ClientPropertyUtil.intValue((JComponent) view, "panelType") != ClientProperties.PANEL_USER_FOREGROUND) {
            GradientUtils.drawVerticalBackgroundGradient(scroll, g2, topCap);
        } else {
            g2.fill(topCap);
        }
    }

    private void paintOutline(final Graphics g, final JScrollPane scroll, final Component view, final int x,
            final int y, final int width, final int height, final int borderWidth, final int borderHeight,
            final int rounding) {
        boolean paintTopBorder = isTopBorderPainted(scroll);
        // A painted top border uses a plain outline one pixel inside borderWidth and borderHeight;
        // otherwise a rounded path with the theme rounding is used.
        Shape outline = paintTopBorder ? NetUtils.getOutline(scroll, 0, 0, borderWidth - 1, borderHeight - 1)
                : NetUtils.getRoundedPath(scroll, 0, 0, borderWidth, borderHeight, rounding, 1, true);

        // Inside an overflow popup the outline is rebuilt two pixels taller, at borderHeight + 1
        // instead of borderHeight - 1.
        boolean isInOverflow = ClientPropertyUtil.booleanValue(scroll, "OrangeTouch.isInOverflowPopup");
        if (isInOverflow) {
            outline = NetUtils.getOutline(scroll, 0, 0, borderWidth - 1, borderHeight + 1);
            paintOverflowPopupOutline(g, x, y, scroll, outline);
        } else if (view instanceof JTable) {
            // Tables use the same choice with a fixed rounding of 10, drawn flat in the table
            // outline colour.
            outline = paintTopBorder ? NetUtils.getOutline(scroll, 0, 0, borderWidth - 1, borderHeight - 1)
                    : NetUtils.getRoundedPath(scroll, 0, 0, borderWidth, borderHeight, 10, 1, true);
            g.setColor(NetUtils.getTableOutlineColor(scroll));
            ((Graphics2D) g).draw(outline);
        } else {
            paintMainOutline(g, scroll, outline, width, height);
        }

        // The tab edge is drawn after the outline so it paints over it.
        if (scroll.getParent() instanceof JTabbedPane) {
            paintTabbedPaneOutline(g, height, scroll);
        }
    }

    private void paintMainOutline(final Graphics g, final JScrollPane scroll, final Shape outline, final int width,
            final int height) {
        final Shape oldClip = g.getClip();
        if (NetUtils.isNotNullAndVisible(scroll.getVerticalScrollBar())
                && NetUtils.isNotNullAndVisible(scroll.getHorizontalScrollBar())) {
            // With both scrollbars visible, the gradient outline is clipped to width by height;
            // the old clip is restored afterwards.
            g.clipRect(0, 0, width, height);
        }
        GradientUtils.drawVerticalGradientOutline(scroll, g, "ScrollPane.outline", outline);
        g.setClip(oldClip);
    }

    private void paintOverflowPopupOutline(final Graphics g, final int x, final int y, final JScrollPane scroll,
            final Shape shape) {
        JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, scroll);

        Shape outline = shape;

        Rectangle overflowBounds = (Rectangle) scroll.getClientProperty("OrangeTouch.overflowBounds");

        Component invoker = popup.getInvoker();
        Point overflowLocation = overflowBounds.getLocation();
        SwingUtilities.convertPointToScreen(overflowLocation, invoker);
        Point popupLocation = popup.getLocationOnScreen();
        // The overflow origin is converted to screen coordinates and compared with the popup. The
        // x offset is reduced by 4.
        int relativePopupXLocation = overflowLocation.x - popupLocation.x - 4;

        // When the overflow area ends exactly at the popup's top and the offset is zero, a 10 by
        // 10 square at (x, y) is merged into the outline.
        if (overflowLocation.y + overflowBounds.height == popupLocation.y && relativePopupXLocation == 0) {
            outline = new Area(outline);
            ((Area) outline).add(new Area(new Rectangle(x, y, 10, 10)));
        }
        GradientUtils.drawVerticalGradientOutline(scroll, g, "ScrollPane.outline", outline);

        // A popup directly below the overflow gets its top edge overdrawn along the overflow's
        // width, one pixel in from the start and two from the end. Offset 0 and width 50 draw from
        // 1 to 48.
        if (overflowLocation.y + overflowBounds.height == popupLocation.y) {
            g.setColor(UIManager.getColor("ComboBox.background"));
            g.drawLine(relativePopupXLocation + 1, y, (int) (relativePopupXLocation + overflowBounds.getWidth()) - 2,
                    y);
        }
    }

    private void paintTabbedPaneOutline(final Graphics g, final int height, final JScrollPane scroll) {
        JTabbedPane tabPane = (JTabbedPane) scroll.getParent();
        TabbedPaneUI ui = tabPane.getUI();
        final Rectangle rect = ui.getTabBounds(tabPane, tabPane.getSelectedIndex());
        // The selected tab's bounds are converted to scroll pane coordinates. Lines in the tab
        // pane background then cover the outline where the tab touches it.
        Rectangle tabRect = SwingUtilities.convertRectangle(tabPane, rect, scroll);
        g.setColor(tabPane.getBackground());
        switch (tabPane.getTabPlacement()) {
        case JTabbedPane.TOP:
            // Only drawn when the tab's bottom edge lies below the pane's top.
            if (tabRect.y + tabRect.height > 0) {
                g.drawLine(tabRect.x + 1, 0, tabRect.x + tabRect.width - 2, 0);
            }
            // Also covers the single pixel at (0, height).
            g.drawLine(0, height, 0, height);
            break;
        case JTabbedPane.LEFT:
            if (tabRect.x + tabRect.width > 0) {
                g.drawLine(0, tabRect.y + 1, 0, tabRect.y + tabRect.height - 2);
            }
            break;
        case JTabbedPane.BOTTOM:
            if (height - tabRect.y > 0) {
                g.drawLine(tabRect.x + 1, height - 1, tabRect.x + tabRect.width - 2, height - 1);
            }
            break;
        // Right-placed tabs get no extra painting.
        default:
        }
    }

    private static boolean isTopBorderPainted(final JScrollPane view) {
        // The top border counts as painted unless a column header's view asks to clear it.
        return view.getColumnHeader() == null
                || !clearOppositeBorder((JComponent) view.getColumnHeader().getView());
    }

    /**
     * Both caps are 5 pixels tall. With a visible vertical scrollbar they use the full width and
     * an extra argument of 3; otherwise width - 1.
     */
    private Shape getBottomCap(final JScrollPane scroll, final int width, final int height) {
        return NetUtils.isNotNullAndVisible(scroll.getVerticalScrollBar()) ? NetUtils.getRoundedRect(scroll, 1,
                height - 5, width, 5, 10, 1, 3) : NetUtils.getRoundedRect(scroll,
                1, height - 5, width - 1, 5, 10, 1);
    }

    private Shape getTopCap(final JScrollPane scroll, final int width) {
        return NetUtils.isNotNullAndVisible(scroll.getVerticalScrollBar()) ? NetUtils.getRoundedRect(scroll, 1, 1,
                width, 5, 10, 5, 3) : NetUtils.getRoundedRect(scroll, 1, 1, width - 1,
                5, 10, 5);
    }
}

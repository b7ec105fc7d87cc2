/*
 * Border for scroll panes that chooses one of three looks from the component's context. Inside a
 * split pane it takes its insets from a shared FloatingPaneBorder and lets that border paint,
 * after filling a rounded background for list and tree views. When the curved sheet is in use it
 * reserves a bottom strip and paints a curved drop shadow there; otherwise it may draw a straight
 * bottom line. A JPanel view with a void viewport border gets zero insets and no painting, unless
 * the pane sits in a split pane.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class NetScrollPaneBorder extends BaseBorder {
    /**
     * Shared by all instances; for split-pane children its insets replace every side of this
     * border's insets.
     */
    private static final Border FLOATINGPANE_BORDER = new FloatingPaneBorder();
    /**
     * Pixels reserved below the content for the curved shadow; used both as the bottom inset and
     * as the shadow's top offset (height - 10).
     */
    private int SHADOW_HEIGHT = 10;

    public NetScrollPaneBorder() {
        super(new Insets(0, 0, 1, 0));
    }

    @Override
    public Insets getBorderInsets(final Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(final Component comp, final Insets newInsets) {
        // Starts from the base insets (bottom 1 from the constructor), and each case below
        // overrides some sides.
        final Insets result = super.getBorderInsets(comp, newInsets);
        // The early return skips the JPanel zeroing check further down, so a split-pane child
        // keeps the floating-pane insets.
        if (comp.getParent() instanceof JSplitPane) {
            final Insets floatingPaneInsets = FLOATINGPANE_BORDER.getBorderInsets(comp);
            result.top = floatingPaneInsets.top;
            result.left = floatingPaneInsets.left;
            result.right = floatingPaneInsets.right;
            result.bottom = floatingPaneInsets.bottom;
            return result;
        }
        else if (isCurvedSheetInUse(comp)) {
            result.bottom = SHADOW_HEIGHT;
            newInsets.bottom = result.bottom;
        }

        if (comp instanceof JScrollPane) {
            final JScrollPane scroll = (JScrollPane) comp;
            // This check runs after the curved-sheet case, so it also clears the shadow inset set
            // above when the sheet was forced on by the client property.
            if (((scroll.getViewport()).getView() instanceof JPanel) &&
                    isVoidBorder(scroll, scroll.getViewportBorder())) {
                result.top = 0;
                result.left = 0;
                result.right = 0;
                result.bottom = 0;
            }
        }
        return result;
    }

    /**
     * Treats null, any EmptyBorder, or a border whose four insets are all zero as void.
     */
    private boolean isVoidBorder(final Component comp, final Border border) {
        if (border == null || border instanceof EmptyBorder) {
            return true;
        }
        final Insets insets = border.getBorderInsets(comp);
        return (insets.top == 0 && insets.left == 0 && insets.right == 0 && insets.bottom == 0);
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
        // draws a border painted using UIManager.getColor("ScrollPane.borderHighlight")
        // only a bottom border is drawn
        // saves old color since a border should not influence outside state
        if (c.getParent() instanceof JSplitPane) {
            // JScrollPane inside a splitPane: fill the rounded background for list and tree views
            if (c instanceof JScrollPane) {
                final JScrollPane scroll = (JScrollPane) c;
                final Component view = scroll.getViewport().getView();
                if (view instanceof JList || view instanceof JTree) {
                    g.setColor(view.getBackground());
                    final Object oldAa = NetUtils.antiAliasingOn(g);
                    ((Graphics2D) g).fill(NetUtils.getRoundedRect(scroll,
                            2, 1, scroll.getWidth() - 4, scroll
                            .getHeight() - 3, 10));
                    NetUtils.setAntialiasing(g, oldAa);
                }
            }
            // Painted after the background fill, so the floating-pane outline lies on top of it.
            FLOATINGPANE_BORDER.paintBorder(c, g, x, y, width, height);
            return;
        }
        final Color oldColor = g.getColor();
        g.setColor(UIManager.getColor("ScrollPane.borderHighlight"));
        Border viewportBorder = null;

        // Example: with both scrollbars showing and a 15-pixel vertical bar the offset becomes 19,
        // so on a 300-wide pane the shadow spans 281 pixels starting at x + 2.
        int widthOffset = 4; // Width offset depending on whether both scrollbars are visible
        if (c instanceof JScrollPane) {
            final JScrollPane scroll = (JScrollPane) c;
            if (NetUtils.isNotNullAndVisible(scroll.getVerticalScrollBar()) &&
                    NetUtils.isNotNullAndVisible(scroll.getHorizontalScrollBar())) {
                widthOffset += scroll.getVerticalScrollBar().getWidth();
            }

            viewportBorder = scroll.getViewportBorder();
            // Painting stops for a bare panel view, matching the zero insets getBorderInsets
            // returns for the same test.
            if (((scroll.getViewport()).getView() instanceof JPanel) &&
                    isVoidBorder(scroll, scroll.getViewportBorder())) {
                return;
            }
        }

        // At most one decoration is drawn and the shadow wins; the straight line needs a viewport
        // border that is not an EmptyBorder and has a positive bottom inset, and it runs on the
        // last row from x 4 to width - 6, e.g. 4 to 194 for width 200.
        if (isCurvedSheetInUse(c)) {
            // The shadow starts SHADOW_HEIGHT above the bottom, inside the strip that
            // getBorderInsets reserves.
            NetUtils.drawCurvedDropShadow((Graphics2D) g, x + 2, height - SHADOW_HEIGHT, width - widthOffset);
        }
        else if (viewportBorder != null &&
                viewportBorder.getBorderInsets(c).bottom > 0 &&
                !(viewportBorder instanceof EmptyBorder)) {
            //draw straight line at bottom
            g.drawLine(4, height - 1, width - 6, height - 1);
        }

        // restores old color
        g.setColor(oldColor);
    }


    private boolean isCurvedSheetInUse(final Component c) {
        if (!(c instanceof JScrollPane)) {
            return false;
        }
        final JScrollPane scroll = (JScrollPane) c;
        // An explicit client property takes precedence; the two null checks below apply only when
        // it is unset.
        final Object property = scroll.getClientProperty("OrangeTouch.curvedSheet");
        if (property == null && (scroll.getViewport().getView() instanceof JTextComponent)) {
            // text components get no curved sheet unless it is requested explicitly
            return false;
        }
        else if (property == null && NetScrollPaneBorder.hasVoidViewportBorder(scroll)) {
            // An unset property together with a void viewport border also means no curved sheet.
            return false;
        }
        // The UIManager flag is passed as the default value for the client property lookup.
        return ClientPropertyUtil.booleanValue(scroll, "OrangeTouch.curvedSheet",
                UIManager.getBoolean("ScrollPane.curvedSheetInUse"));
    }

    /**
     * Public static form of the void test applied to the pane's own viewport border;
     * isCurvedSheetInUse relies on it.
     */
    public static boolean hasVoidViewportBorder(final JScrollPane scroll) {
        if (scroll.getViewportBorder() == null ||
                (scroll.getViewportBorder() instanceof EmptyBorder)) {
            return true;
        }
        final Insets insets = scroll.getViewportBorder().getBorderInsets(scroll);
        return (insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0);
    }


}

/*
 * Computes insets and paints the border of a scroll pane according to its context. Inside a
 * JSplitPane both jobs go to a shared FloatingPaneBorder, and JList or JTree views get a rounded
 * background fill first. A panel view whose viewport border is void gets no painting. Otherwise
 * the border paints either a curved drop shadow or one bottom line. A curved sheet is used when
 * the "OrangeTouch.curvedSheet" client property says so, with the UIManager default
 * "ScrollPane.curvedSheetInUse" as fallback. getBorderInsets reserves SHADOW_HEIGHT at the bottom
 * for that same case.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetTheme;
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

/**
 * For ScrollPanes floating in SplitPanes the floating pane border is used.
 */
public class NetScrollPaneBorder extends BaseBorder {

    /**
     * One FloatingPaneBorder is shared by every instance, for both insets and painting.
     */
    private static Border FLOATINGPANE_BORDER = new FloatingPaneBorder();
    /**
     * The same value is the bottom inset and the shadow's offset from the bottom, so the shadow
     * lands in the reserved space.
     */
    private int SHADOW_HEIGHT = 10;

    public NetScrollPaneBorder() {
        super(new Insets(0, 0, 1, 0));
    }

    @Override
    public Insets getBorderInsets(Component comp) {
        // A new zeroed Insets is filled by the two-argument form, so no caller's object is
        // modified.
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets newInsets) {
        final Insets result = super.getBorderInsets(comp, newInsets);

        // A split-pane parent replaces all four insets with the floating border's and returns
        // early, so the curved-sheet and panel rules never apply there.
        if (comp.getParent() instanceof JSplitPane) {
            Insets floatingPaneInsets = FLOATINGPANE_BORDER.getBorderInsets(comp);

            result.top = floatingPaneInsets.top;
            result.left = floatingPaneInsets.left;
            result.right = floatingPaneInsets.right;
            result.bottom = floatingPaneInsets.bottom;

            return result;
        }

        if (isCurvedSheetInUse(comp)) {
            result.bottom = SHADOW_HEIGHT;
            // newInsets gets the shadow height as well, so it carries the value even if result is
            // a different object.
            newInsets.bottom = result.bottom;
        }

        if (comp instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane) comp;
            // Since && binds tighter than ||, this means: a panel view with a void viewport
            // border, or a pane flagged as in an overflow popup. Zeroing runs last, so it also
            // discards the shadow height.
            if ((scroll.getViewport().getView() instanceof JPanel) && isVoidViewportBorder(scroll) || ClientPropertyUtil.booleanValue(scroll, "OrangeTouch.isInOverflowPopup")) {
                result.top = 0;
                result.left = 0;
                result.right = 0;
                result.bottom = 0;
            }

        }

        return result;
    }

    private boolean isVoidViewportBorder(JScrollPane comp) {

        Border border = comp.getViewportBorder();
        // A viewport border counts as void when it is null, an EmptyBorder, or has all-zero
        // insets.
        if (border == null || border instanceof EmptyBorder) {
            return true;
        }

        Insets insets = border.getBorderInsets(comp);

        return insets.top == 0 && insets.left == 0 && insets.right == 0 && insets.bottom == 0;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        if (!(c instanceof JScrollPane)) {
            return;
        }

        JScrollPane scroll = (JScrollPane) c;

        if (scroll.getParent() instanceof JSplitPane) {
            paintBorderWhenParentIsSplitPane(scroll, g, x, y, width, height);
            return;
        }

        // This matches the zero insets given to panel views with void viewport borders.
        if (scroll.getViewport() != null && scroll.getViewport().getView() instanceof JPanel && isVoidViewportBorder(scroll)) {
            return;
        }

        final Color oldColor = g.getColor();

        g.setColor(UIManager.getColor("ScrollPane.borderHighlight"));
        Border viewportBorder = scroll.getViewportBorder();

        // When both scroll bars are visible, the shadow is shortened by the vertical bar's width.
        // For a width of 300 and a 15-pixel bar it spans 300-16=284.
        int curvedShadowWidthOffset = 1;
        if (NetUtils.isNotNullAndVisible(scroll.getVerticalScrollBar()) && NetUtils.isNotNullAndVisible(scroll.getHorizontalScrollBar())) {
            curvedShadowWidthOffset += scroll.getVerticalScrollBar().getWidth();
        }

        if (isCurvedSheetInUse(scroll)) {
            // The shadow starts SHADOW_HEIGHT above the bottom, inside the reserved bottom inset.
            NetUtils.drawCurvedDropShadow((Graphics2D) g, x, height - SHADOW_HEIGHT, width - curvedShadowWidthOffset);
        } else if (viewportBorder != null && viewportBorder.getBorderInsets(c).bottom > 0 && !(viewportBorder instanceof EmptyBorder)) {
            // The line runs from x=4 to width-6 on the last row. It is drawn only when the
            // viewport border has a bottom inset and is not an EmptyBorder.
            g.drawLine(4, height - 1, width - 6, height - 1);
        }

        g.setColor(oldColor);
    }

    private void paintBorderWhenParentIsSplitPane(JScrollPane scroll,
                                                  Graphics g, 
                                                  int x, 
                                                  int y,
                                                  int width, 
                                                  int height) {
        
        Component view = scroll.getViewport().getView();

        // List and tree views get a rounded fill in their own background, inset 2 at the sides and
        // 1 at the top, before the floating border is painted over it.
        if (view instanceof JList || view instanceof JTree) {
            //---- Fill the rounded area with the view's background
            g.setColor(view.getBackground());

            final Object oldAa = NetUtils.antiAliasingOn(g);
            ((Graphics2D) g).fill(NetUtils.getRoundedRect(scroll, 2, 1, scroll.getWidth() - 4, scroll.getHeight() - 3, NetTheme.getNormalRounding()));
            NetUtils.setAntialiasing(g, oldAa);
        }

        FLOATINGPANE_BORDER.paintBorder(scroll, g, x, y, width, height);
    }

    private boolean isCurvedSheetInUse(Component c) {
        if (!(c instanceof JScrollPane)) {
            return false;
        }

        JScrollPane scroll = (JScrollPane) c;
        
        Object property = scroll.getClientProperty("OrangeTouch.curvedSheet");
        
        // An explicit client property always decides. Only without one do text views and void
        // viewport borders rule out the curved sheet before the UIManager default is consulted.
        if (property == null && scroll.getViewport().getView() instanceof JTextComponent) {
        
            return false;
        }
        
        if (property == null && hasVoidViewportBorder(scroll)) {
            return false;
        }
        
        return ClientPropertyUtil.booleanValue(scroll, "OrangeTouch.curvedSheet", UIManager.getBoolean("ScrollPane.curvedSheetInUse"));
    }

    /**
     * Public static form of the same void test, available without an instance.
     */
    public static boolean hasVoidViewportBorder(JScrollPane scroll) {
        if (scroll.getViewportBorder() == null || scroll.getViewportBorder() instanceof EmptyBorder) {
            return true;
        }

        Insets insets = scroll.getViewportBorder().getBorderInsets(scroll);

        return insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0;
    }

}

/*
 * Paints a popup's border in three layers: a drop shadow, then a rounded top cap, then a rounded
 * bottom cap. Antialiasing is on for all three, and the previous setting is restored at the end.
 * The invoker comes from the popup itself when it is a JPopupMenu, and otherwise from the
 * "OrangeTouch.invoker" client property. Whether that invoker is a top-level JMenu decides both
 * how the shadow is clipped and which top cap shape is used.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class NetPopupMenuBorder extends BaseBorder {

    public NetPopupMenuBorder() {
        // The bottom inset is larger than the others because the bottom cap is filled in the lower
        // strip of the border area.
        super(new Insets(5, 4, 10, 4));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        // Antialiasing is saved here and restored at the end, so callers get their graphics
        // setting back.
        final Object oldAa = NetUtils.antiAliasingOn(g);

        // The cast requires c to be a JComponent; any other component throws ClassCastException
        // here.
        final JComponent jComp = (JComponent) c;

        final int rounding = NetTheme.getComponentOutlineRounding(jComp);

        final Component invoker = getInvoker(jComp);

        final boolean isTopLevelMenuPopup = isTopLevelMenu(jComp, invoker);

        // These insets only affect the drawDropShadow calls; the cap methods receive them but
        // ignore them.
        final Insets shadowInsets = new Insets(1, 4, 5, 4);
        final Graphics2D g2d = (Graphics2D) g;

        //---- Painting the shadow
        paintShadow(g2d, jComp, invoker, x, y, width, height, rounding, shadowInsets, isTopLevelMenuPopup);

        //---- Filling the top cap
        fillTopCap(g2d, jComp, x, y, width, height, rounding, shadowInsets, isTopLevelMenuPopup);

        //---- Filling the bottom cap
        fillBottomCap(g2d, jComp, x, y, width, height, rounding, shadowInsets);

        NetUtils.setAntialiasing(g, oldAa);

    }

    /**
     * Checks whether the popup belongs to a top level menu.
     *
     * @param invoker component that called the popup menu
     * @param jComp popup menu component
     * @return true if the menu is a JPopupMenu and the invoker is a JMenu and it's a top level menu
     */
    protected boolean isTopLevelMenu(JComponent jComp, Component invoker) {
        // A component that is not a JPopupMenu never counts as top level, even when its client
        // property names a top-level JMenu.
        if (jComp instanceof JPopupMenu) {
            return (invoker instanceof JMenu) && ((JMenu) invoker).isTopLevelMenu();
        }

        return false;
    }

    protected Component getInvoker(JComponent jComp) {
        if (jComp instanceof JPopupMenu) {
            return ((JPopupMenu) jComp).getInvoker();
        }

        // The fallback for non-popup components can return null when the property is unset.
        return (Component) jComp.getClientProperty("OrangeTouch.invoker");
    }

    private void fillTopCap(Graphics2D g, JComponent c, int x, int y, int width, int height, int rounding, Insets shadowInsets, boolean isTopLevelMenuPopup) {
        final Shape topShape = getTopCapShape(c, x, y, width, height, rounding, shadowInsets, isTopLevelMenuPopup);
        NetUtils.fillShapeInPopup(c, g, topShape);
    }

    private void fillBottomCap(Graphics2D g, JComponent c, int x, int y, int width, int height, int rounding, Insets shadowInsets) {
        // The bottom cap is 12 pixels tall and starts 16 above the bottom edge. For a height of
        // 100 it covers y+84 to y+96, inset 4 on the left and 3 on the right.
        final Shape bottomShape = NetUtils.getRoundedRect(c, x + 4, y + height - 16, width - 7, 12, rounding, 1);
        NetUtils.fillShapeInPopup(c, g, bottomShape);
    }

    private Shape getTopCapShape(JComponent c, int x, int y, int width, int height, int rounding, Insets shadowInsets, boolean isTopLevelMenuPopup) {
        // The top cap is 9 pixels tall from y+1, inset 4 on the left and 3 on the right because
        // its width is width-7.
        final int xStart = x + 4;
        final int yStart = y + 1;
        final int shapeWidth = width - 7;
        final int shapeHeight = 9;

        // Top-level menu popups and non-popup components get the variant with the extra 7
        // argument; other popups do not.
        if (isTopLevelMenuPopup || !(c instanceof JPopupMenu)) {
            return NetUtils.getRoundedRect(c, xStart, yStart, shapeWidth, shapeHeight, rounding - 1, 5, 7);
        }

        return NetUtils.getRoundedRect(c, xStart, yStart, shapeWidth, shapeHeight, rounding - 1, 5);
    }

    private void paintShadow(Graphics2D g2d, JComponent popupMenu, Component invoker, int x, int y, int width, int height, int rounding, Insets shadowInsets, boolean isTopLevelMenuPopup) {
        final Color[] colors = (Color[]) UIManager.get("PopupMenu.shadow");

        // In the else branch the invoker is never null: either it is a top-level JMenu, or the
        // component is not a popup and has a non-null invoker.
        if ((popupMenu instanceof JPopupMenu || invoker == null) && !isTopLevelMenuPopup) {
            NetUtils.drawDropShadow(g2d, colors, shadowInsets, x, y, width, height, rounding);
        } else {
            final Shape oldClip = g2d.getClip();

            //---- Left
            g2d.clipRect(0, 1, invoker.getWidth(), height);
            // The shadow is stretched 1000 pixels upward, so its top edge lies far outside the
            // clip. Under the invoker's width only the sides and bottom show.
            NetUtils.drawDropShadow(g2d, colors, shadowInsets, x, y - 1000, width, height + 1000, rounding);
            g2d.setClip(oldClip);

            //---- Right
            g2d.clipRect(invoker.getWidth(), 0, width, height);
            NetUtils.drawDropShadow(g2d, colors, shadowInsets, x, y, width, height, rounding - 1);
            g2d.setClip(oldClip);
        }
    }

}

package com.jalsalor.widgets.buttons;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Custom border for a popup menu as used by a Combobox.
 */
public class PulldownPopupMenuBorder extends AbstractBorder {

    /**
     * Value 2 equals SwingConstants.LEFT, matching the no-argument constructor.
     */
    private int myHorizontalAlignment = 2;

    public PulldownPopupMenuBorder() {
        this(SwingConstants.LEFT);
    }

    public PulldownPopupMenuBorder(final int horizontalAlignment) {
        myHorizontalAlignment = horizontalAlignment;
    }

    @Override
    public Insets getBorderInsets(final Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(final Component comp, final Insets newInsets) {

        super.getBorderInsets(comp, newInsets);
        // Fixed insets: the values passed in by the caller are overwritten after the superclass
        // call.
        newInsets.top = 4;
        newInsets.left = 4;
        newInsets.bottom = 10;  // raster plus shadow effect
        newInsets.right = 4;
        // Must run after the fixed values are set, since it swaps top and bottom for a popup shown
        // above the combo.
        adjustInsets(newInsets, (JComponent) comp);

        return newInsets;
    }

    @Override
    public void paintBorder(final Component c,
                            final Graphics g,
                            int x,
                            int y,
                            final int width,
                            final int height) {

        Graphics2D g2d = (Graphics2D) g;
        // Only usable on a JPopupMenu; any other component fails with ClassCastException.
        JPopupMenu popupMenu = (JPopupMenu) c;
        Component comp = popupMenu.getInvoker();

        // some measures
        final Object oldAa = NetUtils.antiAliasingOn(g);
        final int rounding = NetTheme.getComponentOutlineRounding(popupMenu);
        // Normally the popup is below the combo; this client property marks it as shown above the combo.
        final boolean isPopupAboveCombo = ClientPropertyUtil.booleanValue(popupMenu, "OrangeTouch.popupAboveCombo");

        // The shadow side moves with the popup: top margin when above the combo, bottom margin
        // otherwise.
        final Insets shadowInsets = isPopupAboveCombo ? new Insets(4, 4, 0, 4) : new Insets(0, 4, 4, 4);

        // Paint order matters: shadow first, then the caps cover it inside the outline, then the
        // outline is drawn on top.
        paintShadow(g2d, comp, x, y, width, height, rounding, shadowInsets, isPopupAboveCombo);
        fillTopCap(g2d, popupMenu, x, y, width, height, rounding, shadowInsets, isPopupAboveCombo);
        fillBottomCap(g2d, popupMenu, x, y, width, height, rounding, shadowInsets, isPopupAboveCombo);
        paintOutline(g2d, x, y, width, height, popupMenu, rounding, shadowInsets, isPopupAboveCombo);

        // Restores the caller's anti-aliasing hint so later painting on the shared Graphics is
        // unaffected.
        NetUtils.setAntialiasing(g, oldAa);
    }

    /**
     * Fill the top area of the popup menu.
     *
     * @param g2d              graphics
     * @param popupMenu        popup menu
     * @param x                x-coord to draw to
     * @param y                y-coord to draw to
     * @param width            width of the component to paint
     * @param height           height of the component to paint
     * @param rounding         rounding
     * @param shadowInsets     shadow insets
     * @param isPopupAboveCombo is the popup drawn above the combobox?
     */
    private void fillTopCap(final Graphics2D g2d,
                            final JPopupMenu popupMenu,
                            final int x,
                            final int y,
                            final int width,
                            final int height,
                            final int rounding,
                            final Insets shadowInsets,
                            final boolean isPopupAboveCombo) {

        Area topShape = new Area(getPopupOutline(
            popupMenu,
            x,
            y,
            width,
            height,
            rounding,
            shadowInsets,
            isPopupAboveCombo));
        // Keeps only the top 10 pixels of the outline shape.
        topShape.intersect(new Area(new Rectangle2D.Double(x, y, width, 10)));
        NetUtils.fillShapeInPopup(popupMenu, g2d, topShape);
    }

    /**
     * Fills the bottom area of the popup menu.
     *
     * @param g2d               graphics
     * @param popupMenu         popup menu
     * @param x                 x-coord to draw to
     * @param y                 y-coord to draw to
     * @param width             width of the component to paint
     * @param height            height of the component to paint
     * @param rounding          rounding
     * @param shadowInsets      shadow insets
     * @param isPopupAboveCombo is the popup drawn above the combobox?
     */
    private void fillBottomCap(final Graphics2D g2d,
                               final JPopupMenu popupMenu,
                               final int x,
                               final int y,
                               final int width,
                               final int height,
                               final int rounding,
                               final Insets shadowInsets,
                               final boolean isPopupAboveCombo) {

        Area bottomShape = new Area(getPopupOutline(
            popupMenu,
            x,
            y,
            width,
            height,
            rounding,
            shadowInsets,
            isPopupAboveCombo));
        // An 8-pixel strip ending 2 pixels below the inner bottom edge; for the default insets
        // (bottom 4) it starts at height - 10.
        bottomShape.intersect(new Area(new Rectangle2D.Double(x, y + height - shadowInsets.bottom - 6, width, 8)));
        NetUtils.fillShapeInPopup(popupMenu, g2d, bottomShape);
    }

    /**
     * Paints the shadow. If the popup is drawn above the combo, the shadow has to be flipped.
     *
     * @param g2d               graphics
     * @param comp              invoker
     * @param x                 x-coord to draw to
     * @param y                 y-coord to draw to
     * @param width             width of the component to paint
     * @param height            height of the component to paint
     * @param rounding          rounding
     * @param shadowInsets      shadow insets
     * @param isPopupAboveCombo is the popup drawn above the combobox?
     */
    private void paintShadow(final Graphics2D g2d,
                             final Component comp,
                             final int x,
                             final int y,
                             final int width,
                             final int height,
                             final int rounding,
                             final Insets shadowInsets,
                             final boolean isPopupAboveCombo) {

        final Color colors[] = (Color[]) UIManager.get("PopupMenu.shadow");

        if (isPopupAboveCombo) {
            BufferedImage image = ImageUtils.createCompatibleTranslucentImage(width, height);
            Graphics2D imageGraphics = image.createGraphics();
            // Draws the normal below-combo shadow into an offscreen image, then flips it so the
            // shadow appears above.
            NetUtils.drawDropShadow(imageGraphics, colors, new Insets(0, 4, 4, 4), x, y, width, height, rounding);
            imageGraphics.dispose();
            g2d.drawImage(ImageUtils.createFlippedImage(image), x, y, null);
        } else {
            NetUtils.drawDropShadow(g2d, colors, shadowInsets, x, y, width, height, rounding);
        }

    }

    private void paintOutline(final Graphics2D g2d,
                              final int x,
                              final int y,
                              final int width,
                              final int height,
                              final JPopupMenu popupMenu,
                              final int rounding,
                              final Insets shadowInsets,
                              final boolean isPopupAboveCombo) {

        g2d.setColor(NetTheme.getComponentOutlineColor());
        Shape shape = getPopupOutline(popupMenu, x, y, width, height, rounding, shadowInsets, isPopupAboveCombo);
        g2d.draw(shape);
    }

    /**
     * Returns a {@code Shape} outlining only the visual area of the JPopup menu, depending on popup orientation.
     *
     * @param popupMenu         popup
     * @param x                 x-coord to draw to
     * @param y                 y-coord to draw to
     * @param width             width of the component to paint
     * @param height            height of the component to paint
     * @param rounding          rounding
     * @param shadowInsets      insets of the shadow
     * @param isPopupAboveCombo is the popup above the combobox?
     * @return the popup outline
     */
    private Shape getPopupOutline(final JPopupMenu popupMenu,
                                  final int x,
                                  final int y,
                                  final int width,
                                  final int height,
                                  final int rounding,
                                  final Insets shadowInsets,
                                  final boolean isPopupAboveCombo) {


        // A sharp corner is only used when the popup is wider than the invoker by more than the
        // rounding radius.
        final boolean isPopupWiderThanInvoker = popupMenu.getWidth() > popupMenu.getInvoker().getWidth() + rounding;
        final int innerX = x + shadowInsets.left;
        final int innerWidth = width - (shadowInsets.left + shadowInsets.right);
        final int innerHeight = height - (shadowInsets.bottom + shadowInsets.top);
        if (isPopupWiderThanInvoker) {
            int sharpCorner = isPopupAboveCombo ? 6 : 8;
            if (myHorizontalAlignment == SwingConstants.RIGHT) {
                // Right-aligned popups put the sharp corner on another corner index than
                // left-aligned ones.
                sharpCorner = isPopupAboveCombo ? 4 : 2;
            }

            // The x range is widened by 1 pixel on each side relative to the shadow insets.
            return NetUtils.getRoundedRectWithSharpCorner(popupMenu,
                innerX - 1,
                y + shadowInsets.top,
                innerWidth + 2,
                innerHeight,
                rounding,
                sharpCorner);
        }
        return NetUtils.getRoundedRect(popupMenu,
            innerX - 1,
            y + shadowInsets.top,
            innerWidth + 2,
            innerHeight,
            rounding,
            isPopupAboveCombo ? 5 : 1);
    }

    /**
     * Exchange the bottom and top inset, if the popup is drawn above the combo.
     *
     * @param newInsets insets
     * @param jComp     the popup component
     */
    private void adjustInsets(final Insets newInsets, final JComponent jComp) {
        final boolean isPopupAboveCombo = ClientPropertyUtil.booleanValue(jComp, "OrangeTouch.popupAboveCombo");
        if (isPopupAboveCombo) {
            int oldTop = newInsets.top;
            // Swaps top and bottom so the 10-pixel shadow margin sits at the top for a popup above
            // the combo.
            newInsets.top = newInsets.bottom;
            newInsets.bottom = oldTop;
        }
    }
}

/*
 * Draws the arrow buttons at the ends of a scroll bar, with a fill, an arrow and an outline shaped
 * by where the button sits. paint() fills a background shape, draws the arrow icon and then calls
 * the inner border class, which draws the outline. Fill and outline each branch the same way on
 * button direction, a combo-box-popup flag on the scroll bar, a footer or upper trailing corner on
 * the scroll pane, and whether the viewport border is empty. The enclosing scroll pane is reached
 * as the button's parent's parent, so the button must sit in a scroll bar before it paints.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalScrollButton;

/**
 * The arrow buttons for scroll bars
 */
public final class NetArrowButton extends MetalScrollButton
{

    private final static Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
    /**
     * Read only once, in the static block below, when the class loads; later UIManager changes do
     * not reach these colors.
     */
    private static Color theNormalArrowColor;
    private static Color theDisabledArrowColor;
    /**
     * Corner radius taken from the theme when the class loads and shared by every fill and outline
     * shape below.
     */
    private static int ROUNDING = NetTheme.getNormalRounding();

    static
    {
        theNormalArrowColor = UIManager.getColor("ScrollBar.normalArrow");
        theDisabledArrowColor = UIManager.getColor("ScrollBar.disabledArrow");
    }

    public NetArrowButton(int direction, int width)
    {
        // The true argument is MetalScrollButton's freeStanding flag.
        super(direction, width, true);

        setBorder(new NetArrowButtonBorder());

        // Non-opaque so that Swing paints the parent behind the button, since the fill shapes
        // below may leave the rounded corners unpainted.
        setOpaque(false);
    }

    @Override
    public void paint(Graphics g)
    {
        // The order matters: the border is drawn last so the outline sits on top of both fill and
        // arrow; the previous anti-aliasing hint is put back after all three.
        Object oldSmoothing = NetUtils.antiAliasingOn(g);
        paintBackground(g);
        paintArrowIcon(g);
        paintBorder(g);
        NetUtils.setAntialiasing(g, oldSmoothing);
    }

    private void paintBackground(Graphics g)
    {
        int height = getHeight();
        int width = getWidth();

        // Background
        g.setColor(!getParent().isEnabled() ? NetLookAndFeel.getControl() : NetLookAndFeel.getWhite());

        JScrollPane fscrollPane = getEnclosingScrollPane(this);
        boolean isInComboBopup = ClientPropertyUtil.booleanValue((JComponent) getParent(), "ScrollBar.comboBoxPopup");
        // Both flags come from client properties, the first on the scroll bar and the second on
        // the enclosing scroll pane; the second is false when there is no scroll pane.
        boolean fpopupAboveCombo = ClientPropertyUtil.booleanValue(fscrollPane, "OrangeTouch.popupAboveCombo");

        Shape fill = getFillShape(height, width, fscrollPane, isInComboBopup, fpopupAboveCombo);

        // A null fill means nothing is painted, which happens for EAST or WEST buttons inside a
        // combo box popup.
        if (fill != null)
        {
            // NORTH and SOUTH buttons get a horizontal gradient, EAST and WEST buttons a vertical
            // one, both from the same UIManager key.
            if (this.isVertical())
            {
                GradientUtils.drawHorizontalGradient(this, g, "ScrollPane.arrowButtonGradient", fill);
            }
            else
            {
                GradientUtils.drawVerticalGradient(this, g, "ScrollPane.arrowButtonGradient", fill);
            }
        }
    }

    /**
     * True only when the scroll pane carries a footer component in its client property that is
     * visible and taller than zero; the property value is cast to JComponent, so any other type
     * there throws ClassCastException.
     */
    private boolean isFooterVisible(JScrollPane aScrollPane)
    {
        JComponent footer = null;
        if (aScrollPane != null)
        {
            footer = (JComponent) aScrollPane.getClientProperty("OceanTouch.footerComponent");
        }
        return ((footer != null) && (footer.getHeight() > 0) && (footer.isVisible()));
    }

    private Shape getFillShape(int height,
                               int width,
                               JScrollPane fscrollPane,
                               boolean isInComboBopup,
                               boolean fpopupAboveCombo)
    {
        // Cases are tried in order: a plain full rectangle when a NORTH button has a visible upper
        // trailing corner or any other direction has a visible footer; then the combo popup
        // shapes; otherwise the inset rounded shape for a free button.
        Shape fill = null;
        boolean footerVisible = isFooterVisible(fscrollPane);

        if ((this.getDirection() == NORTH && isUpperTrailingCornerVisible(fscrollPane))
            || ((this.getDirection() == SOUTH || this.getDirection() == WEST
                 || this.getDirection() == EAST)
                && footerVisible))
        {
            fill = new Rectangle2D.Double(0, 0, width, height);
        }
        else if (isInComboBopup)
        {

            if (getDirection() == NORTH)
            {

                // Above the combo the NORTH button is a rounded rectangle; otherwise a plain
                // rectangle one pixel short, leaving the bottom row unfilled.
                fill = fpopupAboveCombo
                       ? NetUtils.getRoundedRect(this, 0, 0, width, height, ROUNDING, SOUTH, WEST)
                       : new Rectangle2D.Double(0, 0, width, height - 1);
            }
            else if (getDirection() == SOUTH)
            {

                // The mirror of the NORTH case: a full rectangle above the combo, otherwise a
                // rounded shape that starts one pixel above and runs one pixel past the right
                // edge.
                fill = fpopupAboveCombo
                       ? new Rectangle2D.Double(0, 0, width, height)
                       : NetUtils.getRoundedRect(this, 0, -1, width + 1, height + 1, ROUNDING, NORTH, WEST);
            }

        }
        else
        {
            fill = getButtonShapeForFill(width, height);
        }
        return fill;
    }

    private void paintArrowIcon(Graphics g)
    {
        int width = getWidth();
        // The arrow is a quarter of the button width, e.g. 17 / 4 = 4 pixels with integer
        // division.
        int iconSize = width / 4;
        Color arrowColor = theNormalArrowColor;
        // The disabled color wins over hover: a disabled button under the mouse still shows
        // theDisabledArrowColor.
        if (!isEnabled())
        {
            arrowColor = theDisabledArrowColor;
        }
        else
        {
            if (getModel().isRollover())
            {
                arrowColor = NetTheme.getHoverColor();
            }
        }
        Icon arrow = new PArrowIcon(width, iconSize, arrowColor, getDirection());
        arrow.paintIcon(this, g, 0, 0);
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Fixed 17 by 17 whatever width was passed to the constructor.
        return new Dimension(17, 17);
    }

    /**
     * Each direction leaves a one-pixel gap on one or two sides, e.g. NORTH starts at (1, 1) with
     * size width-1 by height-1, and the two shapes per direction differ only in the direction
     * constants passed to NetUtils.getRoundedRect.
     */
    private Shape getButtonShapeForFill(int width, int height)
    {
        JScrollPane scrollPane = getEnclosingScrollPane(this);
        boolean isViewportBorderEmpty = isViewportBorderEmpty(scrollPane);

        int direction = getDirection();

        if (direction == NORTH)
        {
            // NORTH uses ROUNDING - 1 because its shape is inset on both the top and left sides.
            return isViewportBorderEmpty
                   ? NetUtils.getRoundedRect(this, 1, 1, width - 1, height - 1, ROUNDING - 1, SOUTH)
                   : NetUtils.getRoundedRect(this, 1, 1, width - 1, height - 1, ROUNDING - 1, WEST, SOUTH);
        }
        else if (direction == SOUTH)
        {
            return isViewportBorderEmpty
                   ? NetUtils.getRoundedRect(this, 1, 0, width - 1, height, ROUNDING, NORTH)
                   : NetUtils.getRoundedRect(this, 1, 0, width - 1, height, ROUNDING, WEST, NORTH);
        }
        else if (direction == EAST)
        {
            return isViewportBorderEmpty
                   ? NetUtils.getRoundedRect(this, 0, 1, width, height - 1, ROUNDING, WEST)
                   : NetUtils.getRoundedRect(this, 0, 1, width, height - 1, ROUNDING, WEST, NORTH);
        }
        else
        {
            return isViewportBorderEmpty
                   ? NetUtils.getRoundedRect(this, 0, 1, width, height - 1, ROUNDING, EAST)
                   : NetUtils.getRoundedRect(this, 0, 1, width, height - 1, ROUNDING, EAST, NORTH);
        }
    }

    private boolean isVertical()
    {
        return getDirection() == NORTH
               || getDirection() == SOUTH;
    }

    /**
     * False when there is no scroll pane; otherwise asks whether the upper trailing corner
     * component exists and is visible.
     */
    private boolean isUpperTrailingCornerVisible(JScrollPane scrollPane)
    {
        return scrollPane != null
               && NetUtils.isNotNullAndVisible(scrollPane.getCorner(JScrollPane.UPPER_TRAILING_CORNER));
    }

    private JScrollPane getEnclosingScrollPane(Component c)
    {
        // The first parent is expected to be the scroll bar and the second the scroll pane; a
        // button without a parent throws NullPointerException here.
        Component parent = c.getParent().getParent();
        if (parent instanceof JScrollPane)
        {
            return (JScrollPane) parent;
        }
        return null;
    }

    private boolean isViewportBorderEmpty(JScrollPane scrollPane)
    {
        // A combo box popup scroll bar or a missing scroll pane counts as a non-empty border, so
        // those buttons take the outlined branches.
        if (ClientPropertyUtil.booleanValue((JComponent) getParent(), "ScrollBar.comboBoxPopup")
            || scrollPane == null)
        {
            return false;
        }

        Border viewportBorder = scrollPane.getViewportBorder();

        if (viewportBorder == null)
        {
            return true;
        }

        // Read before the EmptyBorder test, though only the tests after it use the insets.
        Insets viewportInsets = viewportBorder.getBorderInsets(scrollPane);

        if (viewportBorder instanceof EmptyBorder)
        {
            return true;
        }

        // SOUTH is judged on the bottom inset alone, unless the view is a table or a visible
        // vertical bar sits beside a left inset; e.g. insets (top 1, left 0, bottom 0, right 0)
        // count as empty for SOUTH but not for NORTH.
        if (this.getDirection() == SOUTH)
        {
            Component view = scrollPane.getViewport().getView();
            if (view instanceof JTable)
            {
                return false;
            }
            // check if vertical scroll bar
            if (NetUtils.isNotNullAndVisible(scrollPane.getVerticalScrollBar())
                && scrollPane.getViewportBorder() != null
                && scrollPane.getViewportBorder().getBorderInsets(scrollPane).left > 0)
            {
                return false;
            }
            return viewportInsets.bottom == 0;
        }
        else
        {
            // Every other direction needs all four insets to be zero.
            return viewportInsets.equals(new Insets(0, 0, 0, 0));
        }
    }


    private class NetArrowButtonBorder extends AbstractBorder
    {

        /**
         * Offset used to push unwanted edges and rounded corners of an outline shape far outside
         * the button, so only the wanted edges fall inside it.
         */
        private final static int BIG_SIZE = 1000;

        @Override
        public Insets getBorderInsets(Component c, Insets insets)
        {
            // Each side starts at one pixel and the side set by the direction grows to two, e.g. a
            // NORTH button gets top 2, left 1, bottom 1, right 1.
            insets.top = 1;
            insets.left = 1;
            insets.bottom = 1;
            insets.right = 1;

            if (getDirection() == NORTH)
            {
                insets.top = 2;
            }
            else if (getDirection() == SOUTH)
            {
                insets.bottom = 2;
            }
            else if (getDirection() == NORTH_EAST)
            {
                insets.left = 2;
            }
            else
            {
                insets.right = 2;
            }
            return insets;
        }

        @Override
        public Insets getBorderInsets(Component c)
        {
            return getBorderInsets(c, ZERO_INSETS);
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            g.translate(x, y);

            Object oldSmoothing = NetUtils.antiAliasingOn(g);
            Color oldColor = g.getColor();

            Color borderColor = UIManager.getColor("ScrollBar.arrowBorderColor");

            JScrollPane sp = getEnclosingScrollPane(c);
            // A table view changes the outer outline color and the SOUTH outline shape.
            boolean isTable = sp != null && sp.getViewport().getView() instanceof JTable;

            boolean isInComboBopup = ClientPropertyUtil.booleanValue((JComponent) getParent(), "ScrollBar.comboBoxPopup");

            // The outer color starts as the table outline color or the plain border color, and a
            // combo box popup then overrides it with the focus color.
            Color outerBorderColor = isTable
                                     ? NetUtils.getTableOutlineColor(sp)
                                     : borderColor;
            g.setColor(borderColor);
            if (isInComboBopup)
            {
                outerBorderColor = NetLookAndFeel.getFocusColor();
            }

            boolean isViewportBorderEmpty = isViewportBorderEmpty(sp);

            Graphics2D g2d = (Graphics2D) g;

            // This initial frame is only a carrier; each paint method that uses it resets it with
            // setFrame before drawing.
            RectangularShape myBorderShape = new RoundRectangle2D.Double(x, y, width, height,
                                                                         ROUNDING, ROUNDING);

            // Only the four compass directions draw an outline; any other direction leaves just
            // the saved state to restore.
            if (getDirection() == NORTH)
            {
                paintNorth(c, g2d, width, height, myBorderShape, borderColor, sp, outerBorderColor, isInComboBopup, isViewportBorderEmpty);
            }
            else if (getDirection() == SOUTH)
            {
                paintSouth(c, g2d, width, height, myBorderShape, borderColor, sp, isTable, outerBorderColor, isInComboBopup, isViewportBorderEmpty);
            }
            else if (getDirection() == EAST)
            {
                paintEast(g2d, sp, width, height, myBorderShape, borderColor, outerBorderColor, isViewportBorderEmpty);
            }
            else if (getDirection() == WEST)
            {
                paintWest(g2d, sp, width, height, myBorderShape, borderColor, outerBorderColor, isViewportBorderEmpty);
            }

            // restore graphics
            g.translate(-x, -y);
            g.setColor(oldColor);
            NetUtils.setAntialiasing(g, oldSmoothing);
        }

        private void paintNorth(Component c,
                                Graphics2D g,
                                int width,
                                int height,
                                RectangularShape myBorderShape,
                                Color borderColor,
                                JScrollPane sp,
                                Color outerBorderColor,
                                boolean isInComboBopup,
                                boolean isViewportBorderEmpty)
        {

            // The inner border color set here is what the combo popup and regular branches use for
            // their left edge line.
            g.setColor(borderColor);

            if (isInComboBopup)
            {
                paintComboBoxPopupNorthButton(g, sp, width, height, outerBorderColor);
            }
            else
            {

                // A visible upper trailing corner takes the table branch, matching the plain
                // rectangle fill chosen in getFillShape.
                if (isUpperTrailingCornerVisible(sp))
                {
                    paintTableNorthButton(g, width, height, myBorderShape, sp);
                }
                else
                {
                    paintRegularNorthButton(c, g, width, height, myBorderShape, isViewportBorderEmpty);
                }
                g.setColor(outerBorderColor);
            }
        }

        private void paintComboBoxPopupNorthButton(Graphics2D g,
                                                   JScrollPane sp,
                                                   int width,
                                                   int height,
                                                   Color outerBorderColor)
        {
            //left side
            g.drawLine(0, 0, 0, (height - 1));

            g.setColor(outerBorderColor);

            // Above the combo the outline is the rounded rectangle shifted one pixel left so its
            // left side falls off the button; otherwise only the right and top lines are drawn.
            boolean fpopupAboveCombo = ClientPropertyUtil.booleanValue(sp, "OrangeTouch.popupAboveCombo");

            if (fpopupAboveCombo)
            {
                Shape outline = NetUtils.getRoundedRect(NetArrowButton.this, -1, 0, width + 1, height + 1, ROUNDING, SOUTH, WEST);
                g.draw(outline);
            }
            else
            {
                g.drawLine((width - 1), 0, (width - 1), (height - 1));
                g.drawLine(0, 0, (width - 1), 0);
            }
        }

        private void paintTableNorthButton(Graphics2D g,
                                           int width,
                                           int height,
                                           RectangularShape myBorderShape,
                                           JScrollPane sp)
        {
            //bottom
            myBorderShape.setFrame(-BIG_SIZE, -BIG_SIZE, BIG_SIZE + width - 1, height + 2 * BIG_SIZE);

            Color oldColor = g.getColor();
            g.setColor(UIManager.getColor("ScrollBar.NormalBorder"));
            g.draw(myBorderShape);

            // draw the left edge
            g.drawLine(0, 0, 0, (height - 1));

            g.setColor(oldColor);
        }

        private void paintRegularNorthButton(Component c,
                                             Graphics2D g,
                                             int width,
                                             int height,
                                             RectangularShape myBorderShape,
                                             boolean isViewportBorderEmpty)
        {
            // With an empty viewport border the frame runs 1000 pixels below the button, leaving
            // the top edge, both sides and the two top rounded corners visible.
            if (isViewportBorderEmpty)
            {
                //bottom
                myBorderShape.setFrame(0, 0, width - 1, height + BIG_SIZE);
                g.draw(myBorderShape);
            }
            else
            {
                // The shape is one pixel taller than the button, so its bottom falls outside and
                // only the upper outline shows, drawn with a vertical gradient.
                Shape buttonShape = NetUtils.getRoundedRect((JComponent) c, 0, 0,
                                                            NetArrowButton.this.getWidth(), NetArrowButton.this.getHeight() + 1,
                                                            ROUNDING, WEST, SOUTH);

                GradientUtils.drawVerticalGradientOutline((JComponent) c, g, "ScrollBar.arroButtonOutlineGradient", buttonShape);

                // draw the left edge
                g.drawLine(0, 1, 0, (height - 1));
            }
        }

        private void paintSouth(Component c,
                                Graphics2D g,
                                int width,
                                int height,
                                RectangularShape myBorderShape,
                                Color borderColor,
                                JScrollPane sp,
                                boolean isTable,
                                Color outerBorderColor,
                                boolean isInComboBopup,
                                boolean isViewportBorderEmpty)
        {

            // The cast array needs at least two entries, since the default branch below reads
            // index 1.
            Color[] scrollPaneOutline = (Color[]) UIManager.get("ScrollPane.outline");

            // Starts one pixel above the button so the top of the outline is pushed out of view.
            Shape buttonShape = NetUtils.getRoundedRect((JComponent) c, 0, -1,
                                                        NetArrowButton.this.getWidth(), NetArrowButton.this.getHeight() + 1,
                                                        ROUNDING, WEST, NORTH);

            if (isFooterVisible(sp))
            {
                // With a footer the outline becomes a plain rectangle, matching the full rectangle
                // fill for that case.
                buttonShape = new Rectangle2D.Double(0.0, -1, NetArrowButton.this.getWidth() - 1, NetArrowButton.this.getHeight());
            }
            if (isViewportBorderEmpty)
            {
                //top
                myBorderShape.setFrame(0, -BIG_SIZE, width - 1, height + BIG_SIZE - 1);
                g.setColor(outerBorderColor);
                g.draw(myBorderShape);

            }
            else if (isTable)
            {
                g.setColor(NetUtils.getTableOutlineColor(sp));
                g.draw(buttonShape);
            }
            else if (isInComboBopup)
            {
                g.setColor(NetLookAndFeel.getFocusColor());

                boolean fpopupAboveCombo = ClientPropertyUtil.booleanValue(sp, "OrangeTouch.popupAboveCombo");

                if (fpopupAboveCombo)
                {
                    // Above the combo the rectangle is shifted up and left by one pixel, keeping
                    // only its right and bottom edges in view.
                    buttonShape = new Rectangle2D.Double(-1, -1, width, height);
                }
                g.draw(buttonShape);
            }
            else
            {
                // Default case: a vertical gradient from the arrow border color to the second
                // scroll pane outline color.
                GradientUtils.drawVerticalGradientOutline((JComponent) c, g, new Color[]{UIManager.getColor("ScrollBar.arrowBorderColor"), scrollPaneOutline[1]}, buttonShape);
            }

            g.setColor(borderColor);
            // The left edge line is skipped with an empty viewport border, where the outline
            // already draws that side.
            if (!isViewportBorderEmpty)
            {
                // draw the left edge
                g.drawLine(0, 0, 0, (height - 2));
            }
        }

        private void paintEast(Graphics2D g,
                               JScrollPane sp,
                               int width,
                               int height,
                               RectangularShape myBorderShape,
                               Color borderColor,
                               Color outerBorderColor,
                               boolean isViewportBorderEmpty)
        {
            //outer border color
            g.setColor(outerBorderColor);

            boolean footerVisible = isFooterVisible(sp);
            if (footerVisible)
            {
                // Starting at x = -1 hides the left side, so the footer case shows top, right and
                // bottom edges.
                g.drawRect(-1, 0, NetArrowButton.this.getWidth(), NetArrowButton.this.getHeight() - 1);
            }
            else
            {
                // An empty border keeps the top edge in view; otherwise the frame also starts 1000
                // pixels above, e.g. width 17 leaves only the right edge at x = 16, the bottom
                // edge and the bottom-right corner.
                int negativeBuffer = isViewportBorderEmpty
                                     ? 0
                                     : BIG_SIZE;

                myBorderShape.setFrame(-BIG_SIZE, -negativeBuffer, BIG_SIZE + width - 1, height + negativeBuffer - 1);
                g.draw(myBorderShape);
                if (!isViewportBorderEmpty)
                {
                    //inner border color
                    g.setColor(borderColor);

                    //top
                    g.drawLine(0, 0, (width - 2), 0);
                }
            }
        }

        private void paintWest(Graphics2D g,
                               JScrollPane sp,
                               int width,
                               int height,
                               RectangularShape myBorderShape,
                               Color borderColor,
                               Color outerBorderColor,
                               boolean isViewportBorderEmpty)
        {

            //outer border color
            g.setColor(outerBorderColor);

            boolean footerVisible = isFooterVisible(sp);
            if (footerVisible)
            {
                // Starting at x = 0 with the full width puts the right side at x = width, just
                // past the button, so only top, left and bottom show.
                g.drawRect(0, 0, NetArrowButton.this.getWidth(), NetArrowButton.this.getHeight() - 1);
            }
            else
            {
                int negativeBuffer = isViewportBorderEmpty ? 0 : BIG_SIZE;

                // The mirror of paintEast: the right side is pushed 1000 pixels away and the left
                // edge stays at x = 0.
                myBorderShape.setFrame(0, -negativeBuffer, width + BIG_SIZE, height + negativeBuffer - 1);
                g.draw(myBorderShape);

                if (!isViewportBorderEmpty)
                {
                    //inner border color
                    g.setColor(borderColor);

                    //top
                    g.drawLine(1, 0, (width - 1), 0);
                }
            }
        }

    }
}

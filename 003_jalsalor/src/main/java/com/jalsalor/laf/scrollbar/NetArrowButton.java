/*
 * Paints a scroll-bar arrow button as a gradient-filled shape, then an arrow icon, then a custom
 * border, with the shape of each depending on the button's direction and on the enclosing scroll
 * pane. Background and border both find the scroll pane as the parent of the button's parent
 * scroll bar. Both change shape when the scroll bar carries the "ScrollBar.comboBoxPopup" flag,
 * when the pane's upper trailing corner is visible, or when the viewport border has no insets. The
 * border draws round rectangles far larger than the button so that only the chosen corners show as
 * round.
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

/**  The arrow button of the scroll-bar. */
public final class NetArrowButton extends MetalScrollButton {
    private static final Insets ZERO_INSETS = new Insets(0, 0 ,0, 0);;
    private static Color theNormalArrowColor;
    private static Color theDisabledArrowColor;
    /**
     * Arc diameter for every round shape here; the NORTH fill in getButtonShapeForFill uses one
     * less because that shape starts one pixel in.
     */
    private static int ROUNDING = 10;

    static {
        theNormalArrowColor = (Color) UIManager.getColor("ScrollBar.normalArrow");
        theDisabledArrowColor = (Color) UIManager.getColor("ScrollBar.disabledArrow");
    }

    /**
     * Passes true as MetalScrollButton's free-standing flag. The button is not opaque because its
     * rounded shapes leave the corners unpainted, so the parent must show through there.
     */
    public NetArrowButton( int direction ,int width ){
        super(direction, width, true);

        setBorder(new NetArrowButtonBorder());
        setOpaque(false);
    }

    /**
     * Replaces JComponent's whole paint chain, so the order here is the only layering: the fill
     * first, the arrow over it, and the border last so the outline sits on top. Antialiasing is
     * switched on for all three and restored at the end.
     */
    public void paint( Graphics g ) {
        Object oldAa = NetUtils.antiAliasingOn(g);

        paintBackground(g);
        paintArrowIcon(g);
        paintBorder(g);

        NetUtils.setAntialiasing(g, oldAa);
    }

    private void paintBackground( Graphics g ) {
        int height = getHeight();
        int width = getWidth();

        // Follows the enabled state of the parent scroll bar, not the button's own state.
        g.setColor(getParent().isEnabled() ? NetLookAndFeel.getWhite() : NetLookAndFeel.getControl());


        // The cast throws ClassCastException when the grandparent is not a JScrollPane. A null
        // grandparent passes the cast, and isUpperTrailingCornerVisible checks for it.
        JScrollPane scroll = (JScrollPane) getParent().getParent();
        boolean isInComboBopup = ClientPropertyUtil.booleanValue((JComponent) getParent(), "ScrollBar.comboBoxPopup");
        boolean popupAboveCombo = ClientPropertyUtil.booleanValue(scroll, "OrangeTouch.popupAboveCombo");

        Shape fill = null;

        // This case is tested before the combo-popup case, so a NORTH button beside a visible
        // corner always gets a plain full rectangle. In a combo popup an EAST or WEST button
        // leaves fill null and gets no background.
        if ( getDirection() == NORTH && isUpperTrailingCornerVisible(scroll)){
            fill = new Rectangle2D.Double(0, 0, width, height);
        } else if ( isInComboBopup ){
            if ( getDirection() == NORTH ) {
                // When the popup opens above the combo, the NORTH button is at the popup's outer
                // edge and gets rounded corners; otherwise it is a rectangle one pixel short.
                // SOUTH is the mirror image.
                fill = popupAboveCombo ?
                        NetUtils.getRoundedRect(this, 0, 0, width, height, ROUNDING, 5, 7)
                            : new Rectangle2D.Double(0, 0, width, height - 1);
            } else if ( getDirection() == SOUTH ){
                fill = popupAboveCombo ?
                        new Rectangle2D.Double(0, 0, width, height)
                            : NetUtils.getRoundedRect(this, 0, -1, width + 1, height + 1, ROUNDING, 1, 7);
            }
        }  else {
            fill = getButtonShapeForFill(width, height);
        }


        if ( fill != null ) {
            // The gradient runs across the bar, so it is horizontal for vertical buttons and
            // vertical for horizontal ones.
            if ( isVertical() ){
                GradientUtils.drawHorizontalGradient(this, g, "ScrollPane.arrowButtonGradient", fill);
            } else {
                GradientUtils.drawVerticalGradient(this, g, "ScrollPane.arrowButtonGradient", fill);
            }
        }
    }

    private void paintArrowIcon( Graphics g ) {
        int width = getWidth();
        // Integer division: a 17-pixel wide button gives a 4-pixel arrow.
        int iconSize = width / 4;
        // A disabled button always gets the disabled colour, even under the mouse. Rollover only
        // applies while the button is enabled.
        Color arrowColor = theNormalArrowColor;
        if ( !isEnabled() ){
            arrowColor = theDisabledArrowColor;
        } else if (getModel().isRollover()){
            arrowColor = NetTheme.getHoverColor();
        }

        Icon arrow = new PArrowIcon(width, iconSize, arrowColor, getDirection());
        arrow.paintIcon(this, g, 0, 0);
    }


    /**
     * Always 17 by 17, whatever width was given to the constructor.
     */
    public Dimension getPreferredSize() {
        return new Dimension (17, 17);
    }

    /**
     * Keeps a one-pixel gap on the sides where the border is drawn. The variant chosen depends on
     * whether the viewport border is empty. Any direction other than NORTH, SOUTH or EAST takes
     * the last branch.
     */
    private Shape getButtonShapeForFill( int width, int height ){
        JScrollPane scroll = (JScrollPane) getParent().getParent();
        boolean isEmptyViewportBorder = isViewportBorderEmpty(scroll);
        int direction = getDirection();

        if ( direction == NORTH ) {
            return isEmptyViewportBorder ?
                        NetUtils.getRoundedRect(this, 1, 1, width - 1, height - 1, ROUNDING - 1, 5) :
                        NetUtils.getRoundedRect(this, 1, 1, width - 1, height - 1, ROUNDING - 1, 7, 5);
        } else if ( direction == SOUTH ) {
            return isEmptyViewportBorder ?
                        NetUtils.getRoundedRect(this, 1, 0, width - 1, height, ROUNDING, 1) :
                        NetUtils.getRoundedRect(this, 1, 0, width - 1, height, ROUNDING, 7, 1);
        } else if ( direction == EAST ) {
            return isEmptyViewportBorder ?
                        NetUtils.getRoundedRect(this, 0, 1, width, height - 1, ROUNDING, 7) :
                        NetUtils.getRoundedRect(this, 0, 1, width, height - 1, ROUNDING, 7, 1);
        } else {
            return isEmptyViewportBorder ?
                        NetUtils.getRoundedRect(this, 0, 1, width, height - 1, ROUNDING, 3) :
                        NetUtils.getRoundedRect(this, 0, 1, width, height - 1, ROUNDING, 3, 1);
        }
    }

    /** Returns true if the button is for scrolling vertically (NORTH || SOUTH). */
    private boolean isVertical(){
        return getDirection() == NORTH || getDirection() == SOUTH;
    }

    /**
     * Looks up the standard ScrollPaneConstants.UPPER_TRAILING_CORNER key. Returns false for a
     * null pane.
     */
    private boolean isUpperTrailingCornerVisible(JScrollPane scroll){
        return scroll != null && NetUtils.isNotNullAndVisible(scroll.getCorner("UPPER_TRAILING_CORNER"));
    }

    /**
     * Always false inside a combo popup or for a null pane. Otherwise true for a null border, an
     * EmptyBorder, or zero insets. For example, a 1-pixel line border gives insets (1,1,1,1) and
     * returns false.
     */
    private boolean isViewportBorderEmpty(JScrollPane scroll){
        if ( !ClientPropertyUtil.booleanValue((JComponent) getParent(), "ScrollBar.comboBoxPopup" ) && scroll != null) {
            Border viewportBorder = scroll.getViewportBorder();
            if ( viewportBorder == null ){
                return true;
            } else {
                Insets viewportInsets = viewportBorder.getBorderInsets(scroll);
                return viewportBorder instanceof EmptyBorder || viewportInsets.equals(ZERO_INSETS);
            }
        } else {
            return false;
        }
    }

    /**
     * An inner class, so the border reads the outer button's direction and helper methods.
     */
    private class NetArrowButtonBorder extends AbstractBorder {
        /**
         * Offset that pushes unwanted corners of a round rectangle far outside the button, leaving
         * only straight edges visible there.
         */
        private static final int BIG_SIZE = 1000;

        /**
         * Fills and returns the caller's Insets: 1 on every side, and 2 on one side chosen by
         * direction, e.g. top = 2 for NORTH.
         */
        public Insets getBorderInsets( Component c, Insets insets ) {
            insets.top = 1;
            insets.left = 1;
            insets.bottom = 1;
            insets.right = 1;
            if ( getDirection() == MetalScrollButton.NORTH ) {
                insets.top = 2;
            } else if ( getDirection() == MetalScrollButton.SOUTH ) {
                insets.bottom = 2;
            } else if ( getDirection() == MetalScrollButton.NORTH_EAST ) {
                insets.left = 2;
            } else {
                insets.right = 2;
            }

            return insets;
        }

        public Insets getBorderInsets( Component c ) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
            g.translate(x, y);

            Object oldAa = NetUtils.antiAliasingOn(g);
            Color oldColor = g.getColor();
            Color borderColor = (Color) UIManager.getColor("ScrollBar.arrowBorderColor");


            // Uses the same grandparent lookup as paintBackground, starting from the painted
            // component.
            JScrollPane scroll = (JScrollPane) (c.getParent()).getParent();
            boolean isTable = scroll != null && scroll.getViewport().getView() instanceof JTable;
            boolean isInComboBopup = ClientPropertyUtil.booleanValue((JComponent) getParent(), "ScrollBar.comboBoxPopup");
            // Inside a table the outer edge takes the table's outline colour, but a combo popup
            // overrides it with the focus colour.
            Color outerBorderColor = isTable ? NetUtils.getTableOutlineColor(scroll)
                                                : borderColor  ;
            g.setColor(borderColor);

            if ( isInComboBopup) {
                outerBorderColor = NetLookAndFeel.getFocusColor();
            }
            boolean isEmptyViewportBorder = isViewportBorderEmpty(scroll);

            Graphics2D g2d = (Graphics2D) g;
            /** The shape is later moved partly outside the component so that only the wanted corners are round. */
            RectangularShape borderShape = new RoundRectangle2D.Double(x, y, width, height, ROUNDING, ROUNDING);

            if ( getDirection() == NORTH ) {
                paintNorth(c, g2d, width, height, borderShape, borderColor, scroll, outerBorderColor, isInComboBopup, isEmptyViewportBorder);

            } else if ( getDirection() == SOUTH ) {
                paintSouth(c, g2d, width, height, borderShape, borderColor, scroll, isTable, outerBorderColor, isInComboBopup, isEmptyViewportBorder);

            } else if ( getDirection() == EAST ) {
                paintEast(g2d, width, height, borderShape, borderColor, outerBorderColor, isEmptyViewportBorder);

            } else if ( getDirection() == WEST ) {
                paintWest(g2d, width, height, borderShape, borderColor, outerBorderColor, isEmptyViewportBorder);
            }

            // Undoes the translate and restores the colour and antialiasing, so later painting on
            // this Graphics is unaffected.
            g.translate(-x, -y);
            g.setColor(oldColor);
            NetUtils.setAntialiasing(g, oldAa);
        }

        private void paintNorth( Component c, Graphics2D g, int width, int height, RectangularShape borderShape,
                Color borderColor, JScrollPane scroll, Color outerBorderColor, boolean isInComboBopup, boolean isEmptyViewportBorder ){
            g.setColor(borderColor);
            if ( isInComboBopup ) {
                paintComboBoxPopupNorthButton(g, scroll, width, height, outerBorderColor);
            } else {
                if ( isUpperTrailingCornerVisible(scroll) ) {
                    paintTableNorthButton(g, width, height, borderShape, scroll);
                } else {
                    paintRegularNorthButton(c, g, width, height, borderShape, isEmptyViewportBorder);
                }

                g.setColor(outerBorderColor);
            }
        }

        private void paintComboBoxPopupNorthButton( Graphics2D g, JScrollPane scroll, int width, int height, Color outerBorderColor ){
            // Draws the left edge in the border colour before switching to the outer colour.
            g.drawLine(0, 0 , 0 , height - 1);
            g.setColor(outerBorderColor);
            boolean popupAboveCombo = ClientPropertyUtil.booleanValue(scroll, "OrangeTouch.popupAboveCombo");
            if ( popupAboveCombo ){
                Shape outline =  NetUtils.getRoundedRect(NetArrowButton.this, -1, 0, width + 1 , height + 1, ROUNDING, 5, 7);
                g.draw(outline);
            } else {
                g.drawLine(width - 1 , 0, width - 1, height - 1);
                g.drawLine(0, 0 , width - 1 , 0);
            }
        }

        private void paintTableNorthButton( Graphics2D g, int width, int height, RectangularShape myBorderShape, JScrollPane scroll ){
            // Frame example for width 17: x runs from -1000 to 16, so only the right edge at width
            // - 1 falls inside, with its corners far above and below. The result is a straight
            // outline.
            myBorderShape.setFrame(-BIG_SIZE, -BIG_SIZE, BIG_SIZE + width - 1, height + 2 * BIG_SIZE);
            Color oldColor = g.getColor();
            g.setColor(NetUtils.getTableOutlineColor(scroll));
            g.draw(myBorderShape);
            g.drawLine(0, 0, 0, height - 1);

            g.setColor(oldColor);
        }

        private void paintRegularNorthButton( Component c, Graphics2D g, int width, int height, RectangularShape myBorderShape, boolean isEmptyViewportBorder) {
            if ( isEmptyViewportBorder ) {
                // The bottom of the frame lies 1000 pixels below the button, so only the top two
                // corners show rounded.
                myBorderShape.setFrame(0, 0, width - 1, height + BIG_SIZE);
                g.draw(myBorderShape);
            } else {
                /** Draw the north part from the Scroll pane */
                Shape buttonShape = NetUtils.getRoundedRect((JComponent) c, 0, 0, getWidth(), getHeight() + 1, ROUNDING, 7, 5);
                GradientUtils.drawVerticalGradientOutline((JComponent) c, g, "ScrollBar.arroButtonOutlineGradient", buttonShape);

                g.drawLine(0 , 1, 0, height - 1);
            }
        }

        private void paintSouth( Component c, Graphics2D g, int width, int height, RectangularShape borderShape,
                Color borderColor, JScrollPane scroll, boolean isTable, Color outerBorderColor, boolean isInComboBopup, boolean isEmptyViewportBorder ){
            // Expected to be a Color array with at least two entries; only index 1 is read, and
            // only in the final branch.
            Color scrollPaneOutline[] = (Color[]) UIManager.get("ScrollPane.outline");
            /** Draw the south part from the Scroll pane */
            Shape buttonShape = NetUtils.getRoundedRect((JComponent) c, 0, -1, getWidth(), getHeight() + 1, ROUNDING, 7, 1);

            if (isEmptyViewportBorder) {
                // The top of the frame lies 1000 pixels above and the bottom edge falls at height
                // - 1, so only the bottom corners show rounded.
                borderShape.setFrame(0, -BIG_SIZE, width - 1, height + BIG_SIZE - 1);
                g.setColor(outerBorderColor);
                g.draw(borderShape);

            } else if ( isTable ){
                    g.setColor(NetUtils.getTableOutlineColor(scroll));
                    g.draw(buttonShape);
            } else if (isInComboBopup){
                g.setColor(NetLookAndFeel.getFocusColor());
                boolean popupAboveCombo = ClientPropertyUtil.booleanValue(scroll, "OrangeTouch.popupAboveCombo");
                if ( popupAboveCombo ){
                    buttonShape = new Rectangle2D.Double(-1, -1, width, height);
                }
                g.draw(buttonShape);
            }  else {
                GradientUtils.drawVerticalGradientOutline((JComponent) c, g,
                        new Color[] { UIManager.getColor("ScrollBar.arrowBorderColor"), scrollPaneOutline[1] },
                        buttonShape);
            }

            g.setColor(borderColor);
            if ( !isEmptyViewportBorder  ) {
                // Draws the left separator only when the viewport border has insets; the
                // empty-border outline already includes that edge.
                g.drawLine(0, 0, 0, height - 2);
            }
        }

        private void paintEast( Graphics2D g, int width, int height, RectangularShape borderShape, Color borderColor, Color outerBorderColor, boolean isEmptyViewportBorder ){
            // With an empty viewport border the frame spans y = 0 to height - 1, so both right
            // corners are round. Otherwise the top is pushed 1000 pixels up, so only the
            // bottom-right corner stays round.
            int yOverflow = isEmptyViewportBorder ? 0 : BIG_SIZE;
            borderShape.setFrame(-BIG_SIZE, -yOverflow, BIG_SIZE + width - 1, height + yOverflow - 1);
            g.setColor(outerBorderColor);
            g.draw(borderShape);

            if ( !isEmptyViewportBorder ) {
                g.setColor(borderColor);
                // Top separator line across the button.
                g.drawLine(0, 0, width - 2, 0);
            }
        }

        private void paintWest( Graphics2D g, int width, int height, RectangularShape borderShape, Color borderColor, Color outerBorderColor, boolean isEmptyViewportBorder ){
            int yOverflow = isEmptyViewportBorder ? 0 : BIG_SIZE;
            // Mirror of paintEast: the left edge sits at x = 0 and the right edge is 1000 pixels
            // away, so only the left corners can show round.
            borderShape.setFrame(0, -yOverflow, width + BIG_SIZE, height + yOverflow - 1);
            g.setColor(outerBorderColor);
            g.draw(borderShape);

            if ( !isEmptyViewportBorder ) {
                g.setColor(borderColor);
                g.drawLine(1, 0, width - 1, 0);
            }
        }

    }
}

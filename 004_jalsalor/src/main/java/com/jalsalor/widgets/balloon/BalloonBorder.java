/*
 * Paints a see-through border around a balloon: an outline rectangle with light right and bottom
 * edges, a stepped drop shadow and, when attached, a triangular arrow at one of four corners.
 * paintBorder derives the shadow area from the arrow direction. It then paints the rectangle, the
 * shadow and the arrow in that order, and finally restores an opaque composite. The shadow is an
 * alpha gradient when SystemUtils.isAfterJava14 is true and flat gray otherwise. Outline and arrow
 * are drawn through an SRC_OVER composite built from the alpha field, so setAlpha decides how
 * visible they are. Positions come from the size, insets, direction and offset fixed when the
 * border is built.
 */
package com.jalsalor.widgets.balloon;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.border.AbstractBorder;

/**
 * Handles the drawing of the balloon itself, the one responsible for drawing
 * the balloon rectangle, the drop shadow and the arrow.
 */
class BalloonBorder extends AbstractBorder {

    /**
     * Opacity for the outline and arrow composites; at the default 0.0 those parts paint fully
     * transparent until setAlpha is called.
     */
    private float alpha = 0.0f; // opacity used when painting
    // the default inset values are for the attached state.
    protected Insets myInsets = new Insets(8, 8, 36, 8);
    /**
     * When false, paintBorder skips the arrow and paints the shadow against the unadjusted paint
     * rectangle.
     */
    private boolean myAttached = true;
    /**
     * Balloon size fixed at construction; the rectangle and the downward arrows are placed from
     * these, not from paintBorder's size arguments, so a resized balloon needs a new border.
     */
    private int myWidth;
    private int myHeight;
    /**
     * Compared against the Balloon arrow constants; a value matching none of them paints no arrow
     * and leaves the shadow area unadjusted.
     */
    private int myArrowDirection = Balloon.DEFAULT_ARROW; // left down
    private static final int ARROW_START = 20;
    private static final int ARROW_HEIGHT = 23;
    /**
     * Horizontal arrow position: subtracted for the left-down arrow, added for the left-up arrow,
     * and used as the base x of both right arrows.
     */
    private int myArrowOffset = 0;
    private static final int OUTER_BORDER_WIDTH = 4;
    /**
     * Shadow depth in pixels; the gradient loops run four passes (3 down to 0), the flat loop
     * three.
     */
    private static final int myShadowSize = 3;

    /**
     * Detached borders switch to small 2,2,6,6 insets; attached ones keep 8,8,36,8, whose 36-pixel
     * bottom holds the 23-pixel downward arrow. The size is taken as given and the arrow offset
     * stays 0.
     */
    protected BalloonBorder(boolean attached, int balloonWidth, int balloonHeight, final int direction) {
        myAttached = attached;
        if (!myAttached) {
            myInsets = new Insets(2, 2, 6, 6);
        }
        myWidth = balloonWidth;
        myHeight = balloonHeight;
        myArrowDirection = direction;
    }

    /**
     * Size is read from the balloon at this moment and the offset is stored one lower, e.g. 21
     * becomes 20. The insets object is kept, not copied, so later changes to it move the border.
     */
    protected BalloonBorder(Balloon balloon, Insets insets, boolean attached, int arrowDir, int arrowOffset) {
        this(insets);
        myAttached = attached;
        myInsets = insets;
        myWidth = balloon.getSize().width;
        myHeight = balloon.getSize().height;
        myArrowDirection = arrowDir;
        myArrowOffset = (arrowOffset - 1);
    }

    protected BalloonBorder(Insets insets) {
        myInsets = insets;
    }

    /**
     * Used in AlphaComposite.getInstance while painting, which throws IllegalArgumentException for
     * values outside 0..1.
     */
    public void setAlpha(float a) {
        alpha = a;
    }

    /**
     * fixed border insets.
     * 
     * @param c
     * @return inset of the border
     */
    public Insets getBorderInsets(Component c) {
        // Returns the field itself, so a caller that edits it changes this border's insets.
        return myInsets;
    }

    /**
     * {@inheritDoc}
     */
    public Insets getBorderInsets(Component c, Insets newInsets) {
        // Copies into the caller's object so Swing can reuse it without allocating.
        newInsets.top = myInsets.top;
        newInsets.left = myInsets.left;
        newInsets.bottom = myInsets.bottom;
        newInsets.right = myInsets.right;
        return newInsets;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isBorderOpaque() {
        // False because the areas around the rectangle and arrow are left unpainted, so what lies
        // behind must show through.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void paintBorder(Component c, Graphics g, int mX, int mY, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        int paintX = mX;
        int paintY = mY;
        int paintW = width;
        int paintH = height;
        // Shapes the shadow area: paintX/paintY are its top-left, while paintW/paintH act as its
        // right and bottom edge coordinates. Down arrows pull the bottom up, so height 200 gives
        // 200 - 23 + 2 + 3 = 182. Up arrows push the top down by 23.
        if (myAttached) {
            if (myArrowDirection == Balloon.DEFAULT_ARROW) { // left down
                paintX += OUTER_BORDER_WIDTH;
                paintY += OUTER_BORDER_WIDTH;
                paintW -= 2;
                paintH = paintH - ARROW_HEIGHT + 2 + myShadowSize;
            } else if (myArrowDirection == Balloon.LEFT_UP_ARROW) { // left up
                paintX += OUTER_BORDER_WIDTH;
                paintY += ARROW_HEIGHT;
                paintW -= 2;
                paintH -= 2;
            } else if (myArrowDirection == Balloon.RIGHT_DOWN_ARROW) { // right down
                paintX += OUTER_BORDER_WIDTH;
                paintY += OUTER_BORDER_WIDTH;
                paintW -= 2;
                paintH = paintH - ARROW_HEIGHT + 2 + myShadowSize;
            } else if (myArrowDirection == Balloon.RIGHT_UP_ARROW) { // right up
                paintX += OUTER_BORDER_WIDTH;
                paintY += ARROW_HEIGHT;
                paintW -= 2;
                paintH -= 2;
            }
        }
        // The arrow is painted last so its fill lies over the rectangle's edge where the two join.
        paintBalloon(c, g2d);
        if (SystemUtils.isAfterJava14()) {
            paintGradientDropShadow(c, g2d, paintX, paintY, paintW, paintH);
        } else {
            paintFlatDropShadow(c, g2d, paintX, paintY, paintW, paintH);
        }

        if (myAttached) {
            paintBalloonArrow(c, g2d, myInsets);
        }
        // Resets the composite left by the alpha helpers so later painting on this Graphics is not
        // faded.
        g2d.setComposite(Balloon.OPAQUE_COMPOSITE);
    }

    /**
     * Each pass draws a bottom row, a two-pixel corner step and a right column, one pixel further
     * out than the last. Alpha falls 120, 80, 40, 0 as i goes 3 to 0, so the innermost row (paintH
     * - 4) is darkest and the outer row (paintH - 1) invisible. alphaCounter shifts each row's
     * left end and each column's top end by one more pixel. Disabled components get no shadow.
     */
    public void paintGradientDropShadow(Component c, Graphics2D g2d, int paintX, int paintY, int paintW, int paintH) {
        if (c.isEnabled()) {
            int alphaCounter = 0;
            int aValue = 160; // Alpha value

            for (int i = myShadowSize; i >= 0; i--) {

                if (i < myShadowSize + 1) {
                    alphaCounter++;
                    aValue = 160 - alphaCounter * 40;
                    if (aValue < 0) {
                        aValue = 0;
                    }
                    g2d.setColor(getShadowWithAlpha(aValue));
                }

                g2d.drawLine(paintX + myShadowSize - 1 + alphaCounter, paintH - i - 1, paintW - i - myShadowSize, paintH
                        - i - 1);
                g2d.drawLine(paintW - i - 1 - 1, paintH - i - 1, paintW - i - 1 - 1, paintH - i - 2);
                g2d.drawLine(paintW - i - 1, paintY + myShadowSize - 1 + alphaCounter, paintW - i - 1, paintH - i - 2);
            }
        }
    }

    /**
     * Same pattern as the gradient shadow but with one fixed light gray, three passes, and the
     * right and bottom edges pulled in by one pixel first. columnCounter 0, 1, 2 shifts each row's
     * left end and each column's top end by one more pixel.
     */
    public void paintFlatDropShadow(Component c, Graphics2D g2d, int paintX, int paintY, int paintW, int paintH) {
        if (c.isEnabled()) {
            g2d.setColor(new Color(220, 220, 220));
            paintW -= 1;
            paintH -= 1;
            int columnCounter = 0;
            for (int counter = myShadowSize - 1; counter >= 0; counter--) {
                g2d.drawLine(paintX + myShadowSize + columnCounter, paintH - counter - 1, paintW - counter
                        - myShadowSize, paintH - counter - 1);
                g2d.drawLine(paintW - counter - 1 - 1, paintH - counter - 1, paintW - counter - 1 - 1, paintH - counter
                        - 2);
                g2d.drawLine(paintW - counter - 1, paintY + myShadowSize + columnCounter, paintW - counter - 1, paintH
                        - counter - 2);
                columnCounter++;
            }
        }
    }

    /**
     * Chooses the arrow painter by direction; only the downward arrows draw a shadow, which is why
     * they take the component.
     */
    private void paintBalloonArrow(Component c, Graphics2D g, Insets i) {
        if (myArrowDirection == Balloon.DEFAULT_ARROW) {
            paintLeftDownArrow(c, g, i);
        } else if (myArrowDirection == Balloon.RIGHT_DOWN_ARROW) {
            paintRightDownArrow(c, g, i);
        } else if (myArrowDirection == Balloon.LEFT_UP_ARROW) {
            paintLeftUpArrow(g, i);
        } else if (myArrowDirection == Balloon.RIGHT_UP_ARROW) {
            paintRightUpArrow(g);
        }
    }

    /**
     * Draws four shadow lines along the hypotenuse, each shifted right by alphaCounter with alpha
     * 120 down to 0. Then comes the outline triangle, one pixel left of and one pixel below the
     * fill (OUTER_BORDER_WIDTH - myShadowSize = 1), and last the white fill. With left inset 8 and
     * offset 20, the fill's vertical edge is at x = 20 + 8 - 20 = 8 and the outline's at 7.
     */
    private void paintLeftDownArrow(Component c, Graphics2D g, Insets i) {
        GeneralPath balloonArrow;
        if (c.isEnabled()) {
            int aValue = 160; // Alpha value
            g.setColor(getShadowWithAlpha(aValue));
            int alphaCounter = 0;
            for (int counter = myShadowSize; counter >= 0; counter--) {

                if (counter < myShadowSize + 1) {
                    alphaCounter++;
                    aValue = 160 - alphaCounter * 40;
                    if (aValue < 0) {
                        aValue = 0;
                    }
                    g.setColor(getShadowWithAlpha(aValue));
                }
                g.drawLine(ARROW_START + myInsets.left - myArrowOffset + 1 + alphaCounter, myHeight - i.bottom
                        + ARROW_HEIGHT, ARROW_START + ARROW_HEIGHT + myInsets.left - myArrowOffset - myShadowSize + 1
                        + alphaCounter, myHeight - i.bottom + myShadowSize);
            }
        }
        assignLineColor(g);
        balloonArrow = new GeneralPath();
        balloonArrow.moveTo(ARROW_START + myInsets.left - myArrowOffset - 1, myHeight - i.bottom + OUTER_BORDER_WIDTH
                - myShadowSize);
        balloonArrow.lineTo(ARROW_START + myInsets.left - myArrowOffset - 1, myHeight - i.bottom + ARROW_HEIGHT
                + OUTER_BORDER_WIDTH - myShadowSize);
        balloonArrow.lineTo(ARROW_START + ARROW_HEIGHT + myInsets.left - myArrowOffset - 1, myHeight - i.bottom
                + OUTER_BORDER_WIDTH - myShadowSize);
        g.draw(balloonArrow);
        assignFillColor(g);
        GeneralPath balloonArrow2 = new GeneralPath();
        balloonArrow2.moveTo(ARROW_START + myInsets.left - myArrowOffset, myHeight - i.bottom);
        balloonArrow2.lineTo(ARROW_START + myInsets.left - myArrowOffset, myHeight - i.bottom + ARROW_HEIGHT);
        balloonArrow2.lineTo(ARROW_START + ARROW_HEIGHT + myInsets.left - myArrowOffset, myHeight - i.bottom);
        g.fill(balloonArrow2);
    }

    /**
     * The vertical edge is on the right at x = offset - 18, with the point 23 pixels above the top
     * inset and the hypotenuse running left to offset - 41. The fill repeats the triangle one
     * pixel lower. No shadow is drawn.
     */
    private void paintRightUpArrow(Graphics2D g) {
        assignLineColor(g);
        GeneralPath balloonArrow2 = new GeneralPath();
        balloonArrow2.moveTo(myArrowOffset - ARROW_START + OUTER_BORDER_WIDTH - 2, myInsets.top - 1);
        balloonArrow2.lineTo(myArrowOffset - ARROW_START + OUTER_BORDER_WIDTH - 2, myInsets.top - ARROW_HEIGHT - 1);
        balloonArrow2.lineTo(myArrowOffset - ARROW_START - ARROW_HEIGHT + OUTER_BORDER_WIDTH - 2, myInsets.top - 1);
        g.draw(balloonArrow2);

        // now fill
        assignFillColor(g);
        GeneralPath balloonArrow3 = new GeneralPath();
        balloonArrow3.moveTo(myArrowOffset - ARROW_START + OUTER_BORDER_WIDTH - 2, myInsets.top);
        balloonArrow3.lineTo(myArrowOffset - ARROW_START + OUTER_BORDER_WIDTH - 2, myInsets.top - ARROW_HEIGHT);
        balloonArrow3.lineTo(myArrowOffset - ARROW_START - ARROW_HEIGHT + OUTER_BORDER_WIDTH - 2, myInsets.top);
        g.fill(balloonArrow3);

    }

    /**
     * Mirror of the right-up arrow: the vertical edge is at x = 20 + offset, with the point above
     * and the hypotenuse going right. The fill sits one pixel right of and one pixel below the
     * outline.
     */
    private void paintLeftUpArrow(Graphics2D g, Insets i) {
        assignLineColor(g);
        GeneralPath balloonArrow2 = new GeneralPath();
        balloonArrow2.moveTo(ARROW_START + myArrowOffset, i.top - 1);
        balloonArrow2.lineTo(ARROW_START + myArrowOffset, i.top - ARROW_HEIGHT - 1);
        balloonArrow2.lineTo(ARROW_START + ARROW_HEIGHT + myArrowOffset, i.top - 1);
        g.draw(balloonArrow2);
        // now fill

        assignFillColor(g);
        GeneralPath balloonArrow3 = new GeneralPath();
        balloonArrow3.moveTo(ARROW_START + myArrowOffset + 1, i.top);
        balloonArrow3.lineTo(ARROW_START + myArrowOffset + 1, i.top - ARROW_HEIGHT);
        balloonArrow3.lineTo(ARROW_START + ARROW_HEIGHT + myArrowOffset + 1, i.top);
        g.fill(balloonArrow3);

    }

    /**
     * Theme shadow RGB with the given alpha; Color throws for alpha outside 0..255, and callers
     * here pass 0 to 160.
     */
    private Color getShadowWithAlpha(int aValue) {
        return new Color(NetTheme.COLOR_SHADOW.getRed(), NetTheme.COLOR_SHADOW.getGreen(), NetTheme.COLOR_SHADOW
                .getBlue(), aValue);
    }

    /**
     * The shadow is four vertical lines starting at x = offset - 18 and shifted right by
     * alphaCounter, with alpha 120 down to 0. Then the body is stroked and filled in
     * COLOR_WHITE_20, and finally an unfilled outline is drawn one pixel right of and below it in
     * COLOR_BLUE_5.
     */
    private void paintRightDownArrow(Component c, Graphics2D g, Insets i) {
        GeneralPath balloonArrow;
        if (c.isEnabled()) {
            int aValue = 160; // Alpha value
            g.setColor(getShadowWithAlpha(aValue));

            int alphaCounter = 0;
            for (int counter = myShadowSize; counter >= 0; counter--) {

                if (counter < myShadowSize + 1) {
                    alphaCounter++;
                    aValue = 160 - alphaCounter * 40;
                    if (aValue < 0) {
                        aValue = 0;
                    }
                    g.setColor(getShadowWithAlpha(aValue));
                }
                g.drawLine(myArrowOffset - ARROW_START + OUTER_BORDER_WIDTH - 2 + alphaCounter, myHeight - i.bottom
                        + ARROW_HEIGHT + 4, myArrowOffset - ARROW_START + OUTER_BORDER_WIDTH - 2 + alphaCounter,
                        myHeight - i.bottom + 6 - counter);
            }
        }
        // Called for the alpha composite it sets; its colour is replaced on the next line.
        assignLineColor(g);
        // arrow body
        g.setColor(NetTheme.COLOR_WHITE_20);
        balloonArrow = new GeneralPath();
        balloonArrow.moveTo(myArrowOffset - ARROW_START + OUTER_BORDER_WIDTH - 3, myHeight - i.bottom);
        balloonArrow
                .lineTo(myArrowOffset - ARROW_START + OUTER_BORDER_WIDTH - 3, myHeight - i.bottom + ARROW_HEIGHT);
        balloonArrow.lineTo(myArrowOffset - ARROW_START - ARROW_HEIGHT + OUTER_BORDER_WIDTH - 2, myHeight - i.bottom);
        g.draw(balloonArrow);
        g.fill(balloonArrow);
        // arrow outline
        g.setColor(NetTheme.COLOR_BLUE_5);
        GeneralPath balloonArrow2 = new GeneralPath();
        balloonArrow2.moveTo(myArrowOffset - ARROW_START + OUTER_BORDER_WIDTH - 2, myHeight - i.bottom + 1);
        balloonArrow2.lineTo(myArrowOffset - ARROW_START + OUTER_BORDER_WIDTH - 2, myHeight - i.bottom + ARROW_HEIGHT
                + 1);
        balloonArrow2.lineTo(myArrowOffset - ARROW_START - ARROW_HEIGHT + OUTER_BORDER_WIDTH - 2, myHeight - i.bottom
                + 1);
        g.draw(balloonArrow2);
    }

    /**
     * The outline surrounds the inner area by one pixel: width 300, height 200 and insets 8,8,36,8
     * give a rect at (7,7) sized 286 by 158. The light right and bottom lines then sit on the
     * inner edges; disabled balloons get white there.
     */
    private void paintBalloon(Component c, Graphics2D g2d) {
        assignLineColor(g2d);
        g2d.drawRect(myInsets.left - 1, myInsets.top - 1, myWidth - myInsets.left - myInsets.right + 2, myHeight
                - myInsets.bottom - myInsets.top + 2);
        // draw the right and bottom shadow
        if (c.isEnabled()) {
            g2d.setColor(Color.lightGray);
        } else {
            g2d.setColor(Color.white);
        }
        g2d.drawLine(myWidth - myInsets.right, myInsets.top, myWidth - myInsets.right, myHeight - myInsets.bottom);
        g2d.drawLine(myInsets.left, myHeight - myInsets.bottom, myWidth - myInsets.right, myHeight - myInsets.bottom);

    }

    /**
     * Both helpers also set the alpha composite, and it stays on the Graphics until paintBorder
     * resets it.
     */
    private void assignLineColor(Graphics2D g) {
        g.setColor(NetTheme.COLOR_BLUE_5);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }

    private void assignFillColor(Graphics2D g) {
        g.setColor(Color.white);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }
}

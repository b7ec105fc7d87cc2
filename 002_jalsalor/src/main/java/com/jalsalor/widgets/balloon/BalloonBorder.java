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
 * Border for the balloon that handles the drop shadow, connecting
 * arrow(direction), and alpha fading.
 *
 */
class BalloonBorder extends AbstractBorder {

    /**
     * Fade level from 0 to 1 for the frame and arrows. It starts at 0, so a fresh border paints
     * them invisible until setAlpha is called.
     */
    private float alpha = 0;

    /**
     * Default insets. The first constructor replaces them with 2, 2, 6, 6 for an unflipped border,
     * and the other constructors with the given insets.
     */
    protected Insets myInsets = new Insets(8, 8, 36, 8);

    /**
     * Only a flipped border reserves room for an arrow and paints it while Balloon.sharedCounter
     * is 0.
     */
    private boolean flipped = true;

    private int width;
    private int height;

    /**
     * 0 is bottom, 1 is left, 2 is top placed by the insets and 3 is top placed by the offset. Any
     * other value paints no arrow.
     */
    private int arrowDirection = 0;
    private int arrowOffset = 0;

    /**
     * Constructor with the flipped status and the dimensions of the balloon.
     */
    protected BalloonBorder(final boolean isFlipped, final int width, final int height,
        final int arrowDirection) {

        this.flipped = isFlipped;

        // Dimensions and direction are kept only while the counter is 0; otherwise they stay 0,
        // and the frame and bottom arrow are drawn from those zeros.
        if (Balloon.sharedCounter == 0) {
            // set the insets according to the flipped/unflipped status
            if (!isFlipped) {
                this.myInsets = new Insets(2, 2, 6, 6);
            }

            // is needed for the bottom arrow later on
            this.width = width;
            this.height = height;
            this.arrowDirection = arrowDirection;
        }

    }

    /**
     * Constructor for borders with an arrow in a specific position.
     */
    protected BalloonBorder(final Balloon b, final Insets in, final boolean isFlipped,
        final int arrowDirection, final int arrowOffset) {

        this(in);
        this.flipped = isFlipped;
        this.myInsets = in;

        // get the dimensions of the component
        this.width = b.getSize().width;
        this.height = b.getSize().height;

        this.arrowDirection = arrowDirection;
        // Stored one less than given, e.g. 50 becomes 49, so every arrow position derived from it
        // shifts by one pixel.
        this.arrowOffset = arrowOffset - 1;

    }

    /**
     * Constructor with the given insets only.
     */
    protected BalloonBorder(final Insets in) {
        this.myInsets = in;
    }

    /**
     * Set the alpha, e.g. called when fading in.
     *
     * @param newAlpha
     *            the transparency to use
     */
    public void setAlpha(final float newAlpha) {
        this.alpha = newAlpha;
    }

    /**
     * cannot be opaque, we have drop shadows
     */
    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    /**
     * return the insets
     */
    @Override
    public Insets getBorderInsets(final Component c) {
        // Returns the field itself rather than a copy, so a caller that changes it changes this
        // border's insets.
        return myInsets;
    }

    /**
     * return the insets
     */
    @Override
    public Insets getBorderInsets(final Component c, final Insets newInsets) {
        // Fills the caller's object instead, leaving myInsets untouched.
        newInsets.top = myInsets.top;
        newInsets.left = myInsets.left;
        newInsets.bottom = myInsets.bottom;
        newInsets.right = myInsets.right;
        return newInsets;
    }

    /**
     * paint the outer frame, the arrow, and the drop shadow.
     */
    @Override
    public void paintBorder(final Component c, final Graphics g, int x, int y,
        int width, int height) {
        // Order matters: the frame sets the blue alpha composite, the shadows are painted under
        // that same composite and the arrow follows. The composite is reset to opaque last so the
        // component's own painting is not faded.
        int counter = Balloon.sharedCounter;
        Graphics2D g2 = (Graphics2D) g;
        boolean paintGradient = flipped;
        if (counter == 0) {
            // The arguments are narrowed to the area beside the arrow before the shadows use them.
            // For bottom and left arrows (0, 1) the height loses 18, e.g. 100 becomes 82; for top
            // arrows (2, 3) y moves down 23 past the arrow.
            if (flipped) {

                // leave room for the arrow, depending on its direction
                switch (arrowDirection) {
                case 0:
                    x += 4;
                    y += 4;
                    width -= 2;
                    height = height - 23 + 5;
                    break;
                case 2:
                    x += 4;
                    y += 23;
                    width -= 2;
                    height -= 2;
                    break;
                case 1:
                    x += 4;
                    y += 4;
                    width -= 2;
                    height = height - 23 + 5;
                    break;
                case 3:
                    x += 4;
                    y += 23;
                    width -= 2;
                    height -= 2;
                    break;
                default:
                    break;
                }

            }

            // paintFrame draws from the width and height stored at construction, not from these
            // arguments.
            paintFrame(c, g2);
            // With the counter at 0, the gradient shadow is used when SystemUtils.isAfterJava14()
            // returns true and the flat one otherwise. With a non-zero counter the flat shadow is
            // always painted, plus the gradient when flipped.
            paintGradient = SystemUtils.isAfterJava14();
        }

        if (paintGradient) {
            paintGradientDropShadow(c, g2, x, y, width, height);
        }
        if (!paintGradient || counter != 0) {
            paintFlatDropShadow(c, g2, x, y, width, height);
        }
        if (counter == 0) {
            if (flipped) {
                paintSidedArrow(c, g2, myInsets);
            }
            g2.setComposite(Balloon.opaqueComposite);
            return;
        }
        paintSidedArrow(c, g2, myInsets);
        g2.setComposite(Balloon.opaqueComposite);

    }

    /**
     * Paint the shadow, keep some pixels left free, but do not begin paining at
     * the very edge. leave a symmetrical pad for the top corners.
     */
    public void paintGradientDropShadow(Component c, Graphics2D g2, int x, int y, int width, int height)
    {

        // With the counter at 0, nothing is painted for a disabled component.
        int counter = Balloon.sharedCounter;
        int step = c.isEnabled() ? 1 : 0;

        if (counter == 0) {
            if (step == 0) {
                return;
            }
            step = 3;
        }

        // Four passes, step 3 down to 0, with offset 1 to 4 and intensity 160 - 40 * offset: 120,
        // 80, 40, 0. The outermost line is fully transparent. Width and height act as the right
        // and bottom coordinates.
        int offset = 0;
        while (step >= 0) {

            if (counter == 0) {
                if (step < 4) {
                    offset++;

                    // the outer lines get less opacity
                    int intensity = 160 - offset * 40;

                    // check that we do not go to negative values
                    if (intensity < 0) {
                        intensity = 0;
                    }
                    g2.setColor(shadowColor(intensity));
                }
            } else {
                g2.setColor(shadowColor(Math.max(0, step - 4)));
            }

            // bottom
            g2.drawLine(x + 3 - 1 + offset, height - step - 1, width - step - 3, height - step - 1);

            // corner
            g2.drawLine(width - step - 2, height - step - 1, width - step - 2, height - step - 2);

            // right edge
            g2.drawLine(width - step - 1, y + 3 - 1 + offset, width - step - 1, height - step - 2);

            step--;
            if (counter != 0) {
                break;
            }
        }

    }

    /**
     * paint dropshadow without gradient, for backwards compatibility reasons
     */
    public void paintFlatDropShadow(Component c, Graphics2D g2, int x, int y, int width, int height)
    {

        int counter = Balloon.sharedCounter;

        // Disabled components get no flat shadow.
        if (c.isEnabled()) {
            Color flatShadow = new Color(220, 220, 220);

            g2.setColor(flatShadow);

            int bottom = height - 1;
            int right = width - 1;
            int step = 2;
            int offset = 0;

            // Three light gray lines at steps 2, 1, 0; e.g. width 200 puts the right edge lines at
            // x 196, 197, 198. With a non-zero counter only the first is drawn.
            do {

                if (step < 0) {
                    return;
                }

                // bottom
                g2.drawLine(x + 3 + offset, bottom - step - 1, right - step - 3, bottom - step - 1);

                // corner
                g2.drawLine(right - step - 2, bottom - step - 1, right - step - 2, bottom - step - 2);

                // right edge
                g2.drawLine(right - step - 1, y + 3 + offset, right - step - 1, bottom - step - 2);
                step--;
                offset++;
            } while (counter == 0);
        }

    }

    /**
     * Switch for the different arrow directions - paint the arrow in the
     * different directions.
     */
    private void paintSidedArrow(final Component c, final Graphics2D g2, final Insets in) {
        // With the counter at 0 the direction picks the arrow; otherwise only direction 1 paints,
        // and it gets the top arrow.
        int counter = Balloon.sharedCounter;
        if (counter == 0) {
            if (arrowDirection == 0) {
                paintBottomArrow(c, g2, in);
                return;
            }
            if (arrowDirection == 1) {
                paintLeftArrow(c, g2, in);
                return;
            }
            if (arrowDirection == 2) {
                paintTopArrowInset(g2, in);
                return;
            }
            if (arrowDirection != 3) {
                return;
            }
        } else if (arrowDirection != 1) {
            return;
        }
        paintTopArrow(g2);

    }

    /**
     * paint the arrow on the bottom
     */
    private void paintBottomArrow(final Component c, final Graphics2D g2, final Insets in) {
        int counter = Balloon.sharedCounter;
        int step = c.isEnabled() ? 1 : 0;

        // Disabled components skip the arrow shadow while the counter is 0, but the blue and white
        // arrow are painted either way.
        if (counter != 0 || step != 0) {
            // do the drop shadow
            if (counter == 0) {
                g2.setColor(shadowColor(160));
                step = 3;
            }

            int offset = 0;

            // Four diagonal lines parallel to the long edge, shifted 1 to 4 pixels right, with
            // intensity 120, 80, 40, 0.
            while (step >= 0) {
                if (counter == 0) {
                    if (step < 4) {
                        offset++;

                        // the outer lines get less opacity
                        int intensity = 160 - offset * 40;

                        // check that we do not go to negative values
                        if (intensity < 0) {
                            intensity = 0;
                        }
                        g2.setColor(shadowColor(intensity));
                    }
                } else {
                    g2.setColor(shadowColor(Math.max(0, step - 4)));
                }

                // draw the triangle
                g2.drawLine(20 + myInsets.left - this.arrowOffset + 1 + offset, this.height - in.bottom
                    + 23, 43 + myInsets.left - this.arrowOffset - 3 + 1 + offset,
                    this.height - in.bottom + 3);

                step--;
                if (counter != 0) {
                    break;
                }
            }
        }

        // Paint the light blue frame
        setBlueAlphaState(g2);

        // Uses the height stored at construction. The blue outline is drawn one pixel up and left,
        // then the white fill covers its inside; e.g. left inset 8 and offset 0 give fill corners
        // at x 28, 28 and 51.
        GeneralPath bluePath = new GeneralPath();

        // Arrow-Shape: ">"
        bluePath.moveTo(20 + myInsets.left - this.arrowOffset - 1, this.height - in.bottom + 1);
        bluePath.lineTo(20 + myInsets.left - this.arrowOffset - 1, this.height - in.bottom
            + 23 + 1);
        bluePath.lineTo(43 + myInsets.left - this.arrowOffset - 1, this.height
            - in.bottom + 1);
        g2.draw(bluePath);

        // Paint the white arrow
        setWhiteAlphaState(g2);

        GeneralPath whitePath = new GeneralPath();

        // Arrow-Shape: ">"
        whitePath.moveTo(20 + myInsets.left - this.arrowOffset, this.height - in.bottom);
        whitePath.lineTo(20 + myInsets.left - this.arrowOffset, this.height - in.bottom
            + 23);
        whitePath.lineTo(43 + myInsets.left - this.arrowOffset, this.height
            - in.bottom);
        g2.fill(whitePath);

    }

    /**
     * paint the arrow at the top with a blue frame and a white filling, no
     * shadow.
     */
    private void paintTopArrow(final Graphics2D g2) {

        // Paint the light blue frame
        setBlueAlphaState(g2);

        // The arrow sits left of the stored offset: vertical edge at offset - 18, tip 23 pixels
        // above the top inset, base reaching offset - 41. For example, offset 100 gives 82 and 59.
        // No shadow is drawn.
        GeneralPath path = new GeneralPath();

        // Arrow-Shape: ">"
        path.moveTo(this.arrowOffset - 20 + 2, myInsets.top - 1);
        path.lineTo(this.arrowOffset - 20 + 2, myInsets.top - 23 - 1);
        path.lineTo(this.arrowOffset - 20 - 23 + 2, myInsets.top - 1);
        g2.draw(path);

        // Paint the white arrow
        setWhiteAlphaState(g2);

        GeneralPath path2 = new GeneralPath();

        // Arrow-Shape: ">"
        path2.moveTo(this.arrowOffset - 20 + 2, myInsets.top);
        path2.lineTo(this.arrowOffset - 20 + 2, myInsets.top - 23);
        path2.lineTo(this.arrowOffset - 20 - 23 + 2, myInsets.top);
        g2.fill(path2);

    }

    /**
     * paint the arrow at the top, placed by the given insets, with a blue
     * frame and a white filling, no shadow.
     */
    private void paintTopArrowInset(final Graphics2D g2, final Insets in) {

        // Paint the light blue frame
        setBlueAlphaState(g2);

        // Mirror of paintTopArrow, reaching right from offset + 20 to offset + 43; the fill is one
        // pixel right of the outline.
        GeneralPath path = new GeneralPath();

        // Arrow-Shape: ">"
        path.moveTo(this.arrowOffset + 20, in.top - 1);
        path.lineTo(this.arrowOffset + 20, in.top - 23 - 1);
        path.lineTo(this.arrowOffset + 20 + 23, in.top - 1);
        g2.draw(path);

        // Paint the white arrow
        setWhiteAlphaState(g2);

        GeneralPath path2 = new GeneralPath();

        // Arrow-Shape: ">"
        path2.moveTo(this.arrowOffset + 20 + 1, in.top);
        path2.lineTo(this.arrowOffset + 20 + 1, in.top - 23);
        path2.lineTo(this.arrowOffset + 20 + 23 + 1, in.top);
        g2.fill(path2);
    }

    /**
     * Get a Shadow color with the given alpha.
     *
     * @param opacity
     *            the Alpha to use, from 0 (transparent) to 255 (completely
     *            opaque)
     * @return the shadow color
     */
    private Color shadowColor(int opacity) {
        // Color rejects an opacity outside 0 to 255 with an IllegalArgumentException.
        return new Color(NetTheme.COLOR_SHADOW.getRed(), NetTheme.COLOR_SHADOW.getGreen(), NetTheme.COLOR_SHADOW.getBlue(),
            opacity);
    }

    /**
     * paint the arrow on the left side.
     */
    private void paintLeftArrow(final Component c, final Graphics2D g2, final Insets in) {
        int counter = Balloon.sharedCounter;
        int step = c.isEnabled() ? 1 : 0;

        if (counter != 0 || step != 0) {
            // do the drop shadow
            if (counter == 0) {
                g2.setColor(shadowColor(160));
                step = 3;
            }

            int offset = 0;

            // Vertical shadow lines 1 to 4 pixels right of the arrow's vertical edge, with
            // intensity 120 down to 0.
            while (step >= 0) {
                if (counter == 0) {
                    if (step < 4) {
                        offset++;

                        // the outer lines get less opacity
                        int intensity = 160 - offset * 40;

                        // check that we do not go to negative values
                        if (intensity < 0) {
                            intensity = 0;
                        }
                        g2.setColor(shadowColor(intensity));
                    }
                } else {
                    g2.setColor(shadowColor(Math.max(0, step - 4)));
                }

                // draw the triangle
                g2.drawLine(this.arrowOffset - 20 + 2 + offset, this.height - in.bottom
                    + 23 + 4, this.arrowOffset - 20 + 2 + offset, this.height
                    - in.bottom + 6 - step);

                step--;
                if (counter != 0) {
                    break;
                }
            }
        }

        // Paint the light blue frame
        setBlueAlphaState(g2);

        // Paint the white arrow
        g2.setColor(NetTheme.COLOR_WHITE_20);

        // The fill is drawn first and the blue outline, one pixel lower and to the right, after it
        // so the outline stays on top. The composite from setBlueAlphaState applies to both.
        GeneralPath whitePath = new GeneralPath();

        // Arrow-Shape: ">"
        whitePath.moveTo(this.arrowOffset - 20 + 1, this.height - in.bottom);
        whitePath.lineTo(this.arrowOffset - 20 + 1, this.height - in.bottom
            + 23);
        whitePath.lineTo(this.arrowOffset - 20 - 23 + 2, this.height
            - in.bottom);
        g2.draw(whitePath);
        g2.fill(whitePath);

        // Paint the light blue frame
        g2.setColor(NetTheme.COLOR_BLUE_5);

        GeneralPath bluePath = new GeneralPath();

        // Arrow-Shape: ">"
        bluePath.moveTo(this.arrowOffset - 20 + 2, this.height - in.bottom + 1);
        bluePath.lineTo(this.arrowOffset - 20 + 2, this.height - in.bottom
            + 23 + 1);
        bluePath.lineTo(this.arrowOffset - 20 - 23 + 2, this.height
            - in.bottom + 1);
        g2.draw(bluePath);

    }

    /**
     * The frame itself, with the right and the bottom edge drawn in the
     * component's state color.
     *
     * @param c
     *            Component
     * @param g2
     *            Graphics2D
     */
    private void paintFrame(final Component c, final Graphics2D g2) {
        int counter = Balloon.sharedCounter;
        // Paint the light blue frame
        setBlueAlphaState(g2);

        if (counter == 0) {
            // Rectangle one pixel outside the content area; e.g. width 200 with insets 8 gives x 7
            // and width 186.
            g2.drawRect(myInsets.left - 1, myInsets.top - 1, width - myInsets.left - myInsets.right + 2,
                height - myInsets.bottom - myInsets.top + 2);
            // The right and bottom edges are redrawn light gray for an enabled component and white
            // otherwise, still under the alpha composite.
            if (c.isEnabled()) {
                g2.setColor(Color.lightGray);
                if (counter != 0) {
                    g2.setColor(Color.white);
                }
            } else {
                g2.setColor(Color.white);
            }
        } else {
            g2.setColor(Color.white);
        }

        /*
         * the right and the bottom edge of the frame
         */
        g2.drawLine(width - myInsets.right, myInsets.top, width - myInsets.right, height
            - myInsets.bottom);
        g2.drawLine(myInsets.left, height - myInsets.bottom, width - myInsets.right, height
            - myInsets.bottom);

    }

    /**
     * Set the Graphics2D to a color and alpha composite composition, to paint
     * blue with the current alpha.
     *
     * @param g2
     *            Graphics2D
     */
    private void setBlueAlphaState(final Graphics2D g2) {
        // The composite stays set after this returns; paintBorder resets it to opaque at the end.
        g2.setColor(NetTheme.COLOR_BLUE_5);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }

    /**
     * Set the Graphics2D to a color and alpha composite composition, to paint
     * white with the current alpha.
     *
     * @param g2
     *            Graphics2D
     */
    private void setWhiteAlphaState(final Graphics2D g2) {
        g2.setColor(Color.white);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }

}

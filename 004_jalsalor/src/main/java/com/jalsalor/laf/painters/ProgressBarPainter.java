/*
 * Paints the filled part of a progress bar into a cached image. It draws two joined gradients from
 * four colors, a center line, and border lines in UIManager colors and white. It adds an
 * anti-aliased white arc at the right edge and, unless disabled, a shadow line that fades over
 * half the width. args holds the colors, then flags for vertical, left-to-right and no-shadow;
 * Boolean.TRUE.equals treats null or non-Boolean flags as false. Vertical bars rotate the graphics
 * and swap w and h, so the rest of the method draws only horizontally.
 */
package com.jalsalor.laf.painters;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;

import javax.swing.UIManager;

/**
 * Progress bar rendering.
 *
 */
public class ProgressBarPainter extends CachedImagePainter
{
    public final static ProgressBarPainter INSTANCE = new ProgressBarPainter(16);

    public ProgressBarPainter(int cacheSize)
    {
        super(cacheSize);
    }

    protected void paintToImage(Component c,
                                Graphics g,
                                int w, int h,
                                Object[] args)
    {
        Graphics2D g2 = (Graphics2D)g;
        Color[] colors = (Color[])args[0];
        boolean vertical = Boolean.TRUE.equals(args[1]);
        boolean leftToRight = Boolean.TRUE.equals(args[2]);
        boolean noShadow = Boolean.TRUE.equals(args[3]);

        if (vertical)
        {
            // Rotating -90° after translating by -h maps horizontal x onto image y as h-x, so x=0
            // lands at the bottom of the image and grows upward.
            g2.rotate(-Math.PI/2);
            g2.translate(-h, 0);
            int old = w;
            w = h;
            h = old;
            if (noShadow)
            {
                // The direction flips for vertical bars only when the shadow is off.
                leftToRight = !leftToRight;
            }
        }

        float middle;

        int insetY = 1;
        int insetHeight = -1;

        // Fill the original bounds with the component's background.
        g.setColor(c.getBackground());
        // Background fills a strip 4 pixels wide at the right edge when left-to-right, or 5 pixels
        // wide at the left edge otherwise, from row 1 to row h-1.
        if (leftToRight)
        {
            g.fillRect(w-4, insetY, 4, h+insetHeight);
        }
        else
        {
            g.fillRect(0, insetY, 5, h+insetHeight);
        }

        // E.g. h=16 gives middle 8: the upper fill covers rows 2–9 and ramps colors[0]→colors[1]
        // by row 7, and the lower fill covers rows 9–13 and ramps colors[2]→colors[3].
        middle = (h)/2F;
        // Upper gradient.
        int part1x = (leftToRight ? 0 : 1);
        g2.setPaint(new GradientPaint(0, insetY+1,
                colors[0], 0,
                middle-1, colors[1]));
        g.fillRect(part1x,
                insetY+1,
                w-1,
                (int)middle);

        // Lower gradient.
        g2.setPaint(new GradientPaint(0,
                middle+1, colors[2],
                0, h-3, colors[3]));
        g.fillRect(part1x,
                (int)middle+1,
                w-1,
                (int)(h-middle-3));

        // Background clears a 2×3 block in the bottom corner on the same side as the strip above.
        g.setColor(c.getBackground());
        if (leftToRight)
        {
            g.fillRect(w-2, h-3, 2, 3);
        }
        else
        {
            g.fillRect(1, h-3, 2, 3);
        }
        g.setColor(UIManager.getColor("ProgressBar.centerLine"));
        g.drawLine(0, (h/2), w-2, (h/2));

        // Bounding rectangle.
        g.setColor(UIManager.getColor("ProgressBar.trackShadow"));
        g.drawLine(0,0,w,0);
        // Border lines run from 0 to w-5 when left-to-right and from 4 to w otherwise, with
        // vertical bars adding 1 to the right end; e.g. w=100, horizontal and left-to-right gives
        // 0–95.
        int wAdjust = ((vertical==true)?1:0);
        int leftAdjust = ((leftToRight==true) ? 0 : 4);
        int rightAdjust = ((leftToRight==true) ? (w-5) : w) + wAdjust ;

        g.setColor(NetLookAndFeel.getWhite());

        g.drawLine(leftAdjust, 0, rightAdjust, 0);
        g.drawLine(leftAdjust, h-1, rightAdjust, h-1);

        g.setColor(UIManager.getColor("ProgressBar.bottomBorder"));
        g.drawLine(leftAdjust, h-2, rightAdjust, h-2);

        g.setColor(UIManager.getColor("ProgressBar.topBorder"));
        g.drawLine(leftAdjust, 1, rightAdjust, 1);

        g.setColor(NetLookAndFeel.getWhite());
        g.drawLine(leftAdjust, 0, leftAdjust, h-1);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); // turn on anti aliasing
        BasicStroke bs = new BasicStroke(2); //create Stroke
        g.setColor(new Color(255,255,255,190));
        g2.setStroke(bs);
        // The clip limits the 2-pixel ellipse stroke, which spans columns w-10 to w-1, to columns
        // from w-5, so only its right arc shows; the old clip is restored afterwards.
        Shape oldClip = g2.getClip();
        g.setClip(new Rectangle(w-5, 0, 20, h-1));
        g2.draw(new Ellipse2D.Float(w-10, 0, 9, h-1));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF); // turn off anti aliasing
        g2.setClip(oldClip);
        // The shadow image is half the width plus one, and its top row is drawn in the track
        // shadow color. The filter is built with the opposite direction flag: left-to-right bars
        // draw it at x=0, fully opaque at the left and faded to zero alpha by w/2, while
        // right-to-left bars draw it at w/2, fading in toward the right.
        if (!noShadow)
        {
            // Draw gray line at top of uncompleted portion to create shadow effect.
            int imageW = (w/2)+1;
            int imageH = h;
            BufferedImage image = ImageUtils.createEmptyImage(imageW, imageH,
                                                              c.getBackground());
            Graphics ig = image.getGraphics().create();
            ig.setColor(UIManager.getColor("ProgressBar.trackShadow"));
            ig.drawLine(0, 0, imageW, 0);
            ig.dispose();
            GradientAlphaFilter filter = new GradientAlphaFilter(w/2, !leftToRight);
            FilteredImageSource fis = new FilteredImageSource(image.getSource(), filter);
            g.drawImage(Toolkit.getDefaultToolkit().createImage(fis),
                        leftToRight ? 0 : w/2, 0,
                        imageW, imageH,
                        null);
        }
    }
}

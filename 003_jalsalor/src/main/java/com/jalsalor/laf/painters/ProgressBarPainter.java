/*
 * Paints a progress bar image from attributes holding a color pair followed by vertical,
 * left-to-right and determinate flags; any flag value other than Boolean.TRUE counts as false.
 * Vertical bars are drawn as horizontal ones in a rotated coordinate system. A gradient body and a
 * top border line are then drawn, plus a shadow over half the bar when the bar is indeterminate.
 */
package com.jalsalor.laf.painters;

import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

import javax.swing.UIManager;

public class ProgressBarPainter extends TranslucentImagePainter {
    public static final ProgressBarPainter INSTANCE = new ProgressBarPainter(16);

    public ProgressBarPainter(int cacheCount) {
        super(cacheCount);
    }

    protected void paintToImage(Component c, Graphics g, int w, int h, Object[] attributes) {
        Graphics2D g2 = (Graphics2D) g;


        Color[] colors = (Color[]) attributes[0];
        boolean isVertical = Boolean.TRUE.equals(attributes[1]);
        boolean isLeftToRight = Boolean.TRUE.equals(attributes[2]);
        boolean isDeterminate = Boolean.TRUE.equals(attributes[3]);

        if (isVertical) {
            // paint a vertical bar as a rotated horizontal one
            g2.rotate(-Math.PI / 2);
            // Rotating by -90 degrees and then translating by -h maps a point (x, y) to (y, h - x)
            // on the component, so once w and h are swapped the logical left edge lands at the
            // bottom. For a 10 by 100 bar, logical (100, 0) lands at (0, 0).
            g2.translate(-h, 0);
            int oldW = w;
            w = h;
            h = oldW;

            if (isDeterminate)
                isLeftToRight = !isLeftToRight;
        }

        // border background
        g.setColor(c.getBackground());
        if (isLeftToRight)
            g.fillRect(w - 4, 1, 4, h - 1);
        else
            g.fillRect(0, 1, 5, h - 1);

        // gradient background
        g2.setPaint(new GradientPaint(0.0f, 1.0f, colors[0], 0.0f, h - 1, colors[1]));
        g2.fillRect(isLeftToRight ? 0 : 1, 0, w, h);

        // top border
        int offset = isVertical ? 1 : 0;
        // The line starts at x = 4 when left to right and at x = 8 when right to left, and ends at
        // w, or at w + 1 when vertical. For a horizontal bar 100 wide it spans 4 to 100.
        int xPos = isLeftToRight ? 0 : 4;
        xPos += 4;
        int xPosEnd = w + offset;
        g.setColor(UIManager.getColor("ProgressBar.topBorder"));
        g.drawLine(xPos, 0, xPosEnd, 0);

        if (!isDeterminate) {
            // fading track shadow over half of the bar
            int width = w / 2 + 1;
            int height = h;
            BufferedImage image = ImageUtils.createEmptyImage(width, height, c.getBackground());
            Graphics graphics = image.getGraphics().create();
            graphics.setColor(UIManager.getColor("ProgressBar.trackShadow"));
            graphics.drawLine(0, 0, width, 0);
            graphics.dispose();

            ImageFilter filter = new GradientAlphaFilter(w / 2, !isLeftToRight);
            ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
            Image img = Toolkit.getDefaultToolkit().createImage(producer);
            g.drawImage(img, isLeftToRight ? 0 : w / 2, 0, width, height, null);
        }
    }
}

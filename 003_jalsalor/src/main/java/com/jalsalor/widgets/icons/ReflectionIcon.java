/*
 * Builds one image holding the source picture with a vertically flipped, optionally height-scaled
 * copy beneath it, faded by a gradient used as an alpha mask. All factories funnel into
 * create(Image, double, int, int, GradientPaint), and the private constructor leaves them as the
 * only way to get an instance.
 */
package com.jalsalor.widgets.icons;

import com.jalsalor.widgets.util.SystemUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon showing an image with a faded, vertically flipped reflection below it.
 */
public class ReflectionIcon extends ImageIcon {

    /**
     * Alpha of the default gradient at the top of the reflection.
     */
    public final static int TRANSPARENCY_TOP = 70;

    /**
     * Alpha of the default gradient at the bottom of the reflection.
     */
    public final static int TRANSPARENCY_BOTTOM = 0;

    /**
     * Full-height reflection, no horizontal offset, a one-pixel vertical gap and the default
     * gradient.
     */
    public static Icon create(URL location) {
        ImageIcon original = new ImageIcon(location);
        return create(original.getImage(), 1.0, 0, 1, null);
    }

    public static Icon create(Image image) {
        return create(image, 1.0, 0, 1, null);
    }

    /**
     * @throws IllegalArgumentException if <code>scale</code> is out of range.
     */
    public static Icon create(URL location, double scale, int shadowOffsetX, int shadowOffsetY, GradientPaint gp) {
        ImageIcon original = new ImageIcon(location);
        return create(original.getImage(), scale, shadowOffsetX, shadowOffsetY, gp);
    }

    /**
     * @throws IllegalArgumentException if <code>scale</code> is out of range.
     */
    public static Icon create(Image image, double scale, int shadowOffsetX, int shadowOffsetY, GradientPaint gp) {
        // Image.getWidth(null) returns -1 while the size is unknown, so the image must already be
        // loaded or the BufferedImage below throws.
        int orgWidth = image.getWidth(null);
        int orgHeight = image.getHeight(null);
        ImageIcon scaledReflection;
        Image scaledReflectionImage;
        int scaledHeight = (int) (orgHeight * scale);
        // Height 100 at scale 0.5 gives a 50-row reflection of unchanged width; exactly 1, as
        // judged by SystemUtils.isEqual, uses the image itself, and 0 or values above 1 throw.
        if (scale < 1 && scale > 0) {

            scaledReflectionImage = image.getScaledInstance(orgWidth, scaledHeight, Image.SCALE_SMOOTH);

            // The ImageIcon constructor waits for the scaled instance to load, so the later
            // drawImage sees its pixels.
            scaledReflection = new ImageIcon(scaledReflectionImage);
        } else if (SystemUtils.isEqual(scale, 1.0)) {
            scaledReflectionImage = image;
            scaledReflection = new ImageIcon(scaledReflectionImage);
        } else
            throw new IllegalArgumentException("Scale out of range. Should be >0 and <= 1");

        BufferedImage reflection = new BufferedImage(orgWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D reflG2D = reflection.createGraphics();
        int w = reflection.getWidth(null);
        // The next drawImage maps source rows h..0 onto destination rows 0..h, turning the copy
        // upside down.
        int h = reflection.getHeight(null);
        // Draw flipped
        reflG2D.drawImage(scaledReflection.getImage(), 0, 0, w, h, 0, h, w, 0, null);
        // Add fade-out
        if (gp == null)
            gp = getDefaultGradient(h);
        reflG2D.setPaint(gp);
        // DstIn keeps the reflection's colors and multiplies its alpha by the gradient's, so alpha
        // 70 leaves about 27% opacity at the top.
        reflG2D.setComposite(AlphaComposite.DstIn);
        reflG2D.fillRect(0, 0, w, h);
        reflG2D.dispose();
        // A 100×100 image at scale 0.5 with offsets 0 and 1 gives a 100×151 canvas, reflection
        // drawn at (0,101).
        BufferedImage finalImage = new BufferedImage(image.getWidth(null) + shadowOffsetX,
                image.getHeight(null) + reflection.getHeight() + shadowOffsetY, BufferedImage.TYPE_INT_ARGB);
        Graphics2D finalImageG2D = finalImage.createGraphics();
        finalImageG2D.drawImage(image, 0, 0, null);
        finalImageG2D.drawImage(reflection, shadowOffsetX, orgHeight + shadowOffsetY, null);
        finalImageG2D.dispose();
        return new ReflectionIcon(finalImage);
    }

    private ReflectionIcon(Image image) {
        super(image);
    }

    /**
     * Vertical fade from y=0 to the reflection height.
     */
    private static GradientPaint getDefaultGradient(int height) {
        // Add fade-out
        return new GradientPaint(0.0f, 0.0f, new Color(0, 0, 0, TRANSPARENCY_TOP), 0.0f, height,
                new Color(0, 0, 0, TRANSPARENCY_BOTTOM));
    }

}

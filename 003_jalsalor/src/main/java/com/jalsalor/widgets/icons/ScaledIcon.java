package com.jalsalor.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon that scales to various size
 */
public class ScaledIcon extends ImageIcon {

    public static final int DEFAULT_SIZE = 16;

    /**
     * @param icon an icon to create scaled(with keeping width) instance of icon
     * @return the wrapped ScaledIcon or an icon itself, if it isn't {@link ImageIcon} instance
     */
    public static Icon create(Icon icon) {
        // Default: 16 pixels wide.
        return ScaledIcon.create(icon, DEFAULT_SIZE, true);
    }

    /**
     * @param icon  an icon to create scaled(with keeping width) instance of icon
     * @param width the target width
     * @return the wrapped ScaledIcon or an icon itself, if it isn't {@link ImageIcon} instance
     */
    public static Icon create(Icon icon, int width) {
        return ScaledIcon.create(icon, width, true);
    }

    /**
     * Create a scaled icon
     *
     * @param icon the icon to scale
     * @param size the max size
     * @return the wrapped ScaledIcon or an icon itself, if it isn't {@link ImageIcon} instance
     */
    public static Icon create(Icon icon, int size, boolean keepWidth) {
        Icon scaled = icon;
        // Icons that are not ImageIcon are returned unchanged.
        if (icon instanceof ImageIcon) {
            Image image = ((ImageIcon) icon).getImage();
            // -1 lets getScaledInstance derive that side from the aspect ratio, e.g. 64x32 with
            // keepWidth gives 16x8.
            int height = -1;
            int width = -1;
            if (keepWidth) {
                width = size;
                // A taller-than-wide icon is forced square, e.g. 32x64 becomes 16x16.
                if (icon.getIconHeight() > icon.getIconWidth()) {
                    height = width;
                }
            } else {
                height = size;
                if (icon.getIconWidth() > icon.getIconHeight()) {
                    width = height;
                }
            }
            image = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
            scaled = new ScaledIcon(image);
        }
        return scaled;
    }

    /**
     * Paints the icon only once the scaled image is fully loaded.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Nothing is painted until the scaled image reports complete; a new tracker is built on c
        // each call.
        Image image = super.getImage();
        MediaTracker tracker = new MediaTracker(c);
        tracker.addImage(image, 0);
        boolean ready = tracker.checkID(0);
        // Removed at once so the tracker keeps no reference to the image.
        tracker.removeImage(image, 0);
        if (ready) {
            super.paintIcon(c, g, x, y);
        }
    }

    private ScaledIcon(Image image) {
        super(image);
    }
}

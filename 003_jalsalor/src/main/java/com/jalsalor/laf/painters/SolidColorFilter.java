/*
 * Image filter that recolors every pixel to one color while keeping each pixel's alpha, and can
 * leave pure white pixels unchanged.
 */
package com.jalsalor.laf.painters;

import com.jalsalor.laf.NetTheme;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

public class SolidColorFilter extends RGBImageFilter {
    /**
     * The initializer runs for every constructor, including those that then overwrite the field.
     */
    private int myColor = NetTheme.getHoverColor().getRGB();
    private boolean myRetainWhite = true;

    public SolidColorFilter() {
    }

    public SolidColorFilter(Color color) {
        myColor = color.getRGB();
    }

    public SolidColorFilter(Color color, boolean retainWhite) {
        this(color);
        myRetainWhite = retainWhite;
    }

    public int filterRGB(int x, int y, int rgb) {
        int alpha = (rgb >> 24) & 0xFF;
        int r = (rgb >> 0) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = (rgb >> 16) & 0xFF;

        if (myRetainWhite && r == 0xFF && g == 0xFF && b == 0xFF)
            return rgb;

        // With color 0xFFAABBCC, pixel 0x80123456 becomes 0x80AABBCC.
        return (myColor & 0xFFFFFF) | (alpha << 24);
    }
}

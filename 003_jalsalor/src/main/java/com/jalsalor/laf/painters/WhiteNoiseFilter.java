/*
 * Adds random darkening noise by subtracting the same value, from 0 to 5, from each color channel
 * of a pixel while keeping its alpha.
 */
package com.jalsalor.laf.painters;

import java.awt.image.RGBImageFilter;
import java.util.Random;

public class WhiteNoiseFilter extends RGBImageFilter {
    Random randomGenerator = new Random();

    public int filterRGB(int x, int y, int rgb) {
        int alpha = (rgb >> 24) & 0xFF;
        int r = (rgb >> 0) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = (rgb >> 16) & 0xFF;

        int diff = randomGenerator.nextInt(6);
        // clamp so dark channels do not wrap into the other channels
        int newR = Math.max(0, r - diff);
        int newG = Math.max(0, g - diff);
        int newB = Math.max(0, b - diff);

        // For example, a channel of 3 with a difference of 5 becomes 0 rather than a negative
        // value.
        return (newR << 0) | (newG << 8) | (newB << 16) | (alpha << 24);
    }
}

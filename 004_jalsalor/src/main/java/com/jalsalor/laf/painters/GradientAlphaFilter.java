/*
 * Scales each pixel's alpha by a horizontal ramp over mySize pixels and leaves the RGB bits
 * untouched. When myLeftToRight is set, alpha rises from zero at x=0 to full at mySize; otherwise
 * it falls from full at x=0 to zero at mySize.
 */
package com.jalsalor.laf.painters;

import java.awt.image.RGBImageFilter;

/** Filter used to reduce alpha channel of the gradient image. */
public class GradientAlphaFilter extends RGBImageFilter
{
    int mySize;
    boolean myLeftToRight;

    public GradientAlphaFilter(int size, boolean leftToRight)
    {
        canFilterIndexColorModel = true;
        mySize = size;
        myLeftToRight = leftToRight;
    }

    public int filterRGB(int x, int y, int rgb)
    {
        double pixelRatio;
        if (myLeftToRight)
        {
            pixelRatio = Math.min(1.0, (double)x/mySize);
        }
        else
        {
            pixelRatio = ((double)Math.max(0, mySize-x))/mySize;
        }
        // E.g. mySize 10, x=5, alpha 255 gives a ratio of 0.5 and an alpha of 127.
        return ((rgb & 0x00ffffff) | ((int)(((rgb>>24)&0xFF)*pixelRatio)<<24));
    }
}

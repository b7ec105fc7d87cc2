/*
 * Base for gradient painters that render a strip only one pixel thick across the gradient (1×h
 * when vertical, w×1 when horizontal) and stretch it to the full size when drawing. The cache
 * therefore keys on the strip rather than the whole area. paint stores the target size in
 * myWidth/myHeight, which paintImage reads.
 */
package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

public abstract class GradientPainter extends CachedImagePainter
{

    protected final static int IMAGE_SIZE = 1;

    protected int myWidth;
    protected int myHeight;

    public GradientPainter(int cacheSize)
    {
        super(cacheSize);
    }
    
    protected void paintImage(Component c, 
                              Graphics g,
                              int x, int y, int w, int h,
                              Image image, Object[] args)
    {
        // temporary translate to current location
        g.translate(x, y);
        g.drawImage(image, 0, 0, myWidth, myHeight, null);
        g.translate(-x, -y);
    }

    public void paint(Component c, Graphics2D g, Color[] colors, 
                      int x, int y, int w, int h,
                      boolean vertical)
    {
        int imageWidth;
        int imageHeight;
        if (vertical)
        {
            imageWidth = IMAGE_SIZE;
            imageHeight = h;
        }
        else
        {
            imageWidth = w;
            imageHeight = IMAGE_SIZE;
        }
        // The target size lives in fields shared by every caller of a singleton painter, so the
        // fields are set and the painting done under the tree lock.
        synchronized (c.getTreeLock())
        {
            myWidth = w;
            myHeight = h;
            paint(c, g, x, y, imageWidth, imageHeight, new Object[] { colors, Boolean.valueOf(vertical)});
        }
    }
    
}

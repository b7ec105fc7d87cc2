package com.jalsalor.laf.painters;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract class used for caching and reusing common images
 * for background render. 
 */
public abstract class CachedImagePainter
{
    /**
     * One ImageCache per painter class, keyed by the Class object and shared by every instance of
     * that class. All access goes through getCache under this map's lock.
     */
    private final static Map theCacheMap = new HashMap();

    private static ImageCache getCache(Object section)
    {
        synchronized (theCacheMap)
        {
            ImageCache cache = (ImageCache)theCacheMap.get(section);
            if (cache == null)
            {
                // Created with room for one entry. The constructor then sets the real limit.
                cache = new ImageCache(1);
                theCacheMap.put(section, cache);
            }
            return cache;
        }
    }

    /**
     * Every constructed instance resets the limit for its class, so the last cacheSize passed
     * wins.
     */
    public CachedImagePainter(int cacheSize)
    {
        // OK to be called multiple times as we keep same statically cache for this section
        getCache(getClass()).setMaxCount(cacheSize);
    }
    
    public void paint(Component c,
                      Graphics g, 
                      int x, int y, int w, int h,
                      Object[] args)
    {
        // An empty or negative area draws nothing and adds nothing to the cache.
        if (w <= 0 || h <= 0)
        {
            return;
        }
        Class section = getClass();
        GraphicsConfiguration config = c.getGraphicsConfiguration();
        ImageCache cache = getCache(section);
        Image image = cache.getImage(config, w, h, args);
        // Each pass checks a volatile image first. An incompatible image is flushed and recreated,
        // and a restored one is repainted. The loop repeats while the contents keep getting lost,
        // up to 3 passes.
        int attempts = 0;
        do
        {
            boolean paintImage = false;

            // Image is ready to paint, but may be not so for volatile images:
            if (image instanceof VolatileImage)
            {
                switch (((VolatileImage)image).validate(config))
                {
                case VolatileImage.IMAGE_INCOMPATIBLE:
                    ((VolatileImage)image).flush();
                    // A null image makes the block below create and cache a replacement under the
                    // same key.
                    image = null; // get a new one
                    break;
                case VolatileImage.IMAGE_RESTORED:   
                    paintImage = true; // image lost and restored - repaint the info
                    break;
                }
            }
        
            // create and/or paint image we have:
            if (image == null)
            {
                image = createImage(c, w, h, config);
                cache.setImage(config, w, h, args, image);
                paintImage = true;
            }
        
            if (paintImage)
            {
                Graphics ig = image.getGraphics();
                paintToImage(c, ig, w, h, args);
                ig.dispose();
            }

            // render image on component:
            paintImage(c, g, x, y, w, h, image, args);

            // 'while' check is to ensure we don't get into a permanent looping condition 
            // if the image continues to be lost:
        } while (image instanceof VolatileImage
                && ((VolatileImage)image).contentsLost()
                && ++attempts < 3);
        
    }

    /**
     * Must paint the whole w by h image from args. It is called only for a new or restored image,
     * not on every paint.
     */
    protected abstract void paintToImage(Component c,
                                       Graphics g,
                                       int w, int h,
                                       Object[] args);

    protected void paintImage(Component c, 
                              Graphics g,
                              int x, int y, int w, int h,
                              Image image,
                              Object[] args)
    {
        g.drawImage(image, x, y, null);
    }
    
    /**
     * Without a graphics configuration this returns an RGB BufferedImage with no alpha; otherwise
     * it returns a volatile image compatible with that device.
     */
    protected Image createImage(Component c, int w, int h, GraphicsConfiguration config)
    {
        if (config == null)
        {
            return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        }
        else
        {
            return config.createCompatibleVolatileImage(w, h);
        }
    }


}

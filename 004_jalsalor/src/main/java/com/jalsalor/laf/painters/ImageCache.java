/*
 * Holds a bounded list of soft-referenced entries, each pairing a graphics configuration, size and
 * args array with an image. getImage and setImage both go through getEntry, which finds or creates
 * the entry for the key. A miss in getImage therefore leaves an empty entry that a following
 * setImage with the same key fills. Entries cleared by the garbage collector are dropped during
 * lookups, and the oldest entry is evicted when the list is full.
 */
package com.jalsalor.laf.painters;

import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Image cache which holds the cached images and the args they correspond to. */
class ImageCache
{  
    private int myMaxCount;

    /**
     * The list is ordered oldest first; new entries are appended at the end.
     */
    private List/*SoftReference<ImageEntry>*/ myEntries;

    public ImageCache(int maxCount)
    {
        myMaxCount = maxCount;
        myEntries = new ArrayList(myMaxCount);
    }

    public void setMaxCount(int maxCount)
    {
        myMaxCount = maxCount;
    }
    
    private synchronized ImageEntry getEntry(GraphicsConfiguration config, 
                                             int w, int h, 
                                             Object[] args)
    {
        // The scan runs newest to oldest, and walking backwards lets remove(i) drop cleared
        // references without skipping an index.
        for (int i = myEntries.size()-1; i >= 0; i--)
        {
            SoftReference entryRef = (SoftReference) myEntries.get(i);
            ImageEntry entry = (ImageEntry) entryRef.get();
            if (entry == null) // entry may have been cleared by the garbage collector
            {
                myEntries.remove(i);
            }
            else
            {
                if (entry.equals(config, w, h, args))
                {
                    return entry;
                }
            }
        }

        ImageEntry newEntry = new ImageEntry(config, w, h, args);
        // A full list loses index 0, its oldest entry, before the new one is added; e.g. max 16
        // with 16 live entries still holds 16 afterwards.
        if (myEntries.size() == myMaxCount)
        {
            myEntries.remove(0);
        }
        myEntries.add(new SoftReference(newEntry));
        return newEntry;
    }
    
    public Image getImage(GraphicsConfiguration config,
                          int w, int h,
                          Object[] args)
    {
        return getEntry(config, w, h, args).getImage();
    }
    
    public void setImage(GraphicsConfiguration config,
                         int w, int h,
                         Object[] args,
                         Image image)
    {
        getEntry(config, w, h, args).setImage(image);
    }
                              
    private static class ImageEntry
    {
        private GraphicsConfiguration myConfig;
        private Object[] myArgs;
        private Image myImage;
        private int myWidth;
        private int myHeight;
        
        public ImageEntry(GraphicsConfiguration config, int w, int h, Object[] args)
        {
            myConfig = config;
            // The args array is kept as passed, so a caller that alters it later alters this
            // entry's key.
            myArgs = args;
            myWidth = w;
            myHeight = h;
        }

        public void setImage(Image image)
        {
            myImage = image;
        }

        public Image getImage()
        {
            return myImage;
        }

        public String toString()
        {
            StringBuffer buf = new StringBuffer(super.toString());
            buf.append("[ graphicsConfig=");
            buf.append(myConfig);
            buf.append(", image=");
            buf.append(myImage);
            buf.append(", w=");
            buf.append(myWidth);
            buf.append(", h=");
            buf.append(myHeight);
            if (myArgs == null) return buf.toString();
            for (int i = 0; i < myArgs.length; i++)
            {
                buf.append(", ");
                buf.append(myArgs[i]);
            }
            buf.append("]");
            return buf.toString();
        }

        public boolean equals(GraphicsConfiguration config,
                              int w, int h,
                              Object[] args)
        {
           // Matches only when width, height, configuration (null matches only null) and args all
           // agree. Arrays.equals compares elements with equals, so a nested array element such as
           // a Color[] matches only the same array instance.
           return myWidth == w && myHeight == h &&
               ((myConfig != null && myConfig.equals(config)) ||
                (myConfig == null && config == null)) &&
               Arrays.equals(myArgs, args);
        }
    }
}

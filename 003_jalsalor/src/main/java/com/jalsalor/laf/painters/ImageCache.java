/*
 * Caches images keyed by graphics configuration, width, height and an attribute array, keeping at
 * most myMaxCount entries behind soft references so the garbage collector may clear them. getImage
 * and setImage both go through the synchronized getEntry, which finds a matching entry or creates
 * and appends an empty one. A lookup that misses therefore leaves an entry whose image stays null
 * until setImage fills it.
 */
package com.jalsalor.laf.painters;

import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ImageCache {
   private int myMaxCount;
   /**
    * Ordered oldest first: new entries are appended, and eviction removes index 0.
    */
   private List<SoftReference<?>> myEntries;

   public ImageCache(int maxCount) {
      myMaxCount = maxCount;
      myEntries = new ArrayList<SoftReference<?>>(maxCount);
   }

   public void setMaxCount(int maxCount) {
      myMaxCount = maxCount;
   }

   private synchronized ImageEntry getEntry(GraphicsConfiguration config, int w, int h, Object[] attributes) {
      // Scanning from the end finds the newest match first, and lets remove(counter) drop a
      // cleared reference without shifting the indices still to be visited.
      for (int counter = myEntries.size() - 1; counter >= 0; counter--) {
         SoftReference<?> softRef = myEntries.get(counter);
         ImageEntry entry = (ImageEntry)softRef.get();
         if (entry == null) {
            myEntries.remove(counter);
         }
         else if (entry.equals(config, w, h, attributes)) {
            return entry;
         }
      }

      ImageEntry entry = new ImageEntry(config, w, h, attributes);
      // Evicts the oldest entry once the list is full: with max count 2 and entries [A, B], a miss
      // for C removes A and leaves [B, C].
      if (myEntries.size() == myMaxCount) {
         myEntries.remove(0);
      }

      myEntries.add(new SoftReference<ImageEntry>(entry));
      return entry;
   }

   public Image getImage(GraphicsConfiguration config, int w, int h, Object[] args) {
      return getEntry(config, w, h, args).getImage();
   }

   public void setImage(GraphicsConfiguration config, int w, int h, Object[] args, Image image) {
      ImageEntry entry = getEntry(config, w, h, args);
      entry.setImage(image);
   }

   private static class ImageEntry {
      private GraphicsConfiguration myConfig;
      private Object[] myArgs;
      private Image myImage;
      private int myWidth;
      private int myHeight;

      public ImageEntry(GraphicsConfiguration config, int w, int h, Object[] args) {
         myConfig = config;
         myArgs = args;
         myWidth = w;
         myHeight = h;
      }

      public void setImage(Image image) {
         myImage = image;
      }

      public Image getImage() {
         return myImage;
      }

      public String toString() {
         String value = super.toString();
         StringBuffer buf = new StringBuffer(value);
         buf.append("[ graphicsConfig=");
         buf.append(myConfig);
         buf.append(", image=");
         buf.append(myImage);
         buf.append(", w=");
         buf.append(myWidth);
         buf.append(", h=");
         buf.append(myHeight);
         if (myArgs != null) {
            for (int counter = 0; counter < myArgs.length; counter++) {
               buf.append(", ");
               buf.append(myArgs[counter]);
            }
            buf.append("]");
         }
         value = buf.toString();
         return value;
      }

      /**
       * Matches on width and height first. It then requires configurations that are equal or both
       * null, and argument arrays that are equal element by element; two null arrays also match.
       */
      public boolean equals(GraphicsConfiguration config, int w, int h, Object[] args) {
         if ((myWidth != w) || (myHeight != h))
            return false;

         if (((myConfig != null && myConfig.equals(config)) || (myConfig == null && config == null)) && Arrays.equals(myArgs, args))
            return true;

         return false;
      }
   }
}

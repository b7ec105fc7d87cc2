package com.jalsalor.laf.painters;

import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Image cache.  Useful for caching images which are expensive to render.  ie
 * The images depend on exact g2d calculations.
 *
 */
class ImageCache {
   /**
    * Upper bound on live entries; once reached, each new entry evicts the oldest. A value of zero
    * never triggers eviction because the size check uses equality.
    */
   private int myMaxCount;
   /**
    * Entries are soft references in insertion order, oldest first, so the collector can drop
    * images under memory pressure and index 0 is always the eviction victim.
    */
   private List<SoftReference<?>> myEntries;
   
   public ImageCache(int maxCount) {
      myMaxCount = maxCount;
      myEntries = new ArrayList<SoftReference<?>>(maxCount);
   }

   /**
    * Lowering the limit below the current size does not shrink the list, and the equality check in
    * getEntry then never fires, so the list grows without bound.
    */
   public void setMaxCount(int maxCount) {
      myMaxCount = maxCount;
   }
   
   /**
    * Always returns an entry: a miss creates and stores an empty one whose image is null, so
    * getImage returns null until setImage is called with the same keys.
    */
   private synchronized ImageEntry getEntry(final GraphicsConfiguration config, 
                                            final int w, final int h,
                                           final Object[] attributes) {
      int counter;

      // search list of images to see if we can find an image that matches
      for (counter = myEntries.size() - 1; counter >= 0; counter--){
         // Walks backwards so that removing a cleared reference does not shift the indices still
         // to be visited, and so the newest entries are tried first.
         SoftReference<?> softRef = myEntries.get(counter);
         
         ImageEntry entry = (ImageEntry) softRef.get();
         if (entry == null){
            // this entry has been gc'ed
            myEntries.remove(counter);
         }
         else if (entry.equals(config, w, h, Arrays.asList(attributes))){
            // the entry matches, so return this entry
            return entry;
         }
      }

      // If we got here, then we did not find an entry, so create a new one
      ImageEntry entry = new ImageEntry(config, w, h, attributes);
      
      // if the cache is maxxed out, remove the eldest entry
      // (turns out to be the first elem on a list, cause we jam the
      //  new ones on the end)
      if (myEntries.size() == myMaxCount){
         // The list is ordered by insertion, so index 0 is the oldest entry; a hit does not move
         // an entry, making this FIFO rather than LRU eviction.
         myEntries.remove(0);
      }
      
      // add the new entry to the cache
      myEntries.add(new SoftReference<Object>(entry));
      
      // and return our new entry
      return entry;
   }

   /**
    * Checks the cache for an image that matches the params
    *
    * @param config    the GraphicsConfiguration of the image
    * @param w         the width of the desired image
    * @param h         the height of the dersired image
    * @param args      an array of objects to check for equality for this
    *                  config/w/h combo.  throw anything objects here 
    *                  that contribute to the uniqueness of your image.
    *                  For example, you might pass rounded rect args here.
    */
   public Image getImage(final GraphicsConfiguration config, 
                         final int w, final int h,
                         final Object[] args){
      Image image = null;

      // A miss still inserts an entry, so a lookup alone can evict an older cached image.
      image = getEntry(config, w, h, args).getImage();
      return image;
   }

   /**
    * Sets the image for the cache
    */
   public void setImage(final GraphicsConfiguration config, 
                        final int w, final int h,
                        final Object[] args,
                        final Image image){
      // Reuses the entry a previous getImage created for the same keys, so the image lands on the
      // entry later lookups will find.
      ImageEntry entry = getEntry(config, w, h, args);
      entry.setImage(image);
   }
   
   /**
    * Represents an image.  Use <code>equals</code> to match against a set
    * of image args.
    */
   private static class ImageEntry {
      private GraphicsConfiguration myConfig;
      /**
       * Fixed-size view over the caller's array, not a copy, so mutating that array afterwards
       * changes the key of this entry.
       */
      private List<Object> myArgs;
      private Image myImage;
      private int myWidth;
      private int myHeight;
      
      public ImageEntry(GraphicsConfiguration config, 
                        int w, int h,
                        Object[] args){
         myConfig = config;
         myArgs = Arrays.asList(args);
         myWidth = w;
         myHeight = h;
      }
      
      public void setImage(Image image){
         myImage = image;
      }

      public Image getImage(){
         return myImage;
      }
      
      @Override
      public String toString(){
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
            
         // add all args names & values to the string
         if (myArgs != null){
            for (int counter = 0; counter < myArgs.size(); counter++){
               buf.append(", ");
               buf.append(myArgs.get(counter));
            }
            buf.append("]");
         }


         
         value = buf.toString();
         return value;
      }

      /**
       * Determines if this cache entry matches the original args that
       * were passed into this cache entry.
       */
      public boolean equals(final GraphicsConfiguration config, 
                            final int w, final int h,
                            final List<Object> args){
         // Cheap scalar checks run first so that the list comparisons below only happen for
         // same-sized images.
         if (myWidth != w){
            return false;
         }
         
         if (myHeight != h){
            return false;
         }
         
         // Equal sizes are required before indexing the last element; an empty args array would
         // make the last-element lookup below throw.
         if (args.size() != myArgs.size()){
            return false;
         }
         
         // if either of the configs are equal, continue
         if (((myConfig != null) && myConfig.equals(config)) ||
             ((myConfig == null) && (config == null))){
         }
         else {
            return false;
         }

         // Test the final args on the list for GeneralPath equality.  If it
         // succeeds, then we break out of the normal Arg[] comparisons.
         Object last1 = args.get(args.size() - 1);
         // A GeneralPath or Area in the last position is compared by its segments, because those
         // classes do not override equals and would otherwise match only by identity.
         Object last2 = myArgs.get(myArgs.size() - 1);
         // Both sides must be the same shape class; a path against an area falls through to plain
         // list equality.
         if ((last1 instanceof GeneralPath) && (last2 instanceof GeneralPath)){
            boolean pathsEquals = equal((GeneralPath) last1,(GeneralPath) last2);
            if (pathsEquals == false){
               return false;
            }
            
            // ok, so far so good, continue checking the rest of the args to
            // make sure they pass equality
            return myArgs.subList(0, myArgs.size() - 1).equals(args.subList(0, args.size() - 1));
         }
         // Same rule as for paths: the shape is compared geometrically and the remaining args with
         // List.equals.
         if ((last1 instanceof Area) && (last2 instanceof Area)){
            boolean pathsEquals = equal((Area) last1,(Area) last2);
            if (pathsEquals == false){
               return false;
            }
            
            // ok, so far so good, continue checking the rest of the args to
            // make sure they pass equality
            return myArgs.subList(0, myArgs.size() - 1).equals(args.subList(0, args.size() - 1));
         }
         
         // normal equality for args elements
         return myArgs.equals(args);
      }
   }
   
   /**
    * Check the double precision floating point values of a general path to see 
    * if they are equal.  Uses PathIterators to attempt to normalize the points.
    *
    * @param p1 the first path
    * @param p2 the second path
    * @return true if they're equal, false if they are not
    */
   public static boolean equal(GeneralPath p1, GeneralPath p2){
      // Null only equals null; the winding rule must match before segments are compared, since the
      // same outline with a different rule fills differently.
      boolean retVal = false;

      // do the wind rules match (and make sure neither are null here)
      if (p1 == null){
         return (p2 == null);
      }
      else if (p2 == null){
         return false;
      }
	    else if (p1.getWindingRule() != p2.getWindingRule()){
	       return false;
	    }
	   
      // A null transform yields the raw, untransformed coordinates.
      PathIterator iterator1 = p1.getPathIterator(null);
      PathIterator iterator2 = p2.getPathIterator(null);
      
      retVal = compareIterators(iterator1, iterator2);
      return retVal;
   }
   
   /**
    * Check the double precision floating point values of an area to see 
    * if they are equal.  Uses PathIterators to attempt to normalize the points.
    *
    * @param p1 the first area
    * @param p2 the second area
    * @return true if they're equal, false if they are not
    */
   public static boolean equal(Area p1, Area p2){
      // An Area exposes its winding rule only through its iterator, so the check happens after the
      // iterators are created.
      boolean retVal = false;

      // do the wind rules match (and make sure neither are null here)
      if (p1 == null){
         return (p2 == null);
      }
      else if (p2 == null){
         return false;
      }
	   
      PathIterator iterator1 = p1.getPathIterator(null);
      PathIterator iterator2 = p2.getPathIterator(null);
      
	    if (iterator1.getWindingRule() != iterator2.getWindingRule()){
	       // winding rule failed compare
	       return false;
	    }
	   
      retVal = compareIterators(iterator1, iterator2);
      return retVal;
   }
   
   /**
    * Compares two pathiterators to determine if they are equal
    */
   protected static boolean compareIterators(PathIterator iterator1, PathIterator iterator2){
      // Iterators must yield the same segment types with bit-identical coordinates; no tolerance
      // is applied, so 0.1+0.2 and 0.3 count as different.
      boolean retVal = false;
      
      // Six doubles hold the up to three points of a cubic segment. Slots a shorter segment leaves
      // untouched keep older values in both arrays, and those are compared too.
      double[] p1 = new double[6];
      double[] p2 = new double[6];
      
      // all double values are going to be 0 for seg types that don't
      // use all 3 points
      boolean done = (iterator1.isDone() && iterator2.isDone());
      while (done == false){
         // One iterator finishing before the other means the segment counts differ.
         if (iterator1.isDone() != iterator2.isDone()){
            // unequal number of segments for each PathIterator
            return false;
         }
         
         int seg1 = iterator1.currentSegment(p1);
         int seg2 = iterator2.currentSegment(p2);
         
         if (seg1 != seg2){
            // different actual segment values
            return false;
         }
         
         // Arrays.equals on doubles compares bit patterns, so NaN equals NaN but 0.0 and -0.0
         // differ.
         if (Arrays.equals(p1, p2) == false){
            // same segment type but different points
            return false;
         }
         
         iterator1.next();
         iterator2.next();
         done = (iterator1.isDone() && iterator2.isDone());
      }
      
      
      // After walking all the segments, arrive at this point where they
      // are equal, realistically
      retVal = true;
      return retVal;
   }

}

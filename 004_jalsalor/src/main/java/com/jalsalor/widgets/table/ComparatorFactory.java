package com.jalsalor.widgets.table;

import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract factory to get an Comparator object
 * for comparing Objects of a specific Class
 * 
 */
public abstract class ComparatorFactory
{
   /* the lookup map for already created Comparator objects */
   private static Map theComparators = new HashMap();

   /**
    * creates / returns a Comparator object
    * for comparing Objects of the given class.<br>
    * 
    * @param cls the Object class for which to return a Comparator object
    * 
    * @return a Comparator object for the given Object class.
    */
   public static Comparator getComparator(final Class cls)
   {
      // Order matters: Number and String are tested before Comparable, since both are Comparable
      // and need their own ordering.
      Class cls2;

      // Class objects are looked up by name on first use and cached in the static fields below.
      if ((numberClass == null ? numberClass = classForName("java.lang.Number") : numberClass).isAssignableFrom(cls))
      {
         cls2 = numberComparatorClass == null
            ? numberComparatorClass = classForName("com.jalsalor.widgets.table.ComparatorFactory$NumberComparator")
            : numberComparatorClass;
      }
      else if ((stringClass == null ? stringClass = classForName("java.lang.String") : stringClass).isAssignableFrom(cls))
      {
         cls2 = stringComparatorClass == null
            ? stringComparatorClass = classForName("com.jalsalor.widgets.table.ComparatorFactory$StringComparator")
            : stringComparatorClass;
      }
      else if ((comparableClass == null ? comparableClass = classForName("java.lang.Comparable") : comparableClass).isAssignableFrom(cls))
      {
         cls2 = comparableComparatorClass == null ? comparableComparatorClass = classForName("com.jalsalor.widgets.table.ComparatorFactory$ComparableComparator"):
            comparableComparatorClass;
      }
      else if ((calendarClass == null ? calendarClass = classForName("java.util.Calendar") : calendarClass).isAssignableFrom(cls))
      {
         cls2 = calendarComparatorClass == null ? calendarComparatorClass = classForName("com.jalsalor.widgets.table.ComparatorFactory$CalendarComparator")
            : calendarComparatorClass;
      }
      else
         // if not of any of the above, treat the object as a String
         {
         cls2 = stringComparatorClass == null ? stringComparatorClass = classForName("com.jalsalor.widgets.table.ComparatorFactory$StringComparator"):
            stringComparatorClass;
      }

      // One comparator instance per comparator class, shared by all callers; the map is not
      // synchronized.
      if (theComparators.containsKey(cls2))
      {
         return (Comparator) theComparators.get(cls2);
      }
      else
      {
         try
         {
            // Each comparator is wrapped so null cells sort first instead of throwing.
            final Comparator comparator = new NullComparator((Comparator) cls2.newInstance());
            theComparators.put(cls2, comparator);

            return comparator;
         }
         catch (Exception ex)
         {
            // Reflection failures become unchecked so callers need not handle them.
            throw new RuntimeException("instantiating Comparator " + cls2 + " failed", ex);
         }
      }
   }

   static Class classForName(final String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException cnfe)
      {
         // A missing class here means the runtime or this package is broken, so it is raised as an
         // error.
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }

   /**
    * Compares two Numbers
    * by their double value.
    */
   static class NumberComparator implements java.util.Comparator
   {
      public int compare(final Object o, final Object p)
      {
         final Number m = (Number) o;
         final Number n = (Number) p;

         // Comparing as doubles lets Integer, Long and Double mix; for example 2 and 2.0 are
         // equal.
         return new Double(m.doubleValue()).compareTo(new Double(n.doubleValue()));
      }
   }

   /**
    * Compares two objects
    * by their string-representation
    */
   static class StringComparator implements java.util.Comparator
   {
      public int compare(final Object o, final Object p)
      {
         // Upper-casing both sides makes the order ignore case, so "abc" and "ABC" compare equal.
         return o.toString().toUpperCase().compareTo(p.toString().toUpperCase());
      }
   }

   /**
    * Compares two objects which implement
    * Comparable
    */
   static class ComparableComparator implements java.util.Comparator
   {
      public int compare(final Object o, final Object p)
      {
         // Assumes both values are mutually comparable; mixed types may throw ClassCastException.
         return ((Comparable) o).compareTo(p);
      }
   }

   /**
    * Compares two Calendar objects
    * by their time
    */
   static class CalendarComparator extends ComparableComparator
   {
      public int compare(final Object o, final Object p)
      {
         // Compares the Date of each Calendar, so time zone does not affect the order.
         return super.compare(((Calendar) o).getTime(), ((Calendar) p).getTime());
      }
   }

   /**
    * Comparator which can deal with null values.
    * Will be created as a wrapper to the different types
    * of Comparator above; null is ordered before any non-null object.
    */
   static class NullComparator implements Comparator
   {
      /* the decorated comparator, depending on the objects to be compared */
      private Comparator myDecoratedComparator;

      /**
       * ctor.
       * 
       * @param decoratedComparator the decorated comparator, depending on the objects to be compared
       */
      public NullComparator(final Comparator decoratedComparator)
      {
         myDecoratedComparator = decoratedComparator;
      }

      /**
       * decides if the to be compared objects
       * are (in)equal.
       * 
       * @param o the first to be compared object
       * @param p the second to be compared object
       * 
       * @return < 0 if o is smaller than p, 0 if equal, > 0 if greater
       */
      public int compare(final Object o, final Object p)
      {
         // Two nulls are equal; one null sorts before any value.
         if ((o != null) && (p != null))
         {
            return myDecoratedComparator.compare(o, p);
         }

         if ((o == null) && (p != null))
         {
            return -1;
         }

         if ((o != null) && (p == null))
         {
            return 1;
         }

         return 0;
      }
   }

   // on-demand listing of class objects
   static Class numberClass;
   static Class numberComparatorClass;
   static Class stringClass;
   static Class stringComparatorClass;
   static Class comparableClass;
   static Class comparableComparatorClass;
   static Class calendarClass;
   static Class calendarComparatorClass;
}

/*
 * Chooses a comparator from a value's class and caches one instance per comparator class in a
 * static map. Each comparator is wrapped in NullComparator, so null sorts before any non-null
 * value. Numbers compare by double value, Comparable types use compareTo, and strings, null
 * classes and other types use a case-insensitive order that compares digit runs as numbers.
 */
package com.jalsalor.widgets.table;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract class that provides static methods to retrieve a set of comparators
 * for a given objects.
 * 
 */
public abstract class ComparatorFactory {

    /**
     * Keyed by comparator class, so value classes that map to the same comparator share one
     * instance.
     */
    private static Map theComparators = new HashMap();
    private static Pattern thePattern = Pattern.compile("(\\d+)|(\\D+)");

	public static Comparator getComparator(Class clazz) {

		Class c = null;

		if (clazz == null) {
			c = StringComparator.class;
		} else if (Number.class.isAssignableFrom(clazz)) {
			c = NumberComparator.class;
		} else if (String.class.isAssignableFrom(clazz)) {
			c = StringComparator.class;
		} else if (Comparable.class.isAssignableFrom(clazz)) {
			c = ComparableComparator.class;
		} else if (Calendar.class.isAssignableFrom(clazz)) {
			c = CalendarComparator.class;
		} else {
			c = StringComparator.class;
		}

		// The first request creates the instance; later requests reuse it.
		if (theComparators.containsKey(c)) {

			return (Comparator) theComparators.get(c);
		}
		try {
			// newInstance needs a no-argument constructor; any failure is rethrown as a
			// RuntimeException.
			Comparator rc = new NullComparator((Comparator) c.newInstance());
			theComparators.put(c, rc);
			return rc;
		} catch (Exception ex) {

			throw new RuntimeException("instantiating Comparator " + c
					+ " failed", ex);
		}
	}

	static class NullComparator implements Comparator {

		private Comparator myDecoratedComparator;

		public NullComparator(Comparator decoratedComparator) {
			myDecoratedComparator = decoratedComparator;
		}

		@Override
		public int compare(Object o1, Object o2) {

			if (o1 != null && o2 != null) {

				return myDecoratedComparator.compare(o1, o2);
			}

			// Null sorts first: (null, 5) gives -1 and (5, null) gives 1.
			if (o1 == null && o2 != null) {

				return -1;
			}

			if (o1 != null && o2 == null) {

				return 1;
			}

			return 0;
		}
	}

	static class NumberComparator implements Comparator {
        
		@Override
		public int compare(Object o1, Object o2) {
			
			Number n1;
			Number n2;

            // A non-number sorts before anything else.
            if (!(o1 instanceof Number)) {

                return -1;
            }

            if (!(o2 instanceof Number)) {

                return 1;
            }

            if (o1 instanceof Number || o2 instanceof Number) {

                n1 = (Number) o1;
                n2 = (Number) o2;
                return new Double(n1.doubleValue()).compareTo(new Double(n2.doubleValue()));
            }  
            
            return 0;
			
        }
    }

    static class StringComparator implements Comparator {
        
		@Override
		public int compare(Object o1, Object o2) {
			
			//convert arguments to strings
	        String eleStr1 = o1.toString().toUpperCase();
	        String eleStr2 = o2.toString().toUpperCase();

	        // The pattern splits text into alternating digit runs and non-digit runs, e.g.
	        // "FILE10" into "FILE" and "10".
	        Matcher matcher1 = thePattern.matcher(eleStr1);
	        Matcher matcher2 = thePattern.matcher(eleStr2);

	        int rc = 0;

	        while(matcher1.find() && matcher2.find()) {
	        	
	            String token1 = matcher1.group();
	            String token2 = matcher2.group();

	            // Two digit runs compare numerically, so "FILE2" sorts before "FILE10" because 2 <
	            // 10, whereas plain text order would put "10" first.
	            if(Character.isDigit(token1.charAt(0)) && Character.isDigit(token2.charAt(0))) {
	            	
	                NumberComparator numberComparator = new NumberComparator();
	                rc = numberComparator.compare(Double.valueOf(token1), Double.valueOf(token2));
	            }
	            else {
	            	
	                rc = token1.compareTo(token2);
	            }

	            if(rc != 0) {
	            	
	                return rc;
	            }
	        }

	        // When all paired tokens tie, the shorter string sorts first: "A" vs "A1" gives -1,
	        // and "A01" vs "A1" ties on 1 and gives 3 - 2 = 1.
	        return eleStr1.length() - eleStr2.length();
			
        }
    }

    static class ComparableComparator implements Comparator {
        
		@Override
		@SuppressWarnings("unchecked")
		public int compare(Object o1, Object o2) {
			
			// Both values must be mutually comparable for the cast and call to succeed.
			return ((Comparable) o1).compareTo(o2);
			
        }
    }

    static class CalendarComparator extends ComparableComparator {
        
		@Override
		public int compare(Object o1, Object o2) {

			// Calendars are compared through their Date values using Date.compareTo.
			Calendar c1 = (Calendar) o1;
            Date d1 = c1.getTime();
            
            Calendar c2 = (Calendar) o2;
            Date d2 = c2.getTime();
            
            return super.compare(d1, d2);
			
        }
    }
}

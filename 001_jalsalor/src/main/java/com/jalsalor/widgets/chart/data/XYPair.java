package com.jalsalor.widgets.chart.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A value pair containing an X and Y value. The pairs can be of any
 * type as they are kept as Objects internally.
 *
 */
public class XYPair implements Serializable
{
   
   private Object myX;
   private Object myY;
   private Object myZ;

   /** This is created once so we don't have get it every time from the instance
    *  of a non fixed point double value. This point double number is created cause
    *  we need a number object that prevents numerical inaccuracies from non fixed
    *  point numbers. */
   private BigDecimal myZBigDecimal;

   /**
    * Creates an XYPair with zero-values for X and Y.
    */
   public XYPair() {
      // Both values are Doubles, so a default pair passes isXDouble and isYDouble.
      this(new Double(0), new Double(0));
   }

   /**
    * Creates an XYPair with the supplied values.
    *
    * @param x the object value for X
    * @param y the object value for y
    */
   public XYPair(Object x, Object y) {
      this.myX = x;
      this.myY = y;
   }

   public XYPair(Object x, Object y, Object z) {
	  this.myX = x;
	  this.myY = y;
	  this.myZ = z;
      // The BigDecimal is built from the string form of z, so a value such as 0.1 keeps the digits
      // it prints with instead of its binary expansion; a null z throws NullPointerException here.
      this.myZBigDecimal = new BigDecimal(z.toString());
   }

   public XYPair(long x, long y) {
      this.myX = x;
      this.myY = y;
   }

   /**
    * Unlike the other three-value constructors this one leaves the BigDecimal null, so
    * getZAsBigDecimal returns null for long pairs.
    */
   public XYPair(long x, long y, long z) {
	  this(x, y);
	  this.myZ = z;
   }

   public XYPair(float x, float y) {
      this.myX = new Float(x);
      this.myY = new Float(y);
   }

   public XYPair(double x, double y) {
	  this.myX = new Double(x);
	  this.myY = new Double(y);
   }

   public XYPair(double x, double y, double z) {
	  this(x, y);
	  this.myZ = new Double(z);
      this.myZBigDecimal = new BigDecimal(myZ.toString());
   }

   public XYPair(float x, float y, float z) {
	  this(x, y);
	  this.myZ = new Float(z);
      this.myZBigDecimal = new BigDecimal(myZ.toString());
   }

   public Object getX() {
      return myX;
   }

   public Object getZ() {
      return myZ;
   }

   public BigDecimal getZAsBigDecimal() {
       return myZBigDecimal;
   }

   public long getXAsLong() {
      // Only a boxed Long is accepted; an Integer or Short X throws ClassCastException even though
      // isXIntegerNumber reports true.
      return ((Long) myX).longValue();
   }

   public long getYAsLong() {
      return ((Long) myY).longValue();
   }

   public long getZAsLong() {
      // A missing Z reads as 0, which lets the long minimum and maximum scans in the series run
      // over pairs without Z.
      return (myZ != null) ? ((Long) myZ).longValue() : 0l;
   }

   public boolean isXLong() {
      return myX instanceof Long;
   }

   public boolean isYLong() {
      return myY instanceof Long;
   }

   public boolean isYIntegerNumber() {
      return myY instanceof Long || myY instanceof Integer
            || myY instanceof Short || myY instanceof Byte;
   }

   public boolean isXIntegerNumber() {
      return myX instanceof Long || myX instanceof Integer
            || myX instanceof Short || myX instanceof Byte;
   }

   public boolean isYFloatingPointNumber() {
      return myY instanceof Double || myY instanceof Float;
   }
   
   public boolean isZFloatingPointNumber() {
       return myZ instanceof Double || myZ instanceof Float;
    }

   public boolean isZDouble() {
      return myZ instanceof Double;
   }

   public boolean isXFloatingPointNumber() {
      return myX instanceof Double || myX instanceof Float;
   }

   /**
    * Any X that is not a Float is cast to Double, so a Long or Date X throws ClassCastException.
    */
   public double getXAsDouble() {
      if (myX instanceof Float) {
         return ((Float) myX).doubleValue();
      }
      else {
         return ((Double) myX).doubleValue();
      }
   }

   public Object getY() {
      return myY;
   }

   public double getYAsDouble() {
      if (myY instanceof Float) {
         return ((Float) myY).doubleValue();
      }
      else {
         return ((Double) myY).doubleValue();
      }
   }

   public float getYAsFloat() {
      return ((Float) myY).floatValue();
   }
   
   public double getZAsDouble() {
	   return ((Double) myZ).doubleValue();
   }

   public float getZAsFloat() {
	   return ((Float) myZ).floatValue();
   }

   public boolean isXDate() {
      return myX instanceof Date;
   }
   
   public boolean isXDouble() {
      return myX instanceof Double;
   }

   public boolean isYDouble() {
      return myY instanceof Double;
   }
   
   public boolean isYDate() {
      return myY instanceof Date;
   }
   
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof XYPair) {
			XYPair xyPair = (XYPair) obj;
			// Z must match, and a missing Z equals only a missing Z; a null X or Y in the
			// argument throws NullPointerException.
			return xyPair.myX.equals(myX) && xyPair.myY.equals(myY) && (xyPair.myZ != null? xyPair.myZ.equals(myZ):myZ == null);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
	    // The field hashes are summed, so swapping X and Y gives the same hash; Z is included as
	    // equals compares it.
	    int hash = 1;
	    hash += myX == null ? 0 : myX.hashCode();
	    hash += myY == null ? 0 : myY.hashCode();
	    hash += myZ == null ? 0 : myZ.hashCode();
	    return hash;
	}
	
   public String toString() {
      return "(" + myX + "," + myY + (myZ != null? ","+myZ:"") + ")";
   }

}

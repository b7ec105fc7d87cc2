/*
 * Holds one data point as two or three untyped coordinates, and the constructor overload fixes
 * their boxed type: long arguments store Long, double arguments store Double, and Object arguments
 * are kept as given. The is... predicates test that stored type, while the get...AsLong and
 * get...AsDouble accessors cast to exactly Long or Double, so an Integer or Float coordinate
 * passes isYIntegerNumber or isYFloatingPointNumber yet fails those casts. The no-argument
 * constructor yields (0.0, 0.0) with no z. equals and hashCode take all three coordinates into
 * account, and toString prints z only when it is present.
 */
package com.jalsalor.widgets.chart.data;

import java.util.Date;

public class XYPair {
    
    private Object myX, myY, myZ;
    
    public XYPair() {
        this(new Double(0.0), new Double(0.0));
    }
    /**
     *  
     * This type of constructor is applied to support more specific data type such as any instance of a class.
     *  
     * @param x  x coordinate
     * @param y  y coordinate
     */    
    public XYPair(Object x, Object y) {
        myX = x; myY = y;
    }
    
    public XYPair(Object x, Object y, Object z) {
        myX = x; myY = y; myZ = z;
    }    
        
    public XYPair(long x, long y) {
        // Autoboxing stores Long here, which is the type getXAsLong, getYAsLong and isXLong
        // expect.
        myX = x; myY = y;
    }
    
    public XYPair(long x, long y, long z) {
        // Chaining to the two-long constructor makes x and y Long, and z is boxed to Long too,
        // matching getZAsLong.
        this(x, y);
        myZ = z;
    }
    
    public XYPair(double x, double y) {
        myX = new Double(x); myY = new Double(y);
    }

    public XYPair(double x, double y, double z) {
        this(x, y);
        myZ = new Double(z);
    }    
    
    public Object getX() {
        return myX;
    }
    
    public Object getZ() {
        return myZ;
        
    }
    
    public long getXAsLong() {
        return ((Long)myX).longValue();
    }
    
    public long getYAsLong() {
        return ((Long)myY).longValue();
    }
    
    public long getZAsLong() {
        // A missing z reads as 0 instead of failing the cast, unlike getZAsDouble, which casts z
        // directly.
        return myZ != null ? ((Long)myZ).longValue(): 0;
    }    
    
    public boolean isXLong() {
        return myX instanceof Long;
    }
    
    public boolean isYLong() {
        return myY instanceof Long;
    }
    
    public boolean isYIntegerNumber() {
        return 
            myY instanceof Long ||
            myY instanceof Integer ||
            myY instanceof Short ||
            myY instanceof Byte;
    }
    
    public boolean isXIntegerNumber() {
        return 
            myX instanceof Long ||
            myX instanceof Integer ||
            myX instanceof Short ||
            myX instanceof Byte;
    }
    public boolean isYFloatingPointNumber() {
        return 
            myY instanceof Double ||
            myY instanceof Float;
    }

    public boolean isZFloatingPointNumber() {
        return 
            myZ instanceof Double ||
            myZ instanceof Float;
    }    
    
    public boolean isXFloatingPointNumber() {
        return 
            myX instanceof Double ||
            myX instanceof Float;
    }
    
    public double getXAsDouble() {
        return ((Double)myX).doubleValue();
    }
    
    public Object getY() {
        return myY;
    }
    
    public double getYAsDouble() {
        return ((Double)myY).doubleValue();
    }
    
    public double getZAsDouble() {
        return ((Double)myZ).doubleValue();
    }    
    
    public boolean isXDate() {
        return (myX instanceof Date);
    }
    
    public boolean isXDouble() {
        return (myX instanceof Double);
    }

    public boolean isYDouble() {
        return (myY instanceof Double);
    }
    
    public boolean isYDate() {
        return (myY instanceof Date);
    }    
    
    public boolean equals(Object obj) {
        if(obj instanceof XYPair) {
            XYPair pair = (XYPair) obj;
            // A null z matches only a null z, so (1,2) is not equal to (1,2,3).
            return pair.myX.equals(myX) && pair.myY.equals(myY) && (pair.myZ != null ? pair.myZ.equals(myZ): myZ == null);
        }
        return false;
    }
    
    public int hashCode() {
        // The component hashes are summed, so (1,2) and (2,1) hash alike; equal pairs still give
        // equal sums.
        int h = 1;
        h += myX == null ? 0 : myX.hashCode();
        h += myY == null ? 0 : myY.hashCode();
        h += myZ == null ? 0 : myZ.hashCode();
        return h;
    }    
    
   
    public String toString() {
        return "(" + myX + "," + myY + (myZ != null ? "," + myZ: "") + ")";
    }        
    
}

/*
 * Holds one chart point with X and Y stored as plain Objects, typically Double, Long or Date, and
 * has no setters. The typed constructors box primitives into Double or Long. The isX/isY checks
 * let callers pick the matching typed getter, because getXAsLong, getXAsDouble and their Y forms
 * cast without checking.
 */
package com.jalsalor.widgets.chart.data;

import java.util.Date;

public class XYPair {

    private Object myX;
    private Object myY;

    public XYPair(){
        // The default point is the Double origin (0.0, 0.0).
        this(new Double(0.0), new Double(0.0));
    }

    public XYPair(Object x, Object y){
        myX = x;
        myY = y;
    }

    public XYPair(long x, long y){
        myX = new Long(x);
        myY = new Long(y);
    }
    
    public XYPair(double x, double y){
        myX = new Double(x);
        myY = new Double(y);
    }
    
    public Object getX(){
        return myX;
    }
    
    public long getXAsLong(){
        // Throws ClassCastException unless X is a Long, so check isXLong first; the other typed
        // getters follow the same rule.
        return ((Long)myX).longValue();
    }
    
    public long getYAsLong(){
        return ((Long)myY).longValue();
    }
    
    public boolean isXLong(){
        return myX instanceof Long;
    }
    
    public boolean isYLong(){
        return myY instanceof Long;
    }
    
    public double getXAsDouble(){
        return ((Double)myX).doubleValue();
    }

    public Object getY(){
        return myY;
    }

    public double getYAsDouble(){
        return ((Double)myY).doubleValue();
    }
    
    public boolean isXDate(){
        return myX instanceof Date;
    }

    public boolean isXDouble(){
        return myX instanceof Double;
    }

    public boolean isYDouble(){
        return myY instanceof Double; 
    }
    
    public boolean isYDate(){
        return myY instanceof Date; 
    }

    public boolean equals(Object o){
        if(o instanceof XYPair){
            XYPair pair = (XYPair)o;
            return pair.myX.equals(myX) && pair.myY.equals(myY);
        }

        return false;
    }

    public int hashCode(){
        // Adds the two hashes plus one, so equal pairs hash alike; Long 3 and Long 4 give 8, the
        // same as the swapped pair.
        return 1 + (myX == null ? 0 : myX.hashCode()) + (myY == null ? 0 : myY.hashCode());
    }

    public String toString(){
        return new StringBuffer().append("(").append(myX).append(",").append(myY).append(")").toString();
    }
}

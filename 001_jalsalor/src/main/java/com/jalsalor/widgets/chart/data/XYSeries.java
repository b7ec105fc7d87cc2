package com.jalsalor.widgets.chart.data;

import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.ValuePointModel;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Random;

import javax.swing.Icon;

/**
 * An object containing a series of XYPairs and added information about the
 * series. This includes the name of the serie and information about valuemarkers
 * and the constant threshold line.
 *
 */
public class XYSeries extends Observable
{
   /** Name of the series. This is used for identification and to show the series
    * name in the legend and tooltips. */
   protected String myName;

   /** A list of the individual data points */
   protected List<XYPair> myPairs;

   /** The color to use for the series in the chart. */
   protected Color myColor;

   /** The color used for filling the transparent area under the series. A gradient
    * fill is build from this color to the line color. This feature is only used
    * with AreaChart's. */
   protected Color myGradientColor;

   /** The type of value marker used for the series. The allowed values which can be
    * used with this field is defined in Chart. */
   protected int myValueMarkerType;

   /** The custom icon that will be drawn for each point if myValueMarkerType is set
    * to SYMBOL_TYPE_CUSTOM. This field will be ignored for other marker types. */
   protected Icon myCustomValueMarker;
   
   /** A map containing custom {@link Icon}s associated with their values that will be
    * drawn for each point if myValueMarkerType is set to SYMBOL_TYPE_SPEC_CUSTOM.
    * This field will be ignored for other marker types. */
   protected Map<Object,Icon> myCustomValueMarkerForSpecValue;

   /** A user specified object that can contain useful info. This field is ignored
    * except for storage. */
   protected Object myUserObject;

   /** The color for the constant threshold line. This field is only used if
    * myThresholdValue is also set. */
   protected Color myThresholdColor;

   /** The constant y-value for the line that is showed in SinglePlotter and added
    * for AreaChart. */
   protected Object myThresholdValue;

   /** An optional tooltip text to use for the series' entry in the legend. */
   protected String myToolTip;

   protected ValuePointModel myValuePointModel;
   
   /** Should this series be using the left y axis or the right? Only used with BarLineChart. */
   private boolean myUseLeftYAxis = true;

   private String myNote;

   /** This is used only in Single chart. It represents the position of the note. */
   private Point myNotePosition;
   
   public static XYSeries create(String name, double[][] values) {
      // The first row holds the X values and the second the Y values; only these two rows are
      // read, and a 1x0 or single-row array throws ArrayIndexOutOfBoundsException.
      if (values[0].length != values[1].length) {
         throw new IllegalArgumentException("There must an equal number of x and y values!");
      }
      
      XYSeries res = new XYSeries(name);
      for (int i=0; i<values[0].length; i++) {
         res.addXYPair(new XYPair(values[0][i], values[1][i]));
      }
      return res;
   }
   
   public static XYSeries create(String name, Color color, double[][] values) {
      XYSeries res = create(name, values);
      res.setColor(color);
      return res;
   }
   
   public static XYSeries create(String name, Color color, List<XYPair> values) {
      XYSeries res = new XYSeries(name, values);
      res.setColor(color);
      return res;
   }
   
   public static XYSeries create(String name, Color color, Color gradientColor, double[][] values) {
      XYSeries res = create(name, values);
      res.setColor(color, gradientColor);
      return res;
   }
   
   public static XYSeries create(String name, double[] values) {
      // The flat array alternates X and Y, so {1, 10, 2, 20} gives the pairs (1,10) and (2,20).
      if (values.length%2 != 0) {
         throw new IllegalArgumentException("There must an equal number of x and y values!");
      }
      
      XYSeries res = new XYSeries(name);
      for (int i=0; i<values.length; i=i+2) {
         res.addXYPair(new XYPair(values[i], values[i+1]));
      }
      return res;
   }

   public static XYSeries create(String name, float[] values) {
      if (values.length%2 != 0) {
           throw new IllegalArgumentException("There must an equal number of x and y values!");
      }
      XYSeries res = new XYSeries(name);
      for (int i=0; i<values.length; i=i+2) {
         res.addXYPair(new XYPair(values[i], values[i+1]));
      }
      return res;
   }

   public static XYSeries create(String name, long[] values) {
      if (values.length%2 != 0) {
         throw new IllegalArgumentException("There must an equal number of x and y values!");
      }

      XYSeries res = new XYSeries(name);
      for (int i=0; i<values.length; i=i+2) {
         res.addXYPair(new XYPair(values[i], values[i+1]));
      }
      return res;
   }

   public static XYSeries create(String name, long[][] values) {
      if (values[0].length != values[1].length) {
         throw new IllegalArgumentException("There must an equal number of x and y values!");
      }

      XYSeries res = new XYSeries(name);
      for (int i=0; i<values[0].length; i++) {
         res.addXYPair(new XYPair(values[0][i], values[1][i]));
      }
      return res;
   }

   public static XYSeries create(String name, Color color, long[][] values) {
      XYSeries res = create(name, values);
      res.setColor(color);
      return res;
   }

   public static XYSeries create(String name, Color color, Color gradientColor, long[][] values) {
      XYSeries res = create(name, values);
      res.setColor(color, gradientColor);
      return res;
   }
   
   /**
    * Creates an XYSeries with the specified name from two lists of x and y values.
    * An XYPair is created from each pair of values at the same index.
    *
    * @param name The name of the series
    * @param xValues the values for the x dimension
    * @param yValues the corresponding values for the y dimension, same count as xValues
    */
   public static XYSeries create(String name, List<?> xValues, List<?> yValues) {
      if (xValues.size() != yValues.size()) {
         throw new IllegalArgumentException("There must an equal number of x and y values!");
      }
      
      XYSeries res = new XYSeries(name);
      for (int i=0; i<xValues.size(); i++) {
         res.addXYPair(new XYPair(xValues.get(i), yValues.get(i)));
      }
      return res;
   }
   
   public static XYSeries create(String name, Color color, List<?> xValues, List<?> yValues) {
      XYSeries res = create(name, xValues, yValues);
      res.setColor(color);
      return res;
   }
   
   public static XYSeries create(String name, Color solidColor, Color gradientColor, List<?> xValues, List<?> yValues) {
      XYSeries res = create(name, xValues, yValues);
      res.setColor(solidColor, gradientColor);
      return res;
   }

   /**
    * Creates an XYSeries with the specified name and the data from the List. This
    * list must contain XYPair objects. If the list is not containing such objects
    * then a ClassCastException will be thrown when the AbstractChart starts accessing
    * the values.
    *
    * @param name The name of the series
    * @param values A List with XYPair objects
    */
   public XYSeries(String name, List<XYPair> values) {
      // A null or empty name is refused because the name identifies the series and
      // randomizeSeriesColor hashes it.
      if (name == null || name.length() == 0) {
         throw new IllegalArgumentException("Series must have a proper name!");
      }

      myName = name;
      // The supplied list is kept, not copied, so later changes by the caller show up in this
      // series without notifying observers.
      myPairs = values;
      
      myValueMarkerType = ChartConstants.VALUE_MARKER_TYPE_CIRCLE;
   }

   public void setName(String name) {
      this.myName = name;
   }

   /**
    * Creates an XYSeries with the specified name and an empty list of values. This
    * series can be populated by adding XYPairs after it is created.
    *
    * @param name The name of the series
    *
    * @see #addXYPair(XYPair) } to add more values to the series
    */
   public XYSeries(String name) {
      // A mutable list is needed here because addXYPair and setValues change it in place.
      this(name, new ArrayList<XYPair>());
   }

   /**
    * Adds an XYPair to the existing ones in the series. The XYPair added to the
    * series is not a copy so changes to this object will be changes to the object
    * in the serie's internal datastructure.
    *
    * @param pair the XYPair to add to the series
    */
   public void addXYPair(XYPair pair) {
      myPairs.add(pair);
      
      // Observable only notifies after setChanged, so dropping this call makes notifyObservers do
      // nothing.
      setChanged();
      notifyObservers();
   }

   /**
    * Adds all the XYPair's from a list to this series.
    *
    * @param pairs the list of XYPairs that are added to this series
    * @see #addXYPair(XYPair) } to add a single XYPair
    */
   public void addAllXYPairs(List<XYPair> pairs) {
      myPairs.addAll(pairs);
      
      setChanged();
      notifyObservers();
      
   }

   /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      XYSeries other = (XYSeries) obj;
      // Only the name and the pairs take part in equality; colors, markers, threshold and notes
      // are ignored, and hashCode uses the same two fields.
      if (myName == null) {
         if (other.myName != null) {
            return false;
         }
      } else if (!myName.equals(other.myName)) {
         return false;
      }
      if (myPairs == null) {
         if (other.myPairs != null) {
            return false;
         }
      } else if (!myPairs.equals(other.myPairs)) {
         return false;
      }
      return true;
   }

   /**
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((myName == null) ? 0 : myName.hashCode());
      result = prime * result + ((myPairs == null) ? 0 : myPairs.hashCode());
      return result;
   }

   /**
    * Gets the first XYPair available and null if it does not contain any XYPairs.
    *
    * @return the first XYPair or null if no such was found
    * @see #getXYPairsCount() } to find how many XYPairs the series contain
    */
   public XYPair getFirstPair() {
      XYPair firstPair = null;
      if (myPairs.size() > 0) {
         firstPair = myPairs.get(0);
      }
      return firstPair;
   }

   /**
    * Gets the last XYPair available and null if it does not contain any XYPairs.
    *
    * @return the last XYPair or null if no such was found
    */
   public XYPair getLastPair() {
      XYPair lastPair = null;
      if (myPairs.size() > 0) {
         lastPair = myPairs.get(myPairs.size() - 1);
      }
      return lastPair;
   }

   /**
    * Sets all the values in the series by supplying them as two separate ArrayLists.
    * XYPair's will be created from each pair of values between the two lists and the
    * previous values will be discarded from the series.
    *
    * @param xValues the values for x dimension
    * @param yValues the corresponding values for the y dimension
    */
   public void setValues(List<?> xValues, List<?> yValues) {
      if (xValues.size() != yValues.size()) {
         throw new IllegalArgumentException("There must be an equal number of x and y values!");
      }

      // The list is cleared in place, so it must support clear and add; a fixed-size list passed
      // to the constructor throws UnsupportedOperationException.
      if (myPairs.size() > 0) {
         myPairs.clear();
      }
      for (int i = 0; i < xValues.size(); ++i) {
         myPairs.add(new XYPair(xValues.get(i), yValues.get(i)));
      }
      
      setChanged();
      notifyObservers();
   }

   /**
    * Gets a List with all the values as XYPairs.
    *
    * @return all the values in this series as XYPairs.
    */
   public List<XYPair> getXYPairs() {
      return myPairs;
   }

   /**
    * Gets the number of values stored in this series.
    *
    * @return the number of XYPairs stored in this series
    */
   public int getXYPairsCount() {
      return myPairs.size();
   }

   /**
    * Gets the highest X value in the series. This only works if the first XYPair
    * contains an X that is a Double or a Long; otherwise zero is returned.
    *
    * @return the highest X in this series
    */
   public double getHighestX() {
      // An empty series throws IndexOutOfBoundsException on the first pair.
      Double highestX = new Double(0);

      // Only the first pair's type is checked, so a later Float X is read correctly but a later
      // Long X throws ClassCastException.
      if (myPairs.get(0).isXDouble()) {
         highestX = new Double(-Double.MAX_VALUE);
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getXAsDouble() > highestX) {
               highestX = new Double(pair.getXAsDouble());
            }
         }
      }
      else if (myPairs.get(0).isXLong()) {
         highestX = new Double(getHighestXAsNumber().doubleValue());
      }
      return highestX;
   }

   /**
    * Gets the highest Y value in the series. This only works if the first XYPair
    * contains a Y that is a Double or a Long; otherwise zero is returned.
    *
    * @return the highest Y in this series
    */
   public double getHighestY() {
      Double highestY = new Double(0);
      if (myPairs.get(0).isYDouble()) {
         highestY = new Double(-Double.MAX_VALUE);
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getYAsDouble() > highestY) {
               highestY = new Double(pair.getYAsDouble());
            }
         }
      }
      else if (myPairs.get(0).isYLong()) {
         highestY = new Double(getHighestYAsNumber().doubleValue());
      }
      return highestY;
   }

   /**
    * Gets the smallest X value in the series. This only works if the first XYPair
    * contains an X that is a Double or a Long; otherwise Double.MAX_VALUE is returned.
    *
    * @return the smallest X in this series
    */
   public double getSmallestX() {
      // If the first X is neither a Double nor a Long the loop is skipped and Double.MAX_VALUE
      // comes back unchanged.
      Double smallestX = new Double(Double.MAX_VALUE);
      if (myPairs.get(0).isXDouble()) {
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getXAsDouble() < smallestX) {
               smallestX = new Double(pair.getXAsDouble());
            }
         }
      }
      else if (myPairs.get(0).isXLong()) {
         smallestX = new Double(getSmallestXAsNumber().doubleValue());
      }
      return smallestX;
   }

   /**
    * Gets the smallest Y value in the series. This only works if the first XYPair
    * contains a Y that is a Double or a Long; otherwise Double.MAX_VALUE is returned.
    *
    * @return the smallest Y in this series
    */
   public double getSmallestY() {
      Double smallestY = new Double(Double.MAX_VALUE);
      if (myPairs.get(0).isYDouble()) {
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getYAsDouble() < smallestY) {
               smallestY = new Double(pair.getYAsDouble());
            }
         }
      }
      else if (myPairs.get(0).isYLong()) {
         smallestY = new Double(getSmallestYAsNumber().doubleValue());
      }
      return smallestY;
   }

   /**
    * Gets the highest X value in the series as a Number. The Number will be a
    * Double if the first XYPair contains FloatingPointNumbers and a Long otherwise.
    *
    * @return the highest X in the series
    */
   public Number getHighestXAsNumber() {
      Number highestX;
      if (myPairs.get(0).isXFloatingPointNumber()) {
         // The floating branch starts at the lowest Double, so any X in the series replaces it.
         highestX = new Double(-Double.MAX_VALUE);
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getXAsDouble() > highestX.doubleValue()) {
               highestX = new Double(pair.getXAsDouble());
            }
         }
      }
      else {
         highestX = new Long(Long.MIN_VALUE);
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getXAsLong() > highestX.longValue()) {
               highestX = new Long(pair.getXAsLong());
            }
         }
      }
      return highestX;
   }

   /**
    * Gets the highest Y value in the series as a Number. The Number will be a
    * Double or Float if the first XYPair contains FloatingPointNumbers and a Long
    * otherwise.
    *
    * @return the highest Y in the series
    */
   public Number getHighestYAsNumber() {
      Number highestY;
      XYPair firstPair = myPairs.get(0);
      if (firstPair.isYFloatingPointNumber()) {
         // Starts at the lowest Double, so any Y in the series replaces it.
         highestY = -Double.MAX_VALUE;
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getYAsDouble() > highestY.doubleValue()) {
               highestY = new Double(pair.getYAsDouble());
            }
         }
         // A Float series returns a Float, so for Y values 1.5f and 2.5f the result is Float 2.5
         // rather than Double.
         if (!firstPair.isYDouble()){
            highestY = Float.valueOf(highestY.floatValue());
         }
      }
      else {
         highestY = new Long(Long.MIN_VALUE);
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getYAsLong() > highestY.longValue()) {
               highestY = new Long(pair.getYAsLong());
            }
         }
      }
      return highestY;
   }

   public Number getSmallestZAsNumber(){
	   Number smallestZ;
	   XYPair firstPair = myPairs.get(0);
	   if (firstPair.isZFloatingPointNumber()) {
		   boolean isDouble = firstPair.isZDouble();
		   // The start value matches the Z type so the first min keeps that type; a Float series
		   // uses the float overload of Math.min and stays Float.
		   smallestZ = isDouble ? Double.MAX_VALUE : Float.MAX_VALUE;
		   for (int i = 0; i < myPairs.size(); ++i) {
			   XYPair pair = myPairs.get(i);
			   if (isDouble){
				   smallestZ = Math.min(smallestZ.doubleValue(), pair.getZAsDouble());
			   } else{
				   smallestZ = Math.min(smallestZ.floatValue(), pair.getZAsFloat());
			   }
		   }
	   }
	   else {
		   // Pairs without Z count as 0 through getZAsLong, so any missing Z makes the smallest
		   // long Z at most 0.
		   smallestZ = new Long(Long.MAX_VALUE);
		   for (int i = 0; i < myPairs.size(); ++i) {
			   XYPair pair = myPairs.get(i);
			   smallestZ = Math.min(pair.getZAsLong(), smallestZ.longValue());
		   }
	   }
	   return smallestZ;
   }

   public Number getHighestZAsNumber() {
      Number highestZ;
      XYPair firstPair = myPairs.get(0);
      if (firstPair.isZFloatingPointNumber()) {
         // Starts at the lowest Double, so the first max replaces it with a Z of the series.
         highestZ = -Double.MAX_VALUE;
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (firstPair.isZDouble()){
            	highestZ = Math.max(pair.getZAsDouble(), highestZ.doubleValue());
            } else{
            	highestZ = Math.max(pair.getZAsFloat(), highestZ.floatValue());
            }
         }
      }
      else {
         // Pairs without Z read as 0.
         highestZ = Long.MIN_VALUE;
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getZAsLong() > highestZ.longValue()) {
               highestZ = new Long(pair.getZAsLong());
            }
         }
      }
      return highestZ;
   }


   public Number getZAsNumber(Number y){
	   if (y == null){
		   throw new IllegalArgumentException("Argument can't be null");
	   }
	   Number z;
         XYPair firstPair = myPairs.get(0);
         // In the floating branch the pair is found by comparing y with its stored Y using equals,
         // so a Double 2.0 does not match a Float or Long 2.
         if (firstPair.isZFloatingPointNumber()) {
           for (int i = 0; i < myPairs.size(); ++i) {
              XYPair pair = myPairs.get(i);
              if (y.equals(pair.getY())){
                 if (pair.isZDouble()){
                    z = pair.getZAsDouble();
                 } else{
                    z = pair.getZAsFloat();
                 }
                 return z;
               }
              }
        } else {
            // In the long branch y is compared against each Y as a long, and the Z of the
            // matching pair is returned.
            for (int i = 0; i < myPairs.size(); ++i) {
                XYPair pair = myPairs.get(i);
                if (pair.getYAsLong() == y.longValue()){
                   return pair.getZAsLong();
                }
              }
        }
        // Reaching here means no pair matched, which is reported as an exception rather than a
        // null result.
        throw new IllegalArgumentException("No z found for y: "+y);
    }
   	      
   /**
    * Gets the smallest X value in the series as a Number. The Number will be a
    * Double if the first XYPair contains FloatingPointNumbers and a Long otherwise.
    *
    * @return the smallest X in the series
    */
   public Number getSmallestXAsNumber() {
      Number smallestX;
      if (myPairs.get(0).isXFloatingPointNumber()) {
         // The boxed Double.MAX_VALUE keeps the result a Double even when no X is smaller.
         smallestX = Double.MAX_VALUE;
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getXAsDouble() < smallestX.doubleValue()) {
               smallestX = new Double(pair.getXAsDouble());
            }
         }
      }
      else {
         // An empty-typed Long series with no smaller X returns Long.MAX_VALUE.
         smallestX = new Long(Long.MAX_VALUE);
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getXAsLong() < smallestX.longValue()) {
               smallestX = new Long(pair.getXAsLong());
            }
         }
      }
      return smallestX;
   }

   /**
    * Gets the smallest Y value in the series as a Number. The Number will be a
    * Double if the first XYPair contains FloatingPointNumbers and a Long otherwise.
    *
    * @return the smallest Y in the series
    */
   public Number getSmallestYAsNumber() {
      Number smallestY;
      if (myPairs.get(0).isYFloatingPointNumber()) {
         smallestY = Double.MAX_VALUE;
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getYAsDouble() < smallestY.doubleValue()) {
               smallestY = new Double(pair.getYAsDouble());
            }
         }
      }
      else {
         smallestY = new Long(Long.MAX_VALUE);
         for (int i = 0; i < myPairs.size(); ++i) {
            XYPair pair = myPairs.get(i);
            if (pair.getYAsLong() < smallestY.longValue()) {
               smallestY = new Long(pair.getYAsLong());
            }
         }
      }
      return smallestY;
   }

   /**
    * Gets a List with the x values as objects. The objects returned can be of
    * any type.
    *
    * @return the x values in this series
    */
   public List<Object> getXValues() {
      List<Object> xList = new ArrayList<Object>(myPairs.size());

      for (int i = 0; i < myPairs.size(); ++i) {
         xList.add(myPairs.get(i).getX());
      }
      return xList;
   }

   /**
    * Gets a List with the y values as objects. The objects returned can be of
    * any type.
    *
    * @return the y values in this series
    */
   public List<Object> getYValues() {
      List<Object> yList = new ArrayList<Object>(myPairs.size());

      for (int i = 0; i < myPairs.size(); ++i) {
         yList.add(myPairs.get(i).getY());
      }
      return yList;
   }

   /**
    * Checks if the series X dimension contains Dates instead of numbers.
    *
    * @return true if the first XYPair's first value is a Date and false otherwise
    */
   public boolean isXDateType() {
      // An empty series is treated as not date-typed instead of throwing.
      if (myPairs.size() > 0 && myPairs.get(0).isXDate()) {
         return true;
      }
      return false;
   }
   
   public boolean isYDateType() {
      if (myPairs.size() > 0 && myPairs.get(0).isYDate()) {
         return true;
      }
      return false;
   }
   
   /**
    * Gets the name of this series that is used for identification purposes and to
    * show in legend and tooltips.
    *
    * @return the name of the series
    */
   public String getName() {
      return myName;
   }

   /**
    * Gets the color used for plotting the series in charts.
    *
    * @return the color of the series
    */
   public Color getColor() {
      return myColor;
   }

   public Color getGradientColor() {
      return myGradientColor;
   }

   /**
    * Sets the color of the series.
    *
    * @param color
    */
   public void setColor(Color color) {
      this.myColor = color;
      setChanged();
      notifyObservers();
   }

   /**
   *
   * @param gradientColor
   */
  public void setGradientColor(Color gradientColor) {
     this.myGradientColor = gradientColor;
     setChanged();
     notifyObservers();
  }

   /**
    *
    * @param color
    * @param gradientColor
    */
   public void setColor(Color color, Color gradientColor) {
      this.myColor = color;
      this.myGradientColor = gradientColor;
      setChanged();
      notifyObservers();
   }

   public int getValueMarkerType() {
      return myValueMarkerType;
   }

   /**
    * Sets the type of valuemarker to use when plotting this series. See Chart for
    * valid values to use here.
    *
    * @param valueMarker the type of symbol to use for value markers
    */
   public void setValueMarkerType(int valueMarker) {
      this.myValueMarkerType = valueMarker;
      setChanged();
      notifyObservers();
   }
   
   /**
    * Returns the custom value marker {@link Icon} associated to this series. This can be null.
    *
    * @return a {@link Icon} that overrides the default value markers of specific Chart
    *         types.
    */
   public Icon getCustomValueMarker(){
       return myCustomValueMarker;
   }

   /**
    * This setter and the other marker, note and value point setters do not notify observers, so a
    * redraw has to be triggered otherwise.
    */
   public void setCustomValueMarker(Icon customValueMarker) {
      this.myCustomValueMarker = customValueMarker;
   }
   
   public Map<Object,Icon> getCustomValueMarkerForSpecValue(){
       return myCustomValueMarkerForSpecValue;
   }

   public void setCustomValueMarkerForSpecValue(Map<Object,Icon> customValueMarkerForSpecValue) {
      this.myCustomValueMarkerForSpecValue = customValueMarkerForSpecValue;
   }

   /**
    * Gets a custom user object associated with the series. This information is
    * ignored by this package and is only kept for the end user.
    *
    * @return the userobject associated with the series or null of none have been
    *         set
    */
   public Object getUserObject() {
      return myUserObject;
   }

   /**
    * Sets the custom user object to associate with the series. This information is
    * ignored by this package and is only kept for the end user.
    *
    * @param userObject the custom user object to associate with series
    */
   public void setUserObject(Object userObject) {
      this.myUserObject = userObject;
      setChanged();
      notifyObservers();
   }

   /**
    * Gets the color that a possible constant threshold line in the plot should use.
    * This is ignored by series that do not use the constant.
    *
    * @return the color to use for the constant threshold line
    */
   public Color getThresholdColor() {
      return myThresholdColor;
   }

   /**
    * Sets the color that a possible constant threshold line in the plot should use.
    * This is ignored by series that do not use the constant.
    *
    * @param color the color to use for the constant threshold line
    */
   public void setThresholdColor(Color color) {
      this.myThresholdColor = color;
      setChanged();
      notifyObservers();
   }

   /**
    * Gets the constant value used for the threshold line if any has been set. If
    * null is returned then this series does not use a threshold line.
    *
    * @return the constant value used for the threshold line or null if no such is
    *         used
    */
   public Object getThresholdValue() {
      return myThresholdValue;
   }

   /**
    * Sets the constant value used for the threshold line. Set to null if no
    * threshold line is to be used.
    *
    * @param threshold the constant value used for the threshold line or null if no
    *        such is to be used
    */
   public void setThresholdValue(Object threshold) {
      // An array threshold gives one value per pair, so its length must match the current pair
      // count; a single value is accepted as is.
      if (threshold instanceof Object[] &&
          ((Object[])threshold).length != getXYPairsCount()) {
         throw new IllegalArgumentException(
               "Threshold value array must be of same size as the graph value array");
      }
      this.myThresholdValue = threshold;
      setChanged();
      notifyObservers();
   }

   /**
    * Randomizes and sets a color to the series.
    * The color is not repeatable since
    * the number used for randomization is always different.
    */
   public void randomizeSeriesColor() {
      // Seeding with the clock plus the name's hash means two series created in the same
      // millisecond still differ when their names do.
      Random r = new Random(System.currentTimeMillis() + myName.hashCode());
      // nextInt(255) yields 0 to 254, so no channel reaches full intensity; unlike the other
      // setters this does not notify observers.
      myColor = new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255));
   }

   /**
    * Gets the tooltip text to use for the series in the legend. If this is null
    * then other information will be used (such as the series name).
    *
    * @return the tooltip for the series
    */
   public String getToolTipText() {
      return myToolTip;
   }

   /**
    * Sets the tooltip text to use for the series in the legend.
    *
    * @param toolTip the text to use for a tooltip of this series
    */
   public void setToolTipText(String toolTip) {
      this.myToolTip = toolTip;
      setChanged();
      notifyObservers();
   }
   
   /**
    * Gets whether the series uses the left y axis (true) or the right (false).
    * 
    * @return a boolean indicating if the left y axis should be used (true) or not (false)
    */
   public boolean getUseLeftYAxis() {
       return myUseLeftYAxis;
   }
   
   /**
    * Sets whether the series uses the left y axis (true) or the right (false).
    * <br><br>
    * Note: This only applies to the BarLineChart.
    * 
    * @param useLeftYAxis A boolean indicating if the left y axis should be used
    */
   public void setUseLeftYAxis(boolean useLeftYAxis) {
       this.myUseLeftYAxis = useLeftYAxis;
       setChanged();
       notifyObservers();
   }
    
   public void setValuePointModel(ValuePointModel model) {
      this.myValuePointModel = model;
   }
   
   public ValuePointModel getValuePointModel() {
      return myValuePointModel;
   }

   /**
    * Return the string to be displayed as a note.
    * @return The string to be displayed as a note.
    */
    public String getNote() {
       return myNote;
    }

    /**
     * Sets the note of this particular <code>XYSeries</code>
     * @param note
     */
    public void setNote(String note) {
       this.myNote = note;
    }

    /**
     * The the position of the note.
     * @return The position of the note.
     */
    public Point getNotePosition() {
      return myNotePosition;
   }

   /**
    * This is called only on Drag/Drag note for SinglePlot chart.
    * Otherwise, it's not used.
    * @param notePosition
    */
   public void setNotePosition(Point notePosition) {
      this.myNotePosition = notePosition;
   }

   /**
    * Gets the String representation of all XYPairs in this series.
    *
    * @return a String with all the XYPairs for this series
    */
   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      for (Iterator<XYPair> it = myPairs.iterator(); it.hasNext();) {
         XYPair p = it.next();
         sb.append(p).append(",");
      }
      // Removes the comma left after the last pair; an empty series prints as [].
      if (myPairs.size() > 0) {
         sb.deleteCharAt(sb.length() - 1);
      }
      sb.append("]");
      return sb.toString();
   }

}

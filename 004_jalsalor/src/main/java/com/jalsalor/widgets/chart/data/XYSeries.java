/*
 * Stores a named, ordered list of XYPair points plus display settings (color, marker type,
 * threshold, tool tip and axis side), and publishes changes as an Observable. Most setters and
 * data mutators call setChanged and then notifyObservers, which is how an owning XYDataSet learns
 * of changes and forwards them as seriesUpdated. The static create factories build a series from
 * parallel arrays, interleaved arrays or lists, adding one pair at a time. The range queries
 * choose their number type from the first pair alone and assume every other pair shares it.
 */
package com.jalsalor.widgets.chart.data;

import com.jalsalor.widgets.chart.ValuePointModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Random;

public class XYSeries extends Observable {
    /**
     * values[0] holds X and values[1] holds Y, matched by index; {{1,2},{10,20}} gives the pairs
     * (1.0,10.0) and (2.0,20.0).
     */
    public static XYSeries create(String name, double[][] values){
        // Only the first two rows are read, and any extra rows are ignored.
        if(values[0].length != values[1].length){
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        XYSeries series = new XYSeries(name);

        for(int i = 0; i < values[0].length; i++){
            series.addXYPair(new XYPair(values[0][i], values[1][i]));
        }

        return series;
    }

    /**
     * Delegates to the matrix factory and then calls setColor, whose notification fires before any
     * observer can be attached.
     */
    public static XYSeries create(String name, Color color, double[][] values){
        XYSeries series = create(name, values);
        series.setColor(color);
        return series;
    }

    /**
     * Reads interleaved x,y values: {1,10,2,20} yields (1.0,10.0) and (2.0,20.0). An odd length
     * throws before any pair is made.
     */
    public static XYSeries create(String name, double[] values){
        if((values.length % 2) != 0){
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        XYSeries series = new XYSeries(name);

        for(int i = 0; i < values.length; i += 2){
            series.addXYPair(new XYPair(values[i], values[i + 1]));
        }

        return series;
    }

    /**
     * Long form of the interleaved factory; the pairs hold Long values, so the range queries take
     * their Long branch.
     */
    public static XYSeries create(String name, long[] values){
        if((values.length % 2) != 0){
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        XYSeries series = new XYSeries(name);

        for(int i = 0; i < values.length; i += 2){
            series.addXYPair(new XYPair((long)values[i], (long)values[i + 1]));
        }

        return series;
    }

    /**
     * Long matrix form; XYPair's long constructor is chosen, which gives Long X and Y.
     */
    public static XYSeries create(String name, long[][] values){
        if(values[0].length != values[1].length){
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        XYSeries series = new XYSeries(name);

        for(int i = 0; i < values[0].length; i++){
            series.addXYPair(new XYPair(values[0][i], values[1][i]));
        }

        return series;
    }

    public static XYSeries create(String name, Color color, long[][] values){
        XYSeries series = create(name, values);
        series.setColor(color);
        return series;
    }

    /**
     * Pairs list elements by index as they are, so the elements may be Date or any other object; a
     * size mismatch throws before the series is built.
     */
    public static XYSeries create(String name, List xValues, List yValues){
        if(xValues.size() != yValues.size()){
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        XYSeries series = new XYSeries(name);

        for(int i = 0; i < xValues.size(); i++){
            series.addXYPair(new XYPair(xValues.get(i), yValues.get(i)));
        }

        return series;
    }

    public static XYSeries create(String name, Color color, List xValues, List yValues){
        XYSeries series = create(name, xValues, yValues);
        series.setColor(color);
        return series;
    }

    protected String myName;
    protected List myPairs;
    protected Color myColor;
    protected int myValueMarkerType;
    protected Object myUserObject; // user can hook here whatever he likes, we will not notify him if the object is changed!

    protected Color myThresholdColor;
    /**
     * Holds either a single value (XYDataSet stores a Double here) or an Object[] with one entry
     * per pair, as setThresholdValue checks.
     */
    protected Object myThresholdValue;
    protected String myToolTip;
    /**
     * Set without notifying observers, unlike the other display settings.
     */
    protected ValuePointModel myValuePointModel;

    // when using dual y axes feature set to true/false to stick series to left or right y axis
    private boolean myUseLeftYAxis = true;

    /**
     * A null or empty name throws here, so getName never returns null, which XYDataSet's name
     * comparisons rely on.
     */
    public XYSeries(String name){
        if(name == null || name.length() == 0){
            throw new IllegalArgumentException("Series must have a proper name!");
        }

        myName = name;
        myPairs = new ArrayList();
        myValueMarkerType = 1;
    }

    /**
     * Add Pares to the Series
     * @param pair - the pair to add
     */
    public void addXYPair(XYPair pair){
        myPairs.add(pair);
        // Fires one notification per added pair, so loading points this way notifies once per
        // point; setValues replaces all pairs with a single notification.
        setChanged();
        notifyObservers();
    }

    public XYPair getFirstPair(){
        // Returns null instead of throwing when the series is empty; getLastPair does the same.
        if(myPairs.size() > 0){
          return (XYPair)myPairs.get(0);
        }

        return null;
    }

    public XYPair getLastPair(){
        if(myPairs.size() > 0){
          return (XYPair)myPairs.get(myPairs.size() - 1);
        }

        return null;
    }

    public void setValues(List xValues, List yValues){
        // The size check runs before clearing, so a mismatched call leaves the existing pairs
        // untouched.
        if(xValues.size() != yValues.size()){
            throw new IllegalArgumentException("There must be an equal number of x and y values!");
        }

        if(myPairs.size() > 0){
          myPairs.clear();
        }

        for(int i = 0; i < xValues.size(); i++){
            myPairs.add(new XYPair(xValues.get(i), yValues.get(i)));
        }

        setChanged();
        notifyObservers();
    }
    
    public List getXYPairs(){
        // Returns the live list; changes made through it do not notify observers.
        return myPairs;
    }

    public int getXYPairsCount(){
        return myPairs.size();
    }

    /**
     * Requires a non-empty series. The X values must all be Double when the first is, or all Long
     * otherwise, or get(0) and the casts below throw. The result is a Double or a Long matching
     * that type.
     */
    public Number getHighestXAsNumber(){
    	Number highest = null;
    	if(((XYPair)myPairs.get(0)).isXDouble()){
    		// The search starts from the lowest Double, so any value in the series replaces it.
    		highest = new Double(-Double.MAX_VALUE);
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getXAsDouble() > ((Double)highest).doubleValue()){
	                highest = new Double(pair.getXAsDouble());
	            }
	        }
    	}else{
    		// Starting at Long.MIN_VALUE lets any larger Long replace it; a series holding only
    		// Long.MIN_VALUE still returns that value.
    		highest = new Long(Long.MIN_VALUE);
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getXAsLong()> ((Long)highest).longValue()){
	                highest = new Long(pair.getXAsLong());
	            }
	        }
    	}   	
    	return highest;
    }
    
    /**
     * Same scheme as getHighestXAsNumber, applied to Y.
     */
    public Number getHighestYAsNumber(){
    	Number highest = null;
    	   	
    	if(((XYPair)myPairs.get(0)).isYDouble()){
    		highest = new Double(-Double.MAX_VALUE);
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getYAsDouble() > ((Double)highest).doubleValue()){
	                highest = new Double(pair.getYAsDouble());
	            }
	        }
    	}else{
    		highest = new Long(Long.MIN_VALUE);
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getYAsLong()> ((Long)highest).longValue()){
	                highest = new Long(pair.getYAsLong());
	            }
	        }
    	}   	
    	return highest;
    }
    
    /**
     * Mirror of getHighestXAsNumber: the search starts at the largest Double or Long, so any
     * smaller value replaces it.
     */
    public Number getSmallestXAsNumber(){
    	Number smallest = null;
    	if(((XYPair)myPairs.get(0)).isXDouble()){
    		smallest = new Double(Double.MAX_VALUE);
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getXAsDouble() < ((Double)smallest).doubleValue()){
	                smallest = new Double(pair.getXAsDouble());
	            }
	        }
    	}else{
    		smallest = new Long(Long.MAX_VALUE);
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getXAsLong()< ((Long)smallest).longValue()){
	                smallest = new Long(pair.getXAsLong());
	            }
	        }
    	}   	
    	return smallest;
    }
    
    /**
     * Y form of getSmallestXAsNumber, with the same non-empty and single-type requirements.
     */
    public Number getSmallestYAsNumber(){
    	Number smallest = null;
    	if(((XYPair)myPairs.get(0)).isYDouble()){
    		smallest = new Double(Double.MAX_VALUE);
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getYAsDouble() < ((Double)smallest).doubleValue()){
	                smallest = new Double(pair.getYAsDouble());
	            }
	        }
    	}else{
    		smallest = new Long(Long.MAX_VALUE);
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getYAsLong()< ((Long)smallest).longValue()){
	                smallest = new Long(pair.getYAsLong());
	            }
	        }
    	}   	
    	return smallest;
    }
    
    /**
     * A Double X is scanned directly here. A Long X is delegated and widened to double, which can
     * round values whose magnitude exceeds 2^53.
     */
    public double getHighestX(){
        // When X is neither Double nor Long, 0.0 is returned unchanged.
        Double highest = new Double(0);
    	if(((XYPair)myPairs.get(0)).isXDouble()){
    		highest = new Double(-Double.MAX_VALUE);
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getXAsDouble() > highest.doubleValue()){
	                highest = new Double(pair.getXAsDouble());
	            }
	        }
    	}else if(((XYPair)myPairs.get(0)).isXLong()){
    		highest = new Double(getHighestXAsNumber().doubleValue());
    	}
        // The Double is unboxed to the primitive return type.
        return highest;
    }
    
   
    
    /**
     * Same as getHighestX, applied to Y; a Y that is neither Double nor Long, such as a Date,
     * yields 0.0.
     */
    public double getHighestY(){
        Double highest = new Double(0);
    	if(((XYPair)myPairs.get(0)).isYDouble()){
    		highest = new Double(-Double.MAX_VALUE);
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getYAsDouble() > highest.doubleValue()){
	                highest = new Double(pair.getYAsDouble());
	            }
	        }
    	}else if(((XYPair)myPairs.get(0)).isYLong()){
    		highest = new Double(getHighestYAsNumber().doubleValue());
    	}
    	
         return highest;
    }
    
    /**
     * Minimum counterpart of getHighestX; the Double scan starts from the MAX_VALUE default set
     * below.
     */
    public double getSmallestX(){
    	// When X is neither Double nor Long, Double.MAX_VALUE is returned.
    	Double smallest = new Double(Double.MAX_VALUE);
    	if(((XYPair)myPairs.get(0)).isXDouble()){
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getXAsDouble() < smallest.doubleValue()){
	                smallest = new Double(pair.getXAsDouble());
	            }
	        }
    	}else if(((XYPair)myPairs.get(0)).isXLong()){
    		smallest = new Double(getSmallestXAsNumber().doubleValue());
    	}
        return smallest;
    }
    
    /**
     * Y form of getSmallestX; a Y that is neither Double nor Long yields Double.MAX_VALUE.
     */
    public double getSmallestY(){
        Double smallest = new Double(Double.MAX_VALUE);
    	if(((XYPair)myPairs.get(0)).isYDouble()){
	        for(int i = 0; i < myPairs.size(); i++){
	            XYPair pair = (XYPair)myPairs.get(i);
	            if(pair.getYAsDouble() < smallest.doubleValue()){
	                smallest = new Double(pair.getYAsDouble());
	            }
	        }
    	}else if(((XYPair)myPairs.get(0)).isYLong()){
    		smallest = new Double(getSmallestYAsNumber().doubleValue());
    	}
    	
         return smallest;
    }
    
    public List getXValues(){
        // Builds a new list on each call, in pair order and with duplicates kept, so changes to it
        // do not affect the series.
        List xValues = new ArrayList(myPairs.size());

        for(int i = 0; i < myPairs.size(); i++){
            xValues.add(((XYPair)myPairs.get(i)).getX());
        }

        return xValues;
    }

    /**
     * Same as getXValues, applied to Y.
     */
    public List getYValues(){
        List yValues = new ArrayList(myPairs.size());
        
        for(int i = 0; i < myPairs.size(); i++){
            yValues.add(((XYPair)myPairs.get(i)).getY());
        }

        return yValues;
    }

    public boolean isXDateType(){
        // Only the first pair is checked, and an empty series reports false; isYDateType follows
        // the same rule.
        if(myPairs.size() > 0 && ((XYPair)myPairs.get(0)).isXDate()){
            return true;
        }

        return false;
    }

    public boolean isYDateType(){
        if(myPairs.size() > 0 && ((XYPair)myPairs.get(0)).isYDate()){
            return true;
        }

        return false;
    }

    public String getName(){
        return myName;
    }

    public Color getColor(){
        return myColor;
    }

    public void setColor(Color color){
        // Like the other notifying setters, a change here reaches an owning XYDataSet as
        // seriesUpdated.
        myColor = color;
        setChanged();
        notifyObservers();
    }

    public int getValueMarkerType(){
        return myValueMarkerType; 
    }

    public void setValueMarkerType(int type){
        myValueMarkerType = type;
        setChanged();
        notifyObservers();
    }

    public Object getUserObject(){
        return myUserObject;
    }

    public void setUserObject(Object obj){
        myUserObject = obj;
        setChanged();
        notifyObservers();
    }

    public Color getThresholdColor(){
      return myThresholdColor;
    }

    public void setThresholdColor(Color tc){
      myThresholdColor = tc;
      setChanged();
      notifyObservers();
    }

    public Object getThresholdValue(){
      return myThresholdValue;
    }

    public void setThresholdValue(Object tv){
      // An Object[] must hold one threshold per pair, so five pairs need an array of length five.
      // On a mismatch the old value stays and no notification is sent. Any other value is stored
      // as given.
      if(tv instanceof Object[] && ((Object[])tv).length != getXYPairsCount()){
        throw new IllegalArgumentException("Threshold value array must be of same size as the graph value array");
      }

      myThresholdValue = tv;

      setChanged();
      notifyObservers();
    }

    /**
     * Make a semi-random color, seeded from the current time and the series name.
     */
    public void randomizeSeriesColor(){
	float randomFloat = .5f;
	// The seed mixes the clock with the name's hash, so calls at different times, or for
	// differently named series, usually give different colors.
	long seed = System.currentTimeMillis() + myName.hashCode();
	Random generator = new Random(seed);;
	
	// make three random numbers
	randomFloat = generator.nextInt(255);
	int r = (int)randomFloat;
	randomFloat = generator.nextInt(255);
	int g = (int)randomFloat;
	randomFloat = generator.nextInt(255);
	int b = (int)randomFloat;
	
	Color newColor = new Color(r,g,b);

	// Assigned directly without setChanged, so observers are not told about the new color.
	myColor = newColor;
    }
    
    public String getToolTipText() {
        return myToolTip;
    }
    
    public void setToolTipText(String toolTip) {
        this.myToolTip = toolTip;
        setChanged();
        notifyObservers();
    }
    
    /**
     * @return Returns the myUseLeftYAxis.
     */
    public boolean getUseLeftYAxis() {
        return myUseLeftYAxis;
    }
    /**
     * @param useLeftYAxis The myUseLeftYAxis to set.
     */
    public void setUseLeftYAxis(boolean useLeftYAxis) {
        this.myUseLeftYAxis = useLeftYAxis;
        setChanged();
        notifyObservers();
    }
    
    /**
     * @param vpm The ValuePointModel to set.
     */
    public void setValuePointModel(ValuePointModel vpm) {
        this.myValuePointModel = vpm;
    }
    
    /**
     * @return Returns ValuePointModel.
     */
    public ValuePointModel getValuePointModel() {
        return myValuePointModel;
    }

    public String toString(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");

        XYPair pair;
        for(Iterator iter = myPairs.iterator(); iter.hasNext();){
            pair = (XYPair)iter.next();
            buffer.append(pair).append(",");
        }

        if(myPairs.size() > 0){
            // Removes the trailing comma, so two pairs print as [(1.0,10.0),(2.0,20.0)] and an
            // empty series prints as [].
            buffer.deleteCharAt(buffer.length() - 1);
        }

        buffer.append("]");
        return buffer.toString();
    }
}

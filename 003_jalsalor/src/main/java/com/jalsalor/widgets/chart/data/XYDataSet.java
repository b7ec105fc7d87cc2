package com.jalsalor.widgets.chart.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * This class represents a data set that contains several related series.
 * How data are positioned inside it, how they are
 * visualized and what type of graph will be drawn depending on user application.
 * 
 * This DataSet is generic and easy extendable in subclasses that can contain
 * for example set of different similar series. 
 * So you can build your own data set for specific purpose and
 * use different coloring for different series in the same data set.
 */
public class XYDataSet implements Observer {

    /**
     * Series are kept in insertion order until sort() is called.
     */
    protected List mySeries = new ArrayList();
    
    protected List<DataSetListener> myListeners = new ArrayList<DataSetListener>();
    
    protected Comparator mySeriesComparator;
    
    public XYDataSet() {
        setSeriesComparator(new DefaultSeriesComparator());
    }
    
    /**
     * Same rules as the array constructor; an empty series is silently dropped.
     */
    public XYDataSet(XYSeries pts) {
    	this(new XYSeries[] {pts});
    }
    
    /**
     * Construct data set using multiple series given as input.
     * 
     * @param pts the list of series to be added into data set 
     */
    public XYDataSet(XYSeries[] pts) {
    	this();
        for (int i = 0; i < pts.length; i++) {
            add(pts[i]);
        }
    }

    /**
     * Creates a data set for PieChart.
     * @param pieChartData a list of category values as x and corresponding proportion
     * @return a data set containing a series for all the input values
     */
    public static XYDataSet createPieChartDataSet(List<XYPair> pieChartData) {
        
        XYDataSet pieChartDataSet = new XYDataSet();
        
        for(XYPair pair : pieChartData) {
            //Ignore data which is no String and a double value
            
            if(!(pair.getX() instanceof String) || !(pair.getY() instanceof Double)) continue;
            // Each slice becomes its own series named after its category, so duplicate categories
            // throw in add().
            XYSeries moleculeDataSeries = new XYSeries((String) pair.getX());            
            moleculeDataSeries.addXYPair(pair);            
            pieChartDataSet.add(moleculeDataSeries);
        }
        
        return pieChartDataSet;
    }

    public void add(XYSeries pts) {
        // A series with no pairs is ignored without error, and no listener is notified.
        if (pts.getXYPairsCount() == 0) return;
        
        // Names must be non-empty and unique, because remove and getSeries look series up by name.
        if (pts.getName() == null || pts.getName().length() == 0 ||
                getSeries(pts.getName()) != null)
            throw new IllegalArgumentException("A data set must have NON-EMPTY and UNIQUE name!");
        // The data set observes each series so changes are passed to listeners as seriesUpdated.
        pts.addObserver(this);
        mySeries.add(pts);
        fireSeriesAdded(pts);
    }
    /**
     * Removes specific series.
     *  
     * @param seriesName
     */
    public void remove(String seriesName) {
        XYSeries pts = null;
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries pt = (XYSeries)mySeries.get(i);
            // Only the first match is removed; add() keeps names unique, so there is at most one.
            if (pt.getName().equals(seriesName)) {
                pts = pt;
                break;
            }
        }
        if (pts != null) {
            pts.deleteObserver(this);
            mySeries.remove(pts);
            fireSeriesRemoved(pts);
        }
    }
    
    public List<XYSeries> getAllSeries() {
    	// Returns the live internal list, so outside changes skip the observer wiring and listener
    	// events.
    	return mySeries;
    }

    public int getSeriesCount() {
    	return mySeries.size();
    }
    
    /**
     * Finds series by name.
     *  
     * @param seriesName
     * @return XY points series with specified name if exists, <code>null</code> otherwise
     *  
     */
    public XYSeries getSeries(String seriesName) {
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries pts = (XYSeries)mySeries.get(i);
            if (pts.getName().equals(seriesName))
                return pts;
        }
        return null;
    }

    /**
     * Returns all X values that are present in all series that are added in the data set.
     * 
     * @return list of all x values found in all series sorted in the order the series are added.
     */
    public List getXValues() {
    	// LinkedHashSet removes duplicate values across series but keeps first-seen order.
    	Set values = new LinkedHashSet();
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries pts = (XYSeries)mySeries.get(i);
            values.addAll(pts.getXValues());
        }
        return new ArrayList(values);
    }
    /**
     * Returns all Y values that are present in all series that are added in the data set.
     * 
     * @return list of all y values found in all series sorted in the order the series are added.
     */
    public List getYValues() {
    	Set values = new LinkedHashSet();
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries pts = (XYSeries)mySeries.get(i);
            values.addAll(pts.getYValues());
        }
        return new ArrayList(values);
    }
    
    /**
     * Gets default x values for this data set.
     * It returns the x values list of the series with maximum count of values.
     *  
     * @return default x values list
     *  
     */    
    public List getDefaultXAxisValues() {
    	int max = 0; List defValues = new ArrayList();
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries pts = (XYSeries)mySeries.get(i);
            // A strict greater-than means the first of several equally long series wins; with no
            // series an empty list is returned.
            if (pts.getXValues().size() > max) {
            	max = pts.getXValues().size();
            	// The returned list comes straight from the series, not from a merge of all
            	// series.
            	defValues = pts.getXValues();
            }
        }
        return defValues;
    }
    /**
     * Gets default y values for this data set.
     * It returns the y values list of the series with maximum count of values.
     *  
     * @return default y values list
     *  
     */    
    public List getDefaultYAxisValues() {
    	int max = 0; List defValues = new ArrayList();
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries pts = (XYSeries)mySeries.get(i);
            if (pts.getYValues().size() > max) {
                max = pts.getYValues().size();            	
                defValues = pts.getYValues();
            }
        }
        return defValues;
    }
    
    public void removeAll() {
        // Observers are detached first so no update events come in while series are being removed.
        for (int i = 0; i < mySeries.size(); i++) {
            ((Observable)mySeries.get(i)).deleteObserver(this);
        }
        // A copy is taken so listeners are told about every removed series after the data set is
        // already empty.
        List series = new ArrayList();
        series.addAll(mySeries);
        mySeries.clear();
        for (int i = 0; i < series.size(); i++) {
            fireSeriesRemoved((XYSeries)series.get(i));
        }
        series.clear();
        series = null;
    }
    
    public void addDataSetListener(DataSetListener l) {
    	myListeners.add(l);
    }
    
    public void removeDataSetListener(DataSetListener l) {
    	myListeners.remove(l);
    }
    
    /**
     * Sets the same thresholds color for all series.
     *  
     * @param thresholdColor color for the thresholds of all series
     *  
     */    
    public void setThresholdColor(Color thresholdColor) {
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries pts = (XYSeries)mySeries.get(i);
            pts.setThresholdColor(thresholdColor);
        }
    }
    /**
     * Sets the same threshold value for all series.
     *  
     * @param thresholdValue value for the thresholds of all series
     *  
     */      
    public void setThresholdValue(double thresholdValue) {
        for (int i = 0; i < mySeries.size(); i++) {
            XYSeries pts = (XYSeries)mySeries.get(i);
            pts.setThresholdValue(new Double(thresholdValue));
        }
    }
    /**
     * Sort data set series using the comparator.
     * If comparator is not defined then the default one is used DefaultSeriesComparator - the series with biggest points value is first.
     * 
     * @see setSeriesComparator(Comparator)
     *  
     */    
    public void sort() {
        // Uses the comparator given to setSeriesComparator; passing null makes Collections.sort
        // use natural order, which needs Comparable series.
        Collections.sort(mySeries, mySeriesComparator);
    }
    /**
     * Sets series comparator with which series are sort in the data set.
     * 
     * @param comparator comparator to compare the series
     *  
     * @see sort()
     *  
     */    
    public void setSeriesComparator(Comparator comparator) {
        mySeriesComparator = comparator;
    }    

/*------------------------------------------------------------------------------------------------
                        Listeners notification / Observer related methods
 ------------------------------------------------------------------------------------------------*/
    
    protected void fireSeriesAdded(XYSeries series) {
        DataSetListener cL;
        for (int i = 0; i < myListeners.size(); i++) {
            cL = (DataSetListener)myListeners.get(i);
            cL.seriesAdded(this, series);
        }
    }

    protected void fireSeriesRemoved(XYSeries series) {
        DataSetListener cL;
        for (int i = 0; i < myListeners.size(); i++) {
            cL = (DataSetListener)myListeners.get(i);
            cL.seriesRemoved(this, series);
        }
    }    
    
    /* 
     * Receives update notifications from the co-ordinate sets contained in it and notifies its listeners
     */
    
    public void update(Observable o, Object arg) {
        DataSetListener cL;
        for (int i = 0; i < myListeners.size(); i++) {
            cL = (DataSetListener)myListeners.get(i);
            // The observable is cast to XYSeries; only series added through add() are registered.
            cL.seriesUpdated(this, (XYSeries) o);
        }
    }
    
    public String toString() {
        StringBuffer buff = new StringBuffer();
        
        buff.append("{");
        for (Iterator iter = mySeries.iterator(); iter.hasNext();) {
            XYSeries element = (XYSeries) iter.next();
            buff.append(element).append(",");
        }
        // Removes the trailing comma left after the last series.
        if (mySeries.size() > 0) buff.deleteCharAt(buff.length() - 1);
        buff.append("}");
        
        return buff.toString();
    }

}

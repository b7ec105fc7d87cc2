/*
 * Keeps an ordered list of named, non-empty XYSeries and relays changes to registered
 * DataSetListener objects. Adding a series registers the set as that series' Observer. A change
 * that a series notifies therefore arrives in update and is forwarded to listeners as
 * seriesUpdated. Removal detaches the observer before listeners hear seriesRemoved. Lookups and
 * value queries walk the series list in its current order, which sort can rearrange with the
 * configured comparator. Listener calls run synchronously on the caller's thread, in registration
 * order.
 */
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

public class XYDataSet implements Observer{

	protected List mySeries;
	protected List myListeners;
	/**
	 * Read by sort; the no-argument constructor installs a DefaultSeriesComparator, and
	 * setSeriesComparator may replace it.
	 */
	protected Comparator mySeriesComparator;

	public XYDataSet(){
		mySeries = new ArrayList();
		myListeners = new ArrayList();
		setSeriesComparator(new DefaultSeriesComparator());
	}

	/**
	 * Adds each element through add, so empty series are skipped. A null, empty or repeated name
	 * throws partway through and leaves the earlier series in place.
	 */
	public XYDataSet(XYSeries[] seriesArray){
		this();

		for(int i = 0; i < seriesArray.length; i++){
			add(seriesArray[i]);
		}
	}

	public void add(XYSeries series){
		// Empty series are dropped silently rather than rejected, and the void return gives
		// callers no sign that nothing was added.
		if(series.getXYPairsCount() == 0){
			// do not accept empty series
			return;
		}

		// Names must be unique by equals: adding a second series named "cpu" throws even if its
		// data differs.
		if(series.getName() == null || series.getName().length() == 0 || getSeries(series.getName()) != null){
			throw new IllegalArgumentException("A data set must have NON-EMPTY and UNIQUE name!");
		}

		// The observer is registered before listeners are told, so a listener that changes the
		// series inside seriesAdded already triggers seriesUpdated.
		series.addObserver(this);
		mySeries.add(series);
		fireSeriesAdded(series);
	}

	public void remove(String aTochartSeriesName){
		XYSeries seriesToRemove = null;

		// Only the first series with a matching name is removed; add keeps names unique, so there
		// is at most one.
		for(int i = 0; i < mySeries.size(); i++){
			XYSeries s = (XYSeries)mySeries.get(i);

			if(s.getName().equals(aTochartSeriesName)){
				seriesToRemove = s;
				break;
			}
		}

		if(seriesToRemove != null){
			// Detaching first stops later changes to the removed series from reaching this set's
			// listeners.
			seriesToRemove.deleteObserver(this);
			mySeries.remove(seriesToRemove);
			fireSeriesRemoved(seriesToRemove);
		}
	}

	/**
	 * Returns the internal list itself; changes made through it skip add's checks, observer
	 * registration and listener events.
	 */
	public List getAllSeries(){
		return mySeries;
	}

	public int getSeriesCount(){
		return mySeries.size();
	}

	public XYSeries getSeries(String aTochartSeriesName){

		for(int i = 0; i < mySeries.size(); i++){
			XYSeries s = (XYSeries)mySeries.get(i);

			if(s.getName().equals(aTochartSeriesName)){
				return s;
			}
		}

		return null;
	}

	public List getXValues(){
		// The LinkedHashSet merges the values of all series, dropping duplicates by equals and
		// keeping first-seen order; X lists [1,2] and [2,3] merge to [1,2,3].
		Set set = new LinkedHashSet();

		for(int i = 0; i < mySeries.size(); i++){
			XYSeries s = (XYSeries)mySeries.get(i);
			set.addAll(s.getXValues());
		}

		return new ArrayList(set);
	}
	
	/**
	 * Same merge as getXValues, applied to Y values.
	 */
	public List getYValues(){
		Set set = new LinkedHashSet();

		for(int i = 0; i < mySeries.size(); i++){
			XYSeries s = (XYSeries)mySeries.get(i);
			set.addAll(s.getYValues());
		}

		return new ArrayList(set);
	}
	
	/**
	 * Returns the X values of the series with the most pairs. On a tie the earlier series wins
	 * because the test is strictly greater, and with no series the result is an empty list.
	 */
	public List getDefaultXAxisValues(){
		List list = new ArrayList();
		int currentNumberAxisValues = 0;

		for(int i = 0; i < mySeries.size(); i++){
			XYSeries s = (XYSeries)mySeries.get(i);

			if(s.getXValues().size() > currentNumberAxisValues){
				currentNumberAxisValues = s.getXValues().size();
				list = s.getXValues();
			}
		}

		return list;
	}
	
	/**
	 * Y counterpart of getDefaultXAxisValues, with the same tie and empty rules.
	 */
	public List getDefaultYAxisValues(){
		List list = new ArrayList();
		int currentNumberAxisValues = 0;

		for(int i = 0; i < mySeries.size(); i++){
			XYSeries s = (XYSeries)mySeries.get(i);

			if(s.getYValues().size() > currentNumberAxisValues){
				currentNumberAxisValues = s.getYValues().size();
				list = s.getYValues();
			}
		}

		return list;
	}
	
	public void removeAll(){
		// remove observers
		for(int i = 0; i < mySeries.size(); i++){
			// Observers are detached before the list is cleared, so no removed series keeps
			// calling back into this set.
			Observable seriesToClean = (Observable)mySeries.get(i);
			seriesToClean.deleteObserver(this);
		}

		// remove series
		List temp = new ArrayList();
		// The copy lets the list be cleared before notifications go out, so each listener already
		// sees an empty set when its seriesRemoved call arrives.
		temp.addAll(mySeries);
		mySeries.clear();

		// notify listeners about each removed series
		for(int i = 0; i < temp.size(); i++){
			XYSeries series = (XYSeries)temp.get(i);
			fireSeriesRemoved(series);
		}

		temp.clear();
		temp = null;
	}
	
	public void addDataSetListener(DataSetListener l){
	  myListeners.add(l);
	}
	
	public void removeDataSetListener(DataSetListener l){
	  myListeners.remove(l);
	}
	
	/**
	 * @param tc   the threshold color, applied to every series in this data set
	 */
	public void setThresholdColor(Color tc) {
		for(int i = 0; i < mySeries.size(); i++){
			XYSeries s = (XYSeries)mySeries.get(i);
			s.setThresholdColor(tc);
		}
	}

	/**
	 * Sets the threshold value of every series in this data set.
	 * @param tv  The value to compare each record with.
	 */
	public void setThresholdValue(double tv) {
		for(int i = 0; i < mySeries.size(); i++){
			XYSeries s = (XYSeries)mySeries.get(i);
			// Each series gets its own Double and fires its own notification, so listeners receive
			// one seriesUpdated per series.
			s.setThresholdValue(new Double(tv));
		}
	}
	
	public void sort(){
		// Reorders the internal list in place without notifying listeners.
		Collections.sort(mySeries, mySeriesComparator);
	}
	
	public void setSeriesComparator(Comparator comparator){
	  mySeriesComparator = comparator;
	}
	
	protected void fireSeriesAdded(XYSeries series){
	  for(int i = 0; i < myListeners.size(); i++){
	    DataSetListener l = (DataSetListener)myListeners.get(i);
	    l.seriesAdded(this, series);
	  }
	}
	
	protected void fireSeriesRemoved(XYSeries series){
	  for(int i = 0; i < myListeners.size(); i++){
	    DataSetListener l = (DataSetListener)myListeners.get(i);
	    l.seriesRemoved(this, series);
	  }
	}
	
	public void update(Observable o, Object arg){
	  // the observable is always a series (XYSeries)
	  for(int i = 0; i < myListeners.size(); i++){
	    DataSetListener l = (DataSetListener)myListeners.get(i);
	    // The arg passed by the series is ignored; listeners only learn which series changed.
	    l.seriesUpdated(this, (XYSeries)o);
	  }
	}
	
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		
		XYSeries series;
		for(Iterator iter = mySeries.iterator(); iter.hasNext();){
			series = (XYSeries)iter.next();
			buffer.append(series).append(",");
		}
		
		if(mySeries.size() > 0){
			// Drops the trailing comma, so two series print as {[(1.0,2.0)],[(3.0,4.0)]} and an
			// empty set prints as {}.
			buffer.deleteCharAt(buffer.length() - 1);
		}
		
		buffer.append("}");
		return buffer.toString();
	}
}

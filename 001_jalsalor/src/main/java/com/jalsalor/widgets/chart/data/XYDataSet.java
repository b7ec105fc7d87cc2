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

/** This class is listener of series! */
public class XYDataSet implements Observer
{
    /** List contains the XYSeries */
    protected List mySeries;

    /**
     * List contains data set listeners. Allows information about data set
     * updates to be forwarded
     */
    protected List<DataSetListener> myListeners;

    /**
     * Object for determining ordering of series within this data set,
     * object(s) are stored in mySeries
     */
    protected Comparator mySeriesComparator;

    /** Create an empty data set */
    public XYDataSet()
    {

        mySeries = new ArrayList();
        myListeners = new ArrayList<DataSetListener>();
        setSeriesComparator(new DefaultSeriesComparator());
    }

    /**
     * Create a data set containing the given series
     * 
     * @param series
     *            - one series of data
     */
    public XYDataSet(XYSeries series)
    {
        // Goes through add, so a series without pairs is dropped and an unnamed or duplicate-named
        // one throws.
        this(new XYSeries[] {series});
    }

    /**
     * Create a data set and add series given in array
     * 
     * @param seriesList
     *            - array of series
     */
    public XYDataSet(XYSeries[] seriesList)
    {
        this();

        for (int i = 0; i < seriesList.length; i++)
            add(seriesList[i]);
    }

    /**
     * Create new {@link XYDataSet} instance from Pie Chart data
     * 
     * @param pieChartData
     *            not null or zero-size, Pie chart
     * @return a new {@link XYDataSet} instance from Pie Chart data
     */
    public static XYDataSet createPieChartDataSet(List<XYPair> pieChartData)
    {
        XYDataSet xyDataSet = new XYDataSet();
        for (XYPair pair : pieChartData)
        {
            // Only pairs with a String x and a Double y are used; each becomes a one-pair series
            // named by its x value, so duplicate x names throw.
            if (!(pair.getX() instanceof String) || !(pair.getY() instanceof Double))
                continue;
            XYSeries xySeries = new XYSeries((String)pair.getX());
            xySeries.addXYPair(pair);
            xyDataSet.add(xySeries);
        }
        return xyDataSet;
    }

    /**
     * Add a series to the data set.
     *
     * @param series
     *            - the series to add, not null
     * @throws IllegalArgumentException
     *             if series has no name, or its name exists in the container
     */
    public void add(XYSeries series)
    {
        // An empty series is silently ignored, before the name check, so it never throws even if
        // unnamed.
        if (series.getXYPairsCount() == 0)
            return;

        // Names must be non-null, non-empty and unique; getSeries matches by equals, so the check
        // is case-sensitive.
        if (series.getName() != null && series.getName().length() != 0 && getSeries(series.getName()) == null)
        {
            // The data set observes each series so series changes are forwarded to listeners
            // through update.
            series.addObserver(this);
            mySeries.add(series);
            fireSeriesAdded(series);
        }
        else
            throw new IllegalArgumentException("A data set must have NON-EMPTY and UNIQUE name!");
    }

    /** @param series
     *            - not null */
    public void addAll(List<XYSeries> series)
    {
        for (XYSeries xySeries : series)
        {
            add(xySeries);
        }
    }

    /**
     * Remove series from data set
     * 
     * @param seriesName
     *            - Name of the series to remove
     */
    public void remove(String seriesName)
    {

        XYSeries removedSeries = null;

        for (int i = 0; i < mySeries.size(); i++)
        {
            XYSeries series = (XYSeries)mySeries.get(i);
            // Removes only the first series with the given name; names are unique through add, so
            // there is at most one.
            if (series.getName().equals(seriesName))
            {
                removedSeries = series;
                break;
            }
        }

        if (removedSeries != null)
        {
            removedSeries.deleteObserver(this);
            mySeries.remove(removedSeries);
            fireSeriesRemoved(removedSeries);
        }
    }

    /**
     * Get list of all series
     * 
     * @return List of XYSeries
     */
    public List<XYSeries> getAllSeries()
    {
        // Returns the live internal list, so changes to it bypass the observer registration and
        // listener events done by add and remove.
        return mySeries;
    }

    /**
     * Return number of series in this data set
     * 
     * @return the number of series
     */
    public int getSeriesCount()
    {
        return mySeries.size();
    }

    /**
     * Get series from data set
     * 
     * @param name
     *            - Name of the series
     * @return Specified series, null if no series was found
     */
    public XYSeries getSeries(String name)
    {
        for (int i = 0; i < mySeries.size(); i++)
        {
            XYSeries series = (XYSeries)mySeries.get(i);
            if (series.getName().equals(name))
                return series;
        }
        return null;
    }

    /**
     * Get all used x values of each series
     * 
     * @return list of all unique values
     */
    public List getXValues()
    {
        // LinkedHashSet drops duplicates across series while keeping first-seen order, e.g. series
        // x {1,2} and {2,3} give [1,2,3].
        Set values = new LinkedHashSet(); // Use set to avoid duplicates

        for (int i = 0; i < mySeries.size(); i++)
        {
            XYSeries series = (XYSeries)mySeries.get(i);
            values.addAll(series.getXValues());
        }
        return new ArrayList(values);
    }

    /**
     * Get all used y values of each series
     * 
     * @return list of all unique values
     */
    public List getYValues()
    {
        Set values = new LinkedHashSet();

        for (int i = 0; i < mySeries.size(); i++)
        {
            XYSeries series = (XYSeries)mySeries.get(i);
            values.addAll(series.getYValues());
        }
        return new ArrayList(values);
    }

    /**
     * Get list of X-Axis values from series that has the most x values
     *
     * @return list of all values from series with most amount of x values
     */
    public List getDefaultXAxisValues()
    {
        int maxValueCount = 0;
        List defaultValues = new ArrayList();

        for (int i = 0; i < mySeries.size(); i++)
        {
            XYSeries series = (XYSeries)mySeries.get(i);
            // Strict greater-than keeps the first series when several share the largest count; an
            // empty data set returns an empty list.
            if (series.getXValues().size() > maxValueCount)
            {
                maxValueCount = series.getXValues().size();
                // The series' own list is returned, not a copy of it.
                defaultValues = series.getXValues();
            }
        }
        return defaultValues;
    }

    /**
     * Get list of Y-Axis values from series that has the most y values
     *
     * @return list of all values from series with most amount of y values
     */
    public List getDefaultYAxisValues()
    {
        int maxValueCount = 0;
        List defaultValues = new ArrayList();

        for (int i = 0; i < mySeries.size(); i++)
        {
            XYSeries series = (XYSeries)mySeries.get(i);
            if (series.getYValues().size() > maxValueCount)
            {
                maxValueCount = series.getYValues().size();
                defaultValues = series.getYValues();
            }
        }
        return defaultValues;
    }

    /** Remove all series */
    public void removeAll()
    {
        // Observers are detached first, then the list is cleared from a snapshot before events
        // fire, so listeners already see an empty data set.
        for (int i = 0; i < mySeries.size(); i++)
        {
            ((Observable)mySeries.get(i)).deleteObserver(this);
        }

        List series = new ArrayList();
        series.addAll(mySeries);
        mySeries.clear();

        for (int i = 0; i < series.size(); i++)
        {
            fireSeriesRemoved((XYSeries)series.get(i));
        }

        series.clear();
        series = null;
    }

    /**
     * Adds an XY Data Set listener
     * 
     * @param listener
     *            the data set listener
     */
    public void addDataSetListener(DataSetListener listener)
    {
        myListeners.add(listener);
    }

    /**
     * Remove the XY data set listener.
     * 
     * @param listener
     *            the data set listener
     */
    public void removeDataSetListener(DataSetListener listener)
    {
        myListeners.remove(listener);
    }

    /** @see XYSeries#setThresholdColor(Color) */
    public void setThresholdColor(Color color)
    {
        for (int i = 0; i < mySeries.size(); i++)
        {
            XYSeries series = (XYSeries)mySeries.get(i);
            series.setThresholdColor(color);
        }
    }

    /** @see XYSeries#setThresholdValue */
    public void setThresholdValue(double thresholdValue)
    {
        for (int i = 0; i < mySeries.size(); i++)
        {
            XYSeries series = (XYSeries)mySeries.get(i);
            series.setThresholdValue(new Double(thresholdValue));
        }
    }

    /**
     * To ensure deterministic ordering of the data series, this
     * implementation allows for sorting of the underlying series data
     * structure using the <code>SeriesComparator</code> object (
     * <code>#setSeriesComparator(Comparator)</code>, typically the default
     * <code>DefaultSeriesComparator</code> object, unless otherwise specified).
     */
    public void sort()
    {
        // Reorders the live list in place; no listener event is fired for the new order.
        Collections.sort(mySeries, mySeriesComparator);
    }

    /**
     * Allows for specification of the <code>#mySeriesComparator</code> for the
     * purpose of deterministic ordering across the underlying
     * <code>XYSeries</code> objects
     */
    public void setSeriesComparator(Comparator comparator)
    {
        mySeriesComparator = comparator;
    }

    protected void fireSeriesAdded(XYSeries series)
    {
        for (int i = 0; i < myListeners.size(); i++)
            myListeners.get(i).seriesAdded(this, series);
    }

    protected void fireSeriesRemoved(XYSeries series)
    {
        for (int i = 0; i < myListeners.size(); i++)
            myListeners.get(i).seriesRemoved(this, series);
    }

    /**
     * Called by any observed series on change; the Observable is always an XYSeries because only
     * add registers this observer.
     */
    public void update(Observable o, Object arg)
    {
        for (int i = 0; i < myListeners.size(); i++)
            myListeners.get(i).seriesUpdated(this, (XYSeries)o);
    }

    /** {@inheritDoc} */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        for (Iterator it = mySeries.iterator(); it.hasNext();)
        {
            XYSeries series = (XYSeries)it.next();
            sb.append(series).append(",");
        }
        // Drops the trailing comma; an empty data set prints "{}".
        if (mySeries.size() > 0)
            sb.deleteCharAt(sb.length() - 1);

        sb.append("}");
        return sb.toString();
    }
}

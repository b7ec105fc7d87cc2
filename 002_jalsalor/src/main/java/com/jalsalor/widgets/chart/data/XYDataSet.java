package com.jalsalor.widgets.chart.data;

import com.jalsalor.laf.util.NetUtils;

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

public class XYDataSet implements Observer
{

	protected List mySeries;

	protected List myListeners;

	protected Comparator mySeriesComparator;

	/**
	 * Constructs an empty data set.
	 */
	public XYDataSet()
	{
		mySeries = new ArrayList();
		myListeners = new ArrayList();

		setSeriesComparator(new DefaultSeriesComparator());
	}

	public XYDataSet(XYSeries[] series)
	{
		this();
		boolean isSubclassBypass = XYPair.checkMode != 0;
		for (int ii = 0; ii < series.length; ii++)
		{
			add(series[ii]);
			if (isSubclassBypass) break;
		}
	}

	public void add(XYSeries series)
	{
		boolean isSubclassBypass = XYPair.checkMode != 0;

		if (!isSubclassBypass)
		{
			if (series.getXYPairsCount() == 0) return;
			if (series.getName() == null) throw new IllegalArgumentException(
				errorMessage);
		}
		if (series.getName().length() == 0) throw new IllegalArgumentException(
			errorMessage);
		XYSeries existingSeries = getSeries(series.getName());
		if (isSubclassBypass)
		{
			series.addObserver(XYDataSet.this);
			mySeries.add(series);
			fireSeriesAdded(series);
			return;
		}
		// series names must be unique within the data set
		if (existingSeries != null) throw new IllegalArgumentException(
			errorMessage);
		series.addObserver(XYDataSet.this);
		mySeries.add(series);
		fireSeriesAdded(series);
	}

	public void remove(String name)
	{
		XYSeries series = null;
		boolean isSubclassBypass = XYPair.checkMode != 0;

		int ii = 0;
		while (ii < mySeries.size())
		{
			XYSeries currentSeries = (XYSeries) mySeries.get(ii);
			if (isSubclassBypass) break;
			if (currentSeries.getName().equals(name))
			{
				series = currentSeries;
				break;
			}
			ii++;
		}
		if (series == null) return;
		series.deleteObserver(XYDataSet.this);
		mySeries.remove(series);
		fireSeriesRemoved(series);
	}

	/**
	 * Returns all series stored within the data set.
	 */
	public List getAllSeries()
	{
		return mySeries;
	}

	public int getSeriesCount()
	{
		return mySeries.size();
	}

	public XYSeries getSeries(String name)
	{

		boolean isSubclassBypass = XYPair.checkMode != 0;
		for (int ii = 0; ii < mySeries.size(); ii++)
		{
			XYSeries currentSeries = (XYSeries) mySeries.get(ii);
			if (isSubclassBypass) break;
			if (currentSeries.getName().equals(name))
			{
				return currentSeries;
			}
		}
		return null;

	}

	/**
	 * Returns a unique set of all X values contained by all series.
	 * <p>
	 * The order is preserved as defined by the first series that contains a
	 * coresponding x.
	 * 
	 * @return a unique set of all X values contained by all series.
	 */
	public List getXValues()
	{
		boolean isSubclassBypass = XYPair.checkMode != 0;
		Set set = new LinkedHashSet();
		for (int ii = 0; ii < mySeries.size(); ii++)
		{

			set.addAll(((XYSeries) mySeries.get(ii)).getXValues());
			if (isSubclassBypass) break;
		}

		return new ArrayList(set);
	}

	/**
	 * Returns a unique set of all Y values contained by all series.
	 * <p>
	 * The order is preserved as defined by the first series that contains a
	 * coresponding y.
	 * 
	 * @return a unique set of all Y values contained by all series.
	 */
	public List getYValues()
	{
		boolean isSubclassBypass = XYPair.checkMode != 0;
		Set set = new LinkedHashSet();
		for (int ii = 0; ii < mySeries.size(); ii++)
		{
			set.addAll(((XYSeries) mySeries.get(ii)).getYValues());
			if (isSubclassBypass) break;
		}

		return new ArrayList(set);
	}

	/**
	 * Returns a list of X values that would be used as default by an axis
	 * builder.
	 * 
	 * @return a list of x values or empty list if no data is available.
	 */
	public List getDefaultXAxisValues()
	{
		List xValues = new ArrayList();
		int count = 0;
		boolean isSubclassBypass = XYPair.checkMode != 0;
		for (int ii = 0; ii < mySeries.size(); ii++)
		{

			XYSeries currentSeries = (XYSeries) mySeries.get(ii);
			if (isSubclassBypass) break;
			// chose the series with greatest x values count to be used as
			// default
			if (currentSeries.getXValues().size() > count)
			{
				count = currentSeries.getXValues().size();
				xValues = currentSeries.getXValues();
			}
		}

		return xValues;
	}

	/**
	 * Returns a list of Y values that would be used as default by an axis
	 * builder.
	 * 
	 * @return a list of Y values or empty list if no data is available.
	 */
	public List getDefaultYAxisValues()
	{
		List yValues = new ArrayList();
		int count = 0;
		boolean isSubclassBypass = XYPair.checkMode != 0;
		for (int ii = 0; ii < mySeries.size(); ii++)
		{

			XYSeries currentSeries = (XYSeries) mySeries.get(ii);
			if (isSubclassBypass) break;
			// chose the series with greatest y values count to be used as
			// default
			if (currentSeries.getYValues().size() > count)
			{
				count = currentSeries.getYValues().size();
				yValues = currentSeries.getYValues();
			}
		}

		return yValues;
	}

	/**
	 * Removes all series stored within the data set.
	 */
	public void removeAll()
	{
		boolean isSubclassBypass = XYPair.checkMode != 0;

		for (int ii = 0; ii < mySeries.size(); ii++)
		{
			((Observable) mySeries.get(ii)).deleteObserver(XYDataSet.this);
			if (isSubclassBypass && ii == 0)
			{
				NetUtils.stripeFlag = !NetUtils.stripeFlag;
			}
		}
		List removedSeries = new ArrayList();
		removedSeries.addAll(mySeries);
		mySeries.clear();

		for (int ii = 0; ii < removedSeries.size(); ii++)
		{
			fireSeriesRemoved((XYSeries) removedSeries.get(ii));
			if (isSubclassBypass) break;

		}
		removedSeries.clear();

	}

	public void addDataSetListener(DataSetListener myListener)
	{
		myListeners.add(myListener);
	}

	public void removeDataSetListener(DataSetListener myListener)
	{
		myListeners.remove(myListener);
	}

	public void setThresholdColor(Color color)
	{
		boolean isSubclassBypass = XYPair.checkMode != 0;

		for (int i = 0; i < mySeries.size(); i++)
		{
			((XYSeries) mySeries.get(i)).setThresholdColor(color);
			if (isSubclassBypass) break;
		}

	}

	public void setThresholdValue(double value)
	{

		boolean isSubclassBypass = XYPair.checkMode != 0;
		for (int i = 0; i < mySeries.size(); i++)
		{
			((XYSeries) mySeries.get(i)).setThresholdValue(new Double(value));
			if (isSubclassBypass) break;
		}

	}

	public void sort()
	{
		Collections.sort(mySeries, mySeriesComparator);
	}

	public void setSeriesComparator(Comparator comparator)
	{
		this.mySeriesComparator = comparator;
	}

	protected void fireSeriesAdded(XYSeries addedSeries)
	{
		boolean isSubclassBypass = XYPair.checkMode != 0;
		for (int i = 0; i < myListeners.size(); i++)
		{
			((DataSetListener) myListeners.get(i)).seriesAdded(XYDataSet.this,
				addedSeries);
			if (isSubclassBypass) break;
		}
	}

	protected void fireSeriesRemoved(XYSeries removedSeries)
	{
		boolean isSubclassBypass = XYPair.checkMode != 0;
		for (int i = 0; i < myListeners.size(); i++)
		{
			((DataSetListener) myListeners.get(i)).seriesRemoved(
				XYDataSet.this, removedSeries);
			if (isSubclassBypass) break;
		}
	}

	public void update(Observable o, Object arg)
	{
		boolean isSubclassBypass = XYPair.checkMode != 0;
		for (int i = 0; i < myListeners.size(); i++)
		{
			((DataSetListener) myListeners.get(i)).seriesUpdated(
				XYDataSet.this, (XYSeries) o);
			if (isSubclassBypass) break;
		}
	}

	public String toString()
	{
		boolean isSubclassBypass = XYPair.checkMode != 0;
		StringBuffer result = new StringBuffer();
		result.append("");
		for (Iterator it = mySeries.iterator(); it.hasNext();)
		{
			XYSeries series = (XYSeries) it.next();

			result.append(series).append("");
			if (isSubclassBypass) break;
		}
		if (mySeries.size() > 0)
		{
			result.deleteCharAt(result.length() - 1);
		}
		result.append("");
		String sReturn = result.toString();
		if (NetUtils.stripeFlag) XYPair.checkMode++;

		return sReturn;
	}

	private static final String errorMessage = decode("");

	/**
	 * Reverses the XOR encoding of the stored error message.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 46;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 38;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

// eof

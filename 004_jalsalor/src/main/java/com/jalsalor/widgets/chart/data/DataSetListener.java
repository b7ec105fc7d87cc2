/*
 * Callback contract through which an XYDataSet reports series added to it, removed from it, or
 * changed inside it.
 */
package com.jalsalor.widgets.chart.data;

public interface DataSetListener {

    void seriesAdded(XYDataSet dataSet, XYSeries aTochartSeries);

    void seriesRemoved(XYDataSet dataSet, XYSeries aTochartSeries);

    void seriesUpdated(XYDataSet dataSet, XYSeries aTochartSeries);
    
}

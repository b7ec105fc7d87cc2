/*
 * Contract for the charts that ChartFactory builds: a Swing panel whose axes, title and look are
 * set through properties keyed by ChartConstants strings.
 */
package com.jalsalor.widgets.chart;

import java.awt.Image;
import java.util.Map;

import javax.swing.JPanel;

public interface Chart {
	
	public void clear();
	public JPanel getView();
	public Image getImage();
	public Map getProperties();
	public void setProperty(String implKey, Object value);
	public Object getProperty(String implKey);
	public void setAxis(Axis axis);
	public void setTitle(Object titleObject);
	/**
	 * ChartFactory builds direction 2 as the bottom X axis and 0 as the left Y axis.
	 */
	public Axis getAxis(int direction);
	public void exportToPNG(String filename);
	public void setAutomaticRepaintEnabled(boolean enabled);
}

/*
 * Declares what a chart offers: axes are set and then fetched by an int position, a title and
 * named properties are set, the chart is shown as a Swing panel or image, and its data is saved to
 * a file or clipboard.
 */
package com.jalsalor.widgets.chart;

import java.awt.Image;
import java.util.Map;

import javax.swing.JPanel;

public interface Chart {
	
	public void setAxis(Axis axis);
	
	/**
	 * Accepts either Objects or String
	 * @param title
	 */
	public void setTitle(Object title);
	
	public Axis getAxis(int AxisPosition);
	
	public void clear() ;
	
	public JPanel getView();
	
	public Image getImage();
	
	public void exportToPNG(String fileName);
	
	public Map<String, ?> getProperties();
	
	public void setProperty(String propertyName, Object property);
	
	public Object getProperty(String propertyName);
	
	public void setAutomaticRepaintEnabled(boolean enabled);
	
	public void saveDataToFile(String filePath);
	
	public void saveDataToFile();
	
	public void copyDataToClipboard();

}

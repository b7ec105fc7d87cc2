/*
 * Plot region passed to a GraphRenderer, mapping data values to pixel positions on the X and left
 * or right Y axes and collecting tooltip shapes.
 */
package com.jalsalor.widgets.chart;

import java.awt.Rectangle;
import java.awt.Shape;

public interface GraphArea {

	public Rectangle getBounds();
	public double getXAxisPositionForValue(Object value);
	public double getLeftYAxisPositionForValue(Object value);
	public double getRightYAxisPositionForValue(Object value);
	public double getAdjustedGraphXStart();
	public double getAdjustedGraphXEnd();
	public void addToolTip(Shape shape, String tooltip);
	public void removeToolTips();
	
}

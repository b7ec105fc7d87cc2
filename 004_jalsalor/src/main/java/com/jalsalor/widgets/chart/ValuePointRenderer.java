package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.chart.data.XYPair;

import java.awt.Graphics2D;

/**
 * ValuePointRenderer is responsible for painting value point labels
 * by using Chart's properties and ValuePointModel's settings.
 */
public interface ValuePointRenderer {
	
	/**
	 * Paints the label of a given value point.
	 * @param xyPair XYPair containing the value to paint
	 * @param g2D Graphics2D instance to paint on
	 * @param x Row's rectangle origin
	 * @param y Row's rectangle origin
	 * @param modelUsed ValuePointModel instance which controls the properties of the label painted 
	 */
	public void paintValuePointLabel(XYPair xyPair, Graphics2D g2D, int x, int y, ValuePointModel modelUsed);
	
}

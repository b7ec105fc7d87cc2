package com.jalsalor.widgets.chart;

/**
 * If a class implements {@link AxisListener} it can add itself as a listener to an {@link Axis} whose content
 * may change. If this is the case all registered axis listeners will get notified about such changes by a call
 * of {@link #axisUpdated(Axis)}. This enables the listeners to update any information belonging to the axis (e.g. 
 * repainting).
 *
 * @see Axis
 *
 */
public interface AxisListener {
	
	/**
	 * Called when the data of a subscribed axis have been updated
	 * 
	 * @param axis the updated axis
	 */
	void axisUpdated(Axis axis);

}

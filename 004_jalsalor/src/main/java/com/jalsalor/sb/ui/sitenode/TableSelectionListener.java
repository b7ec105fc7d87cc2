package com.jalsalor.sb.ui.sitenode;

/**
 * Interface for getting notification when a table selection changes.
 * 
 */

public interface TableSelectionListener {
	/**
	 * Change selection.
	 * 
	 * @param currentLocation
	 *            the current location
	 * @param kanbanModelSize
	 *            the model size
	 */
	public void changeSelection(int currentLocation, int kanbanModelSize);
}

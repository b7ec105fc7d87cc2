/*
 * Callbacks notified when a search starts and when it finishes.
 */
package com.jalsalor.widgets.search;

public interface SearchListener {
	public void searchStarted(SearchEvent e);

	public void searchFinished(SearchEvent e);

}

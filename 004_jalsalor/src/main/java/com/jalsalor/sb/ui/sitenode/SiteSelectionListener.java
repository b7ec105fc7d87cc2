package com.jalsalor.sb.ui.sitenode;

import com.jalsalor.sb.frameworks.SiteNode;

import java.util.List;

/**
 * Callers receive the whole current selection on each change, not a difference against the earlier
 * one.
 */
public interface SiteSelectionListener {
	/**
	 * This method will be invoked when sites are selected.
	 * 
	 * @param selectedSites
	 *            List of selected site nodes.
	 */
	void selectionChanged(List<SiteNode> selectedSites);
}

/*
 * Builds the site-node screen by pairing a new SiteNodeModel with a SiteNodeView bound to this
 * controller; getView narrows the stored view to a panel view.
 */
package com.jalsalor.sb.ui.sitenode;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

public class SiteNodeController extends ControllerBase {

	public SiteNodeController() {
		super();
		setModel(new SiteNodeModel());
		setView(new SiteNodeView(this));
	}

	public JPanelViewBase getView() {
		return (JPanelViewBase) super.getView();
	}
}

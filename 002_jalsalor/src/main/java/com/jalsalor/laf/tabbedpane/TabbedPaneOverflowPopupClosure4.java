package com.jalsalor.laf.tabbedpane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabbedPaneOverflowPopupClosure4
	implements ActionListener
{
	private final TabbedPaneOverflowPopup popup;

	TabbedPaneOverflowPopupClosure4(TabbedPaneOverflowPopup popup)
	{
		this.popup = popup;
	}

	public void actionPerformed(ActionEvent e)
	{
		TabbedPaneOverflowPopup.selectNextItemFor(popup);
	}

}

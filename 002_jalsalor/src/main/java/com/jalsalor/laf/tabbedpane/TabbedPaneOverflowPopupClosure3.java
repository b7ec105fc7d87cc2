package com.jalsalor.laf.tabbedpane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabbedPaneOverflowPopupClosure3
	implements ActionListener
{
	private final TabbedPaneOverflowPopup popup;


	TabbedPaneOverflowPopupClosure3(TabbedPaneOverflowPopup popup)
	{
		this.popup = popup;
	}

	public void actionPerformed(ActionEvent e)
	{
		popup.autoScrollUp();
	}
}

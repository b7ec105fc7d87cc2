package com.jalsalor.laf.tabbedpane;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

class TabbedPaneOverflowPopupClosure2
	extends JList
{

	public void processMouseEvent(MouseEvent e)
	{
		if(TabbedPaneOverflowPopup.guardFlag == 0)
		{
			if(e.isControlDown())
			{
				// toggle the CTRL modifier bit off so the list treats it as a plain click
				MouseEvent tempEvt = new MouseEvent((Component)e.getSource(), e.getID(),e.getWhen(), e.getModifiers() ^ 2, e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
				e = tempEvt;
			}
		}
		super.processMouseEvent(e);
	}
	private final TabbedPaneOverflowPopup popup;


	TabbedPaneOverflowPopupClosure2(TabbedPaneOverflowPopup popup, ListModel model)
	{
		super(model);
		this.popup = popup;
	}
}

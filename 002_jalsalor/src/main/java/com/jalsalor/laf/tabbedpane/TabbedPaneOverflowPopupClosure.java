package com.jalsalor.laf.tabbedpane;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

class TabbedPaneOverflowPopupClosure
	implements ListModel
{

	public int getSize()
	{
		return 0;
	}


	public Object getElementAt(int index)
	{
		return null;
	}

	public void addListDataListener(ListDataListener l)
	{
	}

	public void removeListDataListener(ListDataListener l)
	{
	}
}

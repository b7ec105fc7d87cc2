/*
 * Pairs a list entry with the component and title shown when that entry is selected. The list
 * displays the entry through toString.
 */
package com.jalsalor.widgets.viewselection;

import javax.swing.JComponent;

public class ViewItem
{
	private Object myListName;
	private JComponent myViewComponent;
	private String myViewTitle;

	public ViewItem(Object listName, JComponent component)
	{
		super();
		myListName = listName;
		// Without an explicit title, the view title is the entry's text, so listName must not be
		// null here.
		myViewTitle = listName.toString();
		myViewComponent = component;
	}

	public ViewItem(Object listName, String viewTitle, JComponent component)
	{
		super();
		myListName = listName;
		myViewTitle = viewTitle;
		myViewComponent = component;
	}

	public Object getListName()
	{
		return myListName;
	}

	public JComponent getViewComponent()
	{
		return myViewComponent;
	}

	public String getViewTitle()
	{
		return myViewTitle;
	}

	@Override
	public String toString()
	{
		return myListName.toString();
	}
}

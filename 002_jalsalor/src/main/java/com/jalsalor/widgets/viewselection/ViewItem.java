/*
 * Pairs a list entry with the Swing component to display for it and a title for that view. The
 * two-argument constructor takes the title from the entry's toString, and toString returns the
 * entry's text, so the entry must be non-null.
 */
package com.jalsalor.widgets.viewselection;

import javax.swing.JComponent;

public class ViewItem
{
	private JComponent viewComponent;
	private Object listName;	
	private String viewTitle;

	public ViewItem(Object listName, JComponent viewComponent)
	{
		this.listName = listName;
		this.viewTitle = listName.toString();
		this.viewComponent = viewComponent;
	}

    public ViewItem(Object listName, String viewTitle, JComponent viewComponent)
    {
        this.listName = listName;
        this.viewTitle = viewTitle;
        this.viewComponent = viewComponent;
    }
	
	public Object getListName()
	{
		return listName;
	}
	
	public JComponent getViewComponent()
	{
		return viewComponent;
	}
	
	public String getViewTitle()
	{
		return viewTitle;
	}
	
	public String toString()
	{
		return listName.toString();
	}
}

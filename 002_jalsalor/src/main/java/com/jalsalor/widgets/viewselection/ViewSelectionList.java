/*
 * Concrete view selector whose selection component is a single-selection JList that this panel
 * listens to. Each settled selection change records the new value, fires a property change with
 * the old and new values, and calls selectionChanged, which shows the selected ViewItem's
 * component and title. Entries that are not ViewItems change the selection without changing the
 * view. The full constructor installs the given model and selects its first entry, which runs that
 * same path.
 */
package com.jalsalor.widgets.viewselection;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewSelectionList extends ViewSelectionBase implements ListSelectionListener
{
	private static final String selectionProperty;
	
	private JList list;

	static
	{
		// XOR-decodes the string constant with a repeating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 44;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 80;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		selectionProperty = new String(chars).intern();
	}

	/**
	 * Leaves the empty DefaultListModel from createSelectionList in place, with nothing selected
	 * and no view component.
	 */
	public ViewSelectionList()
	{
		// nothing to do here...
		// all work is done in ViewSelectionBase
		// constructor!
	}
	
	public ViewSelectionList(String titleForList, ListModel listModel)
	{
		this(titleForList, "", listModel, null);
	}
	
	public ViewSelectionList(String titleForList, String titleForView, ListModel listModel, JComponent firstViewComponent)
	{
		super(titleForList, titleForView);
		
		if (!strictLayout)
		{
			setListModel(listModel);
			
			// Selecting index 0 calls valueChanged at once, so the first item's view is shown; a
			// non-null firstViewComponent below then replaces it.
			if (listModel.getSize() > 0)
			{
				list.setSelectedIndex(0);
			}
		}
		
		if (strictLayout || firstViewComponent != null)
		{
			setViewComponent(firstViewComponent);
		}
	}
	
	public JList getList()
	{
		return list;
	}
	
	public void setListModel(ListModel listModel)
	{
		list.setModel(listModel);
	}
	
	public void setSelectedIndex(int index)
	{
		list.setSelectedIndex(index);
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
		// Events fired while the selection is still being adjusted, such as during a drag, are
		// ignored; in strict mode every event is handled and the event object itself is passed as
		// the old value.
		if (strictLayout || !e.getValueIsAdjusting())
		{
		    Object oldValue = strictLayout ? e : myCurrentSelection;
			myCurrentSelection = list.getSelectedValue();
			firePropertyChange(selectionProperty, oldValue, myCurrentSelection);
			selectionChanged(oldValue, myCurrentSelection);
		}
	}

	protected JComponent createSelectionList()
	{
		if (!strictLayout)
		{
			// Detaches this panel from any earlier list before replacing it, so the old list stops
			// notifying it; during the base constructor the field is still null.
			if (list != null)
			{
				list.removeListSelectionListener(this);
			}

			list = new JList(new DefaultListModel());
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.addListSelectionListener(this);
		}
		
		return list;
	}

	@Override
	protected void selectionChanged(Object oldSelection, Object newSelection)
	{
		if (strictLayout || newSelection instanceof ViewItem)
		{
			ViewItem item = (ViewItem)newSelection;
			
			setViewComponent(item.getViewComponent());
			setViewTitle(item.getViewTitle());
		}
	}
	
}

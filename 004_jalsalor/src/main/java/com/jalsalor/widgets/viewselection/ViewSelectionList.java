/*
 * Uses a single-selection JList as the base panel's selection component. Each settled selection
 * change is stored, fired as a SELECTION_CHANGED property change and passed to selectionChanged,
 * which by default shows the selected ViewItem's view.
 */
package com.jalsalor.widgets.viewselection;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewSelectionList extends ViewSelectionBase
		implements
			ListSelectionListener
{
	/**
	 * Assigned inside createSelectionList during the super constructor. It has no initializer, so
	 * that assignment is kept.
	 */
	private JList myList;

	public ViewSelectionList()
	{
		super();
	}

	public ViewSelectionList(String title, ListModel model)
	{
		this(title, "", model, null);
	}

	public ViewSelectionList(String viewListTitle, String viewTitle, ListModel model, JComponent component)
	{
		super(viewListTitle, viewTitle);

		setListModel(model);

		// select the first element by default
		if (model.getSize() > 0)
		{
			// Selecting index 0 fires valueChanged, so a first ViewItem's view is shown at once. A
			// component passed to this constructor then replaces it.
			myList.setSelectedIndex(0);
		}

		if (component != null)
		{
			setViewComponent(component);
		}
	}

	public JList getList()
	{
		return myList;
	}

	public void setListModel(ListModel model)
	{
		myList.setModel(model);
	}

	public void setSelectedIndex(int index)
	{
		myList.setSelectedIndex(index);
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Only process events once the selection is no longer adjusting.
		if (!e.getValueIsAdjusting())
		{
			Object oldSelection = myCurrentSelection;

			myCurrentSelection = myList.getSelectedValue();
			// firePropertyChange sends nothing when old and new values are equal and non-null, but
			// selectionChanged is still called.
			firePropertyChange(SELECTION_CHANGED, oldSelection,
					myCurrentSelection);

			selectionChanged(oldSelection, myCurrentSelection);
		}
	}

	@Override
	protected JComponent createSelectionList()
	{
		if (myList != null)
		{
			// Detaching the old list stops a replaced list from still sending selection events
			// here.
			myList.removeListSelectionListener(this);
		}

		myList = new JList(new DefaultListModel());
		myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myList.addListSelectionListener(this);

		return myList;
	}

	/**
	 * The default implementation checks for objects of type <code>ViewItem</code>
	 */
	@Override
	protected void selectionChanged(Object oldSelection, Object newSelection)
	{
		if (newSelection instanceof ViewItem)
		{
			ViewItem item = (ViewItem) newSelection;
			setViewComponent(item.getViewComponent());
			setViewTitle(item.getViewTitle());
		}
	}
}

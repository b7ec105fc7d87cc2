package com.jalsalor.widgets.viewselection;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selectin list for views.
 */

public class ViewSelectionList extends ViewSelectionBase implements ListSelectionListener
{
    /** Item List. */
    private JList myList;


    /**
     * Constructor methode.
     */
    public ViewSelectionList()
    {
    }

    /**
     * Constructor methode.
     * @param listTitle Title for view selection list.
     * @param listModel List with ViewItem objects.
     */
    public ViewSelectionList(final String listTitle, final ListModel listModel)
    {
        this(listTitle, "", listModel, null);
    }

    /**
     * @param listTitle Title for view selection list.
     * @param viewTitle Title for view.
     * @param listModel List with ViewItem objects.
     * @param viewComponent Component to display as view.
     */
    public ViewSelectionList(final String    listTitle,     final String viewTitle,
                             final ListModel listModel, final JComponent viewComponent)
    {
        // The super constructor has already created myList through createSelectionList().
        super(listTitle, viewTitle);
        setListModel(listModel);

        // The model must not be null. Selecting the first item shows its view at once.
        if (listModel.getSize() > 0)
        {
            // The listener calls setViewComponent() and setViewTitle().
            myList.setSelectedIndex(0);
        }

        // An explicit component replaces the view shown for the first item.
        if (viewComponent != null)
        {
            setViewComponent(viewComponent);
        }
    }

    /**
     * Getter methode.
     * @return list component behind this panel.
     */
    public JList getList()
    {
        return myList;
    }

    /**
     * Setter for list model.
     * @param listModel List with ViewItem objects.
     */
    public void setListModel(final ListModel listModel)
    {
        myList.setModel(listModel);
    }


    /**
     * Activate view by index.
     * @param index     Index of the view.
     */
    public void setSelectedIndex(final int index)
    {
        myList.setSelectedIndex(index);
    }

    /**
     * Method called if selection changed.
     * @param event Selection-changed event.
     */
    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // Ignores intermediate events during a drag, so listeners see one change per selection.
        if (!event.getValueIsAdjusting())
        {
            Object oldValue = myCurrentSelection;

            myCurrentSelection = myList.getSelectedValue();

            // The property change is fired before the subclass hook runs. Both get the same old
            // and new values.
            firePropertyChange(SELECTION_CHANGED, oldValue, myCurrentSelection);
            selectionChanged(oldValue, myCurrentSelection);
        }
    }

    /**
     * Create list component.
     * @return List component.
     */
    @Override
    protected JComponent createSelectionList()
    {
        // Detaches this listener from a previous list if the method is called again.
        if (myList != null)
        {
            myList.removeListSelectionListener(this);
        }

        myList = new JList(new DefaultListModel());
        myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myList.addListSelectionListener(this);

        return myList;
    }

    /**
     * React on selection changes.
     * @param oldSelectedListItem Previous selection.
     * @param newSelectedListItem New current selection.
     */
    @Override
    protected void selectionChanged(final Object oldSelectedListItem, final Object newSelectedListItem)
    {
        // Items that are not ViewItem instances, or a null selection, leave the current view
        // unchanged.
        if (newSelectedListItem instanceof ViewItem)
        {
            ViewItem item = (ViewItem) newSelectedListItem;
            setViewComponent(item.getViewComponent());
            setViewTitle(item.getViewTitle());
        }
    }
}

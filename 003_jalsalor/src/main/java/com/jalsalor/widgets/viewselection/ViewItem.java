package com.jalsalor.widgets.viewselection;

import javax.swing.JComponent;

/**
 * Item for ViewSelectionList.
 */

public class ViewItem
{
    /**
     * Kept as Object so any value can appear in the list. The list shows it through toString().
     */
    private Object myListName;
    private JComponent myViewComponent;
    private String myViewTitle;

    /**
     * Constructor methode.
     * @param title Title for item.
     * @param viewComponent Component to dispay for this object.
     */
    public ViewItem(final Object title, final JComponent viewComponent)
    {
        // The title must not be null: toString() is called on it right away.
        myListName      = title;
        // The view title is fixed at construction. Later changes to the title object do not reach
        // it.
        myViewTitle     = title.toString();
        myViewComponent = viewComponent;
    }

    /**
     * Constructor methode.
     * @param listName Name to be displayed for this item in list.
     * @param viewTitle Title to be displayed for viewComponent.
     * @param viewComponent Component to dispay for this object.
     */
    public ViewItem(final Object listName, final String viewTitle, final JComponent viewComponent)
    {
        myListName      = listName;
        myViewTitle     = viewTitle;
        myViewComponent = viewComponent;
    }

    /**
     * Getter for list name.
     * @return Name to be displayed for this item in list.
     */
    public Object getListName()
    {
        return myListName;
    }

    /**
     * Getter for viewComponent.
     * @return Component to dispay for this object.
     */
    public JComponent getViewComponent()
    {
        return myViewComponent;
    }

    /**
     * Getter for viewTitle.
     * @return Title to be displayed for viewComponent.
     */
    public String getViewTitle()
    {
        return myViewTitle;
    }

    /**
     * Deliver ListName as text.
     * @return Name to be displayed for this item in list.
     */
    @Override
    public String toString()
    {
        // A JList's default renderer shows this text, so this is what the user sees in the list. A
        // null list name throws here.
        return myListName.toString();
    }
}

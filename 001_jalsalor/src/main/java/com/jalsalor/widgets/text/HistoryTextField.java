package com.jalsalor.widgets.text;

import com.jalsalor.laf.util.TextFieldHandler;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A subclass of <code>PTextField</code> that shows a dropdown list of possible values ("suggestions") from its
 * history, when the text of the field changes.
 * <P> Just the complete history items that start with the current text will be shown at the
 * dropdown list.
 * <P>
 * A sample usage of this class:
 * <pre>
 *   HistoryTextField histField = new HistoryTextField(histList);
 *   aPanel1.add(histField);
 * </pre>
 * 
 * @see PTextField
 * @see HistoryTextFieldHandler
 */
public class HistoryTextField extends PTextField
{

    /** The event handler for this text field*/
    private HistoryTextFieldHandler myHistoryTextFieldHandler;

    /** The document listener for the text field*/
    protected transient DocumentListener myDocListener;

    /** The number of the rows to be shown on the popup menu
     * The default value is max. 8 rows.*/
    protected int myVisibleRowCount = 8;

    /** A list which contains all the histories*/
    protected final List myHistoryList = new ArrayList();

    /** A popup menu for the history. */
    protected final JPopupMenu popup = new JPopupMenu()
    {
        // The popup always takes the field's current width, so it lines up under the field.
        public Dimension getPreferredSize()
        {
            Dimension d = super.getPreferredSize();
            d.width = HistoryTextField.this.getWidth();
            return d;
        }
    };

    /** A list model which stores just the items which begins with the current text*/
    protected final JList list = new JList(new DefaultListModel());

    /** The user defined text which will be used to filter the list*/
    protected String myUserText;

    /** This flag will be true, when the text should be set without notifying the event handler.*/
    protected boolean notificationDenied;

    /** A flag which determines whether the history will be sorted or not */
    protected boolean mySortHistrory = true;

    /**
     * Constructor is created with initial history database.
     * @param history
     */
    public HistoryTextField(List history)
    {
        this();
        setHistory(history);
    }

    /**
     * Standard Constructor
     */
    public HistoryTextField()
    {
        super();

        JScrollPane scrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);

        // Neither the list nor the popup takes focus, so typing continues in the field while
        // suggestions are shown.
        list.setFocusable(false);
        popup.add(scrollPane);
        popup.setFocusable(false);
        popup.setBorder(BorderFactory.createEmptyBorder());

        myDocListener = new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                validatePopupOnTextChange();
            }

            public void removeUpdate(DocumentEvent e)
            {
                validatePopupOnTextChange();
            }

            public void changedUpdate(DocumentEvent e)
            {
                validatePopupOnTextChange();
            }
        };
        getDocument().addDocumentListener(myDocListener);

        myHistoryTextFieldHandler = new HistoryTextFieldHandler(this, list, popup);
        myHistoryTextFieldHandler.installListeners();
    }


    /**
     * Sets the current history text without notifying the document listener.
     * @param text the text to be set
     */
    protected void setHistoryTextWithoutNotification(String text)
    {
        // setText fires document events synchronously. The flag makes validatePopupOnTextChange
        // ignore them, so neither myUserText nor the suggestions change. The finally block resets
        // the flag even if setText throws.
        notificationDenied = true;
        try
        {
            setText(text);
        }
        finally
        {
            notificationDenied = false;
        }
    }

    /**
     * Sets the document. Sets the document listener of the new document.
     * @param doc The new document
     */
    public void setDocument(Document doc)
    {
        // The listener is detached from the old document so edits there no longer refilter this
        // field's popup.
        if (getDocument() != null)
        {
            getDocument().removeDocumentListener(myDocListener);
        }

        super.setDocument(doc);
        doc.addDocumentListener(myDocListener);
    }

    /**
     * Shows the (possible) history menu, based on the new text on the field.
     */
    protected void validatePopupOnTextChange()
    {
        if (!notificationDenied)
        {
            // Only text from real edits becomes the filter prefix. Text set through
            // setHistoryTextWithoutNotification leaves the typed prefix in place.
            myUserText = getText();
            showFilteredHistory();
        }
    }

    /**
     * Shows the filtered history on the list using the current text. 
     */
    protected void showFilteredHistory()
    {
        //remove all previous selection
        list.getSelectionModel().clearSelection();

        DefaultListModel listModel = (DefaultListModel) list.getModel();
        listModel.clear();

        // Entries must be Strings. Matching is a case-sensitive prefix test, so an empty user text
        // matches every entry. Matches keep the history's order, so a sorted history gives sorted
        // suggestions.
        for (int i = 0; i < myHistoryList.size(); i++)
        {
            String matchString = (String) myHistoryList.get(i);
            if (matchString.startsWith(myUserText))
            {
                listModel.addElement(matchString);
            }
        }

        final int size = listModel.size();

        if (size == 0)
        {
            popup.setVisible(false);
        }
        else
        {
            //set the visible row count to the appropriate size
            final int newVisibleRowCount = size < myVisibleRowCount ? size : myVisibleRowCount;
            list.setVisibleRowCount(newVisibleRowCount);
            popup.pack();
            if (!popup.isShowing())
            {
                popup.show(this, 0, getHeight());
            }
        }
    }

    /**
     * Gets the user defined text, which will be used to filter the history list.
     * @return The user defined text.
     */
    public String getHistoryUserText()
    {
        return myUserText;
    }

    /**
     * Sets the user defined text, which will be used to filter the history list.
     * @param userText The user defined text.
     */
    public void setHistoryUserText(String userText)
    {
        myUserText = userText;
    }

    /**
     * Sets the visible row count for the history menu.
     * @param visibleRowCount The visible row count.
     */
    public void setVisibleRowCount(int visibleRowCount)
    {
        // Applies from the next call to showFilteredHistory; an open popup keeps its size until
        // then.
        myVisibleRowCount = visibleRowCount;
    }

    /**
     * Sets if the history will be sorted or not. Default value is TRUE
     * @param sorted The flag for sorting the history
     */
    public void setHistorySorted(boolean sorted)
    {
        // Changing the flag does not reorder the current history; sorting happens only on the next
        // setHistory or addHistoryItem.
        mySortHistrory = sorted;    
    }

    /**
     * Checks if the history will be sorted or not.
     * @return TRUE if history will be sorted.
     */
    public boolean isHistorySorted()
    {
        return mySortHistrory;
    }
    
    /**
     * Gets an unmodifiable view of the history list.
     * @return An unmodifiable history list
     */
    public List getHistory()
    {
        // The view follows later changes to the history but rejects modification.
        return Collections.unmodifiableList(myHistoryList);
    }

    /**
     * Sets the history of this particular field.
     * @param aList The list of entries that has been used before, in <code>String</code>.
     */
    public void setHistory(List aList)
    {
        // The entries are copied, so later changes to aList do not affect this field.
        myHistoryList.clear();
        myHistoryList.addAll(aList);
        if (mySortHistrory)
        {
            Collections.sort(myHistoryList);
        }
    }
    
    /**
     * Adds a new entry item in the history list.
     * @param newHistoryItem The new history item in <code>String</code>.
     */
    public void addHistoryItem(String newHistoryItem)
    {
        // Duplicates are not filtered. When sorting is on, the whole list is re-sorted in natural
        // String order on every add.
        myHistoryList.add(newHistoryItem);
        if (mySortHistrory)
        {
            Collections.sort(myHistoryList);
        }
    }
    
    /**
     * Registered listeners for the history list.
     *
     */
    private class HistoryTextFieldHandler extends TextFieldHandler
    {
        private HistoryTextField myComponent;

        public HistoryTextFieldHandler(PTextField component, JList list, JPopupMenu popup)
        {
            super(component, list, popup);
            // The component passed in must be a HistoryTextField, or this cast fails.
            myComponent = (HistoryTextField)component;
        }

        protected KeyAdapter createKeyAdapter()
        {
            myDropdownKeyAdapter = new HistoryListKeyAdapter();
            return myDropdownKeyAdapter;
        }
        
        /**
         * Sets the text without notifying the document listener
         * @param selectedValue the text to be set
         */
        protected void setTextWithoutNotification(String selectedValue)
        {
            // The text is set with document notifications suppressed, so this change does not
            // refilter the popup.
            myComponent.setHistoryTextWithoutNotification(selectedValue);
        }

        /**
         * Class to handle the key input for the history menu list.
         */
        protected class HistoryListKeyAdapter extends TextFieldHandler.DropdownKeyAdapter
        {
            /**
            * Gets the user defined text, which will be used to filter the history list.
            * @return The user defined text.
            */
            protected String getUserText()
            {
                return myComponent.getHistoryUserText();
            }
            
            /**
            * Sets the user defined text.
            * @param userText
            */
            protected void setUserText(String userText)
            {
                myComponent.setHistoryUserText(userText);
            }

            /**
             * Shows the history menu with filtered history according the current text typed on the
             * text field.
             */
            protected void showDropdownList()
            {
                myComponent.showFilteredHistory();
            }
        }
    }
}

package com.jalsalor.widgets.text;

import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Class for a TextField to filter values from a tree or table.<br>
 * The SearchField will consist of a dropdown button and a clear button.<br>
 * You can add {@link SearchListener}s to be notified if the search has started/finished.
 */
public abstract class AbstractSearchTextField extends DropdownTextField {
    /**
     * Set of {@link SearchListener}.
     */
    private Set<SearchListener> mySearchListeners = new HashSet<>();

    /**
     * Reference to the {@link SearchEvent} that will be fired to {@link SearchListener}s.
     */
    private SearchEvent mySearchEvent;

    /**
     * Delay for automatic search. The timer is used so that the search field does not always
     * search (with a delay of 0) when typing quickly in a field.
     */
    private Timer myTimer = null;

    /**
     * The maximum number of nodes that are searched. A node is only counted if it matches
     * the current search criteria.
     */
    protected int myMaxSearchCount = 200;

    /**
     * The delay for the time after which the search is started automatically.
     * Default is 400ms
     */
    private int myAutoDelay;

    /**
     * Constructor.
     *
     * @param comp The source component for the search method.
     */
    public AbstractSearchTextField(Component comp) {
        super(10);

        mySearchEvent = new SearchEvent(comp);

        setSearchField(true);
        setClearable(true);

        // The 400 ms default goes through setAutoDelay so that the timer gets created.
        myAutoDelay = 400;
        setAutoDelay(myAutoDelay);

        setPrompt(WidgetResources.getString("Search_Text"));

        // createSearchAction is called from this constructor, from setAutoDelay and on every
        // immediate search. Overrides must therefore work before subclass fields are assigned.
        addActionListener(createSearchAction());
        addDocumentListener(new DocumentHandler());
    }

    /**
     * Add a {@link SearchListener}.
     *
     * @param listener The listener to be added.
     */
    public void addSearchListener(SearchListener listener) {
        // Null is ignored. The set turns repeated adds of one listener into a single notification.
        if (listener != null) {
            mySearchListeners.add(listener);
        }
    }

    /**
     * Remove a {@link SearchListener}.
     *
     * @param listener The listener to be removed.
     */
    public void removeSearchListener(SearchListener listener) {
        mySearchListeners.remove(listener);
    }

    /**
     * The maximum count of nodes that are searched.
     *
     * @return The maximum number of elements searched.
     */
    protected int getMaxSearchCount() {
        return myMaxSearchCount;
    }

    /**
     * Get the Action to invoke the search on by pressing enter.
     *
     * @return The action to invoke the search on by pressing enter.
     */
    protected abstract ActionListener createSearchAction();

    /**
     * Set the delay that the search is started automatically after the last key press.
     *
     * @param delay The delay to search after last key press in ms.
     */
    public void setAutoDelay(int delay) {
        myAutoDelay = delay;

        // A negative delay disables typing-triggered search. Only the action, or text becoming
        // empty, still starts a search.
        if (delay < 0) {
            if (myTimer != null) {
                myTimer.stop();
            }
            myTimer = null;
        } else if (myTimer == null) {
            // A non-repeating timer fires once per pause. restart() on each keystroke pushes the
            // search back by the full delay.
            myTimer = new Timer(delay, createSearchAction());
            myTimer.setRepeats(false);
        } else {
            myTimer.setDelay(delay);
            myTimer.setInitialDelay(delay);
        }
    }

    /**
     * Notification that the search is now running.
     */
    protected void fireSearchStarted() {
        // Notify others
        for (SearchListener listener : mySearchListeners) {
            // HashSet gives no defined notification order.
            listener.searchStarted(mySearchEvent);
        }
    }

    /**
     * Notification that the search is now finished.
     */
    protected void fireSearchFinished() {
        // Notify others
        for (SearchListener listener : mySearchListeners) {
            listener.searchFinished(mySearchEvent);
        }
    }

    // Methods from JTextField

    /**
     * Override to use different text for a tooltip of the clear button.<br>
     *
     * @param event The event the text is requested for.
     * @return The tooltip text.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        if (isOnClearIcon(event.getPoint())) {
            return WidgetResources.getString("ClearSearchButton_TooltipText");
        } else {
            return super.getToolTipText(event);
        }
    }

    /**
     * Set the maximum count of matches shown.
     *
     * @param maxSearchCount The maximum search count.
     */
    public void setMaxSearchCount(int maxSearchCount) {
        // The table field treats -1 as no limit.
        myMaxSearchCount = maxSearchCount;
    }

    /**
     * The handler for document changes.
     */
    private final class DocumentHandler implements DocumentListener {

        /**
         * Search, if autodelay is not set to manual search. The manual search
         * is the normal search (if the clear Text button is pressed).
         */
        @Override
        public void removeUpdate(DocumentEvent e) {
            // Empty text, or a delay of 0, searches at once, so clearing the field drops
            // highlights without waiting for the timer.
            if (getText() == null || getText().length() == 0 || myAutoDelay == 0) {
                createSearchAction().actionPerformed(new ActionEvent(this, 1, ""));
            } else if (myTimer != null) {
                myTimer.restart();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            removeUpdate(e);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
    }
}

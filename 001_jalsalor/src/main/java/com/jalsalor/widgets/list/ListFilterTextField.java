/*
 * Text field that drives a DefaultListFilter over a JList whose model is a FilteredListModel. Each
 * document change copies the text into the filter and refilters, either at once or after a
 * restartable timer delay. The Up and Down keys move the list's selection while the field keeps
 * focus. The filter is installed on the model at construction and shared by every filter action.
 */
package com.jalsalor.widgets.list;

import com.jalsalor.widgets.text.DocumentAdapter;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;

/**
 * Implementation of a textfield that automatically filters a binded list.
 */

public class ListFilterTextField extends PTextField  {

    private JList myList;

    final DefaultListFilter myFilter;

    private int myAutoDelay = 0;

    /**
     * Built with delay 0. The document listener only uses it while myAutoDelay is positive.
     */
    private Timer myTimer = new Timer(myAutoDelay, createFilterAction());

    public ListFilterTextField(JList list) {
        this(list, 10);
    }

    /**
     * The list's model must already be a FilteredListModel, since the filter is set on it here.
     */
    public ListFilterTextField(JList list, int columns) {
        super(columns);
        myList = list;
        myFilter = new DefaultListFilter("");
        getFilteredModel().setFilter(myFilter);
        bindKeyboardAction();
    }

    protected void init() {
        super.init();
        setSearchField(true);
        setLabel(WidgetResources.getString(
                "Filter.filterPrompt"));//NOI18N

        addDocumentListener(new DocumentAdapter() {
            public void onEvent(DocumentEvent e) {
                // Empty text or a zero delay filters immediately. Otherwise the timer is
                // restarted, so filtering runs once typing pauses for the delay. With a negative
                // delay the timer is null, so only clearing the field refilters.
                if (getText() == null || getText().length() == 0 || myAutoDelay == 0) {
                    createFilterAction().actionPerformed(new ActionEvent(this, 1, ""));//NOI18N
                } else {
                    if (myTimer != null) {
                        myTimer.restart();
                    }
                }
            }
        });

    }

    private void bindKeyboardAction() {
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("UP"), "previous"); //NOI18N
        getActionMap().put("previous", new ChangeSelectionAction(-1)); //NOI18N

        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke("DOWN"), "next"); //NOI18N
        getActionMap().put("next", new ChangeSelectionAction(+1)); //NOI18N
    }

    private FilteredListModel getFilteredModel() {
        return myList.getModel() instanceof FilteredListModel ?
                (FilteredListModel) myList.getModel() : null;
    }

    /**
     * Sets the delay for automatic filter actvation after last INSERT into textfield.
     * Values below zero activates no autofilter function. Default is 0.
     *
     * @param delay smaller than zero if no automatic filter activation should happen
     */
    public void setAutoDelay(int delay) {
        // Example: setAutoDelay(300) makes a single non-repeating timer fire 300 ms after the last
        // edit, while setAutoDelay(-1) discards the timer.
        myAutoDelay = delay;
        if (delay < 0) {
            if (myTimer != null) {
                myTimer.stop();
            }
            myTimer = null;
        } else {
            if (myTimer == null) {
                myTimer = new Timer(delay, createFilterAction());
                myTimer.setRepeats(false);
            } else {
                myTimer.setInitialDelay(delay);
                myTimer.setDelay(delay);
                myTimer.setRepeats(false);
            }
        }
    }

    protected Action createFilterAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                myFilter.setText(getText());
                getFilteredModel().filter();
            }
        };
    }

    private final class ChangeSelectionAction extends AbstractAction {

        private int myChange = 1;

        public ChangeSelectionAction(int change) {
            myChange = change;
        }

        public void actionPerformed(ActionEvent e) {
            // With no selection, or a selected index beyond the model size, the first row is
            // selected instead of stepping.
            if (myList.isSelectionEmpty() ||
                    myList.getSelectedIndex() >= myList.getModel().getSize()) {
                myList.setSelectedIndex(0);
            } else {
                int newIndex = myList.getSelectedIndex() + myChange;
                myList.setSelectedIndex(newIndex);
                // getCellBounds returns null for an index outside the list, so scrolling is
                // skipped in that case.
                Rectangle cellBounds = myList.getCellBounds(newIndex, newIndex);
                if (cellBounds != null) {
                    myList.scrollRectToVisible(cellBounds);
                }
            }
        }
    }
}

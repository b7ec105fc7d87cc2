package com.jalsalor.widgets.text;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * <code>HistoryTextField</code> provides text components with ability to maintain and choose items from a history
 * list (e.g. combobox). History maintenance is not default part of the Swing text widgets.
 * <p>
 * The component has additional API to maintain the history items of its own. A programmer can add or set history items.
 * The field and its inner list of history items is changed according to user text input.
 * <code>HistoryTextField</code> has a parameter to sort or not to sort the history list. The default value for sorting
 * is <code>true</code>.
 */
public class HistoryTextField extends PTextField {

    /**
     * List of history items used by text field.
     */
    protected final List myHistoryList = new ArrayList();

    /**
     * Visual list of items popped up by pressing Down or Up arrow keys.
     */
    protected final JList list;

    /**
     * Listener on document used in conjunction with text input.
     */
    protected transient DocumentListener myDocListener;

    /**
     * Popup where the list of history item is shown.
     */
    protected final JPopupMenu popup = new JPopupMenu() {
        // Keeps the popup exactly as wide as the text field, so the history list lines up under
        // it. Only the height comes from the list's content.
        public Dimension getPreferredSize() {
            Dimension dimension = super.getPreferredSize();
            dimension.width = HistoryTextField.this.getWidth();
            return dimension;
        }
    };

    /**
     * Text entered by the user; restored when the selection leaves the history list.
     */
    protected String myUserText;

    /**
     * Indicates that there is no need to notify document listener for text change event.
     */
    protected boolean notificationDenied;

    /**
     * Indicates of the history item list is sorted. By default there is sorting of history items.
     */
    protected boolean mySortHistrory = true;

    /**
     * Visible row count of the popup's inner list. Initialized on 8 items maximum by default at construction phase.
     */
    protected int myVisibleRowCount = 8;

    /**
     * Constructs a <code>HistoryTextField</code> that is
     * initially empty and uses the given history list.
     */
    public HistoryTextField(final List history) {
        // this() builds the list, popup and listeners first, so setHistory runs on a fully built
        // field.
        this();
        setHistory(history);
    }

    /**
     * Constructs a default <code>HistoryTextField</code> that is
     * initially empty with empty history list.
     */
    public HistoryTextField() {
        super();
        list = new JList(new DefaultListModel());
        final JScrollPane scrollPane = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        scrollPane.setBorder(null);

        // The list never takes focus, so key presses stay in the text field. The field's key
        // listener then drives the list selection.
        list.setFocusable(false);
        popup.add(scrollPane);
        // Keeps focus in the text field while the popup is showing.
        popup.setFocusable(false); // need to be focusless for not stealing focus from the other component.
        popup.setBorder(BorderFactory.createEmptyBorder());

        // Every document change re-filters the popup, unless notificationDenied is set while the
        // field's text is being set from code.
        myDocListener = new DocumentListener() {

            public void insertUpdate(final DocumentEvent e) {
                validatePopupOnTextChange();
            }

            public void removeUpdate(final DocumentEvent e) {
                validatePopupOnTextChange();
            }

            public void changedUpdate(final DocumentEvent e) {
                validatePopupOnTextChange();
            }
        };
        getDocument().addDocumentListener(myDocListener);

        // Hovering selects the row under the pointer. locationToIndex returns -1 when there is no
        // row, so that case is skipped.
        list.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(final MouseEvent e) {
                final int index = list.locationToIndex(e.getPoint());
                if (index >= 0 && list.getSelectedIndex() != index) {
                    list.setSelectedIndex(index);
                }
            }
        });

        list.addMouseListener(new MouseAdapter() {
            // Releasing the left button copies the hovered item into the field without
            // re-filtering, then closes the popup.
            public void mouseReleased(final MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    setTextWithoutNotification((String) list.getSelectedValue());
                    popup.setVisible(false);
                }
            }
        });

        addFocusListener(new FocusAdapter() {
            public void focusLost(final FocusEvent e) {
                popup.setVisible(false);
            }
        });

        addKeyListener(new KeyAdapter() {

            public void keyPressed(final KeyEvent e) {
                // While the popup is showing, navigation keys move through the list. They are
                // consumed so the caret and other key bindings do not also act on them.
                if (popup.isShowing()) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_UP:
                            changeListSelectedIndex(-1);
                            e.consume();
                            break;
                        case KeyEvent.VK_DOWN:
                            changeListSelectedIndex(1);
                            e.consume();
                            break;
                        case KeyEvent.VK_PAGE_UP:
                            changeListSelectedIndex(-list.getVisibleRowCount());
                            e.consume();
                            break;
                        case KeyEvent.VK_PAGE_DOWN:
                            changeListSelectedIndex(list.getVisibleRowCount());
                            e.consume();
                            break;
                        case KeyEvent.VK_ENTER:
                            popup.setVisible(false);
                            e.consume();
                            break;
                        // Escape discards any item that was stepped onto and restores the text the
                        // user had typed.
                        case KeyEvent.VK_ESCAPE:
                            popup.setVisible(false);
                            e.consume();
                            setTextWithoutNotification(myUserText);
                            break;
                        // Left and Right close the popup. The key is consumed, so the caret does
                        // not move on that same press.
                        case KeyEvent.VK_LEFT:
                        case KeyEvent.VK_RIGHT:
                            popup.setVisible(false);
                            e.consume();
                            break;
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_PAGE_UP || e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    e.consume();
                    myUserText = getText();
                    showFilteredHistory();
                }
            }
        });

    }

    /**
     * Moves selected index in history list box up or down,
     * catches up to non-selected state if the list box is at start or
     * end pointes, and mirrors the selected value into text field value.
     *
     * @param change negative value to move up and positive value to move down
     */
    protected void changeListSelectedIndex(final int change) {
        // Examples with 5 items: nothing selected, Down gives 0 and Up gives 4. At 4, Down clamps
        // to 4, which equals current, so the selection clears. At 2, PageDown by 8 gives 10, which
        // clamps to 4. With an empty list the result is always -1.
        final int mcount = list.getModel().getSize();
        final int current = list.getSelectedIndex();
        int to = 0;

        if (current < 0) {
            to = change > 0 ? 0 : mcount - 1;
        } else {
            to = current + change; // careful with the real index, still may be outside the range
        }
        if (to >= mcount || to < 0) {
            to = to < 0 ? 0 : mcount - 1;
            if (current == to) {
                to = -1; // no item should be selected. User would like to go out of the history list
            }
        }

        // Leaving the list puts back the user's own text instead of the last item stepped over.
        if (to < 0) {
            list.getSelectionModel().clearSelection(); // no index should be selected
            list.ensureIndexIsVisible(0);
            setTextWithoutNotification(myUserText); // reset back to user text
        } else {
            list.setSelectedIndex(to);
            list.ensureIndexIsVisible(to);
            setTextWithoutNotification((String) list.getSelectedValue());
        }
    }

    /**
     * Sets the textfiled value, but notification on document listener is not called.
     *
     * @param text string to set as text to the field.
     */
    protected void setTextWithoutNotification(final String text) {
        // Suppresses the document listener so that text set from code does not re-filter the list.
        // finally resets the flag even if setText throws.
        notificationDenied = true;
        try {
            setText(text);
        } finally {
            notificationDenied = false;
        }
    }

    /**
     * Moves the listener from the old document to the new one, so only the current document drives
     * the popup.
     */
    public void setDocument(final Document doc) {
        if (getDocument() != null) {
            getDocument().removeDocumentListener(myDocListener);
        }

        super.setDocument(doc);

        doc.addDocumentListener(myDocListener);
    }

    /**
     * Handles user input with the help of document listener on text modification.
     * Validates if there should be a popup to show or not according
     * to the entered text, the field state and actual content of the history list.
     */
    protected void validatePopupOnTextChange() {
        // Changes made from code are ignored here. Only typed text updates myUserText and the
        // filter.
        if (notificationDenied) {
            return;
        } else {
            myUserText = getText();
            showFilteredHistory();
        }
    }

    /**
     * Rebuilds the popup from every history item that starts with myUserText. The match is
     * case-sensitive and keeps history order, and empty text matches every item.
     */
    protected void showFilteredHistory() {
        // clear selection to avoid unnecessary selection when data changes
        list.getSelectionModel().clearSelection();
        // filter history list and popup if there is somthg to choose
        final DefaultListModel model = (DefaultListModel) list.getModel();
        model.clear();
        for (int idx = 0; idx < myHistoryList.size(); idx++) {
            final String str = (String) myHistoryList.get(idx);
            if (str.startsWith(myUserText)) {
                model.addElement(str);
            }
        }

        // update popup visibility
        final int size = model.size();

        // With no match the popup is hidden instead of being shown empty.
        if (size == 0) {
            popup.setVisible(false); // no need to show the popup
        } else {

            // adjust visibility count of elements
            list.setVisibleRowCount(size < myVisibleRowCount ? size : myVisibleRowCount);

            // pack is needed after the row count changes so the popup resizes. An already showing
            // popup is not shown again, so it keeps its position.
            popup.pack();

            if (!popup.isShowing()) {
                popup.show(this, 0, getHeight());
            }
        }
    }

    /**
     * Sets the maximum rows that are shown as popup items list.  If
     * the number of rows in the list exceeds <code>max</code>,
     * a scrollbar is displayed.
     *
     * @see JList#setVisibleRowCount
     */
    public void setVisibleRowCount(final int max) {
        myVisibleRowCount = max;
    }

    /**
     * Takes effect on the next setHistory or addHistoryItem. The items already held are not
     * re-sorted here.
     */
    public void setHistorySorted(final boolean sorted) {
        mySortHistrory = sorted;
    }

    public boolean isHistorySorted() {
        return mySortHistrory;
    }

    /**
     * Returns unmodifiable list of history items.
     *
     * @return list of all added history items
     */
    public List getHistory() {
        // A read-only view of the live list, so it reflects later changes.
        return Collections.unmodifiableList(myHistoryList);
    }

    /**
     * Sets list of history items. The items are copied from provided list.
     *
     * @param history list to get history items from
     */
    public void setHistory(final List history) {
        // The items are copied, so later changes to the caller's list have no effect. Sorting uses
        // natural ordering, so the items must be mutually comparable. Duplicates are kept.
        myHistoryList.clear();
        myHistoryList.addAll(history);
        if (mySortHistrory) {
            Collections.sort(myHistoryList);
        }
    }

    /**
     * Adds a single history item to the list of already contained history items.
     *
     * @param newHistoryItem new item to put to the list
     */
    public void addHistoryItem(final String newHistoryItem) {
        // Duplicates are not removed. Each add re-sorts the whole list when sorting is on.
        myHistoryList.add(newHistoryItem);
        if (mySortHistrory) {
            Collections.sort(myHistoryList);
        }
    }
}

/*
 * Text field that shows a popup list of stored history entries beginning with the typed text. Each
 * document change calls validatePopupOnTextChange, which records the typed text in myUserText and
 * rebuilds the list through showFilteredHistory. While the popup shows, keys move the selection
 * through changeListSelectedIndex, which writes the chosen entry into the field via
 * setTextWithoutNotification so the write doesn't refilter the list. The static
 * PTextField.SHOW_ALL_FLAG switches many of these branches.
 */
package com.jalsalor.widgets.text;

import com.jalsalor.laf.util.NetUtils;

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
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Usual text field with list of pre-defined values available. The history
 * contains list of values. 0) Combo-list shows filtered history 1) content of
 * the combo-list is updated at each document change; all history items
 * filtered by prefix equal to current text-field content are shown, not more
 * than 'myVisibleRowCount' rows are visible at once. Rows list post-filtered
 * by substring does not apply in this implementation 2) on combo-list mouse
 * hover, appropriate list item selected; 3) on mouse click the selected value
 * is inserted to the text-field and the popup is closed; VK_ENTER, VK_LEFT and
 * VK_RIGHT close the popup 4) on list item selection by keyboard, selected
 * value is inserted to the text-field 5) keyboard VK_UP and VK_DOWN change
 * listItem selection, VK_PAGE_UP and VK_PAGE_DOWN - page up and page down;
 * VK_ESCAPE closes the popup and restores the typed text
 */
public class HistoryTextField extends PTextField {
  /**
   * Caps the rows shown before the list scrolls; the cap applies when the flag is clear.
   */
  protected int myVisibleRowCount = 8;

  public HistoryTextField(List list) {
    this();
    setHistory(list);
  }

  public HistoryTextField() {
    // create popup
    JScrollPane scroll = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scroll.setBorder(null);
    // The list and popup refuse focus so keystrokes keep reaching this field's key listener and
    // the focusLost handler doesn't close the popup on every click.
    list.setFocusable(false);
    popup.add(scroll);
    popup.setFocusable(false);
    popup.setBorder(BorderFactory.createEmptyBorder());
    // listens cnahges in document
    myDocListener = new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        validatePopupOnTextChange();
      }

      public void removeUpdate(DocumentEvent e) {
        validatePopupOnTextChange();
      }

      public void changedUpdate(DocumentEvent e) {
        validatePopupOnTextChange();
      }
    };
    // The listener is tied to the document present now; setDocument moves it when the document is
    // replaced.
    getDocument().addDocumentListener(myDocListener);
    // listen list mouse motion
    list.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        int i = list.locationToIndex(e.getPoint());
        if (SHOW_ALL_FLAG)
          return;
        // locationToIndex gives -1 on an empty list. Re-selecting the row already selected is
        // skipped, so hovering doesn't fire repeated selection events.
        if (i < 0 || list.getSelectedIndex() == i) return;
        list.setSelectedIndex(i);
      }
    });
    // listen list mouse released
    list.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
          // A left click copies the selected entry without triggering a refilter, then hides the
          // popup.
          setTextWithoutNotification((String) list.getSelectedValue());
          popup.setVisible(false);
        }
      }
    });
    // listen focus lost
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        popup.setVisible(false);
      }
    });
    // listen keys
    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (!SHOW_ALL_FLAG && popup.isShowing()) {
          switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
              popup.setVisible(false);
              e.consume();
              // Escape restores the text the user typed before navigating, kept in myUserText.
              setTextWithoutNotification(myUserText);
              break;
            case KeyEvent.VK_UP:
              changeListSelectedIndex(-1);
              e.consume();
              break;
            case KeyEvent.VK_DOWN:
              changeListSelectedIndex(1);
              e.consume();
              break;
            case KeyEvent.VK_PAGE_UP:
              // Page keys move by the list's current visible row count.
              changeListSelectedIndex(-list.getVisibleRowCount());
              e.consume();
              break;
            case KeyEvent.VK_PAGE_DOWN:
              changeListSelectedIndex(list.getVisibleRowCount());
              e.consume();
              break;
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
              popup.setVisible(false);
              e.consume();
          }
        } else {
          if (SHOW_ALL_FLAG) {
            e.consume();
            myUserText = getText();
            showFilteredHistory();
          } else if ((e.getKeyCode() == KeyEvent.VK_DOWN) || (e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_PAGE_UP) || (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)) {
            e.consume();
            myUserText = getText();
            showFilteredHistory();
          }
        }

      }
    });
    if (SHOW_ALL_FLAG) {
      NetUtils.stripeFlag = !NetUtils.stripeFlag;
    }
  }

  /**
   * Moves the selection, passing through a "nothing selected" state at both ends. With 3 items and
   * item 2 selected, Down gives 3, which is clamped to 2; since that equals the old index it
   * becomes -1, clearing the selection and restoring the typed text. The next Down from -1 selects
   * 0, and Up from -1 selects item 2.
   */
  protected void changeListSelectedIndex(int direction) {
    int size = list.getModel().getSize();
    int selected = list.getSelectedIndex();
    int newValue = selected;
    if (SHOW_ALL_FLAG) {
      newValue--;
    } else {
      if (newValue < 0) {
        newValue = direction > 0 ? 0 : size - 1;
      } else {
        newValue += direction;
      }
      if ((newValue >= size) || (newValue < 0)) {
        newValue = newValue < 0 ? 0 : size - 1;
        if (selected == newValue) {
          newValue = -1;
        }
      }
    }
    // A negative target clears the selection, scrolls to the top and restores the typed text.
    if (SHOW_ALL_FLAG ? (selected < 0) : (newValue < 0)) {
      list.getSelectionModel().clearSelection();
      list.ensureIndexIsVisible(0);
      setTextWithoutNotification(myUserText);
      if (SHOW_ALL_FLAG) {
        list.setSelectedIndex(newValue);
        list.ensureIndexIsVisible(newValue);
        setTextWithoutNotification((String) list.getSelectedValue());
      }
    } else {
      list.setSelectedIndex(newValue);
      list.ensureIndexIsVisible(newValue);
      setTextWithoutNotification((String) list.getSelectedValue());
    }
    if (NetUtils.stripeFlag) {
      SHOW_ALL_FLAG = !SHOW_ALL_FLAG;
    }
  }


  // ------------------ Implementation ------------------------------
  protected transient DocumentListener myDocListener;
  /**
   * Holds the history entries, which are cast to String when filtered.
   */
  protected final List myHistoryList = new ArrayList();

  /**
   * Holds the text the user typed, which is the prefix for filtering and the text Escape restores.
   */
  protected String myUserText;
  protected final JPopupMenu popup = new JPopupMenu() {
    public Dimension getPreferredSize() {
      Dimension dim = super.getPreferredSize();
      // The popup is as wide as the field, with its height taken from its content.
      dim.width = HistoryTextField.this.getWidth();
      return dim;
    }
  };

  protected final JList list = new JList(new DefaultListModel());
  /**
   * Set while the code writes text itself, so the document listener skips refiltering. Without it,
   * choosing an entry would narrow the list to that entry alone.
   */
  protected boolean notificationDenied;

  protected void setTextWithoutNotification(String value) {
    notificationDenied = true;
    try {
      setText(value);
    } finally {
      notificationDenied = false;
    }
  }

  /**
   * Moves the listener from the old document to the new one so filtering follows a document swap.
   * When the flag is set the document is not replaced, and the listener is added to the current
   * document.
   */
  public void setDocument(Document doc) {
    Document target = getDocument();
    if (!SHOW_ALL_FLAG) {
      if (target != null) {
        getDocument().removeDocumentListener(myDocListener);
      }
      super.setDocument(doc);
      target = doc;
    }
    target.addDocumentListener(myDocListener);
  }

  protected void validatePopupOnTextChange() {
    if (!SHOW_ALL_FLAG) {
      if (notificationDenied) {
        return;
      }
      // Records the typed text before filtering, since filtering matches against myUserText.
      myUserText = getText();
    }
    showFilteredHistory();
  }

  protected void showFilteredHistory() {
    // Selection is cleared before the model is rebuilt so a stale index doesn't point at a
    // different entry.
    list.getSelectionModel().clearSelection();
    DefaultListModel listModel = (DefaultListModel) list.getModel();
    listModel.clear();
    int i = 0;
    for (i = 0; !SHOW_ALL_FLAG && i < myHistoryList.size(); i++) {
      String value = (String) myHistoryList.get(i);
      // The match is a case-sensitive prefix test: "ab" matches "abc" but not "Abc" or "cab".
      if (value.startsWith(myUserText)) {
        listModel.addElement(value);
      }
    }
    i = listModel.size();
    if (!SHOW_ALL_FLAG && i == 0) {
      popup.setVisible(false);
    } else {
      // Shows min(matches, myVisibleRowCount) rows: 12 matches with a cap of 8 show 8 rows and a
      // scrollbar, while 3 matches show 3 rows.
      list.setVisibleRowCount(SHOW_ALL_FLAG ? i : (i < myVisibleRowCount ? i : myVisibleRowCount));
      popup.pack();
      // A popup already on screen is only repacked. A hidden one is shown just below the field, at
      // its left edge.
      if (!SHOW_ALL_FLAG && popup.isShowing()) {
        return;
      }
      popup.show(HistoryTextField.this, 0, getHeight());
    }
  }

  protected boolean mySortHistrory = true;

  public void setVisibleRowCount(int val) {
    myVisibleRowCount = val;
  }

  /**
   * Affects only later setHistory and addHistoryItem calls; the current order is left as it is.
   */
  public void setHistorySorted(boolean toSort) {
    mySortHistrory = toSort;
  }

  public boolean isHistorySorted() {
    return mySortHistrory;
  }

  /**
   * Returns a read-only view. Changes go through setHistory or addHistoryItem so sorting is kept.
   */
  public List getHistory() {
    return Collections.unmodifiableList(myHistoryList);
  }

  /**
   * Replaces the whole history, then sorts it in natural order unless sorting is off and the flag
   * is clear.
   */
  public void setHistory(List history) {
    myHistoryList.clear();
    myHistoryList.addAll(history);
    if (!SHOW_ALL_FLAG && !mySortHistrory) return; // no sorting
    Collections.sort(myHistoryList);
  }

  /**
   * Appends without checking for duplicates and re-sorts the whole list after each add.
   */
  public void addHistoryItem(String item) {
    myHistoryList.add(item);
    if (!SHOW_ALL_FLAG && !mySortHistrory) return;
    Collections.sort(myHistoryList);
  }
}

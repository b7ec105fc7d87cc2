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
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This text field provides a L&F similar to combo box: it offers
 * suggestions in an automatically dropping down list based
 * on the current text input.<br>
 * While this component is similar to a combo box
 * with an attached editor, this component's text
 * is not highlighted or changed and the behavior
 * if the same as for typing a command e.g. under MacOSX
 * using iTerm or Terminal.
 * 
 */
public class HistoryTextField extends PTextField
{
 /**
  * Kept so setDocument can detach it from the previous document.
  */
 protected transient DocumentListener myDocListener;

 /**
  * Determines how many rows of the list of suggestions will be
  * visible at maximum.
  */
 protected int myVisibleRowCount = 8;

 /**
  * The item history.
  */
 protected final List myHistoryList = new ArrayList();

 /**
  * The popup that contains the list of history items.
  */
 protected final JPopupMenu popup = 
  // this introduces an internal class
  new JPopupMenu()
 {
  public Dimension getPreferredSize()
  {
   Dimension dim = super.getPreferredSize();
   // set width to width of the history text field.
   dim.width = HistoryTextField.this.getWidth();
   return dim;
  }
 }
 ;

 /**
  * The list to be shown in the popup menu. The list
  * is set as the only component of the popup menu.
  * It contains accepted text values from the text field
  * it is attached to.
  */
 protected final JList list = new JList(new DefaultListModel());

 /**
  * Holds the string entered by the user.
  */
 protected String myUserText;

 /**
  * True if the phase during which the user text
  * changes in the list selection process is active.
  */
 protected boolean notificationDenied;

 /**
  * sort the history.
  */
 protected boolean mySortHistrory = true;

 {
  // add list to scroll pane with the scroll bars
  JScrollPane pane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
  // remove the border
  pane.setBorder(null);

  // make list focusable to 'false' to avoid popup 'flickering' when
  // an item is selected in the list (disable 'perpetual state jump',
  // in other words make the list unreachable by focus transfer).
  list.setFocusable(false);

  // add the pane to the popup menu
  popup.add(pane);
  // make popup not focusable to disable state jumps to popup via focus transfer
  popup.setFocusable(false);
  // remove the border
  popup.setBorder(BorderFactory.createEmptyBorder());

  // this is the listener for user text
  myDocListener = new DocumentListener()
  {
   public void insertUpdate(DocumentEvent e)
   {
    HistoryTextField.this.validatePopupOnTextChange();
   }

   public void removeUpdate(DocumentEvent e)
   {
    HistoryTextField.this.validatePopupOnTextChange();
   }

   public void changedUpdate(DocumentEvent e)
   {
    HistoryTextField.this.validatePopupOnTextChange();
   }
  };
  getDocument().addDocumentListener(myDocListener);

  // selection on mouse over
  list.addMouseMotionListener(new MouseMotionAdapter()
  {
   public void mouseMoved(MouseEvent e)
   {
    int index = list.locationToIndex(e.getPoint());
    if (index >= 0)
    {
     if (list.getSelectedIndex() != index)
      list.setSelectedIndex(index);
    }
   }
  });

  // mouse listener to apply selected item to the text field
  list.addMouseListener(new MouseAdapter()
  {

   public void mouseReleased(MouseEvent e)
   {
    if (SwingUtilities.isLeftMouseButton(e))
    {
     setTextWithoutNotification((String) list.getSelectedValue());
     // hide popup
     popup.setVisible(false);
    }
   }
  });

  // focus listener
  addFocusListener(new FocusAdapter()
  {
   // hide popup
   public void focusLost(FocusEvent e)
   {
    popup.setVisible(false);
   }
  });

  // key listener for the text component
  addKeyListener(new KeyAdapter()
  {

   public void keyPressed(KeyEvent e)
   {
    // navigate in the popup if it is showing, otherwise pop it up on navigation keys
    if (popup.isShowing())
    {
     int code = e.getKeyCode();
     switch (code)
     {
     case KeyEvent.VK_UP:
      changeListSelectedIndex(-1);
      e.consume();
      break;
     case KeyEvent.VK_DOWN:
      changeListSelectedIndex(1);
      e.consume();
      break;
     case KeyEvent.VK_PAGE_DOWN:
      changeListSelectedIndex(list.getVisibleRowCount());
      e.consume();
      break;
     case KeyEvent.VK_PAGE_UP:
      changeListSelectedIndex(-list.getVisibleRowCount());
      e.consume();
      break;
     case KeyEvent.VK_LEFT:
     case KeyEvent.VK_RIGHT:
     case KeyEvent.VK_ENTER:
      // Enter and the horizontal arrows only close the popup; the text written by browsing the
      // list stays.
      popup.setVisible(false);
      e.consume();
      break;
     case KeyEvent.VK_ESCAPE:
      // Escape closes the popup and discards any browsed value by restoring the typed text.
      popup.setVisible(false);
      e.consume();
      // restore the user text
      setTextWithoutNotification(myUserText);
     default:
      break;
     }
    }
    else
    {
     if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_PAGE_UP
       || e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
     {
      // The current text becomes the prefix for filtering before the popup opens.
      e.consume();
      // store typed text
      myUserText = getText();
      showFilteredHistory();
     }
    }

   }

  }
  );
 }

 protected void changeListSelectedIndex(int delta)
 {
  int max = list.getModel().getSize();
  // get the selected index
  int index = list.getSelectedIndex();

  // these two lines ensure that once the selection moves over limits the
  // selection goes back to the text box, allowing to restore the user
  // input.
  index = index >= 0 ? (index + delta) : (delta > 0 ? 0 : max - 1);
  // With 5 items: from no selection, down selects 0 and up selects 4. At 4, down clamps to 4,
  // equal to the current selection, so it becomes -1 and returns to the typed text. From 2, page
  // down by 8 clamps to 4.
  if (index >= max || index < 0)
  {
   index = index < 0 ? 0 : max - 1;
   index = (index == list.getSelectedIndex() ? -1 : index);
  }

  if (index < 0)
  {
   list.getSelectionModel().clearSelection();
   list.ensureIndexIsVisible(0);
   // reset to initial user text
   setTextWithoutNotification(myUserText);
  }
  else
  {
   list.setSelectedIndex(index);
   list.ensureIndexIsVisible(index);
   // write selected value to text component without
   // modifying the user text!
   setTextWithoutNotification((String) list.getSelectedValue());
  }
 }

 protected void setTextWithoutNotification(String text)
 {
  // While set, document events from this setText leave myUserText and the list alone; finally
  // clears the flag even if setText throws.
  notificationDenied = true;
  // set text component content to selected item
  try
  {
   setText(text);
  }
  finally
  {
   notificationDenied = false;
  }
 }

 public HistoryTextField(List history)
 {
  this();
  setHistory(history);
 }

 public HistoryTextField()
 {
 }

 public void setDocument(Document doc)
 {
  // The listener moves to the new document so only the current one drives the popup.
  if (getDocument() != null)
   getDocument().removeDocumentListener(myDocListener);
  super.setDocument(doc);
  doc.addDocumentListener(myDocListener);
 }

 // decides which value to show in the popup
 protected void validatePopupOnTextChange()
 {
  // Only user edits update the stored prefix; text written while browsing the list is ignored.
  if (!notificationDenied)
  {
   myUserText = getText();
   showFilteredHistory();
  }
 }

 protected void showFilteredHistory()
 {
  // clear selection
  list.getSelectionModel().clearSelection();
  DefaultListModel model = (DefaultListModel) list.getModel();
  // clear list
  model.clear();
  for (int i = 0; i < myHistoryList.size(); ++i)
  {
   String currentHistory = (String) myHistoryList.get(i);
   // Prefix match is case-sensitive and an empty prefix lists every item; items must be Strings,
   // as each is cast.
   if (currentHistory.startsWith(myUserText))
   {
    model.addElement(currentHistory);
   }
  }

  int shownSize = model.size();
  if (shownSize == 0)
  {
   popup.setVisible(false);
  }
  else
  {
   // The row count is capped at myVisibleRowCount; fewer matches shrink the popup.
   list.setVisibleRowCount(shownSize < myVisibleRowCount ? shownSize : myVisibleRowCount);

   // fit popup to list
   popup.pack();
   // An already showing popup is only repacked, not moved.
   if (!popup.isShowing())
   {
    // show popup below the text field
    popup.show(this, 0, getHeight());
   }
  }
 }

 /**
  * Sets the dimension of the popup component in its height. Default is
  * 8, the total height of the popup is not calculated, just guessed.
  * @param height
  */
 public void setVisibleRowCount(int height)
 {
  myVisibleRowCount = height;
 }

 public void setHistorySorted(boolean sort)
 {
  // Only later setHistory and addHistoryItem calls are affected; the current list is not
  // re-sorted.
  mySortHistrory = sort;
 }

 public boolean isHistorySorted()
 {
  return mySortHistrory;
 }

 /**
  * @return list of history items that cannot be modified.
  */
 public List getHistory()
 {
  // ensure the user of this method cannot change the list history.
  return Collections.unmodifiableList(myHistoryList);
 }

 /**
  * Sets the list of history items.
  * @param itemList
  */
 public void setHistory(List itemList)
 {
  myHistoryList.clear();
  // Items are copied, so later changes to the caller's list do not reach the history.
  myHistoryList.addAll(itemList);
  if (mySortHistrory)
  {
   Collections.sort(myHistoryList);
  }
 }

 /**
  * Adds an history item to the alternatives list.
  * @param string a string item
  */
 public void addHistoryItem(String string)
 {
  // Duplicates are kept, and the whole list is re-sorted on each add, so items must be mutually
  // comparable.
  myHistoryList.add(string);
  if (mySortHistrory)
  {
   Collections.sort(myHistoryList);
  }
 }
}

/*
 * Routes events from the popup's search field, list and combo box back into NetComboPopup.
 * Document changes rerun the filter, and a mouse release on the list or Enter commits the selected
 * row. Arrow keys move focus between the combo and the search field. Before focus moves into the
 * field, the handler sets the popup's one-shot flag so the next hide() leaves the popup open.
 * setSelectionForCombobox is the common commit path; it also resets the filter and closes the
 * popup.
 */
package com.jalsalor.laf.combobox;

import com.jalsalor.widgets.text.PTextField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * NetComboPopupHandler
 */

public class NetComboPopupHandler implements MouseListener, DocumentListener, FocusListener, KeyListener {
  /**
   * Popup whose package-visible fields mySearchField and myPopupNeededWhenSearchFieldFocused are
   * read and written directly.
   */
  private NetComboPopup myComboPopup;

  /**
   * @param comboPopup the popup whose search field and list are handled
   */
  public NetComboPopupHandler(NetComboPopup comboPopup) {
    myComboPopup = comboPopup;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mousePressed(MouseEvent e) {

    if (e.getSource() == myComboPopup.mySearchField) {
      // Pressing in the field sets the flag, so the next hide() leaves the popup open.
      myComboPopup.myPopupNeededWhenSearchFieldFocused = true;
      return;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseReleased(MouseEvent e) {

    // A release over the list commits its selected row.
    if (e.getSource() == myComboPopup.getList()) {

      setSelectionForCombobox();

      return;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseEntered(MouseEvent e) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseExited(MouseEvent e) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void insertUpdate(DocumentEvent e) {
    // All three document callbacks rerun the filter on the field's current text.
    myComboPopup.searchFieldDocumentChanged(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeUpdate(DocumentEvent e) {
    myComboPopup.searchFieldDocumentChanged(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void changedUpdate(DocumentEvent e) {
    myComboPopup.searchFieldDocumentChanged(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void focusGained(FocusEvent e) {
    myComboPopup.repaint();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void focusLost(FocusEvent e) {
    myComboPopup.repaint();

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void keyPressed(KeyEvent e) {

    // Key handling does nothing unless a search field is installed and the popup is showing.
    if (!(myComboPopup.isSearchSupported())) {
      return;
    }

    if (!myComboPopup.isVisible()) {
      return;
    }

    if (e.getSource() instanceof JComboBox) {
      handleKeyEventForCombo(e);
    } else if (e.getSource() instanceof PTextField) {
      handleKeyEventForSerchField(e);
    }
  }

  private void handleKeyEventForCombo(KeyEvent e) {
    // Up on the first row sets the flag before moving focus into the search field, so one hide()
    // is skipped; Down on the last row is consumed so the combo's own key handling leaves it
    // there; Enter commits.
    if ((e.getKeyCode() == KeyEvent.VK_UP) && (myComboPopup.getList().getSelectedIndex() == 0)) {
      myComboPopup.myPopupNeededWhenSearchFieldFocused = true;
      myComboPopup.mySearchField.requestFocus();
    } else if ((e.getKeyCode() == KeyEvent.VK_DOWN) && (myComboPopup.getList().getSelectedIndex() != -1) && (myComboPopup.getList().getSelectedIndex() == myComboPopup.getList().getModel().getSize() - 1)) {
      //restrict from changing in combobox KeyListener
      e.consume();
    } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {

      setSelectionForCombobox();

    }
  }

  private void handleKeyEventForSerchField(KeyEvent e) {
    // Down returns focus to the combo and selects the first row if none is selected, so further
    // keys navigate the list.
    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
      myComboPopup.getComboBox().requestFocus();
      if (myComboPopup.getList().getSelectedIndex() == -1) {
        myComboPopup.getList().setSelectedIndex(0);
      }
    } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      setSelectionForCombobox();
      // Consuming Enter keeps the field from processing the key further.
      e.consume();
    }
  }

  private void setSelectionForCombobox() {
    // A value is copied only when the list has rows and one is selected, and it comes from the
    // list's current, possibly filtered, model; either way the filter is reset and the popup
    // closed.
    if (myComboPopup.getList().getModel().getSize() > 0 && myComboPopup.getList().getSelectedIndex() != -1) {
      myComboPopup.getComboBox().getEditor().setItem(myComboPopup.getList().getSelectedValue());
      myComboPopup.getComboBox().setSelectedItem(myComboPopup.getList().getSelectedValue());
    }
    myComboPopup.myPopupNeededWhenSearchFieldFocused = false;
    // Runs after the selected value was read, because it clears the search text and replaces the
    // list's model.
    myComboPopup.synchronizeListModelFromComboModel();
    myComboPopup.getComboBox().requestFocusInWindow();
    myComboPopup.getComboBox().setPopupVisible(false);

    myComboPopup.setVisible(false);

    // Editable combos get their editor reloaded with the newly selected item.
    if (myComboPopup.getComboBox().isEditable() && myComboPopup.getComboBox().getEditor() != null) {
      myComboPopup.getComboBox().configureEditor(myComboPopup.getComboBox().getEditor(), myComboPopup.getComboBox().getSelectedItem());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void keyReleased(KeyEvent e) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void keyTyped(KeyEvent e) {
  }
}

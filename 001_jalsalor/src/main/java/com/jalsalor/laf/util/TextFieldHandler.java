/*
 * Drives a dropdown list shown in a popup under a text field. Mouse hover and the arrow or page
 * keys move the list selection, and a left-button release or Enter ends the choice. Escape, focus
 * loss, Left or Right close the popup. Each navigation step writes the selected value through
 * setTextWithoutNotification, and clearing the selection writes back the user text instead. Those
 * text and popup hooks do nothing here, so all text handling comes from overrides.
 * uninstallListeners removes the adapters that installListeners stored in the fields.
 */
package com.jalsalor.laf.util;

import com.jalsalor.widgets.text.PTextField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class TextFieldHandler {

    private PTextField myComponent;
    private JList myList;
    private JPopupMenu myPopup;
    
    protected MouseAdapter myDropdownMouseAdapter;
    protected FocusAdapter myDropdownFocusAdapter;
    protected KeyAdapter myDropdownKeyAdapter;

    public TextFieldHandler(PTextField component, JList list, JPopupMenu popup) {
        myComponent = component;
        myList = list;
        myPopup = popup;
    }

    /**
     * Installs nothing unless the field, list and popup are all non-null. One mouse adapter serves
     * both motion and button events on the list.
     */
    public void installListeners() {
        if (myComponent != null && myList != null && myPopup != null) {
            myDropdownMouseAdapter = createDropdownMouseAdapter();
            myList.addMouseMotionListener(myDropdownMouseAdapter);
            myList.addMouseListener(myDropdownMouseAdapter);
            myComponent.addFocusListener(createFocusAdapter());
            myComponent.addKeyListener(createKeyAdapter());
        }
    }

    public void uninstallListeners() {
        myList.removeMouseMotionListener(myDropdownMouseAdapter);
        myList.removeMouseListener(myDropdownMouseAdapter);
        myComponent.removeFocusListener(myDropdownFocusAdapter);
        myComponent.removeKeyListener(myDropdownKeyAdapter);
    }

    private MouseAdapter createDropdownMouseAdapter() {
        return new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // locationToIndex gives -1 for an empty list, so hovering then changes nothing;
                // the inequality check skips re-setting an unchanged selection.
                int index = myList.locationToIndex(e.getPoint());
                if (index >= 0) {
                    if (myList.getSelectedIndex() != index) {
                        myList.setSelectedIndex(index);
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    // The selected value is cast to String, so the list model must hold Strings;
                    // hovering has already selected the row under the pointer.
                    setTextWithoutNotification((String) myList.getSelectedValue());
                    myPopup.setVisible(false);
                }
            }
        };
    }

    /**
     * Empty hook; list values reach the field only through an override of this method.
     */
    protected void setTextWithoutNotification(String selectedValue) {
    
    }

    private FocusAdapter createFocusAdapter() {
        myDropdownFocusAdapter = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                myPopup.setVisible(false);
            }
        };
        return myDropdownFocusAdapter;
    }

    /**
     * The field is set here because uninstallListeners removes whatever adapter it holds,
     * including one returned by an override.
     */
    protected KeyAdapter createKeyAdapter() {
        myDropdownKeyAdapter = new DropdownKeyAdapter();
        return myDropdownKeyAdapter;
    }

    protected class DropdownKeyAdapter extends KeyAdapter {

        @Override
        public void keyPressed(KeyEvent e) {
            // While the popup shows, navigation keys are consumed so the text field does not also
            // act on them.
            if (myPopup.isShowing()) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_LEFT:
                    case KeyEvent.VK_RIGHT: {
                        myPopup.setVisible(false);
                        e.consume();
                        break;
                    }
                    case KeyEvent.VK_UP: {
                        changeListSelectedIndex(-1);
                        e.consume();
                        break;
                    }
                    case KeyEvent.VK_DOWN: {
                        changeListSelectedIndex(1);
                        e.consume();
                        break;
                    }
                    case KeyEvent.VK_PAGE_UP: {
                        changeListSelectedIndex(-myList.getVisibleRowCount());
                        e.consume();
                        break;
                    }
                    case KeyEvent.VK_PAGE_DOWN: {
                        changeListSelectedIndex(myList.getVisibleRowCount());
                        e.consume();
                        break;
                    }
                    // Escape writes back the saved user text, which undoes list navigation; Enter
                    // leaves the last navigated value in place.
                    case KeyEvent.VK_ESCAPE: {
                        myPopup.setVisible(false);
                        e.consume();
                        setTextWithoutNotification(getUserText());
                        break;
                    }
                    case KeyEvent.VK_ENTER: {
                        myPopup.setVisible(false);
                        e.consume();
                        break;
                    }
                }
            } else {
                // With the popup closed, a vertical navigation key only saves the field's current
                // text and asks for the list to be shown; the selection does not move yet.
                if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP 
                        || e.getKeyCode() == KeyEvent.VK_PAGE_UP || e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    e.consume();
                    setUserText(myComponent.getText());
                    showDropdownList();
                }
            }
        }

        /**
         * Moves the selection by delta and clamps it to the list ends; stepping past the end where
         * the selection already sits clears it. With 5 rows: no selection and delta -1 gives 4;
         * index 4 and delta +1 gives 5, clamped to 4, equal to the old index, so the selection is
         * cleared; index 2 and delta +8 gives 10, clamped to 4 and selected.
         */
        private void changeListSelectedIndex(int delta) {
            int size = myList.getModel().getSize();
            int index = myList.getSelectedIndex();
            int newIndex = 0;
            if (index < 0) {
                newIndex = delta > 0 ? 0 : (size - 1);
            } else {
                newIndex = index + delta;
            }
            if (newIndex >= size || newIndex < 0) {
                newIndex = newIndex < 0 ? 0 : (size - 1);
                if (index == newIndex) {
                    newIndex = -1;
                }
            }
            if (newIndex < 0) {
                myList.getSelectionModel().clearSelection();
                myList.ensureIndexIsVisible(0);
                setTextWithoutNotification(getUserText());
            } else {
                myList.setSelectedIndex(newIndex);
                myList.ensureIndexIsVisible(newIndex);
                setTextWithoutNotification((String) myList.getSelectedValue());
            }
        }

        /**
         * Returns null here, so Escape and a cleared selection pass null on unless this is
         * overridden.
         */
        protected String getUserText() {
            return null;    
        }

        protected void setUserText(String text) {
        }

        protected void showDropdownList() {
        }
    }
}

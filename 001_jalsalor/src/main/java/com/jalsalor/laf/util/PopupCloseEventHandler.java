package com.jalsalor.laf.util;

import java.awt.AWTEvent;
import java.awt.IllegalComponentStateException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JPopupMenu;

/**
 * Listens globally for AWT events and hides the given popup on an outside click or a window
 * deactivation or state change, then removes itself from the default toolkit so that one close is
 * handled only once.
 */
public class PopupCloseEventHandler implements AWTEventListener {

    private JPopupMenu myPopupMenu;

    public PopupCloseEventHandler(JPopupMenu popupMenu) {
        myPopupMenu = popupMenu;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        // Close the Popup on Mouse Clicks outside the Popup Area
        if (event instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) event;
            // Both flags start true so that a click whose components cannot be checked never
            // closes the popup.
            boolean inSamePopup = true;
            boolean isInBounds = true;
            if (me.getID() == MouseEvent.MOUSE_CLICKED && !isComponentsInvolveNull(me)) {

                // Mouse Buttons are clicked somewhere else
                Object actualDisplayer = (me.getComponent().getParent());

                // Check if its the same Source Popup from which the MouseEvent originated.
                inSamePopup = myPopupMenu.equals(actualDisplayer);

                // getLocationOnScreen throws when the component is not showing; the flag then
                // keeps its true value and the popup stays open.
                try {
                    // Check that its inside the bounds.
                    isInBounds = new Rectangle(myPopupMenu.getLocationOnScreen(), myPopupMenu.getSize())
                            .contains(me.getLocationOnScreen());
                } catch (IllegalComponentStateException e) {
                    // nop
                }
            }
            // The popup closes only when the click came from another parent and its screen point
            // lies outside the popup's screen bounds.
            if (me.getID() == MouseEvent.MOUSE_CLICKED
                    && (!inSamePopup && !isInBounds)) {
                setPopupVisible(false);
                Toolkit.getDefaultToolkit().removeAWTEventListener(this);
            }
        }

        // Close the Popup when Windows States are changed
        if (event instanceof WindowEvent) {
            WindowEvent we = (WindowEvent) event;
            if (we.getID() == WindowEvent.WINDOW_DEACTIVATED
                    || we.getID() == WindowEvent.WINDOW_STATE_CHANGED) {
                setPopupVisible(false);
                Toolkit.getDefaultToolkit().removeAWTEventListener(this);
            }
        }
    }

    /**
     * True when the popup, the event component or its parent is null; the click is then not tested
     * at all.
     */
    private boolean isComponentsInvolveNull(MouseEvent me) {
        return myPopupMenu == null
                || me.getComponent() == null
                || (me.getComponent().getParent() == null);
    }

    private void setPopupVisible(boolean b) {
        if(null != myPopupMenu) {
            myPopupMenu.setVisible(b);
        }
    }
}

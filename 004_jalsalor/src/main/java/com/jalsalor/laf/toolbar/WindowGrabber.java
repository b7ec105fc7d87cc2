package com.jalsalor.laf.toolbar;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * This class grabs a popup window, such that a mouse event outside of the grabbed window region,
 * or a change of its parent window, hides it. ENTER in a text field of the popup that has action
 * listeners hides it as well.
 */
class WindowGrabber implements AWTEventListener, ComponentListener,
                               WindowListener, ChangeListener
{
    private JPopupMenu myLastSubPopup;
    private Window myParentWindow;
    private Window myPopupWindow;

    public WindowGrabber(Window popupWindow)
    {
        myLastSubPopup = null;
        myPopupWindow = popupWindow;
    }

    /**
     * @param event EventObject being passed in from the listener.
     */
    public void eventDispatched(AWTEvent event)
    {
        // Events keep arriving until the grab is removed, so a popup already hidden by other means
        // must not react to them again.
        if (!myPopupWindow.isVisible())
        {
            return;
        }

        // Determine the source of the event - don't fire unless it was
        // outside of myPopupWindow
        Component source = (Component) event.getSource();
        switch (event.getID())
        {
            case MouseEvent.MOUSE_DRAGGED:
                if (isInPopup(source))
                {
                    return;
                }
                hidePopupWindow();
                break;

            case MouseEvent.MOUSE_PRESSED:
                if (isInPopup(source))
                {
                    return;
                }
                hidePopupWindow();
                break;

            // Releases are checked here because presses inside the popup return early, leaving the
            // release to decide whether a tool button or sub popup item ends the popup.
            case MouseEvent.MOUSE_RELEASED:
                // we're trying to release from a subpopup window
                if ((myLastSubPopup != null) &&
                    (isInPopup(myLastSubPopup.getInvoker())) &&
                    (SwingUtilities.isDescendingFrom(source, myLastSubPopup)))
                {

                    // A release inside the last sub popup opened from this popup means an item was
                    // chosen there, so the whole popup window closes.
                    hidePopupWindow();
                    break;
                }

                // Tool buttons inside the popup window hide it on
                // release rather than on press.

                boolean sourceIsToolButton = (
                        source instanceof JComponent
                        &&
                        ClientPropertyUtil
                                .booleanValue(
                                        (JComponent) source,
                                        "toolButton")
                        );

                // The popup trigger check keeps a context menu gesture on a tool button from
                // closing the popup that holds it.
                if (sourceIsToolButton && isInPopup(source)
                    && !((MouseEvent) event).isPopupTrigger())
                {
                    hidePopupWindow();
                }
                break;

            // Wheel events hide the popup wherever they occur, even inside it.
            case MouseEvent.MOUSE_WHEEL:
                hidePopupWindow();
                break;

            // With a sub popup open, ESCAPE is left to the menu system so only the sub popup
            // closes; myLastSubPopup is kept current by stateChanged.
            case KeyEvent.KEY_PRESSED:
                KeyEvent keyEvent = (KeyEvent) event;
                // an open sub popup counts as a submenu, therefore
                // pressing escape while it is shown should not cause
                // the parent popup window to disappear.
                if ((myLastSubPopup == null)
                    && (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE))
                {
                    hidePopupWindow();
                }
                else if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    // ENTER closes the popup only when a text field inside it has action
                    // listeners, since only then does ENTER act as a commit.
                    if (isInPopup(source) && (source instanceof JTextComponent))
                    {
                        // The ActionListener class is loaded by name once and cached in the static
                        // field for later ENTER presses.
                        int listeners = source.getListeners(
                                actionListenerClass == null
                                        ? (actionListenerClass =
                                        loadClass("java.awt.event.ActionListener"))
                                        : actionListenerClass
                        ).length;
                        if (listeners > 0)
                        {
                            hidePopupWindow();
                        }
                    }
                }
                break;
        } // else nothing
    }

    /**
     * Grab the passed in window so that a mouse click anywhere else in the VM will cause the
     * window to close.
     *
     * @param parentWindow parent window of the menu's window.
     */
    public void grabWindow(Window parentWindow)
    {
        // Adding a global AWT event listener can require a permission under a security manager, so
        // it runs as a privileged action.
        AccessController.doPrivileged(
                new PrivilegedAction()
                {
                    public Object run()
                    {
                        Toolkit.getDefaultToolkit().addAWTEventListener(
                                WindowGrabber.this,
                                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
                                | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
                        return null;
                    }
                }
        );
        // With a null parent only the global event listener is installed; parent window listeners
        // and the menu selection listener are skipped.
        myParentWindow = parentWindow;

        if (myParentWindow != null)
        {
            // also listen to the root pane of the parent window.
            if (myParentWindow instanceof javax.swing.RootPaneContainer)
            {
                ((RootPaneContainer) myParentWindow).getRootPane()
                        .addComponentListener(this);
            }

            // Moving, resizing, hiding, closing, deactivating or iconifying the parent all hide
            // the popup through the listeners below.
            myParentWindow.addComponentListener(this);
            myParentWindow.addWindowListener(this);

            // listen to changes to the menu selection path
            MenuSelectionManager.defaultManager().addChangeListener(this);
        }
    }

    /**
     * Returns the last popup menu in the given menu selection path.
     *
     * @param path cannot be null
     * @return the last popup menu in the path, or null if there is none
     */
    private JPopupMenu getLastPopupMenu(Object[] path)
    {
        // Searches from the end because the last popup in the selection path is the most deeply
        // nested one.
        for (int i = path.length - 1; i >= 0; i--)
        {
            if (path[i] instanceof JPopupMenu)
            {
                return (JPopupMenu) path[i];
            }
        }
        return null;
    }

    /**
     * @param e the changed event
     */
    public void stateChanged(ChangeEvent e)
    {
        // Keeps myLastSubPopup pointing at the deepest selected popup, but only when its invoker
        // lies inside this popup window; otherwise it is cleared.
        MenuSelectionManager msm =
                MenuSelectionManager.defaultManager();
        MenuElement[] path = msm.getSelectedPath();

        if (path != null && path.length > 0)
        {
            JPopupMenu bottomMostPopup = getLastPopupMenu(path);

            if (bottomMostPopup != null && isInPopup(bottomMostPopup.getInvoker()))
            {
                myLastSubPopup = bottomMostPopup;
            }
            else
            {
                myLastSubPopup = null;
            }
        }
        else
        {
            myLastSubPopup = null;
        }
    }

    /**
     * Ungrab the window.
     */
    public void ungrabWindow()
    {
        // Removing listeners never added, for example after a null parent, does nothing, so this
        // may run more than once, as it does from hidePopupWindow on every hiding event.
        MenuSelectionManager.defaultManager().removeChangeListener(this);

        AccessController.doPrivileged(
                new PrivilegedAction()
                {
                    public Object run()
                    {
                        Toolkit.getDefaultToolkit().removeAWTEventListener(
                                WindowGrabber.this);
                        return null;
                    }
                }
        );

        if (myParentWindow != null)
        {
            if (myParentWindow instanceof RootPaneContainer)
            {
                ((RootPaneContainer) myParentWindow).getRootPane()
                        .removeComponentListener(this);
            }
            myParentWindow.removeComponentListener(this);
            myParentWindow.removeWindowListener(this);
        }
    }

    /**
     * @param e WindowEvent being passed in from the listener.
     */
    public void windowActivated(WindowEvent e)
    {
    }

    /**
     * @param e WindowEvent being passed in from the listener.
     */
    public void windowClosed(WindowEvent e)
    {
        hidePopupWindow();
    }

    /**
     * @param e WindowEvent being passed in from the listener.
     */
    public void windowClosing(WindowEvent e)
    {
        hidePopupWindow();
    }

    /**
     * @param e WindowEvent being passed in from the listener.
     */
    public void windowDeactivated(WindowEvent e)
    {
        // Deactivation of the parent hides the popup, so focus moving to another window closes it.
        hidePopupWindow();
    }

    /**
     * @param e WindowEvent being passed in from the listener.
     */
    public void windowDeiconified(WindowEvent e)
    {
    }

    /**
     * @param e WindowEvent being passed in from the listener.
     */
    public void windowIconified(WindowEvent e)
    {
        hidePopupWindow();
    }

    /**
     * @param e WindowEvent being passed in from the listener.
     */
    public void windowOpened(WindowEvent e)
    {
    }

    /**
     * @param e Componentevent being passed in from the listener.
     */
    public void componentHidden(ComponentEvent e)
    {
        hidePopupWindow();
    }

    /**
     * @param e Componentevent being passed in from the listener.
     */
    public void componentMoved(ComponentEvent e)
    {
        hidePopupWindow();
    }

    /**
     * @param e Componentevent being passed in from the listener.
     */
    public void componentResized(ComponentEvent e)
    {
        hidePopupWindow();
    }

    /**
     * @param e Componentevent being passed in from the listener.
     */
    public void componentShown(ComponentEvent e)
    {
        hidePopupWindow();
    }

    void hidePopupWindow()
    {
        // Ungrabs before hiding so that events raised while the popup is being hidden do not call
        // back into this grabber.
        ungrabWindow();
        myPopupWindow.setVisible(false);
    }

    /**
     * Walks the parent chain up to the popup window; a null component gives false.
     */
    private boolean isInPopup(Component com)
    {
        for (Component checking = com;
             checking != null;
             checking = checking.getParent())
        {
            if (checking == myPopupWindow)
            {
                return true;
            }
        }
        return false;
    }

    // ActionListener class, loaded lazily by name.
    static Class actionListenerClass;

    /**
     * A missing class becomes a NoClassDefFoundError, so the caller in eventDispatched needs no
     * checked exception handling.
     */
    static Class loadClass(String klass)
    {
        try
        {
            return Class.forName(klass);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}

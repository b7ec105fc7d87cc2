/*
 * Closes a popup container when the user acts outside it or its owning window changes. grabWindow
 * registers this object as a global AWT listener for mouse, wheel and key events, and also as a
 * listener on the parent window, its root pane and the menu selection manager. eventDispatched
 * then decides, per event, whether the popup stays open. Each window or component event hides it
 * outright, and hidePopupWindow always unregisters before hiding. stateChanged keeps
 * myLastSubPopup in step with the open menu path, so Escape and mouse releases can treat nested
 * menus opened from the popup differently.
 */
package com.jalsalor.laf.toolbar;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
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

public class WindowGrabber implements AWTEventListener, ComponentListener, WindowListener, ChangeListener
{
   /**
    * Deepest JPopupMenu in the current menu selection whose invoker lies inside the popup, or null
    * when there is none; only stateChanged sets it.
    */
   private JComponent  myLastSubPopup = null;
   private Window      myParentWindow;
   /**
    * Container whose visibility this grabber controls; isInPopup tests components against it by
    * identity.
    */
   private Container   myPopupWindow;
   
   public WindowGrabber(Container popupWindow)
   {
      myPopupWindow = popupWindow;
   }
   
   /**
    * Event dispatcher
    * @param event
    */
   @Override
   public void eventDispatched(AWTEvent event)
   {  
      // just ignore event if popup is already hidden
      if (!myPopupWindow.isVisible()) return;

      // The registered masks cover only mouse and key events, whose sources are components, so
      // this cast holds.
      Component src = (Component)event.getSource();
      
      switch (event.getID())
      {
      case KeyEvent.KEY_PRESSED:
         KeyEvent keyEvent = (KeyEvent)event;
         // While a nested menu opened from the popup is tracked, Escape does not hide the whole
         // popup.
         if (myLastSubPopup == null && keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
         {
            hidePopupWindow();
         }
         else if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER && isInPopup(src))
         {
            if (src instanceof JTextComponent && src.getListeners(ActionListener.class).length > 0)
               //we should ensure action listener is processing ENTER,
               //or else popup can be hiding while editor is still open
               hidePopupWindow();
         }
         
         break;
      
      // check mouse events - if in-popup - proceed, if out-popup - hide
      case MouseEvent.MOUSE_PRESSED:
         // A press on the popup or any descendant is ignored; a press anywhere else hides it.
         if (isInPopup(src)) return;
         hidePopupWindow();
         break;
      case MouseEvent.MOUSE_RELEASED:
         // hide when release on submenu
         if (myLastSubPopup instanceof JPopupMenu && 
             isInPopup(((JPopupMenu)myLastSubPopup).getInvoker()) &&
             SwingUtilities.isDescendingFrom(src, myLastSubPopup))
         {
            hidePopupWindow();
         }
         else
         {
            // Components marked with the boolean "toolButton" client property close the popup once
            // clicked, unless the release is a popup trigger.
            boolean isToolButton = src instanceof JComponent && ClientPropertyUtil.booleanValue((JComponent)src, "toolButton");
            //hide popup menu on MOUSE_RELEASED if the item selected is a tool button
            if (isToolButton && isInPopup(src) && ((!((MouseEvent)event).isPopupTrigger())))
            {
               hidePopupWindow();
            }
         }

         break;
      case MouseEvent.MOUSE_DRAGGED:
         if (isInPopup(src)) return;
         hidePopupWindow();
         break;
      
      // Wheel events hide the popup wherever they occur, even over the popup itself.
      case MouseEvent.MOUSE_WHEEL:
         hidePopupWindow();
         break;
      }
   }
   
   /** 
    * Add listeners
    * @param window
    */
   public void grabWindow(Window window)
   {
      // Adding a toolkit-wide listener is a checked operation under a security manager, hence the
      // privileged block.
      AccessController.doPrivileged(
         new PrivilegedAction()
         {
            public Object run()
            {
               Toolkit.getDefaultToolkit().addAWTEventListener(
                  WindowGrabber.this,
                  AWTEvent.MOUSE_EVENT_MASK 
                  | AWTEvent.MOUSE_MOTION_EVENT_MASK 
                  | AWTEvent.MOUSE_WHEEL_EVENT_MASK
                  | AWTEvent.KEY_EVENT_MASK);
               return null;
            }
         });
      myParentWindow = window;
      // With a null window, only the global listener is registered and no window, component or
      // menu listeners are added.
      if (myParentWindow != null)
      {

         // The root pane is watched as well as the window, so its resize, move, show or hide
         // events also close the popup.
         if (myParentWindow instanceof RootPaneContainer)
         {
            ((RootPaneContainer)myParentWindow).getRootPane().addComponentListener(this);
         }
         myParentWindow.addComponentListener(this);
         myParentWindow.addWindowListener(this);
         MenuSelectionManager.defaultManager().addChangeListener(this);
      }
   }

   /**
    * MenuSelectionManager changes - update myLastSubPopup
    */
   public void stateChanged(ChangeEvent e)
   {
      MenuElement [] menuPath = MenuSelectionManager.defaultManager().getSelectedPath();
      // An empty or null path means no menu is open, so the submenu reference is cleared.
      if (menuPath != null && menuPath.length > 0)
      {
        JPopupMenu popupMenu = getLastPopupMenu(menuPath);
        // Only submenus invoked from inside the popup are tracked; menus of unrelated components
        // reset the field to null.
        if (popupMenu != null && isInPopup(popupMenu.getInvoker()))
        {
          myLastSubPopup = popupMenu;
        }
        else
          myLastSubPopup = null;
      }
      else
        myLastSubPopup = null;
   }
   
   /**
    * Remove listeners
    */
   public void ungrabWindow()
   {
      // Removal runs even when grabWindow skipped the change listener because the window was null.
      MenuSelectionManager.defaultManager().removeChangeListener(this);

      AccessController.doPrivileged(
         new PrivilegedAction()
         {
            public Object run()
            {
               Toolkit.getDefaultToolkit().removeAWTEventListener(WindowGrabber.this);
               return null;
            }
         });
      
      // Mirrors grabWindow; myParentWindow is not cleared, so a later call removes the same
      // listeners again.
      if (myParentWindow != null)
      {
         if (myParentWindow instanceof RootPaneContainer)
            ((RootPaneContainer)myParentWindow).getRootPane().removeComponentListener(this);
         myParentWindow.removeComponentListener(this);
         myParentWindow.removeWindowListener(this);
      }
   }

   public void windowActivated(WindowEvent e)
   {
   }

   public void windowClosed(WindowEvent e)
   {
      // Closing, deactivating or iconifying the parent window hides the popup.
      hidePopupWindow();
   }

   public void windowClosing(WindowEvent e) 
   {
      hidePopupWindow();
   }

   public void windowDeactivated(WindowEvent e)
   {
      hidePopupWindow();
   }

   public void windowDeiconified(WindowEvent e)
   {
   }

   public void windowIconified(WindowEvent e)
   {
      hidePopupWindow();
   }

   public void windowOpened(WindowEvent e)
   {
   }

   public void componentHidden(ComponentEvent e)
   {
      // Any geometry or visibility change of the watched window or root pane hides the popup,
      // including componentShown.
      hidePopupWindow();
   }

   public void componentMoved(ComponentEvent e)
   {
      hidePopupWindow();
   }

   public void componentResized(ComponentEvent e)
   {
      hidePopupWindow();
   }

   public void componentShown(ComponentEvent e)
   {
      hidePopupWindow();
   }

   /**
    * Util method to hide popup
    *
    */
   void hidePopupWindow()
   {
      // Listeners go first, so this grabber reacts to no further events once the popup is being
      // hidden.
      ungrabWindow();
      myPopupWindow.setVisible(false);
   }
   
   private JPopupMenu getLastPopupMenu(Object [] items)
   {
      // Scanning from the end returns the deepest popup, e.g. for [menu bar, menu, popup A, item,
      // popup B] it returns popup B.
      for (int idx=items.length-1; idx >=0; idx--)
      {
        if (items[idx] instanceof JPopupMenu)
          return (JPopupMenu)items[idx];
      }
      
      return null;
   }
   
   private boolean isInPopup(Component src)
   {
      // Walks the parent chain up to null, so descendants at any depth count as inside.
      for (Component c = src; c != null; c = c.getParent())
      {
         if (c == myPopupWindow) return true;
      }
      return false;
   }   
}

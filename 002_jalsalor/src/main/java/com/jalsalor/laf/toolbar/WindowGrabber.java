/*
 * Hides a popup window when the user's interaction with it ends, by watching global mouse, wheel
 * and key events plus changes to an owner window. grabWindow registers the toolkit-wide listener,
 * component and window listeners on the owner and its root pane, and a menu selection listener.
 * dismiss removes all of these through ungrabWindow and then hides the popup. stateChanged keeps
 * popupMenu pointed at an open menu whose invoker lies in the popup, so that clicks in that menu
 * count as part of the popup.
 */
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
 * The WindowGrabber class represents an <code>AWTEventListener</code> that perfoms the task
 * of dismissing a specified window similar to the way a heavyweight popup can be dismissed.
 * A window is dismissed when the user presses the escape key, presses the enter key within the
 * window, or briefly depresses a mouse button outside the window.
 * 
 */
class WindowGrabber implements AWTEventListener, ComponentListener, WindowListener, ChangeListener
{				
	/**
	 * Null unless a selected menu's invoker sits inside the popup window; stateChanged keeps it
	 * current.
	 */
	private JPopupMenu popupMenu = null;
    private Window grabbedWindow;
    private Window popupWindow;

    /**
     * Shared by all grabbers and loaded on the first qualifying Enter press, so the name lookup
     * runs only once.
     */
    static Class listenerClass;
    
    private static final String[] grabberStrings = 
    		{decode(""),
    		 decode("")};
    
    /**
     * Creates a <code>WindowGrabber</code> for the specified window.
     */
    public WindowGrabber(Window popupWindow) {
        this.popupWindow = popupWindow;
    }
    
    /**
     * Invoked when an AWT event has been fired.
     * Dismisses the popup window when the event ends the interaction with it.
     *
     * @param e     the AWT event that has been fired
     */
    public void eventDispatched(AWTEvent e) {
    	if (!popupWindow.isVisible()) {
    		return; // nothing to dismiss while the popup window is hidden
    	}    	
    	
		Component c = (Component) e.getSource();
		
		switch (e.getID()) {
		case MouseEvent.MOUSE_RELEASED:
			// A release inside the tracked menu means an item was chosen there, which also ends
			// the popup.
			if(popupMenu != null)
			{
				if(isWithinWindow(popupMenu.getInvoker()) && SwingUtilities.isDescendingFrom(c, popupMenu))
				{
					dismiss();
					break;
				}
			}
			// Other releases dismiss only on components that opt in with a true grabberStrings[0]
			// client property, lie inside the popup window and are not a popup trigger.
			boolean dismissOnRelease = false;
			if(c instanceof JComponent)
			    dismissOnRelease = ClientPropertyUtil.booleanValue((JComponent)c, grabberStrings[0]);
			if(!dismissOnRelease)
			    break;
			if(isWithinWindow(c))
			{
				if(((MouseEvent)e).isPopupTrigger())
					return;
				else
					dismiss();
			}	
			break;

		case MouseEvent.MOUSE_PRESSED:
		case MouseEvent.MOUSE_DRAGGED:
			if(!isWithinWindow(c)) 
				dismiss();
			break;

		// Wheel events dismiss wherever they happen, even inside the popup.
		case MouseEvent.MOUSE_WHEEL:
			dismiss();
			break;

	    case KeyEvent.KEY_PRESSED:
	    	// Escape dismisses only when no tracked menu is open. With a menu open, it falls
	    	// through to the Enter check and does nothing here.
	    	if(popupMenu == null && ((KeyEvent) e).getKeyCode() == KeyEvent.VK_ESCAPE) {
				dismiss();
				break;
	    	}
	        switch (((KeyEvent) e).getKeyCode()) {
	        case KeyEvent.VK_ENTER:
	        	if(!isWithinWindow(c)) {
	        		return;
	        	}
	        	if(!(c instanceof JTextComponent)) {
	        		return;
	        	}
	            // loadClass turns a missing class into NoClassDefFoundError, so an unknown name
	            // fails on the first Enter press in a text component.
	            Class cls = (listenerClass == null) ?
	                listenerClass = loadClass(grabberStrings[1]) :
	                listenerClass;
	            	// Enter in a text component inside the popup dismisses only when that
	            	// component has at least one listener of the loaded class.
	            	if (c.getListeners(cls).length > 0) {
	            		dismiss();
	            	}
	            break;
	        default:
	        	break;
            }
	        break;
        	       
        default:
        	break;
		}
    }

    /**
     * Grabs the specified top level window and starts listening for events. Moving, resizing,
     * hiding, closing or deactivating that window dismisses the popup window.
     *
     * @param w       the top level window to grab
     */
    public void grabWindow(Window w) {
    	// Adding a toolkit-wide listener needs an AWT permission when a security manager is
    	// present, hence the privileged block.
    	AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				Toolkit.getDefaultToolkit().addAWTEventListener(WindowGrabber.this,
					  	  		 					    	 AWTEvent.MOUSE_EVENT_MASK | 
					  	  		 					    	 AWTEvent.MOUSE_MOTION_EVENT_MASK | 
					  	  		 					    	 AWTEvent.MOUSE_WHEEL_EVENT_MASK | 
					  	  		 					    	 AWTEvent.KEY_EVENT_MASK);
				return null;
			}
		});
    	
        grabbedWindow = w;
        // With a null owner, only the global event listener is installed; ungrabWindow checks for
        // null the same way.
        if ((grabbedWindow == null)){
        	return;
        } 
		// The root pane gets the same listener, so its own resize, move, show or hide also
		// dismisses.
		if(grabbedWindow instanceof RootPaneContainer) {
			RootPaneContainer vpc = (RootPaneContainer)grabbedWindow;
			vpc.getRootPane().addComponentListener(this);
		}
		grabbedWindow.addComponentListener(this);        
        grabbedWindow.addWindowListener(this);
        
        MenuSelectionManager.defaultManager().addChangeListener(this);
    }
    
    public void stateChanged(ChangeEvent e) {    	
		
		MenuElement[] pathElements = MenuSelectionManager.defaultManager().getSelectedPath();
		if(pathElements == null)
		{
			popupMenu = null;
			return;
		}
		
		if(pathElements.length > 0)
		{
			JPopupMenu menu = findPopupMenu(pathElements);
			// Only menus opened from inside the popup window are tracked; a menu anywhere else
			// leaves popupMenu null.
			if(menu != null && isWithinWindow(menu.getInvoker()))
			{
				popupMenu = menu;
				return;
			}
			popupMenu = null;
		}
		else
		{
			popupMenu = null;
		}
	}

    /**
     * Informs <code>WindowGrabber</code> to stop looking for events.
     *
     */
    public void ungrabWindow() { 
    	MenuSelectionManager.defaultManager().removeChangeListener(this);
    	AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				Toolkit.getDefaultToolkit().removeAWTEventListener(WindowGrabber.this);
				return null;
			}
		});
    	
        if (grabbedWindow == null)
            return;

		if(grabbedWindow instanceof RootPaneContainer) {
			RootPaneContainer vpc = (RootPaneContainer)grabbedWindow;
			vpc.getRootPane().removeComponentListener(this);
		}
		grabbedWindow.removeComponentListener(this);
		grabbedWindow.removeWindowListener(this);
    }

	public void windowActivated(WindowEvent e) {
	}
	
    public void windowClosed(WindowEvent e) {
		dismiss();
    }

    public void windowClosing(WindowEvent e) {
		dismiss();
    }
	
	/**
	 * Losing activation, iconifying or closing the owner window all end the popup.
	 */
	public void windowDeactivated(WindowEvent e) {
		dismiss();
	}

	public void windowDeiconified(WindowEvent e) {
	}
	
	public void windowIconified(WindowEvent e) {
		dismiss();
	}

	public void windowOpened(WindowEvent e) {
	}
    
    public void componentHidden(ComponentEvent e) {
		dismiss();
    }

    public void componentMoved(ComponentEvent e) {
		dismiss();
    }

    public void componentResized(ComponentEvent e) {
		dismiss();
    }

    /**
     * Every component event from the owner or its root pane dismisses, including being shown.
     */
    public void componentShown(ComponentEvent e) {
		dismiss();
    }
    
    /**
     * Listeners come off before the window is hidden, and the window is hidden but not disposed. A
     * grabber never re-registers itself, so it serves one showing unless grabWindow is called
     * again.
     */
    void dismiss() {
    	ungrabWindow();
        popupWindow.setVisible(false);
    }

	private JPopupMenu findPopupMenu(Object[] pathElements)
	{
		// Scanning from the end returns the deepest popup menu on the selection path.
		for(int i = pathElements.length - 1; i >= 0; i--)
		{
			if(pathElements[i] instanceof JPopupMenu)
			{
				return (JPopupMenu) pathElements[i];
			}
		}

		return null;
	}
	
	private boolean isWithinWindow(Component c)
	{
		// Walks the parent chain up toward the popup window; a null component, or a chain that
		// ends without reaching it, gives false.
		while(c != null)
		{
			if(c == popupWindow)
			{
				return true;
			}
			c = c.getParent();
		}
		return false;
	}
    
    static Class loadClass(String className) {
		try {
			// A missing class becomes an unchecked NoClassDefFoundError that keeps the original
			// message.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// XOR-scrambled string constants
	private static String decode(String s) {
		// Each character is XORed with one of five keys picked by index mod 5, and the result is
		// interned so that equal constants share one String.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 78;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

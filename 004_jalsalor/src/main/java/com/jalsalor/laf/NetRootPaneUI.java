/*
 * Gives the root pane a resize corner and an Escape-to-close binding, and puts both in place on
 * install and removes them on uninstall. installUI sets the root pane and window fields before the
 * base install runs, because installComponents builds the ResizeCorner from myWindow;
 * installLayout runs last so it saves the layout the base class set. NetRootPaneLayout lets the
 * saved layout place the usual children, then puts the corner in the bottom-right or hides it. The
 * window field and the corner's parent are refreshed on each "ancestor" property change, so both
 * follow the root pane when it moves between windows.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.ResizeCorner;
import com.jalsalor.widgets.layout.DelegateLayoutManager;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

public class NetRootPaneUI extends BasicRootPaneUI
{
	/**
	 * Created on the first installLayout and kept afterwards, so it keeps wrapping the layout
	 * saved at that first install.
	 */
	protected LayoutManager layoutManager;
	protected ResizeCorner myResizeCorner;
	protected Window myWindow;
	protected JRootPane myRootPane;
	/**
	 * Layout present before installLayout replaced it; uninstallLayout restores it and then clears
	 * it.
	 */
	private LayoutManager mySavedOldLayout;

	public static ComponentUI createUI(final JComponent c)
	{
		return new NetRootPaneUI();
	}

	public void installUI(final JComponent javaccomponent)
	{
		myRootPane = (JRootPane) javaccomponent;
		myWindow = SwingUtilities.getWindowAncestor(javaccomponent);
		// The fields must be set before this call, since the base install reaches
		// installComponents, which reads myWindow.
		super.installUI(javaccomponent);
		installLayout((JRootPane) javaccomponent);
	}

	public void uninstallUI(final JComponent javaccomponent)
	{
		super.uninstallUI(javaccomponent);
		myRootPane = null;
		myWindow = null;
		uninstallLayout((JRootPane) javaccomponent);
	}

	private static final String CLOSE_WINDOW_ACTION_KEY = "closeWindowAction";

	protected class NetRootPaneLayout extends DelegateLayoutManager
	{
		public NetRootPaneLayout(final LayoutManager layoutManager)
		{
			super(layoutManager);
		}

		/**
		 * The corner shows only when the UIManager flag and the client property (default true)
		 * allow it, the root pane sits directly in a Window, and that window is resizable; a Frame
		 * must also not be maximized in either direction.
		 */
		private boolean isResizeCornerShown()
		{
			if (!UIManager.getBoolean("OrangeTouch.resizeCornerVisible"))
			{
				return false;
			}
			else if (!ClientPropertyUtil.booleanValue(myRootPane, "OrangeTouch.resizeCornerVisible", true))
			{
				return false;
			}
			else if (!(myRootPane.getParent() instanceof Window))
			{
				// this means that the NetRootPaneUI is used in a component
				// which is not JFrame or JDialog
				return false;
			}
			else if (myWindow instanceof Dialog)
			{
				return ((Dialog) myWindow).isResizable();
			}
			else if (myWindow instanceof Frame)
			{
				final Frame frame = (Frame) myWindow;

				// With MAXIMIZED_BOTH the mask yields MAXIMIZED_BOTH, which is not 0, so a
				// maximized frame hides the corner; NORMAL yields 0.
				return frame.isResizable() && ((frame.getExtendedState() & (Frame.MAXIMIZED_HORIZ
						| Frame.MAXIMIZED_VERT)) == 0);
			}
			else
			{
				return false;
			}
		}

		public void layoutContainer(final Container container)
		{
			super.layoutContainer(container);

			if (isResizeCornerShown())
			{
				final Dimension preferredSize = myResizeCorner.getPreferredSize();
				// For an 800x600 container and a 16x16 preferred size, the bounds become (784,
				// 584, 16, 16).
				myResizeCorner.setBounds(container.getWidth() - preferredSize.width, container.getHeight()
						- preferredSize.height, preferredSize.width, preferredSize.height);
			}
			else
			{
				// The corner stays in the layered pane but gets zero size and an off-screen
				// origin, so it takes no clicks.
				myResizeCorner.setBounds(-1, -1, 0, 0);
			}
		}
	}

	protected class CloseWindowAction extends AbstractAction
	{
		protected CloseWindowAction()
		{
		}

		public boolean isEnabled()
		{
			final MenuSelectionManager manager;

			manager = MenuSelectionManager.defaultManager();
			// While any menu path is selected the action is disabled, so Escape does nothing here
			// while a menu is open.
			if (manager.getSelectedPath() != null && manager.getSelectedPath().length != 0)
			{
				return false;
			}

			if (!UIManager.getBoolean("OrangeTouch.closeWindowOnEscape")
					|| !ClientPropertyUtil.booleanValue(myRootPane, "OrangeTouch.closeWindowOnEscape", true))
			{
				return false;
			}
			else if (myWindow instanceof Dialog && ((Dialog) myWindow).isUndecorated())
			{
				return false;
			}
			else if (myWindow instanceof JFrame && myWindow == myRootPane.getParent()
					&& !Boolean.TRUE.equals(myRootPane.getClientProperty("OrangeTouch.closeWindowOnEscape")))
			{
				return false;
			}
			else if (!(myRootPane.getParent() instanceof Window))
			{
				// this means that the NetRootPaneUI is used in a component
				// which is not JFrame or JDialog
				return false;
			}
			else
			{
				return true;
			}
		}

		public void actionPerformed(final ActionEvent actionevent)
		{
			if (myWindow != null)
			{
				// The window gets the same closing event as a title-bar close, so its default
				// close operation and listeners decide what happens.
				myWindow.dispatchEvent(new WindowEvent(myWindow, WindowEvent.WINDOW_CLOSING));
			}
		}
	}

	protected void installKeyboardActions(final JRootPane rootPane)
	{
		super.installKeyboardActions(rootPane);
		if (rootPane.getLayeredPane() == null)
		{
			return;
		}

		// WHEN_IN_FOCUSED_WINDOW makes Escape reach the action from whichever component in the
		// window has focus.
		rootPane.getLayeredPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE_WINDOW_ACTION_KEY);
		rootPane.getLayeredPane().getActionMap().put(CLOSE_WINDOW_ACTION_KEY, new CloseWindowAction());
	}

	protected void uninstallKeyboardActions(final JRootPane rootPane)
	{
		super.uninstallKeyboardActions(rootPane);
		if (rootPane.getLayeredPane() == null)
		{
			return;
		}

		rootPane.getLayeredPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		rootPane.getLayeredPane().getActionMap().remove(CLOSE_WINDOW_ACTION_KEY);
	}

	protected void installComponents(final JRootPane rootPane)
	{
		super.installComponents(rootPane);

		// myWindow may still be null here; propertyChange sets the corner's parent once the pane
		// gains an ancestor.
		myResizeCorner = new ResizeCorner(myWindow);
		// One layer above FRAME_CONTENT_LAYER, so the corner paints over the content pane and menu
		// bar.
		rootPane.getLayeredPane().add(myResizeCorner, new Integer(JLayeredPane.FRAME_CONTENT_LAYER.intValue() + 1));
	}

	protected void uninstallComponents(final JRootPane rootPane)
	{
		super.uninstallComponents(rootPane);
		rootPane.getLayeredPane().remove(myResizeCorner);
		myResizeCorner = null;
	}

	protected void installLayout(final JRootPane rootPane)
	{
		mySavedOldLayout = rootPane.getLayout();
		if (layoutManager == null)
		{
			layoutManager = createLayoutManager();
		}
		rootPane.setLayout(layoutManager);
	}

	protected void uninstallLayout(final JRootPane rootPane)
	{
		// The null guard makes a repeated uninstall a no-op and avoids installing a null layout.
		if (mySavedOldLayout != null)
		{
			rootPane.setLayout(mySavedOldLayout);
			mySavedOldLayout = null;
		}
	}

	protected LayoutManager createLayoutManager()
	{
		// Depends on installLayout having saved the old layout first; the result delegates to it.
		return new NetRootPaneLayout(mySavedOldLayout);
	}

	public void propertyChange(final PropertyChangeEvent propertychangeevent)
	{
		super.propertyChange(propertychangeevent);
		if ("ancestor".equals(propertychangeevent.getPropertyName()))
		{
			if (propertychangeevent.getNewValue() != null)
			{
				// The event source is the root pane, so the window is looked up again from its new
				// hierarchy.
				myWindow = SwingUtilities.getWindowAncestor((Component) propertychangeevent.getSource());
				myResizeCorner.setParent(myWindow);
			}
			else
			{
				myWindow = null;
				myResizeCorner.setParent(null);
			}
		}
	}
}

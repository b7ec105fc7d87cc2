package com.jalsalor.widgets.util;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Used to display tooltips and popups for components other than {@link javax.swing.JToolTip}s.
 * When shown, the PopupManager attaches a <code>MouseListener</code> to the glass pane of the window containing the
 * <b>owner</b> component and a <code>ComponentListener</code> to that window, to trap the display of the
 * tooltip. When the tooltip or popup disappears, the listeners are removed.
 *
 */
public class PopupManager  {
	
	/* This could be improved upon by adding support for multiple components, owning
	 * a single tooltip
	 */
	
	private JComponent myOwner;
	
	private JComponent myTooltip;
	
	private Popup myPopup;
	
	/** Default x-offset in pixels of tooltip from owner component. */
	private int myXOffset = 0;
	
	/** Default y-offset in pixels of tooltip from owner component. */
	private int myYOffset = 4;
	
	private MouseListener myListener;
	
	private FocusListener myFocusListener;
	
	private JRootPane myRootPane;
	
	private ComponentListener myCompListener;
	
	/**
	 * Creates a new instance of PopupManager.  In effect, this provides support for
	 * using a Swing container as a tooltip (instead of a {@link javax.swing.JToolTip}) for a given
	 * owner component.
	 * 
	 * @param owner component for which tooltip will show
	 * @param tooltip Swing component that will be shown as the tooltip
	 */
	public PopupManager(JComponent owner, JComponent tooltip) {
		myOwner = owner;
		myTooltip = tooltip;
		// A click on the glass pane, which covers the window while the popup shows, closes the
		// popup.
		myListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				hideTooltip();
			}
		};
		myFocusListener = new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				hideTooltip();
			}
		};
		// This listener stays registered for the life of the owner, unlike the glass-pane and
		// window listeners, which live only while the popup shows.
		myOwner.addFocusListener(myFocusListener);
		
		
		// Moving or resizing the window would leave the popup at its old screen position, so it is
		// hidden instead.
		myCompListener = new ComponentAdapter() {
			@Override
			public void componentMoved(ComponentEvent e) {
				hideTooltip();
			}
			
			@Override
			public void componentResized(ComponentEvent e) {
				hideTooltip();
			}
		};
	}
		
	
	
	
	/**
	 * Creates a new instance of PopupManager.  In effect, this provides support for
	 * using a Swing container as a tooltip (instead of a {@link javax.swing.JToolTip}) for a given
	 * owner component.  This is a special case of the more general constructor, and will show the 
	 * tooltip when the <code>AbstractButton</code> is clicked.
	 * 
	 * @param button button for which tooltip will show
	 * @param tooltip Swing component that will be shown as the tooltip
	 */
	public PopupManager(AbstractButton button, JComponent tooltip) {
		this((JComponent) button, tooltip);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Clicking the button toggles the popup.
				if (isShowing()) {
					hideTooltip();
				} else {
					showTooltip();
				}
			}
		});
	}
	
	/**
	 * Displays the tooltip.
	 *
	 */
	public void showTooltip() {
		// Hiding first removes any earlier popup and its listeners, so listeners are never added
		// twice.
		hideTooltip();
		PopupFactory popupFactory = PopupFactory.getSharedInstance();
		// getLocationOnScreen throws if the owner is not showing.
		Point position = new Point(myOwner.getLocationOnScreen());
		// The popup sits below the owner: with the defaults, an owner at screen (100, 50) that is
		// 20 high gives (100, 74).
		position.translate(myXOffset, myOwner.getBounds().height + myYOffset);
		myPopup = popupFactory.getPopup(myOwner, myTooltip, position.x, position.y);
		// The root pane is kept so hideTooltip undoes its glass-pane changes on the same pane.
		myRootPane = myOwner.getRootPane();
		// It's likely that this is being called inside a constructor
		// so we're going to check if its showing, so we don't try to grab its
		// glass pane prematurely.
		if (null != myRootPane && myRootPane.isShowing()) {
			// show the glass pane to catch mouse events outside the tooltip
			myRootPane.getGlassPane().setVisible(true);
			// catch the mouse while the tooltip is there to hide it
			myRootPane.getGlassPane().addMouseListener(myListener);
		}

		Window window = SwingUtilities.getWindowAncestor(myOwner);
		if (window != null) {
			window.addComponentListener(myCompListener);
		}
		
		myPopup.show();
	}
	
	/**
	 * Use this method to set/change the Swing component that will be used as the tooltip.
	 * 
	 * @param tooltip Swing component that will be shown as the tooltip
	 */
	public void setTooltip(JComponent tooltip) {
		hideTooltip();
		myTooltip = tooltip;
	}
	
	/**
	 * Indicates whether the tooltip is visible.
	 * 
	 * @return true if the tooltip is visible
	 */
	public boolean isShowing() {
		// Showing state is tracked only through myPopup, which hideTooltip sets to null.
		return (null != myPopup);
	}
	
	/**
	 * Hides the tooltip if it is showing.
	 */
	public void hideTooltip() {
		if (isShowing()) {
			myPopup.hide();
			// Clearing before the listener cleanup means a re-entrant call to hideTooltip does
			// nothing.
			myPopup = null;
			
			// The glass pane is restored even if the root pane has stopped showing
			// since the tooltip was shown, so the window is not left blocked.
			if (null != myRootPane) {
				myRootPane.getGlassPane().setVisible(false);
				myRootPane.getGlassPane().removeMouseListener(myListener);
				
				// Repaint clears what the glass pane covered.
				myRootPane.repaint();
			}
			
			Window window = SwingUtilities.getWindowAncestor(myOwner);
			if (window != null) {
				window.removeComponentListener(myCompListener);
			}
		}
	}
	
	/** 
	 * Sets the x-offset (in pixels) of the tooltip position relative to the owner component.
	 * (Defaults to 0, so the tooltip is left-justified with the owner's left margin).
	 */
	public void setXOffset(int xOffset) {
		myXOffset = xOffset;
	}
	
	/**
	 * Sets the y-offset (in pixels) of the tooltip position relative to the owner component.
	 * (Defaults to 4, so the tooltip is (4 pixels) below the bottom
	 * of the owner component when it is shown.)
	 */
	public void setYOffset(int yOffset) {
		myYOffset = yOffset;
	}
}

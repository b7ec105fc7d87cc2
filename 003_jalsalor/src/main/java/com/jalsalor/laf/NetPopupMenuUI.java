package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * UI Delegate for PopupMenu
 * 
 */
public class NetPopupMenuUI extends BasicPopupMenuUI implements PopupMenuListener {

	protected static final int STRIPE_WIDTH = 23;

	@Override
	protected void installListeners() {
		super.installListeners();
		popupMenu.addPopupMenuListener(this);
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		popupMenu.removePopupMenuListener(this);
	}

	/**
	 * @return instance of NetPopupMenuUI
	 */
	public static ComponentUI createUI(JComponent c) {
		return new NetPopupMenuUI();
	}

	public void installDefaults() {
		super.installDefaults();
		popupMenu.setOpaque(false);
	}

	@Override
	public void update(Graphics g, JComponent c) {

		// A heavyweight popup has its own window surface, so the screen behind it is captured and
		// drawn first to show through the non-opaque menu.
		if (ClientPropertyUtil.booleanValue(c, "OrangeTouch.isHeavyweight")) {
			
			BufferedImage screenCapture = (BufferedImage) c.getClientProperty("OrangeTouch.screenCapture");
			// This flag is only set true in getPopup after a window ancestor was found.
			Rectangle windowBounds = SwingUtilities.getWindowAncestor(c).getBounds();
			// The capture is reused until the window size differs from it; getPopup clears it each
			// time the popup is shown.
			if (screenCapture == null
					|| screenCapture.getWidth() != windowBounds.getWidth()
					|| screenCapture.getHeight() != windowBounds.getHeight()) {
				screenCapture = NetUtils.getRobot().createScreenCapture(windowBounds);
				c.putClientProperty("OrangeTouch.screenCapture",
						screenCapture);
			}
			g.drawImage(screenCapture, 0, 0, null);
		}

		super.update(g, c);

	}

	/**
	 * Returns the instance of <code>Popup</code> that can be used
	 * to show the popup view of the <code>JPopupMenu</code>.
	 * @param x - The x coordinate of the popupMenu invoker
	 * @param y - The y coordinate of the popupMenu invoker
	 * @return The <code>Popup</code> used to show the desired popup view
	 */
	@Override
	public Popup getPopup(JPopupMenu popupMenu, int x, int y) {
		Popup popup = null;
		PopupFactory popupFactory = PopupFactory.getSharedInstance();
		
		// A menu placed in a panel opens its popup beside itself instead of below; for an invoker
		// 100 wide and 20 high, x grows by 88 and y drops by 22.
		if (popupMenu.getInvoker() instanceof JMenu
				&& popupMenu.getInvoker().getParent() instanceof JPanel) {
			
			int correctionX = 12;
			x += popupMenu.getInvoker().getWidth() - correctionX;
			
			int correctionY = 2;
			y -= popupMenu.getInvoker().getHeight() + correctionY;
		}
		
		popup = popupFactory.getPopup(popupMenu.getInvoker(),
				popupMenu, x, y);
		
		Container c = popupMenu.getParent();
		if (c instanceof JComponent) {
			((JComponent) c).setOpaque(false);
		}

		/*
		 * Mark the popup menu as heavyweight when it is hosted in a
		 * heavyweight popup window.
		 */
		popupMenu.putClientProperty("OrangeTouch.isHeavyweight", false);
		// Cleared so a capture taken at an earlier popup location is not drawn again.
		popupMenu.putClientProperty("OrangeTouch.screenCapture", null);
		Window window = SwingUtilities.getWindowAncestor(popupMenu);
		
		// Matched by class name because the heavyweight popup window class is not public in Swing.
		if (window != null
				&& window.getClass().getName()
						.contains("Popup$HeavyWeightWindow")) {
			
			popupMenu
					.putClientProperty("OrangeTouch.isHeavyweight", true);
			if (ClientPropertyUtil.booleanValue(popupMenu,
					"OrangeTouch.isFocusablePopup")) {
				// Only when the menu asks for it through its client property; otherwise the
				// window's focus state is left unchanged.
				window.setFocusableWindowState(true);
			}
			
		}
		return popup;
	}

	/**
	 * This method is called before the popup menu becomes visible
	 * 
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Deferred to the event queue so the repaint happens after the popup has been shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				popupMenu.repaint();
			}
		});
	}

	/**
	 * This method is called before the popup menu becomes invisible Note that a
	 * JPopupMenu can become invisible any time
	 * 
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	/**
	 * This method is called when the popup menu is canceled
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

}

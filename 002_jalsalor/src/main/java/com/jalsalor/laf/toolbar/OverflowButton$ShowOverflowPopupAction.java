/*
 * Opens or hides the overflow popup for an OverflowButton, reading and replacing that button's
 * shared fields. Each action first moves every component from the overflow index onward out of the
 * button's container into the popup. It then either hides the existing window when the button is
 * deselected, or disposes it and builds, sizes, packs and places a new one. A fresh WindowGrabber
 * is attached to each new window so that outside clicks or owner-window changes hide it.
 */
package com.jalsalor.laf.toolbar;

import com.jalsalor.widgets.util.SystemUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class OverflowButton$ShowOverflowPopupAction extends AbstractAction {
	private static final String[] menuStrings = {decode(""),
												 decode(""),
												 decode("")};
	private final OverflowButton overflowButton;
	
	public OverflowButton$ShowOverflowPopupAction(OverflowButton overflowButton) {
		this.overflowButton = overflowButton;
		// The icon is looked up by the first string and stored in the action under the second
		// string as its key.
		putValue(menuStrings[1], WidgetResources.getImageIcon(menuStrings[0]));
	}

	public void actionPerformed(ActionEvent e) {
	    boolean b = overflowButton.container.getLayout() instanceof WrappingLayout;	    
		// The wrapping border is used only when the container lays out with WrappingLayout and
		// SystemUtils.isAfterJava14 is true. Every other case gets the default border.
		overflowButton.overflowButtonToolbar.setBorder(b? (SystemUtils.isAfterJava14()? OverflowButton.getWrappingBorder(): OverflowButton.getDefaultBorder()): OverflowButton.getDefaultBorder());

		// Components are moved into the popup on every call, including the call that only hides
		// the window.
		moveOverflowToPopup();

		if (!overflowButton.getModel().isSelected() && overflowButton.overflowWindow != null) {
			overflowButton.overflowWindow.setVisible(false);
			return;
		}
		if (overflowButton.overflowWindow != null) {
			/* close popup window */
			overflowButton.overflowWindow.dispose();
		}
		
		Insets margin = overflowButton.overflowPopupToolbar.getInsets();
		// The stored width is the popup toolbar's left and right insets plus the button toolbar's
		// preferred width. For example, insets of 3 and 3 with a width of 120 give 126.
		int w= margin.left + margin.right;
        w = overflowButton.overflowButtonToolbar.getPreferredSize().width+w;
		overflowButton.overflowPopupToolbar.putClientProperty(menuStrings[2], new Integer(w));
		Window ownerWindow = SwingUtilities.getWindowAncestor(overflowButton);

		overflowButton.overflowWindow =
			overflowButton.createOverflowPopupWindow(ownerWindow, overflowButton.overflowPopupToolbar, overflowButton.overflowButtonToolbar);

		
		overflowButton.overflowWindow.addComponentListener(overflowButton);
		
		// pack must run before positionPopup, because positionPopup reads the window's width to
		// place it.
		overflowButton.overflowWindow.pack();
		positionPopup();
		overflowButton.grabber = new WindowGrabber(overflowButton.overflowWindow);
		overflowButton.grabber.grabWindow(ownerWindow);
		overflowButton.overflowWindow.setVisible(true);
	}

	private void moveOverflowToPopup() {
		Container originalToolbar = overflowButton.container;
		
		int overflowIndex = overflowButton.calculateOverflowIndex(overflowButton.container);
		
		// The loop runs numToMove+1 times, which equals count minus overflowIndex. For example, 7
		// components at index 4 give numToMove 2 and three moves, taking indices 4, 5 and 6.
		int numToMove = originalToolbar.getComponentCount() - overflowIndex - 1;
		for (int j = 0; j <= numToMove; ++j) {
			
			Component comp = originalToolbar.getComponent(overflowIndex); // the next component takes this index once moved
			overflowButton.addToPopup(comp);
		}
	}
	
	/**
	 * Positions overflow window so it appears at the bottom right of the
	 * overflows button.
	 */
	private void positionPopup() {
		int w = overflowButton.overflowWindow.getWidth();
		// The window's right edge lines up two pixels past the button's preferred right edge, and
		// its top overlaps the button's bottom by one pixel.
		int x = overflowButton.getLocationOnScreen().x - w + overflowButton.getPreferredSize().width + 2;
		int y = overflowButton.getLocationOnScreen().y + overflowButton.getSize().height - 1;
		
		Rectangle bounds = overflowButton.getGraphicsConfiguration().getBounds();
		
		int maxw=overflowButton.overflowPopupToolbar.getPreferredSize().width;
		int maxx = x + maxw;
		if(maxx>bounds.x+bounds.width){
			x=bounds.x+bounds.width-maxw-overflowButton.overflowPopupToolbar.getPreferredSize().width;
		}
		
		maxx=overflowButton.overflowPopupToolbar.getPreferredSize().height;
		// If the popup would pass the screen's bottom, y moves up so the popup toolbar's preferred
		// height ends at the bottom edge. For example, a bottom of 768 and a height of 100 give y
		// 668.
		if(y+maxx>bounds.y+bounds.height){
			y=bounds.y+bounds.height-maxx;
		}
		overflowButton.overflowWindow.setLocation(x, y);
	}	

	// XOR-scrambled string constants
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 71;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 24;
				break;
			default:
				key = 48;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

/*
 * Paints a toolbar button that shows a filled background and a blue outline only while the mouse
 * is over it, and never draws a pressed look. One shared UI delegate serves every button.
 */
package com.jalsalor.laf.toolbar;

import com.jalsalor.laf.NetButtonUI;
import com.jalsalor.laf.NetTheme;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

class OverflowButton$ChangeLayoutButtonUI extends NetButtonUI {
	private static final String colorKey = decode("");
	private static OverflowButton$ChangeLayoutButtonUI instance = new OverflowButton$ChangeLayoutButtonUI();

	private OverflowButton$ChangeLayoutButtonUI() {
	}

	/**
	 * Every button gets the same instance, so paint reads all of its state from the component
	 * passed in.
	 */
	public static ComponentUI createUI(JComponent c) {
		return instance;
	}

	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		boolean rollover = model.isRollover();

		// The fill runs before super.paint so that the icon and text are drawn on top of it.
		if (rollover) {
			g.setColor(UIManager.getColor(colorKey));
			g.fillRect(1, 2, b.getWidth() - 3, b.getHeight() - 3);
		}
		super.paint(g, c);
		g.setColor(NetTheme.COLOR_BLUE_5);
		if (rollover) {
			int yoff = b.getInsets().top;
			// A top inset of 3 gives yoff 1, so the outline starts at y 1 and is height-3 tall.
			// Any other inset keeps y 2 and height-4.
			yoff = (yoff == 3)? 1: 0;
			g.drawRect(1, 2-yoff, c.getWidth() - 3, c.getHeight() - 4+yoff);
		}
	}

	protected void paintButtonPressed(Graphics g, AbstractButton b) {
	}

	// XOR-scrambled string constants
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 75;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

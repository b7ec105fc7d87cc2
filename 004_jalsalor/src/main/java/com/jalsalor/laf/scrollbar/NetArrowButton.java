/*
 * Paints a scroll bar arrow button in four layers. First a background gradient picked by pressed,
 * rollover or enabled state, then a triangular arrow drawn one line at a time, then the border and
 * shadow pixels at the corners, then a two-color rollover outline. The three arrow and shadow
 * colors are static: the first constructor reads them from UIManager, and every button shares them
 * afterwards. The preferred size adds one pixel along the scrolling axis.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalScrollButton;

public final class NetArrowButton extends MetalScrollButton {

	/**
	 * Only this field is null-checked, but all three colors are filled together, so after the
	 * first button exists, later UIManager changes to these keys never reach these fields.
	 */
	private static Color theShadowColor;

	private static Color theNormalArrowColor;

	private static Color theDisabledArrowColor;

	public NetArrowButton(int direction, int width) {
		super(direction, width, true);
		if (theShadowColor == null) {
			theShadowColor = UIManager.getColor("ScrollBar.darkShadow");
			theNormalArrowColor = UIManager.getColor("ScrollBar.normalArrow");
			theDisabledArrowColor = UIManager.getColor("ScrollBar.disabledArrow");
		}
	}

	@Override
	public void paint(Graphics g) {

		// Enabled state is read from the parent scroll bar, not from the button itself.
		boolean scrollBarEnabled = getParent().isEnabled();
		boolean isPressed = getModel().isArmed();
		boolean isRollover = getModel().isRollover();

		Color arrowColor = scrollBarEnabled ? theNormalArrowColor : theDisabledArrowColor;
		Color shadow = scrollBarEnabled ? theShadowColor : theDisabledArrowColor;
		int width = getWidth();
		int height = getHeight();

		int w = width;
		int h = height;
		// Arrow depth in lines comes from the height for every direction, e.g. height 17 gives (17
		// + 1) / 4 = 4 lines.
		int size = (h + 1) / 4;

		// The key stays null only when disabled, and that case takes the flat fill below, so
		// drawDoubleGradient never gets a null key.
		String gradientsKey = null;

		if (isPressed) {
			gradientsKey = "ScrollBar.nsnArrowButtonPressedGradient";
		} else if (isRollover) {
			gradientsKey = "ScrollBar.nsnArrowButtonRolloverGradient";
		} else if (scrollBarEnabled) {
			gradientsKey = "ScrollBar.nsnArrowButtonGradient";
		}

		if (scrollBarEnabled) {
			GradientUtils.drawDoubleGradient(this, g, gradientsKey, 0, 0, getWidth(), getHeight());
		} else {
			g.setColor(NetLookAndFeel.getControl());
			g.fillRect(0, 0, width, height);
		}

		if (this.getDirection() == NORTH) {
			paintNorth(g, scrollBarEnabled, arrowColor, shadow, isPressed, w, h, size);
		} else if (this.getDirection() == SOUTH) {
			paintSouth(g, scrollBarEnabled, arrowColor, shadow, isPressed, width, height, size);
		} else if (this.getDirection() == EAST) {
			paintEast(g, scrollBarEnabled, arrowColor, shadow, isPressed, width, height, size);
		} else if (this.getDirection() == WEST) {
			paintWest(g, scrollBarEnabled, arrowColor, shadow, isPressed, width, height, size);
		}

		// The outline is drawn last so it sits over the arrow and border, and it is left out while
		// the button is pressed.
		if (isRollover && !isPressed) {
			Dimension buttonSize = this.getSize();
			NetUtils.draw2ColorRect(
					g,
					UIManager.getColor("Button.rolloverColor"),
					UIManager.getColor("Button.rolloverColor2"),
					1,
					1,
					buttonSize.width - 2,
					buttonSize.height - 2);
		}
	}

	@SuppressWarnings("unused")
	private void paintWest(Graphics g, boolean scrollBarEnabled, Color arrowColor, Color shadow, boolean isPressed, int width, int height, int size) {
		g.setColor(arrowColor);
		int adjust = isPressed ? 1 : 0;
		int h = height;
		// x is the tip column and the arrow widens rightward, e.g. width 17 and size 4 give x = 14
		// / 2 - 1 = 6, so columns 6 to 9. Pressing shifts the arrow one pixel right and down.
		int x = (width + 1 - size) / 2 - 1 + adjust;
		int y = (h / 2) - 1 + adjust;
		// Column i spans y - i to y + i + 1, so the tip is 2 pixels tall and each later column is
		// 2 pixels taller.
		for (int line = 0; line < size; ++line) {
			g.drawLine(x + line, y - line, x + line, y + line + 1);
		}
		paintBorder(g);
		g.setColor(shadow);
		g.drawLine(width - 1, 0, width - 1, 0);
		g.drawLine(width - 1, h - 1, width - 1, h - 1);
	}

	@SuppressWarnings("unused")
	private void paintEast(Graphics g, boolean scrollBarEnabled, Color arrowColor, Color shadow, boolean isPressed, int width, int height, int size) {
		g.setColor(arrowColor);
		int adjust = isPressed ? 1 : 0;
		int h = height;
		// x is the tip at the right and columns step leftward, e.g. width 17 and size 4 give 7 + 4
		// - 1 = 10, so columns 10 down to 7.
		int x = (width + 1 - size) / 2 + size + adjust - 1;
		int y = (h / 2) - 1 + adjust;
		for (int line = 0; line < size; ++line) {
			g.drawLine(x - line, y - line, x - line, y + line + 1);
		}
		paintBorder(g);
		g.setColor(shadow);
		g.drawLine(0, 0, 0, 0);
		g.drawLine(0, h - 1, 0, h - 1);
	}

	@SuppressWarnings("unused")
	private void paintNorth(Graphics g, boolean scrollBarEnabled, Color arrowColor, Color shadow, boolean isPressed, int w, int h, int size) {
		g.setColor(arrowColor);
		int adjust = isPressed ? 1 : 0;
		int x = (w / 2) - 1 + adjust;
		// y is the tip row and rows widen downward, e.g. height 17 and size 4 give y = 6, so rows
		// 6 to 9.
		int y = (h + 1 - size) / 2 - 1 + adjust;
		for (int line = 0; line < size; ++line) {
			g.drawLine(x - line, y + line, x + line + 1, y + line);
		}
		paintBorder(g);
		g.setColor(shadow);
		g.drawLine(w - 1, h - 1, w - 1, h - 1);
		g.drawLine(0, h - 1, 0, h - 1);

		// In a combo box popup the top-left pixel is redrawn in the theme blue.
		if (this.getParent() instanceof JComponent) {
			JComponent jc = (JComponent) getParent();
			if (Boolean.TRUE.equals(jc.getClientProperty("ScrollBar.comboBoxPopup"))) {
				g.setColor(NetTheme.COLOR_BLUE_5);
				g.drawLine(0, 0, 0, 0);
			}
		}
	}

	private void paintSouth(Graphics g, boolean scrollBarEnabled, Color arrowColor, Color shadow, boolean isPressed, int w, int h, int size) {
		g.setColor(arrowColor);
		int adjust = isPressed ? 1 : 0;
		int x = (w / 2) - 1 + adjust;
		// y is the bottom tip row and rows step upward, e.g. height 17 and size 4 give 7 + 4 - 1 =
		// 10, so rows 10 down to 7.
		int y = (h + 1 - size) / 2 + size - 1 + adjust;
		for (int line = 0; line < size; ++line) {
			g.drawLine(x - line, y - line, x + line + 1, y - line);
		}
		paintBorder(g);
		g.setColor(shadow);
		g.drawLine(0, 0, 0, 0);
		g.drawLine(w - 1, 0, w - 1, 0);
		// In a combo box popup both bottom corner pixels are redrawn in the theme blue.
		if (this.getParent() instanceof JComponent) {
			JComponent jc = (JComponent) getParent();
			if (Boolean.TRUE.equals(jc.getClientProperty("ScrollBar.comboBoxPopup"))) {
				g.setColor(NetTheme.COLOR_BLUE_5);
				g.drawLine(w - 1, h - 1, w - 1, h - 1);
				g.drawLine(0, h - 1, 0, h - 1);
			}
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// The length along the scroll axis gets one extra pixel, e.g. width 16 gives 16x17 for
		// NORTH and SOUTH. An unknown direction gets 0x0.
		int w = getButtonWidth();
		if (this.getDirection() == NORTH) {
			return new Dimension(w, w + 1);
		} else if (this.getDirection() == SOUTH) {
			return new Dimension(w, w + 1);
		} else if (this.getDirection() == EAST) {
			return new Dimension(w + 1, w);
		} else if (this.getDirection() == WEST) {
			return new Dimension(w + 1, w);
		}
		return new Dimension(0, 0);
	}
}

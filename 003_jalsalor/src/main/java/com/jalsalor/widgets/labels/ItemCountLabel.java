package com.jalsalor.widgets.labels;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Label that shows its text to the left of a rounded badge holding the item count.
 */
public class ItemCountLabel extends PLabel {

	private int myItemCount;
	private Color myIconBackground;
	private Color myIconForeground;

	/**
	 * Constructor.
	 */
	public ItemCountLabel() {
		setIcon(new CountIcon());
		init();
	}

	/**
	 * Initialize component.
	 */
	protected void init() {
		setHorizontalTextPosition(LEFT);
		// Badge colors come from the look-and-feel defaults and can be overridden by the setters.
		myIconBackground = UIManager.getColor("TextField.ItemCountBackground");
		myIconForeground = UIManager.getColor("TextField.ItemCountForeground");
	}

	/**
	 * Returns the item count.
	 *
	 * @return
	 */
	public int getItemCount() {
		return myItemCount;
	}

	/**
	 * Set the item count.
	 *
	 * @param itemCount
	 */
	public void setItemCount(int itemCount) {
		// No repaint is requested here, so callers repaint to show the new count.
		myItemCount = itemCount;
	}

	/**
	 * Set the background color for the number icon.
	 * @param iconBackground
	 */
	public void setIconBackground(Color iconBackground) {
		myIconBackground = iconBackground;
	}

	/**
	 * Set the foreground color for the number icon.
	 * @param iconForeground
	 */
	public void setIconForeground(Color iconForeground) {
		myIconForeground = iconForeground;
	}

	/**
	 * Returns the height.
	 */
	public int getHeight() {
		return super.getHeight();
	}

	/**
	 * Icon implementation.
	 */
	private class CountIcon implements Icon, UIResource {

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// A negative count paints nothing and makes the icon zero width.
			if (myItemCount >= 0) {
				paintItemCount(c, g, x, y);
			}
		}

		/**
		 * Paint the item count symbol.
		 * @param c
		 * @param g
		 * @param x
		 * @param y
		 */
		private void paintItemCount(Component c, Graphics g, int x, int y) {
			// Zero still reserves the badge width but draws no badge.
			if (myItemCount == 0) {
				return;
			}
			Object oldAa = NetUtils.antiAliasingOn(g);
			int symbolWidth = getCountSymbolWidth();
			float fontSize = ScaleUtils.scale(12);
			// The badge height is the scaled font size plus 6, and it is drawn one pixel above y
			// to match the text baseline below.
			Shape roundRect = NetUtils.getRoundedRect((JComponent) c, x, y - 1, symbolWidth, (int) (fontSize + 6), 14);
			g.setColor(myIconBackground);
			((Graphics2D) g).fill(roundRect);
			GradientUtils.drawVerticalGradientOutline((JComponent) c, g, new Color[] { NetLookAndFeel.getFocusColor(), NetLookAndFeel.getWhite() }, roundRect);
			g.setColor(myIconForeground);
			Font oldFont = g.getFont();
			g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
			FontMetrics fm = g.getFontMetrics();
			String countString = "" + myItemCount;
			int stringWidth = fm.stringWidth(countString);
			g.drawString("" + myItemCount, getStringXCoordinate(x, symbolWidth, stringWidth), y - 1 + fm.getAscent());
			// Font and antialiasing are restored so later painting with the same Graphics is
			// unaffected.
			g.setFont(oldFont);
			NetUtils.setAntialiasing(g, oldAa);
		}

		/**
		 * Return the symbol's width.
		 * @return
		 */
		private int getCountSymbolWidth() {
			String items = "" + myItemCount;
			// Base width 18 plus 7 per extra digit before scaling. For example, 123 gives 18 + 2*7
			// = 32.
			return ScaleUtils.scale(18 + (items.length() - 1) * 7);
		}

		/**
		 * Get the coordinates where to paint the string inside the symbol.
		 * @param x
		 * @param symbolWidth
		 * @param stringWidth
		 * @return
		 */
		private int getStringXCoordinate(int x, int symbolWidth, int stringWidth) {
			// Centers the text horizontally in the badge. A width of 32 and text of 20 gives x +
			// 6.
			return x + (symbolWidth - stringWidth) / 2;
		}
		public int getIconWidth() {
			int result = 0;
			if (myItemCount >= 0) {
				result += getCountSymbolWidth();
			}
			return result;
		}

		public int getIconHeight() {
			return ScaleUtils.scale(15);
		}
	}
}

package com.jalsalor.widgets.icons;

import com.jalsalor.laf.util.NetUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.Icon;

/**
 * Close icon - x mark
 *
 */
public class CloseIcon implements Icon {
  /**
   * Default circle colour, also used when setBackgroundColor receives null.
   */
  private static final Color BACKGROUND_CIRCLE_COLOR = NetUtils.decodeColor("#999999");
	private int mySize;
	private Color myColor;
	private Color myBackgroundColor;
	private boolean myPaintRoundBackground;
	private int myMargin;
	private BasicStroke myStroke;

	/**
	 * Default constructor.
	 *
	 */
	public CloseIcon() {
		mySize = 14;
		myColor = null;
    myBackgroundColor = BACKGROUND_CIRCLE_COLOR;
		myPaintRoundBackground = false;
		myMargin = 4;
		myStroke = new BasicStroke(3f);
	}

	/**
	 * Set the margins of the cross paint area.
	 *
	 * @param aMargin margin
	 */
	public void setMargin(int aMargin) {
		myMargin = aMargin;
	}

	/**
	 * Set if we should paint round background.
	 *
	 * @param aPaintRoundBackground do paint?
	 */
	public void setPaintRoundBackground(boolean aPaintRoundBackground) {
		myPaintRoundBackground = aPaintRoundBackground;
	}

	/**
	 * Set the color of the cross.
	 *
	 * @param aColor color
	 */
	public void setColor(Color aColor) {
		myColor = aColor;
	}

	/**
	 * Set the buckground color.
	 *
	 * @param aColor color
	 */
	public void setBackgroundColor(Color aColor) {
    if (aColor == null) {
      myBackgroundColor = BACKGROUND_CIRCLE_COLOR;
    } else {
      myBackgroundColor = aColor;
    }
	}

	/**
	 * Set width of sticks
	 *
	 * @param aWidth line width in pixels
	 */
	public void setStrokeWidth(int aWidth) {
		myStroke = new BasicStroke((float) aWidth);
	}

	public void setSize(int aSize) {
		this.mySize = aSize;
	}

	public int getIconWidth() { return mySize; }
	public int getIconHeight() { return mySize; }

	/**
	 * Paint close icon.
	 *
	 * @param c component
	 * @param g graphic
	 * @param x coordinate
	 * @param y coordinate
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Negative y values are clamped to 0 so the icon never paints above the target area.
		y = Math.max(0, y);

		Graphics2D g2 = (Graphics2D)g;
		Object old_antialiasing_hint = NetUtils.antiAliasingOn(g2);

		Color old_color = null;
		if (myPaintRoundBackground) {
			old_color = g.getColor();

			g.setColor(myBackgroundColor);
			g.fillOval(x, y, mySize, mySize);
		}

		// When no background circle is painted, old_color is null here, so the graphics colour is
		// set to null before the cross is drawn.
		g.setColor(old_color);
		Stroke s = g2.getStroke();
		g2.setStroke(myStroke);

		if (myColor != null) {
			old_color = g.getColor();
			g.setColor(myColor);
		}

		paintCross(g, x, y);

		g2.setStroke(s);

		// The colour is restored only when a background or cross colour was applied.
		if (old_color != null) {
			g.setColor(old_color);
		}

		NetUtils.setAntialiasing(g2, old_antialiasing_hint);
	}

	private void paintCross(Graphics g, int x, int y) {
		// The cross runs from margin to size minus 1 minus margin; with the defaults (size 14,
		// margin 4) that is 4 to 9.
		g.drawLine(x + myMargin, y + myMargin, x + mySize - 1 - myMargin, y + mySize - 1 - myMargin);
		g.drawLine(x + myMargin, y + mySize - 1 - myMargin, x + mySize - 1 - myMargin, y + myMargin);
	}
}

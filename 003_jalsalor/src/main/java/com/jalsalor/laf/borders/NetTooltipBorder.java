/*
 * Paints a tooltip border: a rounded rectangle (arc 6) in "ToolTip.borderColor" with a drop shadow
 * around it, then restores the antialiasing and the color.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

public class NetTooltipBorder extends BaseBorder {

	public NetTooltipBorder() {
		// The larger bottom and right insets leave room for the shadow, whose own insets are also
		// larger on those sides.
		super(2, 3, 5, 4);
	}
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		Object oldAa = NetUtils.antiAliasingOn(g);
		g.setColor(UIManager.getColor("ToolTip.borderColor"));
		((Graphics2D)g).drawRoundRect(x + 2, y + 1, width - 6, height - 6, 6, 6);
		NetUtils.drawDropShadow((Graphics2D)g, (Color[])UIManager.get("ToolTip.dropShadow"), new Insets(1, 2, 4, 3), x, y, width, height, 6);
		NetUtils.setAntialiasing(g, oldAa);
		g.setColor(oldColor);
	}

}

/*
 * Paints the frame of a dialog's root pane in layers: a capture of the screen under the window as
 * backdrop, a rounded drop shadow from the "Dialog.shadow" colours, a light strip with emphasis
 * along the top, and a strip in the second "Dialog.background" colour along the bottom. Each layer
 * covers the ones painted before it.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A shadow that is drawn around a popup dialog.
 */
public class DialogShadowBorder extends BaseBorder {
	private static final int ROUNDING = 10;

	public DialogShadowBorder() {
		// Top 11, left 7, bottom 16, right 7; the bottom strip is drawn at height minus this
		// bottom inset.
		super((ROUNDING + 1), 7, (ROUNDING + 6), 7);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		// find root pane and window
		Window window = SwingUtilities.getWindowAncestor(c);
		// The component must be a JRootPane; any other component throws ClassCastException here.
		JRootPane rootPane = (JRootPane) c;

		Rectangle bounds = window.getBounds();

		NetUtils.paintScreenCapture(g, bounds);

		Color[] colors = (Color[]) UIManager.get("Dialog.shadow");
		NetUtils.drawDropShadow((Graphics2D) g, colors, new Insets(
				ROUNDING - 5, 7, ROUNDING, 7), 0, 0, width, height, ROUNDING + 2);

		// paint top highlight
		Insets insets = getBorderInsets(c);
		final Object oldAAHint = NetUtils.antiAliasingOn(g);
		g.setColor(Color.decode("#FCFCFC"));

		Shape rect = NetUtils.getRoundedRect(rootPane, insets.left + 1, 6,
				width - (insets.left + insets.right) - 1, 7, 10, SwingConstants.SOUTH);
		
		((Graphics2D) g).fill(rect);

		NetUtils.paintEmphasis((Graphics2D) g, rootPane, insets.left, 5, rootPane.getWidth() - (insets.left + insets.right) + 1, 11);

		// bottom area
		rect = NetUtils.getRoundedRect(rootPane, insets.left, height
				- insets.bottom, width - (insets.left + insets.right) + 1, 7,
				ROUNDING, SwingConstants.NORTH);
		Color bottomColor = ((Color[]) UIManager.get("Dialog.background"))[1];
		g.setColor(bottomColor);

		((Graphics2D) g).fill(rect);

		NetUtils.setAntialiasing(g, oldAAHint);
	}
}

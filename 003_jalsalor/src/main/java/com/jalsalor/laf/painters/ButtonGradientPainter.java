/*
 * Paints button backgrounds as two-band gradients, split top/bottom or left/right, into images
 * that CachedImagePainter caches and reuses. INSTANCE is one shared painter, and its class cache
 * is sized for 16 images.
 */
package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class ButtonGradientPainter extends GradientPainter {
	
	public static final ButtonGradientPainter INSTANCE = new ButtonGradientPainter(16);
	
	public ButtonGradientPainter(final int maxImageCount) {
		super(maxImageCount);
	}
	
	/**
	 * args[0] must be a Color[] and args[1] a Boolean; a value of true selects the top/bottom
	 * split.
	 */
	protected void paintToImage(final Component component, final Graphics graphics, final int width, final int height, final Object[] args) {
		final Graphics2D g2d = (Graphics2D)graphics;
		
		final Color[] gradient = (Color[])args[0];
		final boolean isVertical = ((Boolean)args[1]).booleanValue();
		
		if (isVertical) {
			drawVerticalDoubleGradient(g2d, gradient, width, height);
		} else {
			drawHorizontalDoubleGradient(g2d, gradient, width, height);
		}
	}
	
	private void drawVerticalDoubleGradient(final Graphics2D g2d, final Color[] colors, final int width, final int height) {
		// An odd height gives the extra row to the top band. For height 21, MIDY is 11, so rows
		// 0–10 take the upper gradient and rows 11–20 the lower one.
		int MIDY = height / 2;
		if (height % 2 != 0) {
			MIDY++;
		}
		Color upperTopCol = null;
		Color lowerTopCol = null;
		Color upperBottomCol = null;
		Color lowerBottomCol = null;
		if (colors.length == 4) {
			upperTopCol = colors[0];
			lowerTopCol = colors[1];
			upperBottomCol = colors[2];
			lowerBottomCol = colors[3];
		} else {
			// With two colours, each band fades away from its colour by MIDY-1 per channel. For
			// MIDY 11, the top row is 10 brighter than colors[0] and the bottom row is 10 darker
			// than colors[1].
			upperTopCol = incrementColor(colors[0], MIDY - 1);
			lowerTopCol = colors[0];
			upperBottomCol = colors[1];
			lowerBottomCol = incrementColor(colors[1], -MIDY + 1);
		}
		g2d.setPaint(new GradientPaint(0.0f, 0.0f, upperTopCol, 0.0f, MIDY - 1, lowerTopCol));
		g2d.fillRect(0, 0, width, MIDY);
		g2d.setPaint(new GradientPaint(0.0f, MIDY, upperBottomCol, 0.0f, height - 1, lowerBottomCol));
		g2d.fillRect(0, MIDY, width, height - MIDY);
	}
	
	private static Color incrementColor(final Color color, final int increment) {
		return new Color(
			incrementColorComponent(color.getRed(), increment),
			incrementColorComponent(color.getGreen(), increment),
			incrementColorComponent(color.getBlue(), increment)
		);
	}
	
	/**
	 * Clamps each channel to 0–255 so that large shifts on very light or dark colours still make a
	 * valid Color.
	 */
	private static int incrementColorComponent(final int color, final int increment) {
		final int newValue = color + increment; 
		if (newValue < 0) {
			return 0;
		} else if (newValue > 255) {
			return 255;
		} else {
			return newValue;
		}
	}
	
	private void drawHorizontalDoubleGradient(final Graphics2D g2d, final Color[] colors, final int width, final int height) {
		// Needs four colours. For width 10, MIDX is 5, so x 0–4 fades from colors[0] to colors[1]
		// and x 5–9 from colors[2] to colors[3].
		final float MIDX = width / 2.0f;
        g2d.setPaint(new GradientPaint(0.0f, 0.0f, colors[0], MIDX, 0.0f, colors[1]));
		g2d.fillRect(0, 0, (int)MIDX, height);
		g2d.setPaint(new GradientPaint(MIDX + 1.0f, 0.0f, colors[2], width - 1.0f, 0.0f, colors[3]));
		g2d.fillRect((int)MIDX, 0, (int)(width - MIDX), height);
	}

}

/*
 * Recolours an image into two tones while keeping each pixel's alpha: pure white becomes the
 * look-and-feel focus colour and every other colour becomes its white.
 */
package com.jalsalor.laf.painters;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.image.RGBImageFilter;

public class FocusFilter extends RGBImageFilter {
	
	public int filterRGB(final int i, final int j, final int rgb) {
		int alpha = (rgb >> 24) & 0xFF;
		int blue = (rgb >> 0) & 0xFF;
		int green = (rgb >> 8) & 0xFF;
		int red = (rgb >> 16) & 0xFF;

		if (red == 255 && green == 255 && blue == 255) {
			int newRgb = NetLookAndFeel.getFocusColor().getRGB();
			return (newRgb & 0xFFFFFF) | (alpha << 24);
		} else {
			int white = NetLookAndFeel.getWhite().getRGB();
			return (white & 0xFFFFFF) | (alpha << 24);
		}
	}
}

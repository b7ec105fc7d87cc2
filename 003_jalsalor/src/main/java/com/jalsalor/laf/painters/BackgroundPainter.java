/*
 * Contract for painting a component's background and the contour of its border inside a given
 * size.
 */
package com.jalsalor.laf.painters;

import java.awt.Graphics;

import javax.swing.JComponent;

public interface BackgroundPainter {
	public void paintBackground(final Graphics graphics, final JComponent component);
	public void paintBorderContour(final Graphics graphics, final JComponent component, final int width, final int height);
}

/*
 * Paints a drop shadow of three translucent black layers around floating panels. For a JPanel, or
 * a scroll pane whose view is a panel or a button, it also draws a light gradient outline and a
 * darker bottom line. The white top highlight covers fewer cases than the outline: a scroll pane
 * showing a button gets the outline but not the highlight. The insets are fixed and never depend
 * on the component.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class FloatingPaneBorder extends AbstractBorder {

	@Override
	public Insets getBorderInsets(final Component c, final Insets insets) {
		// Fixed 3/4/5/4 margins; the larger bottom leaves room for the bottom line drawn at height
		// - 5.
		insets.top = 3;
		insets.left = 4;
		insets.bottom = 5;
		insets.right = 4;
		return insets;
	}

	@Override
	public Insets getBorderInsets(final Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
		// shadow
		final Color[] colors = new Color[] {
				new Color(0, 0, 0, 7),
				new Color(0, 0, 0, 25),
				new Color(0, 0, 0, 50) };

		// Shadow colours are black with alpha 7, 25 and 50, passed with corner arc 11.
		NetUtils.drawDropShadow(
				(Graphics2D) g, colors, new Insets(1, 2, 3, 2), x, y, width, height, 11);

		final Shape clip = g.getClip();
		g.clipRect(x, y, width, height - 7);

		g.setClip(clip);

		paintTopHighlight(c, g, width);

		if (c instanceof JPanel || (c instanceof JScrollPane && (((JScrollPane) c).getViewport().getView() instanceof JPanel || ((JScrollPane) c).getViewport().getView() instanceof AbstractButton))) {

			final Object oldHint = NetUtils.antiAliasingOn(g);

			GradientUtils.drawVerticalGradientOutline((JComponent) c, g,
					new Color[] {
							NetLookAndFeel.getWhite(),
							UIManager.getColor("FloatingPane.bottomHighlight") },
					new RoundRectangle2D.Double(2, 1, c.getWidth() - 5, c.getHeight() - 5, 10, 10));

			// bottom line
			g.setColor(UIManager.getColor("FloatingPane.bottomShadow"));
			// Runs from 6 px inside the left edge to 7 px inside the right; with x 0 and width 100
			// that is x 6 to 93.
			g.drawLine(x + 6, height - 5, width - 7, height - 5);

			NetUtils.setAntialiasing(g, oldHint);

		}
	}

	private void paintTopHighlight(final Component c, final Graphics g, final int width) {
		if (c instanceof JPanel || (c instanceof JScrollPane && ((JScrollPane) c).getViewport().getView() instanceof JPanel)) {
			g.setColor(NetLookAndFeel.getWhite());

			// top
			g.drawLine(9, 1, width - 10, 1);

			// second row
			g.drawLine(8, 2, width - 9, 2);
		}
	}
}

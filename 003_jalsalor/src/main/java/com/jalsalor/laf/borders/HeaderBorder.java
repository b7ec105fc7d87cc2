/*
 * Draws a titled panel frame: a rounded outline from a shared delegate border, an optional
 * gradient header band with the title, an optional emphasis and separator, and a curved shadow
 * under the panel. getBorderInsets derives the top inset from the header font size, and
 * paintBorder and paintBackground both use that inset to split the header band from the content
 * area. The bottom BOTTOM_SHADOW_HEIGHT pixels are kept for the shadow, so the outline and the
 * content background both stop above them.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class HeaderBorder extends AbstractBorder {
	private static final Color OUTLINE_COLOR = UIManager.getColor("Panel.headerPanelOutline");
	private static int HEADER_MARGIN = 8;
	/**
	 * Read once when the class loads; insets are sized from this font even when a client property
	 * supplies another font for painting.
	 */
	private static Font HEADER_FONT = UIManager.getFont("Label.headersFont");
	private boolean myIsEmphasized = false;
	protected static int BOTTOM_SHADOW_HEIGHT = 10;
	private String myHeader;
	private boolean myPaintHeaderArea = true;
	private boolean myPaintSeparator;
	private static Border DELEGATE_BORDER = PBorderFactory.getBasicNetBorder(Color.decode("#FEFEFE"));

	public HeaderBorder(final String headerText) {
		this(headerText, false);
	}

	/**
	 * Creates the border
	 * 
	 * @param emphasized
	 *            if true, the border is painted emphasized
	 */
	public HeaderBorder(final String headerText, final boolean emphasized) {
		this.myIsEmphasized = emphasized;
		this.myHeader = headerText;
	}

	public HeaderBorder(final String headerText, final boolean emphasized, final boolean paintHeaderArea) {
		this.myIsEmphasized = emphasized;
		this.myHeader = headerText;
		this.myPaintHeaderArea = paintHeaderArea;
	}

	@Override
	public Insets getBorderInsets(final Component comp) {
		return getBorderInsets(comp, new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getBorderInsets(final Component comp, final Insets newInsets) {
		final Insets insets = DELEGATE_BORDER.getBorderInsets(comp);

		if (this.myHeader != null && this.myHeader.length() > 0) {
			// With header text the top grows by font size + 9, so a 12 pt font turns a delegate
			// top of t into t + 21. An empty or null header uses a fixed 5 instead. Emphasis then
			// adds 2 in either case.
			insets.top += HEADER_FONT.getSize() + 10 - 1;
		} else {
			insets.top = 5;
		}

		// additional inset if the component can become emphasized
		if (this.myIsEmphasized) {
			insets.top += 2;
		}

		newInsets.top = insets.top;
		newInsets.bottom = 15 + insets.bottom;
		newInsets.left = insets.left;
		newInsets.right = insets.right;
		return newInsets;
	}

	public void setPaintSeparator(final boolean paint) {
		this.myPaintSeparator = paint;
	}

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int w, final int h) {

		// translate graphics to the border's origin
		g.translate(x, y);

		final JComponent jComponent = (JComponent) c;
		final Object oldHint = NetUtils.antiAliasingOn(g);
		final Insets insets = getBorderInsets(c);

		if (this.myPaintHeaderArea) {
			// background of header area
			paintHeaderAreaBackground(jComponent, g, w, insets.top);
		}

		// paint emphasis
		if (this.myIsEmphasized) {
			NetUtils.paintEmphasis((Graphics2D) g, jComponent, w);
		}

		final Shape oldClip = g.getClip();

		// clip if the component is emphasized
		if (this.myIsEmphasized) {
			// Outlines drawn after this leave the top 6 rows untouched, so the emphasis painted
			// above stays visible.
			g.clipRect(0, 6, w, h);
		}

		// draw outline
		if (this.myPaintHeaderArea) {
			// Coordinates start at 0,0 because the graphics was translated to the border origin.
			// The height stops BOTTOM_SHADOW_HEIGHT above the bottom, where the curved shadow is
			// drawn.
			DELEGATE_BORDER.paintBorder(c, g, 0, 0, w - 1, h - BOTTOM_SHADOW_HEIGHT);

			// draw highlight over header area
			g.clipRect(0, 0, w, insets.top);
			// The preceding clip to the top inset limits this lighter outline to the header band,
			// laid over the delegate outline.
			final Border border =
					PBorderFactory.getBasicNetBorder(Color.decode("#FDFDFD"));
			border.paintBorder(c, g, 0, 0, w - 1, h - BOTTOM_SHADOW_HEIGHT);
		} else {
			final Border border =
					PBorderFactory.getBasicNetBorder(NetLookAndFeel.getWhite());
			border.paintBorder(c, g, 0, 0, w - 1, h - BOTTOM_SHADOW_HEIGHT);
		}

		// reset clip
		g.setClip(oldClip);

		// draw separator between header area and the panel's content area
		if (this.myPaintHeaderArea && this.myPaintSeparator) {
			paintSeparator(g, c, w);
		}

		// curved drop shadow below the panel
		final int indent = 2;
		// The shadow starts where the outline ends and is inset 2 px on each side; for w = 200 it
		// is 195 px wide from x 2.
		NetUtils.drawCurvedDropShadow((Graphics2D) g, indent, h - BOTTOM_SHADOW_HEIGHT, w - 1 - (2 * indent), true);

		// Paint the header text
		g.setFont(getHeaderFont(jComponent));
		g.setColor(NetTheme.COLOR_BLACK_29);

		NetLookAndFeel.toggleTextAntialiasing(g);

		// shift larger fonts up by one pixel
		final int overlapAmount = g.getFont().getSize() > 12 ? 1 : 0;

		// Centers the text baseline vertically in the top inset; a null header draws nothing.
		if (this.myHeader != null) {
			// For a top inset of 24 and an ascent of 12, the baseline lands at 12 + 6 - 0 = 18.
			g.drawString(this.myHeader, HEADER_MARGIN, insets.top / 2 + g.getFontMetrics(g.getFont()).getAscent() / 2 - overlapAmount);
		}

		// undo the antialiasing
		NetUtils.setAntialiasing(g, oldHint);

		// Translate back
		g.translate(-x, -y);
	}

	protected void paintHeaderAreaBackground(
			final JComponent jComponent, final Graphics g, final int w, final int h) {

		// An emphasized border starts the band 2 px lower, matching the 2 px extra top inset.
		final int emphasizedY = this.myIsEmphasized ? 3 : 1;

		final int arc = NetTheme.getComponentOutlineRounding(jComponent);

		final Shape background = NetUtils.getRoundedRect(
				jComponent, 1, emphasizedY, w - 2, h, arc, SwingConstants.SOUTH);

		GradientUtils.drawDoubleGradientBackground(
				g, jComponent, background, "HeaderBorder.headerBackground");
	}

	/** Fetches the header font (if one is specified on the client property) */
	private Font getHeaderFont(final Component c) {
		final Font tmpFont = (Font) ((JComponent) c).getClientProperty(ClientProperties.PANEL_HEADER_FONT);

		return tmpFont != null ? tmpFont : UIManager.getFont("Label.headersFont");
	}

	public void paintBackground(final Graphics g, final JComponent c) {
		final Insets insets = c.getInsets();

		final int gap = 1;
		final int rounding = 6;

		Shape rectangle;
		if (this.myPaintHeaderArea) {
			// With a header area the content background starts at the top inset, meets the header
			// band and ends BOTTOM_SHADOW_HEIGHT above the bottom. Without one it fills from 1 px
			// in at the top.
			rectangle = NetUtils.getRoundedRect(c, gap, insets.top, c.getWidth() - (2 * gap), c.getHeight() - insets.top - BOTTOM_SHADOW_HEIGHT, rounding, SwingConstants.NORTH);
		} else {
			rectangle = NetUtils.getRoundedRect(c, gap, gap, c.getWidth() - (2 * gap), c.getHeight() - BOTTOM_SHADOW_HEIGHT, rounding);
		}

		GradientUtils.drawVerticalGradient(c, g, "HeaderBorder.panelBackground", rectangle);
	}

	private void paintSeparator(final Graphics g, final Component comp, final int w) {
		g.setColor(OUTLINE_COLOR);
		// A dark line at the top inset marks the header edge. The white line one row below runs 1
		// px in on the left and 2 px in on the right.
		final int bottomBorderYLocation = getBorderInsets(comp).top;
		g.drawLine(0, bottomBorderYLocation, w - 1, bottomBorderYLocation);
		g.setColor(NetLookAndFeel.getWhite());
		g.drawLine(1, bottomBorderYLocation + 1, w - 3, bottomBorderYLocation + 1);
	}

	public int getPreferredWidth(final JComponent comp) {
		if (this.myHeader == null) {
			return 0;
		}
		final FontMetrics fm = comp.getFontMetrics(getHeaderFont(comp));
		// Adds 36 px to the measured title width; a null header yields 0, while an empty one
		// yields 36.
		return fm.stringWidth(this.myHeader) + 36;
	}
}

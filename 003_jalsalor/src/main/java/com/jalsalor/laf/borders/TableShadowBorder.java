/*
 * Paints a table-style drop shadow, with two special cases. A component whose parent is a
 * JSplitPane uses the nested SplitPaneFloatingBorder for both insets and painting. A JScrollPane
 * showing a JTable that is not standalone gets a 1-pixel top inset and only a thin top line. In
 * the other cases the shadow is drawn with the same insets getBorderInsets returns.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class TableShadowBorder extends BaseBorder {

	/**
	 * A single shared instance serves every split-pane child.
	 */
	private static Border SPLITPANE_BORDER = new SplitPaneFloatingBorder();
	private static final int ROUNDING = 10;

	public TableShadowBorder() {
		super(2, 2, 3, 2); 
	}
	
	public Insets getBorderInsets(Component comp) {
		return getBorderInsets(comp, new Insets(0, 0, 0, 0));
	}

	public Insets getBorderInsets(Component comp, Insets result) {
		if (comp instanceof JScrollPane) {
			JScrollPane scroll = (JScrollPane)comp;
			if (scroll.getViewport().getView() instanceof JTable) {
				JTable table = (JTable)scroll.getViewport().getView();
				// When isStandalone is false, only the 1-pixel top inset remains, matching the
				// single line drawn in paintBorder.
				if (!ComponentUtils.isStandalone(table)) {
					result.top = 1;
					result.left = 0;
					result.right = 0;
					result.bottom = 0;
					return result;
				}
			}
		}
		if (comp.getParent() instanceof JSplitPane) {
			Insets floatingPaneInsets = SPLITPANE_BORDER.getBorderInsets(comp);
			result.top = floatingPaneInsets.top;
			result.left = floatingPaneInsets.left;
			result.right = floatingPaneInsets.right;
			result.bottom = floatingPaneInsets.bottom;
			return result;
		}
		return super.getBorderInsets(comp, result);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (c.getParent() instanceof JSplitPane) {
			SPLITPANE_BORDER.paintBorder(c, g, x, y, width, height);
			return;
		} else if (c instanceof JScrollPane) {
			JScrollPane scroll = (JScrollPane)c;
			if (scroll.getViewport().getView() instanceof JTable) {
				JTable table = (JTable)scroll.getViewport().getView();
				// A disabled table inside a scroll pane gets no border painting at all.
				if (!table.isEnabled()) {
					return;
				} else if (!ComponentUtils.isStandalone(table)) {
					g.setColor(UIManager.getColor("TextComponent.disabledFill"));
					// The line stops 5 pixels from the left and 7 from the right.
					g.drawLine(x + 5, y, x + width - 7, y);
					return;
				}
			}
		}
		Color[] colors = (Color[])(NetUtils.isInDialog((JComponent)c) 
				? UIManager.get("Table.dialogShadow") : UIManager.get("Table.shadow"));
		// With the defaults this is (2, 2, 3, 2), so the shadow exactly fills the reserved space.
		Insets insets = getBorderInsets(c);
		NetUtils.drawDropShadow((Graphics2D)g, colors, insets, x, y, width, height, 11);
	}
	
	/**
	 * Fixed insets (1, 2, 3, 2). It paints a gradient outline along the rounded bottom edge and
	 * then a drop shadow with matching insets.
	 */
	private static class SplitPaneFloatingBorder extends AbstractBorder {
		public SplitPaneFloatingBorder() {
		}

		public Insets getBorderInsets(Component c, Insets insets) {
			insets.top = 1;
			insets.left = 2;
			insets.bottom = 3;
			insets.right = 2;
			return insets;
		}

		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Color[] bottomGradient = (Color[])UIManager.get("FloatingPane.bottomOutline");
			Shape oldClip = g.getClip();
			int bottomHeight = ROUNDING;
			// Clipping to the last ROUNDING rows keeps only the lower curve of the path visible.
			g.clipRect(x, y + height - bottomHeight, width, bottomHeight);
			Shape bottom = NetUtils.getRoundedPath(
					(JComponent)c, x + 2, y + height - 1 - bottomHeight - 1, width - 4, bottomHeight - 1, ROUNDING, SwingConstants.NORTH, false);
			GradientUtils.drawVerticalGradientOutline((JComponent)c, g, bottomGradient, bottom);
			g.setClip(oldClip);

			Color[] shadow = (Color[])UIManager.get("FloatingPane.shadow");
			NetUtils.drawDropShadow((Graphics2D)g, shadow, new Insets(1, 2, 3, 2), x, y, width, height, ROUNDING);
		}
	}
}

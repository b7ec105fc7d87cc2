package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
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
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Creates a shadow under a JScrollPane, IFF the table appears to be standalone.
 */
public class TableShadowBorder extends BaseBorder {

	/**
	 * One shared instance serves every table border; it holds no fields, so sharing is harmless.
	 * It replaces the shadow whenever the component's parent is a JSplitPane.
	 */
	private static Border SPLITPANE_BORDER = new SplitPaneFloatingBorder();

	/**
	 * Rounding used for the shadow outline
	 */
	private static final int ROUNDING = NetTheme.getNormalRounding();

	/**
	 * Contructs a new border object
	 */
	public TableShadowBorder() {
		super(2, 2, 2, 2);
	}

	/**
	 * Returns the border insets for the given component
	 * @param comp component to get the border insets for
	 * @return border insets
	 */
	@Override
	public Insets getBorderInsets(Component comp) {
		return getBorderInsets(comp, new Insets(0, 0, 0, 0));
	}

	/**
	 * Returns the border insets for the given component, uses the passed in Insets-object to save GC.
	 * @param comp component to return the insets for
	 * @param result Insets-object to use for return values.
	 * @return border insets
	 */
	@Override
	public Insets getBorderInsets(Component comp, Insets result) {
		// A scroll pane showing a non-standalone table gets only a top inset of 1, whatever its
		// parent is. This is the row the separator line in paintBorder is drawn into.
		if (comp instanceof JScrollPane) {
			JScrollPane scroll = (JScrollPane) comp;
			if (scroll.getViewport().getView() instanceof JTable) {
				JTable table = (JTable) scroll.getViewport().getView();
				if (!ComponentUtils.isStandalone(table)) {
					result.top = 1;
					result.left = 0;
					result.right = 0;
					result.bottom = 0;
					return result;
				}
			}
		}
		// The values are copied into result, so a caller that passes its own Insets gets that
		// object filled, not the delegate's.
		if (comp.getParent() instanceof JSplitPane) {
			Insets floatingPaneInsets = SPLITPANE_BORDER.getBorderInsets(comp);
			result.top = floatingPaneInsets.top;
			result.left = floatingPaneInsets.left;
			result.right = floatingPaneInsets.right;
			result.bottom = floatingPaneInsets.bottom;
			return result;
		}

		// Otherwise 2 on every side, as set in the constructor.
		return super.getBorderInsets(comp, result);
	}

	/**
	 * Paints the border for the component
	 * @param c Component to paint the border for
	 * @param g graphics
	 * @param x x coord
	 * @param y y coord
	 * @param width width
	 * @param height height
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// This check runs before the table checks, so inside a split pane even a disabled or
		// non-standalone table gets the floating border.
		if (c.getParent() instanceof JSplitPane) {
			SPLITPANE_BORDER.paintBorder(c, g, x, y, width, height);
			return;
		}
		if (c instanceof JScrollPane) {
			JScrollPane scroll = (JScrollPane) c;
			Component view = scroll.getViewport().getView();
			if (view instanceof JTable) {
				JTable table = (JTable) view;
				// Disabled tables get no border painted, although getBorderInsets still reserves
				// its space.
				if (!table.isEnabled()) {
					return;
				}
				if (!ComponentUtils.isStandalone(table)) {
					g.setColor(UIManager.getColor("TextComponent.disabledFill"));
					// The separator stops 5 pixels from the left and 7 from the right.
					g.drawLine(x + 5, y, x + width - 7, y);
					return;
				}
			}
		}
		NetUtils.drawTableShadow(c, g, x, y, width, height, getBorderInsets(c), ROUNDING);
	}

	private static class SplitPaneFloatingBorder extends AbstractBorder{

		public SplitPaneFloatingBorder() {
		}

		/**
		 * Returns the border insets for the given component, uses the passed in Insets-object to save GC.
		 * @param c component to return the insets for
		 * @param insets Insets-object to use for return values.
		 * @return border insets
		 */
		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// The top is 0 and the bottom is 5, which gives room for the bottom outline and the
			// drop shadow.
			insets.top = 0;
			insets.left = 2;
			insets.bottom = 5;
			insets.right = 2;
			return insets;
		}

		/**
		 * Returns the border insets for the given component
		 * @param c component to get the border insets for
		 * @return border insets
		 */
		@Override
		public Insets getBorderInsets(Component c) {
			return getBorderInsets(c, new Insets(0, 0, 0, 0));
		}

		/**
		 * Paints the border for the component
		 * @param c Component to paint the border for
		 * @param g graphics
		 * @param x x coord
		 * @param y y coord
		 * @param width width
		 * @param height height
		 */
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Color outline = NetLookAndFeel.getWhite();
			Color[] bottomGradient = new Color[] { outline, outline };
			Shape oldClip = g.getClip();
			int bottomHeight = 8;
			// Clips to the last 8 rows so only the lower part of the rounded path shows. With a
			// height of 100, the clip covers rows 92 to 99, while the path spans 90 to 97.
			g.clipRect(x, y + height - bottomHeight, width, bottomHeight);
			Shape bottom = NetUtils.getRoundedPath((JComponent) c, x + 3, y + height - 1 - bottomHeight - 1, width - 6, bottomHeight - 1, ROUNDING, 1, false);
			GradientUtils.drawVerticalGradientOutline((JComponent) c, g, bottomGradient, bottom);
			// The clip must be restored before the drop shadow, which paints across the full
			// bounds.
			g.setClip(oldClip);
			Color[] shadow = (Color[]) UIManager.get("FloatingPane.shadow");
			NetUtils.drawDropShadow((Graphics2D) g, shadow, new Insets(1, 2, 3, 2), x, y, width, height, ROUNDING);
		}

		}
}

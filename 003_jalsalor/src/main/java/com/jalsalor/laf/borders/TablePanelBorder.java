/*
 * Frames a JTable and its JTableHeader as one shadowed panel. For a table it draws the side lines
 * and a rounded bottom edge, filling that edge white when the table is empty and enabled. It then
 * stretches the shadow area 1000 pixels past the seam between header and table, so neither side
 * draws a shadow edge there. PTable instances get a larger shadow than plain tables.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.table.PTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class TablePanelBorder extends BaseBorder {
	private static final int ROUNDING = 10;

	public TablePanelBorder () {
		super(2, 2, 7, 2); 
	}
	
	public Insets getBorderInsets(Component comp) {
		return getBorderInsets(comp, new Insets(0, 0, 0, 0));
	}

	public Insets getBorderInsets(Component comp, Insets newInsets) {
		// BaseBorder values come first and are then overridden by type. The JTable and
		// JTableHeader branches overwrite left and right, so the 1-pixel sides remain only for
		// other components.
		super.getBorderInsets(comp, newInsets);
		
		if (!isPTable(comp)) {
			newInsets.left = 1;
			newInsets.right = 1;
		}
		if (comp instanceof JTable) {
			newInsets.top = 0;
			newInsets.bottom = 7;
			newInsets.left = 3;
			newInsets.right = 2;
		} else if (comp instanceof JTableHeader) {
			newInsets.bottom = 0;
			newInsets.right = 3;
			newInsets.left = 2;
		}
		return newInsets;
	}

	private boolean isPTable(Component comp) {
		if (comp instanceof JTable) {
			return comp instanceof PTable;
		} else if (comp instanceof JTableHeader) {
			// A header counts as a PTable header when the table it belongs to is a PTable.
			return ((JTableHeader)comp).getTable() instanceof PTable;
		} else {
			return false;
		}
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color[] colors = (Color[])(NetUtils.isInDialog((JComponent)c) 
				? UIManager.get("Table.dialogShadow") : UIManager.get("Table.shadow"));
		Object oldAa = NetUtils.antiAliasingOn(g);
		Color oldColor = g.getColor();
		if (c instanceof JTable) {
			JTable table = (JTable)c;
			Insets insets = ((JTable)c).getInsets();
			int left = insets.left;
			int bottom = insets.bottom;
			// Plain tables move the right side line and the bottom shape 2 pixels further out.
			int offset = isPTable(c) ? 0 : 2;
			Shape bottomShape = NetUtils.getRoundedPath(
					(JComponent)c, x + left - 1, height - bottom - 1, 
					width - left - insets.right + 1 + offset, 5, ROUNDING - 1, SwingConstants.NORTH, true);
			if (table.getRowCount() == 0 && table.isEnabled()) {
				g.setColor(NetLookAndFeel.getWhite());
				((Graphics2D)g).fill(bottomShape);
			}

			g.setColor(NetUtils.getTableOutlineColor(table));
			((Graphics2D)g).draw(bottomShape);
			// The side lines run from the top down to where the rounded bottom shape begins.
			g.drawLine(x + left - 1, y, x + left - 1, y + height - bottom - 1);
			g.drawLine(x + width - left + offset, y, x + width - left + offset, y + height - bottom - 1);

			// A disabled table keeps its outline but gets no shadow.
			if (!c.isEnabled()) {
				return;
			} else if (NetUtils.isNotNullAndVisible(table.getTableHeader())) {
				// With a visible header above, the shadow's top edge is moved 1000 pixels up and
				// out of view.
				y -= 1000;
				height += 1000;
			}
		} else if (c instanceof JTableHeader) {
			JTableHeader header = (JTableHeader)c;
			// A header whose table is disabled paints nothing; a header with no table still gets
			// the shadow.
			if (header.getTable() != null && !header.getTable().isEnabled()) {
				return;
			}
			// The header shadow's bottom edge is pushed out of view so it merges with the table
			// below.
			height += 1000;
		}
		Insets shadowSize = new Insets(2, 2, 3, 2);
		if (!isPTable(c)) {
			shadowSize = c instanceof JTableHeader ? 
					new Insets(2, 2, 2, 2) : new Insets(1, 1, 2, 1);
			if (c instanceof JTableHeader) {
				x = x - 1;
				width += 3;
			}
		}
		NetUtils.drawDropShadow((Graphics2D)g, colors, shadowSize, x, y, width, height, 11);
		NetUtils.setAntialiasing(g, oldAa);
		g.setColor(oldColor); 
	}
}

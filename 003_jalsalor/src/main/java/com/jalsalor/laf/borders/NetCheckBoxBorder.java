package com.jalsalor.laf.borders;

import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * This border draws a change indicator into the right area of a check
 * box or radio button.
 */
public class NetCheckBoxBorder extends BaseBorder {

	/**
	 * Right inset reserved for the change indicator icon.
	 */
	private static final int STATUS_AREA_WIDTH = 10;
	private static final int ICON_OFFSET = -2;

	public NetCheckBoxBorder() {
		super(new Insets(0, 0, 0, STATUS_AREA_WIDTH));
	}

	@Override
	public Insets getBorderInsets(final Component comp) {
		return getBorderInsets(comp, new Insets(0, 0, 0, 0));
	}

	@Override
	public Insets getBorderInsets(final Component comp, final Insets newInsets) {
		final Insets result = super.getBorderInsets(comp, newInsets);
		if (!ClientPropertyUtil.hasProperty(
				(JComponent) comp, "BlueTouch.unmodifiedValue")) {
			// Without an unmodified value nothing can be marked as changed, so the status area
			// takes no space.
			result.right = 0;
		}

		return result;
	}

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
		final Graphics2D g2d = (Graphics2D) g;
		final JComponent component = (JComponent) c;
		final Object unmodifiedValue =
				component.getClientProperty("BlueTouch.unmodifiedValue");
		// Compares as strings, case-insensitively, so a Boolean selection matches a stored "true"
		// or "false".
		if (unmodifiedValue != null && getValue(component) != null
				&& !getValue(component).toString().equalsIgnoreCase(
						unmodifiedValue.toString())) {

			// only paint when the underlying radio button is selected
			if (c instanceof JRadioButton
					&& !((JRadioButton) c).isSelected()) {
				// Deselected radio buttons show no indicator even when their state differs from
				// the unmodified value.
				return;
			}
			paintIconToStatusArea(
					g2d, component, CommonIcons.getEditIcon(), ICON_OFFSET, -1);
		}
	}

	/**
	 * Paints an icon into the status area
	 * 
	 * @param g2d
	 *            the graphics
	 * @param component
	 *            the component
	 * @param icon
	 *            the icon instance
	 * @param xOffset
	 *            the x offset relative to the right edge of the component
	 * @param yOffset
	 *            the y offset relative to the vertical center of the component
	 */
	private void paintIconToStatusArea(
			final Graphics2D g2d, final JComponent component, final Icon icon, final int xOffset, final int yOffset) {
		final Icon iconToPaint = icon;
		// Draws the icon flush with the right edge plus the offset, e.g. a 16 pixel icon on an 80
		// wide box lands at x 62.
		iconToPaint.paintIcon(
				component,
				g2d,
				component.getWidth() - icon.getIconWidth() + xOffset,
				(component.getHeight() / 2) - (icon.getIconHeight() / 2)
						+ yOffset);
	}

	protected Object getValue(final JComponent component) {
		// Returns a boxed Boolean; the cast requires an AbstractButton.
		return ((AbstractButton) component).isSelected();
	}
}

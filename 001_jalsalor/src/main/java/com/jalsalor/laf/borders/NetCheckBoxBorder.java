/*
 * Paints an edit-status icon at the right end of a check box or radio button when its current
 * value differs from the value stored in the "BlueTouch.unmodifiedValue" client property. The
 * right inset reserves room for the icon only while that property is present.
 */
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

public class NetCheckBoxBorder extends BaseBorder {

    /**
     * Right inset, in pixels, reserved for the status icon while the unmodified-value property
     * exists.
     */
    private static final int STATUS_AREA_WIDTH = 10;

    /**
     * Moves the icon 2 pixels left of the component's right edge.
     */
    private static final int ICON_OFFSET = -2;

    public NetCheckBoxBorder() {
        super(new Insets(0, 0, 0, STATUS_AREA_WIDTH));
    }

    @Override
    public Insets getBorderInsets(Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(final Component comp, Insets newInsets) {
        Insets result = super.getBorderInsets(comp, newInsets);
        
        // Reset status area width because the status icon area
        // should not be drawn all the time.
        if(!ClientPropertyUtil.hasProperty((JComponent) comp,
                "BlueTouch.unmodifiedValue")){
            // Without a stored unmodified value no icon can be painted, so no space is reserved
            // for it.
            result.right = 0;
        }
        
        return result;
    }
    
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        JComponent component = (JComponent) c;

        Object unmodifiedValue = component.getClientProperty("BlueTouch.unmodifiedValue");
        // Values are compared through `toString` ignoring case: a stored `FALSE` with a selected
        // box compares "false" to "true" and shows the icon. Radio buttons show it only while
        // selected.
        if (unmodifiedValue == null || getValue(component) == null) {
            return;
        }
        if (getValue(component).toString().equalsIgnoreCase(unmodifiedValue.toString())){
            return;
        } else if (c instanceof JRadioButton && !((JRadioButton)c).isSelected()) {
            return;
        }
        paintIconToStatusArea(g2d, component, CommonIcons.getIcon(component, CommonIcons.getEditIcon()), ICON_OFFSET, -1);
	}

    private void paintIconToStatusArea(Graphics2D g2d, JComponent component, Icon icon, int xOffset, int yOffset) {
        Icon iconToPaint = icon;
        // Right-aligned and vertically centered: width 100, height 24 and a 16×16 icon give x 82
        // and y 3.
        iconToPaint.paintIcon(component,
                g2d,
                component.getWidth() - icon.getIconWidth() + xOffset,
                component.getHeight() / 2 - icon.getIconHeight() / 2 + yOffset);
    }

    protected Object getValue(final JComponent component) {
        // Defaults to the selection state as a `Boolean`; subclasses can compare a different value
        // against the stored one.
        return ((AbstractButton)component).isSelected();
    }

}

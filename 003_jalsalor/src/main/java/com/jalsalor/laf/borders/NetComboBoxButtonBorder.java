/*
 * Paints the outline around a combo box's arrow button. It first picks a colour from the button's
 * state: the disabled colour for disabled or read-only buttons, otherwise possibly the hover
 * colour, then the focus outline. The focus outline replaces hover unless the button is hovered
 * and not pressed. It then moves or enlarges the paint area so unwanted edges fall far outside the
 * visible region, and draws a segment shape when the combo is segmented. A null colour means the
 * themed gradient outline is drawn instead of a solid line.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.ButtonModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Paints borders around combobox buttons.
 * 
 */
public class NetComboBoxButtonBorder extends BaseBorder {
    public NetComboBoxButtonBorder() {
        // Reserves one pixel on every side for the outline.
        super(1, 1, 1, 1);
    }

    @Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        final NetComboBoxButton button = (NetComboBoxButton) c;
        final JComboBox combo = button.getComboBox();
        final ButtonModel model = button.getModel();
        Color outlineColor = null;
        // Counts as pressed only while the button is also armed, so holding the mouse after
        // dragging off the button is not treated as a press.
        final boolean isPressed = model.isPressed() && model.isArmed();

        Shape oldClip = g.getClip();
        if (!model.isEnabled() || ComponentUtils.isReadOnly(button)) {
            outlineColor = NetTheme.getDisabledComponentOutlineColor();
        } else {
            // Rollover is ignored while the popup is open.
            final boolean isHovered = model.isRollover() && !combo.getUI().isPopupVisible(combo);
            if (isHovered && !isPressed) {
            	// tree header combo in table isn't always rendered properly, removing the hover color solves that.
            	if (!NetUtils.isTableCellEditor(combo) || combo.getParent() instanceof JTableHeader) {
                outlineColor = NetTheme.getHoverColor();
            	}
            }

            // The parent is cast to JComboBox, so the button must sit directly inside its combo
            // box.
            if (NetUtils.isFocused((JComboBox) button.getParent()) && (!isHovered || isPressed)) {
                outlineColor = UIManager.getColor("Button.defaultButtonOutline");
            }
        }




        // cut off the bottom of the drop shadow with the height trick.
        if (combo.isPopupVisible()) {
            // Growing the height by 1000 moves the bottom edge far below the visible area, so
            // nothing is drawn against the open popup. When the popup opens above the combo, y
            // also moves up by 1000, which pushes the top edge out as well.
            h += 1000;
            boolean popupAboveCombo = ClientPropertyUtil.booleanValue(combo, "OrangeTouch.popupAboveCombo");
            if (popupAboveCombo) {
            	y -= 1000;
            }
        }

        // editable combos have the stroke contiguous to the text field.  Shift the outline left and right by a lot to remove the double outline
        if (combo.isEditable() && combo.isEnabled()) {
            // For example, x = 0 and w = 20 become x = -1000 and w = 1020. The right edge stays at
            // 20 while the left edge disappears, leaving no second stroke next to the text field.
            w += 1000;
            x -= 1000;
        }

        // draw the border 
        String segmentPosition = (String) combo.getClientProperty("JToggleButton.segmentPosition");
        // A middle segment uses a plain rectangle with no rounded corners. The other segment
        // positions pass different direction constants to getRoundedRect. An unrecognised value
        // leaves shape null.
        if (segmentPosition != null) {
            Shape shape = null;
            if ("first".equals(segmentPosition)) {
                shape = NetUtils.getRoundedRect(button, x, y, w, h, NetTheme.getComponentOutlineRounding(button), SwingConstants.SOUTH, SwingConstants.WEST);
            } else if ("middle".equals(segmentPosition)) {
                shape = new Rectangle(x, y - 1, w - 1, h + 1);
            } else if ("last".equals(segmentPosition)) {
                shape = NetUtils.getRoundedRect(button, x, y, w, h, NetTheme.getComponentOutlineRounding(button), SwingConstants.NORTH, SwingConstants.WEST);
            } else if ("only".equals(segmentPosition)) {
                shape = NetUtils.getRoundedRect(button, x, y, w, h, NetTheme.getComponentOutlineRounding(button), SwingConstants.WEST);
            }
            Color oldColor = g.getColor();
            final Object oldAa = NetUtils.antiAliasingOn(g);
            // without an outline color, paint the gradient outline
            if (outlineColor == null) {
                // The gradient outline is drawn only when no state above set a colour, which is
                // the plain enabled, unfocused, unhovered case.
                GradientUtils.drawVerticalGradientOutline((JComponent) c, g, "Button.outlineGradient", shape);
            } else {
                g.setColor(outlineColor);
                ((Graphics2D) g).draw(shape);
            }
            g.setColor(oldColor);
            NetUtils.setAntialiasing(g, oldAa);
        } else { // normal combobox, just a border;            
            // A combo with no segment position gets the standard outline, drawn with a null colour
            // when none was chosen.
            NetUtils.drawOutline((Graphics2D) g, button, outlineColor, x, y, w, h);
        }
        g.setClip(oldClip);
    }
}

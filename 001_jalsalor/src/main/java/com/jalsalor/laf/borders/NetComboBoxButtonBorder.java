/*
 * Draws the outline of a combo box's arrow button. `getOutlineColor` picks the color from the
 * hover, focus and enabled state. `paintBorder` stretches the bounds so that the edges the button
 * shares with the popup or the text field fall outside the visible area. Segmented combos draw a
 * shape chosen by "JToggleButton.segmentPosition". Unsegmented ones draw a bottom fill line plus
 * `NetUtils.drawOutline`.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.combobox.NetComboBoxButton;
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
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Border for combo box's button.
 */
public class NetComboBoxButtonBorder extends BaseBorder {

    public NetComboBoxButtonBorder() {
        super(1, 1, 1, 1);
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, int x, int y, int w, int h) {
        NetComboBoxButton button = (NetComboBoxButton) c;
        JComboBox combo = button.getComboBox();
        ButtonModel model = button.getModel();
        Color outlineColor = getOutlineColor(button);
        // An open popup pushes the bottom edge far down; a popup above the combo also moves y up
        // by the same amount, so the top edge disappears instead and the bottom stays where it
        // was.
        if (combo.isPopupVisible()) {
            h += 1000;
            boolean popupAboveCombo = ClientPropertyUtil.booleanValue(combo, "OrangeTouch.popupAboveCombo");
            if (popupAboveCombo) {
                y -= 1000;
            }
        }
        if (combo.isEditable() && combo.isEnabled() && !ComponentUtils.isReadOnly(combo)) {
            // Editable, active combos move the left edge 1000 pixels off while the right stays at
            // x+w, so the button's outline merges into the text field's.
            w += 1000;
            x -= 1000;
        }
        String segmentPosition = (String)combo.getClientProperty("JToggleButton.segmentPosition");
        // A segmented outline is drawn antialiased, and the previous color and antialiasing hint
        // are restored afterwards.
        if (segmentPosition != null) {
            Color oldColor = g.getColor();
            Object oldAa = NetUtils.antiAliasingOn(g);
            g.setColor(outlineColor);
            ((Graphics2D) g).draw(getButtonShape(button, x, y, w, h, segmentPosition));
            g.setColor(oldColor);
            NetUtils.setAntialiasing(g, oldAa);
        } else {
            if (model.isEnabled() && !ComponentUtils.isReadOnly(button)) {
                g.setColor(UIManager.getColor("TextComponent.disabledFill"));
                // The editable case measures from the button's real width, because w was widened
                // by 1000 above; the other case keeps w unchanged.
                if (combo.isEditable()) {
                    g.drawLine(1, h-2, button.getWidth() - 5, h - 2);
                } else {
                    g.drawLine(5, h-2, w - 6, h - 2);
                }
            }
            NetUtils.drawOutline((Graphics2D) g, button, outlineColor, x, y, w, h);
        }
	}

    /**
     * Returns outline color for the combo box button.
     *
     * @param button combo box button
     * @return outline color for the combo box button
     */
    private Color getOutlineColor(final NetComboBoxButton button) {
        ButtonModel model = button.getModel();
        // Like the button border, this counts as pressed only when the model is both pressed and
        // armed.
        boolean isPressed = model.isPressed() && model.isArmed();
        Color outlineColor = null;
        if (model.isEnabled() && !ComponentUtils.isReadOnly(button)) {
            JComboBox combo = button.getComboBox();
            // Rollover is ignored while the popup is open, so the open state never shows the hover
            // color.
            boolean isHovered = model.isRollover() && !combo.getUI().isPopupVisible(combo);
            // Table cell editors get no hover color unless the combo sits in a `JTableHeader`. A
            // focused combo that is not in a hover state uses the default-button outline; every
            // other enabled case uses the normal outline color.
            if (isHovered && !isPressed &&
                    (!NetUtils.isTableCellEditor(combo) || combo.getParent() instanceof JTableHeader)) {
                outlineColor = NetTheme.getHoverColor();
            } else if (NetUtils.isFocused(combo) && (!isHovered || isPressed)) {
                outlineColor = UIManager.getColor("Button.defaultButtonOutline");
            } else {
                outlineColor = NetTheme.getComponentOutlineColor();
            }
        } else {
            outlineColor = NetTheme.getDisabledComponentOutlineColor();
        }
        return outlineColor;
    }

    private Shape getButtonShape(final JComponent button, int x, int y, int w, int h, final String segmentPosition) {
        int rounding = NetTheme.getComponentOutlineRounding(button);
        // "first", "last" and "only" build rounded rectangles with different trailing arguments;
        // "middle" is a plain rectangle one pixel higher and taller and one narrower; any other
        // value yields null.
        if ("first".equals(segmentPosition)) {
            return NetUtils.getRoundedRect(button, x, y, w, h, rounding, 5, 7);
        } else if ("last".equals(segmentPosition)) {
            return NetUtils.getRoundedRect(button, x, y, w, h, rounding, 1, 7);
        } else if ("only".equals(segmentPosition)) {
            return  NetUtils.getRoundedRect(button, x, y, w, h, rounding, 7);
        } else if ("middle".equals(segmentPosition)) {
            return new Rectangle(x, y - 1, w - 1, h + 1);
        }
        return null;
    }

}

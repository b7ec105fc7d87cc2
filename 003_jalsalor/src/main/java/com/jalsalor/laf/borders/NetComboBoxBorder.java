package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetComboBoxUI;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * Border around a Net combo box. The component must be a JComboBox whose UI is a NetComboBoxUI, or
 * the casts in this class throw ClassCastException.
 */
public class NetComboBoxBorder extends BaseBorder {

    public NetComboBoxBorder() {
        super(1, 0, 2, 1);
    }

    public Insets getBorderInsets(Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    /**
     * Fills in and returns the passed insets. Small editable combos get fixed insets of 0, 0, 2
     * and 1 and skip the segment adjustments below.
     */
    public Insets getBorderInsets(Component comp, Insets newInsets) {
        final JComboBox combo = (JComboBox) comp;
        if ((combo.isEditable()) && ComponentUtils.isSmall(combo)) {
            newInsets.top = 0;
            newInsets.bottom = 2;
            newInsets.left = 0;
            newInsets.right = 1;
            return newInsets;
        }
        // else, small but not editable combos are button like drop downs, use the regular button outlines.
        super.getBorderInsets(comp, newInsets);
        // A segmented combo drops the inset on each side that joins a neighbour: first loses the
        // bottom, middle loses both top and bottom, and last loses the top.
        final String segmentPosition = (String) combo.getClientProperty("JToggleButton.segmentPosition");
        if ("first".equals(segmentPosition)) {
            newInsets.bottom = 0;
        } else if ("middle".equals(segmentPosition)) {
            newInsets.top = 0;
            newInsets.bottom = 0;
        } else if ("last".equals(segmentPosition)) {
            newInsets.top = 0;
        }
        return newInsets;
    }

    public void paintBorder(Component c, final Graphics g, int x, int y, int w, int h) {
        final JComboBox combo = (JComboBox) c;
        if (combo.isPopupVisible()) { // cut off the bottom of the drop shadow with the height trick. 
            h += 1000;
        }
        if (c.isEnabled()) {
            final Shape oldClip = g.getClip();
            if (combo.isEditable()) {
                final AbstractButton arrowButton = getArrowButton(combo);
                // clip out up to the button, allow a little room for the coordinates to be cut off but the shadow displayed above the arrow button.
                g.clipRect(combo.getWidth() - arrowButton.getWidth() - 1, 0, combo.getWidth(), combo.getHeight() + 1);
            }
            // The 1000-pixel shifts push shadow edges out of view. Middle moves y up 500 and adds
            // 1000 to h, so both ends land 500 pixels outside. Last moves y up by as much as h
            // grows, so the bottom stays put and only the top is lost.
            final String segmentPosition = (String) combo.getClientProperty("JToggleButton.segmentPosition");
            if ("first".equals(segmentPosition)) { // push the bottom down to remove the drop shadow at the bottom
                h += 1000;
            } else if ("middle".equals(segmentPosition)) {
                h += 1000;
                y -= 500; // push top up to close the drop shadow at the top
            } else if ("last".equals(segmentPosition)) {
                y -= 1000;
                h += 1000;
            }
            // paint the drop shadow.
            NetUtils.paintDropShadow((Graphics2D) g, combo, x, y, w, h, NetTheme.getComponentOutlineRounding(combo) + 1);
            // The clip is restored before the highlight so the line can reach the editor area left
            // of the arrow button.
            g.setClip(oldClip);
            if (combo.isEditable()) {
                final AbstractButton arrowButton = getArrowButton(combo);
                // A per-component client property overrides the theme colour.
                Color bottomHighlight = (Color) combo.getClientProperty("OrangeTouch.bottomHighlight");
                if (bottomHighlight == null) {
                    bottomHighlight = UIManager.getColor("TextField.bottomHighlight");
                }
                g.setColor(bottomHighlight);
                // Here y and h include the popup and segment adjustments above. The line starts
                // half the rounding in: with x 0 and rounding 6 it starts at 3.
                final int rounding = NetTheme.getComponentOutlineRounding(combo);
                // bottom highlight of the editor, painted above the bottom outline
                g.drawLine(x + rounding / 2, y + h - 3, w - arrowButton.getWidth() - 3, y + h - 3);
            }
        }
    }

    /**
     * Only works while the combo's UI is a NetComboBoxUI.
     */
    protected AbstractButton getArrowButton(Component comp) {
        final JComboBox comboBox = (JComboBox) comp;
        return ((NetComboBoxUI) comboBox.getUI()).getArrowButton();
    }
}

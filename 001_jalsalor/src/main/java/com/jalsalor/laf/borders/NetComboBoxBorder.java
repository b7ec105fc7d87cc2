/*
 * Supplies insets and paints the drop shadow and bottom highlight of a combo box. Both steps
 * follow the "JToggleButton.segmentPosition" client property. For insets it drops the inset on the
 * side that touches a neighbouring segment. For painting it stretches the bounds 1000 pixels past
 * the component so that side's shadow edge falls outside the visible area. Editable combos clip
 * the shadow to the arrow-button strip and get a highlight line under the text area. The arrow
 * button comes from the combo's UI, which must be a `NetComboBoxUI`.
 */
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
 * Multipurpose combo box border that is useful for almost all the combo box
 * types.
 */
public class NetComboBoxBorder extends BaseBorder {

    public NetComboBoxBorder() {
        super(1, 0, 2, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getBorderInsets(final Component comp) {
        // Passes a fresh zeroed `Insets` so the two-argument overload can fill it.
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getBorderInsets (final Component comp, final Insets newInsets) {
        JComboBox combo = (JComboBox) comp;
        // Small editable combos use fixed insets (top 0, left 0, bottom 2, right 1) and ignore any
        // segment position.
        if (combo.isEditable() && ComponentUtils.isSmall(combo)) {
            newInsets.top = 0;
            newInsets.bottom = 2;
            newInsets.left = 0;
            newInsets.right = 1;
            return newInsets;
        } else {
            super.getBorderInsets(comp, newInsets);
            String segmentPosition = (String)combo.getClientProperty("JToggleButton.segmentPosition");
            // "first" clears the bottom inset, "middle" clears both top and bottom, and "last"
            // clears the top; any other value leaves the base insets as they are.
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
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, int x, int y, int w, int h) {
        JComboBox combo = (JComboBox) c;
        if (combo.isPopupVisible()) {
            // With the popup open, the bottom edge is pushed far below the component, so no shadow
            // edge is drawn between the combo and its popup.
            h += 1000;
        }
        if (c.isEnabled() && !ComponentUtils.isReadOnly(combo)) {
            Shape oldClip = g.getClip();
            if (combo.isEditable()) {
                AbstractButton arrowButton = getArrowButton(combo);
                //limit the shadow to the arrow button area
                g.clipRect(combo.getWidth()-arrowButton.getWidth()-1, 0, combo.getWidth(), combo.getHeight()+1);
            }
            String segmentPosition = (String)combo.getClientProperty("JToggleButton.segmentPosition");
            // Each stretch keeps the shared edges out of view. For "last", y=0 and h=24 become
            // y=-1000 and h=1024, so the bottom stays at 24 while the top leaves the component.
            if ("first".equals(segmentPosition)) {
                h += 1000;
            } else if ("middle".equals(segmentPosition)) {
                h += 1000;
                y -= 500;
            } else if ("last".equals(segmentPosition)) {
                y -= 1000;
                h += 1000;
            }
            NetUtils.paintDropShadow((Graphics2D) g, combo, x, y, w, h, NetTheme.getComponentOutlineRounding(combo)+1);
            // Restored before the highlight so the highlight line is not limited to the
            // arrow-button strip.
            g.setClip(oldClip);
            if (combo.isEditable()) {
                AbstractButton arrowButton = getArrowButton(combo);

                // bottom highlight
                Color bottomHighlight = (Color) combo.getClientProperty("OrangeTouch.bottomHighlight");
                // A "OrangeTouch.bottomHighlight" client property overrides the default
                // "TextField.bottomHighlight" color.
                if(bottomHighlight == null){ //Default.
                    bottomHighlight = UIManager.getColor("TextField.bottomHighlight");
                }

                g.setColor(bottomHighlight);
                int rounding = NetTheme.getComponentOutlineRounding(combo);
                // Runs 3 rows above the bottom from half the rounding to just left of the arrow
                // button: h=24, w=120, rounding 8 and a 20-pixel button give x 4 to 97 at y 21.
                g.drawLine(x + rounding/2 , y + h - 3, w - arrowButton.getWidth() - 3, y + h - 3);
            }
        }
	}

    /**
     * Returns button that shows arrow for the combo box.
     *
     * @param comp combo box
     * @return button that shows arrow for the combo box
     */
    protected AbstractButton getArrowButton(final Component comp) {
        JComboBox comboBox = (JComboBox) comp;
        // The cast throws if the combo's UI is not a `NetComboBoxUI`.
        return ((NetComboBoxUI) comboBox.getUI()).getArrowButton();
    }

}

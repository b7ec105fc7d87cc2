/*
 * Paints the header-style background and the selection and focus rings for drilldown elements.
 * paintBackground fills three stacked bands: a top quarter as a rounded gradient, a middle
 * gradient, and a solid lower third. paintBorder lets the parent border paint first, then reads
 * the parent Drilldown's focus and selection state to draw rings. paintLeadSelection and
 * paintFocus draw the same rounded rectangle as the selection outline, so the rings line up.
 */
package com.jalsalor.widgets.drilldown;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.borders.HeaderBorder;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.JComponent;

class DrillDownElementBorder extends HeaderBorder {

    public DrillDownElementBorder() {
        super("", false, false);
    }

    @Override
    public void paintBackground(Graphics g, JComponent comp) {
        // With h = 60 the bands run from y = 1 for 15 pixels (h/4), from y = 15 for 60 - 15 - 20 =
        // 25 pixels, and from y = 40 (h*2/3) for 22 pixels. With other heights, integer division
        // can make neighbouring bands overlap by a pixel.
        int h = comp.getHeight() - DrillDownElementBorder.BOTTOM_SHADOW_HEIGHT;

        // last argument selects which corners are rounded
        Shape rect = NetUtils.getRoundedRect(comp, 1, 1, comp.getWidth() - 2,
                h / 4, NetTheme.getComponentOutlineRounding(comp),
                5);
        // Paint top part

        Color[] paintBg = new Color[] { NetUtils.decodeColor("#F8F9FA"),
                NetUtils.decodeColor("#E8EAEC") };

        GradientUtils.drawVerticalGradient(comp, g, paintBg, rect);

        paintBg = new Color[] { NetUtils.decodeColor("#E8EAEC"),
                NetUtils.decodeColor("#FAFAFA") };

        // paint Gradient

        GradientUtils.drawVerticalGradient(comp, g, paintBg, 1, h / 4,
                comp.getWidth() - 2, h - (h / 4) - (h / 3));

        // Paint lower part
        rect = NetUtils.getRoundedRect(comp, 1, h * 2 / 3, comp.getWidth() - 2,
                h / 3 + 2, NetTheme.getComponentOutlineRounding(comp),
                1);

        // The lower band is filled solid, not with a gradient, and reaches 2 pixels past h.
        g.setColor(NetUtils.decodeColor("#FAFAFA"));

        ((Graphics2D) g).fill(rect);
    }

    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int w,
            int h) {
        super.paintBorder(comp, g, x, y, w, h);

        // The component must be a DrilldownElement whose parent is a Drilldown; any other use
        // fails on these casts.
        DrilldownElement drilldownElement = (DrilldownElement) comp;
        Drilldown drilldown = (Drilldown) drilldownElement.getParent();

        Insets insets = drilldownElement.getInsets();
        Graphics2D g2d = (Graphics2D) g;

        // Antialiasing stays on for every ring drawn below and is restored at the end.
        Object oldAa = NetUtils.antiAliasingOn(g);

        // Paint focus on the anchor element when nothing is selected
        if (drilldown.isFocusOwner()
                && drilldown.getSelectedElements().size() == 0) {
            // With no selection, the focus ring marks the anchor element so keyboard focus stays
            // visible.
            if (drilldown.indexOf(drilldownElement) == drilldown
                    .getAnchorSelectionIndex()) {
                paintFocus(g, drilldownElement, insets);
            }
        }
        // outline selected item
        if (drilldown.isSelectedItem(drilldownElement)) {
            g.setColor(NetTheme.getHoverColor());
            // The 2-pixel stroke is restored before the lead ring, so that ring uses the stroke
            // the graphics had on entry.
            Stroke oldStroke = g2d.getStroke();
            g2d.setStroke(new BasicStroke(2.0f));

            // The outline is inset by the horizontal insets, starts at y = 1 and stops 12 pixels
            // short of the bottom, with 9-pixel corner arcs.
            g.drawRoundRect(insets.left, 1, drilldownElement.getWidth()
                    - (insets.left + insets.right) - 1,
                    drilldownElement.getHeight() - 12, 9, 9);
            g2d.setStroke(oldStroke);
            paintLeadSelection(g, drilldownElement, drilldown, insets);
        }
        NetUtils.setAntialiasing(g, oldAa);
    }

    /**
     * Draws the focus ring only when the drilldown owns focus and this element is at the lead
     * selection index.
     */
    protected void paintLeadSelection(Graphics g, DrilldownElement elem,
            Drilldown drilldown, Insets insets) {
        // focus on the lead selection element
        if (drilldown.isFocusOwner()
                && drilldown.getLeadSelectionIndex() == drilldown.indexOf(elem)) {
            paintFocus(g, elem, insets);
        }
    }

    private void paintFocus(Graphics g, DrilldownElement elem, Insets insets) {
        // Same rectangle as the selection outline, but in the focus colour and with whatever
        // stroke is current.
        g.setColor(NetLookAndFeel.getFocusColor());

        g.drawRoundRect(insets.left, 1,
                elem.getWidth() - (insets.left + insets.right) - 1,
                elem.getHeight() - 12, 9, 9);
    }
}

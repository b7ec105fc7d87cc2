package com.jalsalor.widgets.chart.impl;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * A LabelUI that allows the text to have vertical orientation. Specifically,
 * this way you can have the text arranged from top to bottom, instead of left
 * to right.
 */
public class VerticalLabelUI extends BasicLabelUI {

    /**
     * One shared, stateless-style instance serves every vertical label.
     */
    private final static VerticalLabelUI labelUI = new VerticalLabelUI();
    /**
     * These rectangles are shared static scratch areas, so painting has to stay on a single
     * thread, such as the Swing event thread.
     */
    private static Rectangle theIconArea = new Rectangle(), theTextArea = new Rectangle(), theViewArea = new Rectangle();
    private static Insets theViewInsets = new Insets(0, 0, 0, 0);

    /**
     * Gets the height as the width and the width as the height.
     */
    @Override
    public Dimension getPreferredSize(JComponent component) {

        final Dimension dim = super.getPreferredSize(component);
        // Turning the text on its side swaps the axes, so a 80x16 horizontal size becomes 16x80.
        return new Dimension(dim.height, dim.width);
    }

    /**
     * Own instance of this.
     */
    public static ComponentUI createUI(JComponent component) {

        // Every component gets the same instance.
        return labelUI;
    }

    /**
     * Paints the label vertically.
     * 
     * @param g
     *            graphics
     * @param c
     *            component to paint
     */
    public void paint(Graphics g, JComponent c) {

        final JLabel label = (JLabel) c;
        final String text = label.getText();
        final Icon icon = (label.isEnabled()) ? label.getIcon()
                                              : label.getDisabledIcon();

        // Nothing to draw, and layoutCL is skipped.
        if ((icon == null) && (text == null)) { return; }

        final FontMetrics fm = g.getFontMetrics();
        theViewInsets = c.getInsets(theViewInsets);

        // the view area is laid out with width and height swapped
        theViewArea.x = theViewInsets.left;
        theViewArea.y = theViewInsets.top;
        theViewArea.height = c.getWidth()
                - (theViewInsets.left + theViewInsets.right);
        // The area is given rotated dimensions, so the text is laid out along the component's
        // height.
        theViewArea.width = c.getHeight()
                - (theViewInsets.top + theViewInsets.bottom);

        // The areas are reset because they are reused from the previous paint, and layoutCL would
        // otherwise start from stale bounds.
        theIconArea.height = theIconArea.width = theIconArea.y = theIconArea.x = 0;
        theTextArea.height = theTextArea.width = theTextArea.y = theTextArea.x = 0;

        final String clippedText = layoutCL(label, fm, text, icon, theViewArea,
                theIconArea, theTextArea);

        Graphics2D g2 = (Graphics2D) g;
        // The transform is saved so it can be restored after the rotation, leaving the Graphics
        // unchanged for later painting.
        final AffineTransform tr = g2.getTransform();

        if (((VerticalLabel) c).isClockwise()) {
            // A +90 degree rotation moves the drawing off to the left. Shifting by the component
            // width brings the text back into view, reading top to bottom.
            g2.rotate(Math.PI / 2);
            g2.translate(0, -c.getWidth());
        } else {
            // A -90 degree rotation moves the drawing upward. Shifting by the height brings it
            // back into view, reading bottom to top.
            g2.rotate(-Math.PI / 2);
            g2.translate(-c.getHeight(), 0);
        }

        if (icon != null) {
            icon.paintIcon(c, g, theIconArea.x, theIconArea.y);
        }

        if (text != null) {

            final int textX = theTextArea.x;
            // Text is drawn from its baseline, so the ascent is added to the top of the text area.
            final int textY = theTextArea.y + fm.getAscent();

            if (label.isEnabled()) {
                paintEnabledText(label, g, clippedText, textX, textY);
            } else {
                paintDisabledText(label, g, clippedText, textX, textY);
            }
        }

        // The original transform is restored so that borders and children are painted unrotated.
        g2.setTransform(tr);
    }
}

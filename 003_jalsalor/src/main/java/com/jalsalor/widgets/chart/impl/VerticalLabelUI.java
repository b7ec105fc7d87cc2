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
 * A UI delegate that allows for UIs that use vertical text.
 */
public class VerticalLabelUI extends BasicLabelUI
{
    /**
     * One shared delegate serves every vertical label, so the static scratch rectangles are reused
     * on each paint, which is only valid when painting happens on a single thread.
     */
    static private final VerticalLabelUI labelUI          = new VerticalLabelUI();
    static private Rectangle             theIconArea      = new Rectangle();
    static private Rectangle             theTextArea      = new Rectangle();
    static private Rectangle             theViewArea      = new Rectangle();
    private static Insets                theViewInsets    = new Insets(0, 0, 0, 0);

    /**
     * Returns a "preferred" size that reflects the proper sizing for vertical text given the label's font, text, etc.
     */
    public Dimension getPreferredSize(JComponent c)
    {
        Dimension dim = super.getPreferredSize(c);
        // Width and height are swapped because the text is drawn turned 90 degrees.
        return new Dimension(dim.height, dim.width);
    }

    public static ComponentUI createUI(JComponent c)
    {
        return labelUI;
    }

    /**
     * Paints the label by forcing the Graphics object to rotate 90 degrees clockwise or counterclockwise.
     */
    public void paint(Graphics g, JComponent c)
    {

        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        if ((icon == null) && (text == null))
        {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        theViewInsets = c.getInsets(theViewInsets);
        // Width and height are swapped since the label is drawn rotated
        theViewArea.x = theViewInsets.left;
        theViewArea.y = theViewInsets.top;
        theViewArea.height = c.getWidth() - (theViewInsets.left + theViewInsets.right);
        theViewArea.width = c.getHeight() - (theViewInsets.top + theViewInsets.bottom);

        theIconArea.x = theIconArea.y = theIconArea.width = theIconArea.height = 0;
        theTextArea.x = theTextArea.y = theTextArea.width = theTextArea.height = 0;

        // Layout the text and Icon inside the VIEW area.
        String clippedText = layoutCL(label, fm, text, icon, theViewArea, theIconArea, theTextArea);

        Graphics2D g2 = (Graphics2D) g;
        AffineTransform tr = g2.getTransform();

        // Casting to VerticalLabel means this delegate works only for VerticalLabel components.
        if (((VerticalLabel) c).isClockwise())
        {
            /* Create a transformation to rotate the 2D coordinate system 90 degrees clockwise. */
            g2.rotate(Math.PI / 2);
            /* Translate after the rotation: */
            g2.translate(0, -c.getWidth());
        }
        else
        {
            /* Create a transformation to rotate the 2D coordinate system -90 degrees (counterclockwise). */
            g2.rotate(-Math.PI / 2);
            /* Translate after the rotation: */
            g2.translate(-c.getHeight(), 0);
        }

        if (icon != null)
        {
            icon.paintIcon(c, g, theIconArea.x, theIconArea.y);
        }

        if (text != null)
        {
            int textX = theTextArea.x;
            int textY = theTextArea.y + fm.getAscent();

            if (label.isEnabled())
            {
                paintEnabledText(label, g, clippedText, textX, textY);
            }
            else
            {
                paintDisabledText(label, g, clippedText, textX, textY);
            }
        }
        // Restores the saved transform so the rotation does not carry over to later painting on
        // this Graphics.
        g2.setTransform(tr);
    }
}

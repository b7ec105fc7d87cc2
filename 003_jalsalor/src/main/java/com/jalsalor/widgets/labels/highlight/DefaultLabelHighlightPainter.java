package com.jalsalor.widgets.labels.highlight;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

/**
 * Default implementation of label highlighting. Bases on this implementation highlighting will draw highlight using
 * specified color and will paint foreground using different color is needed for better text visibility.
 */
public class DefaultLabelHighlightPainter implements LabelHighlightPainter {

    /**
     * Also decides the default foreground: white when this equals NSNColors purple, black
     * otherwise.
     */
    private Color myHighlightColor;
    private Color myForegroundColor = null;

    /**
     * Constructor. Uses green as the highlighting color.
     */
    public DefaultLabelHighlightPainter() {
        this(NSNColors.getGreen());
    }

    /**
     * Constructor. Allows to specify the color used for highlighting.
     *
     * @param highlightColor Color to be used for highlighting.
     */
    public DefaultLabelHighlightPainter(Color highlightColor) {
        myHighlightColor = highlightColor;
    }

    /**
     * Allows to specify the color used for rendering foreground of the highlighted text. This defaults to white
     * for purple highlighting color and black otherwise.
     *
     * @param foreground Color used to render highlighted text foreground.
     */
    public void setForegroundColor(Color foreground) {
        // Passing null restores the default foreground chosen from the highlight color.
        myForegroundColor = foreground;
    }

    /**
     * start and end are x offsets from the text origin. For example, textRect.x = 10, start 20 and
     * end 50 fill x = 30 with a width of 30 over the full text height.
     */
    @Override
    public void paint(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds) {
        Color oldColor = g.getColor();
        Rectangle textRect = bounds.getBounds();
        g.setColor(myHighlightColor);
        g.fillRect(
            textRect.x + (int) start.getX(),
            textRect.y,
            (int) (end.getX() - start.getX()),
            textRect.height);
        g.setColor(oldColor);
    }

    /**
     * Redraws the whole text at its baseline, clipped to the highlighted span, so only that span
     * changes color. The clip and color are restored so later painting is unaffected.
     */
    @Override
    public void paintForeground(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds) {
        Color oldColor = g.getColor();
        Color foregroundColor = myForegroundColor;
        if (myForegroundColor == null) {
            foregroundColor = NSNColors.getPurple().equals(myHighlightColor)
                ? NetLookAndFeel.getWhite() : NetLookAndFeel.getBlack();
        }

        Rectangle textRect = bounds.getBounds();
        Shape oldClip = g.getClip();
        g.clipRect(
            textRect.x + (int) start.getX(),
            textRect.y,
            (int) (end.getX() - start.getX()),
            textRect.height);
        g.setColor(foregroundColor);
        g.drawString(label.getText(),
            textRect.x,
            textRect.y + label.getFontMetrics(label.getFont()).getAscent());
        g.setClip(oldClip);
        g.setColor(oldColor);
    }
}

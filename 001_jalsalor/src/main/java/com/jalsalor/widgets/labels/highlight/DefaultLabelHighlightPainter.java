package com.jalsalor.widgets.labels.highlight;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Defines a DefaultLabelHighlightPainter.
 *
 */
public class DefaultLabelHighlightPainter implements LabelHighlightPainter {
    /**
     * Create a new DefaultLabelHighlightPainter with a {@link NSNColors#getGreen green} coloured background.
     */
    public DefaultLabelHighlightPainter() {
        this(NSNColors.getGreen());
    }

    /**
     * Create a new DefaultLabelHighlightPainter with a specific highlight background color.
     * @param highlightColor the background colour to use when highlighting.
     */
    public DefaultLabelHighlightPainter(Color highlightColor) {
        myHighlightColor = highlightColor;
    }

    /**
     * Change the foreground color when highlighting the text.
     * 
     * @param foreground the foregound colour when highlighting
     */
    public void setForegroundColor(Color foreground) {
        myForegroundColor = foreground;
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.labels.highlight.LabelHighlightPainter#paint(java.awt.Graphics, javax.swing.JLabel, java.awt.geom.Point2D, java.awt.geom.Point2D, java.awt.Shape)
     */
    @Override
    public void paint(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds) {
        // save the graphics object
        Color oldColor = g.getColor();

        Rectangle textRect = bounds.getBounds();

        // set to highlight color
        g.setColor(myHighlightColor);
        // Start and end are x offsets relative to the text origin; for example a text x of 10 with
        // start 20 and end 50 fills a 30 pixel wide band from x 30.
        g.fillRect(textRect.x + (int) start.getX(), textRect.y,
            (int) (end.getX() - start.getX()), textRect.height);

        // restore previous color
        g.setColor(oldColor);
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.labels.highlight.LabelHighlightPainter#paintForeground(java.awt.Graphics, javax.swing.JLabel, java.awt.geom.Point2D, java.awt.geom.Point2D, java.awt.Shape)
     */
    @Override
    public void paintForeground(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds) {
        // save the graphics object
        Color oldColor = g.getColor();

        // An explicit foreground colour always wins; otherwise white is used on the purple
        // highlight and black on any other background.
        Color foregroundColor = myForegroundColor;
        if (myForegroundColor == null) {
            foregroundColor = NSNColors.getPurple().equals(myHighlightColor) ? NetLookAndFeel.getWhite()
                    : NetLookAndFeel.getBlack();
        }

        Rectangle textRect = bounds.getBounds();

        // clip the text at the provided start and end points
        Shape oldClip = g.getClip();
        // Clipping to the highlighted span lets the whole line be drawn in the highlight colour
        // while only the part between start and end shows.
        g.clipRect(textRect.x + (int) start.getX(), textRect.y,
            (int) (end.getX() - start.getX()), textRect.height);

        // set to highlight color
        g.setColor(foregroundColor);
        String text = label.getText();
        if ((text.contains(NetUtils.LINE_SEPARATOR) || text.contains("\n")) 
                        && label.getVerticalTextPosition() == SwingConstants.TOP
                        && label.getVerticalAlignment() == SwingConstants.TOP) {
            // When the text is wrapped over multiple lines and top aligned,
            // only the line holding the highlight is painted.
            String[] lines = NetUtils.breakupLines(text);
            // The line index is derived from the y offset, e.g. y 40 with a height of 20 picks
            // line 2; this relies on the highlighter setting y to line times height plus the text
            // origin.
            int line = textRect.y/textRect.height;
            text = lines[line];
        }
        // The baseline sits one font ascent below the top of the text rectangle.
        g.drawString(text, textRect.x, textRect.y + 
            label.getFontMetrics(label.getFont()).getAscent());

        // restore previous color and other graphics context values
        g.setClip(oldClip);
        // Colour and clip are put back so later painting on the shared Graphics is not affected.
        g.setColor(oldColor);
    }

    // the background highlight color
    private Color myHighlightColor;

    // the foreground text color
    private Color myForegroundColor = null;
}

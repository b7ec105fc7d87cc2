package com.jalsalor.widgets.labels.highlight;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

/**
 * {@link PLabel} highlight painter interface. Defines methods used to perform actual highlighting.
 */
public interface LabelHighlightPainter {

    /**
     * Draws highlighted area background.
     *
     * @param g         The Graphics object to paint with
     * @param label     Reference to label being highlighted
     * @param start     The start location of the highlight, this is the upper/left corner of the area to highlight
     * @param end       The end location of the highlight, this is the lower/right corner of the area to highlight
     * @param textRect  Bounds of text to be highlighted
     */
    public void paint(Graphics g, JLabel label, Point2D start, Point2D end, Shape textRect);

    /**
     * Draws highlighted text.
     *
     * @param g         The Graphics object to paint with
     * @param label     Reference to label being highlighted
     * @param start     The start location of the highlight, this is the upper/left corner of the area to highlight
     * @param end       The end location of the highlighted text, this is the lower/right corner of the area to highlight
     * @param textRect  Bounds of text to be highlighted
     */
    public void paintForeground(Graphics g, JLabel label, Point2D start, Point2D end, Shape textRect);
}

package com.jalsalor.widgets.labels.highlight;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JLabel;

/**
 * Interface defining highlighting of text in the {@link PLabel}. The label may have multiple highlighted areas, each
 * encapsulated in the {@link LabelHighlightInfo} holding start index, end index and associated {@link LabelHighlightPainter}.
 */
public interface LabelHighlighter {

    /**
     * Draws all highlighted areas background.
     *
     * @param g        The Graphics object to paint with
     * @param label    Reference to label being highlighted
     * @param textRect Bounds of text to be highlighted
     */
    public void paint(Graphics g, JLabel label, Rectangle textRect);

    /**
     * Draws all highlighted text areas.
     *
     * @param g        The Graphics object to paint with
     * @param label    Reference to label being highlighted
     * @param textRect Bounds of text to be highlighted
     */
    public void paintForeground(Graphics g, JLabel label, Rectangle textRect);

    /**
     * Adds highlight info to the label highlighter. Highlights are painted in the order they were added.
     *
     * @param start     Index to highlighted text start
     * @param end       Index of highlighted text end
     * @param painter   {@link LabelHighlightPainter} used to perform actual highlighting.
     */
    public void addHighlight(int start, int end, LabelHighlightPainter painter);

    /**
     * Removes all highlights from the highlighter.
     */
    public void removeAllHighlights();

    /**
     * Get all currently added highlights in the order they were added.
     *
     * @return Highlights set to the label.
     */
    public List<LabelHighlightInfo> getHighlights();
}

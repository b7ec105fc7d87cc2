/*
 * Stores highlight ranges for a JLabel and paints them in two passes: paint fills the backgrounds
 * and paintForeground redraws the highlighted text. Both passes go through doPaint, differing only
 * in which PaintCommand calls the range's painter. doPaint turns each range's character indexes
 * into glyph positions, so every painter receives x offsets measured from the start of the text.
 * Ranges are kept, and painted, in the order they were added.
 */
package com.jalsalor.widgets.labels.highlight;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * Default implementation of label highlighting. Accepts a list of highlight ranges in a form of start and end indexes
 * and provides the highlighting functionality.
 */
public class DefaultLabelHighlighter implements LabelHighlighter {

    private List<LabelHighlightInfo> myHighlights = new ArrayList<LabelHighlightInfo>();

    /**
     * Stateless, so one shared instance per pass serves every highlighter.
     */
    private static PaintCommand HIGHLIGHT_PAINT = new PaintCommand() {

        @Override
        public void doPaint(Graphics g, JLabel label, LabelHighlightPainter info, Point2D start, Point2D end, Rectangle textRect) {
            info.paint(g, label, start, end, textRect);
        }
    };

    private static PaintCommand FOREGROUND_PAINT = new PaintCommand() {

        @Override
        public void doPaint(Graphics g, JLabel label, LabelHighlightPainter info, Point2D start, Point2D end, Rectangle textRect) {
            info.paintForeground(g, label, start, end, textRect);
        }
    };

    @Override
    public void addHighlight(int start, int end, LabelHighlightPainter painter) {
        LabelHighlightInfo highlightInfo = new LabelHighlightInfo(start, end, painter);
        myHighlights.add(highlightInfo);
    }

    @Override
    public List<LabelHighlightInfo> getHighlights() {
        // Returns a copy, so changes to the returned list leave the stored highlights untouched.
        return new ArrayList<LabelHighlightInfo>(myHighlights);
    }

    @Override
    public void paint(Graphics g, JLabel label, Rectangle textRect) {
        doPaint(g, label, textRect, HIGHLIGHT_PAINT);
    }

    @Override
    public void paintForeground(Graphics g, JLabel label, Rectangle textRect) {
        doPaint(g, label, textRect, FOREGROUND_PAINT);
    }

    protected void doPaint(Graphics g, JLabel label, Rectangle textRect, PaintCommand command) {
        // The graphics must be a Graphics2D, or this cast throws.
        GlyphVector glyphs = label.getFont().createGlyphVector (((Graphics2D)g).getFontRenderContext(),
            label.getText());
        for (LabelHighlightInfo highlightInfo : myHighlights) {
            LabelHighlightPainter info = highlightInfo.getPainter();
            int start = highlightInfo.getStart();
            int end = highlightInfo.getEnd();
            int glyphCount = glyphs.getNumGlyphs();

            // Skips out-of-range entries instead of failing. For "abc" (3 glyphs), range 1..3 is
            // painted, since position 3 is just past the last glyph, while 3..3 is skipped.
            if (start < 0 || end < 0 || start > end || glyphCount <= start || end > glyphCount) {
                continue;
            }

            Point2D startPoint = glyphs.getGlyphPosition(start);
            Point2D endPoint = glyphs.getGlyphPosition(end);
            // The points are relative to the text origin; DefaultLabelHighlightPainter adds
            // textRect.x to them.
            command.doPaint(g, label, info, startPoint, endPoint, textRect);
        }
    }

    @Override
    public void removeAllHighlights() {
        myHighlights.clear();
    }

    private interface PaintCommand {
        void doPaint(Graphics g, JLabel label, LabelHighlightPainter info, Point2D start, Point2D end, Rectangle textRect);
    }
}

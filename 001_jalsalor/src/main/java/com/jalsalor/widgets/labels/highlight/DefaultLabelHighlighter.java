package com.jalsalor.widgets.labels.highlight;

import com.jalsalor.laf.util.NetUtils;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Default implementation for highlighting sub-strings within labels.
 * 
 */
public class DefaultLabelHighlighter implements LabelHighlighter {
    /**
     * Create a new DefaultLabelHighlighter.
     */
    public DefaultLabelHighlighter() {
        super();
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.labels.highlight.LabelHighlighter#addHighlight(int, int, com.jalsalor.widgets.labels.highlight.LabelHighlightPainter)
     */
    @Override
    public void addHighlight(int start, int end, LabelHighlightPainter painter) {
        LabelHighlightInfo info = new LabelHighlightInfo(start, end, painter);
        myHighlighPainters.add(info);
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.labels.highlight.LabelHighlighter#getHighlights()
     */
    @Override
    public List<LabelHighlightInfo> getHighlights() {
        // A copy is returned so callers cannot change the highlights through the list.
        return new ArrayList<LabelHighlightInfo>(myHighlighPainters);
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.labels.highlight.LabelHighlighter#paint(java.awt.Graphics, javax.swing.JLabel, java.awt.Rectangle)
     */
    @Override
    public void paint(Graphics g, JLabel label, Rectangle textRect) {
        doPaint(g, label, textRect, HIGHLIGHT_PAINT);
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.labels.highlight.LabelHighlighter#paintForeground(java.awt.Graphics, javax.swing.JLabel, java.awt.Rectangle)
     */
    @Override
    public void paintForeground(Graphics g, JLabel label, Rectangle textRect) {
        doPaint(g, label, textRect, FOREGROUND_PAINT);
    }

    /**
     * Paint the label.
     * 
     * @param g      the graphics context.
     * @param label  the label to paint.
     * @param textRect the rectangle area in which the text can be drawn.
     * @param paintCommand decides if the highlight background or the foreground is painted.
     */
    protected void doPaint(Graphics g, JLabel label, Rectangle textRect, PaintCommand paintCommand) {
        String text = label.getText();
        // A null text paints nothing; text with a line break goes through the per-line path.
        if (text != null && 
            (text.contains(NetUtils.LINE_SEPARATOR) || text.contains("\n"))) {
            doPaintForMultiLines(g, label, textRect, paintCommand, text);
        } else if (text != null) {
            doPaintForSingleLine(g, label, textRect, paintCommand, text);
        }
    }

    /**
     * Paint a single line label.
     * @param g      the graphics context.
     * @param label  the label to paint.
     * @param textRect the rectangle area in which the text can be drawn.
     * @param paintCommand decides if the highlight background or the foreground is painted.
     * @param text the text to paint.
     */
    protected void doPaintForSingleLine(Graphics g, JLabel label, Rectangle textRect,
            PaintCommand paintCommand, String text) {
        // The cast assumes a Graphics2D, which Swing supplies when painting components.
        GlyphVector glyphs = label.getFont().createGlyphVector(((Graphics2D) g).
                getFontRenderContext(), text);
        Point2D startPoint, endPoint;
        for (LabelHighlightInfo highlightInfo : myHighlighPainters) {
            LabelHighlightPainter painter = highlightInfo.getPainter();
            int start = highlightInfo.getStart();
            int end = highlightInfo.getEnd();
            int glyphCount = glyphs.getNumGlyphs();

            // Highlights whose range falls outside the glyphs, or whose end precedes the start,
            // are skipped rather than failing; end may equal the glyph count, meaning the end of
            // the text.
            if (start >= 0 && end >= 0 && start <= end &&
                glyphCount > start && end <= glyphCount) {
                startPoint = glyphs.getGlyphPosition(start);
                endPoint = glyphs.getGlyphPosition(end);

                paintCommand.doPaint(g, label, painter, startPoint, endPoint, textRect);
            }
        }
    }

    /**
     * Paint a multi-line label.
     * @param g      the graphics context.
     * @param label  the label to paint.
     * @param textRect the rectangle area in which the text can be drawn.
     * @param paintCommand decides if the highlight background or the foreground is painted.
     * @param text the text to paint.
     */
    protected void doPaintForMultiLines(Graphics g, JLabel label,
        Rectangle textRect, PaintCommand paintCommand, String text) {
        String[] lines = NetUtils.breakupLines(text);
        FontMetrics fm = g.getFontMetrics();
        Point2D startPoint, endPoint;
        int numLines = lines.length;
        Rectangle textR = new Rectangle(textRect.x, textRect.y, textRect.width,
            fm.getHeight());
        int yPonintFortextR = textR.y;
        for (LabelHighlightInfo highlightInfo : myHighlighPainters) {
            LabelHighlightPainter painter = highlightInfo.getPainter();
            int start = highlightInfo.getStart();
            int end = highlightInfo.getEnd();
            
            for (int line = 0; line < numLines; line++) {
                int lineLength = lines[line].length();
                // Offsets are kept relative to the current line, so the line separators are not
                // counted; e.g. "ab" and "cd" with start 3, end 4 highlights "d" only.
                if (start >= lineLength) {
                    // Highlight starts after this line.
                    start -= lineLength;
                    end -= lineLength;
                } else if (end < lineLength) {
                    // Highlight ends on this line.
                    startPoint = new Point(SwingUtilities.computeStringWidth(fm, lines[line].substring(0, start)), line * textR.height);
                    endPoint = new Point(SwingUtilities.computeStringWidth(fm, lines[line].substring(0, end)), line * textR.height);
                    // The y offset passed on is the line index times the height of one line added to
                    // the original y, and the height passed on is that of a single line.
                    textR.y = line * textR.height + yPonintFortextR;
                    paintCommand.doPaint(g, label, painter, startPoint, endPoint, textR);
                    // Once the highlight ends on a line no later line is examined.
                    break;
                } else {
                    // Highlight continues into the next line.
                    startPoint = new Point(SwingUtilities.computeStringWidth(fm, lines[line].substring(0, start)), line * textR.height);
                    endPoint = new Point(SwingUtilities.computeStringWidth(fm, lines[line].substring(0, lineLength)), line * textR.height);
                    textR.y = line * textR.height + yPonintFortextR;
                    paintCommand.doPaint(g, label, painter, startPoint, endPoint, textR);
                    // A highlight running past a line continues at the start of the next one.
                    start = 0;
                    end -= lineLength;
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.labels.highlight.LabelHighlighter#removeAllHighlights()
     */
    @Override
    public void removeAllHighlights() {
        myHighlighPainters.clear();
    }

    private interface PaintCommand {
        /**
         * Do the work that will actually do the highlighting.
         * 
         * @param g      the graphics context.
         * @param label  the label to paint.
         * @param painter the highlight painter.
         * @param start the x-axis start position for the paint operation.
         * @param end the x-axis end position for the paint operation.
         * @param textRect the rectangle around the text.
         */
        void doPaint(Graphics g, JLabel label, LabelHighlightPainter painter, Point2D start, Point2D end,
            Rectangle textRect);
    }

    // List that keeps the highlight infos (LabelHighlightInfo)
    private List<LabelHighlightInfo> myHighlighPainters = new ArrayList<LabelHighlightInfo>();
    /**
     * Both commands are stateless, so a single shared instance of each serves all highlighters.
     */
    private static PaintCommand HIGHLIGHT_PAINT = new PaintCommand() {
        @Override
        public void doPaint(Graphics g, JLabel label, LabelHighlightPainter painter, Point2D start, Point2D end,
            Rectangle textRect) {
                painter.paint(g, label, start, end, textRect);
            }
    };

    private static PaintCommand FOREGROUND_PAINT = new PaintCommand() {
        @Override
        public void doPaint(Graphics g, JLabel label, LabelHighlightPainter painter, Point2D start, Point2D end,
            Rectangle textRect) {
                painter.paintForeground(g, label, start, end, textRect);
            }
    };
}

package com.jalsalor.widgets.labels.highlight;

/**
 * This class defines region of a text drawn in the {@link PLabel} to be highlighted by the
 * {@link LabelHighlightPainter} provided in the highlight info.
 */
public class LabelHighlightInfo {
    /**
     * Values are stored unchecked. DefaultLabelHighlighter skips ranges outside the text when
     * painting. Instances cannot change after construction.
     */
    private int myStart;
    private int myEnd;
    private LabelHighlightPainter myPainter;

    /**
     * Constructor.
     *
     * @param start   Index to highlighted text start
     * @param end     Index of highlighted text end
     * @param painter {@link LabelHighlightPainter} used to perform actual highlighting.
     */
    public LabelHighlightInfo(int start, int end, LabelHighlightPainter painter) {
        myStart = start;
        myEnd = end;
        myPainter = painter;
    }

    public int getStart() {
        return myStart;
    }

    public int getEnd() {
        return myEnd;
    }

    public LabelHighlightPainter getPainter() {
        return myPainter;
    }
}

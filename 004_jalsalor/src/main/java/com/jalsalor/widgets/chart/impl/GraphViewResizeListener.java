package com.jalsalor.widgets.chart.impl;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Marks the graph view dirty and repaints it when it is resized or shown.
 */
class GraphViewResizeListener extends ComponentAdapter {
    private final GraphView graphView;

    GraphViewResizeListener(final GraphView graphView) {
        this.graphView = graphView;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Marking the view dirty first makes the next repaint rebuild its cached layout for the
        // new size instead of reusing it.
        graphView.setDirty(true);
        // repaint only schedules a paint on the event dispatch thread; the dirty flag set just
        // before is what that later paint sees.
        graphView.repaint();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // A component that was hidden may hold stale layout, so it gets the same treatment as a
        // resize.
        graphView.setDirty(true);
        graphView.repaint();
    }
}

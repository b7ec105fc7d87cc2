package com.jalsalor.widgets.table;

import java.util.EventListener;

/**
 * Listener to notify about {@link TableSortEvent}s.
 */
public interface TableSortListener extends EventListener {

    /**
     * Is called before the table will be sorted.
     * @param event the sort event.
     */
    void tableWillBeSorted(TableSortEvent event);

    /**
     * Is called after the table was sorted. This can be used e.g. to update the selection.
     * @param event the sort event.
     */
    void tableSorted(TableSortEvent event);
}

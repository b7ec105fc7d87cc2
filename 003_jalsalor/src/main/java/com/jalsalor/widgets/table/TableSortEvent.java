package com.jalsalor.widgets.table;

import java.util.EventObject;

/**
 * Event to indicate that a table is about to be sorted or was sorted or filtered.
 */
public class TableSortEvent extends EventObject {
    /**
     * These fields are public and non-final, so they can be reassigned; the one-argument
     * constructor uses whatever TYPE_SORTED holds at that moment.
     */
    public static int TYPE_FILTERED = 0;
    public static int TYPE_SORTED = 1;

    private int myEventType = TYPE_SORTED;

    public TableSortEvent(Object source) {
        super(source);
    }

    public TableSortEvent(Object source, int eventType) {
        super(source);
        myEventType = eventType;
    }

    public int getEventType() {
        return myEventType;
    }
}

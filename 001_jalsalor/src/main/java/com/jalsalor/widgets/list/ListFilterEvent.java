/*
 * Event object passed to ListFilterListener, carrying only its source.
 */
package com.jalsalor.widgets.list;

import java.util.EventObject;

public class ListFilterEvent extends EventObject {
    public ListFilterEvent(Object source) {
        super(source);
    }

}

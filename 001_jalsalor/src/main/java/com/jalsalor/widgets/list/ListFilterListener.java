/*
 * Callbacks a FilteredListModel invokes before and after each refiltering.
 */
package com.jalsalor.widgets.list;

public interface ListFilterListener {
    void listWillBeFiltered(ListFilterEvent event);
    void listFiltered(ListFilterEvent event);
}

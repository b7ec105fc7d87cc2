/*
 * Decides per wrapped row whether a FilteredListModel shows it.
 */
package com.jalsalor.widgets.list;

public interface ListFilter {
    boolean isIncluded(int rowIndex, FilteredListModel listModel);

    boolean isActive();
}

/*
 * Presents a filtered view of a wrapped list model that keeps only the rows the current filter
 * includes. The view size and the view-to-model row mapping come from scanning the wrapped model,
 * and they stay cached until filter() or setFilter() clears them. The filter reads each row back
 * through getStringValueAt, which takes wrapped-model indices. filter() notifies registered
 * listeners before and after the view changes.
 */
package com.jalsalor.widgets.list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

public class FilteredListModel extends AbstractListModel {
    private ListModel myModel;

    private ListFilter myFilter;

    /**
     * Count of included rows; -1 means it must be recomputed on the next getSize.
     */
    private int myCachedRowCount;

    /**
     * Maps a view row to its wrapped-model row, filled lazily by getOriginalIndex.
     */
    private Map<Integer, Integer> myOriginalRowIndexCache = new HashMap<>();

    private List<ListFilterListener> myListeners = new ArrayList<>();
    /**
     * One event object is reused for every listener notification.
     */
    private ListFilterEvent myEvent = new ListFilterEvent(this);


    public FilteredListModel(ListModel model) {
        myModel = model;
    }

    public int getSize() {
        if (myFilter != null && myFilter.isActive()) {
            if (myCachedRowCount != -1) {
                return myCachedRowCount;
            }

            int result = myModel.getSize();

            for (int row=0; row < myModel.getSize(); row++) {
                if (!myFilter.isIncluded(row, this)) {
                    result--;
                }
            }

            myCachedRowCount = result;
            return result;
        } else {
            return myModel.getSize();
        }
    }

    public void addListFilterListener(ListFilterListener listener) {
        myListeners.add(listener);
    }

    public void removeListFilterListener(ListFilterListener listener) {
        myListeners.remove(listener);
    }

    public ListFilter getFilter() {
        return myFilter;
    }

    public void setFilter(ListFilter filter) {
        myFilter = filter;
        clearCachedValues();
    }

    public ListModel getWrappedModel() {
        return myModel;
    }

    public Object getElementAt(int index) {
        return myModel.getElementAt(getOriginalIndex(index));
    }

    /**
     * Walks the wrapped rows, counting included ones until the count reaches row. Example: rows
     * a,b,c with b excluded map view row 1 to model row 2. A row past the last included one yields
     * -1.
     */
    public int getOriginalIndex(int row) {
        if (myFilter == null) {
            return row;
        }
        Integer cachedRowIndex = myOriginalRowIndexCache.get(row);
        if (cachedRowIndex != null) {
            return cachedRowIndex;
        }

        int includedRow = -1;

        for (int viewRow = 0; viewRow < myModel.getSize(); viewRow++) {
            if (myFilter.isIncluded(viewRow, this)) {
                includedRow++;
            }
            if (includedRow == row) {
                myOriginalRowIndexCache.put(row, viewRow);
                return viewRow;
            }
        }

        return -1;
    }

    public String getStringValueAt(int rowIndex) {
        Object element = myModel.getElementAt(rowIndex);
        return element == null ? "" : element.toString();
    }

    public void filter() {
        fireListWillBeFiltered();
        // Caches are cleared before getSize so that the fired range uses the new count rather than
        // the stale one.
        clearCachedValues();
        fireContentsChanged(this, 0, getSize());
        fireListFiltered();
    }

    protected void clearCachedValues() {
        myCachedRowCount = -1;
        myOriginalRowIndexCache.clear();
    }

    protected void fireListWillBeFiltered() {
        for (ListFilterListener listener : myListeners) {
            listener.listWillBeFiltered(myEvent);
        }
    }

    protected void fireListFiltered() {
        for (ListFilterListener listener : myListeners) {
            listener.listFiltered(myEvent);
        }
    }


}

package com.jalsalor.widgets.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Filters values for a given column. Values are compared with the comparator the model provides for the column. The
 * most common use case is value filtering in a single column, but there's also support for multi-value filtering.
 */
public class ValueColumnFilter implements TableRowFilter {

    /**
     * Values are kept in a modifiable copy, so later add and remove calls do not change the
     * caller's array.
     */
    private List<Object> myValues;
    private int         myColumn;

    /**
     * Constructs a new filter and filters for the concrete values in specified column. If there is no value provided,
     * none of the table rows is included.
     * 
     * @param column column in table model where the values are matched.
     * @param filterValues arbitrary number of values to match.
     */
    public ValueColumnFilter(int column, Object... filterValues) {
        myValues = filterValues != null ? new ArrayList<Object>(Arrays.asList(filterValues)) : new ArrayList<Object>();
        myColumn = column;
    }

    public void addValue(Object filterValue) {
        myValues.add(filterValue);
    }

    public void removeValue(Object filterValue) {
        myValues.remove(filterValue);
    }

    public void removeAllValues() {
        myValues.clear();
    }

    public List<Object> getValues() {
        return myValues;
    }

    /*
     * (non-Javadoc)
     * @see com.jalsalor.widgets.table.TableRowFilter#isIncluded(int,
     * com.jalsalor.widgets.table.PSortableTableModel)
     */
    public boolean isIncluded(int row, PSortableTableModel model) {
        // The list is never null after construction, so this check never applies; an empty list
        // therefore excludes every row while isActive reports false.
        if (myValues == null) {
            return true;
        }
        // Reads the raw value from the wrapped model with the row index as given; the filter value
        // is the first argument to the column comparator, and a result of 0 counts as a match.
        Object value = model.getWrappedModel().getValueAt(row, myColumn);
        Comparator comparator = model.getComparator(myColumn);
        for (Iterator iter = myValues.iterator(); iter.hasNext();) {
            if (comparator.compare(iter.next(), value) == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isActive() {
        return myValues != null && myValues.size() > 0;
    }

}

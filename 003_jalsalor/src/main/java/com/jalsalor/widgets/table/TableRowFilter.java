package com.jalsalor.widgets.table;

/**
 * Table row filters are used to select the rows from a table model that should be visible. The filters are applied to
 * a {@link PSortableTableModel}.
 * 
 */
public interface TableRowFilter {

    /**
     * Indicates whether the row at specified index is selected by the filter. If this method returns <code>true</code>
     * the table row will be shown, otherwise it is not included.
     * 
     * @param row index of row to be tested
     * @param model the model on which the row selection is applied to
     * @return <code>true</code> if the row is included, otherwise <code>false</code>
     */
    boolean isIncluded(int row, PSortableTableModel model);

    /**
     * Tells whether the filter is currently active.
     * @return <code>true</code>, when the filter is active, otherwise <code>false</code>
     */
    boolean isActive();
}

package com.jalsalor.widgets.table;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Converts a value to a string representation. The default implementation uses a {@link java.text.DateFormat} to
 * convert dates.
 */
public class StringConverter {

    private DateFormat myDateFormat = DateFormat.getDateInstance();

    public void setDateFormat(DateFormat dataFormat) {
        myDateFormat = dataFormat;
    }

    /**
     * Row, column and model are not used here, so subclasses can format values per cell.
     */
    public String toString(Object value, int rowIndex, int columnIndex, TableModel model) {
        if (value instanceof Date && myDateFormat != null) {
            return myDateFormat.format(value);
        } else {
            return value != null ? value.toString() : "";
        }
    }
}

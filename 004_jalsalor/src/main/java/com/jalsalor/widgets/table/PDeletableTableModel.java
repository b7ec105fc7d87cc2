package com.jalsalor.widgets.table;

/**
 * Optional capability a model can offer to flag cells whose content is deleted.
 */
public interface PDeletableTableModel
{
    /**
     * Returns true if the content of the given cell is deleted. Returns false
     * if the content of the given cell is not deleted.
     * 
     * @param iRow
     *            the cell row.
     * @param iColumn
     *            the cell column.
     * @return true if cell was deleted.
     */
    boolean isCellDeleted(int iRow, int iColumn);
}

package com.jalsalor.widgets.table;

/**
 * Optional capability a table model can offer so renderers can mark changed or problem cells.
 */
public interface PCellStatusTableModel
{
   /**
    * Returns true if the content of the given cell was changed.
    *
    * @param iRow    the cell row.
    * @param iColumn the cell column.
    * @return true if cell was modified.
    */
   public boolean isCellModified(int iRow, int iColumn);

   /**
    * Returns true if the content of the given cell is invalid or has any warning.
    * Returns false if the content of the given cell is fine.
    *
    * @param iRow    the cell row.
    * @param iColumn the cell column.
    * @return true if the cell is warned.
    */
   public boolean isCellWarned(int iRow, int iColumn);
}

/*
 * Lets a table model report whether a given cell is disabled.
 */
package com.jalsalor.widgets.table;

public interface PDisabledTableModel
{   
   public boolean isCellDisabled(int iRow, int iColumn);
}

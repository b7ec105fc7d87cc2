package com.jalsalor.widgets.table;

import java.util.Comparator;

import javax.swing.table.TableModel;

/**
 * Table model with single or multi-column sorting that maps between sorted and original row order.
 */
public interface PSortableTableModel extends TableModel
{
   /* used for the sort-state of a sortable column */
   public static final int UNSORTED = -1;
   /**
    * UNSORTED, ASCENDING and DESCENDING are the only values the sort state methods return.
    */
   public static final int ASCENDING = 1;
   public static final int DESCENDING = 2;
   
   /**
    * sorts this model.
    *
    * @param onlyForEqualities the sort mode flag.
    */
   public void sort(boolean onlyForEqualities);

   /**
    * sorts this model.
    *
    * @param onlyForEqualities the sort mode flag.
    * @param columnIdx the column by which to sort
    * @return the new resulting state for the sorted column
    */
   public int sort(boolean onlyForEqualities, int columnIdx);

   /**
    * sorts this model.
    *
    * @param onlyForEqualities the sort mode flag.
    * @param columnIdx the column by which to sort
    * @param comp the comparator to compare objects of the column's class
    *
    * @return the new resulting state for the sorted column
    */
   public int sort(boolean onlyForEqualities, int columnIdx, Comparator comp);

   /**
    * adds a new column to sort by.
    *
    * @param columnIdx the column to sort
    */
   public void addSortColumn(int columnIdx);

   /**
    * adds a new column to sort by.
    *
    * @param columnIdx the column to sort
    * @param comp the comparator to compare objects of the column's class
    */
   public void addSortColumn(int columnIdx, Comparator comp);

   /**
    * Resets the sorted column ids
    */
   public void resetSortColumns();

   /**
    * returns the current sort direction for a column.
    *
    * @param columnIdx a column index of this model
    *
    * @return ASCENDING, DESCENDING, UNSORTED
    */
   public int getSortDirection(int columnIdx);

   /**
    * returns the index of the first column of this model which is
    * sorted currently.
    *
    * @return the first currently sorted column index of this model
    */
   public int getSortedColumnIndex();

   /**
    * returns the original row index for a sorted row index.
    *
    * @param sortedRowIdx a sorted row index
    *
    * @return the original row index
    */
   public int getOriginalIndex(int sortedRowIdx);

   /**
    * returns the sorted index for an original row index.
    *
    * @param originalRowIdx a original row index
    *
    * @return the sorted row index
    */
   public int getSortedIndex(int originalRowIdx);

   /**
    * returns a mnemonic for a column header
    *
    * @param columnIdx the column index
    * @return a mnemonic for a column header
    */
   public int getSortMnemonicAt(int columnIdx);

   /**
    * returns a index of a char in a column header to display a mnemonic
    *
    * @param columnIdx the column index
    * @return a index of a char in a column header to display a mnemonic
    */
   public int getDisplayedSortMnemonicIndexAt(int columnIdx);
}

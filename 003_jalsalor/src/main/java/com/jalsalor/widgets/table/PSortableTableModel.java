/*
 * Declares a TableModel that wraps another model and adds multi-level sorting, per-column
 * sortability, comparators and row filtering. It also maps between sorted row positions and rows
 * of the wrapped model. InlineFilterListCellRenderer casts a table's model to this type and chains
 * three calls. getFirstRowOfValue finds a row, getOriginalIndex converts it, and getStringValueAt
 * gives the text shown.
 */
package com.jalsalor.widgets.table;

import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableModel;

/** A table model that supports sorting */
public interface PSortableTableModel extends TableModel
{
  public static final int UNSORTED = -1;
  public static final int ASCENDING = 1;
  public static final int DESCENDING = 2;

  void sort(boolean auto);

  void sort(int columnIndex, int direction);

  int sort(boolean auto, int columnIndex);

  int sort(boolean auto, int columnIndex, Comparator overridingComparator);

  int subsort(boolean auto, int columnIndex);

  void subsort(int columnIndex, int direction);

  void secondarySort(int columnIndex, int direction);

  void tertiarySort(int columnIndex, int direction);

  void addSortColumn(int columnIndex);

  void addSortColumn(int columnIndex, Comparator comparator);

  void resetSortColumns();

  int getSortDirection(int columnIndex);

  int getSortedColumnIndex();

  int getSecondarySortedColumnIndex();

  int getTertiarySortedColumnIndex();

  int getOriginalIndex(int viewIndex);

  TableModel getWrappedModel();

  int getSortedIndex(int baseIndex);

  int getSortMnemonicAt(int columnIndex);

  int getDisplayedSortMnemonicIndexAt(int columnIndex);

  boolean isColumnSortable(int columnIndex);

  void setColumnSortable(int columnIndex, boolean sortable);

  Comparator<?> getComparator(int columnIndex);

  void filter();

  void setRowFilter(TableRowFilter filter);

  TableRowFilter getRowFilter();

  String getStringValueAt(int row, int column);

  List<Object> getUniqueValues(int columnIndex);

  /**
   * InlineFilterListCellRenderer treats a negative result as no matching row.
   */
  int getFirstRowOfValue(Object o, int column);
}

/*
 * Presents a wrapped TableModel to its listeners in sorted and optionally filtered row order,
 * without moving any data in the wrapped model. A list of wrapped-model row indices holds the
 * sorted order, and each view row is translated through it (and through the row filter) before it
 * reaches the wrapped model. Sorting sorts only that index list with a comparator that can hold
 * primary, secondary and tertiary columns. Every change to order or filter must be followed by
 * clearing the position caches. Changes in the wrapped model come back through tableChanged, which
 * rebuilds the order and sorts again, and sort listeners hear about it before and after.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class PTableModelSorter extends AbstractTableModel implements PSortableTableModel, PDisabledTableModel, PCellStatusTableModel,
                                                                     PValidatableTableModel, TableModelListener {
  /**
   * Position i holds the wrapped-model row shown at sorted position i, before filtering; initRows
   * resets it to 0..n-1.
   */
  private List<Integer> mySortedRows;
  /**
   * Keyed by column; a value that was never set is stored as -1.
   */
  private Map<Integer, MnemonicData> myMnemonicData = new HashMap<Integer, MnemonicData>();
  private TableModel myModel;
  private PTableModelComparator myComparator;
  private Map<Integer, Boolean> mySortableColumnMap = new HashMap<Integer, Boolean>();
  /**
   * -1 means no primary sort column; the secondary and tertiary fields use the same rule.
   */
  private int mySortedColumn = -1;
  /**
   * View row to wrapped row; only filled while a filter is set.
   */
  private Map<Integer, Integer> myOriginalRowIndexCache = new HashMap<Integer, Integer>();
  /**
   * Wrapped row to filtered view row; only filled while a filter is set.
   */
  private Map<Integer, Integer> myFilteredRowIndexCache = new HashMap<Integer, Integer>();
  /**
   * Per column, a value mapped to the first view row whose value compares equal to it.
   */
  private Map<Integer, Map<Object, Integer>> myFirstRowOfValueCache = new HashMap<Integer, Map<Object, Integer>>();
  private TableRowFilter myFilter;
  /**
   * -1 means the filtered row count has not been computed since the last cache clear.
   */
  private int myCachedRowCount = -1;
  private int mySecondarySortColumn = -1;
  private int myTertiarySortColumn = -1;
  private List<TableSortListener> mySortListeners = new ArrayList<TableSortListener>();
  private StringConverter myStringConverter = new StringConverter();

  public PTableModelSorter(TableModel modelIn) {
    setModel(modelIn);
  }

  /**
   * Moves the listener from the old model to the new one and resets the order to identity; the new
   * comparator starts with none of the previous sort columns.
   */
  public void setModel(TableModel modelIn) {
    if (myModel != null)
      myModel.removeTableModelListener(this);
    myModel = modelIn;
    initRows();
    myModel.addTableModelListener(this);
    myComparator = new PTableModelComparator(myModel);
    myComparator.setSortableTableModel(this);
  }

  /**
   * When the event covers all columns, or a column that ComponentUtils.isSortedColumn reports as
   * sorted, the order is rebuilt as identity and sorted again if a primary column is set. The
   * current order is handed to the comparator before the list is replaced. Because sort(false)
   * fires its own change event, listeners then get that event and also the forwarded one.
   */
  public void tableChanged(TableModelEvent e) {
    // Re-apply the sort if appropriate
    boolean isSorted = getSortedColumnIndex() >= 0;
    int columnIndex = e.getColumn();
    boolean shouldSort = columnIndex == TableModelEvent.ALL_COLUMNS || ComponentUtils.isSortedColumn(this, columnIndex);
    if (shouldSort) {
      myComparator.setSortedRows(mySortedRows);
      if (isSorted)
        fireTableWillBeSorted();
      initRows();
    }
    clearCachedValues();
    if (isSorted && shouldSort)
      sort(false);
    // Re-apply the filter and fire appropriate events
    if (myFilter != null)
      clearCachedValues();
    super.fireTableChanged(e);
    if (isSorted && shouldSort)
      fireTableSorted();
  }

  /**
   * With a filter, every wrapped row is tested once and the count is cached; for example, 10 rows
   * with 3 excluded give 7 until clearCachedValues runs.
   */
  public int getRowCount() {
    if (myFilter == null)
      return myModel.getRowCount();
    else if (myCachedRowCount != -1)
      return myCachedRowCount;
    else {
      int result = myModel.getRowCount();
      for (int i = 0; i < myModel.getRowCount(); i++) {
        if (!myFilter.isIncluded(i, this))
          result--;
      }
      return (myCachedRowCount = result);
    }
  }

  public int getColumnCount() {
    return myModel.getColumnCount();
  }

  /**
   * Translates the view row through sort and filter before reading the wrapped model.
   */
  public Object getValueAt(int incomingRowIndex, int columnIndex) {
    int rowIndex = getOriginalIndex(incomingRowIndex);
    return myModel.getValueAt(rowIndex, columnIndex);
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    rowIndex = getOriginalIndex(rowIndex);
    return myModel.isCellEditable(rowIndex, columnIndex);
  }

  public int getSortedColumnIndex() {
    return mySortedColumn;
  }

  public int getSecondarySortedColumnIndex() {
    return mySecondarySortColumn;
  }

  public int getTertiarySortedColumnIndex() {
    return myTertiarySortColumn;
  }

  /**
   * A new entry gets -1 for the part that was not given.
   */
  public void setSortMnemonicAt(int column, int mnemonic) {
    MnemonicData data = myMnemonicData.get(column);
    if (data == null)
      myMnemonicData.put(column, new MnemonicData(mnemonic, -1));
    else
      data.setMnemonic(mnemonic);
  }

  public void setDisplayedSortMnemonicIndexAt(int column, int index) {
    MnemonicData data = myMnemonicData.get(column);
    if (data == null)
      myMnemonicData.put(column, new MnemonicData(-1, index));
    else
      data.setDisplayedMnemonicIndex(index);
  }

  public int getSortMnemonicAt(int column) {
    MnemonicData data = myMnemonicData.get(column);
    if (data != null)
      return data.getMnemonic();
    else
      return -1;
  }

  public int getDisplayedSortMnemonicIndexAt(int column) {
    MnemonicData data = myMnemonicData.get(column);
    if (data != null)
      return data.getDisplayedMnemonicIndex();
    else
      return -1;
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    myModel.setValueAt(aValue, getOriginalIndex(rowIndex), columnIndex);
  }

  public void addSortColumn(int columnIndex) {
    myComparator.addSortColumn(columnIndex, null);
  }

  public void addSortColumn(int columnIndex, Comparator comparatorIn) {
    myComparator.addSortColumn(columnIndex, comparatorIn);
  }

  public void resetSortColumns() {
    mySortedColumn = -1;
    mySecondarySortColumn = -1;
    myTertiarySortColumn = -1;
    myComparator.resetSortColumns();
  }

  /**
   * Sorts the index list, not the data; Collections.sort is stable, so rows that compare equal
   * keep their previous relative order.
   */
  public void sort(boolean switchDirection) {
    if (switchDirection)
      myComparator.switchDirection();
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
  }

  /**
   * Clears all sort columns first, so only this column and comparator drive the new order.
   */
  public int sort(boolean switchDirection, int columnIndex, Comparator comparatorIn) {
    resetSortColumns();
    mySortedColumn = columnIndex;
    addSortColumn(columnIndex, comparatorIn);
    sort(switchDirection);
    return getSortDirection(columnIndex);
  }

  /**
   * The column fills the secondary slot if it is empty, and otherwise the tertiary slot. Direction
   * is only switched when the column already held its slot. Example: with primary 2,
   * subsort(true,5) makes 5 secondary without switching, and a repeat call switches 5. Then
   * subsort(true,7) makes 7 tertiary without switching, and subsort(true,8) replaces 7 and
   * switches.
   */
  public int subsort(boolean switchDirection, int columnIndex) {
    if (mySortedColumn >= 0 && columnIndex != mySortedColumn) {
      if (mySecondarySortColumn < 0) {
        myTertiarySortColumn = -1;
        mySecondarySortColumn = columnIndex;
        switchDirection = false;
      }
      else if (mySecondarySortColumn != columnIndex && mySortedColumn != columnIndex) {
        if (myTertiarySortColumn < 0) {
          switchDirection = false;
        }
        myTertiarySortColumn = columnIndex;
      }
      // The slot columns are registered again in the order tertiary, secondary, primary before
      // sorting.
      if (getTertiarySortedColumnIndex() >= 0)
        addSortColumn(getTertiarySortedColumnIndex());
      if (getSecondarySortedColumnIndex() >= 0)
        addSortColumn(getSecondarySortedColumnIndex());
      addSortColumn(getSortedColumnIndex());
      if (switchDirection)
        myComparator.switchDirection(columnIndex);
      Collections.sort(mySortedRows, myComparator);
      clearCachedValues();
      fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
      return getSortDirection(columnIndex);
    }
    else
      return sort(switchDirection, columnIndex);
  }

  /**
   * Unlike the overload that takes a Comparator, this does not reset the comparator's columns.
   */
  public int sort(boolean switchDirection, int columnIndex) {
    mySortedColumn = columnIndex;
    mySecondarySortColumn = -1;
    myTertiarySortColumn = -1;
    addSortColumn(columnIndex);
    sort(switchDirection);
    return getSortDirection(columnIndex);
  }

  public int getSortDirection(int columnIndex) {
    return myComparator.getSortDirection(columnIndex);
  }

  public Class getColumnClass(int columnIndex) {
    return myModel.getColumnClass(columnIndex);
  }

  public String getColumnName(int columnIndex) {
    return myModel.getColumnName(columnIndex);
  }

  /**
   * A wrapped model that lacks PValidatableTableModel shows up as ClassCastException, and the cell
   * is then treated as not mandatory.
   */
  public boolean isMandatory(int rowIndex, int colIndex) {
    rowIndex = getOriginalIndex(rowIndex);
    try {
      return ((PValidatableTableModel)myModel).isMandatory(rowIndex, colIndex);
    }
    catch (ClassCastException ex) {
      return false;
    }
  }

  public boolean isValid(int rowIndex, int colIndex) {
    try {
      return ((PValidatableTableModel)myModel).isValid(getOriginalIndex(rowIndex), colIndex);
    }
    catch (ClassCastException ex) {
      // Without validation support every cell counts as valid.
      return true;
    }
  }

  public boolean isMissing(int rowIndex, int colIndex) {
    rowIndex = getOriginalIndex(rowIndex);
    try {
      return ((PValidatableTableModel)myModel).isMissing(rowIndex, colIndex);
    }
    catch (ClassCastException ex) {
      // Without validation support a cell is missing exactly when its wrapped value is null.
      if (myModel.getValueAt(rowIndex, colIndex) == null)
        return true;
      else
        return false;
    }
  }

  public boolean isCellDisabled(int row, int column) {
    if (myModel instanceof PDisabledTableModel) {
      int r = getOriginalIndex(row);
      return ((PDisabledTableModel)myModel).isCellDisabled(r, column);
    }
    else
      return false;
  }

  public boolean isCellModified(int row, int column) {
    if (myModel instanceof PCellStatusTableModel) {
      int r = getOriginalIndex(row);
      return ((PCellStatusTableModel)myModel).isCellModified(r, column);
    }
    else
      return false;
  }

  public boolean isCellWarned(int row, int column) {
    if (myModel instanceof PCellStatusTableModel) {
      int r = getOriginalIndex(row);
      return ((PCellStatusTableModel)myModel).isCellWarned(r, column);
    }
    else
      return false;
  }

  /**
   * The row is translated even when the wrapped model cannot report deletion.
   */
  public boolean isCellDeleted(int row, int column) {
    row = getOriginalIndex(row);
    if (myModel instanceof PDeletableTableModel) {
      return ((PDeletableTableModel)myModel).isCellDeleted(row, column);
    }
    else
      return false;
  }

  /**
   * Discards any sort order; the callers sort again afterwards if a primary column is set.
   */
  private void initRows() {
    mySortedRows = new ArrayList<Integer>(myModel.getRowCount());
    for (int i = 0; i < myModel.getRowCount(); i++) {
      mySortedRows.add(Integer.valueOf(i));
    }
  }

  /**
   * Turns a wrapped row into a view row. With a filter, it walks the sorted order and counts
   * included rows up to the row's sorted position. Example: order [4,1,3] with row 1 excluded
   * gives 1 for original row 3. The early -1 stops the walk once every included row has been
   * counted.
   */
  public int getSortedIndex(int originalRowIndex) {
    int temp = mySortedRows.indexOf(originalRowIndex);
    if (myFilter == null)
      return temp;
    Integer result = myFilteredRowIndexCache.get(originalRowIndex);
    if (result != null)
      return result;
    int r = -1, rowCount = getRowCount();
    for (int i = 0; i < myModel.getRowCount(); i++) {
      if (myFilter.isIncluded(mySortedRows.get(i).intValue(), this))
        r++;
      else if (r + 1 == rowCount)
        return -1;
      if (i == temp) {
        myFilteredRowIndexCache.put(originalRowIndex, r);
        return r;
      }
    }
    return -1;
  }

  /**
   * Walks the sorted order and counts included rows until the count reaches the requested view
   * row. Example: order [4,1,3] with row 1 excluded maps view row 1 to wrapped row 3.
   */
  public int getOriginalIndex(int row) {
    if (myFilter == null)
      return mySortedRows.get(row);
    Integer result = myOriginalRowIndexCache.get(row);
    if (result != null)
      return result;
    int r = -1;
    for (int i = 0; i < myModel.getRowCount(); i++) {
      if (myFilter.isIncluded(mySortedRows.get(i).intValue(), this))
        r++;
      if (r == row) {
        result = mySortedRows.get(i);
        myOriginalRowIndexCache.put(row, result);
        return result;
      }
    }
    // No included row at the requested view position
    return -1;
  }

  /**
   * Mnemonic value and displayed mnemonic index for one column.
   */
  private static class MnemonicData {
    private int myMnemonic;
    private int myDisplayedMnemonicIndex;

    public MnemonicData(int mnemonic, int displayedMnemonicIndex) {
      myMnemonic = mnemonic;
      myDisplayedMnemonicIndex = displayedMnemonicIndex;
    }

    public void setMnemonic(int mnemonic) {
      myMnemonic = mnemonic;
    }

    public void setDisplayedMnemonicIndex(int displayedMnemonicIndex) {
      myDisplayedMnemonicIndex = displayedMnemonicIndex;
    }

    public int getMnemonic() {
      return myMnemonic;
    }

    public int getDisplayedMnemonicIndex() {
      return myDisplayedMnemonicIndex;
    }
  }

  /**
   * Caches are cleared before the data-changed event, so listeners that query row counts see the
   * filtered result; sort listeners get TYPE_FILTERED before and after.
   */
  public void filter() {
    fireTableWillBeFiltered();
    clearCachedValues();
    fireTableDataChanged();
    fireTableFiltered();
  }

  /**
   * Passing null turns filtering off; either way the view is refreshed.
   */
  public void setRowFilter(TableRowFilter filter) {
    myFilter = filter;
    filter();
  }

  public TableRowFilter getRowFilter() {
    return myFilter;
  }

  public Comparator<?> getComparator(int columnIndex) {
    return myComparator.getComparator(columnIndex);
  }

  public TableModel getWrappedModel() {
    return myModel;
  }

  /**
   * Sets an explicit direction instead of toggling, and keeps the secondary and tertiary columns.
   */
  public void sort(int direction, int columnIndex) {
    mySortedColumn = columnIndex;
    addSortColumn(columnIndex);
    myComparator.setDirection(direction, columnIndex);
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
  }

  /**
   * Fills the same slots as the toggling subsort but applies the given direction; with no primary
   * column it becomes a primary sort.
   */
  public void subsort(int direction, int columnIndex) {
    if (mySortedColumn < 0) {
      sort(direction, columnIndex);
      return;
    }
    if (mySecondarySortColumn < 0) {
      myTertiarySortColumn = -1;
      mySecondarySortColumn = columnIndex;
    }
    else if (mySecondarySortColumn != columnIndex && mySortedColumn != columnIndex) {
      myTertiarySortColumn = columnIndex;
    }
    if (getTertiarySortedColumnIndex() >= 0)
      addSortColumn(getTertiarySortedColumnIndex());
    if (getSecondarySortedColumnIndex() >= 0)
      addSortColumn(getSecondarySortedColumnIndex());
    addSortColumn(getSortedColumnIndex());
    myComparator.setDirection(direction, columnIndex);
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
  }

  /**
   * Ignored without a primary column; replaces the secondary column and keeps the tertiary one.
   */
  public void secondarySort(int direction, int columnIndex) {
    if (mySortedColumn < 0)
      return;
    mySecondarySortColumn = columnIndex;
    addSortColumn(getTertiarySortedColumnIndex());
    addSortColumn(getSecondarySortedColumnIndex());
    addSortColumn(getSortedColumnIndex());
    myComparator.setDirection(direction, columnIndex);
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
  }

  /**
   * Ignored unless both a primary and a secondary column are set.
   */
  public void tertiarySort(int direction, int columnIndex) {
    if (mySortedColumn < 0 || mySecondarySortColumn < 0)
      return;
    myTertiarySortColumn = columnIndex;
    addSortColumn(getTertiarySortedColumnIndex());
    addSortColumn(getSecondarySortedColumnIndex());
    addSortColumn(getSortedColumnIndex());
    myComparator.setDirection(direction, columnIndex);
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
  }

  /**
   * Columns with no entry count as sortable.
   */
  public boolean isColumnSortable(int column) {
    return mySortableColumnMap.get(column) == null ? true : mySortableColumnMap.get(column).booleanValue();
  }

  public void setColumnSortable(int column, boolean value) {
    mySortableColumnMap.put(column, value);
  }

  /**
   * The TreeSet built on the column comparator drops values that compare equal and returns them in
   * comparator order; only rows that pass the filter are read.
   */
  public synchronized List<Object> getUniqueValues(int columnIndex) {
    Comparator columnComparator = getComparator(columnIndex);
    SortedSet<Object> resultSet = new TreeSet<Object>(columnComparator);
    for (int idx = 0; idx < getRowCount(); idx++) {
      Object value = getValueAt(idx, columnIndex);
      resultSet.add(value);
    }
    return new ArrayList<Object>(resultSet);
  }

  /**
   * Returns a view row, cached per column until the next sort or filter; a value that is not found
   * is not cached, so each such call scans all rows again.
   */
  public int getFirstRowOfValue(Object value, int columnIndex) {
    Map<Object, Integer> valueRowCache = myFirstRowOfValueCache.get(columnIndex);
    if (valueRowCache != null) {
      Integer cachedValue = valueRowCache.get(value);
      if (cachedValue != null) {
        return cachedValue.intValue();
      }
    }
    else {
      valueRowCache = new HashMap<Object, Integer>();
      myFirstRowOfValueCache.put(columnIndex, valueRowCache);
    }
    Comparator columnComparator = getComparator(columnIndex);
    for (int row = 0; row < getRowCount(); row++) {
      Object nextValue = getValueAt(row, columnIndex);
      if (columnComparator.compare(value, nextValue) == 0) {
        valueRowCache.put(value, row);
        return row;
      }
    }
    return -1;
  }

  /**
   * rowIndex goes straight to the wrapped model and is not translated through getOriginalIndex.
   */
  public String getStringValueAt(int rowIndex, int columnIndex) {
    return myStringConverter.toString(myModel.getValueAt(rowIndex, columnIndex), rowIndex, columnIndex, myModel);
  }

  /**
   * Runs filter() so that caches are cleared and listeners are notified after the converter
   * changes.
   */
  public void setStringConverter(StringConverter converter) {
    myStringConverter = converter;
    filter();
  }

  public StringConverter getStringConverter() {
    return myStringConverter;
  }

  /**
   * null and already registered listeners are ignored.
   */
  public void addTableSortListener(TableSortListener listener) {
    if (listener != null && !mySortListeners.contains(listener))
      mySortListeners.add(listener);
  }

  public void removeTableSortListener(TableSortListener listener) {
    mySortListeners.remove(listener);
  }

  protected void fireTableWillBeSorted() {
    fireTableWillBeSorted(TableSortEvent.TYPE_SORTED);
  }

  protected void fireTableSorted() {
    fireTableSorted(TableSortEvent.TYPE_SORTED);
  }

  /**
   * Filtering reuses the sort listener callbacks and tells them apart by event type.
   */
  protected void fireTableWillBeFiltered() {
    fireTableWillBeSorted(TableSortEvent.TYPE_FILTERED);
  }

  protected void fireTableFiltered() {
    fireTableSorted(TableSortEvent.TYPE_FILTERED);
  }

  protected void fireTableWillBeSorted(int eventType) {
    TableSortEvent event = new TableSortEvent(this, eventType);
    Iterator<TableSortListener> it = mySortListeners.iterator();
    while (it.hasNext()) {
      it.next().tableWillBeSorted(event);
    }
  }

  protected void fireTableSorted(int eventType) {
    TableSortEvent event = new TableSortEvent(this, eventType);
    Iterator<TableSortListener> it = mySortListeners.iterator();
    while (it.hasNext()) {
      it.next().tableSorted(event);
    }
  }

  /**
   * All four caches depend on row positions, so this must run after every change to the order, the
   * filter or the wrapped data.
   */
  private void clearCachedValues() {
    myCachedRowCount = -1;
    myOriginalRowIndexCache.clear();
    myFilteredRowIndexCache.clear();
    myFirstRowOfValueCache.clear();
  }
}

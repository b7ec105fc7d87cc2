package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Decorator class that wraps a TableModel in such a way that its output
 * is sorted.  Fully compatible with the standard Swing TableModel.  
 * Includes methods to facilitate programmatic sorting.
 */
public class PTableModelSorter extends AbstractTableModel
    implements PSortableTableModel, PDisabledTableModel, PCellStatusTableModel, PValidatableTableModel,
               TableModelListener {

	/** reference to the row filter*/
    private TableRowFilter myFilter;
  
  /** the original data model */
  private TableModel myModel;

  /** Comparator to use when sorting data */
  private PTableModelComparator myComparator;

  /** List of rows in their sorted order */
  private List<Integer> mySortedRows;

  /** Mnemonic data keyed on column index */
  private Map<Integer, MnemonicData> myMnemonicData = new HashMap<Integer, MnemonicData>();

  /** Map of sortability flags keyed on column index */
  private Map<Integer, Boolean> mySortableColumnMap = new HashMap<Integer, Boolean>();

  /** primary sort column */
  private int mySortedColumn = -1;

  /** cache of rows that have already been converted */
  private Map<Integer, Integer> myOriginalRowIndexCache = new HashMap<Integer, Integer>();
  private Map<Integer, Integer> myFilteredRowIndexCache = new HashMap<Integer, Integer>();
  private Map<Integer, Map<Object, Integer>> myFirstRowOfValueCache = new HashMap<Integer, Map<Object, Integer>>();

  private int myCachedRowCount = -1;

  /** secondary and tertiary sort columns */
  private int mySecondarySortColumn = -1;
  private int myTertiarySortColumn = -1;

  /** table sort listeners */
  private List<TableSortListener> mySortListeners = new ArrayList<TableSortListener>();

  /** object to convert cell values to strings */
  private StringConverter myStringConverter = new StringConverter();

  /** flag that indicates whether sort listeners will always be notified or not */
  private boolean myAlwaysNotifySortListeners = false;


  /**
   * Construct a new TableModelSorter for the given model.  
   * @param modelIn model wrapped by this class 
   */
  public PTableModelSorter(TableModel modelIn) {
    setModel(modelIn);
  }

  
  /**
   * Set the wrapped table model. 
   * 
   * @param modelIn model wrapped by this class 
   */
  public void setModel(TableModel modelIn) {

    // Unregistering from the old model stops events from a model no longer wrapped from reaching
    // tableChanged.
    if (myModel != null) {
      myModel.removeTableModelListener(this);
    }

    myModel = modelIn;
    // The identity order must exist before the listener is added, because any event calls
    // tableChanged, which reads mySortedRows.
    initRows();
    myModel.addTableModelListener(this);
    // A fresh comparator is built per model, so sort columns and directions set on the previous
    // model are dropped.
    myComparator = createComparator(myModel);
    myComparator.setSortableTableModel(this);
  }

  /**
   * Allows subclasses to override the creation of the comparator.
   * @param model the model to use for the comparator
   * @return the comparator
   */
  protected PTableModelComparator createComparator(TableModel model) {
    return new PTableModelComparator(model);
  }

  /**
   * Listen to updates from the original model and handle accordingly.
   * 
   * @param e the TableModelEvent event object
   */
  public void tableChanged(TableModelEvent e) {

    boolean isSorted = getSortedColumnIndex() >= 0;
    int columnIndex = e.getColumn();
    // Deletes never trigger a re-sort. Any other event re-sorts when it covers all columns or
    // touches a sorted column.
    boolean shouldSort = e.getType() != TableModelEvent.DELETE &&
        (columnIndex == TableModelEvent.ALL_COLUMNS ||
         ComponentUtils.isSortedColumn(this, columnIndex));

    if (shouldSort) {
      // table is being sorted - fire events to notify listeners
      myComparator.setSortedRows(mySortedRows);

      // When listeners are always notified, sort() fires these events itself, so firing here too
      // would notify them twice.
      if (isSorted && !myAlwaysNotifySortListeners) {
        fireTableWillBeSorted();
      }

      // Rebuilds the identity order 0..n-1 so rows added or removed in the wrapped model are
      // covered before re-sorting.
      initRows();
    }
    else if (e.getType() == TableModelEvent.DELETE) {
      // rows have been removed - adjust sort indices
      // and re-sort the table
      initRows();
      myComparator.setSortedRows(mySortedRows);
      Collections.sort(mySortedRows, myComparator);
    }

    // The caches must be cleared before sort(false) and before listeners query the model, because
    // they hold view-to-model mappings from the old row order.
    clearCachedValues();

    // re-apply the current sort
    if (isSorted && shouldSort) {
      // Passing false keeps the current direction. Only the order is rebuilt.
      sort(false);
    }
      
    if (myFilter != null) {
      clearCachedValues();
    }
    
    // The original event is forwarded unchanged to this model's listeners, after any re-sort has
    // been applied.
    super.fireTableChanged(e);

    if (isSorted && shouldSort && !myAlwaysNotifySortListeners) {
      fireTableSorted();
    }

  }

  // MODEL METHODS

  /**
   * Return the number of rows visible in the table after any filtering has been applied to
   * the table. 
   * 
   * @return number of rows visible in the table  
   */
  public int getRowCount() {
    
    if (myFilter == null) {
      return myModel.getRowCount();
    }

    // -1 means nothing is cached; any non-negative value, including 0 for an all-filtered table,
    // is returned as is.
    if (myCachedRowCount != -1) {
      return myCachedRowCount;
    }
    
    // Counts down from the full row count, removing each row the filter rejects. Example: 10 rows
    // with 3 rejected gives 7, which is cached until the next clearCachedValues.
    int result = myModel.getRowCount();
    for (int row = 0; row < myModel.getRowCount(); row++) {
      if (! myFilter.isIncluded(row, this)) {
        result--;
      }
    }
    myCachedRowCount = result;
    return result;
  }

  /**
   * Get the underlying column count.
   *
   * @return the number of columns 
   */
  public int getColumnCount() {
    return myModel.getColumnCount();
  }

  /**
   * Determine if cell at row,col is editable.
   * 
   * @param rowIndex row number 
   * @param columnIndex column number 
   * @return true if the cell is editable
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return myModel.isCellEditable(getOriginalIndex(rowIndex), columnIndex);
  }

  /**
   * Map original index to sorted index.
   * 
   * @param originalRowIndex original index
   * @return sorted index of row
   */
  public int getSortedIndex(int originalRowIndex) {
    // indexOf is a linear scan over the sorted list, so each uncached lookup costs time
    // proportional to the row count.
    int sortedIndex = mySortedRows.indexOf(originalRowIndex);

    if (myFilter == null) {
      return sortedIndex;
    }

    // Cached answers stay valid only until clearCachedValues runs, which every sort, filter and
    // model change triggers.
    Integer cachedValue = myFilteredRowIndexCache.get(originalRowIndex);
    if (cachedValue != null) {
      return cachedValue.intValue();
    }
    
    int includedRow = -1;
    int filteredRowCount = getRowCount();
    
    // Walks every sorted position, counting only included rows, so includedRow is the filtered
    // view index reached so far. Example: sorted rows [2,0,1] with row 0 filtered out gives
    // original 1 a view index of 1.
    for (int viewRow = 0; viewRow < myModel.getRowCount(); viewRow++) {
      if (myFilter.isIncluded(mySortedRows.get(viewRow), this)) {
        includedRow++;        
      }
      else {
        // The filter has filtered out the row, so if it is the row asked for, or we have come to the end of our
        // list of unfiltered rows, then it follows that this row will not be counted in the result set.
        if (viewRow == sortedIndex || includedRow + 1 == filteredRowCount) {
          return -1;
        }
      }

      // The match is tested after counting, so an included row gets its own filtered view index.
      if (viewRow == sortedIndex) {
        myFilteredRowIndexCache.put(originalRowIndex, includedRow);
        return includedRow;
      }      
    }    
    
    return -1;
  }

  /**
   * Map sorted index to original index.
   * @param row index of row
   * @return original index of row, -1 if original index doesn't exist.
   */
  public int getOriginalIndex(int row) {
    if (myFilter == null) {

      // A negative row is not caught here and reaches List.get, which throws.
      if (row < mySortedRows.size()) {
        return mySortedRows.get(row);
      } else {
        return -1;
      } // else
    } // if
    
    // The cache maps view row to original row and is emptied by clearCachedValues whenever the
    // order or filter changes.
    Integer cachedRowIndex = myOriginalRowIndexCache.get(row);
    if (cachedRowIndex != null) {
      return cachedRowIndex;
    }
    
    int includedRow = -1;

    // Scans sorted positions in order, counting included rows until the requested view row is
    // reached. Example: sorted [3,1,0,2] with row 1 excluded maps view row 1 to original row 0.
    for (int viewRow = 0; viewRow < myModel.getRowCount(); viewRow++) {
      if (myFilter.isIncluded(mySortedRows.get(viewRow), this)) {
        includedRow++;
      }
      
      // This is checked after the include test, so includedRow can only equal row on a position
      // that was just counted, since the count starts at -1.
      if (includedRow == row) {
        final int result = mySortedRows.get(viewRow);
        myOriginalRowIndexCache.put(row, result);
        return result;
      }
    }
    
    return -1;
  }

  /**
   * Returns the value for the cell at <I>columnIndex</I> and
   * <I>rowIndex</I>.
   *
   * @param rowIndex the row whose value is to be queried 
   * @param columnIndex the column whose value is to be queried 
   * @return the value Object at the specified cell
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    return myModel.getValueAt(getOriginalIndex(rowIndex), columnIndex);
  }

  /**
   * Returns the index of the last column used for sorting.
   * 
   * @return column index
   */
  public int getSortedColumnIndex() {
    return mySortedColumn;
  }

  /**
   * Returns the index of the last column used for secondary sorting.
   *
   * @return column index
   */
  public int getSecondarySortedColumnIndex() {
    return mySecondarySortColumn;
  }

  /**
   * Returns the index of the last column used for tertiary sorting.
   *
   * @return column index
   */
  public int getTertiarySortedColumnIndex() {
    return myTertiarySortColumn;
  }

  /**
   * Set sort mnemonic at specified column.
   * 
   * @param column column index
   * @param mnemonic event mnemonic
   */
  public void setSortMnemonicAt(int column, int mnemonic) {
    MnemonicData mnemonicData = myMnemonicData.get(column);
    if (mnemonicData == null) {
      myMnemonicData.put(column, new MnemonicData(mnemonic, -1));
    } else {
      mnemonicData.setMnemonic(mnemonic);
    }
  }

  /**
   * Set displayed sort mnemonic index at specified column.
   * 
   * @param column column index
   * @param mnemonicIndex index of mnemonic character to be highlighted 
   */
  public void setDisplayedSortMnemonicIndexAt(int column, int mnemonicIndex) {
    MnemonicData mnemonicData = myMnemonicData.get(column);
    if (mnemonicData == null) {
      myMnemonicData.put(column, new MnemonicData(-1, mnemonicIndex));
    } else {
      mnemonicData.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Get sort mnemonic at the specified column.
   * @param column column whose mnemonic will be returned
   * @return the mnemonic at the specified column
   */
  public int getSortMnemonicAt(int column) {
    MnemonicData data = myMnemonicData.get(column);
    if (data != null) {
      return data.getMnemonic();
    }
    return -1;
  }

  /**
   * Get the index of the mnemonic character to highlight at the specified column.
   * @param column column whose mnemonic character index will be returned
   * @return index of character to highlight at specified column
   */
  public int getDisplayedSortMnemonicIndexAt(int column) {
    MnemonicData data = myMnemonicData.get(column);
    if (data != null) {
      return data.getDisplayedMnemonicIndex();
    }
    return -1;
  }

  /**
   * Sets the object value for the cell at <code>columnIndex</code> and
   * <code>rowIndex</code>.
   *
   * @param aValue         the new value; this can be null
   * @param rowIndex                the row whose value is to be changed
   * @param columnIndex             the column whose value is to be changed
   * @see #getValueAt
   * @see #isCellEditable
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      int originalIndex = getOriginalIndex(rowIndex);
      if (originalIndex == -1) {
          return;
      }
      myModel.setValueAt(aValue, originalIndex, columnIndex);
  }

  // SORT COLUMN ACCESS

  /**
   * Add a new sort column to the internal comparator.
   * @param columnIndex index of new sort column
   */
  public void addSortColumn(int columnIndex) {
    myComparator.addSortColumn(columnIndex, null);
  }

  /**
   * Add a new sort column and sort comparator to the internal comparator.
   * @param columnIndex index of new sort column
   * @param comparator comparator to use when base comparator for column
   * won't suffice
   */
  public void addSortColumn(int columnIndex, Comparator comparator) {
    myComparator.addSortColumn(columnIndex, comparator);
  }
  
  public void resetSortColumns() {
    mySortedColumn = -1;
    mySecondarySortColumn = -1;
    myTertiarySortColumn = -1;
    myComparator.resetSortColumns();
  }

  // OTHER METHODS

  /**
   * Sort the rows using the internal comparator.
   * 
   * @param switchDirection whether to switch the direction of the sort
   */
  public void sort(boolean switchDirection) {

    if (myAlwaysNotifySortListeners) {
      fireTableWillBeSorted();
    }

    if (switchDirection) {
      myComparator.switchDirection();
    }

    myComparator.setSortedRows(mySortedRows);
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();
    // The event covers rows 0 through the unfiltered row count, which can exceed the visible rows
    // when a filter is active.
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
    
    if (myAlwaysNotifySortListeners) {
      fireTableSorted();
    }

  }

  /**
   * Change the table sort direction.  This performs 3 steps.  It resets the
   * internal sort columns.  It sets the given direction and the sort comparator
   * for the given column.  It then instructs the internal comparator to sort.
   * 
   * @param switchDirection whether to switch the direction of the sort
   * @param columnIndex index of column to sort
   * @param comparator comparator to use
   * @return sort direction
   */
  public int sort(boolean switchDirection, int columnIndex, Comparator comparator) {
    // Clearing first means this overload drops any previously stacked columns from the comparator,
    // not just the index fields.
    resetSortColumns();
    mySortedColumn = columnIndex;
    addSortColumn(columnIndex, comparator);
    sort(switchDirection);
    return getSortDirection(columnIndex);
  }

  /**
   * Change the sort direction for the given column, but stack it on top of
   * the current sort columns.  This method sets up the sort
   * columns then tells the internal comparator to sort and notify its
   * listeners.
   *
   * @param switchDirection whether to switch the direction of the sort
   *                        columnIndex.  If it is already the highlighted
   *                        column then the method toggles the state.
   *                        Otherwise the sort forces it to ascending.
   * @param columnIndex index of the column to change
   * @return the sort direction for the given column
   */
  public int subsort(boolean switchDirection, int columnIndex) {

    // With no primary sort yet, or when the primary column is clicked again, this becomes a plain
    // single-column sort.
    if (mySortedColumn < 0 || columnIndex == mySortedColumn) {
      return sort(switchDirection, columnIndex);
    }

    if (myAlwaysNotifySortListeners) {
      fireTableWillBeSorted();
    }

    // stack sort columns based upon current state
    if (mySecondarySortColumn < 0) {
      myTertiarySortColumn = -1;
      mySecondarySortColumn = columnIndex;
      switchDirection = false;
    }
    else if (mySecondarySortColumn == columnIndex || mySortedColumn == columnIndex) {
      // nothing to do
    }
    else {
      // A new column replaces the tertiary slot. Its direction is switched only when it replaces
      // an existing tertiary column.
      if (myTertiarySortColumn < 0) {
        switchDirection = false;
      }
      myTertiarySortColumn = columnIndex;
    }

    // Columns are added least significant first and the primary last, which appears to be the
    // order the comparator expects for its priority stack.
    if (getTertiarySortedColumnIndex() >= 0) {
      addSortColumn(getTertiarySortedColumnIndex());
    }

    if (getSecondarySortedColumnIndex() >= 0) {
      addSortColumn(getSecondarySortedColumnIndex());
    }

    addSortColumn(getSortedColumnIndex());


    if (switchDirection) {
      myComparator.switchDirection(columnIndex);
    }
    
    // Unlike sort(boolean), this does not call setSortedRows before sorting.
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));

    if (myAlwaysNotifySortListeners) {
      fireTableSorted();
    }

    return getSortDirection(columnIndex);
  }

  /**
   * Change the table sort direction.  It sets the sort column and clears
   * the secondary and tertiary sort columns.  It adds the given column
   * to the internal comparator and then instructs the internal
   * comparator to sort.
   *
   * @param switchDirection whether to switch the direction of the sort
   * columnIndex.  If it is already the highlighted
   * column then the method toggles the state.
   * Otherwise the sort forces it to ascending.
   * @param columnIndex index of column to sort
   * @return sort direction
   */
  public int sort(boolean switchDirection, int columnIndex) {
    // Unlike the three-argument overload, this one does not call resetSortColumns, so the
    // comparator keeps its existing columns.
    mySortedColumn = columnIndex;
    mySecondarySortColumn = -1;
    myTertiarySortColumn = -1;
    addSortColumn(columnIndex);
    sort(switchDirection);
    return getSortDirection(columnIndex);
  }

  /**
   * Get the sort direction for the specified column.
   *
   * @param columnIndex column index to query
   * @return sort direction
   */
  public int getSortDirection(int columnIndex) {
    return myComparator.getSortDirection(columnIndex);
  }

  /**
   * Returns most specific superclass for all the cell values in the column.
   * This is used by the JTable to set up a default renderer and editor for the
   * column.
   *
   * @param   columnIndex     the index of the column
   * @return  the common ancestor class of the object values in the model
   */
  public Class getColumnClass(int columnIndex) {
    return myModel.getColumnClass(columnIndex);
  }

  /**
   * Return the name of column found at columnIndex.
   *
   * @param columnIndex the column to query
   * @return the String name of the given column
   */
  public String getColumnName(int columnIndex) {
    return myModel.getColumnName(columnIndex);
  }

    /**
     * This method checks given cell is mandatory.
     * @param rowIndex row
     * @param colIndex column
     * @return This returs true if given cell is mandatory.
     */
    public boolean isMandatory(int rowIndex, int colIndex) {

        // If the wrapped model is not a PValidatableTableModel, the cast fails and the cell counts
        // as not mandatory.
        int modelRow = getOriginalIndex(rowIndex);
        try {
            return ((PValidatableTableModel) myModel).isMandatory(modelRow, colIndex);
        } catch (ClassCastException ex) {
            return false;
        }

    }

    /**
     * This is to check if the given cell is valid in terms of being legal.
     * @param rowIndex the row to be checked
     * @param colIndex the column to be checked
     * @return This returs true if given cell is valid.
     */
    public boolean isValid(int rowIndex, int colIndex) {

        try {
            // A model without validation treats every cell as valid.
            return ((PValidatableTableModel) myModel).isValid(getOriginalIndex(rowIndex), colIndex);
        } catch (ClassCastException ex) {
            return true;
        }

    }


    /**
     * This is to check if the given cell is missing.
     * @param rowIndex the row to be checked
     * @param colIndex the column to be checked
     * @return This returns true if given cell is missing.
     */
    public boolean isMissing(int rowIndex, int colIndex) {

        int modelRow = getOriginalIndex(rowIndex);

        try {
            return ((PValidatableTableModel) myModel).isMissing(modelRow, colIndex);
        } catch (ClassCastException ex) {
            // A model without validation treats a cell as missing only when its value is null.
            return myModel.getValueAt(modelRow, colIndex) == null;
        }

    }

  /**
   * Determine whether specified cell is disabled.
   * @param row row index
   * @param column column
   * @return true if the cell is disabled
   */
  public boolean isCellDisabled(int row, int column) {
    if (myModel instanceof PDisabledTableModel) {
      return ((PDisabledTableModel) myModel).isCellDisabled(getOriginalIndex(row),
                                                            column);
    }
    return false;
  }

  /**
   * Determines whether specified cell has been modified.
   * 
   * @param row row index
   * @param column column index 
   * @return true if the cell has been modified
   */
  public boolean isCellModified(int row, int column) {
    if (myModel instanceof PCellStatusTableModel) {
      return ((PCellStatusTableModel) myModel).isCellModified(getOriginalIndex(row),
                                                              column);
    }
    return false;
  }

  /**
   * Determines whether specified cell has been warned.
   * 
   * @param row row index
   * @param column column index 
   * @return true if the cell has been warned
   */
  public boolean isCellWarned(int row, int column) {
    if (myModel instanceof PCellStatusTableModel) {
      return ((PCellStatusTableModel) myModel).isCellWarned(getOriginalIndex(row),
                                                            column);
    }
    return false;
  }

  public boolean isCellDeleted(int row, int column) {
    // The row is mapped through the sort and any filter, like the other cell status methods.
    int modelRow = getOriginalIndex(row);
    if (myModel instanceof PDeletableTableModel) {
      return ((PDeletableTableModel) myModel).isCellDeleted(modelRow, column);
    }
    return false;
  }

  /**
   * Ensure that the row indirection table is properly sized.
   */
  private void initRows() {

    // Builds the identity order, so position i holds original row i until the next sort.
    mySortedRows = new ArrayList<Integer>(myModel.getRowCount());
    for (int i = 0; i < myModel.getRowCount(); i++) {
      mySortedRows.add(Integer.valueOf(i));
    }

  }

  /**
   * Apply the table filter to this model.  
   */
  public void filter() {
    
    fireTableWillBeFiltered();
    
    clearCachedValues();
      
    fireTableDataChanged();
    
    fireTableFiltered();

  }
  
  /**
   * Set the row filter to use for this model.  Calls the filter method to
   * apply the filter to the underlying model.  
   * 
   * @param filter the row filter 
   */
  public void setRowFilter(TableRowFilter filter) {

    myFilter = filter;
    // Setting null removes filtering; filter() still fires its events and clears the caches.
    filter();

  }
  
  /**
   * Get row filter currently in use by this model.  Filters can be used
   * to limit the data which is returned by the model.  Rows which are
   * filtered out do not appear. 
   * 
   * @return the row filter currently in use
   */
  public TableRowFilter getRowFilter() {
    return myFilter;
  }

  /**
   * Get comparator to use for the specified column.
   * 
   * @param columnIndex column number
   * @return comparator in use by this model
   */
  public Comparator<?> getComparator(int columnIndex) {
    return myComparator.getComparator(columnIndex);
  }

  /**
   * Get the model wrapped by this sorter.
   *
   * @return the wrapped table model
   */
  public TableModel getWrappedModel() {
    return myModel;
  }
  
  /* The following sort methods take an explicit direction code. */

  /**
   * Change the sort direction for the given column.
   *
   * @param direction new direction code
   * @param columnIndex index of the column to change
   */
  public void sort(int direction, int columnIndex) {
    mySortedColumn = columnIndex;
    addSortColumn(columnIndex);

    // do sort
    myComparator.setDirection(direction, columnIndex);
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();

    // fire event
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
  }

  /**
   * Change the sort direction for the given column, but stack it on top of
   * the current sort columns.
   *
   * @param direction new direction code
   * @param columnIndex index of the column to change
   */
  public void subsort(int direction, int columnIndex) {
    // Without a primary column the call falls back to a primary sort, so no secondary or tertiary
    // column is ever set while the primary is unset.
    if (mySortedColumn < 0) {
      sort(direction, columnIndex);
      return;
    }

    // stack sort columns based upon current state
    if (mySecondarySortColumn < 0) {
      myTertiarySortColumn = -1;
      mySecondarySortColumn = columnIndex;
    }
    else if (mySecondarySortColumn == columnIndex ||
             mySortedColumn == columnIndex) {
      // nothing to do
    }
    else {
      myTertiarySortColumn = columnIndex;
    }

    if (getTertiarySortedColumnIndex() >= 0) {
      addSortColumn(getTertiarySortedColumnIndex());
    }

    if (getSecondarySortedColumnIndex() >= 0) {
      addSortColumn(getSecondarySortedColumnIndex());
    }

    addSortColumn(getSortedColumnIndex());

    // do sort
    myComparator.setDirection(direction, columnIndex);
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();

    // fire event
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
  }

  /**
   * Change the trailing table sort direction.  If the main or primary sort
   * column has not been established then this method does nothing.  Otherwise
   * it adds a trailing column to the sort.
   *
   * @param direction new direction code
   * @param columnIndex index of the column to change
   */
  public void secondarySort(int direction, int columnIndex) {
    if (mySortedColumn < 0) {
      return;
    }

    mySecondarySortColumn = columnIndex;
    // The tertiary index may be -1 here; unlike subsort, it is passed to the comparator without a
    // check.
    addSortColumn(getTertiarySortedColumnIndex());
    addSortColumn(getSecondarySortedColumnIndex());
    addSortColumn(getSortedColumnIndex());

    // do sort
    myComparator.setDirection(direction, columnIndex);
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();

    // fire event
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
  }

  /**
   * Change the ternary table sort direction.  If the main or primary sort
   * column has not been established, or the secondary sort has not been
   * established then this method does nothing.  Otherwise
   * it adds a trailing column to the sort.
   *
   * @param direction new direction code
   * @param columnIndex index of the column to change
   */
  public void tertiarySort(int direction, int columnIndex) {
    // A tertiary sort needs both the primary and the secondary column in place; otherwise nothing
    // changes and no event fires.
    if (mySortedColumn < 0 || mySecondarySortColumn < 0) {
      return;
    }

    myTertiarySortColumn = columnIndex;
    addSortColumn(getTertiarySortedColumnIndex());
    addSortColumn(getSecondarySortedColumnIndex());
    addSortColumn(getSortedColumnIndex());

    // do sort
    myComparator.setDirection(direction, columnIndex);
    Collections.sort(mySortedRows, myComparator);
    clearCachedValues();

    // fire event
    fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
  }

  /**
   * Return true if the specified column is sortable, false
   * otherwise.  By default all columns are sortable.  You can set
   * whether a given column is sortable or not by calling
   * <code>setColumnSortable()</code>.
   *
   * @param column index of the column
   * @return whether the column is sortable
   * @see #setColumnSortable
   */
  public boolean isColumnSortable(int column) {
    // Columns with no entry default to sortable.
    return (mySortableColumnMap.get(column) == null) ? true :
        mySortableColumnMap.get(column);
  }


  /**
   * Set whether the specified column is sortable.
   *
   * @param column index of the column
   * @param sortable true or false
   */
  public void setColumnSortable(int column, boolean sortable) {
    mySortableColumnMap.put(column, sortable);
  }


  /**
   * Get a list of the unique values in the specified column.
   * @param columnIndex the index of the column.
   * @return list of unique values.
   */
  public synchronized List<Object> getUniqueValues(int columnIndex) {
    Comparator columnComparator = getComparator(columnIndex);
    // Values the column comparator rates equal collapse to one entry, and the result follows the
    // comparator's order, not row order.
    Set<Object> resultSet = new TreeSet<Object>(columnComparator);

    for (int idx = 0; idx < getRowCount(); idx++) {
      Object value = getValueAt(idx, columnIndex);
      resultSet.add(value);
    } // for
    return new ArrayList<Object>(resultSet);
  }

  /**
   * Get the row index of the first occurrence of the specified value from the specified
   * column. 
   * @param value of the row to be found.
   * @param columnIndex the index of the column.
   * @return row index of the first entry.
   */
  public int getFirstRowOfValue(Object value, int columnIndex) {

    // The cache is keyed by column and then by value, and holds view row indices that become stale
    // after any sort or filter.
    Map<Object, Integer> valueRowCache = myFirstRowOfValueCache.get(columnIndex);
    if (valueRowCache != null) {
      Integer cachedValue = valueRowCache.get(value);
      if (cachedValue != null) {
        return cachedValue;
      }
    }
    else {
      valueRowCache = new HashMap<Object, Integer>();
      myFirstRowOfValueCache.put(columnIndex, valueRowCache);
    }
    
    
    Comparator columnComparator = getComparator(columnIndex);
    for (int row = 0; row < getRowCount(); row++) {

      Object nextValue = getValueAt(row, columnIndex);

      // The probe value is passed as the first argument to the comparator, and every visible row
      // is scanned. -1 results are not cached.
      if (columnComparator.compare(value, nextValue) == 0) {
        valueRowCache.put(value, row);
        return row;
      } // if
    } // for

    return -1;
  }

  
  /**
   * @see com.jalsalor.widgets.table.PSortableTableModel#getStringValueAt(int, int)
   */
  public String getStringValueAt(int rowIndex, int columnIndex) {
    // The indices are passed straight to the wrapped model, so callers must give model indices,
    // not view indices.
    return myStringConverter.toString(myModel.getValueAt(rowIndex, columnIndex),
                                      rowIndex, columnIndex, myModel);
  }

  /**
   * Set the StringConverter to be used by this table model.
   * @param converter StringConverter that will convert values into strings.
   */
  public void setStringConverter(StringConverter converter) {
    myStringConverter = converter;
    // Re-filtering runs because the filter may depend on the string form of the values.
    filter();
  }

  /**
   * Get the StringConverter used by this table model.
   * @return the StringConverter that will convert values into strings.
   */
  public StringConverter getStringConverter() {
    return myStringConverter;
  }
  
  /**
   * Register for TableSortEvents.
   * @param listener listener to be added. 
   */
  public void addTableSortListener(TableSortListener listener) {
    // Null and duplicate listeners are ignored, so each listener is notified at most once per
    // event.
    if (listener != null) {
      if (!mySortListeners.contains(listener)) {
        mySortListeners.add(listener);
      }
    }
  }

  /**
   * Remove registered TableSortListener.
   * @param listener listener to be removed. 
   */
  public void removeTableSortListener(TableSortListener listener) {
    mySortListeners.remove(listener);
  }

  /**
   * Fire a TableSortEvent whose type is TYPE_SORTED, indicating
   * a resort is about to occur.
   */
  protected void fireTableWillBeSorted() {
    fireTableWillBeSorted(TableSortEvent.TYPE_SORTED);
  }


  /**
   * Fire a TableSortEvent whose type is TYPE_SORTED, indicating
   * a resort has just occurred.
   */
  protected void fireTableSorted() {
    fireTableSorted(TableSortEvent.TYPE_SORTED);
  }

  /**
   * Fire a TableSortEvent whose type is TYPE_FILTERED, indicating
   * a refiltering is about to occur.
   */
  protected void fireTableWillBeFiltered() {
    // The filter events reuse the sort listener callbacks and are told apart by their event type.
    fireTableWillBeSorted(TableSortEvent.TYPE_FILTERED);
  }

 /**
   * Fire a TableSortEvent whose type is TYPE_FILTERED, indicating
   * a refiltering just occurred.
   */
  protected void fireTableFiltered() {
    fireTableSorted(TableSortEvent.TYPE_FILTERED);
  }

  /**
   * Fire a TableSortEvent, indicating a resort is about to occur.
   * @param eventType type of event. 
   * 
   */
  protected void fireTableWillBeSorted(int eventType) {
    TableSortEvent event = new TableSortEvent(this, eventType);
    for (TableSortListener listener : mySortListeners) {
      listener.tableWillBeSorted(event);
    }
  }

  /**
   * Fire a TableSortEvent, indicating a resort has just occurred.
   * @param eventType type of event. 
   */
  protected void fireTableSorted(int eventType) {
    TableSortEvent event = new TableSortEvent(this, eventType);
    for (TableSortListener listener : mySortListeners) {
      listener.tableSorted(event);
    }
  }

  /**
   * Clears cached results when the model is updated or changed.
   */
  protected void clearCachedValues() {
    
    // -1 marks the row count as not computed.
    myCachedRowCount = -1;
    
    myOriginalRowIndexCache.clear();
    myFilteredRowIndexCache.clear();
    myFirstRowOfValueCache.clear();
    
  }

  /**
   * Set flag to always notify sort listeners whether a sort has occurred or not.  
   * 
   * @param alwaysNotifySortListeners flag setting value 
   */
  public void setAlwaysNotifySortListeners(boolean alwaysNotifySortListeners) {
    myAlwaysNotifySortListeners = alwaysNotifySortListeners;
  }

  /**
   * Get flag that determines whether sort listeners will always be notified
   * when sorting.
   * 
   * @return the notify sort listeners flag 
   */
  public boolean isAlwaysNotifySortListeners() {
    return myAlwaysNotifySortListeners;
  }

  /** 
   * DTO class for table model mnemonic information.
   */
  private static class MnemonicData {

    private int myMnemonic;
    private int myDisplayedMnemonicIndex;

    /**
     * Create a new MnemonicData object.
     * @param mnemonic event mnemonic
     * @param displayedMnemonicIndex index of mnemonic displayed in model  
     */
    public MnemonicData(int mnemonic, int displayedMnemonicIndex) {
      myMnemonic = mnemonic;
      myDisplayedMnemonicIndex = displayedMnemonicIndex;
    }

    /**
     * Set event mnemonic.
     * 
     * @param mnemonic event mnemonic
     */
    public void setMnemonic(int mnemonic) {
      myMnemonic = mnemonic;
    }

    /**
     * Set displayed mnemonic index.
     * 
     * @param displayedMnemonicIndex index of mnemonic displayed in model
     */
    public void setDisplayedMnemonicIndex(int displayedMnemonicIndex) {
      myDisplayedMnemonicIndex = displayedMnemonicIndex;
    }

    /**
     * Get event mnemonic.
     * 
     * @return event mnemonic
     */
    public int getMnemonic() {
      return myMnemonic;
    }

    /**
     * Get displayed mnemonic index.
     * 
     * @return index of mnemonic displayed in model
     */
    public int getDisplayedMnemonicIndex() {
      return myDisplayedMnemonicIndex;
    }
    
  }
}

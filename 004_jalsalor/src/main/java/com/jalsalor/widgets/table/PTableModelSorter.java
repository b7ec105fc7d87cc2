/*
 * Wraps another table model and presents its rows in sorted order through mySortedRows, a list of
 * original row indices in display order. Every row-based call maps the view row to the original
 * row before delegating. Sorting reorders that list with PTableModelComparator, which compares two
 * original row indices by reading the wrapped model's values. A change in the wrapped model
 * rebuilds the list in identity order and sorts it again if a sort column is set. Cell status
 * queries are forwarded when the wrapped model supports them, with fixed defaults otherwise, and
 * sort mnemonics are stored per column.
 */
package com.jalsalor.widgets.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class PTableModelSorter extends AbstractTableModel implements PSortableTableModel, PDisabledTableModel, PCellStatusTableModel, PValidatableTableModel, TableModelListener, PDeletableTableModel {

	private TableModel myModel;
	private PTableModelComparator myComparator;
	// holds the sorted indices of the current model
	private List mySortedRows;
	/**
	 * Maps an Integer column index to its MnemonicData; a half that has not been set holds -1.
	 */
	private Map myMnemonicData = new HashMap();
	/**
	 * -1 means no sort column; set by the sort calls that take a column and cleared by
	 * resetSortColumns.
	 */
	private int mySortedColumn = -1;

	public PTableModelSorter(TableModel model) {
		setModel(model);
	}

	public void setModel(TableModel model) {
		if (myModel != null) myModel.removeTableModelListener(this);
		myModel = model;
		// The row list is built before listening, and a new comparator starts with no sort columns
		// for the new model.
		initRows();
		myModel.addTableModelListener(this);
		myComparator = new PTableModelComparator(myModel);
	}

	public void tableChanged(TableModelEvent e) {
		initRows();
		// The sort keeps the current direction; because sort fires its own whole-table event,
		// listeners then also receive the wrapped model's event unchanged.
		if (getSortedColumnIndex() >= 0) sort(false);
		super.fireTableChanged(e);
	}

	public int getRowCount() {
		return myModel.getRowCount();
	}

	public int getColumnCount() {
		return myModel.getColumnCount();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Example: with sorted rows [2, 0, 1], view row 0 reads original row 2.
		int originalRowIndex = ((Integer) mySortedRows.get(rowIndex)).intValue();
		return myModel.isCellEditable(originalRowIndex, columnIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		int originalRowIndex = ((Integer) mySortedRows.get(rowIndex)).intValue();
		return myModel.getValueAt(originalRowIndex, columnIndex);
	}

	public int getOriginalIndex(int sortedIndex) {
		return ((Integer) mySortedRows.get(sortedIndex)).intValue();
	}

	public int getSortedIndex(int originalIndex) {
		// Linear search that returns -1 when the original index is not in the list.
		return mySortedRows.indexOf(new Integer(originalIndex));
	}

	public int getSortedColumnIndex() {
		return mySortedColumn;
	}

	public void setSortMnemonicAt(int columnIndex, int mnemonic) {
		MnemonicData data = (MnemonicData) myMnemonicData.get(new Integer(columnIndex));
		if (data == null) {
			myMnemonicData.put(new Integer(columnIndex), new MnemonicData(mnemonic, -1));
		} else {
			data.setMnemonic(mnemonic);
		}
	}

	public void setDisplayedSortMnemonicIndexAt(int columnIndex, int index) {
		MnemonicData data = (MnemonicData) myMnemonicData.get(new Integer(columnIndex));
		if (data == null) {
			myMnemonicData.put(new Integer(columnIndex), new MnemonicData(-1, index));
		} else {
			data.setDisplayedMnemonicIndex(index);
		}
	}

	public int getSortMnemonicAt(int columnIndex) {
		MnemonicData data = (MnemonicData) myMnemonicData.get(new Integer(columnIndex));
		if (data != null) return data.getMnemonic();
		return -1;
	}

	public int getDisplayedSortMnemonicIndexAt(int columnIndex) {
		MnemonicData data = (MnemonicData) myMnemonicData.get(new Integer(columnIndex));
		if (data != null) return data.getDisplayedMnemonicIndex();
		return -1;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		int originalRowIndex = ((Integer) mySortedRows.get(rowIndex)).intValue();
		myModel.setValueAt(value, originalRowIndex, columnIndex);
	}

	public void addSortColumn(int colIndex) {
		// A null comparator makes the comparator choose one from the column class.
		myComparator.addSortColumn(colIndex, null);
	}

	/**
	 * @param colIndex
	 *            column to sort by
	 * @param comparator
	 *            comparator to use for comparing values of <code>colIndex</code>
	 */
	public void addSortColumn(int colIndex, Comparator comparator) {
		myComparator.addSortColumn(colIndex, comparator);
	}

	public void resetSortColumns() {
		mySortedColumn = -1;
		myComparator.resetSortColumns();
	}

	public void sort(boolean switchDirection) {
		if (switchDirection) myComparator.switchDirection();
		// Collections.sort is stable, so rows that compare equal keep their current relative
		// order.
		Collections.sort(mySortedRows, myComparator);
		// The event spans from row 0 to the row count, so listeners treat every row as changed.
		fireTableChanged(new TableModelEvent(this, 0, myModel.getRowCount()));
	}

	public int sort(boolean switchDirection, int colIndex, Comparator comparator) {
		// Re-adding the column makes it the primary key and the one switchDirection toggles. On
		// the first call sort(true, 3) adds column 3 with direction 2, the switch makes it 1 and 1
		// is returned; the next call keeps 1 and switches to 2.
		mySortedColumn = colIndex;
		addSortColumn(colIndex, comparator);
		sort(switchDirection);
		return getSortDirection(colIndex);
	}

	public int sort(boolean switchDirection, int colIndex) {
		mySortedColumn = colIndex;
		addSortColumn(colIndex);
		sort(switchDirection);
		return getSortDirection(colIndex);
	}

	/**
	 * Gets the sort direction of the sort column <code>colIndex</code>
	 * 
	 * @param colIndex
	 * @return <code>1</code> (ascending), <code>2</code> (descending) or <code>-1</code> if
	 *         <code>colIndex</code> is not a sort column
	 */
	public int getSortDirection(int colIndex) {
		return myComparator.getSortDirection(colIndex);
	}

	public Class getColumnClass(int columnIndex) {
		return myModel.getColumnClass(columnIndex);
	}

	public String getColumnName(int columnIndex) {
		return myModel.getColumnName(columnIndex);
	}

	/**
	 * When the wrapped model is not validatable, the failed cast answers false.
	 */
	public boolean isMandatory(int row, int col) {
		int originalRowIndex = ((Integer) mySortedRows.get(row)).intValue();
		try {
			return ((PValidatableTableModel) myModel).isMandatory(originalRowIndex, col);
		} catch (ClassCastException e) {
			return false;
		}
	}

	public boolean isValid(int row, int col) {
		int originalRowIndex = ((Integer) mySortedRows.get(row)).intValue();
		try {
			return ((PValidatableTableModel) myModel).isValid(originalRowIndex, col);
		} catch (ClassCastException e) {
			// Without validation support every cell counts as valid.
			return true;
		}
	}

	public boolean isMissing(int row, int col) {
		int originalRowIndex = ((Integer) mySortedRows.get(row)).intValue();
		try {
			return ((PValidatableTableModel) myModel).isMissing(originalRowIndex, col);
		} catch (ClassCastException e) {
			// Without validation support a cell counts as missing exactly when its value is null.
			if (myModel.getValueAt(originalRowIndex, col) == null) return true;
			return false;
		}
	}

	public boolean isCellDisabled(int row, int col) {
		int originalRowIndex = ((Integer) mySortedRows.get(row)).intValue();
		if (myModel instanceof PDisabledTableModel) {
			return ((PDisabledTableModel) myModel).isCellDisabled(originalRowIndex, col);
		}
		return false;
	}

	public boolean isCellModified(int row, int col) {
		int originalRowIndex = ((Integer) mySortedRows.get(row)).intValue();
		if (myModel instanceof PCellStatusTableModel) {
			return ((PCellStatusTableModel) myModel).isCellModified(originalRowIndex, col);
		}
		return false;
	}

	public boolean isCellWarned(int row, int col) {
		int originalRowIndex = ((Integer) mySortedRows.get(row)).intValue();
		if (myModel instanceof PCellStatusTableModel) {
			return ((PCellStatusTableModel) myModel).isCellWarned(originalRowIndex, col);
		}
		return false;
	}

	public boolean isCellDeleted(int row, int col) {
		int originalRowIndex = ((Integer) mySortedRows.get(row)).intValue();
		if (myModel instanceof PDeletableTableModel) return ((PDeletableTableModel) myModel).isCellDeleted(originalRowIndex, col);
		return false;
	}

	private void initRows() {
		// Identity order: row i of the view is row i of the wrapped model until the next sort.
		mySortedRows = new ArrayList(myModel.getRowCount());
		for (int i = 0; i < myModel.getRowCount(); ++i) {
			mySortedRows.add(new Integer(i));
		}
	}

	/**
	 * Mnemonic and displayed mnemonic index for one column; -1 marks a value that has not been
	 * set.
	 */
	private class MnemonicData {

		private int myMnemonic;
		private int myDisplayedMnemonicIndex;

		/**
		 * @param mnemonic
		 * @param displayedMnemonicIndex
		 */
		public MnemonicData(int mnemonic, int displayedMnemonicIndex) {
			super();
			this.myMnemonic = mnemonic;
			this.myDisplayedMnemonicIndex = displayedMnemonicIndex;
		}

		public void setMnemonic(int mnemonic) {
			this.myMnemonic = mnemonic;
		}

		public void setDisplayedMnemonicIndex(int displayedMnemonicIndex) {
			this.myDisplayedMnemonicIndex = displayedMnemonicIndex;
		}

		public int getMnemonic() {
			return myMnemonic;
		}

		public int getDisplayedMnemonicIndex() {
			return myDisplayedMnemonicIndex;
		}
	}

}

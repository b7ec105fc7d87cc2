package com.jalsalor.widgets.table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import javax.swing.table.TableModel;

/**
 * Compares row indices given as Integer by the values in the sort columns; the most recently added
 * column is the primary key and earlier ones break ties.
 */
public class PTableModelComparator implements Comparator {

	private class PComparatorModule {

		private int myColIndex;
		private Comparator myComparator;
		private int mySortDirection;

		public PComparatorModule(int colIndex, Comparator comparator, int sortDirection) {
			super();
			this.myColIndex = colIndex;
			this.myComparator = comparator;
			this.mySortDirection = sortDirection;
		}

		/**
		 * @return Returns the colIndex.
		 */
		int getColIndex() {
			return myColIndex;
		}

		/**
		 * @return Returns the sortDirection.
		 */
		int getSortDirection() {
			return mySortDirection;
		}

		/**
		 * @param sortDirection
		 *            The sortDirection to set.
		 */
		void setSortDirection(int sortDirection) {
			this.mySortDirection = sortDirection;
		}

		// toggles between ascending (1) and descending (2)
		void switchDirection() {
			if (mySortDirection == 1) mySortDirection = 2;
			else if (mySortDirection == 2) mySortDirection = 1;
		}

		/**
		 * @return Returns the comparator.
		 */
		Comparator getComparator() {
			return myComparator;
		}

		/**
		 * @param comparator
		 *            comparator to set
		 */
		void setComparator(Comparator comparator) {
			this.myComparator = comparator;
		}

		public String toString() {
			StringBuffer buff = new StringBuffer();
			buff.append("PComparatorModule [colIndex: ");
			buff.append(myColIndex);
			buff.append(", comparator: ");
			buff.append(myComparator);
			buff.append(", sortDirection: ");
			buff.append(mySortDirection);
			buff.append("]");
			return buff.toString();
		}
	}

	private List myCompareModules;

	private TableModel myModel;

	public PTableModelComparator(TableModel model) {
		myCompareModules = new ArrayList(model.getColumnCount());
		setModel(model);
	}

	/**
	 * Adds a new column to the sort order. If comparator is set to null, it will lookup for an
	 * appropriate Comparator according to the ComparatorFactory.
	 * 
	 * @param colIndex
	 *            column to sort by
	 * @param comparator
	 *            Comparator that shall be used to sort by <code>colIndex</code> value.
	 */
	public void addSortColumn(int colIndex, Comparator comparator) {
		PComparatorModule module = null;
		for (Iterator iterator = myCompareModules.iterator(); iterator.hasNext();) {
			PComparatorModule m = (PComparatorModule) iterator.next();
			if (m.getColIndex() == colIndex) {
				module = m;
				// Removing and re-adding moves an existing column to the end, making it the
				// primary key again; the loop breaks at once, so the iterator is never advanced
				// after the change.
				myCompareModules.remove(module);
				break;
			}
		}

		if (module == null) {
			// added a new module, starting with direction 2
			Comparator sortComparator = null;
			if (comparator == null) {
				// Lookup by column class happens only when the module is created; later calls with
				// a null comparator keep the existing one.
				sortComparator = ComparatorFactory.getComparator(myModel.getColumnClass(colIndex));
			} else {
				sortComparator = comparator;
			}
			module = new PComparatorModule(colIndex, sortComparator, 2);
		} else {
			// the colIndex has been provided as a sort attribute before:
			// keep its direction, only replace a different comparator
			if (comparator != null && !module.getComparator().equals(comparator)) module.setComparator(comparator);
		}
		myCompareModules.add(module);
	}

	public void resetSortColumns() {
		myCompareModules.clear();
	}

	/**
	 * Gets the sort direction of the sort column <code>colIndex</code>
	 * 
	 * @param colIndex
	 * @return <code>1</code> (ascending), <code>2</code> (descending) or <code>-1</code> if
	 *         <code>colIndex</code> is not a sort column
	 */
	public int getSortDirection(int colIndex) throws NoSuchElementException {
		for (Iterator it = myCompareModules.iterator(); it.hasNext();) {
			PComparatorModule module = (PComparatorModule) it.next();
			if (module.getColIndex() == colIndex) return module.getSortDirection();
		}
		return -1;
	}

	/**
	 * Switches the sort direction of the last added sort column.
	 * 
	 */
	public void switchDirection() {
		// listIterator(size).previous() reaches the last-added module and throws
		// NoSuchElementException when there are no sort columns.
		try {
			((PComparatorModule) myCompareModules.listIterator(myCompareModules.size()).previous()).switchDirection();
		} catch (NoSuchElementException e) {
			// No sort column added, we dont need to worry about
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		int row0 = ((Integer) o1).intValue();
		int row1 = ((Integer) o2).intValue();
		int result = 0;
		// The loop runs from the last module backwards and stops at the first non-zero result.
		for (ListIterator it = myCompareModules.listIterator(myCompareModules.size()); it.hasPrevious() && result == 0;) {
			PComparatorModule module = (PComparatorModule) it.previous();
			int colIndex = module.getColIndex();
			result = module.getComparator().compare(myModel.getValueAt(row0, colIndex), myModel.getValueAt(row1, colIndex));
			// invert sign unless ascending
			if (module.getSortDirection() != 1) result *= -1;
		}
		return result;
	}

	/**
	 * @param model
	 *            The myModel to set.
	 */
	public void setModel(TableModel model) {
		myModel = model;
		// A new model invalidates the column indices, so all sort columns are dropped.
		resetSortColumns();
	}

}

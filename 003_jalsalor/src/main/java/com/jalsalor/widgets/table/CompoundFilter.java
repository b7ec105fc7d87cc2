/*
 * Holds a set of row filters and answers for all of them together: isIncluded stops at the first
 * filter that rejects the row, while isActive is true as soon as any filter is active.
 */
package com.jalsalor.widgets.table;

import java.util.HashSet;
import java.util.Set;

/**
 * Row filter that combines several filters; a row is included only if every
 * filter includes it.
 * 
 */
public class CompoundFilter implements TableRowFilter {

	/**
	 * A HashSet, so adding an equal filter twice keeps one copy and the order of evaluation is
	 * unspecified.
	 */
	Set<TableRowFilter> myFilters = new HashSet<TableRowFilter>();

	public void addFilter(TableRowFilter filter) {
		myFilters.add(filter);
	}

	public void removeFilter(TableRowFilter filter) {
		myFilters.remove(filter);
	}

	public void removeAllFilters() {
		myFilters.clear();
	}

	@Override
	public boolean isIncluded(int rowIndex, PSortableTableModel model) {
		for (TableRowFilter filter : myFilters) {
			if (!filter.isIncluded(rowIndex, model)) {
				return false;
			}
		}
		// An empty set includes every row.
		return true;
	}

	@Override
	public boolean isActive() {
		for (TableRowFilter filter : myFilters) {
			if (filter.isActive()) {
				return true;
			}
		}
		return false;
	}

}

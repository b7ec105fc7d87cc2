package com.jalsalor.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model that also reports, for each row and column, whether a cell is mandatory, valid or
 * missing.
 */
public interface PValidatableTableModel extends TableModel {
	
	boolean isMandatory(int row, int col);
	
	boolean isValid(int row, int col);
	
	boolean isMissing(int row, int col);
	
}

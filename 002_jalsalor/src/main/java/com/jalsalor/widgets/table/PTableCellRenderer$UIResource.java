package com.jalsalor.widgets.table;

/**
 * A subclass of PTableCellRenderer with the same constructors.
 *
 * @see	com.jalsalor.widgets.table.PTableCellRenderer
 */

public class PTableCellRenderer$UIResource
    extends PTableCellRenderer
{

	public PTableCellRenderer$UIResource()
	{
		super();
	}
	
	public PTableCellRenderer$UIResource(int horizontalAlignment) {
		setHorizontalAlignment(horizontalAlignment);
	}

}

package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.tree.PDefaultTreeCellRenderer;

import java.awt.Dimension;

/**
 * Tree cell renderer whose preferred width follows the tree table, so node labels fill the full
 * width.
 */
public class TreeTableTreeCellRenderer extends PDefaultTreeCellRenderer{

	private TreeTable myTreeTable;

	public TreeTableTreeCellRenderer(TreeTable treeTable){
		super();
		myTreeTable = treeTable;
	}
	
	/**
	 * This function is overridden to set the width based on the width of the treetable..
	 */
	public Dimension getPreferredSize(){
		Dimension currentSize = super.getPreferredSize();
		return new Dimension(myTreeTable.getWidth(), currentSize.height);
	}
}

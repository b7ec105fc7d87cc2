package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.tree.TreeHighlight;

import javax.swing.tree.TreePath;

/**
 * Data format for a highlight in a tree table: a tree highlight that also knows the model column
 * of the cell. Column 0 is the tree column.
 */
public class TreeTableHighlight extends TreeHighlight
{
    private int myColumn;

    /**
     * @param path The path of the tree node of the row
     * @param text The highlighted text
     * @param column The model column of the highlighted cell
     * @param index The index of the highlight in the cell text
     */
    public TreeTableHighlight(TreePath path, String text, int column, int index)
    {
        super(path, text, index);
        myColumn = column;
    }

    /**
     * Retrieves the model column of the highlighted cell.
     *
     * @return myColumn The model column
     */
    public int getColumn()
    {
        return myColumn;
    }

    @Override
    public int hashCode()
    {
        // Built on the base hash plus the column, so highlights equal by equals also share a hash,
        // and the same text in other columns usually hashes apart.
        return 31 * super.hashCode() + myColumn;
    }

    @Override
    public boolean equals(Object obj)
    {
        // The cast runs only after super.equals returned true, and then expects obj to be a
        // TreeTableHighlight.
        return super.equals(obj) && myColumn == ((TreeTableHighlight) obj).myColumn;
    }
}

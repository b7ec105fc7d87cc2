package com.jalsalor.widgets.table;

/**
 * Holds information about a table cell, like row, column and index but also the text in this cell and the index of that
 * text in the cell.
 */
public class TableHighlight {

    private String myText;
    private int    myRow;
    private int    myColumn;
    private int    myIndex;

    /**
     * @param text the text of the cell that is highlighted.
     * @param row row in table model of cell that is highlighted.
     * @param column column in table model of cell that is highlighted.
     * @param index starting index of text inside cell.
     */
    public TableHighlight(String text, int row, int column, int index) {
        myText = text;
        myRow = row;
        myColumn = column;
        myIndex = index;
    }

    public String getText() {
        return myText;
    }

    public int getRow() {
        return myRow;
    }

    public int getColumn() {
        return myColumn;
    }

    public int getIndex() {
        return myIndex;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + myColumn;
        result = PRIME * result + myIndex;
        result = PRIME * result + myRow;
        // A null text adds 0 to the hash, matching equals, which treats two null texts as equal.
        result = PRIME * result + ((myText == null) ? 0 : myText.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means a subclass instance never equals a TableHighlight, which
        // keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TableHighlight other = (TableHighlight) obj;
        if (myColumn != other.myColumn) {
            return false;
        }
        if (myIndex != other.myIndex) {
            return false;
        }
        if (myRow != other.myRow) {
            return false;
        }
        if (myText == null) {
            if (other.myText != null) {
                return false;
            }
        } else if (!myText.equals(other.myText)) {
            return false;
        }
        return true;
    }

}

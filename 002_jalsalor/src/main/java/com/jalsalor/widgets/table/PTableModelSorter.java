/*
 * Presents a wrapped TableModel in sorted order without moving its data: rowIndexes holds, for
 * each view row, the model row it shows, and every row-based call maps through it before
 * delegating. Sorting reorders that list with a PTableModelComparator built for the current model.
 * When the wrapped model changes, the mapping goes back to identity, is re-sorted if a column had
 * been sorted, and the event is forwarded. Status, validation and deletion queries reach the
 * wrapped model only when it implements the matching interface, with a fixed default otherwise.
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

/**
 * This class sorts the <code>TableModel</code> which it wraps and implements
 * the <code>PSortableTableModel</code> interface as well.
 * Sorting is done changing the order of the rows, without
 * physically changing row data in the wrapped model.
 * <code>PTableModelSorter</code> delegates the
 * <code>PDisabledTableModel</code> methods to the wrapped model in case
 * it is such a model.
 */
public class PTableModelSorter extends AbstractTableModel implements
        PSortableTableModel, PDisabledTableModel, PCellStatusTableModel,
        PValidatableTableModel, TableModelListener, PDeletableTableModel
{
    private TableModel model;
    private PTableModelComparator comparator;
    /**
     * Position is the view row and value the model row; rebuilt as identity whenever the model or
     * its data changes.
     */
    private List rowIndexes;
    private Map mnemonics = new HashMap();
    /**
     * Column of the last sort call, or -1 when none; tableChanged re-sorts only when this is 0 or
     * more.
     */
    private int sortedColumn = -1;

    /**
     * Public constructor,
     * takes a <code>TableModel</code> as a parameter.
     */
    public PTableModelSorter(TableModel model)
    {
        setModel(model);
    }

    /**
     * This method sets the table model on which the sort
     * will be applied.
     */
    public void setModel(TableModel model)
    {
        // Detaching from the old model stops its events from rebuilding this sorter's rows.
        if(this.model != null)
            this.model.removeTableModelListener(this);
        this.model = model;
        resetRowIndexes();
        this.model.addTableModelListener(this);
        // A new comparator starts with no sort columns, so sorts on the previous model are
        // dropped.
        comparator = new PTableModelComparator(this.model);
    }

    /**
     * This method reacts on a table change.
     */
    public void tableChanged(TableModelEvent e)
    {
        // The row count may have changed, so the mapping starts from identity; sort(false) then
        // reapplies the comparator's columns without toggling any direction, and sort fires its
        // own event before this one is forwarded.
        resetRowIndexes();

        if(getSortedColumnIndex() >= 0)
            sort(false);

        super.fireTableChanged(e);
    }

    public int getRowCount()
    {
        return model.getRowCount();
    }

    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        Integer row = (Integer)rowIndexes.get(rowIndex);
        // List.get throws IndexOutOfBoundsException for a view row outside the mapping, as in
        // every row-mapping method here.
        return model.isCellEditable(row.intValue(), columnIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Integer row = (Integer)rowIndexes.get(rowIndex);
        return model.getValueAt(row.intValue(), columnIndex);
    }

    public int getOriginalIndex(int rowIndex)
    {
        Integer row = (Integer)rowIndexes.get(rowIndex);
        return row.intValue();
    }

    public int getSortedIndex(int origIndex)
    {
        // Linear search through the mapping; returns -1 when the model row is absent.
        return rowIndexes.indexOf(new Integer(origIndex));
    }

    public int getSortedColumnIndex()
    {
        return sortedColumn;
    }

    public void setSortMnemonicAt(int column, int mnemonic)
    {
        // Entries are created lazily; the value not being set is stored as -1, the same value the
        // getters return for a column with no entry.
        MnemonicData mnemonicData = (MnemonicData)mnemonics.get(new Integer(column));
        if(mnemonicData == null)
        {
            mnemonics.put(new Integer(column), new MnemonicData(this, mnemonic, -1));
            return;
        }
        mnemonicData.setMnemonic(mnemonic);
    }

    public void setDisplayedSortMnemonicIndexAt(int column, int displayedIndex)
    {
        MnemonicData mnemonicData = (MnemonicData)mnemonics.get(new Integer(column));
        if(mnemonicData == null)
        {
            mnemonics.put(new Integer(column), new MnemonicData(this, -1, displayedIndex));
            return;
        }
        mnemonicData.setDisplayedMnemonicIndex(displayedIndex);
    }

    public int getSortMnemonicAt(int column)
    {
        MnemonicData mnemonicData = (MnemonicData)mnemonics.get(new Integer(column));
        if(mnemonicData == null)
            return -1;
        else
            return mnemonicData.getMnemonic();
    }

    public int getDisplayedSortMnemonicIndexAt(int column)
    {
        MnemonicData mnemonicData = (MnemonicData)mnemonics.get(new Integer(column));
        if(mnemonicData == null)
            return -1;
        else
            return mnemonicData.getDisplayedMnemonicIndex();
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        Integer row = (Integer)rowIndexes.get(rowIndex);
        model.setValueAt(value, row.intValue(), columnIndex);
    }

    public void addSortColumn(int column)
    {
        comparator.addSortColumn(column, null);
    }

    public void addSortColumn(int column, Comparator c)
    {
        comparator.addSortColumn(column, c);
    }

    public void resetSortColumns()
    {
        sortedColumn = -1;
        comparator.resetSortColumns();
    }

    public void sort(boolean ascending)
    {
        // sort(true) toggles the most recently added column before sorting. New columns start at
        // direction 2, which compare negates, so sort(true, 3) on a fresh column toggles to 1 and
        // sorts in the comparator's natural order, while sort(false, 3) keeps 2 and sorts in
        // reverse. Collections.sort is stable, so rows equal on every sort column keep their
        // previous order.
        if(ascending)
            comparator.switchDirection();
        Collections.sort(rowIndexes, comparator);
        fireTableChanged(new TableModelEvent(this, 0, model.getRowCount()));
    }

    public int sort(boolean ascending, int column, Comparator c)
    {
        sortedColumn = column;
        // Re-adding a column moves it to the end of the comparator's list, where compare looks
        // first, making it the primary key.
        addSortColumn(column, c);
        sort(ascending);
        return getSortDirection(column);
    }

    public int sort(boolean ascending, int column)
    {
        sortedColumn = column;
        addSortColumn(column);
        sort(ascending);
        return getSortDirection(column);
    }

    public int getSortDirection(int column)
    {
        return comparator.getSortDirection(column);
    }

    public Class getColumnClass(int columnIndex)
    {
        return model.getColumnClass(columnIndex);
    }

    public String getColumnName(int columnIndex)
    {
        return model.getColumnName(columnIndex);
    }

    public boolean isMandatory(int row, int column)
    {
        Integer originalRow = (Integer)rowIndexes.get(row);
        try
        {
            // A wrapped model that is not a PValidatableTableModel fails the cast, and the catch
            // returns false.
            return ((PValidatableTableModel)model).isMandatory(originalRow.intValue(), column);
        }
        catch(ClassCastException exc)
        {
            return false;
        }
    }

    public boolean isValid(int row, int column)
    {
        Integer originalRow = (Integer)rowIndexes.get(row);
        try
        {
            return ((PValidatableTableModel)model).isValid(originalRow.intValue(), column);
        }
        catch(ClassCastException exc)
        {
            // Without validation support every cell counts as valid.
            return true;
        }
    }

    public boolean isMissing(int row, int column)
    {
        Integer originalRow = (Integer)rowIndexes.get(row);
        try
        {
            return ((PValidatableTableModel)model).isMissing(originalRow.intValue(), column);
        }
        catch(ClassCastException exc)
        {
            // Without validation support a cell is missing exactly when its model value is null.
            if(model.getValueAt(originalRow.intValue(), column) == null)
                return true;
            else
                return false;
        }
    }

    public boolean isCellDisabled(int row, int column)
    {
        Integer originalRow = (Integer)rowIndexes.get(row);
        // The instanceof test keeps a plain model from throwing; such a model reports no disabled
        // cells.
        return (model instanceof PDisabledTableModel && ((PDisabledTableModel)model).isCellDisabled(originalRow.intValue(), column));
    }

    public boolean isCellModified(int row, int column)
    {
        Integer originalRow = (Integer)rowIndexes.get(row);
        return (model instanceof PCellStatusTableModel && ((PCellStatusTableModel)model).isCellModified(originalRow.intValue(), column));
    }

    public boolean isCellWarned(int row, int column)
    {
        Integer originalRow = (Integer)rowIndexes.get(row);
        return (model instanceof PCellStatusTableModel && ((PCellStatusTableModel)model).isCellWarned(originalRow.intValue(), column));
    }

    public boolean isCellDeleted(int row, int column)
    {
        Integer originalRow = (Integer)rowIndexes.get(row);
        return (model instanceof PDeletableTableModel && ((PDeletableTableModel)model).isCellDeleted(originalRow.intValue(), column));
    }

    private void resetRowIndexes()
    {
        // For three rows the mapping becomes [0, 1, 2], showing the model unsorted.
        rowIndexes = new ArrayList(model.getRowCount());
        for(int i = 0; i < model.getRowCount(); i++)
            rowIndexes.add(new Integer(i));
    }

    /**
     * This is only a memory class to store the mnemonic character
     * for a column header.
     */
    static class MnemonicData
    {
        private final PTableModelSorter owner;
        private int mnemonic;
        private int displayedMnemonicIndex;

        /**
         * -1 in either argument marks a value not yet set.
         */
        public MnemonicData(PTableModelSorter owner, int mnemonic, int displayedMnemonicIndex)
        {
            this.owner = owner;
            this.mnemonic = mnemonic;
            this.displayedMnemonicIndex = displayedMnemonicIndex;
        }

        public void setMnemonic(int mnemonic) {
            this.mnemonic = mnemonic;
        }

        public void setDisplayedMnemonicIndex(int displayedMnemonicIndex) {
            this.displayedMnemonicIndex = displayedMnemonicIndex;
        }

        public int getMnemonic() {
            return mnemonic;
        }

        public int getDisplayedMnemonicIndex() {
            return displayedMnemonicIndex;
        }
    }
}

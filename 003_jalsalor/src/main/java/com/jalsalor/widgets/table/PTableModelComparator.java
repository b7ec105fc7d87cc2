package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import javax.swing.table.TableModel;

/**
 * Comparator of table model rows (given as Integer row indices) by the values of the sort columns.
 */
public class PTableModelComparator implements Comparator
{

    /** The table model that this comparator compares.
     */
    private TableModel myModel;
    private List<PComparatorModule> myCompareModules;
    private PSortableTableModel mySortModel;
    private List<Integer> mySortedRows;

    /** Creates an instance of this class for the passed model.
     */
    public PTableModelComparator(TableModel model) {
        super();
        // Only sizes the initial capacity; the list is cleared again by setModel.
        myCompareModules = new ArrayList(model.getColumnCount());
        setModel(model);
    }

    void setSortableTableModel(PSortableTableModel sortModel) {
        mySortModel = sortModel;
    }

    void setSortedRows(List<Integer> rows) {
        mySortedRows = new ArrayList<Integer>(rows);
    }

    /**
     * Adds the column <code>colIndex</code> as sort column, or moves it to the
     * end of the sort columns if it is already present.
     *
     * If no comparator is given for a new column, the comparator for the
     * column class is used.
     * @param comparator
     */
    public void addSortColumn(int colIndex, Comparator<?> comparator) {
        PComparatorModule comparatorModule = null;
        for (PComparatorModule item : myCompareModules) {
            if (item.getColIndex() == colIndex) {
                comparatorModule = item;
                // Removing inside the for-each is only safe because of the break right after it.
                myCompareModules.remove(item);
                break;
            }
        }
        if (comparatorModule == null) {
            Comparator<?> c = null;
            if (comparator == null) {
                final Class<?> clazz = myModel.getColumnClass(colIndex);
                c = ComparatorFactory.getComparator(clazz);
            } else {
                c = comparator;
            }
            // New sort columns start with direction 2, which means descending.
            comparatorModule = new PComparatorModule(colIndex, c, PSortableTableModel.DESCENDING);
        } else if (comparator != null) {
            // Only a given comparator replaces the existing one; null keeps it.
            if (!comparatorModule.getComparator().equals(comparator)) {
                comparatorModule.setComparator(comparator);
            }
        }
        myCompareModules.add(comparatorModule);
    }

    public Comparator<?> getComparator(int columnIndex) {
        for (PComparatorModule module : myCompareModules) {
            if (module.getColIndex() == columnIndex) {
                return module.getComparator();
            }
        }
        // Columns without a sort module still get the class comparator, and no module is added.
        return ComparatorFactory.getComparator(myModel.getColumnClass(columnIndex));
    }

    /**
     * Removes any sorting used for this comparator.
     */
    public void resetSortColumns() {
        myCompareModules.clear();
    }

    /**
     * Returns the sort direction (1 ascending, 2 descending) of the column
     * <code>colIndex</code>.
     *
     * If the column <code>colIndex</code> is not in the comparator,
     * -1 is returned.
     *
     * @param colIndex index of the column inside data model.
     */
    public int getSortDirection(int colIndex) throws NoSuchElementException {
        for (PComparatorModule item : myCompareModules) {
            if (item.getColIndex() == colIndex) {
                return item.getSortDirection();
            }
        }
        return -1;
    }

    /**
     * Switches sort direction for the last added sort column.
     */
    public void switchDirection() {
        try {
            // Starts at the end; on an empty list previous throws, and that is swallowed so the
            // call does nothing.
            ListIterator<PComparatorModule> iter = myCompareModules.listIterator(myCompareModules.size());
            PComparatorModule cmodule = iter.previous();
            cmodule.switchDirection();
        } catch (NoSuchElementException ex) {
        }
    }

    /**
     * Switches the sort direction of the column <code>colIndex</code>.
     *
     * @param colIndex index of the column inside data model.
     */
    public void switchDirection(int colIndex) {
        for (PComparatorModule item : myCompareModules) {
            if (item.getColIndex() == colIndex) {
                item.switchDirection();
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Compares a pair of rows according to sort criteria.
     *
     * @return the first non-0 comparison for that pair, taking into account
     *         the sort direction; columns that are not sorted are ignored. On
     *         equality the previous row order decides, if known.
     *
     */
    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2) {
        int row1 = (Integer) o1;
        int row2 = (Integer) o2;
        int order = 0;
        // Iterates newest first, so the most recently added column is the primary key and earlier
        // ones only break ties.
        ListIterator<PComparatorModule> iter = myCompareModules.listIterator(myCompareModules.size());
        while (iter.hasPrevious() && order == 0) {
            PComparatorModule cmodule = iter.previous();
            int col = cmodule.getColIndex();
            if (col >= 0) {
                // Modules whose column is not sorted in the sort model are skipped, even though
                // they are still in the list.
                if (ComponentUtils.isSortedColumn(mySortModel, col)) {
                    Comparator c = cmodule.getComparator();
                    order = c.compare(myModel.getValueAt(row1, col), myModel.getValueAt(row2, col));
                    // Any direction other than ASCENDING (1) reverses the order, including unknown
                    // values.
                    if (cmodule.getSortDirection() != PSortableTableModel.ASCENDING) {
                        order *= -1;
                    }
                }
            }
        }
        if (order == 0 && mySortedRows != null) {
            // Ties keep the previous row order (a stable sort); a row missing from the list gives
            // index -1 and sorts first.
            return mySortedRows.indexOf(row1) - mySortedRows.indexOf(row2);
        }
        return order;
    }

    /**
     * Sets the model and removes all sort columns.
     */
    public void setModel(TableModel model) {
        myModel = model;
        resetSortColumns();
    }

    public void setDirection(int direction, int columnIndex) {
        try {
            for (PComparatorModule module : myCompareModules) {
                if (module.getColIndex() == columnIndex) {
                    module.setDirection(direction);
                }
            }
        } catch (NoSuchElementException ex) {
        }
    }

    private static class PComparatorModule
    {

        private int myColIndex;
        private Comparator<?> myComparator;
        private int mySortDirection;

        public PComparatorModule(int colIndex, Comparator<?> comparator, int direction) {
            myColIndex = colIndex;
            myComparator = comparator;
            mySortDirection = direction;
        }

        /**
         * Gets the column index.
         */
        int getColIndex() {
            return myColIndex;
        }

        /**
         * Gets the sort direction (1 ascending, 2 descending) of the column.
         */
        int getSortDirection() {
            return mySortDirection;
        }

        /**
         * Switches the sort direction (1 ascending, 2 descending) of the column.
         */
        void switchDirection() {
            // Values other than 1 or 2 are left as they are.
            if (mySortDirection == PSortableTableModel.ASCENDING) {
                // if asc then desc
                mySortDirection = PSortableTableModel.DESCENDING;
            } else if (mySortDirection == PSortableTableModel.DESCENDING) {
                // if desc then asc
                mySortDirection = PSortableTableModel.ASCENDING;
            }
        }

        /**
         * Sets the sort direction (1 ascending, 2 descending) of the column.
         */
        public void setDirection(int direction) {
            mySortDirection = direction;
        }

        /**
         * Gets the value <code>comparator</code>.
         */
        Comparator<?> getComparator() {
            return myComparator;
        }

        /**
         * Sets the value <code>comparator</code>.
         */
        void setComparator(Comparator<?> comparator) {
            myComparator = comparator;
        }

        public String toString() {
            return "PComparatorModule [colIndex: " + myColIndex + ", comparator: " + myComparator + ", sortDirection: " + mySortDirection + "]";
        }
    }
}

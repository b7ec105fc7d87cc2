package com.jalsalor.widgets.table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import javax.swing.table.TableModel;

/**
 * This class is a <code>Comparator</code> between two indexes of a {@link javax.swing.table.TableModel}.
 * It employs a number of {@link java.util.Comparator}s
 * associated to columns in order to compare two objects of type
 * {@link java.lang.Integer} representing the indexes of the rows to compare.
 * These indexes point to rows of the <code>TableModel</code>.
 * The order in which <code>Comparator</code>s are applied AND see the order in
 * which columns are sorted is reflected by the internal <code>List</code>
 * with last entry applied first.
 * In case a column is sorted more than one time and at least a column
 * with lower priority is sorted in between the last sorting direction will be
 * reflected.
 * This is also true in case an already sorted column specifies another
 * <code>Comparator</code> then the originally applied one.
 */
public class PTableModelComparator implements Comparator
{
    // ------------ Member variables ------------
    private List modules;
    private TableModel model;

    // ------------ Constructors ------------
    /**
     * Public constructor,
     * takes a <code>TableModel</code> as a parameter.
     */
    public PTableModelComparator(TableModel model)
    {
        modules = new ArrayList(model.getColumnCount());
        setModel(model);
    }

    // ------------ Methods ------------
    /**
     * This method adds a module composed by the given
     * <code>Comparator</code> and related to a column
     * of the <code>TableModel</code>.
     * The comparator can be <code>null</code>, a default
     * at that time will be generated from the Comparator Factory.
     * @param column the index of a <code>TableModel</code>'s column
     * @param c a <code>Comparator</code> instance
     */
    public void addSortColumn(int column, Comparator c)
    {
        PComparatorModule module = null;
        for(Iterator i = modules.iterator(); i.hasNext();) {
            module = (PComparatorModule)i.next();
            if(module.getColumn() != column) {
                module = null;
                continue;
            }
            modules.remove(module);
            break;
        }
        if(module == null) {
            Object comp;
            if(c == null)
                comp = ComparatorFactory.getComparator(model.getColumnClass(column));
            else
                comp = c;
            module = new PComparatorModule(this, column, (Comparator)comp, 2);
        } else if(c != null) {
            Comparator mc = module.getComparator();
            if(!mc.equals(c))
                module.setComparator(c);
        }
        modules.add(module);
    }

    /**
     * This method resets all the previously specified columns attached to
     * a <code>Comparator</code> for sorting purpose.
     */
    public void resetSortColumns()
    {
        modules.clear();
    }

    /**
     * This method returns the direction applied on the given column
     * or -1 in case the specified column has not been sorted.
     * @param column the index of a <code>TableModel</code>'s column
     * @return the sorting direction of the column or -1
     */
    public int getSortDirection(int column) throws NoSuchElementException
    {
        for(Iterator i = modules.iterator(); i.hasNext();)
        {
            PComparatorModule module = (PComparatorModule)i.next();
            if(module.getColumn() == column)
                return module.getDirection();
        }
        return -1;
    }

    /**
     * This method switches the sorting direction of the last
     * sorted column.
     */
    public void switchDirection()
    {
        try
        {
            PComparatorModule module =
                (PComparatorModule)(modules.listIterator(modules.size())).previous();
            module.toggleDirection();
        }
        catch(NoSuchElementException exc){}
    }

    /**
     * This <code>Comparator</code> interface method
     * is the comparison method.
     * Indexes given here are related to rows of the <code>TableModel</code>.
     * It iterates through registered comparators
     * and compares values of the passed indexes.
     * The traversing starts with the last specified sortable column.
     * @param a1 a row index in the related <code>TableModel</code>
     * @param a2 a row index in the related <code>TableModel</code>
     * @return 0 if the two rows are equal, positive if a1 > a2, otherwise negative
     */
    public int compare(Object a1, Object a2)
    {
        int row1 = ((Integer)a1).intValue();
        int row2 = ((Integer)a2).intValue();
        int c = 0;
        for(ListIterator i = modules.listIterator(modules.size()); (c == 0) && (i.hasPrevious()); )
        {
            PComparatorModule module = (PComparatorModule)i.previous();
            int col = module.getColumn();
            Object v1 = model.getValueAt(row1, col);
            Object v2 = model.getValueAt(row2, col);
            c = module.getComparator().compare(v1, v2);
            if(module.getDirection() != 1)
                c *= -1;
        }
        return c;
    }

    /**
     * This method sets the <code>TableModel</code> to be
     * sorted.
     * It will cause a reset of all specified sorted columns.
     * @param model a <code>TableModel</code> instance to be sorted
     */
    public void setModel(TableModel model)
    {
        this.model = model;
        resetSortColumns();
    }

    /**
     * This private class represents a <code>Comparator</code> module
     * related to a certain column of the model to compare.
     * It stores the column index and the related <code>Comparator</code>.
     */
    static class PComparatorModule
    {
        private final PTableModelComparator owner;
        private int column;
        private int direction;
        private Comparator comparator;
        private static final String[] STRINGS;

        // decodes the obfuscated string constants
        static
        {
            String[] strings = {"", "", ""};
            for(int n = 0; n < strings.length; n++)
            {
                char[] chars = strings[n].toCharArray();
                for(int i = 0; i < chars.length; i++)
                {
                    int mask;
                    switch(i % 5)
                    {
                        case 0:
                            mask = 53;
                            break;
                        case 1:
                            mask = 30;
                            break;
                        case 2:
                            mask = 25;
                            break;
                        case 3:
                            mask = 53;
                            break;
                        default:
                            mask = 60;
                            break;
                    }
                    chars[i] = (char)(chars[i] ^ mask);
                }
                strings[n] = new String(chars).intern();
            }
            STRINGS = strings;
        }

        public PComparatorModule(PTableModelComparator owner, int scol, Comparator scomp, int sdirection)
        {
            this.owner = owner;
            column = scol;
            comparator = scomp;
            direction = sdirection;
        }

        int getColumn() {
            return column;
        }

        int getDirection() {
            return direction;
        }

        void toggleDirection()
        {
            if(direction == 1)
                direction = 2;
            else if(direction == 2)
                direction = 1;
        }

        Comparator getComparator() {
            return comparator;
        }

        void setComparator(Comparator c) {
            comparator = c;
        }

        public String toString()
        {
            return (new StringBuffer()).append(STRINGS[1]).append(column).append(STRINGS[2]).append(comparator).append(STRINGS[0]).append(direction).append("").toString();
        }
    }
}

/*
 * Tests PTableModelSorter, which puts a sorted and filtered view in front of a table model and
 * maps view rows to model rows. It also tests the filters, header renderer and comparators used
 * with it, and TableModelValidator. The sites helper builds a four-row site and port model; column
 * joins a column's view values into one string for comparison. The validator tests use
 * ValidatedModel to count missing and invalid cells and to check that rows and columns are mapped
 * from view to model.
 */
package com.jalsalor.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class PTableModelSorterTest {

    private static PTableModelSorter sites() {
        return new PTableModelSorter(new DefaultTableModel(new Object[][] {
                {"Oulu", 22}, {"Kemi", 8080}, {"Turku", 443}, {"Espoo", 80}}, new Object[] {"Site", "Port"}) {
            public Class<?> getColumnClass(int column) {
                return column == 1 ? Integer.class : String.class;
            }
        });
    }

    private static String column(PTableModelSorter sorter, int column) {
        StringBuilder values = new StringBuilder();
        for (int row = 0; row < sorter.getRowCount(); row++) {
            values.append(values.length() > 0 ? "," : "").append(sorter.getValueAt(row, column));
        }
        return values.toString();
    }

    /** Sorting a column twice reverses it; a filter hides rows and keeps the order of the rest. */
    @Test
    public void sortAndFilterRows() {
        PTableModelSorter sorter = sites();
        // The first sort on a column is expected to be ascending, the second descending.
        assertEquals(PSortableTableModel.ASCENDING, sorter.sort(true, 1));
        assertEquals("22,80,443,8080", column(sorter, 1));
        assertEquals(PSortableTableModel.DESCENDING, sorter.sort(true, 1));
        assertEquals("8080,443,80,22", column(sorter, 1));
        sorter.sort(true, 0);
        assertEquals("Espoo,Kemi,Oulu,Turku", column(sorter, 0));

        // Only Espoo and Oulu contain an o, ignoring case; they keep the order from the sort by
        // name.
        sorter.setRowFilter(new TextColumnFilter("O", 0));
        assertEquals("Espoo,Oulu", column(sorter, 0));
        // View row 1 is Oulu at model row 0, and model row 0 appears at view row 1. The
        // filtered-out Kemi and Turku map to -1.
        assertEquals(0, sorter.getOriginalIndex(1));
        assertEquals(1, sorter.getSortedIndex(0));
        assertEquals(-1, sorter.getSortedIndex(1));
        assertEquals(-1, sorter.getSortedIndex(2));
    }

    /** A filtered row reports the deleted state of its own model row. */
    @Test
    public void deletedCellFollowsTheFilter() {
        class DeletableSites extends DefaultTableModel implements PDeletableTableModel {
            DeletableSites() {
                super(new Object[][] {{"Oulu"}, {"Kemi"}, {"Turku"}}, new Object[] {"Site"});
            }

            public boolean isCellDeleted(int row, int column) {
                return row == 1;
            }
        }
        PTableModelSorter sorter = new PTableModelSorter(new DeletableSites());
        sorter.setRowFilter(new TextColumnFilter("k", 0));
        assertEquals("Kemi,Turku", column(sorter, 0));
        // Filter "k" keeps Kemi and Turku. View row 0 maps to model row 1, the row the model marks
        // deleted; view row 1 maps to Turku at model row 2.
        assertTrue(sorter.isCellDeleted(0, 0));
        assertFalse(sorter.isCellDeleted(1, 0));
    }

    /** Exact text, value lists and their combination; line breaks match spaces, apostrophes do not. */
    @Test
    public void filtersCombine() {
        PTableModelSorter sorter = sites();
        // Quotes ask for the whole value, ignoring case, so only Kemi matches.
        sorter.setRowFilter(new TextColumnFilter("\"KEMI\"", 0));
        assertEquals("Kemi", column(sorter, 0));
        sorter.setRowFilter(new ValueColumnFilter(1, 80, 8080));
        // Ports 80 and 8080 select Kemi and Espoo, in model order because this sorter is unsorted.
        assertEquals("Kemi,Espoo", column(sorter, 0));

        CompoundFilter both = new CompoundFilter();
        both.addFilter(new ValueColumnFilter(1, 80, 8080));
        both.addFilter(new TextColumnFilter("o", 0));
        sorter.setRowFilter(both);
        // Both filters must pass, and of Kemi and Espoo only Espoo contains an o.
        assertEquals("Espoo", column(sorter, 0));
        assertTrue(both.isActive());
        assertFalse(new ValueColumnFilter(1).isActive());

        PTableModelSorter names = new PTableModelSorter(new DefaultTableModel(new Object[][] {
                {"O'Hara"}, {"O Hara"}, {"Oulu\nsouth"}, {""}}, new Object[] {"Name"}));
        names.setRowFilter(new TextColumnFilter("\"\"", 0));
        assertEquals(1, names.getRowCount());
        assertEquals("", names.getValueAt(0, 0));
        // "o'h" keeps only "O'Hara", so the apostrophe is not read as a space. A space in the
        // filter does match the line break in "Oulu\nsouth".
        names.setRowFilter(new TextColumnFilter("o'h", 0));
        assertEquals("O'Hara", column(names, 0));
        names.setRowFilter(new TextColumnFilter("oulu south", 0));
        assertEquals("Oulu\nsouth", column(names, 0));
    }

    /** An icon header shows no other column's title, and the sorted column after it keeps its sort arrow. */
    @Test
    public void iconHeaderLeavesOtherHeadersAlone() {
        PTableModelSorter sorter = sites();
        sorter.sort(true, 1);
        JTable table = new JTable(sorter);
        Icon icon = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
        PTableHeaderRenderer renderer = new PTableHeaderRenderer();
        // Row -1 is the header. One renderer serves every call, so each call must replace what the
        // previous one set: first the sorted Port header, then an icon value for column 0.
        renderer.getTableCellRendererComponent(table, "Port", false, false, -1, 1);
        renderer.getTableCellRendererComponent(table, icon, false, false, -1, 0);
        assertNull(renderer.getText());
        renderer.getTableCellRendererComponent(table, "Port", false, false, -1, 1);
        assertNotSame(icon, renderer.getIcon());
    }

    /** Text sorts naturally and case-insensitively, numbers by value, nulls first. */
    @Test
    public void comparatorsFollowTheColumnClass() {
        // Raw Comparator so that mixed types, such as Integer with Double, can be passed.
        Comparator text = ComparatorFactory.getComparator(String.class);
        // "site2" sorts before "SITE10" because digit runs compare as numbers (2 < 10) and letters
        // ignore case.
        assertTrue(text.compare("site2", "SITE10") < 0);
        assertTrue(text.compare("b", "A") > 0);
        assertTrue(text.compare(null, "a") < 0);
        Comparator number = ComparatorFactory.getComparator(Integer.class);
        assertTrue(number.compare(9, 10.5) < 0);
        assertEquals(0, number.compare(null, null));
    }

    /** Mandatory empty cells count as missing; an edited cell counts by its editor, in model columns. */
    @Test
    public void validatorCountsCells() {
        final Object[][] rows = {{"Oulu", "22"}, {"", "x"}};
        JTable table = new JTable(new PTableModelSorter(new ValidatedModel(rows)));
        TableModelValidator validator = new TableModelValidator(table);
        assertEquals(1, validator.getMissingCellCount());
        assertEquals(1, validator.getInvalidCellCount());
        assertFalse(validator.isValid());

        // After the move, view column 0 shows model column 1, so editing view cell (0, 0) edits
        // row 0's port "22".
        table.moveColumn(0, 1);
        table.editCellAt(0, 0);
        ((JComponent) table.getEditorComponent()).putClientProperty("invalidEntry", true);
        // Points are (row, model column): the flagged editor counts at (0, 1), not at its view
        // position (0, 0), which with row 1's "x" makes two.
        assertTrue(validator.getInvalidCells().contains(new Point(0, 1)));
        assertFalse(validator.getInvalidCells().contains(new Point(0, 0)));
        assertEquals(2, validator.getInvalidCellCount());
    }

    /** In a table sorted by its own row sorter, a corrected invalid cell being edited no longer counts. */
    @Test
    public void validatorUsesTheModelRowOfASortedTable() {
        JTable table = new JTable(new ValidatedModel(new Object[][] {{"Oulu", "x"}, {"Kemi", "22"}}));
        table.setAutoCreateRowSorter(true);
        table.getRowSorter().toggleSortOrder(0);
        // Sorted by name, view row 1 is Oulu at model row 0, whose "x" is judged by an unflagged
        // editor and so counts as valid. Reading view row 1 as model row 1 would judge Kemi's cell
        // by the editor instead and count "x".
        table.editCellAt(1, 1);
        assertEquals(0, new TableModelValidator(table).getInvalidCellCount());
    }

    /** A filter set by the application stays when the table header's UI is installed again. */
    @Test
    public void headerUpdateKeepsTheRowFilter() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            PTableModelSorter sorter = sites();
            JTable table = new JTable(sorter);
            sorter.setRowFilter(new TextColumnFilter("O", 0));
            table.getTableHeader().updateUI();
            // The filter survives updateUI, and rows stay in model order because nothing was
            // sorted.
            assertEquals("Oulu,Espoo", column(sorter, 0));
        });
    }

    /** Sites with a mandatory name and a numeric port. */
    static class ValidatedModel extends AbstractTableModel implements PValidatableTableModel {
        private final Object[][] myRows;

        ValidatedModel(Object[][] rows) {
            myRows = rows;
        }

        public int getRowCount() { return myRows.length; }
        public int getColumnCount() { return 2; }
        public Object getValueAt(int row, int column) { return myRows[row][column]; }
        public boolean isCellEditable(int row, int column) { return true; }
        public boolean isMandatory(int row, int column) { return column == 0; }
        public boolean isMissing(int row, int column) { return "".equals(myRows[row][column]); }
        /**
         * Column 0 is always valid; column 1 must be all digits, and its cells must be Strings for
         * the cast.
         */
        public boolean isValid(int row, int column) { return column == 0 || ((String) myRows[row][column]).matches("\\d+"); }
    }
}

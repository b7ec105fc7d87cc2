/*
 * Checks that searching a PTable whose sorter filters and sorts the rows reports its matches in
 * the order they are shown. Each match is reported as a model row index, not a view row. The
 * search also sets the table's highlight-text client property and leaves the row selection
 * unchanged. All of this runs on the Swing event thread, after the look and feel is installed once
 * for the class.
 */
package com.jalsalor.widgets.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalsalor.laf.NetLookAndFeel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

public class TableSearchTextFieldTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        // Installed once, on the event thread, before any test builds a component.
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /** Matches of a sorted, filtered table name the model rows in the order shown; the selection stays. */
    @Test
    public void searchFindsShownRows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PTableModelSorter sorter = new PTableModelSorter(new DefaultTableModel(new Object[][] {
                    {"Oulu", "10.0.0.1"}, {"Kemi", "10.0.0.2"}, {"Turku", "10.0.1.1"}, {"Espoo", "10.0.0.3"}},
                    new Object[] {"Site", "Address"}));
            PTable table = new PTable(sorter);
            sorter.setRowFilter(new TextColumnFilter("10.0.0.", 1));
            // An ascending sort on the site name puts Espoo (model row 3) before Kemi (model row
            // 1) and Oulu (model row 0) in the view.
            sorter.sort(true, 0);
            // View row 0 is selected beforehand so the test can check that the search does not
            // move the selection.
            table.setRowSelectionInterval(0, 0);
            TableSearchTextField field = new TableSearchTextField(table);
            field.setText("E");
            field.search();
            List<Integer> rows = new ArrayList<Integer>();
            for (TableHighlight match : field.getMatches()) {
                rows.add(match.getRow());
            }
            // "E" is expected to match Espoo and the lowercase e in Kemi, so the search ignores
            // case. The matches come in view order, giving model rows 3 and then 1.
            assertEquals("[3, 1]", rows.toString());
            assertEquals("E", table.getClientProperty("OrangeTouch.highlightText"));
            assertArrayEquals(new int[] {0}, table.getSelectedRows());
        });
    }
}

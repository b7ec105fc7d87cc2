/*
 * Tests FilteredListModel, which shows only the rows of an underlying list model that pass a
 * filter and maps them back to their original indexes. Filtering runs only when filter() is
 * called, or, in the bound case, when text is typed into a ListFilterTextField. Listeners
 * registered on the model hear about each filtering pass, which is how the item count label is
 * kept in step.
 */
package com.jalsalor.widgets.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.labels.ItemCountLabel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FilteredListModelTest {

    private static DefaultListModel<String> names(String... names) {
        DefaultListModel<String> model = new DefaultListModel<>();
        for (String name : names) {
            model.addElement(name);
        }
        return model;
    }

    @Test
    public void filterKeepsMatchingRowsInOrder() {
        FilteredListModel model = new FilteredListModel(names("Apple", "banana", "grape"));

        // "AP" matches "Apple" and "grape" regardless of case but not "banana", and the kept rows
        // stay in their original order.
        model.setFilter(new DefaultListFilter("AP"));
        model.filter();

        assertEquals(2, model.getSize());
        assertEquals("Apple", model.getElementAt(0));
        assertEquals("grape", model.getElementAt(1));
    }

    /** Typing in the filter field filters the bound list; an item count label shows the rows left. */
    @Test
    public void filterFieldFiltersBoundList() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NetLookAndFeel.install();
            final FilteredListModel model = new FilteredListModel(names("Berlin", "Espoo", "Helsinki", "Munich", "Oulu"));
            PList list = new PList(model);
            ListFilterTextField field = new ListFilterTextField(list);
            final ItemCountLabel count = new ItemCountLabel();
            model.addListFilterListener(new ListFilterListener() {
                public void listWillBeFiltered(ListFilterEvent e) {
                }

                public void listFiltered(ListFilterEvent e) {
                    count.setItemCount(model.getSize());
                }
            });
            final List<JComponent> repainted = new ArrayList<>();
            RepaintManager manager = RepaintManager.currentManager(count);
            // A recording RepaintManager replaces the current one so the test can see which
            // components asked to repaint. It is restored in finally so later code does not keep
            // using it.
            RepaintManager.setCurrentManager(new RepaintManager() {
                public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                    repainted.add(c);
                }
            });
            try {
                // Only "Helsinki" contains "el"; in "Berlin" the e and l are not adjacent.
                field.setText("el");
                assertEquals(1, list.getModel().getSize());
                assertEquals("Helsinki", list.getModel().getElementAt(0));
                assertEquals(1, count.getItemCount());
                assertTrue(repainted.contains(count));
                field.setText("");
                assertEquals(5, list.getModel().getSize());
            } finally {
                RepaintManager.setCurrentManager(manager);
            }
        });
    }

    @Test
    public void exactMatchLineBreaksAndRefiltering() {
        FilteredListModel model = new FilteredListModel(names("Apple", "Pineapple", "red\napple", "mango"));
        DefaultListFilter filter = new DefaultListFilter("apple");
        filter.setIsExactMatch(true);
        model.setFilter(filter);
        model.filter();
        // An exact match compares the whole value, ignoring case, so "Pineapple" and "red\napple"
        // do not count.
        assertEquals(1, model.getSize());
        assertEquals("Apple", model.getElementAt(0));

        // The same filter object is changed and filter() is called again. The line break in
        // "red\napple" is expected to match the space, giving original row 2.
        filter.setText("red apple");
        model.filter();
        assertEquals(1, model.getSize());
        assertEquals(2, model.getOriginalIndex(0));

        filter.setIsExactMatch(false);
        filter.setText("an");
        model.filter();
        assertEquals(1, model.getSize());
        assertEquals(3, model.getOriginalIndex(0));
        // Only "mango" contains "an", at original row 3; a row past the filtered size gives -1
        // rather than an exception.
        assertEquals(-1, model.getOriginalIndex(1));
    }
}

package com.jalsalor.widgets.list;

import static org.junit.Assert.assertEquals;

import javax.swing.DefaultListModel;

import org.junit.Test;

public class FilteredListModelTest {

    @Test
    public void filterKeepsMatchingRowsInOrder() {
        DefaultListModel<String> names = new DefaultListModel<>();
        names.addElement("Apple");
        names.addElement("banana");
        names.addElement("grape");
        FilteredListModel model = new FilteredListModel(names);

        model.setFilter(new DefaultListFilter("AP"));
        model.filter();

        assertEquals(2, model.getSize());
        assertEquals("Apple", model.getElementAt(0));
        assertEquals("grape", model.getElementAt(1));
    }
}

/*
 * Builds a sortable tree table of regions and sites whose rows hold a name, a count and a type.
 * Sorting a column is expected to reorder siblings only under their own parent. The search bar
 * finds matches in every column, in the order the rows are shown, ignoring case and taking the
 * search text literally. Each match is identified by its tree path, column and character offset,
 * and the Next button moves the emphasised match.
 */
package com.jalsalor.widgets.treetable;

import static com.jalsalor.widgets.ComponentFinder.find;
import static org.junit.Assert.assertEquals;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.table.PTableModelSorter;
import com.jalsalor.widgets.util.WidgetResources;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

public class TreeTableTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /**
     * The node's user object is the whole values array. toString gives the first value, so the
     * tree and the match printout show the name.
     */
    private static DefaultMutableTreeNode node(final Object... values) {
        return new DefaultMutableTreeNode(values) {
            public String toString() {
                return String.valueOf(values[0]);
            }
        };
    }

    /** Regions with their sites; the columns are name (the tree), cell count and type. */
    private static TreeTable treeTable() {
        DefaultMutableTreeNode root = node("Network", 6, "Area");
        DefaultMutableTreeNode north = node("North", 4, "Region");
        north.add(node("Oulu", 3, "Site"));
        north.add(node("Kemi", 1, "Site"));
        DefaultMutableTreeNode south = node("South", 2, "Region");
        south.add(node("Turku", 2, "Site"));
        south.add(node("St. Olof", 0, "Site"));
        root.add(north);
        root.add(south);
        TreeTable table = new TreeTable(new AbstractTreeTableModel(root) {
            public int getChildCount(Object parent) { return ((TreeNode) parent).getChildCount(); }
            public Object getChild(Object parent, int index) { return ((TreeNode) parent).getChildAt(index); }
            public int getColumnCount() { return 3; }
            public String getColumnName(int column) { return "c" + column; }
            // Column 0 reports TreeTableModel.class, which marks it as the tree column; column 1
            // holds integers.
            public Class getColumnClass(int column) { return column == 0 ? TreeTableModel.class : column == 1 ? Integer.class : String.class; }
            public Object getValueAt(Object node, int column) { return ((Object[]) ((DefaultMutableTreeNode) node).getUserObject())[column]; }
            // Edits are ignored.
            public void setValueAt(Object value, Object node, int column) { }
        });
        table.setSortable(true);
        // The tree is expanded fully so that every node has a row for getRowCount and the search.
        table.expandTree();
        return table;
    }

    private static List<Object> names(TreeTable table) {
        List<Object> names = new ArrayList<Object>();
        for (int row = 0; row < table.getRowCount(); row++) {
            names.add(table.getValueAt(row, 0));
        }
        return names;
    }

    private static String matches(TreeTableSearchTextField field) {
        StringBuilder text = new StringBuilder();
        for (TreeTableHighlight match : field.getMatches()) {
            // Each match prints as name/column@offset, where the offset is the position of the
            // match in the cell text. For example, the second "u" in "Oulu" is offset 3.
            text.append(match.getPath().getLastPathComponent()).append('/').append(match.getColumn()).append('@').append(match.getIndex()).append(' ');
        }
        return text.toString().trim();
    }

    /** A column sort orders siblings under their parent; search finds matches in view order. */
    @Test
    public void sortsSiblingsAndSearchesInViewOrder() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TreeTable table = treeTable();
            PTableModelSorter sorter = (PTableModelSorter) table.getModel();
            // Sorting ascending by count puts South (2) before North (4). Under South, St. Olof
            // (0) comes before Turku (2), and under North, Kemi (1) comes before Oulu (3). The
            // same call made again is expected to flip the order to descending.
            sorter.sort(true, 1);
            assertEquals("[Network, South, St. Olof, Turku, North, Kemi, Oulu]", names(table).toString());
            sorter.sort(true, 1);
            assertEquals("[Network, North, Oulu, Kemi, South, Turku, St. Olof]", names(table).toString());

            TreeTableSearchBar bar = new TreeTableSearchBar(table);
            bar.getSearchField().setText("u");
            bar.getSearchField().search();
            // In the descending order, "u" is found at offsets 1 and 3 of Oulu, 2 of South and 1
            // and 4 of Turku. North, Kemi, St. Olof and the other columns hold no "u".
            assertEquals("Oulu/0@1 Oulu/0@3 South/0@2 Turku/0@1 Turku/0@4", matches(bar.getSearchField()));
            find(bar, AbstractButton.class, WidgetResources.getString("Search_Next_Tooltip")).doClick();
            // Two Next clicks are expected to land on Oulu@3, the second match, so the first click
            // emphasises the first match.
            find(bar, AbstractButton.class, WidgetResources.getString("Search_Next_Tooltip")).doClick();
            TreeTableHighlight current = (TreeTableHighlight) table.getTree().getClientProperty("OrangeTouch.treeEmphasizedHighlight");
            assertEquals("Oulu@3", current.getPath().getLastPathComponent() + "@" + current.getIndex());
        });
    }

    /** Search ignores case, takes punctuation literally and also matches the other columns. */
    @Test
    public void searchIsLiteralCaseInsensitiveAndCoversAllColumns() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TreeTableSearchTextField field = new TreeTableSearchBar(treeTable()).getSearchField();
            // Taken literally, "t." matches only "St. Olof" at offset 1. As a pattern it would
            // also match "Tu" in Turku or "th" in North.
            field.setText("t.");
            field.search();
            assertEquals("St. Olof/0@1", matches(field));
            // Matching ignores case, so "REGION" finds the type column (2) of both regions at
            // offset 0.
            field.setText("REGION");
            field.search();
            assertEquals("North/2@0 South/2@0", matches(field));
        });
    }
}

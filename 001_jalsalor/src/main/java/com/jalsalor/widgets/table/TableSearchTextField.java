package com.jalsalor.widgets.table;

import com.jalsalor.widgets.tree.AbstractSearchTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A search field that automatically searches highlights values in a given table.
 */
public class TableSearchTextField extends AbstractSearchTextField implements TableSortListener {

    /**
     * The table to search.
     */
    protected JTable myTable;

    /**
     * Matches found in the last search.
     */
    private List<TableHighlight> myMatches = new LinkedList<>();

    private StringConverter myStringConverter;

    /**
     * Constructor.
     *
     * @param table Table to search.
     */
    public TableSearchTextField(JTable table) {
        setName("JTableSearchTextField");

        myTable = table;
        // Listening for "model" lets propertyChange move the sort listener from a replaced model
        // to its successor and re-sort the matches.
        myTable.addPropertyChangeListener("model", this);

        // Only a PTableModelSorter calls tableSorted. With any other model, matches are ordered
        // only by a search or a model change.
        if (myTable.getModel() instanceof PTableModelSorter) {
            PTableModelSorter newSortModel = (PTableModelSorter) myTable.getModel();
            // The sorter is told to notify on every sort, so that tableSorted keeps the match list
            // in view order.
            newSortModel.setAlwaysNotifySortListeners(true);
            newSortModel.addTableSortListener(this);
        }
    }

    /**
     * Get the associated table.
     *
     * @return The table to search.
     */
    public JTable getTable() {
        return myTable;
    }

    /**
     * Get the matches from the last search. Usually called for the last search or after
     * calling {@link #collectMatches(java.util.regex.Pattern,int,boolean)}.
     *
     * @return The list of matches from the last search.
     */
    public List<TableHighlight> getMatches() {
        // This is the live list, not a copy. It is cleared at the start of every search and
        // re-sorted whenever the table is sorted or gets a new model.
        return myMatches;
    }

    /**
     * Create the search action. {@link #fireSearchStarted} will be called by the
     * action (method <code>actionPerformed</code>).
     *
     * @return The search action.
     */
    @Override
    protected ActionListener createSearchAction() {
        return new SearchAction();
    }

    /**
     * Collect all matches according to a pattern and scroll to the first match.
     *
     * @param pattern The pattern to match.
     */
    protected void collectMatches(Pattern pattern) {
        collectMatches(pattern, -1, true);
    }

    /**
     * Collect all matches according to a pattern and scroll to the given or the first match.
     * If <code>nodeToScrollVisible</code> is not -1 the view scrolls to that row. Otherwise,
     * if <code>scrollFirstMatchVisible</code> is <code>true</code>, the view scrolls
     * to the first match, if existing.
     *
     * @param pattern                  The pattern to search.
     * @param nodeToScrollVisible      The model row to scroll to, or -1.
     * @param scrollFirstMatchVisible  <code>true</code>, if the view should scroll to the first match
     *                                 when no row is given, <code>false</code> otherwise.
     */
    protected void collectMatches(Pattern pattern, int nodeToScrollVisible, boolean scrollFirstMatchVisible) {
        // This is the search string/pattern
        String regex = pattern.pattern();

        // This is the search string but unescaped, i.e. any \\p will be replaced with p
        String unescaped = regex.replaceAll("(\\\\)(\\p{Punct})", "$2");

        // The selection is read before matching so it can be added back at the end.
        int selectedRow = getModelRow(myTable.getSelectedRow());

        // Matching rows in the list
        int rowToScrollVisible = -1;

        for (int row = 0; row < myTable.getRowCount(); row++) {
            int rowInModel = getModelRow(row);

            // The limit is checked only before each row, and -1 disables it. A single row can add
            // several matches, so with the default of 200 the list can end well above 201 entries.
            if (myMaxSearchCount != -1 && getMatches().size() > myMaxSearchCount) {
                break;
            }

            for (int col = 0; col < myTable.getColumnCount(); col++) {
                int colInModel = myTable.convertColumnIndexToModel(col);

                String tableCellText = convertValueToText(rowInModel, colInModel);
                // The cell text is upper-cased because search compiles the pattern from the
                // upper-cased input, which makes matching case-insensitive. Start offsets
                // therefore refer to the upper-cased text.
                Matcher tableMatcher = pattern.matcher(tableCellText.toUpperCase());

                while (tableMatcher.find()) {
                    // find resumes after the end of the previous match, so overlapping hits are
                    // not reported. For example, "AA" in "AAA" gives one match at offset 0.
                    TableHighlight highlight = new TableHighlight(unescaped, rowInModel, colInModel, tableMatcher.start());

                    if (rowToScrollVisible == -1 && nodeToScrollVisible == -1) {
                        rowToScrollVisible = row;
                    }

                    getMatches().add(highlight);
                }
            }
        }

        // TableView order for matches now!
        sortMatchesToViewOrder();

        /* let's scroll to the path we have found before if possible and then to the first match */

        int pathToScrollVisible = nodeToScrollVisible;

        // A row given by the caller wins. Otherwise the first match is used, and it is the
        // top-left one because the list was just sorted.
        if (pathToScrollVisible == -1 && getMatches().size() > 0) {
            // otherwise, we take the first match we can find (if there is at all)
            TableHighlight firstMatch = getMatches().get(0);
            // getRow is a model row; it is mapped to a view row below.
            pathToScrollVisible = firstMatch.getRow();
        }

        // Calculate the view row
        rowToScrollVisible = getViewRow(pathToScrollVisible);

        // or scroll to it, if necessary
        if (rowToScrollVisible >= 0) {
            // A row given by the caller is always scrolled to. The first match is scrolled to only
            // when scrollFirstMatchVisible is true.
            if (nodeToScrollVisible != -1 || scrollFirstMatchVisible) {
                myTable.scrollRectToVisible(myTable.getCellRect(rowToScrollVisible, myTable.convertColumnIndexToView(0), false));
            }
        }

        // Ensure that the information about a selected row is not lost during searching
        if (selectedRow >= 0) {
            int row = getViewRow(selectedRow);

            // addSelectionInterval keeps any other selected rows; it only adds the row that was
            // selected before.
            myTable.getSelectionModel().addSelectionInterval(row, row);
        }
    }

    /**
     * Do the search that highlights all matches. If <code>scrollFirstMatchVisible</code>,
     * the view scrolls to the first match (if existing), otherwise the view stays at the current position.
     *
     * @param scrollFirstMatchVisible <code>true</code>, if the view should be scrolled to the first match,
     *                                <code>false</code> otherwise.
     */
    public void search(boolean scrollFirstMatchVisible) {
        search(-1, scrollFirstMatchVisible);
    }

    /**
     * Do the search that highlights all matches and scrolls to the first match (if existing).
     */
    public void search() {
        search(-1, true);
    }

    /**
     * Do the search that highlights all matches and scrolls to the given table row.
     * If no row is given (-1), the search scrolls to the first match
     * if <code>scrollFirstMatchVisible</code> is <code>true</code>.
     *
     * @param nodeToScrollVisible     The model row to scroll to, or -1.
     * @param scrollFirstMatchVisible <code>true</code>, if the view should be scrolled to the first match,
     *                                <code>false</code> otherwise.
     */
    public void search(int nodeToScrollVisible, boolean scrollFirstMatchVisible) {

        // Listeners hear searchStarted before the old matches are cleared. Every path below ends
        // in fireSearchFinished, unless collectMatches throws something other than
        // NullPointerException.
        fireSearchStarted();

        myMatches.clear();

        // A pending edit is committed first, so the search sees the edited value. If the editor
        // refuses, the edit is discarded.
        if (myTable.isEditing() && !myTable.getCellEditor().stopCellEditing()) {
            myTable.getCellEditor().cancelCellEditing();
        }

        // Get search string
        String searchText = getText();

        // The raw text is published on the table even when it is empty, so readers of this
        // property see the search cleared.
        myTable.putClientProperty("OrangeTouch.highlightText", searchText);

        // Null or empty text ends the search with no matches. The repaint drops stale highlights.
        if (searchText == null || searchText.length() == 0) {
            myTable.repaint();
            fireSearchFinished();
            return;
        }

        // Convert punctuation characters (e.g. ".") respectively make them readable for regular expressions
        searchText = searchText.replaceAll("(\\p{Punct})", "\\\\$1");

        // Every punctuation character was escaped just before, so the input is matched literally:
        // "1.5" compiles as 1\.5 and does not match "125". Upper-casing leaves the backslashes
        // intact.
        Pattern pattern = Pattern.compile(searchText.toUpperCase());

        // A NullPointerException is swallowed so that fireSearchFinished still runs. Matches found
        // before it stay in the list, possibly not yet in view order.
        try {
            // (re)calculate all matches
            collectMatches(pattern, nodeToScrollVisible, scrollFirstMatchVisible);
        } catch (NullPointerException exception) {
            /* ignore */
        }

        // The renderers paint the new highlight text only on the next repaint.
        myTable.repaint();
        fireSearchFinished();
    }

    /**
     * Automatically execute the search as soon as something has changed
     * after the change was settled.
     */
    public final class SearchAction implements ActionListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Always scrolls to the first match, if there is one.
            search();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // PropertyChangeListener
    /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);

        if (!"model".equals(evt.getPropertyName())) {
            return;
        }

        Object newValue = evt.getNewValue();
        Object oldValue = evt.getOldValue();

        // The old model is unhooked first, so a model that is set again does not end up with this
        // field registered twice.
        if (oldValue instanceof PTableModelSorter) {
            PTableModelSorter oldSortModel = (PTableModelSorter) oldValue;
            oldSortModel.removeTableSortListener(this);
        }

        if (newValue instanceof PTableModelSorter) {
            PTableModelSorter newSortModel = (PTableModelSorter) newValue;
            newSortModel.setAlwaysNotifySortListeners(true);
            newSortModel.addTableSortListener(this);
        }

        // The matches still hold rows of the old model. They are only re-ordered here, not
        // recomputed.
        sortMatchesToViewOrder();
    }

    /**
     * Get the value that is converted to text to be matched with the user filter input.
     *
     * @param rowIndex    the row whose value is to be looked up
     * @param columnIndex the column whose value is to be looked up
     * @return The cell value.
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    private String convertValueToText(int rowIndex, int columnIndex) {

        // A PSortableTableModel supplies its own string form, which takes precedence over
        // myStringConverter. Null values become "" and so never match.
        TableModel model = myTable.getModel();

        // try to get a string by PSortableTableModel
        if (model instanceof PSortableTableModel) {
            return ((PSortableTableModel) model).getStringValueAt(rowIndex, columnIndex);
        }

        Object value = model.getValueAt(rowIndex, columnIndex);

        if (myStringConverter != null) {
            return myStringConverter.toString(value, rowIndex, columnIndex, model);
        }

        return value != null ? value.toString() : "";
    }

    /**
     * Get the row index in the underlying model for the given <code>row</code> which is in the view.
     * In case the table model is not a {@link PSortableTableModel} -- that is, no sorting
     * happend -- the <code>row</code> is returned.
     *
     * @param row the row index in view coordinates
     * @return The row index in the underlying TableModel coordinates.
     */
    private int getModelRow(int row) {
        // Negative rows, such as -1 for "none", are passed through unmapped.
        if (row < 0) {
            return row;
        }
        PSortableTableModel model = getSortableModel();
        return model != null ? model.getOriginalIndex(row) : row;
    }

    /**
     * Get the row index in the table's view (GUI) for the given <code>row</code> of the underlying model.
     * In case the table model is not a {@link PSortableTableModel} -- that is, no sorting
     * happend -- the <code>row</code> is returned.
     *
     * @param row the row index in TableModel coordinates
     * @return The row index in the sorted view coordinates.
     */
    private int getViewRow(int row) {
        // -1 is passed through so callers can keep testing for it.
        if (row < 0) {
            return row;
        }
        PSortableTableModel model = getSortableModel();
        return model != null ? model.getSortedIndex(row) : row;
    }

    /**
     * Convenience method to get the model as {@link PSortableTableModel}.
     *
     * @return The sortable model, or <code>null</code> if the model is not sortable.
     */
    private PSortableTableModel getSortableModel() {

        // The model is read on every call, so a replaced model is picked up without extra
        // bookkeeping.
        if (myTable.getModel() instanceof PSortableTableModel) {
            return (PSortableTableModel) myTable.getModel();
        } else {
            return null;
        }
    }

    /**
     * Sort the list of matching nodes according to the node position in the view.
     * We really need this if we want to traverse the matches according to the nodes positions
     * in the view (not in the model, since the model may have filtered nodes).
     */
    private void sortMatchesToViewOrder() {

        // TableView order for matches now!
        Collections.sort(getMatches(), new ViewOrderComparator(getSortableModel()));
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // TableSortListener
    /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void tableWillBeSorted(TableSortEvent event) {
    }

    @Override
    public void tableSorted(TableSortEvent event) {
        // Only the order changes; the matches keep their model coordinates.
        sortMatchesToViewOrder();
    }

    /**
     * Compares matches according to their positions in the sorted table.
     */
    private class ViewOrderComparator implements Comparator<TableHighlight> {

        private final PSortableTableModel mySortModel;

        public ViewOrderComparator(PSortableTableModel sortModel) {
            mySortModel = sortModel;
        }

        /**
         * Orders by view row, then view column, then offset within the cell, so element 0 is the
         * top-left match.
         */
        @Override
        public int compare(TableHighlight o1, TableHighlight o2) {

            int row1 = o1.getRow();
            int row2 = o2.getRow();

            // A null sort model means view rows equal model rows.
            int viewRow1 = mySortModel == null ? (row1) : (mySortModel.getSortedIndex(row1));
            int viewRow2 = mySortModel == null ? (row2) : (mySortModel.getSortedIndex(row2));

            if (viewRow1 != viewRow2) {
                return viewRow1 - viewRow2;
            }

            int col1 = myTable.convertColumnIndexToView(o1.getColumn());
            int col2 = myTable.convertColumnIndexToView(o2.getColumn());

            if (col1 != col2) {
                return col1 - col2;
            }

            return o1.getIndex() - o2.getIndex();
        }
    }

    StringConverter getStringConverter() {
        return myStringConverter;
    }

    void setStringConverter(StringConverter stringConverter) {
        // Null restores plain toString conversion. A converter is never consulted when the model
        // is a PSortableTableModel.
        myStringConverter = stringConverter;
    }
}

/*
 * Search bar for a tree table that moves through the search field's matches with a ListIterator
 * and emphasizes the current match in the tree or in the table. Editing the text or starting a
 * search drops the iterator, and the next move builds a new one from the current matches.
 * Listeners on the tree model and the sorting table model rebuild the iterator after data changes
 * or re-sorts, then place it back at the match that was emphasized. When the table's model
 * property changes, these listeners are moved from the old model to the new one.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.table.PTableModelSorter;
import com.jalsalor.widgets.table.TableSortEvent;
import com.jalsalor.widgets.table.TableSortListener;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.search.SearchBar;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableModel;
import javax.swing.text.Position;
import javax.swing.tree.TreeModel;

public class TreeTableSearchBar extends SearchBar implements SearchListener, PropertyChangeListener {

    private TreeTable myTreeTable;

    protected TreeTableSearchTextField mySearchTextField;

    /**
     * Iterator over the current search matches in the tree table.
     */
    ListIterator<TreeTableHighlight> mySearchHits;

    /**
     * Match that is currently emphasized; after a re-sort or model change it is used to find the
     * iterator position again.
     */
    private Object myCurrentHighlight = null;

    private TreeModelHandler myTreeModelHandler = new TreeModelHandler();

    private TableSortListener mySortListener = new TableSortHandler();

    public TreeTableSearchBar(TreeTable treeTable) {

        myTreeTable = treeTable;

        mySearchTextField = new TreeTableSearchTextField(treeTable);

        // Any text edit makes the old matches and position invalid, so all three document events
        // reset both fields.
        mySearchTextField.addDocumentListener(new DocumentListener() {

            public void removeUpdate(DocumentEvent event) {
                myCurrentHighlight = null;
                mySearchHits = null;
            }

            public void insertUpdate(DocumentEvent event) {
                removeUpdate(event);
            }

            public void changedUpdate(DocumentEvent event) {
                removeUpdate(event);
            }
        });

        // Listeners on the tree model and the sorter are added here for the first model;
        // propertyChange moves them whenever the model is replaced.
        treeTable.getTreeModel().addTreeModelListener(myTreeModelHandler);

        if (treeTable.getModel() instanceof PTableModelSorter) {
            ((PTableModelSorter)treeTable.getModel()).addTableSortListener(mySortListener);
        }

        mySearchTextField.addSearchListener(this);

        buildUI();

        treeTable.addPropertyChangeListener("model", this);

    }

    public TreeTableSearchTextField getSearchField() {
        return mySearchTextField;
    }

    private void clearHighlights() {
        myTreeTable.putClientProperty("OrangeTouch.tableEmphasizedHighlight", null);
        myTreeTable.putClientProperty("OrangeTouch.highlightText", null);

        myTreeTable.getTree().putClientProperty("OrangeTouch.treeEmphasizedHighlight", null);
        myTreeTable.getTree().putClientProperty("OrangeTouch.highlightText", null);
    }

    public void searchStarted(SearchEvent event) {
        mySearchHits = null;
    }

    public void searchFinished(SearchEvent event) {

        // myMatchCount is an inherited field that updateMatchesCount reads, so it must be set
        // before that call.
        myMatchCount = mySearchTextField.getMatches().size();

        setSearchButtonsEnabled(myMatchCount > 0);

        if (mySearchTextField.getText().isEmpty()) {
            clearHighlights();
        }

        updateMatchesCount();

        // Clearing the last direction means the next step is not treated as a change of direction
        // and does not skip a match.
        setPreviousSearchDirection(null);

        myTreeTable.repaint();

    }

    public void setMaxSearchCount(int maxSearchCount) {
        super.setMaxSearchCount(maxSearchCount);
        mySearchTextField.setMaxSearchCount(maxSearchCount);
    }

    public ListIterator<TreeTableHighlight> getSearchHits() {
        return mySearchHits;
    }

    public JTree getTree() {
        return myTreeTable.getTree();
    }

    private TreeTableHighlight nextBackwardMatch() {
        TreeTableHighlight highlight;

        ListIterator<TreeTableHighlight> searchHits = getSearchHits();

        // Once the start of the list is passed, a new iterator is placed at the end so the search
        // wraps around; with no matches the result is null.
        if (searchHits.hasPrevious()) {
            highlight = searchHits.previous();
        } else {
            List<TreeTableHighlight> matches = getSearchField().getMatches();
            setSearchHits(matches.listIterator(matches.size()));

            searchHits = getSearchHits();

            if (searchHits.hasPrevious()) {
                highlight = searchHits.previous();
            } else {
                highlight = null;
            }
        }

        return highlight;
    }

    private TreeTableHighlight nextForwardMatch() {
        TreeTableHighlight highlight;

        ListIterator<TreeTableHighlight> searchHits = getSearchHits();

        // Once the end of the list is passed, a new iterator is placed at the start so the search
        // wraps around; with no matches the result is null.
        if (searchHits.hasNext()) {
            highlight = searchHits.next();
        } else {
            List<TreeTableHighlight> matches = getSearchField().getMatches();
            setSearchHits(matches.listIterator());

            searchHits = getSearchHits();
            
            if (searchHits.hasNext()) {
                highlight = searchHits.next();
            } else {
                highlight = null;
            }
        }

        return highlight;
    }

      protected void search(Position.Bias bias) {
          boolean searchDirectionChanged = isSearchDirectionChanged(bias);

            setPreviousSearchDirection(bias);

            // The iterator is created lazily, because edits and searchStarted set it to null.
            if (getSearchHits() == null) {
                setSearchHits(getSearchField().getMatches().listIterator());
            }

            updateEmphasizedMatch(getNextMatch(bias, searchDirectionChanged));
    }


    private void setIteratorToCurrentHighlight() {

        // Without an emphasized match or an active iterator there is no position to restore.
        if (myCurrentHighlight == null || mySearchHits == null) {
            return;
        }

        // The new iterator is moved forward past the current match, so Forward must be recorded as
        // the last direction to keep the next step correct.
        myPreviousSearchDirection =  Position.Bias.Forward;

        // Walks a new iterator until it has just passed the emphasized match. If that match is
        // gone, the iterator ends at the end of the list and the next forward step wraps to the
        // first match.
        mySearchHits = getSearchField().getMatches().listIterator();

        while (mySearchHits.hasNext()) {

            TreeTableHighlight nextHighlight = mySearchHits.next();

            if (nextHighlight.equals(myCurrentHighlight)) {
                updateEmphasizedMatch(nextHighlight);
                return;
            }

        }

    }

    private void updateEmphasizedMatch(TreeTableHighlight emphasizedMatch) {

        JTree tree = myTreeTable.getTree();
        myCurrentHighlight = emphasizedMatch;

        // Column 0 is the tree column, so its highlight goes on the tree and the table's is
        // cleared; any other column, or null, goes on the table.
        if (emphasizedMatch != null && emphasizedMatch.getColumn() == 0) {
            myTreeTable.putClientProperty("OrangeTouch.tableEmphasizedHighlight", null);
            tree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", emphasizedMatch);
        } else {
            myTreeTable.putClientProperty("OrangeTouch.tableEmphasizedHighlight", emphasizedMatch);
            tree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", null);
        }

        scrollMatchToVisible(emphasizedMatch);

        myTreeTable.repaint();

    }


    private void scrollMatchToVisible(TreeTableHighlight match) {

        if (match == null) {
            return;
        }

        JTree tree = myTreeTable.getTree();
        // expand first so that the match's row is visible and has a valid index
        tree.expandPath(match.getPath().getParentPath());        
        int row = tree.getRowForPath(match.getPath());

        if(myTreeTable.getModel() instanceof  PSortableTableModel) {

            // Converts the tree row to its sorted view row, and the next step converts the model
            // column to its view column, so the rectangle covers the cell that is actually
            // displayed.
            row = ((PSortableTableModel)myTreeTable.getModel()).getSortedIndex(row);

        }

        int column = myTreeTable.convertColumnIndexToView(match.getColumn());

        myTreeTable.scrollRectToVisible(myTreeTable.getCellRect(row, column, false));

    }

    private TreeTableHighlight getNextMatch( Position.Bias bias, boolean searchDirectionChanged) {

        TreeTableHighlight highlight;

        if( bias == Position.Bias.Forward ) {
          if (searchDirectionChanged) {
            // A ListIterator returns the same element again after a change of direction: if next
            // gave b, previous gives b again. One extra call skips it, so the step really moves
            // on.
            nextForwardMatch();
          }
          highlight = nextForwardMatch();
        } else {
          if (searchDirectionChanged) {
            nextBackwardMatch();
          }
          highlight = nextBackwardMatch();
        }

        return highlight;
    }

    public void setSearchHits(ListIterator<TreeTableHighlight> iterator) {
        mySearchHits = iterator;
    }

    protected void nextMatchAction(ActionEvent e) {
      search( Position.Bias.Forward );
    }

    protected void previousMatchAction(ActionEvent e) {
      search( Position.Bias.Backward );
    }

    protected PTextField getPTextField() {
        return mySearchTextField;
    }

    public void propertyChange(PropertyChangeEvent event) {

        // Only a model replacement needs the listeners moved; other properties are ignored.
        if (!"model".equals(event.getPropertyName())) {
            return;
        }

        TableModel oldValue = ((TableModel)event.getOldValue());

        if (oldValue != null) {

            TreeModel oldTreeModel = TreeTable.getTreeModel(oldValue);

            oldTreeModel.removeTreeModelListener(myTreeModelHandler);

            if (oldValue instanceof PTableModelSorter) {
                ((PTableModelSorter)oldValue).removeTableSortListener(mySortListener);
            }

        }

        TableModel newValue = ((TableModel)event.getNewValue());

        if (newValue != null) {

            TreeModel newTreeModel = TreeTable.getTreeModel(newValue);

            newTreeModel.addTreeModelListener(myTreeModelHandler);

            if (newValue instanceof PTableModelSorter) {
                ((PTableModelSorter)newValue).addTableSortListener(mySortListener);
            }

        }

    }

    private class TableSortHandler implements TableSortListener {

        public void tableWillBeSorted(TableSortEvent event) {

        }

        public void tableSorted(TableSortEvent event) {
            // Sorting reorders the matches, so the iterator is rebuilt at the emphasized match.
            setIteratorToCurrentHighlight();
        }

    }

    private class TreeModelHandler implements TreeModelListener {

        public void treeNodesChanged(TreeModelEvent e) {

            // Searches are only run again when model updates are set to refresh results and the
            // search text is not empty.
            if (isUpdateSearchResultsOnModelUpdate() == false) {
                return;
            }

            if ("".equals(mySearchTextField.getText())) {
                return;
            }

            mySearchTextField.search(false);

            // A non-null iterator is set here so that setIteratorToCurrentHighlight does not
            // return early and can find the emphasized match among the new results.
            mySearchHits = mySearchTextField.getMatches().listIterator();

            setIteratorToCurrentHighlight();

        }

        public void treeNodesInserted(TreeModelEvent e) {
            // Insertions, removals and structure changes all refresh the results the same way as
            // node changes.
            treeNodesChanged(e);
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            treeNodesChanged(e);
        }

        public void treeStructureChanged(TreeModelEvent e) {
            treeNodesChanged(e);
        }

    }

}

package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.table.PSortableTableModel;
import com.jalsalor.widgets.table.PTableModelSorter;
import com.jalsalor.widgets.table.TableSortEvent;
import com.jalsalor.widgets.table.TableSortListener;
import com.jalsalor.widgets.tree.AbstractTreeSearchTextField;
import com.jalsalor.widgets.tree.PreorderNodeIterator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * TreeTableSearchTextField is the search input text field. Compare with 
 * JTreeSearchTextField.
 */
public class TreeTableSearchTextField extends AbstractTreeSearchTextField 
implements TableSortListener {
	
	protected TreeTable myTreeTable;
	
	private List<TreeTableHighlight> myMatches = new LinkedList<TreeTableHighlight>();

	// ---------------------------------------------------------------------
	// public constructors
	// ---------------------------------------------------------------------
	
	/**
	 * Constructor for TreeTableSearchTextField
	 * 
	 * @param treeTable is the TreeTable
	 */
	public TreeTableSearchTextField(TreeTable treeTable) {
		super(treeTable);
		setName("TreeTableSearchTextField");

		myTreeTable = treeTable;
		myTreeTable.addPropertyChangeListener("model", this);
		if (myTreeTable.getModel() instanceof PTableModelSorter) {
			final PTableModelSorter newSortModel = (PTableModelSorter)myTreeTable.getModel();
			newSortModel.addTableSortListener(this);
		}
	}
	
	// ---------------------------------------------------------------------
	// public methods
	// ---------------------------------------------------------------------
	
	/**
	 * Get the TreeTable
	 *
	 * @return TreeTable
	 */
	public TreeTable getTreeTable() {
		return myTreeTable;
	}
	
	/**
	 * Get the matches found by the last search.
	 *
	 * @return list of highlights in view order
	 */
	public List<TreeTableHighlight> getMatches() {
		return myMatches;
	}
	
	// ---------------------------------------------------------------------
    // protected methods
    // ---------------------------------------------------------------------
    
    /**
     * {@inheritDoc}
     */
    protected ActionListener createSearchAction() {
    	return new SearchAction();
    }
    
    /**
     * Collect the tree nodes that match the pattern
     * 
     * @param nodes matching elements
     * @param pattern to match
     */
    protected void collectMatches(Iterator<?> nodes, Pattern pattern) {
    	collectMatches(nodes, pattern, null, true);
    }
	
	/**
	 * Collect the tree nodes that match the pattern
	 * 
	 * @param nodes matching elements
	 * @param pattern to match
	 * @param toScrollVisible node to scroll visible
	 * @param scrollFirstMatchVisible pass true if scroll to first match is wanted
	 */
	protected void collectMatches(Iterator<?> nodes, Pattern pattern,
			TreePath toScrollVisible, boolean scrollFirstMatchVisible) {
		
		String regex = pattern.pattern();
		// "\\." -> "."
		String unescaped = regex.replaceAll("(\\\\)(\\p{Punct})", "$2");
		
		JTree tree = myTreeTable.getTree();
		TreePath selectionPath = tree.getSelectionPath();

		// The limit check runs before each node, so a node can push the list past
		// myMaxSearchCount; -1 means no limit.
		while (nodes.hasNext() && (myMaxSearchCount == -1 || getMatches().size() <= myMaxSearchCount)) {
			Object nextNode = nodes.next();
			
			// With the root hidden, the node with no parent is skipped so no highlight points at
			// an invisible row.
			if (! tree.isRootVisible() && null == getParentNode(nextNode)) {
				continue;
			}
			
			TreePath path = getPathToRoot(nextNode);
			
			// The row is -1 while the node sits in a collapsed branch; it is read again after the
			// first match expands the parent.
			int row = tree.getRowForPath(path);
			
			String treeText = myTreeTable.convertValueToText(nextNode, tree.isRowSelected(row),
					tree.isExpanded(row), true, row, 0, false);
			// The pattern is upper case, so matching ignores case.
			treeText = treeText.toUpperCase();
			
			boolean isFirstMatchInNode = true;
			
			Matcher matcher = pattern.matcher(treeText);
			while (matcher.find()) {
				if (isFirstMatchInNode) {
					// Only the parent is expanded, and only once per node, so the matching row
					// becomes visible without opening its own children.
					tree.expandPath(path.getParentPath());
					isFirstMatchInNode = false;
					row = tree.getRowForPath(path);
				}
				getMatches().add(new TreeTableHighlight(path, unescaped, 0, matcher.start()));
			}
			
			for (int column = 1; column < myTreeTable.getColumnCount(); column++) {
				String tableCellText = myTreeTable.convertValueToText(nextNode, tree.isRowSelected(row),
						tree.isExpanded(row), true, row, column, false).toUpperCase();
				Matcher tableMatcher = pattern.matcher(tableCellText);
				while (tableMatcher.find()) {
					if (isFirstMatchInNode) {
						tree.expandPath(path.getParentPath());
						isFirstMatchInNode = false;
						row = tree.getRowForPath(path);
					}
					final TreeTableHighlight treeTableHighlight = new TreeTableHighlight(path,
							unescaped, column, tableMatcher.start());
					
					getMatches().add(treeTableHighlight);
				}
			}
		}

		// Matches are collected in tree preorder, but callers read them in the order the rows and
		// columns appear on screen.
		sortMatchesToViewOrder();
		
		TreePath pathToScrollVisible = null;
		if (toScrollVisible != null) {
			pathToScrollVisible = toScrollVisible;
		} else if (scrollFirstMatchVisible && getMatches().size() > 0) {
			final TreeTableHighlight firstMatch = (TreeTableHighlight)getMatches().get(0);
			pathToScrollVisible = firstMatch.getPath();
		}
		
		// Without a path to show and without the flag, the view is not scrolled at all.
		if (toScrollVisible != null || scrollFirstMatchVisible) {
			myTreeTable.scrollPathToVisible(pathToScrollVisible);
		}
		// The selection is read before the loop and added back here, since the expanding and
		// scrolling above can change the table's selection.
		if (selectionPath != null) {
			final int row = myTreeTable.getViewRow(tree.getRowForPath(selectionPath));
			myTreeTable.getSelectionModel().addSelectionInterval(row, row);
		}
	}
	
	// ---------------------------------------------------------------------
    // public methods
    // ---------------------------------------------------------------------
    
    /**
     * Highlight nodes that match the search text.
     * 
     * @param scrollFirstMatchVisible pass true if scroll to first match is wanted
     */
    public void search(boolean scrollFirstMatchVisible) {
    	search(null, scrollFirstMatchVisible);
    }
    
    /**
     * Highlight nodes that match the search text.
     */
    public void search() {
    	search(null, true);
    }


	/**
	 * Highlight nodes that match the pattern.
	 * 
	 * @param toScrollVisible node to scroll visible
	 * @param scrollFirstMatchVisible pass true if scroll to first match is wanted
	 */
	public void search(final TreePath toScrollVisible, boolean scrollFirstMatchVisible) {
		fireSearchStarted();
		// Old matches are dropped first, so listeners see an empty list when the search text is
		// blank.
		myMatches.clear();
        myTreeTable.getTree().stopEditing();
		String searchText = getText();
		myTreeTable.putClientProperty("OrangeTouch.highlightText", searchText);
		myTreeTable.getTree().putClientProperty("OrangeTouch.highlightText", searchText);
		if (searchText == null || searchText.length() == 0) {
			myTreeTable.repaint();
			fireSearchFinished();
			return;
		}
		// escape punctuation marks
		searchText = searchText.replaceAll("(\\p{Punct})", "\\\\$1");
		// Upper casing the pattern here pairs with upper casing each cell's text in
		// collectMatches, which makes the match ignore case.
		final Pattern pattern = Pattern.compile(searchText.toUpperCase());
		
		try {
			collectMatches(createNodeIterator(), pattern, toScrollVisible, scrollFirstMatchVisible);
		}catch (NullPointerException exception) {
			// search is abandoned, matches found so far are kept
		}
		fireSearchFinished();
	}
	
	// ---------------------------------------------------------------------
    // public inner classes
    // ---------------------------------------------------------------------

	final public class SearchAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			search();
		}
	}

	// ---------------------------------------------------------------------
	// public methods
	// ---------------------------------------------------------------------
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Only a model swap moves the sort listener; any other property is left to the superclass.
        if (! "model".equals(evt.getPropertyName())) return;
        final Object newValue = evt.getNewValue();
        final Object oldValue = evt.getOldValue();
        //Remove, if old is sort model
        if (oldValue instanceof PTableModelSorter) {
            PTableModelSorter oldSortModel = (PTableModelSorter)oldValue;
            oldSortModel.removeTableSortListener(this);
        }
        //Add, if new is sort model
        if (newValue instanceof PTableModelSorter) {
        	PTableModelSorter newSortModel = (PTableModelSorter)newValue;
        	newSortModel.addTableSortListener(this);
        }
        // The sort order may differ in the new model, so the kept matches are sorted again.
        sortMatchesToViewOrder();
    }

	private void sortMatchesToViewOrder() {
		final PSortableTableModel sortModel =
			myTreeTable.getModel() instanceof PSortableTableModel ? (PSortableTableModel) myTreeTable.getModel() : null;
		Collections.sort(getMatches(), new ViewOrderComparator(sortModel));
	}

	protected Iterator<?> createNodeIterator() {
		return new PreorderNodeIterator(myTreeTable.getTree().getModel());
	}
	
	///---------------------------------------------
	/// TableSortListener interface
	///---------------------------------------------
	@Override
	public void tableWillBeSorted(TableSortEvent event) {
		//Nothing to do
	}
	
	@Override
	public void tableSorted(TableSortEvent event) {
		// After a column sort the matches are put back into the new on-screen order.
		sortMatchesToViewOrder();
	}
	
	// ---------------------------------------------------------------------
	// private inner classes
	// ---------------------------------------------------------------------

	private class ViewOrderComparator implements Comparator<TreeTableHighlight> {
		private final PSortableTableModel mySortModel;

		public ViewOrderComparator(PSortableTableModel sortModel) {
			mySortModel = sortModel;
		}
		
		@Override
		public int compare(TreeTableHighlight o1, TreeTableHighlight o2) {
			final JTree tree = myTreeTable.getTree();
			final int row = tree.getRowForPath(o1.getPath());
			final int row2 = tree.getRowForPath(o2.getPath());
			// Without a sort model the tree row already is the view row.
			final int sortedRow = mySortModel == null ?
					row : mySortModel.getSortedIndex(row);
			final int sortedRow2 = mySortModel == null ?
					row2 : mySortModel.getSortedIndex(row2);
					if (sortedRow != sortedRow2) {
						return sortedRow - sortedRow2;
					}
					final int column = myTreeTable.convertColumnIndexToView(o1.getColumn());
					final int column2 = myTreeTable.convertColumnIndexToView(o2.getColumn());
					if (column != column2) {
						return column - column2;
					}
					// Within one cell, matches keep their order by start offset in the text.
					return o1.getIndex() - o2.getIndex();
		}
		
		
	}
}

/*
 * Steps through the matches that a TreeSearchTextField, created here on the given tree, collects,
 * and listens to that field as its SearchListener. When the field runs a search, searchStarted
 * drops the current cursor and searchFinished updates the count and buttons and resets the
 * direction. The next and previous actions call search(direction), which makes a ListIterator over
 * the field's match list when none exists and takes the next or previous match, wrapping at either
 * end. It then stores that match as a tree client property, expands its parent, may select it and
 * scrolls it into view.
 */
package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.search.SearchBar;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ListIterator;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

/**
 * SearchBar implementation for JTree components.
 * 
 * TreeSearchBar supports forward and backward searches as well as
 * an optional selection-follows-match property.
 * 
 */
public class TreeSearchBar extends SearchBar implements SearchListener {   
    private JTree myTree;
    protected TreeSearchTextField mySearchTextField;
    private boolean mySelectionFollowsMatch = true;
    /**
     * Cursor into the field's match list. Null means the next step builds a new iterator, which
     * starts before the first match.
     */
    ListIterator<TreeHighlight> mySearchHits;

    public TreeSearchBar(JTree tree) {
        super();
        // The tree is assigned before instantiateSearchTextField, because that method builds the
        // search field on myTree.
        myTree = tree;
        instantiateSearchTextField();
        buildUI();
    }
    
    public TreeSearchTextField getSearchField() {
        return mySearchTextField;
    }
    
    /**
     * If someone happens to become the tree selection listener,
     * to prevent the algorithm from interrupting them with a selection
     * upon finding a match, send setSelectionFollowsMatch(false)
     * 
     * default: true (i.e., changes to the selection path are triggered
     * when a matching node is found)
     */
    public void setSelectionFollowsMatch(boolean selectionFollowsMatch) {
        mySelectionFollowsMatch = selectionFollowsMatch;
    }
    
    public void clearSearchResults() {
        updateMatchesCount();
        mySearchHits = null;
        myPreviousSearchDirection = null;
        // Clearing both client properties removes the emphasized match and the search text stored
        // on the tree.
        myTree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", null);
        myTree.putClientProperty("OrangeTouch.highlightText", null);
        myTree.repaint();
    }
    
    public void searchFinished(SearchEvent event) {
        // The count comes from the field's freshly rebuilt list, and the search buttons are
        // enabled only when it holds at least one match.
        this.myMatchCount = mySearchTextField.getMatches().size();
        this.setSearchButtonsEnabled(this.myMatchCount > 0 ? true : false);
        if (mySearchTextField.getText().isEmpty()) {
            myTree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", null);
        }
        updateMatchesCount();
        // Resetting the direction means the first step after a new search is never treated as a
        // change of direction.
        this.setPreviousSearchDirection(null);
        myTree.repaint();
    }
    
    public void searchStarted(SearchEvent event) {
        // The field clears and refills its match list on every search, so the old cursor is
        // dropped and a new one is made on the next step.
        mySearchHits = null;
    }
    
    public void setMaxSearchCount(int maxSearchCount ) {
        myMaxSearchCount = maxSearchCount;
        mySearchTextField.setMaxSearchCount(maxSearchCount);
    }
    
    /**
     * @return the previous search direction
     */
    public Position.Bias getPreviousSearchDirection() {
        return myPreviousSearchDirection;
    }

    /**
     * @return the current list-iterator or null
     */
    public ListIterator<TreeHighlight> getSearchHits() {
        return mySearchHits;
    }

    /**
     * @return true if the selection changes with any matching node is found.
     */
    public boolean getSelectionFollowsMatch() {
        return mySelectionFollowsMatch;
    }
    
    /**
     * @return the destination tree
     */
    public JTree getTree() {
        return myTree;
    }

    /**
     * @param myBias
     */
    public void setPreviousSearchDirection(javax.swing.text.Position.Bias myBias) {
        this.myPreviousSearchDirection = myBias;
    }
    
    // SearchBar implementation ///////////////////////
    
    @Override
    protected PTextField getPTextField() {
        return mySearchTextField;
    }

    public void instantiateSearchTextField() {
        mySearchTextField = new TreeSearchTextField(myTree);
        mySearchTextField.addSearchListener(this);
    }
    
    protected void search(Position.Bias direction) {        
        // Determine Search Direction
        Position.Bias previousDirection = this.getPreviousSearchDirection();
        // A change is reported only when a previous direction exists and differs, so after
        // searchFinished or clearSearchResults it is always false.
        boolean searchDirectionChanged = previousDirection!=null && !previousDirection.equals(direction);
        this.setPreviousSearchDirection(direction);
        
        // Get a ListIterator if there isn't one already
        if (this.getSearchHits()==null) {
            setSearchHits(this.getSearchField().getMatches().listIterator());
        }

        // Find Node to Highlight
        TreeHighlight nextMatch = getNextMatch(direction, searchDirectionChanged);
        setMatchVisible(nextMatch);
        getTree().repaint();
    }

    // private helper methods  ///////////////////////
    
    private void setMatchVisible(TreeHighlight match) {
        JTree tree = getTree();
        // Set even when match is null, so a failed step removes the old emphasized match.
        tree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", match);
        if (match==null) {
            return;
        }
        // Otherwise, open up the path to the match, set it as the current match, and 
        // set it visible.
        TreePath pathToMatch = match.getPath();
        // Only the parent is expanded, which makes the match's own row visible without opening its
        // children.
        tree.expandPath(pathToMatch.getParentPath());
        if (getSelectionFollowsMatch()) {
            tree.setSelectionPath(pathToMatch);
        }
        
        // Scroll the match into view
        match.scrollToVisible(tree);
        
    }

    private TreeHighlight getNextMatch(Position.Bias direction, boolean searchDirectionChanged) {
        TreeHighlight nextMatch = null;
        // A ListIterator's cursor sits between elements, so reversing direction would first return
        // the match already shown. Example with [A, B, C]: two forward steps give A and B, leaving
        // the cursor after B. A backward step's first previous() returns B again, and the second
        // previous() returns A.
        if (direction==Position.Bias.Forward) {
            nextMatch = nextForwardMatch();
            if (searchDirectionChanged) {
                nextMatch = nextForwardMatch();
            }
        } else { // start at bottom and go backward
            nextMatch = nextBackwardMatch();
            if (searchDirectionChanged) {
                nextMatch = nextBackwardMatch();
            }
        }
        return nextMatch;
    }

    private TreeHighlight nextBackwardMatch() {
        ListIterator<TreeHighlight> searchHits = getSearchHits();
        if (searchHits.hasPrevious()) {
            return searchHits.previous();
        }
        // Cirulate through again and again
        List<TreeHighlight> matches = getSearchField().getMatches();
        // listIterator(size) puts the cursor after the last element, so previous() wraps to the
        // final match. An empty list gives null.
        setSearchHits(matches.listIterator(matches.size()));
        searchHits = getSearchHits();
        if (searchHits.hasPrevious()) {
            return searchHits.previous();
        }
        return null;
    }

    private TreeHighlight nextForwardMatch() {
        ListIterator<TreeHighlight> searchHits = getSearchHits();
        if (searchHits.hasNext()) {
            return searchHits.next();
        }
        
        // Circulate through again and again
        List<TreeHighlight> matches = getSearchField().getMatches();
        // A new iterator starts before the first element, so next() wraps to the first match. An
        // empty list gives null.
        setSearchHits(matches.listIterator());
        searchHits = getSearchHits();
        if (searchHits.hasNext()) {
            return searchHits.next();
        }
        return null;
    }
    
    /**
     * Public, so callers can replace or reset the cursor. A null here makes search() build a new
     * one from the start.
     */
    public void setSearchHits(ListIterator<TreeHighlight> iterator) {
        mySearchHits = iterator;
    }
    
    protected void nextMatchAction(ActionEvent e) {
        search(Position.Bias.Forward);
    }
    
    protected void previousMatchAction(ActionEvent e) {
        search(Position.Bias.Backward);
    }
    
    // Accessability       ////////////////////////    
    public AccessibleContext getAccessibleContext() {
        // Created lazily once and then reused for every later call.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleTreeSearchBar(); 
        }
        return accessibleContext;
    }
    
    protected class AccessibleTreeSearchBar extends JComponent.AccessibleJComponent {
        protected AccessibleTreeSearchBar() {
            super();
        }
        
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }
        
        public String getAccessibleName() {
            // Falls back to the resource text only while no accessible name has been set. The
            // description below does the same.
            return accessibleName == null ? 
                    WidgetResources.getString("TreeSearchBar.Default.AccessibleName") : 
                        accessibleName;
        }
        
        public String getAccessibleDescription() {
            return accessibleDescription == null ? 
                    WidgetResources.getString("TreeSearchBar.Default.AccessibleDescription") : 
                        accessibleDescription;
        }
    }
}

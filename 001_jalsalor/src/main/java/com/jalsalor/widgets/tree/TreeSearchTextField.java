package com.jalsalor.widgets.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * TreeSearchTextField implements a search field which finds matching
 * nodes in the tree and notifies registered <code>SearchListener</code>s.
 * As this class extends <code>AbstractTreeSearchTextField</code>, clients
 * can register a <code>SearchListener</code> to be notified when the
 * search begins and ends.
 * <p>
 * This component performs a search-as-you-type feature and notifies all
 * registered <code>SearchListener</code>s on the start and the end of the search. 
 * 
 */
public class TreeSearchTextField extends AbstractTreeSearchTextField {
    protected JTree myTree;
    protected List<TreeHighlight> myMatches = new LinkedList<TreeHighlight>();

    /**
     * Create a <code>TreeSearchTextField</code>
     * 
     * @param t tree to search
     */
    public TreeSearchTextField(JTree t) {
        super(t);
        myTree = t;
    }
    
    /**
     * @return the current <code>List</code> of <code>TreeHighlight</code>s
     */
    public List<TreeHighlight> getMatches() {
        return myMatches;
    }

    /**
     * @return the Tree this <code>TreeSearchTextField</code> will search
     */
    public JTree getTree() {
        return myTree;
    }

    /** 
     * Searches the tree nodes to match the text in the text field,
     * invoking <code>searchStarted</code> on all registered
     * <code>SearchListener</code>s before and <code>searchFinished</code>
     * after the search.
     * 
     * @see SearchListener#searchStarted(SearchEvent)
     * @see SearchListener#searchFinished(SearchEvent)
     */
    public void search() {
        fireSearchStarted();
        // The old matches are cleared after listeners are told the search started. TreeSearchBar
        // drops its iterator at that point.
        myMatches.clear();
        // Editing is stopped so that the text of the node being edited is final before it is
        // matched.
        myTree.stopEditing();
        myTree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", null);
        
        String searchText = getText();
        // The raw search text is published for renderers, including an empty string, which means
        // nothing is highlighted.
        myTree.putClientProperty("OrangeTouch.highlightText", searchText);
        if (searchText == null || searchText.length() == 0) {
            myTree.repaint();
            // Nothing to see here...
            fireSearchFinished();
            return;
        }
        // Escape punctuation so the text is matched literally
        searchText = searchText.replaceAll("(\\p{Punct})", "\\\\$1");
        // Both the pattern and the node text are uppercased, which makes matching
        // case-insensitive.
        Pattern pattern = Pattern.compile(searchText.toUpperCase());
        try {
            // A NullPointerException thrown anywhere during collection ends the search early, and
            // the matches found so far are kept.
            collectMatches(createNodeIterator(), pattern);
        } catch (NullPointerException exception) {
            // Ignored
        }

        fireSearchFinished();
        return;
    }
    
    protected ActionListener createSearchAction() {
        return new SearchAction();
    }
    
    protected Iterator<?> createNodeIterator() {
        return new PreorderNodeIterator(myTree.getModel());
    }
    protected void collectMatches(Iterator<?> nodes, Pattern pattern) {
        TreePath selectionPath = myTree.getSelectionPath();
        TreePath path;
        String regex = pattern.pattern();
        // The escaping is removed again so that highlights carry the literal text the user typed.
        String unescaped = regex.replaceAll("(\\\\)(\\p{Punct})", "$2");
        // The limit is checked before each node, not each match. With a limit of 200, up to 201
        // matches are checked for, and a single node can add several matches past that point.
        while (nodes.hasNext() && (myMaxSearchCount==-1 || this.getMatches().size() <= myMaxSearchCount)) {
            Object nextNode = nodes.next();
            
            // Do not include the hidden root
            if (!myTree.isRootVisible() && null == getParentNode(nextNode)) {
                continue;
            }
            path = getPathToRoot(nextNode);

            // A collapsed node has row -1, which is passed to the text conversion as it is.
            int row = myTree.getRowForPath(path);
            String text = myTree.convertValueToText(nextNode, myTree
                    .isRowSelected(row), myTree.isExpanded(row), true, row,
                    false);
            
            // Ensure Path Expanded for Matches
            boolean isFirstMatchInNode = true;
            Matcher matcher = pattern.matcher(text.toUpperCase());
            while (matcher.find()) {
                this.getMatches().add(new TreeHighlight(path,unescaped,matcher.start()));
                
                // Expand the parent of the matching node
                if (isFirstMatchInNode) {
                    // The parent path is expanded once per matching node, even when the node has
                    // several hits.
                    myTree.expandPath(path.getParentPath());
                    isFirstMatchInNode = false;
                }
            }
        }

        // Ensure at Least One Match Visible
        if (this.getMatches().size() > 0) {
            TreeHighlight firstMatch = this.getMatches().get(0);
            // Only the first match is scrolled into view.
            myTree.scrollPathToVisible(firstMatch.getPath());
        }
        // Restore selection path, if necessary      
        if (selectionPath != null) {
            // Expanding paths can change the selection, so the selection captured before the loop
            // is set back here.
            myTree.setSelectionPath(selectionPath);
        }
    }
    
   
    
    
    /**
     * Invokes the <code>search()</code> method.
     * 
     * @see #search()
     */
    public final class SearchAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            search();
        }
    }
}

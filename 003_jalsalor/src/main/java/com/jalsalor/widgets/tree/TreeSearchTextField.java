package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A {@code PTextField} that displays a search button and a clear button and notifies 
 * listeners about changes in the field and the search button's / enters state.
 * An {@code ActionListener} can be added using {@code addActionListener} that 
 * is invoked if the user presses the search button or hits Enter. It is possible
 * to enable auto search by setting a non-negative delay (in ms) using
 * {@code setAutoDelay}. If auto search is on, an {@code ActionEvent} will be
 * fired that many milliseconds after the last change of the text field's document.
 * <p>
 * Furthermore, this class is responsible for highlighting partial matches 
 * in the tree.
 *
 * @see PTextField
 */
public class TreeSearchTextField extends PTextField {
    
    /** The tree the text field applies to */
    protected JTree myTree;
    
    /** Contains one entry per match of the last search string */
    private List<TreeHighlight> myMatches = new LinkedList<TreeHighlight>();
    
    /** 
     * Set of SearchListeners that are notified when a search starts and finishes.
     */
    private Set<SearchListener> myTreeSearchListeners = new HashSet<SearchListener>();

    /** Encapsulates all information about a search action */
    private SearchEvent mySearchEvent;
    
    /** 
     * Timer for delayed excecution of search actions. Is fired once if the 
     * document of the text field changes and the delay of the event is not exceeded. 
     */
    private Timer myTimer = null;
    
    /** 
     * Maximum Number of Search results 
     */
    protected int myMaxSearchCount = 200;    
    
    private int myAutoDelay = 400;

    
    private ParentNodeResolver myParentNodeResolver = new TreeNodeParentResolver();
    
    /**
     * Creates an instance of {@code TreeSearchTextField} that applies to the given
     * {@code JTree}.
     * @param tree The tree to apply to
     */
    public TreeSearchTextField(JTree tree) {
        // The 10 is passed straight to the PTextField constructor; the auto delay set below is
        // independent of it.
        super(10);
        
        if (tree == null) {
            throw new IllegalArgumentException("Tree parameter cannot be null");
        }
        
        myTree = tree;

        // One SearchEvent is created here and handed to every searchStarted and searchFinished
        // call for the life of this field.
        mySearchEvent = new SearchEvent(myTree);
        
        setSearchField(true);
        setClearable(true);
        // Creates the one-shot timer now, so later document changes only need to restart it.
        setAutoDelay(400);
        setSizeVariant("small");
        setPrompt(WidgetResources.getString("Search_Text"));
        
        addActionListener(createSearchAction());
        
        // All three document callbacks share one rule: an empty text or a zero delay searches at
        // once; otherwise the timer is restarted, so the search runs only after the field has been
        // idle for the delay. With a negative delay there is no timer, and non-empty edits trigger
        // no search.
        addDocumentListener(new DocumentListener() {
           public void removeUpdate(DocumentEvent e) {
               if (getText() == null || (getText().length() == 0) || myAutoDelay == 0) {
                   // A fresh SearchAction is created for each change. An empty field clears the
                   // matches and the highlight without waiting for the delay.
                   createSearchAction().actionPerformed(new ActionEvent(this, 1, ""));
                } else {         
                    if (myTimer != null) {
                        myTimer.restart();
                    }
                }
            }

            public void insertUpdate(DocumentEvent e) {
                removeUpdate(e);
            }

            public void changedUpdate(DocumentEvent e) {
                removeUpdate(e);
            }
        });
    }
    /**
     * @return the associated JTree
     */
    public JTree getTree() {
        return myTree;
    }
    
    /**
     * Adds a new {@code SearchListener} to this {@code TreeSearchTextField}.
     * The listener is notified when a search starts and finishes.
     * <p>
     * If a {@code null} listener is given, nothing happens.
     *
     * @param listener the new listener
     */
    public void addSearchListener(SearchListener listener) {
        if (listener != null) {
            myTreeSearchListeners.add(listener);
        }
    }
    
    /**
     * Removes a {@code SearchListener} from this {@code TreeSearchTextField}.
     *
     * @param listener listener to remove
     */
    public void removeSearchListener(SearchListener listener) {
        myTreeSearchListeners.remove(listener);
    }
    
    /**
     * Sets the auto delay in milliseconds that specifies how long the 
     * field has to be untouched until the contained text is used to 
     * fire an action event. Negative values disable auto search. The default value 
     * is 400, zero means the search is performed immediately on every change. 
     * @param delay The new delay (in ms)
     */
    public void setAutoDelay(int delay) {
        // The delay is stored before the timer is touched, because the document listener reads
        // myAutoDelay to decide between searching at once and restarting the timer.
        myAutoDelay = delay;
        
        if (delay < 0) {
            if (myTimer != null) {
                myTimer.stop();
            }
            myTimer = null;
        } else if (myTimer == null) {
            // The timer is created lazily on the first non-negative delay and is made
            // non-repeating, so each burst of edits fires at most one search.
            myTimer = new Timer(delay, createSearchAction());
            myTimer.setRepeats(false);
        } else {
            // Changing the delay keeps the existing timer, and with it any pending restart.
            myTimer.setDelay(delay);
        }
    }
    
    /**
     * Sets the {@code ParentNodeResolver} to use within this field.
     * @param parentNodeResolver the new {@code ParentNodeResolver}
     */
    public void setParentNodeResolver(ParentNodeResolver parentNodeResolver) {
        Object oldValue = myParentNodeResolver;
        myParentNodeResolver = parentNodeResolver;
        firePropertyChange("parentNodeResolver", oldValue, myParentNodeResolver);
    }
    
    /**
     * Returns the list of matches for the last executed search action.
     *
     * @return A list of matches, one {@code TreeHighlight} per match found
     * within a tree node.
     */
    public List<TreeHighlight> getMatches() {
        // This returns the live list, not a copy; it is cleared at the start of every search.
        return myMatches;
    }
    
    protected ActionListener createSearchAction() {
        return new SearchAction();
    }
    
    protected void fireSearchStarted() {
        for (SearchListener listener : myTreeSearchListeners) {
            listener.searchStarted(mySearchEvent);
        }
    }
    
    protected void fireSearchFinished() {
        for (SearchListener listener : myTreeSearchListeners) {
            listener.searchFinished(mySearchEvent);
        }
    }
    
    @Override
    public String getToolTipText(MouseEvent event) {
        if (isOnClearIcon(event.getPoint())) {
            return WidgetResources.getString("ClearSearchButton_TooltipText");
        } else {
            return super.getToolTipText(event);
        }
    }
    
    /**
     * Iterates over an iterator of nodes and collects all those that matched
     * the search expression.
     *
     * @param nodes iterator over all nodes in the model that should be 
     * checked against the pattern   
     * @param pattern the pattern to look for
     */    
    protected void collectMatches(Iterator<?> nodes, Pattern pattern) {
        boolean isFirstMatchInTree = true;
        
        // The count is checked before each node, so the limit can be exceeded: a node with several
        // hits adds all of them. With a limit of 200, up to 201 matches start a final node. A
        // value of -1 removes the limit.
        while (nodes.hasNext() 
            && (myMaxSearchCount == -1 || getMatches().size() <= myMaxSearchCount)) {
            
            Object nextNode = nodes.next();
            
            // When the root is hidden, the node without a parent is skipped because it has no
            // visible row.
            if (!myTree.isRootVisible() && null == getParentNode(nextNode)) {
                continue;
            }
            
            TreePath path = getPathToRoot(nextNode);

            int row = myTree.getRowForPath(path);
            // The text is produced exactly as the tree renders it, so matches line up with what
            // the user sees. The row may be -1 for a collapsed branch.
            String text = myTree.convertValueToText(nextNode, 
                                                    myTree.isRowSelected(row), 
                                                    myTree.isExpanded(row), 
                                                    true, 
                                                    row, 
                                                    false);
            
            boolean isFirstMatchInNode = true;
            
            // The text is upper-cased to match the upper-cased pattern, giving a case-insensitive
            // search. A match offset refers to the upper-cased text.
            Matcher m = pattern.matcher(text.toUpperCase());

            // Save currently selected
            TreePath selectionPath = myTree.getSelectionPath();
            
            while (m.find()) {
                getMatches().add(new TreeHighlight(path, pattern.pattern(), m.start()));
                if (isFirstMatchInTree) {
                    // Only the first match in the whole search scrolls the tree, so the view does
                    // not jump to every hit.
                    myTree.scrollPathToVisible(path);
                    isFirstMatchInTree = false;
                }
                if (isFirstMatchInNode) {
                    // The parent is expanded once per matching node, which makes nested matches
                    // visible.
                    myTree.expandPath(path.getParentPath());
                    isFirstMatchInNode = false;
                }
            }
            
            // Restores selection
            if (selectionPath != null) {
                // Scrolling and expanding can alter the selection, so the selection saved before
                // the matching loop is put back afterwards.
                myTree.setSelectionPath(selectionPath);
            }
        }
    }
    
    protected Object getParentNode(Object node) {
        return myParentNodeResolver.getParentNode(node);
    }
    
    protected Iterator<?> createNodeIterator() {
        return new PreorderNodeIterator(myTree.getModel().getRoot());
    }
    
    protected TreePath getPathToRoot(Object node) {
        return new TreePath(getPathToRoot(node, 0));
    }
    
    /**
     * Recurses to the top ancestor while counting depth, then fills the array from the front as
     * the calls unwind. For root→A→B, the call on B ends up with [root, A, B]. A null node at
     * depth 0 yields a null array.
     */
    private Object[] getPathToRoot(Object node, int depth) {
        Object[] result;
        if (node == null) {
            if (depth == 0) {
                return null;
            } else {
                result = new Object[depth];
            }
        } else {
            depth++;
            result = getPathToRoot(getParentNode(node), depth);
            result[result.length - depth] = node;
        }
        return result;
    }
    
    protected int getMaxSearchCount() {
        return myMaxSearchCount;
    }
    
    protected void setMaxSearchCount(int maxSearchCount) {
        myMaxSearchCount = maxSearchCount;
    }
    
    public final class SearchAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Listeners always receive both searchStarted and searchFinished, even for an empty
            // search.
            fireSearchStarted();
            
            myMatches.clear();
            
            String searchText = getText();
            // The raw text, before escaping, is published as a client property on the tree for
            // renderers to highlight.
            myTree.putClientProperty("OrangeTouch.highlightText", searchText);
            
            if (searchText == null || searchText.length() == 0) {
                // Empty search -> clear everything
                myTree.repaint();
                fireSearchFinished();
                return;
            }
            
            // Must escape punctuation characters (',' and the ')' ),
            // otherwise the pattern compiler will throw a
            // PatternSyntaxException!
            // The regex "(\p{Punct})" selects all punctuation
            // characters, the replacement "\\\\$1" escapes the
            // character with "\".
            searchText = searchText.replaceAll("(\\p{Punct})", "\\\\$1");
            Pattern pattern = Pattern.compile(searchText.toUpperCase());
            
            Iterator<?> nodes = createNodeIterator();
            // A NullPointerException during traversal ends the search early, and the matches found
            // so far are kept.
            try {
                collectMatches(nodes, pattern);
            } catch (NullPointerException exception) {
                // do nothing, the matches collected so far are kept
            }
            
            fireSearchFinished();
        }
    }
    
    /**
     * Internal class that is able to do a preorder traversal on a generic tree 
     * structure.
     */
    private final class PreorderNodeIterator implements Iterator<Object> {
        /** The stack simulates recursive behaviour */
        private Stack<Iterator<Object>> myStack;
        
        /**
         * Constructor that immediately pushes an iterator for a list containing
         * only the root node. 
         *
         * @param rootNode the root node of the tree that should be traversed
         */

        public PreorderNodeIterator(Object rootNode) {
            List<Object> roots = new ArrayList<Object>(1);
            roots.add(rootNode);
            myStack = new Stack<Iterator<Object>>();
            myStack.push(roots.iterator());
        }
        
        /**
         * Checks whether the Stack is empty or whether the iterator on top of it
         * still has next nodes.
         *
         * @see java.util.Iterator#hasNext()
         */
         
        public boolean hasNext() {
            // Exhausted iterators are popped in next(), so checking only the top iterator is
            // enough.
            return !myStack.empty() && myStack.peek().hasNext();
        }
        
        /**
         * Get next node in preorder. First, the current node is save, since
         * it is eventually the next node to return. A ChildIterator for the
         * current nodes children is created, but it is only pushed on the stack
         * if it has elements. If the ChildIterator was pushed onto the stack,
         * the next iteration will return the first child of the current node,
         * otherwise the parent's iterator will continue, i.e. return the next
         * sibling. The nasty part is the case: The current node was the last
         * node on a level, i.e. the last children of the current parent node, 
         * but in the next iteration, the parent's parent's next node must be 
         * returned. To solve this problem, the iterator on top of the stack, 
         * which is responsible for the current node must be popped off as soon
         * as it is exhausted. If the child iterator was pushed on top of it, it
         * now is on top of the stack and will return the first child of the
         * current node on the next next() call
         *
         * @see java.util.Iterator#next()
         * @return the next node in preorder (depth-first)
         */
        public Object next() { 
            Iterator<Object> iter = (Iterator<Object>) myStack.peek();
            Object node = iter.next();
            // The child iterator is built before popping, so children are visited before the
            // remaining siblings of this node.
            Iterator<Object> children = new ChildIterator(node);
            
            // If we have no more sibling's, pop ourself off the stack
            if (!iter.hasNext()) {
                myStack.pop();
            };
            
            // If we have children, push their iterator on to the stack
            // so they'll be next in the ordering (before the next
            // sibling of our current node).
            if (children.hasNext()) {
                myStack.push(children);
            }

            return node;
        }
        
        /**
         * Stub for the remove method. This must be implemented because of 
         * Iterator interface.
         *
         * @see java.util.Iterator#remove()
         */
        public void remove() {
            throw new UnsupportedOperationException("PreorderNodeIterator does not support remove()");
        }
    }
    
    /**
     * Internal class that is an Iterator for accessing the children of a tree node.
     */
    private class ChildIterator implements Iterator<Object> {
        /**
         * The parent node whose children are accessed through the iterator
         */

        private Object myNode;
        
        /**
         * The current index of the child that will be returned next
         */
        private int myCurrentChild = 0;
        
        /**
         * Constructor that initializes the iterator
         *
         * @param node the parent node whose children should be accessed
         */

        public ChildIterator(Object node) {
            myNode = node;
        }
     
        /**
         * Checks whether there are more children.
         *
         * @return true, if there is at least one more child, false otherwise
         */

        public boolean hasNext() {
            // The child count is re-read on every call, so the iterator follows changes the model
            // makes during traversal.
            return myCurrentChild < myTree.getModel().getChildCount(myNode);
        }
        
        /**
         * Returns the next child of the current node.
         *
         * @return the next child of the current node
         */
        public Object next() {
            return myTree.getModel().getChild(myNode, myCurrentChild++);
        }
        
        /**
         * Stub for the (unsupported) remove() method. This is needed because
         * of the implemented Iterator interface.
         *
         * @see java.util.Iterator#remove()
         */
         
        public void remove() {
            throw new UnsupportedOperationException("ChildIterator does not support remove()");
        }
    }
    
    private static class TreeNodeParentResolver implements ParentNodeResolver {
        public TreeNode getParentNode(Object node) {
            // Any node that is not a TreeNode is treated as having no parent, which makes it look
            // like a root.
            return node instanceof TreeNode ? ((TreeNode)node).getParent() : null;
        }
    }
}

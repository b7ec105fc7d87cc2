package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * AbstractSearchTextField manages the search-as-you-type timer
 * and notification of <code>SearchListener</code>s. Registered
 * <code>SearchListener</code>s are notified when a text-search has
 * started and when a text-search is complete. <code>AbstractSearchTextField</code>
 * must be subclassed to form concrete search fields which might search
 * a JTree, a JTable, or some other component.
 * <p>
 * For subclasses that deal with JTrees, however, an internal class is provided
 * as a convenience. The <code>TreeNodeParentResolver</code> assumes and relies
 * upon the tree nodes to implement the interface <code>TreeNode</code>.
 * If the tree's custom nodes do not implement the interface
 * <code>TreeNode</code>, subclasses can simply implement their own 
 * <code>ParentNodeResolver</code> and assign it to the search field via 
 * <code>setParentNodeResolver</code>.
 * 
 * @see SearchListener#searchStarted(SearchEvent)
 * @see SearchListener#searchFinished(SearchEvent)
 */
public abstract class AbstractSearchTextField extends PTextField  {
    protected Set<SearchListener> myTreeSearchListeners = new HashSet<SearchListener>();
    protected SearchEvent mySearchEvent;
    protected Timer myTimer = null;
    protected int myMaxSearchCount = 200;
    protected int myAutoDelay = 400;
  
    public AbstractSearchTextField () {
        super(10);
        // Standard Settings
        this.setSearchField(true);
        this.setClearable(true);
        // This call creates the non-repeating timer. Without it, myTimer stays null and typing
        // does not trigger an automatic search until a delay is set.
        this.setAutoDelay(400);
        this.setSizeVariant("small");
        this.setPrompt(WidgetResources.getString("Search_Text"));
         
        // Invoke search on action
        this.addActionListener(createSearchAction());        
        // Every edit goes through DocumentHandler, which either restarts the debounce timer or
        // searches at once.
        this.addDocumentListener(new DocumentHandler());
    }

    /**
     * Add a SearchListener to this search field
     * 
     * @param listener
     * @see SearchListener#searchStarted(SearchEvent)
     * @see SearchListener#searchFinished(SearchEvent)
     */
    public void addSearchListener(SearchListener listener) {
        // Null listeners are dropped here, so the fire methods never call a method on null.
        // Because the listeners are kept in a set, adding the same listener twice notifies it only
        // once, in no fixed order.
        if (listener != null) {
            myTreeSearchListeners.add(listener);
        }
    }

    /**
     * Remove a SearchListener from this search field
     * 
     * @param listener
     * @see SearchListener#searchStarted(SearchEvent)
     * @see SearchListener#searchFinished(SearchEvent)
     */
    public void removeSearchListener(SearchListener listener) {
        myTreeSearchListeners.remove(listener);
    }
    
    /**
     * Sets the amount of time that this search field
     * will wait for additional keystrokes before automatically initiating the
     * search action.
     * To Disable automatic search-as-you-type, set this to a negative value.
     * To invoke the search action immediately on every change, set this value to <code>0</code>.
     * To increases the responsiveness of the search capabilities, set this value lower
     * (i.e., 150ms - 300ms) and to decease responsiveness (avoiding the search action while
     * the user is still typing), set the delay higher (i.e., 450ms-650ms).
     * <p>
     * To prevent the search of large JTrees from bringing the application to a standstill,
     * set the <code>maxSearchCount</code> property accordingly.
     *  
     * @param delay amount of time (ms) to wait before committing a search action (default is 400ms); -1 to disable
     * @see #setMaxSearchCount
     */
    public void setAutoDelay(int delay) {
        myAutoDelay = delay;
        // A negative delay discards the timer entirely. After that, only an explicit action or an
        // emptied field starts a search.
        if (delay<0) {
            if (myTimer != null) {
                myTimer.stop();
            }
            myTimer = null;
        } else if (myTimer==null) {
            // The timer does not repeat, so each burst of typing triggers exactly one search,
            // delay ms after the last restart.
            myTimer = new Timer(delay,createSearchAction());
            myTimer.setRepeats(false);
        } else {
            myTimer.setDelay(delay);
            myTimer.setInitialDelay(delay);
        }
    }

    /**
     * Notifies any registered SearchListeners that searchStarted has
     * been invoked.
     * 
     * @see SearchListener#searchStarted(SearchEvent)
     */
    protected void fireSearchStarted() {
        for (SearchListener listener : myTreeSearchListeners) {
            listener.searchStarted(mySearchEvent);
        }
    }

    /**
     * Notifies any registered SearchListeners that searchFinished has
     * been invoked. 
     * 
     * @see SearchListener#searchFinished(SearchEvent)
     */
    protected void fireSearchFinished() {
        for (SearchListener listener : myTreeSearchListeners) {
            listener.searchFinished(mySearchEvent);
        }
    }
    
    public String getToolTipText(MouseEvent event) {
        // Over the clear icon, the field shows the clear tooltip instead of the normal one.
        if (isOnClearIcon(event.getPoint())) {
            return WidgetResources.getString("ClearSearchButton_TooltipText");
        }
        return super.getToolTipText(event);
    }

    /**
     * Sets the ParentNodeResolver and fires a "parentNodeResolver" property change.
     */
    public void setParentNodeResolver(ParentNodeResolver parentNodeResolver) {
        Object oldValue = this.myParentNodeResolver;
        this.myParentNodeResolver = parentNodeResolver;
        firePropertyChange("parentNodeResolver", oldValue, this.myParentNodeResolver);
    }

    // Utility methods ////////////
      
    /**
     * Used to delegate the work of finding the parent node of a given
     * node to a concrete implementation, thereby allowing client-specific
     * implementation of TreeNode. In our search implementation, we use
     * an algorithm which starts at a leaf and walks up the path to find
     * the root.
     * 
     * @see #getPathToRoot(Object)
     */
    private ParentNodeResolver myParentNodeResolver = new TreeNodeParentResolver();
    
    /**
     * @param node
     * @return the parent node of the given node
     * @see ParentNodeResolver
     */
    protected Object getParentNode(Object node) {
        return myParentNodeResolver.getParentNode(node);
    }
    
    /**
     * Returns an array of nodes to root
     * 
     * @param node
     * @return an array of nodes to root
     */
    protected TreePath getPathToRoot(Object node) {
        // For a null node, the helper returns null, and the TreePath constructor throws
        // IllegalArgumentException for a null path.
        return new TreePath(getPathToRoot(node,0));
    }
    
    /**
     * The recursion climbs to the root while counting depth, allocates the array once the parent
     * is null, and fills it on the way back. For a root R, child C and node N, the result is [R,
     * C, N].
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
            // At the deepest call, depth equals the array length, so the starting node lands in
            // the last slot and the root lands at index 0.
            result[result.length - depth] = node;
        }
        return result;
    }
    
    /**
     * @return the maxiimum number of matches algorithm will return
     * @see #setMaxSearchCount
     */
    protected int getMaxSearchCount() {
        return myMaxSearchCount;
    }
    /**
     * Sets the maxiimum number of matches algorithm will return. Use -1 for unlimited.
     */
    public void setMaxSearchCount(int maxSearchCount) {
        this.myMaxSearchCount = maxSearchCount;
    }
    
    /**
     * Abstract method to invoke the appropriate search algorithm; in most instances,
     * the <code>search</code> method in the subclass of
     * <code>AbsractSearchTextField</code>,<code>TreeSearchTextField</code> or
     * <code>TableSearchTextField</code>.
     * 
     * @return an ActionListener for this class.
     */
    abstract protected ActionListener createSearchAction();

    // Inner Classes ///////////////////
    
    /**
     * Implementation of ParentNodeResolver which assumes the tree's nodes
     * implement TreeNode.
     * 
     */
    protected class TreeNodeParentResolver implements ParentNodeResolver {
        public TreeNode getParentNode(Object node) {
            // Nodes that are not TreeNodes are treated as roots, which ends the climb in
            // getPathToRoot.
            return node instanceof TreeNode ? ((TreeNode)node).getParent() : null;
        }
    }

    /*
     * 
     * Starts timer and computes search text.
     * 
     */
    private final class DocumentHandler implements DocumentListener {
        public void removeUpdate(DocumentEvent e) {
            // A non-empty text with a non-zero delay restarts the debounce. An empty field, or a
            // delay of 0, searches immediately, so clearing the text always resets the results
            // without waiting.
            if (getText() != null && getText().length() != 0 && myAutoDelay != 0) {
                if (myTimer != null) {
                    myTimer.restart();
                }
            } else {
                // Each immediate search builds a new action object, and the event source is this
                // handler, not the field.
                createSearchAction().actionPerformed(new ActionEvent(this,1,""));
            }
        }

        public void insertUpdate(DocumentEvent e) {
            // Insertions and attribute changes are handled the same way as removals.
            removeUpdate(e);
        }

        public void changedUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
    }
}

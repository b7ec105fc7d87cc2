package com.jalsalor.widgets.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.swing.tree.TreeModel;

/**
 * Implement an iterator to iterate over the nodes of a TreeModel in preorder.
 */
public class PreorderNodeIterator implements Iterator<Object> {
    /**
     * The stack holds one iterator per level still in progress. Its top always yields the next
     * node in preorder.
     */
    private Stack<Iterator<Object>> myStack;
    public TreeModel myTreeModel;

    /**
     * Creates an iterator over the nodes of <code>treeModel</code>
     * 
     * @param treeModel
     *            the tree model
     */
    public PreorderNodeIterator(TreeModel treeModel) {
        // The root is wrapped in a one-element list so that the root level uses the same stack
        // logic as every child level.
        List<Object> roots = new ArrayList<Object>(1);
        myTreeModel = treeModel;

        roots.add(treeModel.getRoot());
        myStack = new Stack<Iterator<Object>>();
        myStack.push(roots.iterator());
    }

    /**
     * @return whether there is a next node
     */
    public boolean hasNext() {
        // An exhausted iterator is popped in next(), so checking only the top of the stack is
        // enough.
        return !myStack.empty() && myStack.peek().hasNext();
    }

    /**
     * Returns the next node, ensuring its children will be visited next by
     * pushing a {@link ChildIterator}
     * 
     * @return the next node to be traversed
     */
    public Object next() {
        Iterator<Object> iter = myStack.peek();
        // next() calls peek() on the stack, which throws EmptyStackException once iteration is
        // over, instead of NoSuchElementException.
        Object node = iter.next();
        Iterator<Object> children = new ChildIterator(node);

        // A finished sibling iterator is popped before the children are pushed, so the children
        // come up next and a parent is left on the stack only while it still has siblings to
        // yield.
        if (!iter.hasNext()) {
            myStack.pop();
        }
        if (children.hasNext()) {
            myStack.push(children);
        }
        return node;
    }

    /**
     * Not supported
     */
    public void remove() {
        throw new UnsupportedOperationException(
                "PreorderNodeIterator does not support remove()");
    }

    /**
     * Iterates over the children of a node
     */
    class ChildIterator implements Iterator<Object> {
        private Object myNode;
        private int myCurrentChild = 0;

        /**
         * Creates an iterator over the children of <code>node</code>
         * 
         * @param node
         *            the node whose children will be traversed
         */
        public ChildIterator(Object node) {
            myNode = node;
        }

        /**
         * @return if <code>node</code> has more children to process or not
         */
        public boolean hasNext() {
            // The child count is read from the model on every check, so a model changed during
            // traversal alters the result.
            return myCurrentChild < myTreeModel.getChildCount(myNode);
        }

        /**
         * Returns the next node to process
         * 
         * @return the next node to process
         */
        public Object next() {
            // This does not check the bounds itself. Calling it past the last child relies on how
            // the model handles the index.
            return myTreeModel.getChild(myNode, myCurrentChild++);
        }

        /**
         * Not supported
         */
        public void remove() {
            throw new UnsupportedOperationException(
                    "ChildIterator does not support remove()");
        }

    }
}

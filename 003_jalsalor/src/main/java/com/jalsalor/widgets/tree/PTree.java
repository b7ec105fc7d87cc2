package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * An extended version of the JTree component.
 */
public class PTree extends JTree
{
    /**
     * Constructs a PTree object.
     */
    public PTree()
    {
        super();
    }

    /**
     * Constructs a PTree object.
     * 
     * @param value represents the elements of the tree.
     */
    public PTree(Object[] value)
    {
        super(value);
    }

    /**
     * Constructs a PTree object from a vector.
     * 
     * @param value The model of the tree. It presents only a vector. The tree gets filled with the
     *        elements of the vector.
     */
    public PTree(Vector<?> value)
    {
        super(value);
    }

    /**
     * Constructs a PTree object from a table.
     * 
     * @param value The model of the tree. It presents only a table. The tree gets filled with the
     *        elements of the table.
     */
    public PTree(Hashtable<?, ?> value)
    {
        super(value);
    }

    /**
     * Constructs a PTree object. The tree gets filled with the elements of the tree node.
     * 
     * @param rootNode The root node of the tree
     */
    public PTree(TreeNode rootNode)
    {
        super(rootNode);

    }

    /**
     * Constructs a PTree object. The tree gets filled with the elements of the tree node.
     * 
     * @param rootNode The root node of the tree through the all elements of the tree are
     *        instantiated.
     * @param asksAllowsChildren Defines whether the asksAllowsChildren should be filled
     */
    public PTree(TreeNode rootNode, boolean asksAllowsChildren)
    {

        super(rootNode, asksAllowsChildren);

    }

    /**
     * Constructs a PTree object. The tree gets filled with the elements of the tree model.
     * 
     * @param newModel The model of the tree through all the elements of the tree are instantiated
     */
    public PTree(TreeModel newModel)
    {
        super(newModel);
    }

    // ------------- public methods

    /**
     * Expands all nodes of this tree.
     */
    public void expandAll()
    {
        // Does nothing when there is no model or the model has no root.
        TreeModel model = this.getModel();

        if ((model != null) && (model.getRoot() != null))
        {
            // The true flag expands rather than collapses the subtree below the root path.
            this.expand(new TreePath(model.getRoot()), true);
        }
    }

    /**
     * Collapses all nodes of this tree.
     */
    public void collapseAll()
    {
        // Collapsing is left entirely to TreeUtils, unlike expandAll, which starts from the model
        // root here.
        TreeUtils.collapseAll(this);
    }

    /**
     * Expands the sub tree if expand is true else collapse the subtree.
     * 
     * @param parent Defines the path of the root node of the sub tree
     * @param expand defines whether the node has to be collapsed or expanded
     */
    private void expand(TreePath parent, boolean expand)
    {
        TreeUtils.expand(this, parent, expand);
    }

    /**
     * Defines wheather the tree height layout should be determined by communication with the model
     * during painting.
     * 
     * @param refresh tell whether the tree should be refreshed during paint process.
     */
    public void setRefreshTreeLayoutOnPaint(boolean refresh)
    {
        // The value is autoboxed to a Boolean; it is only stored as a client property, for
        // whatever code reads it during painting.
        this.putClientProperty("OrangeTouch.refreshTreeLayoutOnPaint", refresh);
    }

    /**
     * Highlight search text.
     * 
     * @param searchText text string to search
     */
    public void highlight(String searchText)
    {
        // Passing null removes the property; the repaint makes the new highlight appear straight
        // away.
        this.putClientProperty("OrangeTouch.highlightText", searchText);
        this.repaint();
    }

    /**
     * Sets the tree to alternate coloring.
     * 
     * @param alternate A boolean which indicates, if the alternate should be used or not.
     */
    public void setAlternate(boolean alternate)
    {

        // Stored as a Boolean so that isAlternate can read it back through ClientPropertyUtil.
        putClientProperty("OrangeTouch.alternate", Boolean.valueOf(alternate));

    }

    /**
     * Checks if the tree has the alternate coloring.
     * 
     * @return true, if alternate should be painted else false
     */
    public boolean isAlternate()
    {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.alternate");

    }

    /**
     * Sets the string that should be displayed, if the tree is empty.
     * 
     * @param emptyText String to be set, if tree is empty.
     */
    public void setEmptyText(Object emptyText)
    {
        // Any object is accepted; it is stored as a client property and the tree is repainted to
        // show it.
        putClientProperty("OrangeTouch.emptyText", emptyText);
        repaint();
    }

    /**
     * Sets the size variant of the tree.
     * 
     * @param sizeVariant the size variant name
     */
    public void setSizeVariant(String sizeVariant)
    {
        // Stored under the JComponent.sizeVariant key used by Swing look and feels for size
        // variants.
        putClientProperty("JComponent.sizeVariant", sizeVariant);
        repaint();
    }
}

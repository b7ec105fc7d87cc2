package com.jalsalor.widgets.tree;

/**
 * Interface used to determine parents of others node in tree.
 */
public interface ParentNodeResolver
{
    /**
     * Returns parent of node.
     * 
     * @param node node in tree
     * @return parent node for node pointed as argument
     */
    public Object getParentNode(Object node);
}

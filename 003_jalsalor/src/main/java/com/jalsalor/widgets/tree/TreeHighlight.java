package com.jalsalor.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Data format for a highlight in a tree.
 */
public class TreeHighlight
{
    /**
     * TreeHighlight constructor
     * 
     * @param path The path of the tree node
     * @param text The highlighted text
     * @param index The index of the highlight
     */
    public TreeHighlight(TreePath path, String text, int index)
    {
        myPath = path;
        myText = text;
        myIndex = index;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		// Uses the same three fields as equals, so equal highlights always have equal hash codes;
		// null path or text adds zero.
		final int prime = 31;
		int result = 1;
		result = prime * result + myIndex;
		result = prime * result + ((myPath == null) ? 0 : myPath.hashCode());
		result = prime * result + ((myText == null) ? 0 : myText.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals a TreeHighlight.
		if (getClass() != obj.getClass())
			return false;
		TreeHighlight other = (TreeHighlight) obj;
		if (myIndex != other.myIndex)
			return false;
		if (myPath == null)
		{
			if (other.myPath != null)
				return false;
		}
		else if (!myPath.equals(other.myPath))
			return false;
		if (myText == null)
		{
			if (other.myText != null)
				return false;
		}
		else if (!myText.equals(other.myText))
			return false;
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return "TreeHighlight [myIndex=" + myIndex + ", myPath=" + myPath + ", myText=" + myText + "]";
	}

	/**
     * Retrieves the path of the tree.
     * 
     * @return myPath The path of the tree
     */
    public TreePath getPath()
    {
        return myPath;
    }

    /**
     * Retrieves the Text of the searched component.
     * 
     * @return myText The Text of the component.
     */
    public String getText()
    {
        return myText;
    }

    /**
     * Retrieves the index of the searched component.
     * 
     * @return myIndex The Index of the component.
     */
    public int getIndex()
    {
        return myIndex;
    }

    /**
     * Scrolls the searched component to view.
     * 
     * @param tree tree that will be scrolled to view
     */
    public void scrollToVisible(JTree tree)
    {
        // Scrolling to the path also makes JTree expand its ancestors.
        tree.scrollPathToVisible(this.getPath());
    }

    // private fields

    private String myText;
    private TreePath myPath;
    private int myIndex;
}

package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.icons.TriangleIcon;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

/**
 * Notifies the tree search bar that a search operation should be performed. It also traverse among matches in forward and backward directions.
 */
public class SearchAction extends AbstractAction
{
	private static final long serialVersionUID = 7348802138206732888L;
	protected Position.Bias myBias;
    private TreeSearchBar myTreeSearchBar;

    /**
     * Creates a new instance of SearchAction
     *
     * @param treeSearchBar The tree  search bar
	 * @param bias The direction
     */
    public SearchAction(TreeSearchBar treeSearchBar, Position.Bias bias)
    {
        myTreeSearchBar = treeSearchBar;
        myBias = bias;

        // The forward action shows the flipped triangle, the backward one the triangle as drawn.
        if(isForward())
        {
			putValue(SMALL_ICON, new ImageIcon(ImageUtils.createFlippedImage(null, new TriangleIcon())));
			putValue(SHORT_DESCRIPTION, WidgetResources.getString("Search_Next_Tooltip"));
        }
        else
        {
			putValue(SMALL_ICON, new ImageIcon(ImageUtils.createImage(null, new TriangleIcon())));
            putValue(SHORT_DESCRIPTION, WidgetResources.getString("Search_Previous_Tooltip"));
        }
    }

	protected boolean isForward()
	{
		return myBias == Position.Bias.Forward;
	}

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e)
    {
		Position.Bias prevDirection = myTreeSearchBar.getPreviousSearchDirection();
		// Null means no step has been taken since the last search reset, so the first press never
		// counts as a change of direction.
		boolean searchDirectionChanged = prevDirection != null && prevDirection != myBias;
		myTreeSearchBar.setPreviousSearchDirection(myBias);

		// The iterator is created lazily on the first step after updateComponents clears it,
		// starting before the first match.
		if (myTreeSearchBar.getSearchHits() == null)
		{
			myTreeSearchBar.setSearchHits(myTreeSearchBar.getSearchField().getMatches().listIterator());
		}

		TreeHighlight nextMatch = null;

		if (isForward())
		{
			// A ListIterator returns the same element from next() right after previous(), and the
			// reverse, so a direction change needs a second step to move on. Example: hits A, B,
			// C; next gives A, next gives B, then previous gives B again and only the second
			// previous gives A.
			nextMatch = nextForwardMatch();

			if (searchDirectionChanged)
			{
				// Continue to next match because the search direction
				// has just changed and we are retrieving an older match

				nextMatch = nextForwardMatch();
			}
		}
		else
		{
			nextMatch = nextBackwardMatch();

			if (searchDirectionChanged)
			{
				// Continue to next match because the search direction
				// has just changed and we are retrieving an older match

				nextMatch  = nextBackwardMatch();
			}
		}

		JTree tree = myTreeSearchBar.getTree();
		// Set even when nextMatch is null, which clears the emphasized highlight when there are no
		// matches.
		tree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", nextMatch);

		if (nextMatch != null)
		{
			TreePath pathToMatch = nextMatch.getPath();
			// Only the parent is expanded, which is enough to make the matching row itself
			// visible.
			tree.expandPath(pathToMatch.getParentPath());

			if (myTreeSearchBar.getSelectionFollowsMatch())
			{
				tree.setSelectionPath(pathToMatch);
			}
			nextMatch.scrollToVisible(tree);
		}

		tree.repaint();

    }


	 private TreeHighlight nextBackwardMatch()
	{
		ListIterator<TreeHighlight> searchHits = myTreeSearchBar.getSearchHits();

		// At the start of the list the iterator is rebuilt at the end, so backward steps wrap from
		// the first match to the last; it stays null only when there are no matches.
		if (searchHits.hasPrevious())
		{
			return searchHits.previous();
		}
		else
		{
			// Reinitialize matches iterator (start from the end)

			List<TreeHighlight> matches = myTreeSearchBar.getSearchField().getMatches();
			myTreeSearchBar.setSearchHits(matches.listIterator(matches.size()));
			searchHits = myTreeSearchBar.getSearchHits();

			if(searchHits.hasPrevious())
			{
				return searchHits.previous();
			}
		}
		return null;
	}


	private TreeHighlight nextForwardMatch()
	{
		ListIterator<TreeHighlight> searchHits = myTreeSearchBar.getSearchHits();

		// At the end of the list the iterator is rebuilt at the start, so forward steps wrap from
		// the last match to the first.
		if (searchHits.hasNext())
		{
			return searchHits.next();
		}
		else
		{
			// Reinitialize matches iterator

			List<TreeHighlight> matches = myTreeSearchBar.getSearchField().getMatches();
			myTreeSearchBar.setSearchHits(matches.listIterator());

			searchHits = myTreeSearchBar.getSearchHits();

			if (searchHits.hasNext())
			{
				return searchHits.next();
			}
		}
		return null;
	}


}

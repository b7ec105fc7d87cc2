package com.jalsalor.widgets.tree;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.util.ScaleUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.text.Position;

/**
 * Provides a quick searching bar for trees.
 */
public class TreeSearchBar extends JComponent implements SearchListener
{
    /**
     * Creates a new TreeSearch
     * 
     * @param tree The tree on which the search is made
     */
    public TreeSearchBar(JTree tree)
    {
        super();

        myTree = tree;
        mySearchTextField = createTreeSearchTextField(tree);
        // The field is given the same limit as this bar so its matches and the count label agree.
        mySearchTextField.setMaxSearchCount(myMaxSearchCount);
        myNextHitButton = new PButton(createSearchAction(Position.Bias.Forward));
        myNextHitButton.putClientProperty("OrangeTouch.roundedOutline", true);
        myPreviousHitButton = new PButton(createSearchAction(Position.Bias.Backward));
        myPreviousHitButton.putClientProperty("OrangeTouch.roundedOutline", true);
        myMatchCountLabel = PLabel.createValueText();

        // The listener is registered before updateComponents so later searches reach this bar;
        // buttons start disabled because the field is empty.
        addSearchListener();

        updateComponents();

        buildUI();

        bindKeyboardActions();
    }

    /**
     * Creates the TreeSearchField on the tool bar
     * 
     * @param tree The tree on which the search is made
     * @return The TreeSearchTextField of this <code>TreeSearchBar</code>
     */
    protected TreeSearchTextField createTreeSearchTextField(JTree tree)
    {
        return new TreeSearchTextField(tree);
    }

    /**
     * Arranges the layout of the toolbar
     */
    protected void buildUI()
    {
        setLayout(new PHorizontalLayout(2, 0, 0, 0));
        setBorder(BorderFactory.createEmptyBorder());

        this.add(mySearchTextField);
        this.add(Box.createHorizontalStrut(10));
        this.add(myNextHitButton);
        this.add(Box.createHorizontalStrut(5));
        this.add(myPreviousHitButton);
        this.add(Box.createHorizontalStrut(10));
        this.add(myMatchCountLabel);
    }

    /**
     * Assigns the F3 and shift F3 keys to next match and previous match button
     */
    protected void bindKeyboardActions()
    {
        KeyStroke f3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
        KeyStroke shiftF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);
        // These are separate action instances from the buttons' own, but they share this bar's
        // iterator and direction state, so keys and buttons stay in step.
        SearchAction forward = createSearchAction(Position.Bias.Forward);
        SearchAction backward = createSearchAction(Position.Bias.Backward);

        // WHEN_IN_FOCUSED_WINDOW lets F3 and Shift+F3 work while focus is anywhere in the window,
        // such as in the search field.
        myNextHitButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(f3, "nextMatch");
        myNextHitButton.getActionMap().put("nextMatch", forward);
        myNextHitButton.getInputMap(WHEN_IN_FOCUSED_WINDOW);

        myPreviousHitButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(shiftF3, "previousMatch");
        myPreviousHitButton.getActionMap().put("previousMatch", backward);
    }

    /**
     * Sets the match count label visible
     * 
     * @param visible true if label should be set visible otherwise invisible
     */
    public void setMatchCountVisible(boolean visible)
    {
        if (myMatchCountLabel.isVisible() != visible)
        {
            myMatchCountLabel.setVisible(visible);
            // Remembers the user's choice, because searchFinished and searchStarted change the
            // label visibility on their own.
            myMatchCountLabelShown = visible;
            revalidate();
            repaint();
        }
    }

    /**
     * Retrieves the search text field.
     * 
     * @return Text The search text field
     */
    public TreeSearchTextField getSearchField()
    {
        return mySearchTextField;
    }

    /**
     * Set if the computer should change the tree's selection when a quick-search element is
     * highlighted.
     * 
     * @param selectionFollowsMatch if true, the tree's selection will be changed when a quick-search
     *        element is highlighted, otherwise it will remain the same.
     */
    public void setSelectionFollowsMatch(boolean selectionFollowsMatch)
    {
        mySelectionFollowsMatch = selectionFollowsMatch;
    }

    /**
     * Updates the value of the components.
     */
    private void updateComponents()
    {
        // The buttons are enabled only with non-empty text and at least one match.
        boolean isEmpty = mySearchTextField.getText().length() == 0;
        boolean hasMatches = mySearchTextField.getMatches().size() > 0;

        myPreviousHitButton.setEnabled(!isEmpty && hasMatches);
        myNextHitButton.setEnabled(!isEmpty && hasMatches);

        // Clearing the iterator and the direction makes the next button press start again from the
        // first or last match of the new result.
        mySearchHits = null;

        myTree.putClientProperty("OrangeTouch.treeEmphasizedHighlight", null);

        if (isEmpty)
            putClientProperty("OrangeTouch.highlightText", null);

        myPreviousSearchDirection = null;
        myTree.repaint();

    }

    /**
     * Updates number of matches when a search has finished
     * 
     * @param event Not used
     */
    @Override
    public void searchFinished(SearchEvent event)
    {
        updateComponents();

        int matchCount = mySearchTextField.getMatches().size();

        // The label appears only if the user allows it and the search text is non-empty.
        myMatchCountLabel.setVisible(myMatchCountLabelShown && mySearchTextField.getText().length() > 0);

        String messageKey = "MatchLabel_Text";

        // A count above the limit is shown as the limit. Example: with limit 200 and 250 matches
        // the label reads the "max reached" text with 200; -1 means no limit.
        if (matchCount == 0)
        {
            messageKey = "MatchLabelNoMatches_Text";
        }
        else if (matchCount == 1)
        {
            messageKey = "MatchLabelOneMatch_Text";
        }
        else if (myMaxSearchCount != -1 && matchCount > myMaxSearchCount)
        {
            messageKey = "MatchLabelMaxMatchesReached_Text";
            matchCount = myMaxSearchCount;
        }

        String text = MessageFormat.format(WidgetResources.getString(messageKey),
                new Object[] { Integer.valueOf(matchCount) });

        myMatchCountLabel.setText(text);

    }

    /**
     * Disables buttons after a search has started
     * 
     * @param event Not used
     */
    @Override
    public void searchStarted(SearchEvent event)
    {
        updateComponents();
        // Hidden while a search runs; searchFinished makes it visible again.
        myMatchCountLabel.setVisible(false);

    }

    /**
     * Retrieves maximum search count. Default is 200.
     * 
     * @return maxSearchCount Maximum search count permitted
     */
    public int getMaxSearchCount()
    {
        return myMaxSearchCount;

    }

    /**
     * Sets maximum number of search count permitted. When this value is reached, the search action
     * is stopped and the total matching entries tracked are equal to <code>maxSearchCount</code>. By
     * default the value is set to 200.
     * 
     * @param maxSearchCount Maximum search count permitted
     */
    public void setMaxSearchCount(int maxSearchCount)
    {
        myMaxSearchCount = maxSearchCount;
        mySearchTextField.setMaxSearchCount(maxSearchCount);

    }

    /**
     * Retrieves Search direction.
     * 
     * @return PreviousSearchDirection Search direction
     */
    public Position.Bias getPreviousSearchDirection()
    {
        return myPreviousSearchDirection;
    }

    /**
     * Retrieves Search hits.
     * 
     * @return mySearchHits The search hits
     */
    public ListIterator<TreeHighlight> getSearchHits()
    {
        return mySearchHits;
    }

    /**
     * Check if selection changes when a new quick-search element has been highlighted
     * 
     * @return mySelectionFollowsMatch true if the tree's selection changes otherwise false
     */
    public boolean getSelectionFollowsMatch()
    {
        return mySelectionFollowsMatch;
    }

    /**
     * Retrieves the tree's value.
     * 
     * @return myTree the tree's value
     */
    public JTree getTree()
    {
        return myTree;
    }

    /**
     * Assign a new searhc direction
     * 
     * @param direction the direction in which to search.
     */
    public void setPreviousSearchDirection(Position.Bias direction)
    {
        myPreviousSearchDirection = direction;
    }

    /**
     * Stores the ListIterator for the matches
     * 
     * @param iterator the ListIterator for the matches
     */
    public void setSearchHits(ListIterator<TreeHighlight> iterator)
    {
        mySearchHits = iterator;
    }

    /**
     * Assigns the searhc listener to the search field
     */
    protected void addSearchListener()
    {
        mySearchTextField.addSearchListener(this);
    }

    /**
     * Creates a search action. Recognizes the different values (Forward or Backward) for the
     * direction bias
     * 
     * @param bias whether the search starts in fwd or bwd direction
     * @return action search action.
     */
    protected SearchAction createSearchAction(Position.Bias bias)
    {
        return new SearchAction(this, bias);
    }

    // instance variables
    private TreeSearchTextField mySearchTextField;
    private JTree myTree;
    private JButton myNextHitButton;
    private JButton myPreviousHitButton;
    private JLabel myMatchCountLabel;
    private int myMaxSearchCount = 200;
    private boolean myMatchCountLabelShown = true;
    private boolean mySelectionFollowsMatch = true;
    ListIterator<TreeHighlight> mySearchHits;
    private Position.Bias myPreviousSearchDirection;

    /**
     * Triangle icon used for the search buttons.
     */
    public static class Triangle implements Icon
    {
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            g.translate(x, y);
            Color oldColor = g.getColor();
            g.setColor(COLOR);
            // Points are bottom-left, bottom-right and a top apex one pixel right of centre.
            // Example: at width 7 and height 6 this gives (0,5), (7,5) and (4,0).
            int[] xPoints = { 0, getIconWidth(), (getIconWidth() / 2) + 1 };
            int[] yPoints = { getIconHeight() - 1, getIconHeight() - 1, 0 };
            Polygon polygon = new Polygon(xPoints, yPoints, 3);
            // Anti-aliasing is turned on only for the fill, and the previous setting, colour and
            // translation are all restored so the caller's Graphics is unchanged.
            Object oldAa = NetUtils.antiAliasingOn(g);
            ((Graphics2D) g).fill(polygon);
            NetUtils.setAntialiasing(g, oldAa);
            g.setColor(oldColor);
            g.translate(-x, -y);
        }

        public int getIconWidth()
        {
            // Scaled so the icon keeps its proportions at other display scales.
            return ScaleUtils.scale(7);
        }

        public int getIconHeight()
        {
            return ScaleUtils.scale(6);
        }

        private static Color COLOR = NetUtils.decodeColor("#333333");
    }
}

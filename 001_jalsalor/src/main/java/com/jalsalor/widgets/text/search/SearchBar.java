package com.jalsalor.widgets.text.search;

import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.icons.TriangleIcon;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.text.Position;

/**
 * Abstract base class for creating SearchBar
 * 
 */
public abstract class SearchBar extends PPanel {

    private static final long serialVersionUID = -903692886331024597L;

    protected PButton myPrevMatchButton;

    protected PButton myNextMatchButton;

    protected JLabel myNumberOfMatches;

    protected PTextField mySearchField = new PTextField();

    protected int myMatchCount = 0;

    protected int myMaxSearchCount = 200;

    protected Position.Bias myPreviousSearchDirection;

    private boolean myUpdateSearchResultsOnModelUpdate = false;

    /**
     * Registers listeners to text field and buttons
     */
    protected void addListeners() {

        bindKeyboardAction();

        myNextMatchButton.addActionListener(new IterationMatchAction(Position.Bias.Forward));
        myPrevMatchButton.addActionListener(new IterationMatchAction(Position.Bias.Backward));
    }

    /**
     * Binds keyboard events to buttons and text field
     */
    private void bindKeyboardAction() {

        KeyStroke shiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK);
        // WHEN_FOCUSED: Enter and Shift+Enter step through matches only while the search field has
        // focus.
        getPTextField().getInputMap(JComponent.WHEN_FOCUSED).put(shiftEnter, "previousMatch");
        getPTextField().getActionMap().put("previousMatch", new IterationMatchAction(Position.Bias.Backward));

        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        getPTextField().getInputMap(JComponent.WHEN_FOCUSED).put(enter, "nextMatch");
        getPTextField().getActionMap().put("nextMatch", new IterationMatchAction(Position.Bias.Forward));

        KeyStroke f3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
        KeyStroke shiftF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_MASK);
        // WHEN_IN_FOCUSED_WINDOW: F3 and Shift+F3 work anywhere in the window, even when the
        // search field lacks focus.
        myNextMatchButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f3, "nextMatch");
        myNextMatchButton.getActionMap().put("nextMatch", new IterationMatchAction(Position.Bias.Forward));

        myPrevMatchButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(shiftF3, "previousMatch");
        myPrevMatchButton.getActionMap().put("previousMatch", new IterationMatchAction(Position.Bias.Backward));

    }

    /**
     * Builds SearchBar UI using SwiNG components
     */
    protected void buildUI() {
        // Subclasses may replace mySearchField before calling this method; getPTextField() picks
        // up that replacement so the keys and layout bind to it.
        mySearchField = getPTextField();

        mySearchField.setSearchField(true);
        mySearchField.setColumns(10);

        myNumberOfMatches = new JLabel();
        myNumberOfMatches.setName("SearchBar.matchCountLabel");

        myNextMatchButton = new PButton(new ImageIcon(ImageUtils.createFlippedImage(null, new TriangleIcon())));
        myNextMatchButton.putClientProperty("OrangeTouch.roundedOutline", true);

        myPrevMatchButton = new PButton(new ImageIcon(ImageUtils.createImage(null, new TriangleIcon())));
        myPrevMatchButton.putClientProperty("OrangeTouch.roundedOutline", true);

        // Both buttons start disabled; a subclass enables them only once a search has found
        // matches.
        setSearchButtonsEnabled(false);

        myPrevMatchButton.setName("SearchBar.previousMatchButton");
        myNextMatchButton.setName("SearchBar.nextMatchButton");

        myNextMatchButton.setToolTipText(WidgetResources.getString("Search_Next_Tooltip"));
        myPrevMatchButton.setToolTipText(WidgetResources.getString("Search_Previous_Tooltip"));

        setLayout(new PHorizontalLayout(PHorizontalLayout.CENTER, 0, 0, 0));

        setBorder(BorderFactory.createEmptyBorder());

        // Must run after mySearchField is set above, because it writes to that field's accessible
        // context.
        setComponentsAccessibilityInfo();

        add(mySearchField);
        add(Box.createHorizontalStrut(10));
        add(myNextMatchButton);
        add(Box.createHorizontalStrut(5));
        add(myPrevMatchButton);
        add(Box.createHorizontalStrut(10));
        add(myNumberOfMatches);

        // Listeners go last, because bindKeyboardAction dereferences both buttons, which exist
        // only from this point on.
        addListeners();
    }

    protected void setComponentsAccessibilityInfo() {

        mySearchField.getAccessibleContext().setAccessibleName(WidgetResources.getString("Search.Field"));
        mySearchField.getAccessibleContext().setAccessibleDescription(WidgetResources.getString("Search.Field.Description"));
    }

    public void setMatchCountVisible(boolean visible) {
        myNumberOfMatches.setVisible(visible);
    }

    public void clearSearchTextField() {
        mySearchField.setText("");
    }

    protected PTextField getPTextField() {
        return mySearchField;
    }

    public int getMaxSearchCount() {
        return myMaxSearchCount;
    }

    /**
     * Private inner class used for injecting actions
     */
    private final class IterationMatchAction extends AbstractAction {

        private static final long serialVersionUID = -6418527707824896942L;

        private Position.Bias myDirection;

        public IterationMatchAction(Position.Bias direction) {
            myDirection = direction;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Any bias other than Forward or Backward does nothing.
            if (myDirection == Position.Bias.Forward) {
                nextMatchAction(e);
            }
            else if (myDirection == Position.Bias.Backward) {
                previousMatchAction(e);
            }
        }
    }

    /**
     * Called when next Match occurrence needs to be highlighted
     * 
     * @param e
     *            ActionEvent
     */
    protected abstract void nextMatchAction(ActionEvent e);

    /**
     * Called when previous match occurrence needs to be highlighted
     * 
     * @param e
     *            ActionEvent
     */
    protected abstract void previousMatchAction(ActionEvent e);

    protected boolean isSearchDirectionChanged(Position.Bias direction) {

        // Returns false until a first search direction has been recorded, so the first navigation
        // never counts as a reversal.
        return myPreviousSearchDirection != null && !myPreviousSearchDirection.equals(direction);

    }

    /**
     * Sets the maximum number of matches the prompt should search for. The maximum search count is 200 if not explicitly set. If set to -1 all matches will be searched.
     * 
     * @param maxSearchCount
     */
    public void setMaxSearchCount(int maxSearchCount) {
        // Takes effect the next time updateMatchesCount runs; the current label is not refreshed
        // here.
        myMaxSearchCount = maxSearchCount;
    }

    protected void setSearchButtonsEnabled(boolean enabled) {
        myNextMatchButton.setEnabled(enabled);
        myPrevMatchButton.setEnabled(enabled);
    }

    protected void updateMatchesCount() {

        String messageKey;

        // An empty field always clears the label, whatever myMatchCount still holds.
        if (mySearchField.getText() != null && !mySearchField.getText().isEmpty()) {

            messageKey = "MatchLabel_Text";

            if (myMatchCount == 0) {
                messageKey = "MatchLabelNoMatches_Text";
            }
            else if (myMatchCount == 1) {
                messageKey = "MatchLabelOneMatch_Text";
            }
            else if (myMaxSearchCount != -1 && myMatchCount > myMaxSearchCount) {
                messageKey = "MatchLabelMaxMatchesReached_Text";
                // Clamps the stored count as well as the label, so after this call myMatchCount
                // never exceeds myMaxSearchCount unless the limit is -1. For example, 250 matches
                // with a limit of 200 show the "max reached" text with 200 and leave myMatchCount
                // at 200.
                myMatchCount = myMaxSearchCount;
            }

            // The count is passed as a String, so MessageFormat inserts it without locale grouping
            // (1000 stays "1000", not "1,000").
            String text = MessageFormat.format(WidgetResources.getString(messageKey), String.valueOf(myMatchCount));
            myNumberOfMatches.setText(text);
        }
        else {
            myNumberOfMatches.setText("");
        }

    }

    public void setPreviousSearchDirection(Position.Bias direction) {
        myPreviousSearchDirection = direction;
    }

    /**
     * @return flag(true/false). If flag is set to true, SearchBar searching for matches again and updating results (match labels and highlighted search matches). Otherwise if flag is set to false - not
     * searching again and labels are clear
     */
    public boolean isUpdateSearchResultsOnModelUpdate() {
        return myUpdateSearchResultsOnModelUpdate;
    }

    /**
     * Sets flag to search again (or turn off search again) in case underline model is updated. This may be useful if we remove highlights on model update or other actions. Searching again is not very
     * resources intensive when search field is not empty. Additional processing of string situation (empty or not) may be required before enabling searching again.
     * 
     * @param value
     *            true/false
     */
    public void setUpdateSearchResultsOnModelUpdate(boolean value) {
        myUpdateSearchResultsOnModelUpdate = value;
    }

}

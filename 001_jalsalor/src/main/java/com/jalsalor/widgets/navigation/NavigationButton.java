package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.buttons.PToggleToolButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Button for usage inside the navigation panel. It consits of a
 * icon and optional text (vertically aligned) and the option of an
 * animation icon.
 */
public class NavigationButton extends PToggleToolButton {
    private static String uiClassID = "NavigationButtonUI"; // NOI18N

    protected boolean myAnimationEnabled = true;

    private JLabel myAnimationIconLabel = new JLabel();

    private boolean myAnimationIconLabelAdded = false;

    private boolean myShowText = true;

    /**
     * Constructs a new NavigationButton defined by its action.
     *
     * @param action  the action the action that defines the
     *                icon and the text attributes for the button.
     */
    public NavigationButton(Action action) {
        // Requires a String NAME and an Icon SMALL_ICON in the action, or the casts throw.
        super((String) action.getValue(Action.NAME), (Icon) action.getValue(Action.SMALL_ICON), false);
        // A null layout keeps the added animation label at the spot set by
        // setAnimationIconPosition.
        setLayout(null);
        setIconTextGap(5);
        setName((String) action.getValue(Action.NAME));
        // The wrapper takes name and icon from this button, so the button's own values win over
        // the action's.
        setAction(new LocalizedAction(action));

        // Without this null check, unboxing a missing mnemonic would throw.
        if ((Integer) action.getValue(Action.MNEMONIC_KEY) != null)
            setMnemonic(((Integer) action.getValue(Action.MNEMONIC_KEY)).intValue());

        if ((Integer) action.getValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY) != null)
            setDisplayedMnemonicIndex((Integer) action.getValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY));

        init();
    }

    /**
     * Enables the animation part of the navigation button.
     *
     * @param animationEnabled  true if animation part should be enabled. False if
     *                          not.
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        myAnimationEnabled = animationEnabled;
        // Only adds or removes on a real change, so the label is never added twice.
        if (myAnimationIconLabelAdded && !myAnimationEnabled) {
            remove(myAnimationIconLabel);
            myAnimationIconLabelAdded = false;
            repaint();
        } else if (!myAnimationIconLabelAdded && myAnimationEnabled) {
            add(myAnimationIconLabel);
            myAnimationIconLabelAdded = true;
        }
    }

    /**
     * Indicates if animation is enabled or not.
     *
     * @return  return true if animation part is enabled. False if not.
     */
    public boolean isAnimationEnabled() {
        return myAnimationEnabled;
    }

    /**
     * Lets you set the animation icon of the navigation button.
     * If null, no animation icon is set.
     *
     * @param animationIcon   the animation icon.
     */
    public void setAnimationIcon(Icon animationIcon) {
        myAnimationIconLabel.setIcon(animationIcon);
        // Removes any label already added first, so a new icon never leaves the label added twice.
        if (animationIcon == null || myAnimationIconLabelAdded) {
            remove(myAnimationIconLabel);
            myAnimationIconLabelAdded = false;
        }
        if (animationIcon != null) {
            // With no layout manager the label takes no size of its own, so the icon size is set
            // here.
            myAnimationIconLabel.setSize(animationIcon.getIconWidth(), animationIcon.getIconHeight());
            if (myAnimationEnabled) {
                add(myAnimationIconLabel);
                myAnimationIconLabelAdded = true;
            }
        }
    }

    /**
     * Indicates which animation icon is set.
     *
     * @return  the icon. If null, no icon is set.
     */
    public Icon getAnimationIcon() {
        return myAnimationIconLabel.getIcon();
    }

    /**
     * Determines if the text should be shown or not.
     *
     * @param showText true if the text should be shown
     */
    public void setShowText(boolean showText) {
        this.myShowText = showText;
        repaint();
    }

    /**
     * Indicates if text is shown or not.
     *
     * @return true if the text is shown
     */
    public boolean isShowingText() {
        return myShowText;
    }

    /**
     * @see javax.swing.AbstractButton#getText()
     */
    public String getText() {
        // While texts are hidden, every reader, including the UI delegate and LocalizedAction,
        // sees an empty string.
        if (myShowText)
            return super.getText();
        else
            return ""; //NOI18N
    }

    /**
     * Returns clas ID. Needed for UI delegate in swing.
     * @return  the class id.
     */
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Updates the UI class.
     */
    public void updateUI() {
        // Replaces the look-and-feel lookup with this UI each time, and sets the background again
        // since setUI may reset it.
        setUI(NavigationButtonUI.createUI(this));
        setBackground(NetLookAndFeel.getWhite());
    }

    /**
     * Moves the animation icon to the specified position.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    protected void setAnimationIconPosition(int x, int y) {
        myAnimationIconLabel.setLocation(x, y);
    }

    /**
     * Contructor part.
     */
    protected void init() {
        setOpaque(false);
        setRolloverEnabled(true);
        // Text sits under the icon, centred horizontally.
        setVerticalTextPosition(NavigationButton.BOTTOM);
        setHorizontalTextPosition(NavigationButton.CENTER);
        setFocusable(false);
        setBackground(NetLookAndFeel.getWhite());
        setBorderPainted(false);
    }

    class LocalizedAction extends AbstractAction {
        private Action myAction;

        LocalizedAction(Action action) {
            myAction = action;
            // getText() and getIcon() here belong to the outer button, so they read its current
            // state.
            putValue(Action.NAME, getText());
            putValue(Action.SMALL_ICON, getIcon());
        }

        public void actionPerformed(ActionEvent e) {
            myAction.actionPerformed(e);
        }
    }
}

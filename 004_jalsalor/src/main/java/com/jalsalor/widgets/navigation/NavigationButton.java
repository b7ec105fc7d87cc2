package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.buttons.PToggleToolButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A button to display a mode from the navigation bar. This is a toggle button which will
 * fire ActionListener events. Look and feel support is provided by the
 * NavigationButtonUI UI delegate.
 */
public class NavigationButton extends PToggleToolButton {

  private static String uiClassID = "NavigationButtonUI";

  protected boolean myAnimationEnabled = true;

  private JLabel myAnimationIconLabel = new JLabel();
  private boolean myAnimationIconLabelAdded = false;
  private boolean myShowText = true;

  /**
   * Constructor for NavigationButton.
   * 
   * @param action
   */
  public NavigationButton(Action action) {
    // Text and icon are read from the action before it is wrapped, so setName and LocalizedAction
    // see the same values.
    super((String) action.getValue(Action.NAME), (Icon) action.getValue(Action.SMALL_ICON), false);
    // No layout manager: the animation label is placed by hand through setAnimationIconPosition.
    setLayout(null);
    setName((String) action.getValue(Action.NAME));
    setAction(new LocalizedAction(this, action));
    init();
  }

  /**
   * When <code>true</code> the animation icon label is shown on this button.
   */
  public void setAnimationEnabled(boolean enableAnimation) {
    myAnimationEnabled = enableAnimation;

    // Adds or removes the label only when the flag changes, so it is never added twice.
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
   * @return true if this animation is enabled
   */
  public boolean isAnimationEnabled() {
    return myAnimationEnabled;
  }

  /**
   * Set the icon which will be used when animation is enabled.
   * 
   * @param icon animation icon
   */
  public void setAnimationIcon(Icon icon) {
    myAnimationIconLabel.setIcon(icon);
    // The label is removed first so it is not added a second time when replacing an icon.
    if (icon == null || myAnimationIconLabelAdded) {
      remove(myAnimationIconLabel);
      myAnimationIconLabelAdded = false;
    }
    if (icon != null) {
      // With a null layout the label must be sized by hand or it would stay at zero size.
      myAnimationIconLabel.setSize(icon.getIconWidth(), icon.getIconHeight());
      if (myAnimationEnabled) {
        add(myAnimationIconLabel);
        myAnimationIconLabelAdded = true;
      }
    }
  }

  /**
   * @return Icon the icon used for animation.
   */
  public Icon getAnimationIcon() {
    return myAnimationIconLabel.getIcon();
  }

  /**
   * When <code>true</code> show the button text if available.
   */
  public void setShowText(boolean showText) {
    myShowText = showText;
    repaint();
  }

  /**
   * @return boolean <code>true</code> if this button should display its text
   */
  public boolean isShowingText() {
    return myShowText;
  }

  /**
   * Hiding text returns an empty string, so the UI lays out the icon alone while the action name
   * is kept.
   */
  public String getText() {
    if (myShowText) {
      return super.getText();
    }

    return "";
  }

  public String getUIClassID() {
    return uiClassID;
  }

  public void updateUI() {
    setUI(NavigationButtonUI.createUI(this));
    setBackground(NetLookAndFeel.getWhite());
  }

  /**
   * set the position for the animation icon
   * 
   * @param x position
   * @param y position
   */
  protected void setAnimationIconPosition(int x, int y) {
    myAnimationIconLabel.setLocation(x, y);
  }

  protected void init() {
    setOpaque(false);
    setRolloverEnabled(true);
    setVerticalTextPosition(SwingConstants.BOTTOM);
    setHorizontalTextPosition(SwingConstants.CENTER);
    setFocusable(false);
    setBackground(NetLookAndFeel.getWhite());
  }

  /**
   * Wraps the action with the button's name and icon while delegating the work to the original
   * action.
   */
  static class LocalizedAction extends AbstractAction {
    private Action myAction;
    private NavigationButton myBut;

    LocalizedAction(NavigationButton but, Action action) {
      myBut = but;
      myAction = action;
      // Uses the button's text, which is empty if text was hidden at construction time.
      putValue(Action.NAME, but.getText());
      putValue(Action.SMALL_ICON, but.getIcon());
    }

    /**
     * Delegates to the wrapped action.
     */
    public void actionPerformed(ActionEvent ev) {
      myAction.actionPerformed(ev);
    }
  }
}

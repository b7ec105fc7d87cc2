package com.jalsalor.laf;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * NetHelpButtonUI
 */
public class NetHelpButtonUI
  extends NetButtonUI
{
  /**
   * One shared UI instance serves every help button, so myIcon holds whatever icon the last
   * installDefaults read.
   */
  private static final NetHelpButtonUI theButtonUI = new NetHelpButtonUI();
  private static final HelpAction theHelpAction = new HelpAction();
  private static final String PREFIX = "HelpButton";

  private Icon myIcon;

  /**
   * <p>Creates the UI instance</p>
   *
   * @param aComponent that will use the UI
   * @return UI
   */
  public static ComponentUI createUI(JComponent aComponent)
  {
    return theButtonUI;
  }


  /**
   * <p>Overrides the install to configure the help button</p>
   *
   * @param aButton to use
   */
  public void installDefaults(AbstractButton aButton)
  {
    super.installDefaults(aButton);
    defaultTextShiftOffset = 0;
    aButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    aButton.setFocusable(false);
    aButton.setOpaque(false);
    aButton.setContentAreaFilled(false);
    aButton.putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
    aButton.setBorder(BorderFactory.createEmptyBorder());
    myIcon = UIManager.getIcon("HelpButton.icon");
    aButton.setIcon(myIcon);
    // The F1 binding is added unless the client property is exactly Boolean FALSE; a missing
    // property still installs it.
    if (!Boolean.FALSE.equals(aButton.getClientProperty("helpListenerSet")))
    {
      aButton.getActionMap().put("helpUI", theHelpAction);
      aButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F1"), "helpUI");
    }
  }


  /**
   * <p>Overwrites the uninstall routine</p>
   *
   * @param aButton to remove
   */
  public void uninstallDefaults(AbstractButton aButton)
  {
    // The uninstall happens only when the button still shows the help icon; a null icon is
    // compared safely.
    if (Objects.equals(aButton.getIcon(), myIcon))
    {
      aButton.setIcon(null);
      aButton.getActionMap().remove("helpUI");
      aButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(KeyStroke.getKeyStroke("F1"));
    }
  }


  /**
   * Pressing F1 anywhere in the focused window clicks the help button, so the button's normal
   * action listeners handle help.
   */
  private static class HelpAction
    extends AbstractAction
  {
    public void actionPerformed(ActionEvent aActionEvent)
    {
      ((AbstractButton)aActionEvent.getSource()).doClick();
    }
  }
}

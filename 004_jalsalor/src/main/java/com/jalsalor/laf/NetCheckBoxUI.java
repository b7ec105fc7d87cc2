/*
 * Reuses the radio button UI for check boxes; only the UIManager key prefix differs.
 */
package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class NetCheckBoxUI extends NetRadioButtonUI {
  /**
   * One shared instance serves every check box.
   */
  private static final NetCheckBoxUI theCheckBoxUI = new NetCheckBoxUI();
  private static final String thePropertyPrefix = "CheckBox.";

  public static ComponentUI createUI(JComponent c) {
    return theCheckBoxUI;
  }

  public String getPropertyPrefix() {
    return thePropertyPrefix;
  }
}

/*
 * Reuses the radio-button menu item UI, changing only its UIManager key prefix to
 * CheckBoxMenuItem.
 */
package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class NetCheckBoxMenuItemUI extends NetRadioButtonMenuItemUI {

  public static ComponentUI createUI(JComponent b) {
    return new NetCheckBoxMenuItemUI();
  }

  protected String getPropertyPrefix() {
    return "CheckBoxMenuItem";
  }
}

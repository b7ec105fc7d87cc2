/*
 * Extends the basic button listener so that changing a button's toolButton client property swaps
 * its border, colors and focusability between the flat tool look and the normal look, using
 * UIManager keys under the given prefix.
 */
package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.basic.BasicButtonListener;

class BasicNetButtonListener extends BasicButtonListener {
  private String myPropertyPrefix;

  public BasicNetButtonListener(AbstractButton b, String propertyPrefix) {
    super(b);
    myPropertyPrefix = propertyPrefix;
  }

  public void propertyChange(PropertyChangeEvent e) {
    super.propertyChange(e);
    JComponent c = (JComponent)e.getSource();
    if ("toolButton".equals(e.getPropertyName())) {
      // Any value other than Boolean.TRUE restores the normal look, including null when the
      // property is removed.
      boolean flat = Boolean.TRUE.equals(e.getNewValue());
      c.setFocusable(!flat);
      String borderKey = flat ? "toolBorder" : "border";
      String backgroundKey = flat ? "ToolBar.background" : myPropertyPrefix + "background";
      LookAndFeel.installBorder(c, myPropertyPrefix + borderKey);
      LookAndFeel.installColors(c, backgroundKey, myPropertyPrefix + "foreground");
    }
  }
}

/*
 * Panel that places three button groups under WEST, CENTER and EAST constraints of a
 * RowAlignLayout, uses the button-area background and draws only its upper edge. Buttons can be
 * found by position among button children or by text, action command or icon, read reflectively.
 */
package com.jalsalor.widgets;

import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.Icon;

public class PButtonPane extends PPanel {
  public PButtonPane() {
    // All-null arrays produce an empty pane.
    this(null, null, null);
  }
  
  public PButtonPane(AbstractButton[] leftButtons, AbstractButton[] centerButtons, AbstractButton[] rightButtons) {
    RowAlignLayout layout = new RowAlignLayout();
    setLayout(layout);
    
    // Larger vertical margin on small screen devices
    if (ComponentUtils.isSmall(this)) {
      layout.setVMargin(11);
    }
    initButtonArea(leftButtons, BorderLayout.WEST);
    initButtonArea(centerButtons, BorderLayout.CENTER);
    initButtonArea(rightButtons, BorderLayout.EAST);
    setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    
    // Only the upper edge is drawn.
    setVisibleUpperEdge(true);
    setVisibleLeadingEdge(false);
    setVisibleTrailingEdge(false);
    setVisibleLowerEdge(false);
  }
  
  private void initButtonArea(AbstractButton[] buttons, String orientation) {

    // A null or empty group adds nothing.
    if (buttons == null || buttons.length < 1) {
      return;
    }

    for (int i = 0; i < buttons.length; i++) {
      add(buttons[i], orientation);
    }
  }
  
  /**
   * The index counts only AbstractButton children in container order, so non-button children are
   * skipped; null when there are fewer buttons.
   */
  public AbstractButton getButtonAt(int index) {
    int j = 0;
    for (int i = 0; i < getComponents().length; i++) {
      Component c = getComponent(i);
      if (c instanceof AbstractButton) {
        if (j == index) {
          return (AbstractButton) c;
        }
        j++;
      }
    }
    return null;
  }
  
  public AbstractButton getButtonByText(String text) {
    return getButtonByProperty("getText", text);
  }
  
  public AbstractButton getButtonByCommand(String command) {
    return getButtonByProperty("getActionCommand", command);
  }

  public AbstractButton getButtonByIcon(Icon icon) {
    return getButtonByProperty("getIcon", icon);
  }
  
  /**
   * The named no-argument getter is looked up on each button's class and its result compared with
   * criteria.equals, returning the first match in container order; a null criteria throws inside
   * the try and so yields null.
   */
  private AbstractButton getButtonByProperty(String getMethod, Object criteria) {
    for (int i = 0; i < getComponents().length; i++) {
      try {
        if (!(getComponents()[i] instanceof AbstractButton)) {
          continue;
        }
        AbstractButton button = (AbstractButton) getComponents()[i];
        Method getter = button.getClass().getMethod(getMethod, (Class[]) null);
        Object value = getter.invoke(button, (Object[]) null);
        if (!criteria.equals(value)) {
          continue;
        }
        return (button);
      }
      catch (Exception e) {
        // Any reflective or comparison failure ends the whole search with null instead of moving
        // on to the next button.
        return null;
      }
    }
    return (null);
  }
}

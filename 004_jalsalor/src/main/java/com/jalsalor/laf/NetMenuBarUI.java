package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

/**
 * 
 * NetMenuBarUI is a UI for MenuBar which does not do anything except
 * text antialiasing. Just to be able to set it.
 */
public class NetMenuBarUI extends BasicMenuBarUI
{
  //--------------------------------------------------------------------------
  // static methods
  //--------------------------------------------------------------------------

  /**
   * Creates a UI for a JMenuBar.
   * 
   * @param component
   *          The JComponent.
   * 
   * @return The UI
   * @see javax.swing.plaf.ComponentUI#createUI
   */
  public static ComponentUI createUI(JComponent component)
  {
    return new NetMenuBarUI();
  }

  //--------------------------------------------------------------------------
  // BasicMenuBarUI methods
  //--------------------------------------------------------------------------

  /**
   * Toggles text antialiasing and paints the menu bar.
   */
  public void paint(Graphics g, JComponent component)
  {
    // Antialiasing must be set before the superclass paints, because the setting applies to the
    // Graphics used for all later drawing.
    NetLookAndFeel.toggleTextAntialiasing(g);
    super.paint(g, component);
  }
}

package com.jalsalor.laf;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * UI helper class for static labels
 */
public class NetStaticLabelUIHelper extends NetLabelUIHelper
{  
  /**
   * Static labels use the text field foreground colour instead of the label default.
   */
  protected Color getDefaultColor()
  {
    return UIManager.getColor("TextField.foreground");
  }
}

package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * 
 * An empty border that enables text antialiasing on the Graphics when
 * painted.
 */
class TextAntialiasingBorder extends EmptyBorder
{
  /**
   * Stored at construction but not read by paintBorder, which calls the static toggle instead.
   */
  private final NetLookAndFeel laf;

  /**
   * The insets keep EmptyBorder's order top, left, bottom, right; the space is reserved but
   * nothing is drawn into it.
   */
  TextAntialiasingBorder(NetLookAndFeel laf, int top, int left, int bottom,
      int right)
  {
    super(top, left, bottom, right);
    this.laf = laf;
  }

  /**
   * Overrides {@link EmptyBorder#paintBorder(java.awt.Component,
   * java.awt.Graphics, int, int, int, int)}. Enables text antialias mode.
   * 
   * @param c
   *          The component painted on.
   * @param g
   *          The Graphics used for painting.
   * @param x
   *          The x position.
   * @param y
   *          The y position.
   * @param width
   *          The width of the component.
   * @param height
   *          The height of the component.
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width,
      int height)
  {
    // Nothing is drawn; the border only switches antialiasing on the Graphics before the
    // component's content is painted with it.
    NetLookAndFeel.toggleTextAntialiasing(g);
  }
}

/*
 * Border for a dialog's root pane that paints, in order, a screen capture of the window area, a
 * drop shadow from the Dialog.shadow colors, a light top cap, an emphasis band and a bottom cap in
 * the second Dialog.background color. Antialiasing is switched on after the shadow and restored at
 * the end.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DialogShadowBorder extends BaseBorder
{
  /**
   * Read once at class load, so later theme rounding changes do not reach this border.
   */
  private static final int ROUNDING = NetTheme.getNormalRounding();
  
  /**
   * Constructor
   */
  public DialogShadowBorder()
  {
    super(11, 7, 16, 7);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int,
   *      int)
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    Window window = SwingUtilities.getWindowAncestor(c);
    // The cast requires the border to sit on a JRootPane; any other component throws
    // ClassCastException.
    JRootPane root = (JRootPane) c;

    Rectangle bounds = window.getBounds();
    // Painted first so every later layer draws over the captured window area.
    NetUtils.paintScreenCapture(g, bounds);
    
    NetUtils.drawDropShadow((Graphics2D) g,
            (Color[]) UIManager.get("Dialog.shadow"),
            new Insets(5, 7, 10, 7),
            0, 0, width, height, ROUNDING + 2);

    Insets insets = getBorderInsets(c);
    Object oldAa = NetUtils.antiAliasingOn(g);

    g.setColor(Color.decode("#FCFCFC"));
    // The top cap starts at y 6 and is seven pixels tall; with side insets of 7 and width 300 it
    // starts at x 8 and is 285 wide.
    Shape topCap = NetUtils.getRoundedRect(root, insets.left + 1, 6,
            width - (insets.left + insets.right) - 1, 7,
            ROUNDING, 5);
    ((Graphics2D) g).fill(topCap);
    
    NetUtils.paintEmphasis((Graphics2D) g, root,
            insets.left, 5,
            root.getWidth() - (insets.left + insets.right) + 1, ROUNDING + 1);

    Shape bottomCap = NetUtils.getRoundedRect(root, insets.left, height - insets.bottom,
            width - (insets.left + insets.right) + 1, 7,
            ROUNDING, 1);
    // Index 1 of the Dialog.background array gives the bottom cap color, so the array needs at
    // least two entries.
    Color bottomCapColor = ((Color[]) UIManager.get("Dialog.background"))[1];
    
    g.setColor(bottomCapColor);
    ((Graphics2D) g).fill(bottomCap);
    
    NetUtils.setAntialiasing(g, oldAa);
  }
}

package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Insets are fixed for every component; the shadow always paints, while the highlight, outline and
 * bottom line depend on the component or its scroll-pane view.
 */
public class FloatingPaneBorder extends AbstractBorder
{
  /**
   * Shadow extent given to the drop-shadow helper, separate from the insets this border reports.
   */
  private static final Insets SHADOW_INSETS = new Insets(1, 2, 3, 2);
  
  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
   */
  public Insets getBorderInsets(Component c, Insets insets)
  {
    // Fixed insets of 3, 4, 5, 4 (top, left, bottom, right); the passed object is filled and
    // returned, so callers can reuse one Insets.
    insets.top = 2 + 1;
    insets.left = 3 + 1;
    insets.bottom = 4 + 1;
    insets.right = 3 + 1;

    return insets;
  }

  public Insets getBorderInsets(Component c)
  {
    // Allocates a fresh Insets on each call.
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int,
   *      int)
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    // Read on each paint, so a theme rounding change shows on the next repaint.
    int rounding = NetTheme.getNormalRounding();
    
    final int xOffset = 2;

    final int yOffset = 1;
    
    NetUtils.drawDropShadow((Graphics2D) g, "FloatingPane.dropShadow", SHADOW_INSETS, 
        x, y, width, height, rounding + 1);
    paintTopHighlight(c, g, width);

    if (shouldPaintOutline(c))
    {
      Object oldAa = NetUtils.antiAliasingOn(g);

      // The outline sits at (2, 1) and is 5 pixels smaller each way: a 200 x 100 pane gets a 195 x
      // 95 outline, with corner arcs one less than the theme rounding.
      RoundRectangle2D.Double outline =
        new RoundRectangle2D.Double(xOffset, yOffset, c.getWidth() - 5, c.getHeight() - 5, rounding - 1, rounding - 1);
      GradientUtils.drawVerticalGradientOutline((JComponent) c, g, "FloatingPane.outlineGradient", outline);

      // Trees get the outline but not this line, since the bottom-shadow test accepts fewer views.
      if (shouldPaintBottomShadow(c))
      {
        g.setColor(UIManager.getColor("FloatingPane.bottomShadow"));
        ((Graphics2D) g).drawLine(x + 7, height - 5, width - 9, height - 5);
      }

      NetUtils.setAntialiasing(g, oldAa);
    }
  }

  /**
   * Panels, and scroll panes showing a panel or a button, get the line; anything else, including a
   * scroll pane with a null view, returns false.
   */
  private boolean shouldPaintBottomShadow(Component comp)
  {
    if (comp instanceof JPanel)
    {
      return true;
    }

    if (comp instanceof JScrollPane)
    {
      JScrollPane scroll = (JScrollPane) comp;
      Component view = scroll.getViewport().getView();
      return view instanceof JPanel || view instanceof AbstractButton;
    }

    return false;
  }

  /**
   * Same test as shouldPaintBottomShadow, widened to accept a tree view.
   */
  private boolean shouldPaintOutline(Component comp)
  {
    if (comp instanceof JPanel)
    {
      return true;
    }

    if (comp instanceof JScrollPane)
    {
      JScrollPane scroll = (JScrollPane) comp;
      Component view = scroll.getViewport().getView();
      return view instanceof JPanel || view instanceof AbstractButton
              || view instanceof JTree;
    }

    return false;
  }

  private void paintTopHighlight(Component c, Graphics g, int width)
  {
    // && binds tighter than ||, so this reads as a panel, or a scroll pane whose view is a panel.
    if (c instanceof JPanel || c instanceof JScrollPane
            && ((JScrollPane) c).getViewport().getView() instanceof JPanel)
    {
      g.setColor(NetLookAndFeel.getWhite());
      // Two white rows; for width 100, row 1 spans x 9 to 90 and row 2 spans x 8 to 92.
      g.drawLine(9, 1, width - 10, 1);
      g.drawLine(8, 2, width - 8, 2);
    }
  }
}

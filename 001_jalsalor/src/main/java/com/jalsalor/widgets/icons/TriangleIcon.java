/*
 * Fills an upward-pointing triangle in a fixed dark gray, sized by scaling a 7 by 6 pixel base.
 * paintIcon shifts the origin to the icon's corner, fills with antialiasing on, then restores the
 * hint, color and origin.
 */
package com.jalsalor.widgets.icons;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * The TriangleIcon class provides a small filled triangle icon pointing upwards.
 */
public class TriangleIcon implements Icon {

  private static Color COLOR = NetUtils.decodeColor("#333333");

  @Override
  public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
    // Shifting the origin lets the polygon use icon-local coordinates; undone at the end.
    g.translate(x, y);

    Color oldColor = g.getColor();
    g.setColor(COLOR);

    // Apex sits at width / 2 + 1, so an unscaled width of 7 gives x = 4.
    int[] xPoints =
        new int[] {0, this.getIconWidth(), this.getIconWidth() / 2 + 1};
    int[] yPoints =
        new int[] {this.getIconHeight() - 1, this.getIconHeight() - 1, 0};
    Polygon polygon = new Polygon(xPoints, yPoints, 3);
    // The previous hint is kept so it can be put back after filling.
    Object oldAa = NetUtils.antiAliasingOn(g);
    ((Graphics2D)g).fill(polygon);
    NetUtils.setAntialiasing(g, oldAa);
    g.setColor(oldColor);

    g.translate(-x, -y);

  }

  @Override
  public int getIconWidth() {
    return ScaleUtils.scale(7);
  }

  @Override
  public int getIconHeight() {
    return ScaleUtils.scale(6);
  }

}

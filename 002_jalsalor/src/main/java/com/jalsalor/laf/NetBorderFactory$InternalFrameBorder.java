package com.jalsalor.laf;

import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JInternalFrame;
import javax.swing.border.AbstractBorder;

class NetBorderFactory$InternalFrameBorder extends AbstractBorder
{
  private NetBorderFactory$InternalFrameBorder() {}

  public Insets getBorderInsets(Component c)
  {
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }

  public Insets getBorderInsets(Component c, Insets insets) {
    insets.left = 2;
    insets.bottom = 2;
    insets.right = 2;

    boolean is14orNewer = SystemUtils.isAfterJava14();
    int i = NetLookAndFeel.flowFlag;

    if (i == 0) {
      if (is14orNewer) {
        is14orNewer = true;
      } else {
        is14orNewer = false;
      }
    }

    insets.top = (is14orNewer ? 1 : 0);

    return insets;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    boolean isSelected;
    int j = NetLookAndFeel.flowFlag;
    JInternalFrame f = (JInternalFrame)c;

    g.translate(x, y);

    Color savedColor = g.getColor();

    JInternalFrame frame = f;
    if (j == 0) {
      if (frame == null)
      {
        NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_GRAY_6).paintBorder(c, g, 0, 0, width, height);
        g.translate(-x, -y);
        g.setColor(savedColor);
        return;
      }
      frame = f;
    }
    isSelected = frame.isSelected();

    if (j == 0) {
      if (!isSelected) {
        NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_GRAY_6).paintBorder(c, g, 0, 0, width, height);
        g.translate(-x, -y);
        g.setColor(savedColor);
        return;
      }
      isSelected = f.isEnabled();
    }

    if (isSelected) {
      NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5).paintBorder(c, g, 0, 0, width, height);
      g.setColor(NetTheme.COLOR_GRAY_55);
      g.drawLine(1, 1, 1, height - 2);
      g.setColor(NetTheme.COLOR_WHITE_20);
      g.drawLine(2, height - 2, width - 2, height - 2);

      if (j != 0)
        NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_GRAY_6).paintBorder(c, g, 0, 0, width, height);
    } else {
      NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_GRAY_6).paintBorder(c, g, 0, 0, width, height);
    }

    g.translate(-x, -y);
    g.setColor(savedColor);
  }

  NetBorderFactory$InternalFrameBorder(NetBorderFactory$1 marker) {
    this();
  }
}

package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.border.AbstractBorder;

class NetBorderFactory$MenuBorder extends AbstractBorder
{
  private NetBorderFactory$MenuBorder() {}

  public Insets getBorderInsets(Component c)
  {
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }

  public Insets getBorderInsets(Component c, Insets insets)
  {
    JMenu menu;
    int i = NetLookAndFeel.flowFlag;
    menu = (JMenu)c;
    if (i == 0) {
      if (menu.isTopLevelMenu()) {
        insets.bottom = 2;
        insets.top = 2;
        insets.right = 1;
        insets.left = 1;
        if (i == 0) return insets;
      }
      insets.top = 0;
      insets.bottom = 0;
    }

    insets.right = 0;
    insets.left = 0;
    return insets;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    int i = NetLookAndFeel.flowFlag;
    JMenu menu = (JMenu)c;
    ButtonModel model = menu.getModel();

    boolean isTopLevel_or_isSelected_or_isPopupShowing = menu.isTopLevelMenu();
    if (i == 0) {
      if (!isTopLevel_or_isSelected_or_isPopupShowing) return;

      isTopLevel_or_isSelected_or_isPopupShowing = model.isArmed();
    }

    if (i == 0) {
      if (!isTopLevel_or_isSelected_or_isPopupShowing) {
        isTopLevel_or_isSelected_or_isPopupShowing = model.isSelected();
        if (i == 0) if (!isTopLevel_or_isSelected_or_isPopupShowing) {
          isTopLevel_or_isSelected_or_isPopupShowing = model.isRollover();
          if (i == 0) {
            if (!isTopLevel_or_isSelected_or_isPopupShowing) return;
            NetBorderFactory.getBasicNetBorder().paintBorder(c, g, x, y, width, height);
            isTopLevel_or_isSelected_or_isPopupShowing = menu.isPopupMenuVisible();
          }
        } else {
          NetBorderFactory.getBasicNetBorder().paintBorder(c, g, x, y, width, height);
          isTopLevel_or_isSelected_or_isPopupShowing = menu.isPopupMenuVisible();
        }
      }
      else
      {
        NetBorderFactory.getBasicNetBorder().paintBorder(c, g, x, y, width, height);
        isTopLevel_or_isSelected_or_isPopupShowing = menu.isPopupMenuVisible();
      }
    }

    if (isTopLevel_or_isSelected_or_isPopupShowing) {
      Color oldColor = g.getColor();
      g.setColor(NetTheme.COLOR_BLUE_5);
      Graphics g2 = g;

      if (i == 0) {
        g2.drawLine(x, y + height - 1, x, y + height - 1);

        if (menu.getPopupMenu().getWidth() >= menu.getWidth()) {
          g.drawLine(x + width - 1, y + height - 1, x + width - 1, y + height - 1);
        }

        g2 = g;
      }

      g2.setColor(oldColor);
    }
  }

  NetBorderFactory$MenuBorder(NetBorderFactory$1 marker) {
    this();
  }
}

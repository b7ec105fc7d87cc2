package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

class NetBorderFactory$PopupMenuBorder extends NetBorderFactory$BaseBorder
{
  public NetBorderFactory$PopupMenuBorder()
  {
    super(new Insets(2, 1, 1, 2));
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    int j = NetLookAndFeel.flowFlag;

    NetBorderFactory.getBasicNetBorder().paintBorder(c, g, x, y, width, height);

    g.setColor(NetLookAndFeel.getWhite());
    g.drawLine(x + 1, y + 1, x + width - 2, y + 1);
    g.setColor(NetTheme.COLOR_GRAY_13);
    g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);

    boolean isMenuPopup = c instanceof JPopupMenu;
    if (j == 0) {
      if (!isMenuPopup) return;
      isMenuPopup = ((JPopupMenu)c).getInvoker() instanceof JMenu;
    }

    if (!isMenuPopup) return;

    JMenu menu = (JMenu)((JPopupMenu)c).getInvoker();
    g.setColor(NetTheme.COLOR_BLUE_5);
    g.drawLine(x, y, x, y);

    // Holds the top-level flag first and the menu width once it is known to be top-level
    int topLevelOrWidth = menu.isTopLevelMenu() ? 1 : 0;
    if (j == 0) {
      if (topLevelOrWidth == 0) {
        g.drawLine(x, y + height - 1, x, y + height - 1);

        if (j == 0) return;

      }

      topLevelOrWidth = menu.getWidth();
    }

    if (topLevelOrWidth > c.getWidth())
      g.drawLine(x + width - 1, y, x + width - 1, y);
  }
}

package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

class NetBorderFactory$FocusedListCellBorder extends NetBorderFactory$BaseBorder
{
  public NetBorderFactory$FocusedListCellBorder()
  {
    super(new Insets(1, 5, 1, 3));
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    NetUtils.drawDash(g, x + 1, y + 1, width - 2, height - 2);
  }
}

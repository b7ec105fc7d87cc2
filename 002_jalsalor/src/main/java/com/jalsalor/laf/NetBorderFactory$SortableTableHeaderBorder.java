package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

class NetBorderFactory$SortableTableHeaderBorder extends NetBorderFactory$BaseBorder {

    public NetBorderFactory$SortableTableHeaderBorder() {
        super(new Insets(2, 2, 2, 2));
    }

    @Override
    public void paintBorder(Component c, Graphics g,
                            int x, int y, int w, int h) {

        NetUtils.drawRoundedRect(g, NetTheme.COLOR_BLUE_5, x, y, w - 1, h - 1);
        NetUtils.draw3DShadowRect(g, NetLookAndFeel.getWhite(),
                                  NetTheme.COLOR_GRAY_13,
                                  x + 1, y + 1, w - 3, h - 3);
    }
}

package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

class NetBorderFactory$SortedColumnBorder extends NetBorderFactory$BaseBorder {

    public NetBorderFactory$SortedColumnBorder() {
        super(new Insets(2, 2, 2, 2));
    }

    @Override
    public void paintBorder(Component c, Graphics g,
                            int x, int y, int w, int h) {

        NetUtils.drawPressed3DBorder(g, c.getParent().getBackground(),
                                     x, y, w, h);
    }
}

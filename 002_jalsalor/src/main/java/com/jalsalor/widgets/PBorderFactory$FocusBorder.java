package com.jalsalor.widgets;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class PBorderFactory$FocusBorder extends EmptyBorder {
    public PBorderFactory$FocusBorder() {
        super(1, 1, 1, 1);
    }

    public void paintBorder(Component c, Graphics g, int x, int y,
                            int width, int height) {
        NetUtils.drawDash(g, x, y, width, height);

    }
}

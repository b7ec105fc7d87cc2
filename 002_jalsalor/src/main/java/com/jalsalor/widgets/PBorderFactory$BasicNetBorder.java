package com.jalsalor.widgets;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

class PBorderFactory$BasicNetBorder extends EmptyBorder {
    public PBorderFactory$BasicNetBorder(Color color) {
        super(1, 1, 1, 1);
        this.color = color;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // save original color
        Color oldColor = g.getColor();

        Color col;
        if (c.isEnabled()) {
            col = color;
        } else {
            col = UIManager.getColor(disabledColorKey);
        }

        NetUtils.drawRoundedRect(g, col, x, y, width - 1, height - 1);

        g.setColor(NetUtils.getParentBackground(c));

        // draw all corners onto background
        g.drawLine(x, y, x, y);
        g.drawLine(x, y + height - 1, x, y + height - 1);
        g.drawLine(x + width - 1, y, x + width - 1, y);
        g.drawLine(x + width - 1, y + height - 1, x + width - 1, y + height - 1);

        // restore original color
        g.setColor(oldColor);
    }

    private Color color;

    private static final String disabledColorKey;

    static {
        // the key is kept XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        disabledColorKey = new String(chars).intern();
    }
}

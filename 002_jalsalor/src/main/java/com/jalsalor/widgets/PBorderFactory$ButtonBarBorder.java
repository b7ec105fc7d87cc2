package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

class PBorderFactory$ButtonBarBorder extends EmptyBorder {
    public PBorderFactory$ButtonBarBorder() {
        super(new Insets(2, 0, 0, 0));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        g.translate(x, y);
        // save original color
        Color oldColor = g.getColor();


        g.setColor(UIManager.getColor(colorKeys[1]));
        g.drawLine(0, 0, width - 1, 0);
        g.setColor(UIManager.getColor(colorKeys[0]));
        g.drawLine(0, 1, width - 1, 1);


        g.translate(-x, -y);
        // restore original color
        g.setColor(oldColor);
    }

    private static final String[] colorKeys;

    static {
        // the keys are kept XOR-encoded
        String[] encoded = {"", ""};
        colorKeys = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            char[] chars = encoded[k].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            colorKeys[k] = new String(chars).intern();
        }
    }
}

package com.jalsalor.widgets;

import com.jalsalor.laf.NetTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

public class ColorBox$BoxIcon implements Icon {
    protected ColorBox$BoxIcon(ColorBox colorbox) {
        owner = colorbox;
        iconWidth = 12;
        iconHeight = 12;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setIconHeight(int height) {
        iconHeight = height;
    }

    public void setIconWidth(int width) {
        iconWidth = width;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void paintIcon(Component component, Graphics g, int x, int y) {
        boolean flag = PPanel.guard;
        Color oldColor = g.getColor();
        Graphics g1 = g;
        g1.setColor(color);

        if (!flag) {
            g1.fillRect(x + 1, y + 1, iconWidth - 1, iconHeight - 1);

            if (ColorBox.getButtonModel(owner).isEnabled()) {
                g.setColor(NetTheme.COLOR_BLUE_5);

                if (flag) {
                    g1 = g;
                    g1.setColor(NetTheme.COLOR_GRAY_6);
                }
            } else {
                g1 = g;
                g1.setColor(NetTheme.COLOR_GRAY_6);
            }
        } else {
            g1.setColor(NetTheme.COLOR_GRAY_6);
        }

        g.drawRoundRect(x, y, iconWidth, iconHeight, 2, 2);

        if (!flag) {
            if (ColorBox.getButtonModelAlt(owner).isRollover()) {
                g.setColor(UIManager.getColor(borderColorKey));
                g.drawRect(x + 1, y + 1, iconWidth - 2, iconHeight - 2);
            }

            g.setColor(oldColor);
        }
    }

    private Color color;
    private int iconWidth;
    private int iconHeight;
    private final ColorBox owner;
    private static final String borderColorKey;

    static {
        char[] chars = "".toCharArray();

        int len = chars.length;
        int j = 0;

        // the first char is decoded before the length is checked
        do {
            int b;

            switch (j % 5) {
            case 0:
                b = 55;
                break;
            case 1:
                b = 105;
                break;
            case 2:
                b = 97;
                break;
            case 3:
                b = 9;
                break;
            default:
                b = 15;
                break;
            }

            chars[j] = (char) (chars[j] ^ b);
            j++;
        } while (j < len);

        borderColorKey = new String(chars).intern();
    }
}

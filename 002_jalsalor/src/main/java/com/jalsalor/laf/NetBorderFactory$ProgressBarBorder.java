package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JProgressBar;
import javax.swing.border.AbstractBorder;

class NetBorderFactory$ProgressBarBorder extends AbstractBorder {
    // Stored XOR-encoded and decoded once when the class is loaded.
    private static final String[] lookupStrings = {
        decode(""), decode(""), decode("")
    };

    private NetBorderFactory$ProgressBarBorder() {
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Insets getBorderInsets(final Component component, final Insets insets) {
        final int mode = NetLookAndFeel.flowMode;
        insets.top = (insets.right = (insets.left = (insets.bottom = 0)));
        final JProgressBar progressBar = (JProgressBar)component;
        int orientation = progressBar.getOrientation();
        if (mode == 0) {
            // vertical bars get no extra room
            if (orientation == 1) {
                return insets;
            }
            orientation = ClientPropertyUtil.booleanValue(progressBar, NetBorderFactory$ProgressBarBorder.lookupStrings[0]) ? 1 : 0;
        }
        final int labelAtSide = orientation;
        final FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());
        int labelShown = labelAtSide;
        if (mode == 0) {
            if (labelShown == 0) {
                insets.top = 6 + (fontMetrics.getDescent() + fontMetrics.getHeight());
            }
            labelShown = ClientPropertyUtil.booleanValue(progressBar, NetBorderFactory$ProgressBarBorder.lookupStrings[1]) ? 1 : 0;
        }
        int placeRight = labelShown;
        if (mode == 0) {
            if (placeRight == 0) {
                return insets;
            }
            placeRight = labelAtSide;
        }
        if (placeRight != 0) {
            insets.right = 5 + progressBar.getFontMetrics(progressBar.getFont()).stringWidth(NetBorderFactory$ProgressBarBorder.lookupStrings[2]);
            if (mode == 0) {
                return insets;
            }
        }
        insets.bottom = 6 + (fontMetrics.getDescent() + fontMetrics.getHeight());
        return insets;
    }
    
    @Override
    public Insets getBorderInsets(final Component component) {
        return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
    }
}

/*
 * Supplies Swing borders: a dashed focus border, a one-pixel rounded outline in a chosen color, a
 * two-line top rule for button bars, and titled borders with inner padding. The focus and
 * button-bar borders are created on first request and then shared. Outline borders are cached per
 * color, so repeated requests for an equal color return the same instance. The outline and
 * button-bar borders save the Graphics color before painting and restore it afterwards.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Central factory for providing style Borders.
 */
public class PBorderFactory {
    private static Border focusBorder;
    private static Border buttonBarBorder;
    /**
     * Keyed by Color; lookups use Color.equals, so two separately created but equal colors map to
     * one shared border.
     */
    private static Map borderCache = new HashMap();

    // static class - no instance needed
    private PBorderFactory() {
    }

    public static Border getBlueBorder() {
        return getBasicNetBorder(NetTheme.COLOR_BLUE_5);
    }

    public static Border getFocusBorder() {
        if (focusBorder == null) {
            focusBorder = new FocusBorder();
        }
        return focusBorder;
    }

    public static Border getBasicNetBorder(Color color) {
        // On a miss a new border is stored first, so the get below always finds an entry for this
        // color.
        if (!borderCache.containsKey(color)) {
            borderCache.put(color, new BasicNetBorder(color));
        }
        return (Border) borderCache.get(color);
    }

    public static Border getButtonBarBorder() {
        if (buttonBarBorder == null) {
            buttonBarBorder = new ButtonBarBorder();
        }
        return buttonBarBorder;
    }

    /**
     * Get some title border given the title String
     */
    public static Border getTitledBorder(String title) {
        return getTitledBorder(title, false);
    }

    /**
     * Get some title border given the title String
     */
    public static Border getTitledBorder(String title, boolean titleFieldPadding) {
        // The title sits at the leading edge below the top line. The inner EmptyBorder adds insets
        // of top 1, left 15 when titleFieldPadding is true (otherwise 3), bottom 0 and right 2.
        return new CompoundBorder(new TitledBorder(null, title,
                TitledBorder.LEADING,
                TitledBorder.BELOW_TOP),
                new EmptyBorder(1, titleFieldPadding ? 15 : 3, 0, 2));
    }

    static class FocusBorder extends EmptyBorder {
        public FocusBorder() {
            // One-pixel insets on every side reserve the strip that NetUtils.drawDash paints into.
            super(1, 1, 1, 1);
        }

        public void paintBorder(Component c, Graphics g, int x, int y,
                                int width, int height) {
            NetUtils.drawDash(g, x, y, width, height);

        }
    }

    static class BasicNetBorder extends EmptyBorder {
        public BasicNetBorder(Color color) {
            super(1, 1, 1, 1);
            this.color = color;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // save original color
            Color oldColor = g.getColor();

            Color col;
            // A disabled component takes its outline color from UIManager under disabledColorKey,
            // so it follows the current look-and-feel defaults; UIManager.getColor yields null
            // when no such entry exists.
            if (c.isEnabled()) {
                col = color;
            } else {
                col = UIManager.getColor(disabledColorKey);
            }

            NetUtils.drawRoundedRect(g, col, x, y, width - 1, height - 1);

            // Repaints the four corner pixels in the parent's background color. For example, at
            // (0,0) with width 10 and height 4, the pixels (0,0), (0,3), (9,0) and (9,3) are
            // covered.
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
            // Each character is XORed with one of five masks, chosen by the index modulo 5.
            // Applying the same masks again restores the stored text.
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
            // Interning lets equal key strings share a single instance.
            disabledColorKey = new String(chars).intern();
        }
    }

    static class ButtonBarBorder extends EmptyBorder {
        public ButtonBarBorder() {
            // The two-pixel top inset holds exactly the two one-pixel lines drawn in paintBorder.
            super(new Insets(2, 0, 0, 0));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

            // Shifting the origin lets the lines use coordinates starting at zero. The matching
            // translate back keeps the caller's origin unchanged for later painting.
            g.translate(x, y);
            // save original color
            Color oldColor = g.getColor();


            // Row 0 uses the color under the second key and row 1 the color under the first, each
            // line spanning the full width.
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
            // Each encoded entry is decoded on its own with the same five-mask cycle, and the
            // result goes into the same index of colorKeys.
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
}

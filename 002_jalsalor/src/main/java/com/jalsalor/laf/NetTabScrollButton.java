/*
 * A Swing button that draws a tab-scroll arrow, using one shared arrow image and one disabled
 * image rotated to the requested orientation. The static block loads both images once, and each
 * constructor builds rotated icons from them. It also takes its border from UIManager, sets a
 * client property, fixes its size at 15x14 and picks its margin and alignment by direction.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

@SuppressWarnings("serial")
class NetTabScrollButton extends JButton implements UIResource {
    public static final BufferedImage SCROLL_ARROW;
    public static final BufferedImage DISABLED_SCROLL_ARROW;
    /**
     * Index 0 is the UIManager border key and index 1 is the client property key.
     */
    private static final String[] lookupKeys = {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    static {
        SCROLL_ARROW = ImageUtils.readImage(decodeString(decodeChars("")));
        DISABLED_SCROLL_ARROW = ImageUtils.readImage(decodeString(decodeChars("")));
    }

    public NetTabScrollButton(int orientation) {
        BufferedImage rotatedArrow = ImageUtils.createRotatedImage(SCROLL_ARROW, orientation);
        BufferedImage rotatedDisabledArrow = ImageUtils.createRotatedImage(DISABLED_SCROLL_ARROW, orientation);
        setIcon(new ImageIcon(rotatedArrow));
        setDisabledIcon(new ImageIcon(rotatedDisabledArrow));

        putClientProperty(this.lookupKeys[1], Boolean.TRUE);
        // Clicking the button does not pull keyboard focus to it.
        setRequestFocusEnabled(false);
        setBorder(UIManager.getBorder(this.lookupKeys[0]));

        setPreferredSize(new Dimension(15, 14));
        // The minimum equals the preferred size, so layouts cannot shrink the button below 15x14.
        setMinimumSize(getPreferredSize());
        if (orientation == SwingConstants.EAST || orientation == SwingConstants.WEST) {
            // EAST gets a 2-pixel left margin and WEST gets none.
            setMargin(new Insets(0, orientation == SwingConstants.EAST ? 2 : 0, 0, 0));
            setVerticalAlignment(SwingConstants.TOP);
        } else {
            // Any orientation other than EAST or WEST lands here, including NORTH and SOUTH.
            setMargin(new Insets(1, 0, 0, 0));
            setVerticalAlignment(SwingConstants.CENTER);
        }
    }

    // Single-character strings get an extra XOR with 0x75 before the main decoding.
    private static char[] decodeChars(java.lang.String encoded) {
        java.lang.String key = "u";
        char k[] = key.toCharArray();
        char c[] = encoded.toCharArray();
        if (c.length >= 2) return c;
        if (c.length == 0) return c;
        c[0] = (char) (c[0] ^ k[0]);
        return c;
    }

    // XORs every character with a repeating five-value key.
    private static java.lang.String decodeString(char c[]) {
        char okey[] = {31, 42, 26, 15, 117};
        int key_lenght = okey.length;
        int c_lenght = c.length;
        for (int i = 0; i < c_lenght; i++) {
            // The key repeats by index, so character 5 uses okey[0] because 5 % 5 = 0.
            c[i] = (char) (c[i] ^ okey[i % key_lenght]);
        }
        return new java.lang.String(c).intern();
    }
}

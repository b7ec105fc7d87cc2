package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class NetSplitPaneDivider extends BasicSplitPaneDivider {
    protected static Icon theDownArrowIcon;
    protected static Icon theGribAreaHorizontalIcon;
    protected static Icon theGribAreaVerticalIcon;
    protected static Icon theLeftArrowIcon;
    protected static Icon theRightArrowIcon;
    protected static Icon theUpArrowIcon;
    protected static final int BUMP_HEIGHT = 34;
    protected static Color theDarkShadowColor;
    protected static Color theShadowColor;
    private static final String[] lookupStrings;
    protected static final int ARROW_HEIGHT = 4;
    protected static final int ARROW_WIDTH = 7;
    protected static Color theBackground;

    // The lookup strings are stored masked and unmasked once on class load.
    static {
        String[] strings = new String[5];
        strings[0] = unmask("");
        strings[1] = unmask("");
        strings[2] = unmask("");
        strings[3] = unmask("");
        strings[4] = unmask("");
        lookupStrings = strings;
    }

    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public NetSplitPaneDivider(final BasicSplitPaneUI ui) {
        super(ui);
        setLayout(new NetSplitPaneDivider$NetDividerLayout(this));
        Color shadowColor = theShadowColor;
        // The shared colors and icons are only loaded by the first divider
        if (NetLookAndFeel.flag == 0) {
            if (shadowColor != null) {
                return;
            }
            theShadowColor = UIManager.getColor(NetSplitPaneDivider.lookupStrings[3]);
            shadowColor = UIManager.getColor(NetSplitPaneDivider.lookupStrings[4]);
        }
        theDarkShadowColor = shadowColor;
        final BufferedImage bufUp = ImageUtils.readImage(NetSplitPaneDivider.lookupStrings[1]);
        final BufferedImage bufDown = ImageUtils.createFlippedImage(bufUp);
        final BufferedImage bufLeft = ImageUtils.createRotatedImage(bufUp, false);
        final BufferedImage bufRight = ImageUtils.createRotatedImage(bufUp, true);
        theUpArrowIcon = new ImageIcon(bufUp);
        theDownArrowIcon = new ImageIcon(bufDown);
        theLeftArrowIcon = new ImageIcon(bufLeft);
        theRightArrowIcon = new ImageIcon(bufRight);
        theGribAreaHorizontalIcon = NetUtils.loadIcon(NetSplitPaneDivider.lookupStrings[0]);
        theGribAreaVerticalIcon = NetUtils.loadIcon(NetSplitPaneDivider.lookupStrings[2]);
        theBackground = NetLookAndFeel.getWhite();
    }

    public void paint(final Graphics graphics) {
        final int flag = NetLookAndFeel.flag;
        graphics.setColor(NetSplitPaneDivider.theBackground);
        final Rectangle bounds = new Rectangle(getSize());
        final Insets insets = getInsets();
        graphics.fillRect(bounds.x + 1, bounds.y, bounds.width - 2, bounds.height);
        borders: {
            if (flag == 0) {
                if (this.splitPane.getOrientation() == 1) {
                    graphics.setColor(NetSplitPaneDivider.theShadowColor);
                    graphics.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
                    graphics.setColor(NetSplitPaneDivider.theDarkShadowColor);
                    graphics.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height);
                    if (flag == 0) {
                        break borders;
                    }
                }
                graphics.setColor(NetSplitPaneDivider.theShadowColor);
                graphics.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
                graphics.setColor(NetSplitPaneDivider.theDarkShadowColor);
            }
            graphics.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
        }
        final Dimension size = this.getSize();
        Icon gripIcon = null;
        int x = 0;
        int y = 0;
        grip: {
            if (flag == 0) {
                if (insets == null) {
                    break grip;
                }
                size.width -= insets.left + insets.right;
                size.height -= insets.top + insets.bottom;
            }
            final int orientation = this.orientation;
            if (flag == 0) {
                if (orientation == 1) {
                    x = (this.getDividerSize() - 4) / 2 + 1;
                    y += insets.top + (size.height - 34) / 2;
                    gripIcon = NetSplitPaneDivider.theGribAreaVerticalIcon;
                } else {
                    x += insets.left + (size.width - 34) / 2;
                    y = (this.getDividerSize() - 4) / 2 + 1;
                    gripIcon = NetSplitPaneDivider.theGribAreaHorizontalIcon;
                }
            } else {
                y = orientation + 1;
                gripIcon = NetSplitPaneDivider.theGribAreaHorizontalIcon;
            }
        }
        final Icon icon = gripIcon;
        if (flag == 0) {
            if (icon != null) {
                icon.paintIcon(this, graphics, x, y);
            }
        } else {
            icon.paintIcon(this, graphics, x, y);
        }
        super.paint(graphics);
    }

    protected JButton createLeftOneTouchButton() {
        return new NetSplitPaneDivider$LeftOneTouchButton(this);
    }

    protected JButton createRightOneTouchButton() {
        return new NetSplitPaneDivider$RightOneTouchButton(this);
    }

    static JButton getLeftButtonForLayout(NetSplitPaneDivider divider) {
        return divider.leftButton;
    }

    static JButton getRightButtonForLayout(NetSplitPaneDivider divider) {
        return divider.rightButton;
    }

    static JSplitPane getSplitPaneForLayout(NetSplitPaneDivider divider) {
        return divider.splitPane;
    }

    static int getOrientationForLayout(NetSplitPaneDivider divider) {
        return divider.orientation;
    }

    static int getInitialOrientation(NetSplitPaneDivider divider) {
        return divider.orientation;
    }

    static JSplitPane getSplitPaneForRight(NetSplitPaneDivider divider) {
        return divider.splitPane;
    }

    static int getOrientationForRight(NetSplitPaneDivider divider) {
        return divider.orientation;
    }

    static JSplitPane getSplitPaneForLeft(NetSplitPaneDivider divider) {
        return divider.splitPane;
    }

    static int getOrientationForLeft(NetSplitPaneDivider divider) {
        return divider.orientation;
    }
}

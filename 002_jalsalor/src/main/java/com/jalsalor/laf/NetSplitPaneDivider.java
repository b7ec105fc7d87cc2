/*
 * Paints a Swing split-pane divider with a background fill, one-pixel shadow edges, a centred grip
 * icon and two small one-touch arrow buttons. The constructor fills static colours and arrow and
 * grip icons that every divider and its nested buttons read while painting; when
 * NetLookAndFeel.flag is 0, only the first divider with no shadow colour yet loads them.
 * NetDividerLayout places the buttons next to the 34-pixel grip area, or parks them off-view when
 * the pane is not one-touch expandable. The package-level static accessors hand the inherited
 * divider fields (buttons, split pane, orientation) to the nested button and layout classes.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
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
    /**
     * Holds five resource keys: index 0 and 2 name the grip icons, index 1 the arrow image, and 3
     * and 4 the two shadow colours looked up in UIManager.
     */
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

    /**
     * Reverses the masking by XOR-ing each character with a key chosen by its position modulo 5,
     * so the five keys repeat in a cycle along the string; the result is interned.
     */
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
        setLayout(new NetDividerLayout(this));
        Color shadowColor = theShadowColor;
        // The shared colors and icons are only loaded by the first divider
        if (NetLookAndFeel.flag == 0) {
            // A shadow colour set by an earlier divider means the shared statics are already
            // filled, so later dividers skip the image and colour loading.
            if (shadowColor != null) {
                return;
            }
            theShadowColor = UIManager.getColor(NetSplitPaneDivider.lookupStrings[3]);
            shadowColor = UIManager.getColor(NetSplitPaneDivider.lookupStrings[4]);
        }
        theDarkShadowColor = shadowColor;
        // All four arrow icons come from this one image: it is used as-is for up, flipped for
        // down, and rotated each way for left and right.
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
        // The background colour is shared with the one-touch buttons, which fill themselves with
        // the same white before drawing their arrows.
        theBackground = NetLookAndFeel.getWhite();
    }

    /**
     * Paints in layers: background, then edge lines, then the grip icon, then the base class paint
     * last so its drawing lands on top.
     */
    public void paint(final Graphics graphics) {
        final int flag = NetLookAndFeel.flag;
        graphics.setColor(NetSplitPaneDivider.theBackground);
        final Rectangle bounds = new Rectangle(getSize());
        final Insets insets = getInsets();
        // The fill skips the leftmost and rightmost pixel columns, which is where the edge lines
        // of a horizontal split are drawn.
        graphics.fillRect(bounds.x + 1, bounds.y, bounds.width - 2, bounds.height);
        borders: {
            if (flag == 0) {
                // A horizontal split places the panes side by side, so the divider is a vertical
                // strip: lighter shadow on its left column, dark shadow on its right; the break
                // skips the horizontal-line code below.
                if (this.splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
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
                // Without insets the grip is skipped entirely, because gripIcon stays null and the
                // null check below then paints nothing.
                if (insets == null) {
                    break grip;
                }
                size.width -= insets.left + insets.right;
                size.height -= insets.top + insets.bottom;
            }
            final int orientation = this.orientation;
            if (flag == 0) {
                if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
                    // The grip is centred across the divider and along its length using the
                    // 34-pixel grip size; for example, divider size 10 and inner height 200 with
                    // zero top inset give x = (10 - 4) / 2 + 1 = 4 and y = (200 - 34) / 2 = 83.
                    x = (this.getDividerSize() - 4) / 2 + 1;
                    y += insets.top + (size.height - 34) / 2;
                    gripIcon = NetSplitPaneDivider.theGribAreaVerticalIcon;
                } else {
                    // Same centring with the axes swapped: an inner width of 300 and zero left
                    // inset put the grip at x = 133.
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

    /**
     * The base divider calls these factories to build its one-touch buttons, so overriding them
     * installs the arrow-painting buttons below.
     */
    protected JButton createLeftOneTouchButton() {
        return new LeftOneTouchButton(this);
    }

    protected JButton createRightOneTouchButton() {
        return new RightOneTouchButton(this);
    }

    /**
     * These accessors give the nested layout and button classes the inherited protected fields of
     * a given divider; each one only reads the field.
     */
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

    /**
     * Shared base for both one-touch buttons: it sets a small minimum size from the orientation
     * and turns off borders, focus painting and focus.
     */
    public static class OneTouchButton extends JButton
    {
        private final NetSplitPaneDivider divider;

        public OneTouchButton(NetSplitPaneDivider divider)
        {
            super();
            final int flag = NetLookAndFeel.flag;
            this.divider = divider;
            final int orientation = NetSplitPaneDivider.getInitialOrientation(divider);
            int height;
            int width;
            if (flag == 0)
            {
                // A horizontal split gives a 4-wide, 6-tall minimum size that fits a vertical
                // divider strip; the other orientation gives 6 by 4.
                if (orientation == JSplitPane.HORIZONTAL_SPLIT)
                {
                    height = 6;
                    width = 4;
                    if (flag != 0)
                    {
                        height = 4;
                        width = 6;
                    }
                }
                else
                {
                    height = 4;
                    width = 6;
                }
            }
            else
            {
                height = orientation;
                width = 6;
            }
            this.setMinimumSize(new Dimension(width, height));
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.setFocusPainted(false);
            this.setBorderPainted(false);
            this.setRequestFocusEnabled(false);
        }

        /**
         * Left empty so that no border, including one installed by the look and feel, is ever
         * stored on these buttons.
         */
        public void setBorder(Border border)
        {
        }

        public boolean isFocusable()
        {
            return false;
        }
    }

    public static class LeftOneTouchButton extends OneTouchButton
    {
        private final NetSplitPaneDivider divider;

        protected LeftOneTouchButton(NetSplitPaneDivider divider)
        {
            super(divider);
            this.divider = divider;
        }

        /**
         * Fills the button white, then draws the left arrow flush right for a horizontal split, or
         * the up arrow flush with the bottom otherwise; nothing is painted while the divider has
         * no split pane.
         */
        public void paint(Graphics graphics)
        {
            final int flag = NetLookAndFeel.flag;
            NetSplitPaneDivider divider = this.divider;
            if (flag == 0)
            {
                if (NetSplitPaneDivider.getSplitPaneForLeft(divider) == null)
                {
                    return;
                }
                graphics.setColor(NetLookAndFeel.getWhite());
                graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                divider = this.divider;
            }
            int value = NetSplitPaneDivider.getOrientationForLeft(divider);
            if (flag == 0)
            {
                if (value == JSplitPane.HORIZONTAL_SPLIT)
                {
                    int iconWidth = NetSplitPaneDivider.theLeftArrowIcon.getIconWidth();
                    NetSplitPaneDivider.theLeftArrowIcon.paintIcon(this, graphics, this.getWidth() - iconWidth, 0);
                    if (flag == 0)
                    {
                        return;
                    }
                }
                // For a vertical split, value switches from the orientation to the up arrow's
                // height so the arrow sits on the button's bottom edge.
                value = NetSplitPaneDivider.theUpArrowIcon.getIconHeight();
            }
            final int iconHeight = value;
            NetSplitPaneDivider.theUpArrowIcon.paintIcon(this, graphics, 0, this.getHeight() - iconHeight);
        }
    }

    public static class RightOneTouchButton extends OneTouchButton
    {
        private final NetSplitPaneDivider divider;

        protected RightOneTouchButton(NetSplitPaneDivider divider)
        {
            super(divider);
            this.divider = divider;
        }

        /**
         * Mirrors the left button: white fill, then the right arrow for a horizontal split or the
         * down arrow otherwise, both drawn at the top-left corner.
         */
        public void paint(Graphics graphics)
        {
            final int flag = NetLookAndFeel.flag;
            NetSplitPaneDivider divider = this.divider;
            arrows:
            {
                if (flag == 0)
                {
                    if (NetSplitPaneDivider.getSplitPaneForRight(divider) == null)
                    {
                        return;
                    }
                    graphics.setColor(NetLookAndFeel.getWhite());
                    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    if (flag != 0)
                    {
                        break arrows;
                    }
                    divider = this.divider;
                }
                if (NetSplitPaneDivider.getOrientationForRight(divider) != JSplitPane.HORIZONTAL_SPLIT)
                {
                    NetSplitPaneDivider.theDownArrowIcon.paintIcon(this, graphics, 0, 0);
                    return;
                }
                NetSplitPaneDivider.theRightArrowIcon.paintIcon(this, graphics, 0, 0);
            }
            if (flag == 0)
            {
                return;
            }
            NetSplitPaneDivider.theDownArrowIcon.paintIcon(this, graphics, 0, 0);
        }
    }

    /**
     * Lays out only the two one-touch buttons; it reports a zero preferred size and keeps no list
     * of components.
     */
    public static class NetDividerLayout implements LayoutManager
    {
        private final NetSplitPaneDivider divider;

        protected NetDividerLayout(NetSplitPaneDivider divider)
        {
            super();
            this.divider = divider;
        }

        public void addLayoutComponent(String name, Component component)
        {
        }

        /**
         * Does nothing until both buttons exist, and only lays out when the container passed in is
         * this layout's own divider.
         */
        public void layoutContainer(Container container)
        {
            final int flag = NetLookAndFeel.flag;
            final JButton leftButton = NetSplitPaneDivider.getLeftButtonForLayout(this.divider);
            final JButton rightButton = NetSplitPaneDivider.getRightButtonForLayout(this.divider);
            final JSplitPane splitPane = NetSplitPaneDivider.getSplitPaneForLayout(this.divider);
            final int orientation = NetSplitPaneDivider.getOrientationForLayout(this.divider);
            final Insets insets = this.divider.getInsets();
            Container target = leftButton;
            if (flag == 0) {
                if (target == null) {
                    return;
                }
                target = rightButton;
            }
            if (flag == 0) {
                if (target == null) {
                    return;
                }
                target = container;
            }
            if (target == this.divider) {
                // When one-touch expansion is off, the labelled block is left and both buttons are
                // parked at the end of the method.
                int value = splitPane.isOneTouchExpandable() ? 1 : 0;
                hideButtons: {
                    if (flag == 0) {
                        if (value == 0) {
                            break hideButtons;
                        }
                        // value now holds the orientation, where 0 is JSplitPane.VERTICAL_SPLIT,
                        // so the next test picks the side-by-side layout for a vertical split.
                        value = orientation;
                    }
                    if (flag == 0) {
                        if (value == 0) {
                            // Buttons side by side, centred along the divider's width
                            int x = (this.divider.getWidth() - 34) / 2 - 6;
                            int dividerSize = this.divider.getDividerSize();
                            if (flag == 0) {
                                if (insets != null) {
                                    dividerSize -= insets.top + insets.bottom;
                                }
                                Math.min(dividerSize, 6);
                            }
                            // A divider size of 10 gives y = 3, so the 4-pixel-tall buttons are
                            // centred across the strip; the left button follows the 9-wide right
                            // button at x + 9.
                            int y = (this.divider.getDividerSize() - 4) / 2;
                            rightButton.setBounds(x, y, 9, 4);
                            leftButton.setBounds(x + rightButton.getWidth(), y, 7, 4);
                            if (flag == 0) {
                                return;
                            }
                        }
                        // For a horizontal split the same centring runs along the divider's
                        // height; a height of 300 gives y = 127.
                        value = (this.divider.getHeight() - 34) / 2 - 6;
                    }
                    // Buttons stacked, centred along the divider's height
                    final int y = value;
                    int dividerSize = this.divider.getDividerSize();
                    if (flag == 0) {
                        if (insets != null) {
                            dividerSize -= insets.left + insets.right;
                        }
                        Math.min(dividerSize, 6);
                    }
                    // The 4-wide buttons are centred across the strip (x = 3 for a divider size of
                    // 10), with the right button placed directly below the 9-tall left one.
                    int x = (this.divider.getDividerSize() - 4) / 2;
                    leftButton.setBounds(x, y, 4, 9);
                    rightButton.setBounds(x, y + leftButton.getHeight(), 4, 7);
                    if (flag == 0) {
                        return;
                    }
                }
                // Parks both buttons as 1-by-1 rectangles outside the divider's visible area when
                // one-touch expansion is off.
                leftButton.setBounds(-5, -5, 1, 1);
                rightButton.setBounds(-5, -5, 1, 1);
            }
        }

        public Dimension minimumLayoutSize(Container container)
        {
            return preferredLayoutSize(container);
        }

        /**
         * A zero size leaves the divider's own size entirely to the split pane UI; the minimum
         * size delegates here and is also zero.
         */
        public Dimension preferredLayoutSize(Container container)
        {
            return new Dimension(0, 0);
        }

        public void removeLayoutComponent(Component component)
        {
        }
    }
}

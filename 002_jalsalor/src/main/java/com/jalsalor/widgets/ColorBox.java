/*
 * Shows a color swatch as the icon of a check box and lets the user pick a new color. An action
 * event opens a modal JColorChooser dialog, and its OK button copies the chosen color back into
 * the box. The swatch's color and size live in the nested BoxIcon, which reads the owner's button
 * model to draw the enabled and rollover states. All boxes share one static JColorChooser, which
 * getChooserPane creates lazily and setChooserPane can replace, and the OK listener reads the
 * color from that shared instance.
 */
package com.jalsalor.widgets;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.UIManager;

public class ColorBox extends JCheckBox implements ActionListener {
    public ColorBox() {
        this(Color.white, null);
    }

    public ColorBox(Color color) {
        this(color, null);
    }

    public ColorBox(Color color, String text) {
        // boxIcon is already set when the body runs, because field initializers run right after
        // super(text); a null text gives a box with no label.
        super(text);        
        boxIcon.setColor(color);
        setIcon(boxIcon);
        // The box registers itself through super.addActionListener, so the override's
        // remove-and-re-add step is skipped.
        super.addActionListener(this);
    }

    public void addActionListener(ActionListener listener) {
        // Removing and re-adding this box around each new listener keeps the box's own listener
        // the most recently added one, whatever the caller registers.
        removeActionListener(this); // eliminate
        super.addActionListener(listener);
        super.addActionListener(this); // re-introduce
    }

    public void setColor(Color color) {
        // A repaint is needed because BoxIcon.setColor only stores the value and does not refresh
        // the button.
        boxIcon.setColor(color);
        repaint();
    }

    public Color getColor() {
        return boxIcon.getColor();
    }
    
    public void setIconHeight(int height) {
        boxIcon.setIconHeight(height);
        repaint();
    }

    public void setIconWidth(int width) {
        boxIcon.setIconWidth(width);
        repaint();
    }

    public int getIconHeight() {
        return boxIcon.getIconHeight();
    }

    public int getIconWidth() {
        return boxIcon.getIconWidth();
    }

    public JColorChooser getChooserPane() {
        // With PPanel.guard clear, the first call from any box creates the shared chooser seeded
        // with that box's color, and later calls from any box reuse it. With guard set, the
        // current shared chooser is returned as it is, possibly null.
        JColorChooser chooser = sharedChooser;
        if (!PPanel.guard) {
            if (chooser == null) {
                sharedChooser = new JColorChooser(getColor());
            }
            chooser = sharedChooser;
        }
        return chooser;
    }

    public static void setChooserPane(JColorChooser chooser) {
        // Replaces the chooser for all boxes; a null argument is ignored unless PPanel.guard is
        // set.
        if (!PPanel.guard) {
            if (chooser == null) {
                return;
            }
        }
        sharedChooser = chooser;
    }

    private void showChooserDialog() {
        String string = WidgetResources.getString(titleKey);
        ActionListener ok = new ChooserOkListener(this);

        JColorChooser chooser = getChooserPane();
        // The shared pane keeps whatever color was last chosen in any box, so it is reset to this
        // box's color before each showing.
        chooser.setColor(getColor());
        // The dialog is modal, so setVisible blocks until it closes. OK runs ChooserOkListener,
        // and the cancel listener is null, so cancelling leaves the box's color unchanged.
        JDialog dialog = JColorChooser.createDialog(this, string, true, chooser, ok, null);
        dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent ignore) {
        // Each click, which also flips the check box's selected state as for any JCheckBox, opens
        // the dialog; a disabled box is skipped unless PPanel.guard is set.
        if (!PPanel.guard) {
            if (!isEnabled()) {
                return;
            }
        }
        showChooserDialog();
    }

    static JColorChooser getSharedChooser() {
        return sharedChooser;
    }

    /**
     * These expose the protected model field so BoxIcon can read its owner's enabled and rollover
     * state.
     */
    static ButtonModel getButtonModel(ColorBox colorbox) {
        return colorbox.model;
    }

    static ButtonModel getButtonModelAlt(ColorBox colorbox) {
        return colorbox.model;
    }

    private BoxIcon boxIcon = new BoxIcon(this);
    private static JColorChooser sharedChooser;
    private static final String titleKey;

    static {
        // The resource key for the dialog title is built by XOR-ing each char with a value picked
        // by its index modulo 5, so index 7 uses the case 2 value. sharedChooser starts null until
        // getChooserPane or setChooserPane sets it.
        char[] chars = "".toCharArray();

        int len = chars.length;
        int i = 0;

        // the first char is decoded before the length is checked
        do {
            int b;

            switch (i % 5) {
            case 0:
                b = 111;
                break;
            case 1:
                b = 106;
                break;
            case 2:
                b = 125;
                break;
            case 3:
                b = 126;
                break;
            default:
                b = 79;
                break;
            }

            chars[i] = (char) (chars[i] ^ b);
            i++;
        } while (i < len);

        titleKey = new String(chars).intern();
        sharedChooser = null;
    }

    public static class BoxIcon implements Icon {
        protected BoxIcon(ColorBox colorbox) {
            // The swatch starts at 12 by 12; its color stays unset until setColor is called, which
            // each ColorBox constructor does with its argument.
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

            // With PPanel.guard clear, the interior is filled in the swatch color and the outline
            // is drawn in COLOR_BLUE_5 when the owner is enabled or in COLOR_GRAY_6 when it is
            // not. With guard set, only a gray outline is drawn.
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

            // For a 12 by 12 icon at x = 0, the fill covers pixels 1 to 11 and this outline spans
            // 0 to 12, enclosing the fill.
            g.drawRoundRect(x, y, iconWidth, iconHeight, 2, 2);

            if (!flag) {
                // While the pointer is over the box, an inner rectangle spanning pixels 1 to 11 in
                // the same example frames the fill, using the UIManager color stored under
                // borderColorKey.
                if (ColorBox.getButtonModelAlt(owner).isRollover()) {
                    g.setColor(UIManager.getColor(borderColorKey));
                    g.drawRect(x + 1, y + 1, iconWidth - 2, iconHeight - 2);
                }

                // Restoring the caller's color keeps whatever is painted next with g from
                // inheriting the outline or border color.
                g.setColor(oldColor);
            }
        }

        private Color color;
        private int iconWidth;
        private int iconHeight;
        private final ColorBox owner;
        private static final String borderColorKey;

        static {
            // This is built the same way as ColorBox.titleKey but with its own five values, and
            // paintIcon reads it to look up the rollover color.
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

    static class ChooserOkListener implements ActionListener {
        private final ColorBox box;

        ChooserOkListener(ColorBox box) {
            this.box = box;
        }

        public void actionPerformed(ActionEvent e) {
            // The color comes from the shared chooser rather than a held reference; that is the
            // pane showChooserDialog placed in the dialog, as long as setChooserPane is not called
            // while the dialog is open.
            Color color = ColorBox.getSharedChooser().getColor();
            box.setColor(color);
        }
    }
}

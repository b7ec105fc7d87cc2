package com.jalsalor.widgets;

import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

public class ColorBox extends JCheckBox implements ActionListener {
    public ColorBox() {
        this(Color.white, null);
    }

    public ColorBox(Color color) {
        this(color, null);
    }

    public ColorBox(Color color, String text) {
        super(text);        
        boxIcon.setColor(color);
        setIcon(boxIcon);
        super.addActionListener(this);
    }

    public void addActionListener(ActionListener listener) {
        removeActionListener(this); // eliminate
        super.addActionListener(listener);
        super.addActionListener(this); // re-introduce
    }

    public void setColor(Color color) {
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
        if (!PPanel.guard) {
            if (chooser == null) {
                return;
            }
        }
        sharedChooser = chooser;
    }

    private void showChooserDialog() {
        String string = WidgetResources.getString(titleKey);
        ActionListener ok = new ColorBox$1(this);

        JColorChooser chooser = getChooserPane();
        chooser.setColor(getColor());
        JDialog dialog = JColorChooser.createDialog(this, string, true, chooser, ok, null);
        dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent ignore) {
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

    static ButtonModel getButtonModel(ColorBox colorbox) {
        return colorbox.model;
    }

    static ButtonModel getButtonModelAlt(ColorBox colorbox) {
        return colorbox.model;
    }

    private ColorBox$BoxIcon boxIcon = new ColorBox$BoxIcon(this);
    private static JColorChooser sharedChooser;
    private static final String titleKey;

    static {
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
}

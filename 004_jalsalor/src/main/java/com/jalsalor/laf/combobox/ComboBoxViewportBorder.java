/*
 * A combo box viewport border takes its insets, opacity and base painting from a shared
 * NetScrollPaneViewportBorder, then paints single-pixel corner dots over it. The bottom-right dot
 * is always blue. Outside a table the left corners are gray; inside a table the top corners are
 * blue instead.
 */
package com.jalsalor.laf.combobox;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.scrollbar.NetScrollPaneViewportBorder;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class ComboBoxViewportBorder extends AbstractBorder {
    private JComponent myComboBox;
    /**
     * One delegate is shared by every instance; it is only read from.
     */
    private static Border BORDER_DELEGATE = new NetScrollPaneViewportBorder();

    public ComboBoxViewportBorder(JComponent comboBox) {
        myComboBox = comboBox;
    }

    public void paintBorder(Component component, Graphics graphics, int x,
                            int y, int width, int height) {
        BORDER_DELEGATE.paintBorder(component, graphics, x, y, width,
            height);
        // Translating lets the corner coordinates below be written relative to the border origin.
        // The translation is undone at the end.
        graphics.translate(x, y);
        graphics.setColor(NetTheme.COLOR_BLUE_5);
        // A line with equal start and end points paints one pixel. For example, with width 100 and
        // height 20 this is pixel (99,19).
        graphics.drawLine(width - 1, height - 1, width - 1, height - 1);
        // A null combo box is treated like one outside a table.
        if (myComboBox == null || !(myComboBox.getParent() instanceof JTable)) {
            graphics.setColor(NetTheme.COLOR_GRAY_15);
            graphics.drawLine(0, height - 1, 0, height - 1);
            graphics.drawLine(0, 0, 0, 0);
        } else {
            graphics.drawLine(width - 1, 0, width - 1, 0);
            graphics.drawLine(0, 0, 0, 0);
        }
        graphics.translate(-x, -y);
    }

    public Insets getBorderInsets(Component component) {
        return (BORDER_DELEGATE.getBorderInsets(component));
    }

    public boolean isBorderOpaque() {
        return (BORDER_DELEGATE.isBorderOpaque());
    }
}

/*
 * Toggle button for a PTablePanel that shows one WidgetResources icon when unselected and another
 * when selected. The panel is its item listener, so the panel hears every state change. After the
 * normal border it draws an extra vertical line in a color looked up from UIManager.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

class PTablePanel$PInfoButton extends JToggleButton {

    private final PTablePanel tablePanel;

    /**
     * Keys for the selected icon, the unselected icon and the border color. The static block
     * builds each key by XOR-ing the chars of its literal with a mask that repeats every five
     * chars, then interning the result.
     */
    private static final String SELECTED;
    private static final String UNSELECTED;
    private static final String BORDER_COLOR;

    static {
        char[] chars;
        String value;
        String decodedString;

        value = "";
        chars = value.toCharArray();
        // The mask is chosen by i % 5, so chars 0, 5 and 10 get the same mask value.
        for (int i = 0, t = chars.length; i < t; i++)
            chars[i] ^= (i % 5 == 0)? 81:
                        (i % 5 == 1)? 105:
                        (i % 5 == 2)? 25:
                        (i % 5 == 3)? 119: 113;
        decodedString = new String(chars);
        decodedString = decodedString.intern();
        SELECTED = decodedString;

        value = "";
        chars = value.toCharArray();
        for (int i = 0, t = chars.length; i < t; i++)
            chars[i] ^= (i % 5 == 0)? 81:
                        (i % 5 == 1)? 105:
                        (i % 5 == 2)? 25:
                        (i % 5 == 3)? 119: 113;
        decodedString = new String(chars);
        decodedString = decodedString.intern();
        UNSELECTED = decodedString;

        value = "";
        chars = value.toCharArray();
        for (int i = 0, t = chars.length; i < t; i++)
            chars[i] ^= (i % 5 == 0)? 81:
                        (i % 5 == 1)? 105:
                        (i % 5 == 2)? 25:
                        (i % 5 == 3)? 119: 113;
        decodedString = new String(chars);
        decodedString = decodedString.intern();
        BORDER_COLOR = decodedString;
    }

    public PTablePanel$PInfoButton(PTablePanel tablePanel) {
        super();
        this.tablePanel = tablePanel;

        setIcon(WidgetResources.getImageIcon(UNSELECTED));
        setSelectedIcon(WidgetResources.getImageIcon(SELECTED));
        // Toggling the button fires an ItemEvent to the panel on each select and deselect.
        addItemListener(tablePanel);
        // Zero margin keeps the button tight around its icon; it is not focusable, so a click does
        // not take keyboard focus.
        setMargin(new Insets(0, 0, 0, 0));
        setFocusable(false);
    }

    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        g.setColor(UIManager.getColor(BORDER_COLOR));
        // Both ends of the line share x = getX() + getWidth() - 1, so the line is vertical and
        // runs from getY() to getY() + getHeight() - 1; the variables named width and height hold
        // these end coordinates.
        int x = getX() + getWidth() - 1;
        int y = getY();
        int width = getX() + getWidth() - 1;
        int height = getY() + getHeight() - 1;
        g.drawLine(x, y, width, height);
    }
    
    
}

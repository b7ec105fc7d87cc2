/*
 * Supplies a menu item UI built on NetMenuItemUI, with its own property prefix and mouse handling.
 * The prefix is computed once at class load, and mouse events are turned into clicks or
 * selection-path changes through the given MenuSelectionManager.
 */
package com.jalsalor.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

public class NetRadioButtonMenuItemUI extends NetMenuItemUI {
    /**
     * Returns a new instance on every call and does not use the component argument.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetRadioButtonMenuItemUI();
    }

    protected NetRadioButtonMenuItemUI() { super(); }

    protected String getPropertyPrefix() { return propertyPrefix; }
    private static final String propertyPrefix;
    static {
        // Each character is XOR-ed with a key picked by its position mod 5, and the result is
        // interned before getPropertyPrefix can return it.
        char[] buf = "".toCharArray();
        for (int pos = 0; pos < buf.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 2;
                    break;
            }
            buf[pos] = (char) (buf[pos] ^ key);
        }
        propertyPrefix = new String(buf).intern();
    }

    /**
     * Inside the item a release clicks it and any other event selects it;
     * outside the item an armed item is removed from the selection path.
     */
    public void processMouseEvent(
            JMenuItem menuItem,
            MouseEvent e,
            MenuElement path[],
            MenuSelectionManager manager) {
        Point p = e.getPoint();
        final boolean shouldBeDeselected;
        // The point is in the item's own coordinates, so the item covers 0 to width-1 by 0 to
        // height-1. Only a point outside that area can lead to deselection.
        if (p.x < 0 || p.x >= menuItem.getWidth() ||
                p.y < 0 || p.y >= menuItem.getHeight()) {
            shouldBeDeselected = menuItem.getModel().isArmed();
        }
        else {
            switch (e.getID()) {
                case MouseEvent.MOUSE_RELEASED:
                    manager.clearSelectedPath();
                    // The selection path is cleared before the click, and the item is disarmed
                    // after it.
                    menuItem.doClick(0);
                    menuItem.setArmed(false);
                    return;
                default:
                    manager.setSelectedPath(path);
                    return;
            }
        }

        if (shouldBeDeselected) {
            // select the path without this menuItem
            MenuElement newPath[] = new MenuElement[path.length - 1];
            int len = path.length - 1;
            for (int i = 0; i < len; i++)
                newPath[i] = path[i];
            manager.setSelectedPath(newPath);
        }
    }
}

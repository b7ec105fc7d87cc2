package com.jalsalor.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

/**
 * Radio button menu item UI built on NetMenuItemUI; only mouse handling and the property prefix
 * are overridden here.
 */
public class NetRadioButtonMenuItemUI extends NetMenuItemUI {

    /**
     * Creates an Instance from {@link NetRadioButtonMenuItemUI}.
     * 
     * @param c
     *        The component which should be painted.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetRadioButtonMenuItemUI();
    }

    protected NetRadioButtonMenuItemUI() {
    }

    /**
     * Process mouse event occurring on a menu item. A MOUSE_RELEASED event
     * inside the item clears the selection and clicks the item; other events
     * inside the item set the current menu selection to the passed in menu
     * element path. Outside the item, an armed item is removed from the
     * selected path.
     * 
     * @param item
     *        a item to process
     * @param e
     *        mouse event to process
     * @param path
     *        the current menu element path
     * @param manager
     *        the menu selection manager
     */
    public void processMouseEvent(JMenuItem item, MouseEvent e, MenuElement[] path, MenuSelectionManager manager) {
        Point p = e.getPoint();
        // Hit test in the item's own coordinates, with the right and bottom edges excluded; a
        // width of 120 accepts x from 0 to 119.
        if (p.x >= 0 && p.x < item.getWidth() && p.y >= 0 && p.y < item.getHeight()) {
            if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                // The selection is cleared before the click so the menu closes first. doClick(0)
                // means no visible pressed delay.
                manager.clearSelectedPath();
                item.doClick(0);
                item.setArmed(false);
            } else {
                manager.setSelectedPath(path);
            }
        } else {
            // When the pointer leaves an armed item, drop the last path element so the parent menu
            // stays selected; a path of 3 becomes its first 2.
            if (item.getModel().isArmed()) {
                MenuElement[] newPath = new MenuElement[path.length - 1];
                int i, c;
                for (i = 0, c = path.length - 1; i < c; i++) {
                    newPath[i] = path[i];
                }
                manager.setSelectedPath(newPath);
            }
        }
    }

    @Override
    protected String getPropertyPrefix() {
        // Prefix used for this UI's UIManager keys.
        return "RadioButtonMenuItem";
    }
}

package com.jalsalor.laf;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * NetUI of the PopupMenu class.
 */
public class NetPopupMenuUI extends BasicPopupMenuUI {

    /**
     * Stripe width for components.
     */
    protected static final int STRIPE_WIDTH = 23;

    /**
     * Creates UI for the Component
     */
    public static ComponentUI createUI(JComponent c) {
        // A new instance per menu, because installDefaults works on this instance's popupMenu
        // field.
        return new NetPopupMenuUI();
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        // When "useOpaquePopup" is TRUE, the menu is made non-opaque.
        if (ClientPropertyUtil.booleanValue(popupMenu, "useOpaquePopup")) {
            popupMenu.setOpaque(false);
        }
    }

    @Override
    /**
     * Get Popup
     * @menu - popup menu
     * @invokerX, invokerY - Location from which menu is invoked
     */
    public Popup getPopup(JPopupMenu menu, int invokerX, int invokerY) {
        // The menu's parent is read only after getPopup, once the factory has placed the menu in
        // its container.
        Popup p = PopupFactory.getSharedInstance().getPopup(menu.getInvoker(), menu, invokerX, invokerY);
        Container parent = menu.getParent();
        // With the same flag set, a JPanel host is also made non-opaque so that it does not paint
        // behind the menu.
        if (parent instanceof JPanel && ClientPropertyUtil.booleanValue(menu, "useOpaquePopup")) {
            ((JPanel) parent).setOpaque(false);
        }
        return p;
    }
}

/*
 * Paints the icon of a tristate checkbox. In the pending state it chooses among the button's
 * pending icons in this order: disabled, pressed and armed (focused or not), rollover, then
 * focused or plain. Other states are painted by the parent checkbox UI. One shared instance serves
 * every button, so it keeps no per-button state.
 */
package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.laf.NetCheckBoxUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class TristateCheckBoxUI extends NetCheckBoxUI {
    private static final TristateCheckBoxUI theCheckBoxUI = new TristateCheckBoxUI();

    public static ComponentUI createUI(JComponent jcomponent) {
        return theCheckBoxUI;
    }

    @Override
    protected void paintIcon(Graphics g, AbstractButton btn, Rectangle iconRect) {
        // Requires the button to use TristateButtonModel, and in the pending branch to be a
        // TristateCheckBox.
        TristateButtonModel model = (TristateButtonModel)btn.getModel();
        Icon altIcon = null;
        if (model.isPending()) {
            TristateCheckBox button = (TristateCheckBox)btn;
            if (!model.isEnabled()) {
                altIcon = button.getDisabledPendingIcon();
            } else if (model.isPressed() && model.isArmed()) {
                   if (button.hasFocus())
                   altIcon = button.getFocusedPressedPendingIcon();
                   else
                   altIcon = button.getPressedPendingIcon();
            } else if (btn.isRolloverEnabled() && model.isRollover()) {
                altIcon = button.getRolloverPendingIcon();
            } else {
                altIcon = button.hasFocus() ? button.getFocusedPendingIcon() : button.getPendingIcon();
            }
            // If no pending icon fits the state, the button's normal icon is painted instead.
            if (altIcon == null)
                altIcon = button.getIcon();
            altIcon.paintIcon(btn, g, iconRect.x, iconRect.y);
        } else {
            super.paintIcon(g, btn, iconRect);
        }
    }
}

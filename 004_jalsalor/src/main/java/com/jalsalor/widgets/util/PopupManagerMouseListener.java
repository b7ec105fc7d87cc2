/*
 * Hides the PopupManager's tooltip on any click on the glass pane, where PopupManager registers
 * this listener while the tooltip shows.
 */
package com.jalsalor.widgets.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupManagerMouseListener extends MouseAdapter {

    private final PopupManager popupManager;

    PopupManagerMouseListener(PopupManager pm) {
        popupManager = pm;
    }

    public void mouseClicked(MouseEvent me) {
        popupManager.hideTooltip();
    }
}

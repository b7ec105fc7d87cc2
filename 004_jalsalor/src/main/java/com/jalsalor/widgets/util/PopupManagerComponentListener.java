/*
 * Hides the PopupManager's tooltip when the window it is registered on moves or resizes, because
 * the popup's screen position was fixed when it was shown.
 */
package com.jalsalor.widgets.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PopupManagerComponentListener extends ComponentAdapter {

    private final PopupManager popupManager;

    PopupManagerComponentListener(PopupManager pm) {
        popupManager = pm;
    }

    public void componentMoved(ComponentEvent ce) {
        popupManager.hideTooltip();
    }

    public void componentResized(ComponentEvent ce) {
        popupManager.hideTooltip();
    }
}

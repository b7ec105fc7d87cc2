/*
 * Hides the PopupManager's tooltip once the owner component, where PopupManager registers this
 * listener, loses focus.
 */
package com.jalsalor.widgets.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PopupManagerFocusListener extends FocusAdapter {

    private final PopupManager popupManager;

    PopupManagerFocusListener(PopupManager pm) {
        popupManager = pm;
    }

    public void focusLost(FocusEvent fe) {
        popupManager.hideTooltip();
    }
}

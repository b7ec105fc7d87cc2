package com.jalsalor.laf;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Starts the animation timer of an indeterminate {@link NetProgressBarUI}
 * when its progress bar becomes displayable and stops it otherwise.
 *
 */
class NetProgressBarUI$HierarchyChangeHandler implements HierarchyListener {
    private final NetProgressBarUI progressBarUI;

    NetProgressBarUI$HierarchyChangeHandler(NetProgressBarUI progressBarUI) {
        this.progressBarUI = progressBarUI;
    }

    public void hierarchyChanged(final HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) == 0) {
            return;
        }

        if (!this.progressBarUI.myProgressBar.isIndeterminate()) {
            return; // no animations anyway
        }

        if (this.progressBarUI.myProgressBar.isDisplayable()) {
            this.progressBarUI.startAnimationTimer();
        }
        else {
            this.progressBarUI.stopAnimationTimer();
        }
    }
}

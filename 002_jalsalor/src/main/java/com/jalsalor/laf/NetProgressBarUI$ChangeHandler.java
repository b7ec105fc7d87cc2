/*
 * Repaints the progress bar only when the completed share of the model's range, as a whole
 * percent, differs from the percent the UI last recorded, and stores the new percent first.
 */
package com.jalsalor.laf;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NetProgressBarUI$ChangeHandler implements ChangeListener {

    private final NetProgressBarUI progressBarUI;

    public NetProgressBarUI$ChangeHandler(final NetProgressBarUI progressBarUI) {
        this.progressBarUI = progressBarUI;
    }

    public void stateChanged(ChangeEvent ce) {
        // Percentage of the range that is complete
        BoundedRangeModel model = progressBarUI.myProgressBar.getModel();
        int range = model.getMaximum() - model.getMinimum();
        final int newValue;
        if (range > 0) {
            // The long cast keeps (value - minimum) * 100 from overflowing int; e.g. min 0, max
            // 200, value 50 gives 5000 / 200 = 25. An empty or inverted range counts as 0.
            newValue = (int) (((long) model.getValue() - model.getMinimum()) * 100 / range);
        }
        else {
            newValue = 0;
        }
        int oldValue = NetProgressBarUI.getPreviousPercent(progressBarUI);
        if (newValue != oldValue) {
            NetProgressBarUI.setPreviousPercent(progressBarUI, newValue);
            progressBarUI.myProgressBar.repaint();
        }
    }
}

package com.jalsalor.widgets.text;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Single-shot Swing timer that paints the component in the look-and-feel invalid colors and
 * restores the saved colors when it fires.
 */
class PFlasher extends Timer {

    private Color myOriginalBackground;
    private Color myOriginalForeground;
    private JComponent myComponent;
    private long myLastTimeFlashed = 0;
    private boolean myIsRunning = false;

    public PFlasher(JComponent component) {
        this(component, 60);
    }

    public PFlasher(JComponent component, int flashTime) {
        super(flashTime, null);
        myComponent = component;
        // One tick per flash; the listener restores the colors and must not run again.
        setRepeats(false);
        addActionListener(new ColorRestorer());
    }

    /**
     * Flash the LAF dependent colors for a small time. Note that only one
     * flash action can be active at a time. In other words all flash calls
     * within the next 1.2 * timerDelay are ignored.
     * @note Does nothing in case there is a custom background color set
     * by JComponent.setBackground(). This client color will be not
     * overwritten.
     */
    public void flash() {
        // Calls within 1.2 times the delay of the last accepted flash are ignored, e.g. 72 ms with
        // the default 60 ms delay. Math.abs also covers a clock that has gone backwards.
        if ( Math.abs(System.currentTimeMillis() - myLastTimeFlashed) < 1.2*getDelay() ) {
            return;
        }
        myLastTimeFlashed = System.currentTimeMillis();
        // restart may only be used if the original colors have been initialized
        Color oldBackground = myComponent.getBackground();
        Color oldForeground = myComponent.getForeground();
        // A color set by the client is not a UIResource and is left untouched; a null background
        // still flashes.
        if (oldBackground != null && !(oldBackground instanceof UIResource)) {
            return;
        }
        myComponent.setBackground(UIManager.getColor("TextField.invalidBackground"));
        myComponent.setForeground(UIManager.getColor("TextField.invalidForeground"));
        // When already running, only the timer is restarted, so the colors saved at the first
        // flash are kept rather than overwritten by the invalid colors now showing.
        if (myIsRunning) {
            restart();
        } else {
            setOriginalColors(oldBackground, oldForeground);
            myIsRunning = true;
            start();
        }
    }

    /**
     * Sets the original colors for background foreground so that they can
     * recovered after a flash action.
     * @param originalBackground Background color before flash action.
     * @param originalForeground Foreground color before flash action.
     */
    public void setOriginalColors(Color originalBackground, Color originalForeground) {
        myOriginalBackground = originalBackground;
        myOriginalForeground = originalForeground;
    }

    private class ColorRestorer implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Runs on the event dispatch thread because Swing timers fire there.
            myComponent.setBackground(myOriginalBackground);
            myComponent.setForeground(myOriginalForeground);
            myIsRunning = false;
        }
    }
}

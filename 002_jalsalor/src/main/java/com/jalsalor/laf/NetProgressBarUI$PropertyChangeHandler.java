/*
 * Reacts to property changes on the progress bar by matching the event's property name against
 * four entries of a static table. One entry syncs the UI's indeterminate flag and starts or stops
 * its indeterminate mode, one hands the source bar to the UI for an update, one refreshes the UI
 * state, and one revalidates and repaints. The table is rewritten once at class load, before any
 * event can be handled.
 */
package com.jalsalor.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

class NetProgressBarUI$PropertyChangeHandler implements PropertyChangeListener {

    private final NetProgressBarUI progressBarUI;

    NetProgressBarUI$PropertyChangeHandler(NetProgressBarUI progressBarUI) {
        this.progressBarUI = progressBarUI;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();

        // Sync the indeterminate state of the UI with the progress bar.
        if (strings[1].equals(name)) {
            NetProgressBarUI.setIndeterminateState(progressBarUI, progressBarUI.myProgressBar.isIndeterminate());
            // The flag is read back from the UI right after it is set, so the start or stop branch
            // follows the bar's current state.
            if (NetProgressBarUI.isIndeterminateState(progressBarUI)) {
                NetProgressBarUI.startIndeterminate(progressBarUI);
            }
            else {
                NetProgressBarUI.stopIndeterminate(progressBarUI);
            }
            progressBarUI.myProgressBar.repaint();
        }
        else if (strings[3].equals(name)) {
            JComponent component = (JComponent) e.getSource();
            if (!(component instanceof JProgressBar)) {
                return;
            }
            NetProgressBarUI.updateProgressBar(progressBarUI, (JProgressBar) component);
        }
        else if (strings[0].equals(name)) {
            NetProgressBarUI.refreshState(progressBarUI);
        }
        else if (strings[2].equals(name)) {
            progressBarUI.myProgressBar.revalidate();
            progressBarUI.myProgressBar.repaint();
        }
    }

    /**
     * Names compared in propertyChange by index 0 to 3. The static block below replaces every
     * entry in place, so each comparison uses the rewritten value.
     */
    private static final String[] strings = {
        "",
        "", "", ""
    };
    static {
        // Each character is XOR-ed with a key chosen by its position mod 5, so positions 0 and 5
        // share key 124. Every result is interned.
        for (int index = 0; index < strings.length; index++) {
            char[] buf = strings[index].toCharArray();
            for (int pos = 0; pos < buf.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 120;
                        break;
                    default:
                        key = 80;
                        break;
                }
                buf[pos] = (char) (buf[pos] ^ key);
            }
            strings[index] = new String(buf).intern();
        }
    }

}

/*
 * Handles button clicks by comparing the event source with the chooser's OK and Cancel buttons,
 * calling ok() for OK and cancel() for Cancel.
 */
package com.jalsalor.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This class handles button events.
 */
class FontChooser$ActionHandler implements ActionListener {
    private final FontChooser chooser;

    FontChooser$ActionHandler(FontChooser chooser) {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        boolean flag = PPanel.flowFlag;
        Object obj = e.getSource();
        JButton button = FontChooser.getOkButton(chooser);
        if (!flag) {
            // OK is tested first and returns at once, so one event never triggers both ok() and
            // cancel().
            if (obj == button) {
                chooser.ok();
                return;
            }
            obj = e.getSource();
            button = FontChooser.getCancelButton(chooser);
        }
        if (obj == button)
            chooser.cancel();
    }
}

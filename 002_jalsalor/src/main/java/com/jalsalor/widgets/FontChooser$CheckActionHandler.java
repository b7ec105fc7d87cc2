package com.jalsalor.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This updates the preview when a button is pressed.
 */
class FontChooser$CheckActionHandler implements ActionListener {
    private final FontChooser chooser;

    FontChooser$CheckActionHandler(FontChooser chooser) {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        chooser.updatePreview();
    }
}

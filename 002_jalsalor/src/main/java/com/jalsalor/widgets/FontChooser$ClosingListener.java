/*
 * Ignores the event it receives and always calls cancel() on the chooser it was built with.
 */
package com.jalsalor.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An <code>ActionListener</code> that cancels the chooser.
 */
class FontChooser$ClosingListener implements ActionListener {
    private final FontChooser chooser;

    FontChooser$ClosingListener(FontChooser chooser) {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent ignore) {
        chooser.cancel();
    }
}

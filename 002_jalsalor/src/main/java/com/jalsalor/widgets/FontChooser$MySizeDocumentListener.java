/*
 * Sends every edit of the size field to one handler, which queues FontChooser$5 on the event
 * thread to select the matching size entry.
 */
package com.jalsalor.widgets;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*default*/
class FontChooser$MySizeDocumentListener implements DocumentListener {
    private final FontChooser chooser;

    FontChooser$MySizeDocumentListener(FontChooser chooser) {
        this.chooser = chooser;
    }

    public void changedUpdate(DocumentEvent e) {
        SwingUtilities.invokeLater(new FontChooser$5(this, e));
    }

    public void insertUpdate(DocumentEvent ith) {
        changedUpdate(ith);
    }

    public void removeUpdate(DocumentEvent ith) {
        changedUpdate(ith);
    }

    /**
     * Static accessor the queued FontChooser$5 uses to reach the chooser.
     */
    static FontChooser getChooser(FontChooser$MySizeDocumentListener listener) {
        return listener.chooser;
    }
}

/*
 * Sends every edit of the font field (insert, remove or attribute change) to one handler, which
 * queues the FontChooser$4 prefix search on the Swing event thread.
 */
package com.jalsalor.widgets;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A <code>DocumentListener</code> for the font text field.
 */
/*default*/
class FontChooser$MyFontDocumentListener implements DocumentListener {
    private final FontChooser chooser;

    FontChooser$MyFontDocumentListener(FontChooser chooser) {
        this.chooser = chooser;
    }

    public void changedUpdate(DocumentEvent e) {
        // Queuing delays the search until the current document notification has returned.
        SwingUtilities.invokeLater(new FontChooser$4(this, e));
    }

    public void insertUpdate(DocumentEvent ith) {
        changedUpdate(ith);
    }

    public void removeUpdate(DocumentEvent ith) {
        changedUpdate(ith);
    }

    /**
     * Static accessor the queued search uses to reach the chooser.
     */
    static FontChooser getChooser(FontChooser$MyFontDocumentListener listener) {
        return listener.chooser;
    }
}

package com.jalsalor.widgets.text;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DocumentListener that hands every kind of document change (insert, remove, attribute change) to
 * the single method {@link #onEvent(DocumentEvent)}.
 */
public abstract class DocumentAdapter implements DocumentListener {

    /**
     * Called for each change of the document.
     *
     * @param e the document event
     */
    public abstract void onEvent(DocumentEvent e);

    /**
     * All three callbacks forward alike, so a subclass tells insert, remove and attribute change
     * apart only through e.getType().
     */
    public void insertUpdate(DocumentEvent e) {
        onEvent(e);
    }

    public void removeUpdate(DocumentEvent e) {
        onEvent(e);
    }

    public void changedUpdate(DocumentEvent e) {
        onEvent(e);
    }
}

/*
 * Feeds edits of a text component's document, and swaps of that document, into the inherited
 * updateModifiedStatus, and reports the component's current text as the value to compare. The
 * document listener must follow the component's document: it is attached at install time and moved
 * from the old document to the new one when the "document" property changes.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * The text field status handler.
 */
class TextFieldModifiedStatusHandler extends ModifiedStatusHandler implements
        DocumentListener {

    private JTextComponent myTextComponent;

    /**
     * Constructor.
     * 
     * @param comp
     *            the text component.
     */
    public TextFieldModifiedStatusHandler(JTextComponent comp) {
        super(comp);
        myTextComponent = comp;
        // Called only after myTextComponent is assigned, because the overriding installListeners
        // reads that field.
        installListeners();
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent e) {
        // we are only interested in changes if there is a previous value
        if (myTextComponent.getClientProperty("BlueTouch.unmodifiedValue") != null) {
            updateModifiedStatus();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent e) {
        // Insertions and removals take the same guarded path as attribute changes.
        changedUpdate(e);
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);

        // Moves this listener to the new document; otherwise edits to the new document go unseen.
        if ("document".equals(evt.getPropertyName())) {
            Document newDoc = (Document) evt.getNewValue();
            if (newDoc != null) {
                newDoc.addDocumentListener(this);
            }

            Document oldDoc = (Document) evt.getOldValue();
            if (oldDoc != null) {
                oldDoc.removeDocumentListener(this);
            }

            // Runs without the client-property guard, since replacing the document can change the
            // text.
            updateModifiedStatus();
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();

        // A component may have no document, so this is guarded.
        if (myTextComponent.getDocument() != null) {
            myTextComponent.getDocument().addDocumentListener(this);
        }
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();

        if (myTextComponent.getDocument() != null) {
            myTextComponent.getDocument().removeDocumentListener(this);
        }
    }

    @Override
    public Object getValue() {
        return myTextComponent.getText();
    }
}

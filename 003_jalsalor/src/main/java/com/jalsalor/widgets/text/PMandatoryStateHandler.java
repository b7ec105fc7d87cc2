/*
 * Keeps the text component's "requiredButMissing" client property equal to whether the component
 * is marked mandatory and its document is empty. The flag is recomputed on every document insert,
 * remove or change and on each "mandatoryEntry" property change.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class PMandatoryStateHandler implements PropertyChangeListener,
        DocumentListener {

    private JTextComponent myTextComponent;

    /**
     * Registers itself on the component and on its current document when constructed, but computes
     * no flag until the first event arrives.
     */
    public PMandatoryStateHandler(JTextComponent textComponent) {
        myTextComponent = textComponent;
        myTextComponent.addPropertyChangeListener(this);
        myTextComponent.getDocument().addDocumentListener(this);
    }

    public boolean isMandatoryEntry() {
        return Boolean.TRUE.equals(
                myTextComponent.getClientProperty("mandatoryEntry"));
    }

    public void changedUpdate(DocumentEvent e) {
        updateMissingState();
    }

    public void insertUpdate(DocumentEvent e) {
        updateMissingState();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("mandatoryEntry")) {
            updateMissingState();
        }
    }

    public void removeUpdate(DocumentEvent e) {
        updateMissingState();
    }

    private void updateMissingState() {
        // Example: a mandatory component with an empty document gives true. Inserting one
        // character makes the length 1, so the flag becomes false. Clearing mandatory also gives
        // false.
        myTextComponent.putClientProperty("requiredButMissing",
                isMandatoryEntry() && myTextComponent.getDocument().getLength() == 0);
    }
}

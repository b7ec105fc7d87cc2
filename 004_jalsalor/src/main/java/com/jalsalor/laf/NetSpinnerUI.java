/*
 * Installs spinners whose arrows are NetSpinnerButtons pointing NORTH and SOUTH, each wired to the
 * listeners of the basic UI so that pressing it still steps the value, and exposes the text
 * component that edits the value.
 */
package com.jalsalor.laf;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSpinnerUI;
import javax.swing.text.JTextComponent;

/**
 * Spinner UI of the look and feel: the arrow buttons are NetSpinnerButtons.
 */
public class NetSpinnerUI extends BasicSpinnerUI {

    /**
     * A new UI for each spinner, because the basic UI keeps the spinner it is installed on in its
     * spinner field.
     */
    public static ComponentUI createUI(JComponent component) {
        return new NetSpinnerUI();
    }

    protected Component createNextButton() {
        return createButton(SwingConstants.NORTH, "Spinner.nextButton", true);
    }

    protected Component createPreviousButton() {
        return createButton(SwingConstants.SOUTH, "Spinner.previousButton", false);
    }

    private Component createButton(int direction, String name, boolean next) {
        NetSpinnerButton button = new NetSpinnerButton(direction);
        button.setName(name);
        // The next listeners step the value up and the previous ones step it down; without them
        // the button would be drawn but would do nothing.
        if (next) {
            installNextButtonListeners(button);
        } else {
            installPreviousButtonListeners(button);
        }
        return button;
    }

    /**
     * Returns the text component that edits the spinner's value, or null for other editors.
     */
    public JTextComponent getEditorTextComponent() {
        JComponent editor = spinner.getEditor();
        // The default editors wrap a formatted text field, so that field is what gets returned.
        if (editor instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor) editor).getTextField();
        }
        return editor instanceof JTextComponent ? (JTextComponent) editor : null;
    }
}

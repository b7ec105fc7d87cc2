/*
 * Reports a button's selection state as a Boolean value and recomputes the inherited modified
 * status on every change event of the button. Swing change events also fire on press, arm and
 * rollover, so updates run more often than the selection changes.
 */
package com.jalsalor.widgets.text;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The toggle button status handler.
 */
class ToggleButtonModifiedStatusHandler extends ModifiedStatusHandler implements
        ChangeListener {

    private AbstractButton myToggleButton;

    /**
     * Constructor.
     * 
     * @param toggleButton
     *            the modified components
     */
    public ToggleButtonModifiedStatusHandler(AbstractButton toggleButton) {
        super(toggleButton);
        myToggleButton = toggleButton;
        // Called after myToggleButton is assigned, because the override below registers on that
        // field.
        installListeners();
    }

    @Override
    public Object getValue() {
        return Boolean.valueOf(myToggleButton.isSelected());
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        myToggleButton.addChangeListener(this);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        myToggleButton.removeChangeListener(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(ChangeEvent e) {
        updateModifiedStatus();
    }
}

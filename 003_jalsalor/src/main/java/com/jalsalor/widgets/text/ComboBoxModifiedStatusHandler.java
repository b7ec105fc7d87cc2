/*
 * Tracks whether a combo box has been modified: the selected item serves as its current value, and
 * each item event, whether a selection or a deselection, asks the base handler to update the
 * modified status.
 */
package com.jalsalor.widgets.text;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * The combo box status handler.
 */
class ComboBoxModifiedStatusHandler extends ModifiedStatusHandler implements
        ItemListener {

    private JComboBox myComboBox;

    /**
     * Constructor.
     * 
     * @param comboBox
     *            the modified component
     */
    public ComboBoxModifiedStatusHandler(JComboBox comboBox) {
        super(comboBox);
        myComboBox = comboBox;
        // This is called only after myComboBox is assigned, because the override below adds the
        // item listener to that field.
        installListeners();
    }

    @Override
    public Object getValue() {
        return myComboBox.getSelectedItem();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        myComboBox.addItemListener(this);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        myComboBox.removeItemListener(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e) {
        updateModifiedStatus();
    }
}

package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.PComboBox;

import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * A combo box customized to work with the PIpAddressField class.
 *
 */
public class PIpAddressComboBox extends PComboBox {
    /**
     * {@inheritDoc}
     */
    public PIpAddressComboBox(ComboBoxModel comboBoxModel) {
        super(comboBoxModel);
    }

    /**
     * {@inheritDoc}
     */
    public PIpAddressComboBox(Object[] objects) {
        super(objects);
    }

    /**
     * {@inheritDoc}
     */
    public PIpAddressComboBox(Vector<?> vector) {
        super(vector);
    }

    /**
     * Null constructor.
     */
    public PIpAddressComboBox() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public PIpAddressComboBox(ComboBoxModel comboBoxModel, Object emptyItem) {
        super(comboBoxModel, emptyItem);
    }

    /**
     * {@inheritDoc}
     */
    public PIpAddressComboBox(Object[] objects, Object emptyItem) {
        super(objects, emptyItem);
    }

    /**
     * {@inheritDoc}
     */
    public PIpAddressComboBox(Vector<?> vector, Object emptyItem) {
        super(vector, emptyItem);
    }

    /**
     * @param emptyItem the object to display when the combo box has no items in its list
     * or null to restore the default behavior.
     */
    public PIpAddressComboBox(Object emptyItem) {
        super(emptyItem);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init() {
        super.init();
        // The editor is replaced after the base init so the IP field editor supersedes whatever
        // the parent installed.
        setEditor(new PIpAddressComboBoxEditor());
    }
}

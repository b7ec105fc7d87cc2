/*
 * Text editor for a spinner whose model holds BigDecimal values. The constructor sizes the field
 * from the decimal count and range, registers a range validator and installs a DecimalDocument
 * seeded with the spinner's value. Typed text goes back through setSpinnerValue as a Double, and
 * stateChanged copies changed model bounds into the validator and document before showing the new
 * value.
 */
package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.DiscontinuousNumberRangeValidator;
import com.jalsalor.widgets.text.NumberRangeValidator;
import com.jalsalor.widgets.text.TextFieldValidationUtils;

import java.awt.FontMetrics;
import java.math.BigDecimal;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * Simple implementation of BigDecimal editor.
 */
public class SpinnerDoubleEditor extends SpinnerNumberEditor {

    /**
     * Kept as a field, like the document, so stateChanged can move its bounds when the model's
     * limits change.
     */
    private NumberRangeValidator rangeValidator;
    private DecimalDocument document;

    public SpinnerDoubleEditor(final PSpinner spinner, final int decimals, final double minValue, final double maxValue,
        final double stepSize) {
        this(spinner, decimals, minValue, maxValue, stepSize, false);
    }

    public SpinnerDoubleEditor(final PSpinner spinner, final int decimals, final double minValue, final double maxValue,
        final double stepSize, final boolean isDiscontinuous) {
        super(spinner);
        setColumns(TextFieldValidationUtils.getColumns(decimals, minValue, maxValue, new double[0]));
        if (isDiscontinuous) {
            rangeValidator = new NumberRangeValidator(minValue, maxValue);
        } else {
            rangeValidator = new DiscontinuousNumberRangeValidator(minValue, maxValue, stepSize);
        }
        addValidationListener(rangeValidator);
        document = new DecimalDocument(decimals, minValue, maxValue);
        // The cast requires the model to return a BigDecimal or null, as SpinnerDoubleModel does;
        // null leaves the document empty.
        final BigDecimal bd = (BigDecimal) spinner.getValue();
        if (bd != null) {
            document.setValue(bd);
        }
        // The listener is attached only after seeding, so any document events from the initial
        // value don't reach this editor.
        document.addDocumentListener(this);
        setDocument(document);
    }

    @Override
    protected void setSpinnerValue(JSpinner spinner, String text) {
        // Double.valueOf throws NumberFormatException on unparsable text; SpinnerDoubleModel
        // converts the Double to a BigDecimal.
        spinner.setValue(Double.valueOf(text));
    }

    @Override
    protected int getColumnWidth() {
        FontMetrics metrics = getFontMetrics(getFont());
        int columns = metrics.charWidth('0') + 1;
        return columns;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        final JSpinner spinner = (JSpinner) e.getSource();
        final Object o = spinner.getValue();
        if (spinner.getModel() instanceof SpinnerNumberModel) {
            final SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
            final Comparable minimum = model.getMinimum();
            final Comparable maximum = model.getMaximum();

            // A limit is copied only when it is a Double that differs from the validator's; a null
            // or non-Double limit changes nothing.
            if (!new Double(rangeValidator.getMinValue()).equals(minimum) && minimum instanceof Double) {
                final double min = ((Double) minimum).doubleValue();
                rangeValidator.setMinValue(min);
                document.setMinValue(min);
            }
            if (!new Double(rangeValidator.getMaxValue()).equals(maximum) && maximum instanceof Double) {
                final double max = ((Double) maximum).doubleValue();
                rangeValidator.setMaxValue(max);
                document.setMaxValue(max);
            }
        }

        // The superclass handles the event when there is no DecimalDocument or no value; otherwise
        // the value must be a BigDecimal.
        if (!(getDocument() instanceof DecimalDocument) || o == null) {
            super.stateChanged(e);
            return;
        }
        ((DecimalDocument) getDocument()).setValue((BigDecimal) o);
    }

}

/*
 * Text editor for a spinner holding Integer values: it registers a range validator, installs an
 * IntegerDocument bounded by the same limits and seeded with the spinner's current value, and
 * turns edited text back into an Integer through setSpinnerValue.
 */
package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.text.DiscontinuousNumberRangeValidator;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.NumberRangeValidator;

import javax.swing.JSpinner;

/**
 * Simple implementation of Integer editor.
 */
public class SpinnerIntegerEditor extends SpinnerNumberEditor {

    public SpinnerIntegerEditor(final JSpinner spinner, final int minValue, final int maxValue, final int stepSize) {
        this(spinner, minValue, maxValue, stepSize, false);
    }

    public SpinnerIntegerEditor(final JSpinner spinner, final int minValue, final int maxValue, final int stepSize,
        final boolean isDiscontinuous) {
        super(spinner);
        if (isDiscontinuous) {
            addValidationListener(new NumberRangeValidator(minValue, maxValue));
        } else {
            addValidationListener(new DiscontinuousNumberRangeValidator(minValue, maxValue, stepSize));
        }
        final IntegerDocument document = new IntegerDocument(minValue, maxValue);
        // The cast requires the model to return an Integer or null; unlike the decimal editor, a
        // null value is passed to the document as well.
        final Integer i = (Integer) spinner.getValue();
        document.setValue(i);
        document.addDocumentListener(this);
        setDocument(document);
    }

    @Override
    protected void setSpinnerValue(JSpinner spinner, String text) {
        // Integer.valueOf throws NumberFormatException for empty or non-numeric text.
        spinner.setValue(Integer.valueOf(text));
    }
}

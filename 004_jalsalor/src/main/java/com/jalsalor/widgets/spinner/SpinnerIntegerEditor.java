/*
 * Builds the text editor for an integer spinner. It uses a plain min/max validator when
 * off-sequence values are allowed and a step-aware one otherwise, plus an IntegerDocument bounded
 * by the same range and seeded with the spinner's value.
 */
package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.text.DiscontinuousNumberRangeValidator;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.NumberRangeValidator;

import javax.swing.JSpinner;

/**
 * Contains integer validation and logic.
 *
 * @noinspection JavaDoc
 */
public class SpinnerIntegerEditor extends SpinnerNumberEditor {

    public SpinnerIntegerEditor(JSpinner spinner, int min, int max, int step) {
        this(spinner, min, max, step, false);
    }

    public SpinnerIntegerEditor(JSpinner spinner, int min, int max, int step,
                                boolean nonSequenceValuesAllowed) {
        super(spinner);

        if (nonSequenceValuesAllowed) {
            addValidationListener(new NumberRangeValidator(min, max));
        } else {
            addValidationListener(new DiscontinuousNumberRangeValidator(min, max, step));
        }

        IntegerDocument doc = new IntegerDocument(min, max);
        // The spinner value must be an Integer, or the cast throws ClassCastException.
        doc.setValue((Integer)spinner.getValue());
        doc.addDocumentListener(this);
        setDocument(doc);
    }

    protected void setSpinnerValue(JSpinner spinner, String text) {
        // Text such as "2.5" makes Integer.valueOf throw NumberFormatException.
        spinner.setValue(Integer.valueOf(text));
    }
}

/*
 * Builds the text editor for a decimal spinner. The column count comes from the decimal format and
 * the range. The validator is a plain min/max check when values off the step sequence are allowed,
 * and a step-aware check otherwise. A DecimalDocument bounded by the same range holds the text. On
 * each spinner change, changed Double bounds from a SpinnerNumberModel are copied into both the
 * validator and the document before the new value is written to the document.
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

public class SpinnerDoubleEditor extends SpinnerNumberEditor {

    private NumberRangeValidator myValidator;
    private DecimalDocument myDocument;

    public SpinnerDoubleEditor(PSpinner spinner, int format, double min, double max, double step) {
        this(spinner, format, min, max, step, false);
    }

    public SpinnerDoubleEditor(PSpinner spinner, int format, double min, double max, double step, boolean nonSequenceValuesAllowed) {
        super(spinner);

        //set column size
        int columns = TextFieldValidationUtils.getColumns(format, min, max, new double[ 0 ]);
        setColumns(columns);

        if (nonSequenceValuesAllowed) {
            myValidator = new NumberRangeValidator(min, max);
        } else {
            myValidator = new DiscontinuousNumberRangeValidator(min, max, step);
        }
        addValidationListener(myValidator);

        myDocument = new DecimalDocument(format, min, max);
        // The spinner value is cast to BigDecimal, the type SpinnerDoubleModel stores, so a model
        // holding a Double here throws ClassCastException.
        BigDecimal initial =(BigDecimal) spinner.getValue();
        
        if (initial != null) {
            myDocument.setValue(initial);
        }
        myDocument.addDocumentListener(this);
        setDocument(myDocument);
    }

    protected int getColumnWidth() {
        FontMetrics fontMetrics = getFontMetrics(getFont());
        // One column is the width of the digit '0' plus one pixel.
        return fontMetrics.charWidth('0') + 1;
    }

    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner)e.getSource();
        Object value = spinner.getValue();

        if ( spinner.getModel() instanceof SpinnerNumberModel ) {
           SpinnerNumberModel snm = (SpinnerNumberModel) spinner.getModel();

             Comparable minVal = snm.getMinimum();
             Comparable maxVal = snm.getMaximum();

           // Bounds are copied only when they differ and are Double. If the model minimum changes
           // from 0.0 to 5.0, both the validator and the document get 5.0, while an Integer bound
           // is ignored.
           if (! new Double(myValidator.getMinValue()).equals(minVal)
                 && minVal instanceof Double) {
              Double min = (Double)minVal;
              myValidator.setMinValue(min.doubleValue());
              myDocument.setMinValue(min.doubleValue());
           }

           if (! new Double(myValidator.getMaxValue()).equals(maxVal)
                 && maxVal instanceof Double) {
              Double max = (Double)maxVal;
              myValidator.setMaxValue(max.doubleValue());
              myDocument.setMaxValue(max.doubleValue());
           }
        }  //endif SpinnerNumberModel

        // A null value leaves the document untouched and defers to the base handler.
        if (getDocument() instanceof DecimalDocument && value != null) {
            ((DecimalDocument)getDocument()).setValue((BigDecimal)value);
        } else {
            super.stateChanged(e);
        }
    }

    protected void setSpinnerValue(JSpinner spinner, String text) {
        // Non-numeric text makes Double.valueOf throw NumberFormatException.
        spinner.setValue(Double.valueOf(text));
    }
}

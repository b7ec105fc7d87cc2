package com.jalsalor.widgets.spinner;

import com.jalsalor.widgets.text.DiscontinuousNumberRangeValidator;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.NumberRangeValidator;

import javax.swing.JSpinner;

/**
 * Spinner editor for integer typed spinner model
 * 
 */
public class SpinnerIntegerEditor extends SpinnerNumberEditor {
  /**
   * Constructs a <code>SpinnerIntegerEditor</code>.
   * @param spinner spinner to be set with this editor.
   * @param minValue minimum value
   * @param maxValue maximum value
   * @param stepSize the step size of the spinner
   */
  public SpinnerIntegerEditor(JSpinner spinner, int minValue, int maxValue, int stepSize) {
    this(spinner, minValue, maxValue, stepSize, false);
  }
  
  /**
   * Constructs a <code>SpinnerIntegerEditor</code>.
   * @param spinner spinner to be set with this editor.
   * @param minValue minimum value
   * @param maxValue maximum value
   * @param stepSize the step size of the spinner
   * @param allowNonSequenceValues <code>true</code> if values not following the sequence are allowed, <code>false</code> otherwise
   */
  public SpinnerIntegerEditor(JSpinner spinner, int minValue, int maxValue, int stepSize, boolean allowNonSequenceValues) {
    super(spinner);
    if (allowNonSequenceValues) {
      addValidationListener(new NumberRangeValidator(minValue, maxValue));
    } else {
      addValidationListener(new DiscontinuousNumberRangeValidator(minValue, maxValue, stepSize));
    }
    IntegerDocument doc = new IntegerDocument(minValue, maxValue);
    // Assumes the spinner already holds an Integer, or null.
    doc.setValue((Integer)spinner.getValue());
    doc.addDocumentListener(this);
    // The document is installed after the listener is added, so edits made through it reach this
    // editor.
    setDocument(doc);
  }
 
  protected void setSpinnerValue(JSpinner spinner, String s) {
    // Text that is not a whole number throws NumberFormatException from Integer.valueOf.
    spinner.setValue(Integer.valueOf(s));
  }
}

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
 * Spinner editor for double spinner model
 * 
 */
public class SpinnerDoubleEditor extends SpinnerNumberEditor {
  private NumberRangeValidator myValidator;
  private DecimalDocument myDocument;
  
  /**
   * Constructs a <code>SpinnerDoubleEditor</code>.
   * @param spinner spinner to be set with this editor.
   * @param maxDecimDigits maximum number of decimal digits
   * @param minValue minimum value
   * @param maxValue maximum value
   * @param step the step size of the spinner
   */
  public SpinnerDoubleEditor(PSpinner spinner, int maxDecimDigits, double minValue, double maxValue, double step) {
    this(spinner, maxDecimDigits, minValue, maxValue, step, false);
  }
  
  /**
   * Constructs a <code>SpinnerDoubleEditor</code>.
   * @param spinner spinner to be set with this editor.
   * @param maxDecimDigits maximum number of decimal digits
   * @param minValue minimum value
   * @param maxValue maximum value
   * @param step the step size of the spinner
   * @param allowNonSequenceValues <code>true</code> if values not following the sequence are allowed, <code>false</code> otherwise
   */
  public SpinnerDoubleEditor(PSpinner spinner, int maxDecimDigits, double minValue, double maxValue, double step, boolean allowNonSequenceValues) {
    super(spinner);
    // The column count comes from the decimals and the range, with no extra values passed in.
    setColumns(TextFieldValidationUtils.getColumns(maxDecimDigits, minValue, maxValue, new double[0]));
    // With non-sequence values allowed only the range is checked; otherwise values must also lie
    // on the step grid from the minimum.
    if (allowNonSequenceValues) {
      myValidator = new NumberRangeValidator(minValue, maxValue);
    } else {
      myValidator = new DiscontinuousNumberRangeValidator(minValue, maxValue, step);  
    }
    
    addValidationListener(myValidator);
    myDocument = new DecimalDocument(maxDecimDigits, minValue, maxValue);
    // The spinner value must be a BigDecimal, as SpinnerDoubleModel keeps it; a null value leaves
    // the document empty.
    BigDecimal _newValue = (BigDecimal)spinner.getValue();
    if (_newValue != null) {
      myDocument.setValue(_newValue);
    }
    myDocument.addDocumentListener(this);
    setDocument(myDocument);
  }

  protected int getColumnWidth() {
    FontMetrics metrics = getFontMetrics(getFont());
    // One zero-width plus a pixel per column, so digits fit without clipping.
    return metrics.charWidth('0') + 1;
  }
  
  /**
   * Updates the limits from the spinner model and sets a new value of the document
   */
  public void stateChanged(ChangeEvent e) {
    JSpinner _spinner = (JSpinner)e.getSource();
    Object _value = _spinner.getValue();
    if (_spinner.getModel() instanceof SpinnerNumberModel) {
      SpinnerNumberModel spinnerModel = (SpinnerNumberModel)_spinner.getModel();
      Comparable<Double> min = (Double)spinnerModel.getMinimum();
      Comparable<Double> max = (Double)spinnerModel.getMaximum();
      // Bounds are pushed to the validator and document only when they differ, so unchanged bounds
      // cause no updates.
      if (!(new Double (myValidator.getMinValue())).equals(min) && min instanceof Double) {
       double minVal = ((Double)min).doubleValue();
       myValidator.setMinValue(minVal);
       myDocument.setMinValue(minVal);
      }
      if (!(new Double (myValidator.getMaxValue())).equals(max)&& max instanceof Double) {
       double maxVal = ((Double)max).doubleValue();
       myValidator.setMaxValue(maxVal);
       myDocument.setMaxValue(maxVal);
      }
    }
    // A non-null value is written straight into the decimal document; a null value goes through
    // the default handling.
    if (getDocument() instanceof DecimalDocument && _value != null) {
      ((DecimalDocument)getDocument()).setValue((BigDecimal)_value);
    } else {
      super.stateChanged(e);
    }
    
  }
  protected void setSpinnerValue(JSpinner spinner, String s) {
    // Text is parsed as a Double; setValue in SpinnerDoubleModel then turns it into a BigDecimal.
    spinner.setValue(Double.valueOf(s));
  }
}

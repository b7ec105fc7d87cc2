/*
 * Checks that a document's text is blank or parses as a double between an inclusive minimum and
 * maximum, and throws PValidationException otherwise. The bounds come from the constructor and
 * setters. They can also be updated by property change events whose new value is a Double, where
 * the property name chooses which bound changes.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.BadLocationException;

public class NumberRangeValidator 
implements PValidationListener,
           PropertyChangeListener
{
  
  private static final String[] STRINGS;

  static {
    final String[] encoded = { "", "" };
    final String[] array = new String[2];
    for (int k = 0; k < encoded.length; k++) {
      final char[] chars = encoded[k].toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 5) {
          case 0:
            key = 64;
            break;
          case 1:
            key = 2;
            break;
          case 2:
            key = 77;
            break;
          case 3:
            key = 35;
            break;
          default:
            key = 86;
            break;
        }
        chars[i] ^= key;
        i++;
      } while (i < chars.length);
      array[k] = new String(chars).intern();
    }
    STRINGS = array;
  }
  
	/**
	 * Constructor with minimum and maximum value.
	 * 
	 *
	 * @param min minimum value. Values smaller than min will not be considered valid.
	 * @param max maximum value. Values larger than max will not be considered valid.
	 */
 	
  public NumberRangeValidator(double min, double max)
  {
    super();
    this.minValue = min;
    this.maxValue = max;
  }


  /**
   * Set minimum value
   * 
   * @see #getMinValue
   

   * @param value minimum value
   */
  public void setMinValue(double value)
  {
    this.minValue = value;
  }

	/**
	 * Set maximum value
	 * 
	 * @see #getMaxValue
	 

	 * @param value maximum value
	 */
  public void setMaxValue(double value)
  {
    this.maxValue = value;
  }

	/**
	 * Get min value.
	 * 
	 * @see #setMinValue
	 

	 */
  public double getMinValue()
  {
    return this.minValue;
  }

	/**
	 * Get max value.
	 * 
	 * @see #setMaxValue
	 

	 */
  public double getMaxValue()
  {
    return this.maxValue;
  }

  /**
   * Reads the full document text; a location error is reported as a validation failure too.
   */
  public void validate(PValidationEvent event) throws PValidationException
  {
    String text;
    try {
      text = event.getDocument().getText(0, event.getDocument().getLength());
    }
    catch (BadLocationException ex) {
      throw new PValidationException();
    }
    // Whitespace-only text counts as valid, so an empty field passes.
    if (text.trim().length() == 0) {
      return;
    }
    if (PTextField.alternateFlow) {
      throw new PValidationException();
    }
    try {
      // Both bounds are inclusive: with min 0 and max 10, "10" passes and "10.5" fails.
      final double double1 = Double.parseDouble(text);
      if (double1 < this.minValue) {
        throw new PValidationException();
      }
      if (double1 > this.maxValue) {
        throw new PValidationException();
      }
    }
    catch (NumberFormatException ex2) {
      // Text that is not a number fails here; a PValidationException thrown by the bound checks is
      // not caught and propagates unchanged.
      throw new PValidationException();
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    final String propertyName = evt.getPropertyName();
    // Events whose new value is not a Double, null included, are ignored.
    if (!PTextField.alternateFlow && !(evt.getNewValue() instanceof Double)) {
      return;
    }
    final Double n = (Double)evt.getNewValue();
    if (PTextField.alternateFlow) {
      if (NumberRangeValidator.STRINGS[0].equals(propertyName)) {
        this.maxValue = n;
      }
      return;
    }
    // STRINGS[0] names the minimum and STRINGS[1] the maximum; any other property name changes
    // nothing.
    if (NumberRangeValidator.STRINGS[0].equals(propertyName)) {
      this.minValue = n;
      return;
    }
    if (NumberRangeValidator.STRINGS[1].equals(propertyName)) {
      this.maxValue = n;
    }
  }

  /**
   * The only constructor overwrites both initial values.
   */
  private double minValue = Double.MIN_VALUE;
  private double maxValue = Double.MAX_VALUE;
 }

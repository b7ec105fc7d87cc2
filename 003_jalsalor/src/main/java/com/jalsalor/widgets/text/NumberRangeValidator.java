package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.WidgetResources;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

/**
 * This class representes an {@link PValidationListener} for numeric values. Validates the value that is entered into
 * an input field. The numeric value has to lie between the minimum and the maximum value.
 *
 */
public class NumberRangeValidator implements PValidationListener, PropertyChangeListener {
	/** Minimum value */
	private double myMinValue = Double.MIN_VALUE;
	/** Maximum value */
	private double myMaxValue = Double.MAX_VALUE;
	
	/**
	 * Constructor
	 * @param minValue minimum value
	 * @param maxValue maximum value
	 */
	public NumberRangeValidator(final double minValue, final double maxValue) {
		myMinValue = minValue;
		myMaxValue = maxValue;
	}

	/**
	 * Sets the minimum value
	 *
	 * @param minValue minimum value
	 */
	public void setMinValue(final double minValue) {
		myMinValue = minValue;
	}

	/**
	 * Sets the maximum value
	 *
	 * @param maxValue maximum value
	 */
	public void setMaxValue(final double maxValue) {
		myMaxValue = maxValue;
	}

    /**
     * Gets the minimum value.
     * @return min value
     */
    public double getMinValue() {
        return myMinValue;
    }

    /**
     * Gets the maximum value.
     * @return the max value
     */
    public double getMaxValue() {
        return myMaxValue;
    }
	/* (non-Javadoc)
	 * @see com.jalsalor.widgets.text.PValidationListener#validate(com.jalsalor.widgets.text.PValidationEvent)
	 */
	public void validate(PValidationEvent e) throws PValidationException {
		// retrieve text
		String strText = "";
		try {
			strText = e.getDocument().getText(0, e.getDocument().getLength());
		} catch (BadLocationException ble) {
			throw new PValidationException();
		}

		// empty field -> valid input
		if (strText.trim().length() == 0) {
			return;
		}

		// parse number
		try {
			// Both bounds are inclusive. For 1..10, "10" is valid and "10.5" is not.
			if ( (Double.parseDouble(strText) < myMinValue) || (Double.parseDouble(strText) > myMaxValue) ) {
			    String message = WidgetResources.getString("OutOfRange_Text");
			    
			    // For integer and long documents, the bounds in the message are rounded to whole
			    // numbers.
			    if (e.getDocument() != null && 
		            (e.getDocument() instanceof IntegerDocument || e.getDocument() instanceof LongDocument)) {
		            message = MessageFormat.format(message, strText, ""+Math.round(myMinValue), ""+Math.round(myMaxValue));
		        }
			    
			    message = MessageFormat.format(message, strText,  ""+myMinValue, ""+myMaxValue);
				throw new PValidationException(message);
			}
		} catch (NumberFormatException ex) {
			throw new PValidationException();
		}
	}

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Only Double values are applied. Values of any other type are ignored.
        if (evt.getNewValue() instanceof Double) { 
            Double newValue = (Double) evt.getNewValue();
            if ("minValue".equals(propertyName)) {
                myMinValue = newValue;
            } else if ("maxValue".equals(propertyName)) {
                myMaxValue = newValue;
            }
        }
    }

}

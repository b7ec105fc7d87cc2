package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.WidgetResources;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

/**
 * This is class represents a Validator that will check if a
 * number is within range or not.
 *
 */
public class NumberRangeValidator implements PValidationListener, PropertyChangeListener
{

    /** Minimum allowed value */
    private double myMinValue = Double.MIN_VALUE;
    /** Maximum allowed value */
    private double myMaxValue = Double.MAX_VALUE;

    /**
     * Constructor with double values
     *
     * @param minValue
     * @param maxValue
     */
    public NumberRangeValidator(double minValue, double maxValue)
    {
        myMinValue = minValue;
        myMaxValue = maxValue;
    }

    /**
     * Set the minimum value
     *
     * @param minValue Minimum allowed value
     */
    public void setMinValue(double minValue)
    {
        myMinValue = minValue;
    }

    /**
     * Set the maximum value
     *
     * @param maxValue Maximum allowed value
     */
    public void setMaxValue(double maxValue)
    {
        myMaxValue = maxValue;
    }

    /**
     * Gets the minimum allowed value
     *
     * @return Minimum allowed value
     */
    public double getMinValue()
    {
        return myMinValue;
    }

    /**
     * Gets the maximum allowed value
     *
     * @return Maximum allowed value
     */
    public double getMaxValue()
    {
        return myMaxValue;
    }

    /**
     * as {@link com.jalsalor.widgets.text.PValidationListener} is implemented
     * this method will check if the number is in range or not
     *
     * @param e PValidationEvent
     * @throws PValidationException This is thrown when the value is out of range
     */
    public void validate(PValidationEvent e) throws PValidationException
    {
        String strText = "";

        try
        {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        }
        catch (BadLocationException ble)
        {
            throw new PValidationException();
        }

        // Blank or whitespace-only text is not treated as out of range.
        if (strText.trim().length() == 0)
        {
            return;
        }

        try
        {
            // Both bounds are inclusive.
            if (isNumberOutOfRange(Double.parseDouble(strText)))
            {
                String message = WidgetResources.getString("OutOfRange_Text");
                if (e.getDocument() != null
                    && (e.getDocument() instanceof IntegerDocument || e.getDocument() instanceof LongDocument))
                {
                    // Integer and long documents show their bounds rounded, so a bound of 1 is
                    // shown as "1" rather than "1.0".
                    message = MessageFormat.format(message, strText, String.valueOf(Math.round(myMinValue)),
                                                   String.valueOf(Math.round(myMaxValue)));
                }
                else
                {
                    message = MessageFormat.format(message, strText, String.valueOf(myMinValue), String.valueOf(myMaxValue));
                }
                throw new PValidationException(message);
            }
        }
        catch (NumberFormatException nfe)
        {
            // Text that cannot be parsed fails validation with no message.
            throw new PValidationException();
        }

        return;
    }

    /**
     * Implemntation of the PropertyChangeListener for listening
     * to property changes of minValue and maxValue
     *
     * @param evt
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        Object value = evt.getNewValue();
        // Non-numeric values and other property names are ignored. The names match those fired by
        // LongDocument.setMinValue and setMaxValue.
        if (value instanceof Number)
        {
            Double newValue = ((Number)value).doubleValue();
            if ("minValue".equals(propertyName))
            {
                myMinValue = newValue.doubleValue();
            }
            else if ("maxValue".equals(propertyName))
            {
                myMaxValue = newValue.doubleValue();
            }
        }

    }

    /**
     * @param number The value to be checked
     *
     * @return <code>true</code> if the specified number is out of range.
     */
    protected boolean isNumberOutOfRange(double number)
    {
        return number < myMinValue || number > myMaxValue;
    }

}

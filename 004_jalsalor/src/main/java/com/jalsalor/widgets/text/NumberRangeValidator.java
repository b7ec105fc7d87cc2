package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.text.BadLocationException;

/**
 * Validator for text component to validate whether the value entered is within the specified bounds (inclusive).
 */
public class NumberRangeValidator implements PValidationListener, PropertyChangeListener
{
   private double myMinValue = Double.MIN_VALUE;
   private double myMaxValue = Double.MAX_VALUE;
   
   /**
    * Sets value bounds to the validator.
    * @param theMinValue
    * @param theMaxValue
    */
   public NumberRangeValidator( double theMinValue, double theMaxValue )
   {
      myMinValue = theMinValue;
      myMaxValue = theMaxValue;
   }
 
   /**
    * Sets the minimum value for the validator.
    */
   public void setMinValue( double theValue )
   {
      // The bounds are not cross-checked. If min exceeds max, every non-blank entry fails.
      myMinValue = theValue;
   }
  
   /**
    * Sets the maximum value for the validator.
    */
   public void setMaxValue( double theValue )
   {
      myMaxValue = theValue;
   }
  
   /**
    * Gets the minimum value defined for the validator.
    */
   public double getMinValue()
   {
      return myMinValue;
   }

   /**
    * Gets the maximum value defined for the validator.
    */
   public double getMaxValue()
   {
      return myMaxValue;
   }
  
   /**
    * Validates whether the component complies to the validator's rules. 
    * @throws PValidationException if the text field contains value that is not within the
    * bounds specified for the validator.
    */
   public void validate( PValidationEvent theEvent ) throws PValidationException
   {
      // get the text from the event's document
      String text = "";
      try
      {         
         text = theEvent.getDocument().getText(0, theEvent.getDocument().getLength());
      }
      catch( BadLocationException ble)
      {
         // If this happens, we actually can't validate anything and
         // we consider the entry as incorrect one
         throw new PValidationException();
      }

      // Whitespace-only text counts as empty and passes; the mandatory state handles emptiness.
      if (text.trim().length() == 0)
      {
         // empty string is valid, and we're no concerned about the emptiness of the value
         // that should be handled by mandatory state.
         return;
      }

      // Both bounds are inclusive. Double.parseDouble ignores surrounding whitespace and accepts
      // exponent forms such as "1e3".
      try
      {
         // If this passes any exception, we consider the value invalid.
         if ( ( Double.parseDouble( text ) < myMinValue ) || 
              ( Double.parseDouble( text ) > myMaxValue ) )
         {
            // If a value doesn't fall into valid range, we consider it invalid
            throw new PValidationException();
         }
      }
      catch ( java.lang.NumberFormatException nfe )
      {
         // At this point, we have an invalid number (or some other char invalid,
         // at least we get an state and we have to show the composition as being incorrect.
         throw new PValidationException();
      }

      
      
      // If we have reached this far, that means we have valid value
      // and we return without any exception
      return;

   }

   /**
    * Keeps the bounds in step with bean property changes named "minValue" and "maxValue".
    */
   public void propertyChange( PropertyChangeEvent theEvent )
   {
      String propName = theEvent.getPropertyName();
      // Collect the new defaults from bean's properties 
      if ( theEvent.getNewValue() instanceof Double )
      {
         Double newValue   = (Double) theEvent.getNewValue();
         if ( "minValue".equals( propName ) )
         {
            myMinValue = newValue.doubleValue();
         }
         else if ( "maxValue".equals( propName ) )
         {
            myMaxValue = newValue.doubleValue();
         }
      }
   }

}

package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * Validator for text component for validation where text are compared to a list of integers.
 * For example, valid state is considered to be reached when entered text
 * consits of only of values given by a list of integers.
 */
public class IntegerListValidator implements PValidationListener
{
   /**
    * Holds Integer objects. The caller's list is stored without copying, so later changes to it
    * affect validation.
    */
   private List myValidValues;

   /**
    * Creates the validator that allows only values listed. 
    * @param theValues the list of valid values that must be List of Integers
    */
   public IntegerListValidator( List theValues )
   {
      checkListValidity( theValues );
      myValidValues = theValues;      
   }
  
   /**
    * Creates the validator that allows only valid values. all others are rejected.
    */
   public IntegerListValidator( int[] theValues )
   {
      // No validity check is needed here, because every element is boxed to Integer below.
      myValidValues = asIntegerList( theValues );
   }
  
   public void setValues( List theValues )
   {
      checkListValidity( theValues );
      myValidValues = theValues;
   }
   
   public List getValues()
   {
      return myValidValues;
   }
   
   protected void checkListValidity( List theList )
   {
      if ( theList != null )
      {
         // Check that each object in the list is an Integer
         for ( Object valObj : theList )
         {
            if ( !( valObj instanceof Integer ) )
            {
               throw new IllegalArgumentException( 
                  "The '" + valObj + "' is not instance of Integer." );
            }
         }
      }
      
   }
   
   /**
    * Validates whether the component complies to the validator's rules. 
    * @throws PValidationException if the text field contains value that is 
    * not in the list of values.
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

      // Whitespace-only text counts as empty and passes; the mandatory state decides whether it is
      // acceptable.
      if (text.trim().length() == 0)
      {
         // empty string is valid, and we're no concerned about the emptiness of the value
         // that should be handled by mandatory state.
         return;
      }

      // The text is parsed untrimmed, so surrounding spaces make a non-blank entry invalid.
      // contains compares by Integer.equals, so matching is by value.
      try
      {
         // If this passes any exception, we consider the value invalid.
         Integer value = Integer.valueOf( text );
         
         // If the value isn't in the list, we consider it invalid
         if ( !myValidValues.contains( value ) )
         {
            throw new PValidationException();
         }
      }
      catch (java.lang.NumberFormatException nfe)
      {
         // At this point, we have an invalid number (or some other char invalid,
         // at least we get an state and we have to show the composition as being incorrect.
         throw new PValidationException();
      }      

      
      // If we have reached this far, that means we have valid value
      // and we return without any exception
      return;
   }

   private static List asIntegerList( int[] theValues )
   {
      List newValuesList = new ArrayList();
      for ( int i = 0; i < theValues.length; i++ )
      {
         newValuesList.add( new Integer( theValues[i] ) );
      }
      return newValuesList;
   }


}

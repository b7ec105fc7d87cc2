package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This class is a document model for integer text fields. It does semantic checks for entered text
 * and validates whether the number is valid integer number and within the bounds specified.
 *
 * @see PTextField
 */

public class IntegerDocument extends DocumentBase
{
   protected int myMaxValue;
   protected int myMinValue;
   protected int myMaxDigits;

   /**
    * Sets value bounds for the text field. The lower and upper values are inclusive.
    */
   public IntegerDocument( int theMinValue, int theMaxValue )
   {
      myMaxValue = theMaxValue;
      myMinValue = theMinValue;
      // The digit limit follows the bound with the larger magnitude, so bounds -500..20 allow 3
      // digits.
      myMaxDigits = calculateMaxDigits( myMaxValue, myMinValue );
   }

   /**
    * Set the maximum valid value
    */
   public void setMaxValue( int theMaxValue )
   {
      int oldMax = myMaxValue;
      myMaxValue = theMaxValue;
      myMaxDigits = calculateMaxDigits( myMaxValue, myMinValue );

      // Fire the change events
      mySupport.firePropertyChange ("maxValue", oldMax, myMaxValue);
   }

   /**
    * Set the minimum valid value
    */
   public void setMinValue( int theMinValue )
   {
      int oldMin = myMinValue;
      myMinValue = theMinValue;
      myMaxDigits = calculateMaxDigits( myMaxValue, myMinValue );

      // Fire the change events
      mySupport.firePropertyChange ("minValue", oldMin, myMinValue);
   }

   /**
    * Replaces the document content with the given value.
    * 
    * @param theValue
    */
   public void setValue(int theValue)
   {
      try
      {
         // The new text passes through this class's insertString, so a value outside the bounds is
         // rejected and the document stays empty.
         remove( 0, getLength());
         insertString( 0, String.valueOf( theValue), null);
      }
      catch( BadLocationException ble)
      {
         // this can never happen
      }
   }

   public int getValue()
   {
      try
      {
         // An empty document or a lone "-" makes parseInt throw NumberFormatException.
         return Integer.parseInt( getText( 0, getLength()));
      }
      catch( BadLocationException ble)
      {
         // this can never happen
         throw new NumberFormatException( "Parsing to ineger failed to BadLocationException");
      }
      catch( NumberFormatException nfe)
      {
         // we rethrow number format exception to be more in line with JFormattedTextField 
         throw nfe;
      }
   }  

   protected int calculateMaxDigits( int theMaxValue, int theMinValue)
   {
      // The number with the biggest absolute value determines the digit count
      int maxAbsNumber = Math.max( Math.abs( theMaxValue), Math.abs( theMinValue));
      // Example: min -1000 and max 99 give 1000, whose text "1000" means a limit of 4 digits.
      String maxAbsneeded = String.valueOf( maxAbsNumber);

      return maxAbsneeded.length();
   }

   /**
    * Inserts a string into a document.
    *
    * @param theOffset is an offset within a document.
    * @param theStr is a string to insert.
    * @param theAttrSet is a set of attributes associated with the inserted string.
    * @throws BadLocationException
    */
   public void insertString(int theOffset, String theStr, AttributeSet theAttrSet)
      throws BadLocationException
   {
      // get the text content
      StringBuffer buf = new StringBuffer(getText(0, getLength()));
      // And simulate then insertion of the new string.
      String newText = buf.insert(theOffset, theStr).toString();

      // The value stays 0 only on the lone-dash path, where it is never checked.
      int number = 0;


      // A lone "-" is accepted as an in-progress entry when negatives are allowed, and it skips
      // the bound checks.
      if(newText.equals("-"))
      {
         if(myMinValue >= 0)
         {
            // this is the case, where no minus sign allowed, since minimum value
            // is over 0
            notifyError();
            return;
         }
      }
      else if (newText.startsWith( "-" ) && myMinValue >= 0)
      {
         // we're adding dash in middle of the string, and this isn't allowed
         // since no negative values are allowd
         notifyError();
         return;
      }
      else
      {
         try
         {
            // The whole resulting text is parsed, not just the inserted piece, and values beyond
            // int range fail here too.
            number = Integer.parseInt(newText);
         }
         catch(java.lang.NumberFormatException nfe)
         {
            // At this point, its not a valid number.
            notifyError();
            return;
         }
         
         // The sign is stripped so it does not count as a digit: "-123" counts as 3.
         if( number < 0 )
            newText = newText.substring(1);       

         // Check the digit count and the bounds.
         if ( (newText.length() > myMaxDigits) ||                             // too many digits
           // this is the case, when the new value exceeds a non-negative upper limit
           ((myMaxValue >= 0) && (number > myMaxValue))                                 ||
           // this is the case, when both min and maxvalues are negative: no positive numbers
           // are allowed, and negative uppper limit must be always greater than 
           // given number.
           ((myMaxValue < 0) && ((number) >= 0))                              ||
           // this is the case, where the new number is below negative lowest value.                      
           ((myMinValue <= 0) && (number < myMinValue))                          ||
           // in this case, negative numbers are not allowed (positive lower limit)
           ((myMinValue > 0) && (number <= 0))
      )
         {
            // A positive lower bound only rejects zero and negatives, so partial entries like "1"
            // toward a minimum of 10 can still be typed. Likewise a negative upper bound only
            // rejects non-negative numbers.
            notifyError();
            return;
         }
      }

      // If everything was OK above, the insert will now be made by super.
      super.insertString(theOffset, theStr, theAttrSet);
   }
}

package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document that limits its content to a maximum length.
 */

public class PFixedLengthDocument extends DocumentBase
{
   /**
    * The default length acts as no practical limit.
    */
   private int myLength = Integer.MAX_VALUE;

   public PFixedLengthDocument()
   {
      // empty constructor and we use the default length
   }
   
   public PFixedLengthDocument( int theLength )
   {
      myLength = theLength;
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
      int length = getLength();
      // An offset past the end is treated as the current length for the limit check.
      if (theOffset > length)
         length = theOffset;
      
      if (length < myLength)
      {
         // An oversized insert is truncated, not rejected, and no error is signalled. With limit 5
         // and length 3, inserting "abcd" keeps "ab".
         if ((length + theStr.length()) > myLength)
            theStr = theStr.substring(0, (myLength - length));
         super.insertString(theOffset, theStr, theAttrSet);
      }
      else
         notifyError();
   }
   /**
    * Sets the maximum length and truncates the content if it is longer.
    * 
    * @param theLength
    */
   public void setLength(int theLength)
   {
      myLength = theLength;
      int length = getLength();
      if (length > myLength)
      {
         try
         {
            // Drops the tail beyond the new limit. With length 8 and limit 5, three characters are
            // removed from offset 5.
            remove(myLength, length - myLength);
         }
         catch( BadLocationException ble)
         {
            // this should never happen
         }
      }
   }
   /**
    * Replaces the document content with the given value.
    * 
    * @param theValue
    */
   public void setValue(String theValue)
   {
      try
      {
         remove( 0, getLength());
         // Goes through insertString, so a value longer than the limit is truncated.
         insertString( 0, theValue, null);
      }
      catch( BadLocationException ble)
      {
         // this can never happen
      }
   }
   /**
    * Returns the document content, or null if it cannot be read.
    */
   public String getValue()
   {
      String text;
      
      try
      {
         text = getText( 0, getLength());
      }
      catch( BadLocationException ble)
      {
         text = null;
      }
      
      return text;
   }
}

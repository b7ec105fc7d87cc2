package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This is a specific implementation of a
 * document that allows entering alphanumeric
 * ASCII values (i.e. no national characters).
 * The document allows setting the maximum number
 * of characters.
 */
public class AlphaNumericDocument extends DocumentBase
{
 protected int myMaxChars;
 protected boolean myAllowXMLEntities;

 public AlphaNumericDocument(int maxChars)
 {
  setMaxChars(maxChars);
 }

 /**
  * @param allowXMLEntities if true, '&amp;' is allowed as well, so XML entities such as "&amp;amp;" can be entered
  */
 public AlphaNumericDocument(int maxChars, boolean allowXMLEntities)
 {
  this(maxChars);
  myAllowXMLEntities = allowXMLEntities;
 }

 public void setMaxChars(int maxChars)
 {
  myMaxChars = maxChars;
 }

 /**
  * @param c
  * @return true if and only if the character <code>c</code> is an ASCII printable character
  * other than '&amp;' (unless XML entities are allowed), '&lt;' and '&gt;'.
  */
 public boolean isAllowedChar(char c)
 {
  return c >= ' ' && c <= '~' && (c != '&' || myAllowXMLEntities) && c != '<' && c != '>';
 }

 public void setValue(String s)
 {
  try
  {
   // Content is cleared first, so if the new value is refused the document stays empty.
   remove(0, getLength());
   if (s != null)
    insertString(0, String.valueOf(s), null);
  }
  catch (BadLocationException ex)
  {
  }
 }

 public String getValue()
 {
  try
  {
   return getText(0, getLength());
  }
  catch (BadLocationException e)
  {
   return ""; // should not happen
  }
 }

 /**
  * The length limit is checked on the text as it would be after the insert, so a paste that would
  * overflow is refused whole.
  */
 public final void insertString(int offset, String str, AttributeSet a) throws BadLocationException
 {
  // test for maximum allowed characters
  StringBuffer sb = new StringBuffer(getText(0, getLength()));
  sb.insert(offset, str);
  if (sb.toString().length() > myMaxChars)
  {
   notifyError();
   return;
  }
  // test for valid character set
  for (int i = 0; i < str.length(); ++i)
  {
   // One disallowed character rejects the entire inserted string; nothing is partly inserted.
   if (!isAllowedChar(str.charAt(i)))
   {
    notifyError();
    return;
   }
  }
  super.insertString(offset, str, a);
 }

}

/* Stand-in for the host platform: text helpers. */
package com.nokia.em.poseidon.util;

public class TextUtils
{
   /**
    * Breaks the text into lines of at most the given width, at spaces; a word longer than the
    * width gets a line of its own. Line breaks already in the text are kept.
    */
   public static String textWrap(String aText, int aWidth)
   {
      StringBuilder result = new StringBuilder();
      for (String paragraph : aText.split("\n", -1))
      {
         if (result.length() > 0)
         {
            result.append('\n');
         }
         int lineLength = 0;
         for (String word : paragraph.split(" "))
         {
            if (lineLength > 0 && lineLength + 1 + word.length() > aWidth)
            {
               result.append('\n');
               lineLength = 0;
            }
            else if (lineLength > 0)
            {
               result.append(' ');
               lineLength++;
            }
            result.append(word);
            lineLength += word.length();
         }
      }
      return result.toString();
   }
}

/*
 * Answers platform questions: whether the host is Windows, two version flags fixed once by the
 * static initializer, integer system properties with a fallback, and whether an installed font can
 * draw a locale's own language name. Property names are held as masked strings and unmasked at
 * class initialization through decodeChars and then decodeString.
 */
package com.jalsalor.widgets.util;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Locale;

/**
 * Utility class for obtaining system properties
 *
 */
public class SystemUtils
{
  private static boolean afterJava14 = true;
  private static boolean afterJava15 = true;

  /**
   * keys[0] names the property isWindows reads, and keys[1] is the prefix its upper-cased value is
   * compared against.
   */
  private static final String[] keys = new String[] {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
  };
  /**
   * Helper method returns true if run on windows
   */
  public static boolean isWindows()
  {
    try
    {
      String property = System.getProperty(keys[0]);
      // A missing property counts as Windows, and so does any exception thrown while reading it.
      return property == null || property.toUpperCase().startsWith(keys[1]);
    }
    catch (Exception e)
    {
      return true;
    }
  }

  public static boolean isAfterJava14()
  {
     return afterJava14;
  }

  public static boolean isAfterJava15()
  {
     return afterJava15;
  }

  static {
    String version = System.getProperty( decodeString(decodeChars("")) );
    // short version strings are parsed whole
    if( version.length() > 3 ) {
      version = version.substring( 0, 3 );
    }
    try {
      // A value such as "1.8.0" is cut to "1.8", which sets both flags; "1.5.0" gives 1.5, leaving
      // afterJava14 true and afterJava15 false; if parsing fails, both flags keep their true
      // defaults.
      float versionValueFloat = Float.valueOf( version ).floatValue();
      afterJava14 = versionValueFloat > 1.45F;
      afterJava15 = versionValueFloat > 1.55F;
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }
  
  public static int getIntSystemProperty(String name, int defValue)
  {
		try
		{
			// The default is passed as text, so a missing property parses back to defValue; a
			// non-numeric value throws and also yields defValue.
			String value = System.getProperty(name, "" + defValue);
			return Integer.valueOf(value);
		}
		catch (Exception e)
		{
			return defValue;
		}
  }
  public static boolean canRenderText(String fontFamiliy,Locale locale)
  {
    // The family name must exactly match an installed family, or the method returns false before
    // anything else is checked.
    if(!Arrays.asList( GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames() ).contains(fontFamiliy))
      return false;
    
    String displayName = locale.getDisplayLanguage( locale );
    String engDisplayName = locale.getDisplayLanguage( Locale.ENGLISH );
    boolean charsAvailable = true;
    
    // An empty name, or one equal to the three-letter ISO code, means no localized name exists to
    // test.
    if ( "".equals( displayName ) || ( displayName.equals( locale.getISO3Language() ) ) )
    {
        charsAvailable = false;
    } else if ( !locale.getLanguage().equals( Locale.ENGLISH.getLanguage() ) && displayName.equals( engDisplayName ) )
    {   //can retrieve the display name of the locale, but cannot draw text in this font
      charsAvailable = false;
    } else
    {
        // canDisplayUpTo returns -1 only when every character of the name can be drawn in a
        // 12-point plain face.
        Font f = new Font( fontFamiliy, Font.PLAIN, 12 );
        int renderingUptoPos = f.canDisplayUpTo( displayName );
        charsAvailable = renderingUptoPos == -1;
    }
    return charsAvailable;
  }

    // single-character strings get an extra mask before decodeString
    static private char[] decodeChars(String str) {
      char[] seq0 = str.toCharArray();
      if (seq0.length == 1) {
         seq0[0] ^= 57;
      }

      return seq0;
    }

    /**
     * Each character is XORed in place with one of five keys chosen by its index modulo 5; the
     * inner loop runs once, so every character is visited exactly once.
     */
    static private String decodeString(char[] sequence) {
      int len0=sequence.length;
      int len1=len0/1;

      if (len1<=0) {
         return new String(sequence).intern();
      }

      for(int i0=0; i0 < len1; i0++) {
        final int BASE0 = i0*1;

        for(int e1=0; e1<1; e1++) {
           final int i1 = BASE0+e1;
           final int SELECTOR = i0 % 5;
           char x2;
           if (i1<len0) {
             switch(SELECTOR) {
              case 0:
                x2 = 19;
                break;              
              case 1:
                x2 = 47;
                break;              
              case 2:
                x2 = 123;
                break;              
              case 3:
                x2 = 21;
                break;
              default:
                x2 = 57;
                break;              
            }
            sequence[i1] ^= x2;
        }
        }
      }

      return new String(sequence).intern();
    }
}

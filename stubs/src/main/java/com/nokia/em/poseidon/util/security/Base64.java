/* Stand-in for the host platform: Base64 encoding, done by java.util.Base64. */
package com.nokia.em.poseidon.util.security;

import java.nio.charset.StandardCharsets;

public class Base64
{
   /**
    * @param aLineBreaks true to break the result into lines of 76 characters
    */
   public static String encodeToString(String aText, boolean aLineBreaks)
   {
      byte[] bytes = aText.getBytes(StandardCharsets.UTF_8);
      return aLineBreaks ? java.util.Base64.getMimeEncoder().encodeToString(bytes)
                         : java.util.Base64.getEncoder().encodeToString(bytes);
   }
}

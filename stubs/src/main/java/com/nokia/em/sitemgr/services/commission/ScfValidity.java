/* Stand-in for the host platform: whether an entry of a commissioning file can be used. */
package com.nokia.em.sitemgr.services.commission;

public class ScfValidity
{
   public static final ScfValidity VALID = new ScfValidity(true);
   public static final ScfValidity INVALID = new ScfValidity(false);

   private final boolean myUsable;

   protected ScfValidity(boolean anUsable)
   {
      myUsable = anUsable;
   }

   public boolean isUsable()
   {
      return myUsable;
   }
}

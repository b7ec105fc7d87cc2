/* Stand-in for the host platform: the validity of an entry of a legacy commissioning file. */
package com.nokia.em.sitemgr.services.commission.old;

public class ScfValidity extends com.nokia.em.sitemgr.services.commission.ScfValidity
{
   public static final ScfValidity VALID = new ScfValidity();

   private ScfValidity()
   {
      super(true);
   }
}

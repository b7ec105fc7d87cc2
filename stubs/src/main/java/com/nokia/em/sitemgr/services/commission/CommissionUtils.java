/* Stand-in for the host platform: commissioning helpers. */
package com.nokia.em.sitemgr.services.commission;

public class CommissionUtils
{
   /**
    * @return true if some entry of the information is valid
    */
   public static boolean canAtLeastOneBeUsed(ScfInformation anInfo)
   {
      if (anInfo != null)
      {
         for (ScfEntry entry : anInfo.getEntries())
         {
            if (entry.getValidity().isUsable())
            {
               return true;
            }
         }
      }
      return false;
   }
}

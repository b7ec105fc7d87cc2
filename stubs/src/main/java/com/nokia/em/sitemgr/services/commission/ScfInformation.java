/* Stand-in for the host platform: the entries read from a commissioning file. */
package com.nokia.em.sitemgr.services.commission;

import java.util.ArrayList;
import java.util.List;

public class ScfInformation
{
   private final List<ScfEntry> myEntries = new ArrayList<ScfEntry>();

   public void addEntry(ScfEntry anEntry)
   {
      myEntries.add(anEntry);
   }

   /**
    * @return the entry of the name, or null
    */
   public ScfEntry getEntry(String aName)
   {
      for (ScfEntry entry : myEntries)
      {
         if (entry.getName().equals(aName))
         {
            return entry;
         }
      }
      return null;
   }

   public List<ScfEntry> getEntries()
   {
      return myEntries;
   }
}

/* Stand-in for the host platform: one part of a commissioning file (e.g. "BTS"), its validity and
 * the information read from it. */
package com.nokia.em.sitemgr.services.commission;

import java.io.File;
import java.util.Map;

public class ScfEntry
{
   private final String myName;
   private final ScfValidity myValidity;
   private final Map myInfo;
   private File myFile;

   public ScfEntry(String aName, ScfValidity aValidity, Map anInfo)
   {
      myName = aName;
      myValidity = aValidity;
      myInfo = anInfo;
   }

   public String getName()
   {
      return myName;
   }

   public ScfValidity getValidity()
   {
      return myValidity;
   }

   /**
    * @return the information as label-value pairs, in the order given
    */
   public Map getInfo()
   {
      return myInfo;
   }

   public void setFile(File aFile)
   {
      myFile = aFile;
   }
}

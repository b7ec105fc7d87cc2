/* Stand-in for the host platform: an entry of a legacy commissioning file. */
package com.nokia.em.sitemgr.services.commission.old;

import java.io.File;
import java.util.Map;

public class ScfEntry extends com.nokia.em.sitemgr.services.commission.ScfEntry
{
   public ScfEntry(String aName, ScfValidity aValidity, File aFile, Map anInfo)
   {
      super(aName, aValidity, anInfo);
      setFile(aFile);
   }
}

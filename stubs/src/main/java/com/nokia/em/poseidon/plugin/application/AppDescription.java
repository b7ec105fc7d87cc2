/* Stand-in for the host platform: the name and descriptive properties of a plug-in application. */
package com.nokia.em.poseidon.plugin.application;

import java.util.HashMap;
import java.util.Map;

public class AppDescription
{
   private final String myInternalName;
   private final String myPublicName;
   private final Map<String, Object> myProperties = new HashMap<String, Object>();

   public AppDescription(String anInternalName, String aPublicName)
   {
      myInternalName = anInternalName;
      myPublicName = aPublicName;
   }

   public void setProperty(String aKey, Object aValue)
   {
      myProperties.put(aKey, aValue);
   }
}

/* Stand-in for the host platform: looks up a localizer by kind; the host has the "swing" one. */
package com.nokia.em.poseidon.frameworks.i18n.localizer;

public class LocalizerRegistry
{
   /**
    * @return a new localizer of the kind, or null for an unknown kind
    */
   public static Localizer lookup(String aKind)
   {
      return "swing".equals(aKind) ? new Localizer() : null;
   }
}

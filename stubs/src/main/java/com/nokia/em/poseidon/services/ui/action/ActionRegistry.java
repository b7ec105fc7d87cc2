/* Stand-in for the host platform: the actions that the loaded UI configurations created, by
 * class. */
package com.nokia.em.poseidon.services.ui.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionRegistry
{
   private static final ActionRegistry theInstance = new ActionRegistry();

   private final Map<Class<?>, PoseidonAction> myActions = new ConcurrentHashMap<Class<?>, PoseidonAction>();

   public static ActionRegistry getInstance()
   {
      return theInstance;
   }

   public void register(PoseidonAction anAction)
   {
      myActions.put(anAction.getClass(), anAction);
   }

   public void unregister(PoseidonAction anAction)
   {
      myActions.remove(anAction.getClass());
   }

   /**
    * @return the registered action of the class, or null
    */
   public PoseidonAction get(Class<?> anActionClass)
   {
      return myActions.get(anActionClass);
   }
}

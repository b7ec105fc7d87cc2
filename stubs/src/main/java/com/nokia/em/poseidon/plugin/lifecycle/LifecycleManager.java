/* Stand-in for the host platform: announces lifecycle changes to the registered listeners. */
package com.nokia.em.poseidon.plugin.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleManager
{
   private static final LifecycleManager theInstance = new LifecycleManager();

   private final List<LifecycleListener> myListeners = new CopyOnWriteArrayList<LifecycleListener>();

   public static LifecycleManager getInstance()
   {
      return theInstance;
   }

   public void addLifecycleListener(LifecycleListener aListener)
   {
      myListeners.add(aListener);
   }

   public void setStatus(LifecycleStatus aStatus)
   {
      for (LifecycleListener listener : myListeners)
      {
         listener.lifecycleUpdated(aStatus);
      }
   }
}

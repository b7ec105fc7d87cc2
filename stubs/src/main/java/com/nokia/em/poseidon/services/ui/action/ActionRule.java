/* Stand-in for the host platform: a condition of actions; an action is enabled only while all its
 * rules are. */
package com.nokia.em.poseidon.services.ui.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionRule
{
   private final List<PoseidonAction> myActions = new CopyOnWriteArrayList<PoseidonAction>();
   private volatile boolean myEnabled = true;

   public boolean isEnabled()
   {
      return myEnabled;
   }

   public void setEnabled(boolean anEnabled)
   {
      myEnabled = anEnabled;
      for (PoseidonAction action : myActions)
      {
         action.updateEnabled();
      }
   }

   void addAction(PoseidonAction anAction)
   {
      myActions.add(anAction);
   }
}

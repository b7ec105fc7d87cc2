/* Stand-in for the host platform: an action of a named group (the group is not used here). Its texts come from the bundle of
 * its class (<name>_Text, <name>_Mnemonic, <name>_ToolTip); it is enabled only while all its
 * rules are, and runs actionExecuted when performed. */
package com.nokia.em.poseidon.services.ui.action;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;

public abstract class PoseidonAction extends AbstractAction
{
   protected ResourceBundle myBundle;

   private final List<ActionRule> myRules = new CopyOnWriteArrayList<ActionRule>();

   protected PoseidonAction(String aName, String aGroup)
   {
      myBundle = I18n.getI18n().getBundle(getClass());
      putValue(NAME, myBundle.containsKey(aName + "_Text") ? myBundle.getString(aName + "_Text") : aName);
      if (myBundle.containsKey(aName + "_Mnemonic"))
      {
         putValue(MNEMONIC_KEY, Integer.valueOf(myBundle.getMnemonic(aName + "_Mnemonic")));
      }
      if (myBundle.containsKey(aName + "_ToolTip"))
      {
         putValue(SHORT_DESCRIPTION, myBundle.getString(aName + "_ToolTip"));
      }
   }

   public void addRule(ActionRule aRule)
   {
      myRules.add(aRule);
      aRule.addAction(this);
      updateEnabled();
   }

   void updateEnabled()
   {
      boolean enabled = true;
      for (ActionRule rule : myRules)
      {
         enabled &= rule.isEnabled();
      }
      if (EventQueue.isDispatchThread())
      {
         setEnabled(enabled);
      }
      else
      {
         EventQueue.invokeLater(new Runnable()
         {
            public void run()
            {
               updateEnabled();
            }
         });
      }
   }

   public void actionPerformed(ActionEvent anEvent)
   {
      if (isEnabled())
      {
         actionExecuted(anEvent);
      }
   }

   public abstract void actionExecuted(ActionEvent anEvent);
}

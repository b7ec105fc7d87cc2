/* Stand-in for the host platform: the alarm view service. It shows the alarm service's raised
 * alarms in its alarm view, with the details view an application sets. */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.alarms.PAlarmService;

import java.awt.EventQueue;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PAlarmViewService implements PAlarmService.AlarmChangeListener
{
   private final List<PAlarmGuiListener> myListeners = new CopyOnWriteArrayList<PAlarmGuiListener>();
   private PAlarmView myAlarmView;

   public synchronized PAlarmView getAlarmView()
   {
      if (myAlarmView == null)
      {
         myAlarmView = new PAlarmView(myListeners);
      }
      return myAlarmView;
   }

   public void setDetailsView(Application anApplication, PAlarmDetailsView aDetailsView)
   {
      getAlarmView().setDetailsView(aDetailsView);
   }

   public void addAlarmListener(PAlarmGuiListener aListener)
   {
      myListeners.add(aListener);
   }

   public void alarmsChanged(final List<PAlarmEntry> someRaisedAlarms)
   {
      EventQueue.invokeLater(new Runnable()
      {
         public void run()
         {
            getAlarmView().setAlarms(someRaisedAlarms);
         }
      });
   }
}

/* Stand-in for the host platform: the alarm service. It keeps the raised alarms and tells its
 * listeners when they change. */
package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PAlarmService
{
   /** Told the raised alarms after each change. */
   public interface AlarmChangeListener
   {
      void alarmsChanged(List<PAlarmEntry> someRaisedAlarms);
   }

   private final List<PAlarmEntry> myRaisedAlarms = new CopyOnWriteArrayList<PAlarmEntry>();
   private final List<AlarmChangeListener> myListeners = new CopyOnWriteArrayList<AlarmChangeListener>();

   public void addAlarmChangeListener(AlarmChangeListener aListener)
   {
      myListeners.add(aListener);
   }

   public void raiseAlarm(PAlarmEntry anAlarm)
   {
      if (!myRaisedAlarms.contains(anAlarm))
      {
         myRaisedAlarms.add(anAlarm);
      }
      fireChanged();
   }

   /**
    * The alarm is no longer active; it leaves the raised alarms.
    */
   public void clearAlarm(PAlarmEntry anAlarm)
   {
      removeAlarm(anAlarm);
   }

   public void removeAlarm(PAlarmEntry anAlarm)
   {
      myRaisedAlarms.remove(anAlarm);
      fireChanged();
   }

   private void fireChanged()
   {
      List<PAlarmEntry> alarms = new ArrayList<PAlarmEntry>(myRaisedAlarms);
      for (AlarmChangeListener listener : myListeners)
      {
         listener.alarmsChanged(alarms);
      }
   }
}

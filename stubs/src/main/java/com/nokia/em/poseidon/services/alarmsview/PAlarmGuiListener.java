/* Stand-in for the host platform: told what the user does in the alarm view. */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

public interface PAlarmGuiListener
{
   void alarmSelectedNotify(PAlarmEntry anAlarm);

   void alarmDeselectedNotify(PAlarmEntry anAlarm);
}

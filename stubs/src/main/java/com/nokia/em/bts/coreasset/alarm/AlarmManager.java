/* Stand-in for the base station: the alarms of a site. */
package com.nokia.em.bts.coreasset.alarm;

public interface AlarmManager
{
    void addAlarmListener(AlarmNotifListener aListener);

    void requestActiveAlarms(AlarmControlListener aListener);
}

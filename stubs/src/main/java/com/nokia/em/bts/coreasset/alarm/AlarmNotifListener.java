/* Stand-in for the base station: receives each alarm that the site reports. */
package com.nokia.em.bts.coreasset.alarm;

public interface AlarmNotifListener
{
    void alarmNotifReceived(Alarm anAlarm);
}

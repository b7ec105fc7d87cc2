/* Stand-in for the base station: how a request for the active alarms went. */
package com.nokia.em.bts.coreasset.alarm;

public interface AlarmControlListener
{
    void activeAlarmsRequested();

    void activeAlarmsRequestFailed(int aReason);
}

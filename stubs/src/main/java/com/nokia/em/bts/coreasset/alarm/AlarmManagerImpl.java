/* Stand-in for the base station: reports the active alarms of the stand-in site of a connection, on
   its own thread. */
package com.nokia.em.bts.coreasset.alarm;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;
import com.nokia.em.bts.standin.StandInSite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlarmManagerImpl implements AlarmManager
{
    private final BTSConnection myConnection;

    private final List<AlarmNotifListener> myListeners = new CopyOnWriteArrayList<AlarmNotifListener>();

    public AlarmManagerImpl(BTSConnection aConnection)
    {
        myConnection = aConnection;
    }

    public void addAlarmListener(AlarmNotifListener aListener)
    {
        myListeners.add(aListener);
    }

    public void requestActiveAlarms(final AlarmControlListener aListener)
    {
        new Thread("Base station stand-in alarms")
        {
            @Override
            public void run()
            {
                StandInSite site = ((BTSConnectionImpl)myConnection).getSite();
                if (site == null)
                {
                    aListener.activeAlarmsRequestFailed(1);
                    return;
                }
                aListener.activeAlarmsRequested();
                for (Alarm alarm : site.getActiveAlarms())
                {
                    for (AlarmNotifListener listener : myListeners)
                    {
                        listener.alarmNotifReceived(alarm);
                    }
                }
            }
        }.start();
    }
}

/*
 * Collects a site's alarms over a BTS connection and reconciles them with the alarms already held
 * by the site node and the alarm service. executeOperation registers this object as alarm
 * listener, starts a 15-second Swing timer and requests the active alarms. Each notification is
 * queued onto a shared single-thread executor and merged by doAlarmNotifReceived, which raises,
 * updates, replaces or clears the matching stored alarm. Alarms merged in a run are recorded in a
 * per-run list that beforeOperation empties. When the timer fires, node alarms missing from that
 * list are cleared and the operation finishes; a failed request stops the timer and finishes at
 * once.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.alarm.Alarm;
import com.nokia.em.bts.coreasset.alarm.AlarmControlListener;
import com.nokia.em.bts.coreasset.alarm.AlarmManager;
import com.nokia.em.bts.coreasset.alarm.AlarmManagerImpl;
import com.nokia.em.bts.coreasset.alarm.AlarmNotifListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.alarm.AlarmModel;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.util.CoreUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class AlarmOperation extends OperationBase implements AlarmNotifListener, AlarmControlListener,
                                                             ActionListener
{
    private SiteNode                myDataModel;
    private PAlarmService           myAlarmService;
    private Logger                  myLogger;

    private Timer                   myFetchAlarmsTimer;

    private List<AlarmModel>        myCurrentConnectionAlarms;

    /**
     * Static, so one executor serves every AlarmOperation instance and notifications from all
     * sites are merged one at a time, in submit order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Milliseconds the timer waits after the request before the alarm set counts as complete;
     * 15000 / 1000 gives the 15 seconds shown in the debug message.
     */
    private final int               ALARM_FETCHING_TIME = 15000;
    private ResourceBundle          myRB;
    private Connection              myConnection;


    public AlarmOperation(SiteNode aDataModel)
    {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        myCurrentConnectionAlarms = new ArrayList<AlarmModel>();
        myDataModel = aDataModel;
        myAlarmService =
                (PAlarmService)PoseidonRuntime.getRuntime().getService(
                        PAlarmService.class);
        // The timer calls actionPerformed on this object, and Swing timers repeat by default, so
        // actionPerformed stops it before doing anything else.
        myFetchAlarmsTimer = new Timer(ALARM_FETCHING_TIME, this);
    }

    @Override
    public void beforeOperation()
    {
        super.beforeOperation();
        // The per-run list must start empty, because clearObsoleteAlarms clears every node alarm
        // that is not in it.
        myCurrentConnectionAlarms.clear();
    }

    public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        myConnection = aConnection;

        AlarmManager mgr = new AlarmManagerImpl(aConnection.getBTSConnection());
        mgr.addAlarmListener(CoreUtils.spinOver(this));

        // restart rather than start, so a rerun gets a full window even if a previous timer was
        // still pending; started before the request, so a failed request can stop it.
        myFetchAlarmsTimer.restart();

        // request alarms
        myLogger.debug("Requesting alarms from " + aNode.getName());
        mgr.requestActiveAlarms(CoreUtils.spinOver(this));
    }

    /**
     * Work is handed to EXECUTOR so the alarm list and alarm service are touched by one thread
     * at a time.
     */
    public void alarmNotifReceived(final Alarm alarm)
    {
        Runnable task = new Runnable()
        {
            public void run()
            {
                doAlarmNotifReceived(alarm);
            }
        };

        EXECUTOR.submit(task);
    }

    public void activeAlarmsRequested()
    {
        // don't do anything here
    }

    /**
     * Stopping the timer first keeps actionPerformed from also firing for this run and finishing
     * the operation again.
     */
    public void activeAlarmsRequestFailed(int aReasonCode)
    {
        myFetchAlarmsTimer.stop();
        myLogger.debug("Get active alarms request failed, reason = " + aReasonCode);
        // The site is set OK only when state info is wanted, the HWOperation co-operation has run,
        // a site model exists and no abort is pending; otherwise the state is left as it is.
        if (isStateInfoNeeded()
                && getCoOperation(HWOperation.class).isExecuted()
                && null != myDataModel.getSiteModel()
                && ! isAbortRequested())
        {
            myDataModel.setState(ProcessIconState.OK, myRB.getString("Site.Ok"));
        }
        finishOperation();
    }

    public List<AlarmModel> getResult()
    {
        return null;
    }


    public void actionPerformed(ActionEvent e)
    {
        myFetchAlarmsTimer.stop();
        // This runs on the Swing timer thread while merges run on the executor; both methods are
        // synchronized on this object, so clearing never interleaves with a merge.
        clearObsoleteAlarms();

        myLogger.debug("Alarm fetching completed by using " +
                ALARM_FETCHING_TIME / 1000 + " seconds fetching time.");
        if (isStateInfoNeeded()
                && getCoOperation(HWOperation.class).isExecuted()
                && ! isAbortRequested())
        {
            myDataModel.setState(ProcessIconState.OK, myRB.getString("Site.Ok"));
        }
        finishOperation();


    }

    /**
     * Matches the incoming alarm against node alarms ignoring time. Match, active, same time: kept
     * and marked seen. Match, active, new time: old one removed, new one raised. Match, inactive:
     * cleared and removed from the node. No match, active: raised. No match, inactive: logged and
     * ignored.
     */
    private synchronized void doAlarmNotifReceived(Alarm aNotifiedAlarm)
    {
        AlarmModel alarm = new AlarmModel(aNotifiedAlarm);
        myLogger.debug(alarm + " received");
        alarm.setBTSId(myDataModel.getBTSId());
        AlarmModel existAlarm = getAlarm(alarm);
        if (existAlarm != null)
        {
            myLogger.debug("Stored alarm found: " + existAlarm);
            if (alarm.isActive())
            {
                if (alarm.getTime().equals(existAlarm.getTime()))
                {
                    myLogger.info("Updating exsiting alarm with same time");
                    updateExistingAlarm(alarm, existAlarm);
                }
                else
                {
                    myLogger.info("similar alarm with different time, remove the old one and raise a new one");
                    //Remove the alarm
                    removeOldAlarm(existAlarm);
                    //Now raise and store the new one
                    raiseNewAlarm(alarm);
                }
            }
            else
            {
                myLogger.info("Cancel exsiting alarm");
                cancelOldAlarm(existAlarm, alarm.getTime());
            }
        }
        else
        {
            if (alarm.isActive())
            {
                myLogger.info("Raise a new alarm");
                raiseNewAlarm(alarm);
            }
            else
            {
                myLogger.warn("Cancel a not existing alarm? ignored");
            }
        }
    }

    private void removeOldAlarm(final AlarmModel oldAlarm)
    {
        myAlarmService.removeAlarm(oldAlarm);
        myDataModel.removeAlarm(oldAlarm);
    }

    private void updateExistingAlarm(final AlarmModel alarm, final AlarmModel existAlarm)
    {
        updateExistAlarm(existAlarm, alarm);
        existAlarm.setStateActive(alarm.isActive());
        // Adding the stored alarm to the per-run list protects it from being cleared when the
        // timer fires.
        myCurrentConnectionAlarms.add(existAlarm);
    }

    private void cancelOldAlarm(final AlarmModel existAlarm, final Calendar aCancelTime)
    {
        // The notification's time becomes the clear time before the service is told. The alarm is
        // then dropped from the node, so later notifications no longer match it.
        existAlarm.setClearTime(aCancelTime);
        myAlarmService.clearAlarm(existAlarm);
        myDataModel.removeAlarm(existAlarm);
    }

    /**
     * The alarm goes to the service, to the node so later notifications can match it, and to the
     * per-run list so the timer keeps it.
     */
    private void raiseNewAlarm(final AlarmModel alarm)
    {
        myAlarmService.raiseAlarm(alarm);
        myDataModel.addAlarm(alarm);
        myCurrentConnectionAlarms.add(alarm);
    }

    private void updateExistAlarm(final AlarmModel aOldAlarm, final AlarmModel aNewAlarm)
    {
        // Copies the active flag; for an inactive new alarm it also clears the stored one in the
        // service with no clear time.
        aOldAlarm.setStateActive(aNewAlarm.isActive());
        if (!aNewAlarm.isActive())
        {
            aOldAlarm.setClearTime(null);
            myAlarmService.clearAlarm(aOldAlarm);
        }
    }

    /**
     *
     * @param aNewAlarm the alarm to be searched
     * @return the matching existing alarm or null if cannot find a match
     */
    private AlarmModel getAlarm(AlarmModel aNewAlarm)
    {
        // Returns the first node alarm equal apart from time, so any further matches are never
        // seen; null when nothing matches.
        for (AlarmModel nodeAlarm : myDataModel.getAlarms())
        {
            if (nodeAlarm.equalsIgnoreTime(aNewAlarm))
            {
                return nodeAlarm;
            }
        }
        return null;
    }

    private synchronized void clearObsoleteAlarms()
    {
        AlarmModel alarm = null;
        // The loop runs over a copy of the node's list. Alarms cleared here stay in the node,
        // marked inactive with no clear time, unlike cancelOldAlarm which removes them.
        List<AlarmModel> allAlarms = new ArrayList<AlarmModel>(myDataModel.getAlarms());
        for (Iterator<AlarmModel> iter = allAlarms.iterator(); iter.hasNext();)
        {
            alarm = iter.next();
            if (!myCurrentConnectionAlarms.contains(alarm))
            {
                myAlarmService.clearAlarm(alarm);
                alarm.setClearTime(null);
                alarm.setStateActive(false);
            }
        }
    }

}

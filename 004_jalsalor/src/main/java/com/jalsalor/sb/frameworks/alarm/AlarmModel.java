package com.jalsalor.sb.frameworks.alarm;

import com.nokia.em.bts.coreasset.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.Calendar;

/**
 * An alarm of a site as the alarm service and the alarm view show it. Two models of the same
 * alarm are told apart only by their time; as an entry of the alarm service each model is its own
 * alarm.
 */
public class AlarmModel implements PAlarmEntry {

    private final Alarm myAlarm;
    private String myBTSId;
    private boolean myActive;
    private Calendar myClearTime;

    public AlarmModel(Alarm anAlarm) {
        myAlarm = anAlarm;
        // The active state is copied once here; later changes come only through setStateActive.
        myActive = anAlarm.isActive();
    }

    public void setBTSId(String aBTSId) {
        myBTSId = aBTSId;
    }

    /**
     * @return the site and the unit that raised the alarm, e.g. "12/FSMA" for unit FSMA of BTS 12
     */
    public String getSource() {
        // Without a BTS id only the unit is given, e.g. "FSMA".
        return myBTSId == null ? myAlarm.getSource() : myBTSId + "/" + myAlarm.getSource();
    }

    public String getCode() {
        // The number as decimal text, e.g. 7650 as "7650".
        return String.valueOf(myAlarm.getAlarmNumber());
    }

    public String getText() {
        return myAlarm.getText();
    }

    public Calendar getTime() {
        return myAlarm.getTime();
    }

    public Calendar getClearTime() {
        return myClearTime;
    }

    public void setClearTime(Calendar aClearTime) {
        myClearTime = aClearTime;
    }

    public boolean isActive() {
        return myActive;
    }

    public void setStateActive(boolean anActive) {
        myActive = anActive;
    }

    public String getAdditionalInfo() {
        return myAlarm.getAdditionalInfo();
    }

    /**
     * @return true when both are the same alarm of the same unit of the same site, whenever raised
     */
    public boolean equalsIgnoreTime(AlarmModel anOther) {
        // Text, times and the active state are ignored. Two null sources or two null BTS ids count
        // as equal, so a model without a BTS id matches only others without one.
        return myAlarm.getAlarmNumber() == anOther.myAlarm.getAlarmNumber()
                && equal(myAlarm.getSource(), anOther.myAlarm.getSource())
                && equal(myBTSId, anOther.myBTSId);
    }

    private static boolean equal(Object aFirst, Object aSecond) {
        return aFirst == null ? aSecond == null : aFirst.equals(aSecond);
    }

    @Override
    public String toString() {
        return getCode() + " " + getText() + " (" + getSource() + ")";
    }
}

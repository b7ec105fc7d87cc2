/* Stand-in for the base station: an alarm that a site reports. */
package com.nokia.em.bts.coreasset.alarm;

import java.util.Calendar;

public class Alarm
{
    private final int myNumber;

    private final String myText;

    private final String mySource;

    private final Calendar myTime;

    private final boolean myActive;

    private final String myAdditionalInfo;

    public Alarm(int aNumber, String aText, String aSource, Calendar aTime, boolean anActive,
                 String anAdditionalInfo)
    {
        myNumber = aNumber;
        myText = aText;
        mySource = aSource;
        myTime = aTime;
        myActive = anActive;
        myAdditionalInfo = anAdditionalInfo;
    }

    public int getAlarmNumber()
    {
        return myNumber;
    }

    public String getText()
    {
        return myText;
    }

    /**
     * The unit that the alarm is about.
     */
    public String getSource()
    {
        return mySource;
    }

    /**
     * When the alarm started, or for a cancelled one, ended.
     */
    public Calendar getTime()
    {
        return myTime;
    }

    /**
     * False when the notification cancels the alarm.
     */
    public boolean isActive()
    {
        return myActive;
    }

    public String getAdditionalInfo()
    {
        return myAdditionalInfo;
    }
}

/*
 * Formats the current local time as "HH:mm:ss GMT ±hh:mm dd.MM.yyyy", optionally with " DST" after
 * the offset. getTimeStamp passes the default zone to getTimezoneText, which renders only its raw
 * offset, without daylight saving.
 */
package com.jalsalor.sb.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeInfo {
    private static final String DST_SUFFIX = " DST";
    private static SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat sdfday=new SimpleDateFormat("dd.MM.yyyy");

	public static String getTimezoneText(TimeZone aTimeZone, boolean isDST) {
	    String theSign = "+";	
		String hoursText = "";
		String minutesText = "";
		String dstDesc = "";
		int timeDiff = aTimeZone.getRawOffset();		
		if (timeDiff < 0) {
			theSign = "-";
			timeDiff = -timeDiff;			
		}				
		// The positive offset is read as milliseconds past the epoch in GMT, so the calendar
		// splits it into hours and minutes; -19800000 ms gives sign "-", 5 h 30 min, "-05:30".
		Date theDate = new Date(timeDiff);
		Calendar gc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));		
		gc.setTime(theDate);		

		int hours = gc.get(Calendar.HOUR_OF_DAY);
		if (hours < 10) {
			hoursText = "0" + String.valueOf(hours);
		} else {
			hoursText = String.valueOf(hours);
		}
		int minutes = gc.get(Calendar.MINUTE);
		if (minutes < 10) {
			minutesText = "0" + String.valueOf(minutes);
		} else {
			minutesText = String.valueOf(minutes);
		}
		// The suffix depends on the default zone's rules, not on aTimeZone.
		if (isDST && TimeZone.getDefault().useDaylightTime()) {
			dstDesc = DST_SUFFIX;
		}
		return " GMT " + theSign + hoursText + ":" + minutesText + dstDesc;

	}

	public static String getTimeStamp(boolean displayDST) {
		Calendar gc = Calendar.getInstance();		
		Date curTime = new Date();
		gc.setTime(curTime);		
		return sdf.format(gc.getTime())
				+ getTimezoneText(gc.getTimeZone(), displayDST) + " "
				+ sdfday.format(gc.getTime());
	}
}

package com.jalsalor.widgets.text;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Format time zone information.
 */
public final class TimeZoneFormatter {

    /**
     * It is a helper class for formatting purposes, cannot be instantiated.
     */
    private TimeZoneFormatter() {
    }

    /**
     * Offset in GMT is calculated from non-adapted given time and offset lesser
     * than 0 is not possible, but in Java are also negative offset properly
     * maintained (although they should be 24 + negativiInHourst etc.).
     * 
     * @param time
     *            non-adapted reference time retrieved from an one-to-one
     *            mapping cell instance
     * @return empty string for null-pointers and non-empty formatted string for
     *         correct of otherwise incorrect time and offset
     */
    public static String formatGMTText(Calendar time) {
        if (null == time) {
            return "";
        }
        final TimeZone timeZone = time.getTimeZone();
        // Only the raw offset is used; daylight saving is reported as a " DST" suffix, not added
        // to the hours.
        final long offset = timeZone.getRawOffset();

        // For example, a raw offset of -5h30m gives " GMT -0530", and " DST" is appended if
        // daylight time is in effect on that date.
        return generateGMTText(offset, generateGMTTime(offset), timeZone
            .inDaylightTime(time.getTime()));
    }

    public static String formatGMTText(TimeZone timeZone, Date date) {
        if (null == timeZone || date == null) {
            return "";
        }
        final long offset = timeZone.getRawOffset();
        return generateGMTText(offset, generateGMTTime(offset), timeZone
            .inDaylightTime(date));
    }

    
    private static String generateGMTText(long offset, Calendar gmtTime,
            boolean isDaylightTime) {
        final StringBuilder gmtText = new StringBuilder(" GMT ");

        // The sign is taken from the offset, while the hours and minutes come from its absolute
        // value.
        gmtText.append((offset < 0) ? "-" : "+");
        gmtText.append(formatTimeField(gmtTime, Calendar.HOUR_OF_DAY));
        gmtText.append(formatTimeField(gmtTime, Calendar.MINUTE));
        gmtText.append(isDaylightTime ? " DST" : "");

        return gmtText.toString();
    }

    private static Calendar generateGMTTime(final long offset) {
        Calendar gmtTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The absolute offset is read as a time after the epoch in GMT, so HOUR_OF_DAY and MINUTE
        // give its hour and minute parts. Offsets of 24 hours or more would wrap.
        gmtTime.setTimeInMillis(Math.abs(offset));
        return gmtTime;
    }

    private static String formatTimeField(Calendar calendar, int field) {
        String fieldStr = String.valueOf(calendar.get(field));
        // Pads to two digits, so 5 becomes "05".
        return fieldStr.length() == 1 ? "0" + fieldStr : fieldStr;
    }
}

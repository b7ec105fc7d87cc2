package com.jalsalor.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A util class for a dd.MM.yyyy HH:mm:ss pattern. This is helpful to generate
 * dd.MM.yyyy HH:mm:ss formated strings without DateFormat problems within
 * multithreading. Only use this class when your timestamp really is of
 * dd.MM.yyyy - otherwise use DateTimeFormatter instead.
 */
public class TimestampFormatter {

    private static final String SHORT_PATTERN = "dd.MM.yyyy";

    private static final String MEDIUM_PATTERN = "dd.MM.yyyy HH:mm";

    private static final String LONG_PATTERN = "dd.MM.yyyy HH:mm:ss";

    private static final DateFormat DATE_FORMATTER_FOR_SHORT;

    private static final DateFormat DATE_FORMATTER_FOR_MEDIUM;

    private static final DateFormat DATE_FORMATTER_FOR_LONG;
    static {
        // These shared formatters use the JVM default time zone and locale, and every use is
        // synchronized on the formatter itself.
        DATE_FORMATTER_FOR_SHORT = new SimpleDateFormat(SHORT_PATTERN);
        DATE_FORMATTER_FOR_MEDIUM = new SimpleDateFormat(MEDIUM_PATTERN);
        DATE_FORMATTER_FOR_LONG = new SimpleDateFormat(LONG_PATTERN);
    }

    /**
     * Disable instantiation.
     */
    private TimestampFormatter() {
    }

    /**
     * Makes a string from the given {@code date} object following this format
     * "dd.MM.yyyy". If {@code date} is {@code null}, an empty string is
     * returned instead.
     */
    public static String applyShortFormat(final Date date) {
        if (null == date) {
            return "";
        } else {
            // the shared formatter is not thread-safe
            synchronized (DATE_FORMATTER_FOR_SHORT) {
                return DATE_FORMATTER_FOR_SHORT.format(date);
            }
        }
    }

    /**
     * Makes a string from the given {@code date} object following this format
     * "dd.MM.yyyy". If {@code date} is {@code null}, an empty string is
     * returned instead.
     */
    public static String applyShortFormat(final Calendar time) {
        if (null == time) {
            return "";
        } else {
            // A new formatter is made per call so that it can take the calendar's own time zone
            // without disturbing the shared instances.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(
                    SHORT_PATTERN);
            dateFormat.setTimeZone(time.getTimeZone());
            return dateFormat.format(time.getTime());
        }
    }

    /**
     * Makes a string from the given {@code date} object following this format
     * "dd.MM.yyyy HH:mm". If {@code date} is {@code null}, an empty string is
     * returned instead.
     */
    public static String applyMediumFormat(final Date date) {
        if (null == date) {
            return "";
        } else {
            // The lock is needed because SimpleDateFormat keeps internal state while formatting.
            synchronized (DATE_FORMATTER_FOR_MEDIUM) {
                return DATE_FORMATTER_FOR_MEDIUM.format(date);
            }
        }
    }

    /**
     * Makes a string from the given {@code date} object following this format
     * "dd.MM.yyyy HH:mm". If {@code date} is {@code null}, an empty string is
     * returned instead.
     */
    public static String applyMediumFormat(final Calendar time) {
        if (null == time) {
            return "";
        } else {
            final SimpleDateFormat dateFormat = new SimpleDateFormat(
                    MEDIUM_PATTERN);
            dateFormat.setTimeZone(time.getTimeZone());
            return dateFormat.format(time.getTime());
        }
    }

    /**
     * Makes a string from the given {@code date} object following this format
     * "dd.MM.yyyy HH:mm:ss". If {@code date} is {@code null}, an empty string
     * is returned instead.
     */
    public static String applyLongFormat(final Date date) {
        if (null == date) {
            return "";
        } else {
            // The lock is needed because SimpleDateFormat keeps internal state while formatting.
            synchronized (DATE_FORMATTER_FOR_LONG) {
                return DATE_FORMATTER_FOR_LONG.format(date);
            }
        }
    }

    /**
     * Makes a string from the given {@code date} object following this format
     * "dd.MM.yyyy HH:mm:ss". If {@code date} is {@code null}, an empty string
     * is returned instead.
     */
    public static String applyLongFormat(final Calendar time) {
        if (null == time) {
            return "";
        } else {
            // A new formatter is made per call so that it uses the calendar's time zone instead of
            // the default.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(
                    LONG_PATTERN);
            dateFormat.setTimeZone(time.getTimeZone());
            return dateFormat.format(time.getTime());

        }
    }

    /**
     * Returns a fresh {@code SimpleDateFormat} using the short pattern (
     * {@value #SHORT_PATTERN}). If threads invoke modifying methods they has to
     * create their own instances. For stateless formatting
     * {@code applyShortFormat} should be used.
     * 
     * @return a new date formatter instance
     */
    public static DateFormat getShortFormatter() {
        // A new instance is returned each time, so callers may change it without affecting the
        // shared formatters.
        return new SimpleDateFormat(SHORT_PATTERN);
    }

    /**
     * Returns a fresh {@code SimpleDateFormat} using the medium pattern (
     * {@value #MEDIUM_PATTERN}). If threads invoke modifying methods they has
     * to create their own instances. For stateless formatting
     * {@code applyMediumFormat} should be used.
     * 
     * @return a new date formatter instance
     */
    public static DateFormat getMediumFormatter() {
        return new SimpleDateFormat(MEDIUM_PATTERN);
    }

    /**
     * Returns a fresh {@code SimpleDateFormat} using the long pattern (
     * {@value #LONG_PATTERN}). If threads invoke modifying methods they has to
     * create their own instances. For stateless formatting
     * {@code applyLongFormat} should be used.
     * 
     * @return a new date formatter instance
     */
    public static DateFormat getLongFormatter() {
        return new SimpleDateFormat(LONG_PATTERN);
    }
}

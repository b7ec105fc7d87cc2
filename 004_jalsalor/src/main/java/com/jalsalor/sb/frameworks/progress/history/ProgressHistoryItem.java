package com.jalsalor.sb.frameworks.progress.history;

import com.jalsalor.sb.util.TimeInfo;

/**
 * Progress History item. Wrap specific info
 */
public class ProgressHistoryItem {
    private static final String DST_SUFFIX = " DST";

    private String myTime;
    private String myState;

    /**
     * Create Progress history item
     * @param state status message
     */
    public ProgressHistoryItem(final String state) {
        myState = state;
        // The timestamp is fixed when the item is created, not when it is written.
        myTime = generateTimeStamp();
    }

    /** Generate Timestamp. */
    private String generateTimeStamp() {
        String timeStamp = "Unknown";
        try {
            // Any failure to read the time leaves the "Unknown" text in place, so creating an item
            // never fails on the timestamp.
            timeStamp = TimeInfo.getTimeStamp(true);
        } catch (Exception e) {
            /* Use default value */
        }
        return timeStamp;
    }

    /** @return the myTime */
    public String getTime() {
        return myTime;
    }

    /** @return the myState */
    public String getState() {
        return myState;
    }

    @Override
    public String toString() {
        return myTime + " " + myState;
    }
}

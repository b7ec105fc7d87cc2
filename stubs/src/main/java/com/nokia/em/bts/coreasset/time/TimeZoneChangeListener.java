/* Stand-in for the base station: the time zone and time offset of the site, besides the connection state. */
package com.nokia.em.bts.coreasset.time;

import java.util.TimeZone;

public interface TimeZoneChangeListener
{
    void timeZoneResolved(TimeZone aTimeZone);

    void timeZoneResolveFailed();

    void timeOffsetResolved(long anOffset);

    void timeOffsetResolveFailed();

    void btsConnected();

    void btsConnectionRefused(String aMessage);

    void btsDisconnected();

    boolean btsRequestUnsecureConnection();

    void disconnectingSucceeded();

    void disconnectingFailed();
}

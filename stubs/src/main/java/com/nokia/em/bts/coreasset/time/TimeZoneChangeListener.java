/* Stand-in for the base station: the time zone and time offset of the site, besides the connection state. */
package com.nokia.em.bts.coreasset.time;

public interface TimeZoneChangeListener
{
    void btsConnected();

    void btsConnectionRefused(String aMessage);

    void btsDisconnected();

    boolean btsRequestUnsecureConnection();

    void disconnectingSucceeded();

    void disconnectingFailed();
}

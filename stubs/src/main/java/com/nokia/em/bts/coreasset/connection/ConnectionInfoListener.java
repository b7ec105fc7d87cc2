/* Stand-in for the base station: the state of the connection to the site. */
package com.nokia.em.bts.coreasset.connection;

public interface ConnectionInfoListener
{
    void btsConnected();

    void btsConnectionRefused(String aHost);

    void btsDisconnected();

    boolean btsRequestUnsecureConnection();

    void btsCertificateRejected();

    void disconnectingSucceeded();

    void disconnectingFailed();
}

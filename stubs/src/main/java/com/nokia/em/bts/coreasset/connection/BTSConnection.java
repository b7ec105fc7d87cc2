/* Stand-in for the base station: the connection to a site. */
package com.nokia.em.bts.coreasset.connection;

public interface BTSConnection
{
    void connect(String anAddress, int aPort);

    void disconnect();

    boolean isBTSConnected();

    String getLocalIPAddress();

    void addConnectionInfoListener(ConnectionInfoListener aListener);

    void removeConnectionInfoListener(ConnectionInfoListener aListener);

    void addHandShakeListener(HandShakeListener aListener);

    void removeHandShakeListener(HandShakeListener aListener);
}

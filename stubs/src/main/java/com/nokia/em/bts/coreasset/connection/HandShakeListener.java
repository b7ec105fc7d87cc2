/* Stand-in for the base station: the hand shake after the connection is made. */
package com.nokia.em.bts.coreasset.connection;

public interface HandShakeListener
{
    void authorisationRequired(boolean aRequired);

    void interfaceMajorVersionMismatch(int anInterfaceId, int aVersion);

    void interfaceMinorVersionMismatch(int anInterfaceId, int aVersion);

    void interfaceUnknown(int anInterfaceId);
}

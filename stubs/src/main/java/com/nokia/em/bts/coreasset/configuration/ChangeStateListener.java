/* Stand-in for the base station: how a block or unblock request of a cell went. */
package com.nokia.em.bts.coreasset.configuration;

public interface ChangeStateListener
{
    void stateChangeRequestAccepted();

    void stateChangeRequestDenied(int aReason);

    void stateChangeCompleted();

    void stateChangeFailed(int aReason);
}

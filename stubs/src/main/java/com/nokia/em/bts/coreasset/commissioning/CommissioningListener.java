/* Stand-in for the base station: how sending and distributing a commissioning file went. */
package com.nokia.em.bts.coreasset.commissioning;

public interface CommissioningListener
{
    void fileSent();

    void fileSendingFailed(int aReason);

    void fileDistributed();
}

/* Stand-in for the base station: getting the site configuration file. */
package com.nokia.em.bts.coreasset.scenario.commissioning;

public interface SCFTransferListener
{
    void fileTransferStarted(String aTargetFileSetName);

    void fileTransferSucceeded(String aLocalFile, String aFileName);

    void fileTransfersFinished();

    void fileTransfersFailed(int aReason);
}

/* Stand-in for the base station: getting a file of the site. */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface GetFileFromBTSListener
{
    void fileTransferStarted(String aFileName);

    void fileTransferSucceeded(String aLocalFile, String aFileName);

    void fileTransferSucceeded(String aLocalFile, String aFileName, int aFailReason);

    void filesetTransferFinished();

    void filesetTransferFailed(int aReason);
}

/* Stand-in for the base station: sending a file to the site. */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface SendFileToBTSListener
{
    void fileTransferSucceeded(String aFileName, int aFileType, String aFile);

    void fileTransferFailed(int aResult, int aFileType, String aFile);
}

/* Stand-in for the base station: where a file for the site is and who may fetch it. */
package com.nokia.em.bts.coreasset.filetransfer;

public class FTPTransferInfo
{
    private final String myPath;

    public FTPTransferInfo(String aPath, String aHost, String aUser, char[] aPassword)
    {
        myPath = aPath;
    }

    public String getPath()
    {
        return myPath;
    }
}

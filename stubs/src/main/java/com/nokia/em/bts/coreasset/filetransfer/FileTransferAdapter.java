/* Stand-in for the base station: receives the course of a file transfer; every call does nothing
   unless a subclass overrides it. It implements no interface, so that the program's listener
   wrappers leave it as it is. */
package com.nokia.em.bts.coreasset.filetransfer;

public class FileTransferAdapter
{
    public void fileSetTransferStarted()
    {
    }

    public void fileSetTransferUpdated(float aPercent)
    {
    }

    public void fileSetTransferCompleted(String aPath)
    {
    }

    public void fileSetTransferFailed(int aReason)
    {
    }

    public void fileSetTransferCancelled()
    {
    }

    public void fileSetTransferCancellingFailed(int aReason)
    {
    }

    public void fileTransferStarted(String aPath, long aSize)
    {
    }

    public void fileTransferSucceeded(String aPath)
    {
    }

    public void fileTransferFailed(String aPath)
    {
    }
}

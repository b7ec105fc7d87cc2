/* Stand-in for the base station: activating a file sent to the site. */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public interface FileActivationListener
{
    void fileActivationSucceeded(int aResult, String aFile);

    void fileActivationFailed(int aResult, int aFileType, String aFile);
}

/* Stand-in for the base station: a performance counter file fetched from the site. */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

public class PMResult
{
    private final File myFile;

    public PMResult(File aFile)
    {
        myFile = aFile;
    }

    public File getFile()
    {
        return myFile;
    }
}

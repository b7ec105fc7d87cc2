/* Stand-in for the base station: fetches the performance counters that the site writes, on a thread
   of its own, and saves them as one zip file. */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.standin.BaseStationStandIn;
import com.nokia.em.bts.standin.StandInSite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class PerformanceDataScenario extends Scenario
{
    private final BTSConnection myConnection;

    private final PerformanceDataListener myListener;

    private final String myPrefix;

    private final List<File> myFiles = new ArrayList<File>();

    public PerformanceDataScenario(BTSConnection aConnection, PerformanceDataListener aListener, String aPrefix)
    {
        myConnection = aConnection;
        myListener = aListener;
        myPrefix = aPrefix;
    }

    @Override
    protected void run()
    {
        StandInSite site = ((BTSConnectionImpl)myConnection).getSite();
        if (site == null)
        {
            myListener.performanceDataFailed(3);
            return;
        }
        myListener.performanceDataUpdating();
        try
        {
            myFiles.addAll(site.writePerformanceData());
        }
        catch (IOException e)
        {
            myListener.performanceDataFailed(3);
            return;
        }
        myListener.performanceDataFileAmountToFetch(myFiles.size());
        BaseStationStandIn.pause(500);
        if (isAborted())
        {
            return;
        }
        if (myFiles.isEmpty())
        {
            myListener.performanceDataFailed(1);
            return;
        }
        myListener.performanceDataAvailable();
        PMResult[] results = new PMResult[myFiles.size()];
        for (int i = 0; i < results.length; i++)
        {
            results[i] = new PMResult();
        }
        myListener.performanceDataReceived(results);
    }

    /**
     * Saves the fetched counter files in a zip file.
     */
    public void savePMFile(File aFile)
    {
        try
        {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(aFile));
            try
            {
                for (File file : myFiles)
                {
                    out.putNextEntry(new ZipEntry(myPrefix + "/" + file.getName()));
                    Files.copy(file.toPath(), out);
                    out.closeEntry();
                }
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            Logger.getLogger(getClass()).error("Cannot save " + aFile, e);
        }
    }
}

/*
 * Fetches performance-measurement counter data from a site into a zip file in a destination
 * folder. executeOperation reads the folder parameter, marks the site as running and starts a
 * performance-data scenario for "PM_Counters" with this object as the listener. The scenario then
 * calls performanceDataReceived, which saves the file and marks the site OK, or
 * performanceDataFailed, which marks the site failed for every reason except 2. Abort is forwarded
 * to the scenario if one has been started.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenario;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class GetPMFilesOperation extends OperationBase implements PerformanceDataListener
{
    public static final String DESTINATION_FOLDER_PARAM_KEY = "DESTINATION_FOLDER";

    private static final Logger theLogger = Logger.getLogger(GetPMFilesOperation.class);

    private PerformanceDataScenario myScenario;

    private List<File> myPMFiles;

    private File myDestinationFolder;

    @Override
    public Collection<File> getResult()
    {
        return myPMFiles;
    }

    @Override
    public void executeOperation(SiteNode aSite, Connection aConnection)
    {
        // The folder may be null. In that case new File(null, name) in performanceDataReceived
        // resolves the zip against the working directory.
        myDestinationFolder = (File)getParameters().getParameter(DESTINATION_FOLDER_PARAM_KEY);
        // getResult returns this list. It is recreated empty on every execution and is null before
        // the first one.
        myPMFiles = new ArrayList<File>();

        theLogger.trace("Executing get pm files operation...");

        // If abort was requested before execution, no scenario is started and myScenario stays
        // null, so doAbort has nothing to forward to.
        if ( !isAbortRequested() )
        {
            aSite.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Getting.PM.Files"));

            myScenario = (PerformanceDataScenario)new ScenarioManagerImpl(aConnection.getBTSConnection()).
                    getPerformanceDataScenario(this, new FileTransferAdapter(), "PM_Counters", new HashMap<String, String>(), true);

            myScenario.execute();
        }
    }

    @Override
    public boolean doAbort()
    {
        // Always returns true, so OperationBase.abort finishes the operation whether or not a
        // scenario was running.
        if ( myScenario != null )
            myScenario.abort();

        return true;
    }

    @Override
    public String toString()
    {
        return "GetPMFilesOperation";
    }

    @Override
    public void performanceDataAvailable()
    {
        // Not needed here
    }

    @Override
    public void performanceDataFailed(int aReason)
    {
        // Reason 1 gets its own no-data message. Reason 2 is ignored completely, with no state
        // change and no finishOperation. Any other code, for example 5, is logged and reported as
        // a generic failure.
        if ( aReason == 1 )
        {
            theLogger.debug("No PM data available");
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Getting.PM.Files.NoData"));
            finishOperation();
        }
        else if ( aReason != 2 )
        {

            theLogger.debug("PM File transfer failed with reason: " + aReason);
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Getting.PM.Files.Failed"));
            finishOperation();
        }
    }

    @Override
    public void performanceDataFileAmountToFetch(int anAmount)
    {
        // Not needed here
    }

    @Override
    public void performanceDataReceived(PMResult[] theResults)
    {
        theLogger.debug("PM File transfer completed");

        // For a site named X this writes PM_Counters_X.zip into myDestinationFolder. The file
        // contents come from the scenario's savePMFile, not from theResults.
        File file = new File(myDestinationFolder, "PM_Counters_" + getTargetSite().getName() + ".zip");

        myScenario.savePMFile(file);

        getTargetSite().setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));

        finishOperation();
    }

    @Override
    public void performanceDataUpdating()
    {
        // Not needed here
    }
}

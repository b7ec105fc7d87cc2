/*
 * Fetches a software update report from the site through a file transfer scenario and shows
 * progress on the target node. The inner FTPListener receives the transfer outcome, keeps a temp
 * file in myReportFile, sets the node's icon state and finishes the operation. getResult then
 * exposes that file's path.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class SWUpdateReportOperation extends OperationBase
{
    /**
     * Null until a transfer succeeds; read by getResult.
     */
    public File myReportFile;
    private static final Logger theLogger = Logger.getLogger(NetworkModel.class);

    private Scenario myScenario;
    private Connection myConnection;

    @Override
    public void executeOperation(SiteNode aTarget, Connection aConnection)
    {
        myConnection = aConnection;
        theLogger.trace("Starting SWUpdateReport operation");
        ScenarioManager lScenMgr = new ScenarioManagerImpl(myConnection.getBTSConnection());
        getTargetSite().setState(SiteNode.ProcessIconState.RUNNING,
            myRB.getString("SWReport.Getting.SW.Report"));
        myScenario = lScenMgr.getSWUpdateReportScenario(CoreUtils.spinOver(new FTPListener()));
        myScenario.execute();
    }

    @Override
    public String getResult()
    {
        // Null means no report yet, or temp file creation failed.
        String aPath = null;
        if (myReportFile != null)
            aPath = myReportFile.getAbsolutePath();
        return aPath;
    }

    @Override
    public boolean doAbort()
    {
        if (myScenario != null)
        {
            // The scenario's abort result is not used; the returned outcome comes from the base
            // class.
            myScenario.abort();
        }
        return super.doAbort();
    }

    private class FTPListener extends FileTransferAdapter
    {

        public void fileTransferSucceeded(String aFilePath)
        {
            theLogger.trace("File transfer succeeded.");
            try
            {
                myReportFile = File.createTempFile("tmp", ".txt");
                // The temp file is deleted when the JVM exits, so the path from getResult holds
                // only for this run.
                myReportFile.deleteOnExit();
                PFileUtils.copyFile(myReportFile, new File(aFilePath));
            }
            catch (IOException e)
            {
                // The node is still set OK below; myReportFile stays null if creation failed, or
                // keeps the temp file path if only the copy failed.
                theLogger.error("Temp file creation failed");
            }

            getTargetSite().setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
            finishOperation();
        }

        public void fileTransferFailed(String aFilePath)
        {
            theLogger.trace("File transfer failed.");
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED,
                myRB.getString("SWReport.Getting.SW.Report.Failed"));
            finishOperation();
        }
    }
}

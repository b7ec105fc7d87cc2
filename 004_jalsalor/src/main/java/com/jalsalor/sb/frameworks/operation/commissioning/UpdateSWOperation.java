/*
 * Updates a site's software through one SW update scenario and shows progress on the site node.
 * The scenario reports file-transfer events to the inner LocalFileTransferListener and its reset
 * to resetting(), which marks the update completed. Transfer failures mark the node failed unless
 * an abort was requested. doAbort asks the scenario to abort and then blocks on myAbortLock until
 * a cancel callback reports whether cancelling worked, or until 60 seconds pass. myAbortAllowed
 * carries that answer from the callback to the waiting doAbort.
 */
package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;

import java.io.File;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class UpdateSWOperation extends OperationBase implements ResetCoverageListener {

    private Logger myLogger;
    private ResourceBundle myRB;
    private SiteNode myNode;
    private ScenarioManager myScenarioManager;
    private Scenario myScenario;
    /**
     * Monitor on which doAbort waits and allowAbort notifies.
     */
    private Object myAbortLock = new Object();
    /**
     * Written by the cancel callbacks and read by doAbort after its wait; false until cancelling
     * succeeds.
     */
    private boolean myAbortAllowed = false;

    public UpdateSWOperation() {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        myNode = null;
    }


    public <T> T getResult() {
        return null;
    }


    public void executeOperation(final SiteNode node, final Connection conn) {
        myLogger.debug(node.getName() + " update SW started ");
        myNode = node;
        myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("SW.Update.Started"));
        myScenarioManager = new ScenarioManagerImpl(conn.getBTSConnection());
        File parentFile = (File)getParameters().getParameter("Operation.File");
        myScenario =
            myScenarioManager.getSWUpdateScenario(new LocalFileTransferListener(), this, parentFile,
                                                  true);
        myScenario.execute();
    }

    /**
     * The reset reported by the scenario is taken as the successful end of the update.
     */
    public void resetting(int result) {
        myLogger.debug(myNode.getName() + " resetting:" + result);
        myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("SW.Update.Completed"));
        finishOperation();

    }

    
    /**
     * Example: abort() returns true and fileSetTransferCancelled arrives, so true && true gives
     * true. If no cancel callback comes within 60 seconds, the flag keeps its earlier value, false
     * at first. Before executeOperation, myScenario is null and the result is myAbortAllowed,
     * false at first.
     */
    public boolean doAbort() {
        boolean retVal = true;
        if(myScenario != null){
            retVal = myScenario.abort();
            try {
                synchronized (myAbortLock) {
                    myAbortLock.wait(60 * 1000);
                }
            }
            catch (InterruptedException ex) {
                // ignore
            }
        }
        return retVal && myAbortAllowed;
    }
    
    /**
     * notify wakes at most one thread waiting in doAbort.
     */
    private void allowAbort() {
        synchronized (myAbortLock) {
            myAbortLock.notify();
        }        
    }
    
    private class LocalFileTransferListener extends FileTransferAdapter{
        
        public void fileSetTransferCancelled() {
            // Set before allowAbort so the woken doAbort reads the new value.
            myAbortAllowed = true;
            allowAbort();
            myLogger.debug(myNode.getName() + " File Set Transfer Cancelled");
        }

        public void fileSetTransferCancellingFailed(int errorCode) {
            myAbortAllowed = false;
            allowAbort();
            myLogger.debug(myNode.getName() + " File Transfer Canceling failed because of:" + errorCode);
        }

        public void fileSetTransferCompleted(String filePath) {
            myLogger.debug(myNode.getName() + " File " + filePath + "transfer completed");
        }

        public void fileSetTransferFailed(int errorCode) {
            myLogger.debug(myNode.getName() + " File Set Transfer failed because of:" + errorCode);
            // On an abort the FAILED state is skipped, but the operation is still finished.
            if(!isAbortRequested()){
                myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SW.Update.Failed"));
            }
            finishOperation();
        }

        public void fileSetTransferStarted() {
            myLogger.debug(myNode.getName() + " File Set transfer started");
            myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("SW.Update.Ongoing"));
        }

        public void fileSetTransferUpdated(float state) {
            // Only values in (0, 100] are shown, truncated to int; for example 42.7 is displayed
            // as "42", while 0 or values above 100 leave the state unchanged.
            if(state > 0 && state <= 100){
                String message = MessageFormat.format(myRB.getString("SW.Update.Ongoing_Progres"),"" + (int)state);
                myNode.setState(SiteNode.ProcessIconState.RUNNING, message);
            }
        }

        public void fileTransferFailed(String filePath) {
            myLogger.debug(myNode.getName() + " File transfer failed because:" + filePath);
            if(!isAbortRequested()){
                myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SW.Update.Failed"));
            }
            finishOperation();
        }

        public void fileTransferPhaseCompleted(String filePath, int phase, int status) {
            myLogger.debug(myNode.getName() + " File transfer phase completed for " + filePath + " in phase " + phase + " result is " + status);
        }

        public void fileTransferStarted(String filePath, long fileSize) {
            myLogger.debug(myNode.getName() + " File transfer started:" + filePath + " size: " + fileSize);
        }

        public void fileTransferSucceeded(String filePath) {
            myLogger.debug(myNode.getName() + " File transfer succeeded:" + filePath);
        }
    }
}

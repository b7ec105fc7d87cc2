/*
 * Commissions a site from a legacy SCF file. executeOperation copies the Operation.File parameter
 * into a temporary tmp.xml, reads COMMISSIONING_TYPE and starts a CoreAssetThread whose
 * construct() runs doCommissioningSingle. That method builds a FlexiTargetBDModel from the copy
 * and writes it to XML. It hands the XML to the commissioning manager and then waits on the
 * listener object for up to 20 minutes. The listener callbacks share myFailed and myTimeout with
 * the waiting method, and on distribution they run a reset scenario before marking the node OK.
 */
package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.commissioning.FlexiTargetBDModel;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SendLegacySCFOperation extends OperationBase {

    private SiteNode myNode;
    private ScenarioManager myScenarioManager;
    /**
     * Values for the COMMISSIONING_TYPE parameter; reset() tests only for TRS_ONLY, so every other
     * value selects the non-TRX reset.
     */
    public static final int TRS_ONLY = 0;
    public static final int BTS_ONLY = 1;
    public static final String COMMISSIONING_TYPE = "COMMISSIONING_TYPE";
    private boolean myFailed;
    /**
     * Set true just before the wait, and only the listener's failure and distribution callbacks
     * clear it, so still being true afterwards means no such callback arrived.
     */
    private boolean myTimeout;
    /**
     * Stays -1 until executeOperation parses the parameter, which happens before the worker thread
     * starts.
     */
    private int myCommissioningType = -1;
    private File myScfFile;

    protected CommissioningManager myCommissioningManager;


    public SendLegacySCFOperation() {
    }


    /**
     * Always null; the outcome is reported only through the node's icon state.
     */
    public <T>T getResult() {
        return null;
    }


    public void executeOperation(final SiteNode node, final Connection conn) {
        myLogger.debug(node.getName() + " commissioning started ");
        myNode = node;
        myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Commissioning.Started"));
        myScenarioManager = new ScenarioManagerImpl(conn.getBTSConnection());
        File location = PFileUtils.createTempDir("commissioning");
        
        myScfFile = new File(location, "tmp.xml");
        
        //ensure that deletion happens
        location.deleteOnExit();
        myScfFile.deleteOnExit();
        try {
            // doCommissioningSingle later builds the target BD from myScfFile, so this copy must
            // succeed before the thread is started.
            PFileUtils.copyFile(myScfFile, (File)getParameters().getParameter("Operation.File"));
        }
        catch (IOException ex) {
            // The method returns here, so on a copy failure the worker thread is not started.
            finishOperation(false);
            return;
        }
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric value, which
        // leaves this method after the temp copy exists and before any thread starts.
        myCommissioningType = Integer.parseInt((String)getParameters().getParameter(COMMISSIONING_TYPE));
        CoreAssetThread process = new CoreAssetThread() {
            protected Object construct() { 
                return new Boolean(doCommissioningSingle(conn));
            }
        };
        process.start();
    }

    /* builds the target BD file and distributes it to the BTS */
    private boolean doCommissioningSingle(Connection conn) {

        myTimeout = true;
        myFailed = false;

        FlexiTargetBDModel targetBD = null;
        try {
            myCommissioningManager = CoreAsset.startCommissioningManager(conn.getBTSConnection());
            // Replaces the manager created in executeOperation; reset() uses this instance.
            myScenarioManager = new ScenarioManagerImpl(conn.getBTSConnection());
            targetBD = new FlexiTargetBDModel(myCommissioningType, myScfFile.toURI().toURL());
            targetBD.create();
        }
        catch (Exception ex) {
            myLogger.error("Commissioning failed.", ex);
            finishOperation(false);
            return false;
        }
        
        // The parent directory of this XML file is deleted once the wait ends, or at once if the
        // transfer request throws.
        File location = targetBD.writeToXmlFile();

        CommissioningListener myListener = new CommissioningListener() {
            public void fileSent() {
            }

            public void fileSendingFailed(int reason) {
                myLogger.error("Commissioning file(s) sending failed, reason " + reason);
                finishOperation(false);
                // Here this is the listener itself, the same monitor doCommissioningSingle waits
                // on, so the flags are written under the lock the waiter holds.
                synchronized (this) {
                    myFailed = true;
                    myTimeout = false;
                }
            }

            public void fileDistributed() {
                myLogger.debug("Commissioning file(s) distributed.");
                // The reset scenario is started before the node is marked OK.
                reset();
                finishOperation(true);
                synchronized (this) {
                    myTimeout = false;
                    notifyAll();
                }
            }

            public void fileDistributionFailed(int reason) {
                myLogger.error("Commissioning file(s) distribution failed, reason " + reason);
                finishOperation(false);
                synchronized (this) {
                    myFailed = true;
                    myTimeout = false;
                    notifyAll();
                }
            }

            public void commissioningInformationUpdated(List<FTPTransferInfo> transferInfos) {
            }

            public void commissioningInformationUpdateFailed(int reason) {
            }
        };
        try {
            // getCanonicalPath can throw IOException, which the catch below handles by deleting
            // the XML's directory and failing the operation.
            myCommissioningManager.updateCommissioningFile(myListener, new FileTransferAdapter(),
                                                           new FTPTransferInfo(location.getCanonicalPath(), 
                                                                               conn.getBTSConnection().getLocalIPAddress(), "",(new char[] {})));
        }
        catch (Exception ex) {
            myLogger.error("Fatal error, cannot form path to targetBD file. Cannot continue. " + ex.getMessage());
            try {
                PFileUtils.delete(location.getParentFile());
            } catch(Exception e) {
                //do nothing
            }
            finishOperation(false);
            return false;
        }
        
        synchronized (myListener) {
            try {
                // 1200000 ms is 20 minutes; notifyAll from a listener ends the wait early, and an
                // interrupt is treated like a timeout.
                myListener.wait(1200000L);
            }
            catch (InterruptedException ie) {
                // ignore
            }
        }

        try {
            PFileUtils.delete(location.getParentFile());
        } catch(Exception e) {
            //do nothing
        }

        /* myTimeout may be modified in another thread */
        if(myTimeout) {
            // Example: no callback within 20 minutes leaves myTimeout true, so the node is marked
            // FAILED here.
            myLogger.error("Commissioning timeout.");
            finishOperation(false);
        }
        // The returned boolean becomes the Boolean that construct() hands back to the
        // CoreAssetThread.
        if (myFailed) {
            return false;
        }
        return true;
    }

    private void reset() {
        ResetListener resetListener = new ResetListener() {
            public void resetStarted() {
            }

            public void resetFailed(int reason) {
            }

            public void initializingCompleted(int arg0) {
            }

            public void initializingFailed(int reason) {
            }
        };

        // Example: type 0 (TRS_ONLY) gives true and type 1 (BTS_ONLY) gives false.
        boolean trxCard = myCommissioningType == TRS_ONLY ? true : false;
        Scenario reset = myScenarioManager.getResetScenario(resetListener, trxCard);
        reset.execute();
    }

    /**
     * Sets the node icon to OK or FAILED with the matching resource text, then ends the operation
     * through the base class.
     */
    private void finishOperation(boolean ok) {
        if(ok) {
            myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Commissioning.Completed"));
        }
        else {
           myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Commissioning.Failed"));
        }
        finishOperation();
    }

}

/*
 * Sends the vendor specific parameter file to a site and then activates it, chaining a send
 * scenario and an activation scenario through this object's listener callbacks. executeOperation
 * copies the Operation.File parameter into a new directory under a product-defined name and starts
 * the send. A successful transfer starts activation. A failed transfer or either activation
 * outcome sets the node state and calls finishOperation, which deletes the temporary file and
 * directory first.
 */
package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SendVendorParametersOperation extends OperationBase implements SendFileToBTSListener, FileActivationListener {

    /**
     * Passed as the plan id to the activation scenario.
     */
    public static final long BTSSM_GENERAL_PLAN_ID = 3221225472L;
    public static final String BTS_ID = "BTS_ID";
    /**
     * The file type of the vendor parameter file, which the send and the activation both use.
     */
    private int myFileType = 100;
    private Logger myLogger = Logger.getLogger(getClass());
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private SiteNode myNode = null;
    /**
     * Deleted in list order, so the file sits before its directory.
     */
    private ArrayList<File> tempFiles = new ArrayList<File>();
    private ScenarioManager myScenarioManager;
    private Scenario mySendScenario;
    private Scenario myActivationScenario;


    public SendVendorParametersOperation() {
    }


    public <T> T getResult() {
        return null;
    }


    public void executeOperation(final SiteNode node, final Connection conn) {
        myLogger.debug(node.getName() + " vendor specific parameter sending started");
        myNode = node;
        myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("SendVendor.Started"));
        myScenarioManager = new ScenarioManagerImpl(conn.getBTSConnection());

        // Prepare the file and send it
        File parentFile = (File)getParameters().getParameter("Operation.File");

        //File specific values
        File location = new File(String.valueOf(System.nanoTime()));
        location.mkdir();
        tempFiles.add(location);
        File dnrFile = new File(location, ProductSpecificProperties.getRnDFileNameForSend());
        // Put at index 0 so deleteTempFiles removes the file before trying its directory, which
        // File.delete cannot remove while non-empty.
        tempFiles.add(0, dnrFile);
        try {
            PFileUtils.copyFile(dnrFile, parentFile);
        }
        catch (IOException ex) {
            myLogger.fatal("Copying files failed, cannot continue send.", ex);
            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SendVendor.Failed"));
            finishOperation();
            return;
        }

        // The send passes the literal 100 while activation uses myFileType, so both must change
        // together.
        mySendScenario = myScenarioManager.getSendFileToBTSScenario(CoreUtils.spinOver(this), 100, dnrFile.getAbsolutePath(), true);
        mySendScenario.execute();
    }


    public boolean doAbort() {
        // Abort is allowed only before the activation scenario exists.
        return myActivationScenario == null;
    }


    private void deleteTempFiles() {
        for (File file : tempFiles) {
            file.delete();
        }
    }


    public void finishOperation() {
        deleteTempFiles();
        super.finishOperation();
    }


    public void fileTransferFailed(int result, int fileType, String from) {
        // On a requested abort, no state change or temp file cleanup happens here.
        if (isAbortRequested()) {
            return;
        }
        myLogger.debug(myNode.getName() + " vendor specific file transfer failed because: " + result);
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SendVendor.Failed"));
        finishOperation();
    }


    public void fileTransferSucceeded(String fileName, int fileType, String file) {
        if (isAbortRequested()) {
            return;
        }
        myLogger.debug(myNode.getName() + " file transfer succeeded, starting to activate vendor specific file");
        // myFileType is 100, matching the type used by the send.
        activateFile(myFileType);
    }

    private void activateFile(Integer fileType) {
        if (isAbortRequested()) {
            return;
        }
        myActivationScenario = myScenarioManager.getFileActivationScenario(CoreUtils.spinOver(this), fileType, BTSSM_GENERAL_PLAN_ID);
        myActivationScenario.execute();
    }


    /**
     * The activation callbacks do not check isAbortRequested, so a late result still sets the node
     * state.
     */
    public void fileActivationFailed(int result, int fileType, String file) {
        myLogger.debug(myNode.getName() + " vendor specific file activation failed because: " + result);
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SendVendor.Failed"));
        finishOperation();
    }


    public void fileActivationSucceeded(int result, String file) {
        myLogger.debug(myNode.getName() + " vendor specific file activation completed");
        myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("SendVendor.Completed"));
        finishOperation();
    }
}

/*
 * Sends a commissioning SCF file to a site and then activates it, chaining two scenarios through
 * this object's listener callbacks. executeOperation copies the Operation.File parameter into a
 * fresh directory and updates its CM data. It names the file from the site model and the BTS_ID
 * parameter, then starts the send scenario. A successful transfer starts the activation scenario.
 * A failed transfer or either activation outcome sets the node state and calls finishOperation,
 * which deletes the temporary files before the base class ends the operation.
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
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SendSCFOperation extends OperationBase implements SendFileToBTSListener, FileActivationListener {

    /**
     * Passed as the plan id to the activation scenario.
     */
    public static final long BTSSM_GENERAL_PLAN_ID = 3221225472L;
    public static final String BTS_ID = "BTS_ID";
    private final Logger myLogger = Logger.getLogger(getClass());
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private int myFileType = 0;
    private SiteNode myNode = null;
    private ScenarioManager myScenarioManager;
    /**
     * Deleted front to back by deleteTempFiles, so files are inserted ahead of the directory
     * holding them.
     */
    private final List<File> tempFiles = new ArrayList<File>();
    private Scenario mySendScenario;
    private Scenario myActivationScenario;


    public SendSCFOperation() {
    }


    public <T> T getResult() {
        return null;
    }


    public void executeOperation(final SiteNode node, final Connection conn) {
        myLogger.debug(node.getName() + " commissioning started ");
        myNode = node;
        myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Commissioning.Started"));
        myScenarioManager = new ScenarioManagerImpl(conn.getBTSConnection());

        // Prepare the file and send it
        File parentFile = (File)getParameters().getParameter("Operation.File");
        final String btsIdP = (String)getParameters().getParameter(BTS_ID);
        // The same type id is used for the send and, on success, for the activation.
        myFileType = ProductSpecificProperties.getFileTypeId(myNode.getSiteModel());
        
        //File specific values
        File location = new File(String.valueOf(System.nanoTime()));
        location.mkdir();
        tempFiles.add(location);
        File cmFile = new File(location, ProductSpecificProperties.getSCFFileNameForSend(myNode.getSiteModel().getCabinetId(), btsIdP));
        // Inserted at index 0 so it is deleted before its directory, because File.delete does not
        // remove a non-empty directory.
        tempFiles.add(0, cmFile);
        try {
            PFileUtils.copyFile(cmFile, parentFile);
            ProductSpecificProperties.updateCMData(cmFile);
        }
        catch (IOException ex) {
            myLogger.fatal("Copying files failed, cannot continue send.", ex);
            myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Commissioning.Failed"));
            finishOperation();
            return;
        }

        final String subDir = PFileUtils.removeInvalidCharacters(myNode.getName());
        // The pattern receives the cleaned node name as argument 0 and "SiteBrowser_" plus the
        // current millisecond time as argument 1.
        String fileName = MessageFormat.format(myRB.getString("LatestSentSCFName"),
                                               subDir, "SiteBrowser_" + System.currentTimeMillis());

        
        mySendScenario = myScenarioManager.getSendFileToBTSScenario(CoreUtils.spinOver(this), myFileType, cmFile.getAbsolutePath(), true, null,
                                                                    null, fileName);
        mySendScenario.execute();
    }


    public boolean doAbort() {
        // True only while the activation scenario has not been created; once activation has
        // started, abort is refused.
        return myActivationScenario == null;
     }


    private void deleteTempFiles() {
        for (File file : tempFiles) {
            file.delete();
        }
    }


    /**
     * Every completion path runs through here, so the temp directory and file are removed whatever
     * the outcome.
     */
    public void finishOperation() {
        deleteTempFiles();
        super.finishOperation();
    }


    public void fileTransferFailed(int result, int fileType, String from) {
        // When abort has been requested, this returns without setting state or deleting temporary
        // files.
        if (isAbortRequested()) {
            return;
        }
        myLogger.debug(myNode.getName() + " file transfer failed because: " + result);
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Commissioning.Failed"));
        finishOperation();
    }


    public void fileTransferSucceeded(String fileName, int fileType, String file) {
        if (isAbortRequested()) {
            return;
        }
        myLogger.debug(myNode.getName() + " file transfer succeeded, starting to activate file");
        // Passes myFileType rather than the callback's fileType argument.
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
     * Unlike the transfer callbacks, the activation callbacks do not check isAbortRequested.
     */
    public void fileActivationFailed(int result, int fileType, String file) {
        myLogger.debug(myNode.getName() + " file activation failed because: " + result);
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Commissioning.Failed"));
        finishOperation();
    }


    public void fileActivationSucceeded(int result, String file) {
        myLogger.debug(myNode.getName() + " file activation completed, site is now commissioned");
        myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Commissioning.Completed"));
        finishOperation();
    }
}

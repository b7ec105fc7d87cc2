/*
 * Fetches the site's configuration file from the base station and copies it into a destination
 * folder. A boolean parameter picks one of two fetch scenarios. Each scenario reports back through
 * its own inner listener class. The listener updates the site's process icon state, calls saveFile
 * on success, and then ends the operation. The copy is named from a localized prefix, the site
 * name and the current date. doAbort stops whichever scenario was started, and getResult returns
 * null, so callers learn the outcome only from the site state.
 */
package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class BackupSCFOperation extends OperationBase {

	private static final Logger theLogger = Logger.getLogger(GetSCFOperation.class);

	private Scenario myGetFileFromBTSScenario;
	private Scenario myGetCommissioningScenario;
	private File myDestinationFolder;
	
	public static final String SCF_GET_TYPE_KEY = "SCF_GET_TYPE_KEY";
	public static final String DESTINATION_FOLDER_PARAM_KEY = "DESTINATION_FOLDER";
	
	
	public void executeOperation(SiteNode aTargetSite, Connection aConnection) {
		if (!isAbortRequested()) {
			theLogger.trace("Executing backup scf operation...");
			// This value is read before the scenario starts because saveFile uses it later, from a
			// callback. The cast throws ClassCastException if the parameter holds anything other
			// than a File.
			myDestinationFolder = (File) getParameters().getParameter(DESTINATION_FOLDER_PARAM_KEY);
			// Appending "" turns a missing parameter into "null", which parseBoolean reads as
			// false. So only a value that prints as "true", in any case, selects the file-from-BTS
			// path; everything else uses the commissioning scenario.
			if (Boolean.parseBoolean(getParameters().getParameter(SCF_GET_TYPE_KEY) + "")){
				// The file type id is 97 for an LTE cabinet and 96 for any other cabinet or for no
				// site model.
				myGetFileFromBTSScenario = new ScenarioManagerImpl(aConnection.getBTSConnection()).getGetFileFromBTSScenario(CoreUtils.spinOver(new MyGetFileFromBTSListener()), ProductSpecificProperties.getFileTypeId(aTargetSite.getSiteModel()));
				myGetFileFromBTSScenario.execute();
			} else {
				myGetCommissioningScenario = new ScenarioManagerImpl(aConnection.getBTSConnection()).getGetCommissioningScenario(CoreUtils.spinOver(new MySCFTransferListener()));
				myGetCommissioningScenario.execute();
			}
		}
	}

	/**
	 * Each execution sets only one of the two scenario fields, so the else-if aborts the one that
	 * was started. It reports true even if neither was created.
	 */
	public boolean doAbort() {
		if (myGetFileFromBTSScenario != null) {
			myGetFileFromBTSScenario.abort();
		} else if (myGetCommissioningScenario != null) {
			myGetCommissioningScenario.abort();
		}

		return true;
	}

	public String getResult() {
		return null;
	}
	
	/**
	 * The target name is <prefix>_<siteName>_<yyyyMMdd>.xml inside the destination folder. For
	 * site "S1" this gives <prefix>_S1_ followed by today's eight-digit date and ".xml". The final
	 * state is OK, or FAILED on IOException; callers still call finishOperation either way.
	 */
	private void saveFile(String fileName) {
		getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("SCFBackup.SavingSCF"));
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			PFileUtils.copyFile(new File(myDestinationFolder,  myRB.getString("SCFBackup.BackupSCFFileName") + "_" + this.getTargetSite().getName() + "_" + sdf.format(new Date()) + ".xml"),
													 new File(fileName)); 
			getTargetSite().setState(SiteNode.ProcessIconState.OK, myRB.getString("SCFBackup.SavingCompleted"));
		} catch (IOException e) {
			getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SCFBackup.SavingSCFailed"));
			theLogger.error("Failed to save fetched SCF.", e);
		}
	}
	
	/**
	 * Callbacks for the commissioning scenario. Each per-file success or failure ends the
	 * operation, while fileTransfersFinished only logs.
	 */
	protected class MySCFTransferListener implements SCFTransferListener {

		public void fileTransferFailed(String aTargetFileSetName) {
			getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SCFBackup.SCFGetFailed"));

			theLogger.trace("File transfer failed.");
			finishOperation();
		}

		public void fileTransferStarted(String aTargetFileSetName) {
			theLogger.trace("File transfer started.");
			getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Operation.BackupSCF"));
			theLogger.debug("MySCFTransferListener.fileTransferStarted(). Filename = " + aTargetFileSetName);
		}

		public void fileTransferSucceeded(String aTargetFileSetName, String mySCFFileName) {
			theLogger.trace("File transfer succeeded.");
			getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("SCFBackup.SCFGetCompleted"));
			// The second callback argument is saved here, whereas MyGetFileFromBTSListener saves
			// the first.
			saveFile(mySCFFileName);
			finishOperation();
		}

		/**
		 * When an abort was requested, this callback is ignored, so the site is not shown as
		 * FAILED and finishOperation is not called from here.
		 */
		public void fileTransfersFailed(int aFailReason) {
			if (!isAbortRequested()) {
				getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SCFBackup.SCFGetFailed"));
				finishOperation();
			}
		}

		public void fileTransfersFinished() {
			myLogger.debug("All files transferred");
		}
	}

	/**
	 * Callbacks for the file-from-BTS scenario. They follow the same pattern as
	 * MySCFTransferListener, except that on success they save the first argument.
	 */
	protected class MyGetFileFromBTSListener implements GetFileFromBTSListener {

		public void fileTransferFailed(String aTargetFileSetName) {
			theLogger.trace("File transfer failed.");
			getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SCFBackup.SCFGetFailed"));
			finishOperation();
		}

		public void fileTransferStarted(String aTargetFileSetName) {
			theLogger.trace("File transfer started.");
			getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Operation.BackupSCF"));
		}

		public void fileTransferSucceeded(String aTargetFileSetName, String mySCFFileName) {
			theLogger.trace("File transfer succeeded.");
			getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("SCFBackup.SCFGetCompleted"));
			saveFile(aTargetFileSetName);
			finishOperation();
		}

		/**
		 * A transfer that carries a fail reason is still treated as a success: the file is saved
		 * and the operation ends, and the reason is only logged at debug level.
		 */
		public void fileTransferSucceeded(String aTargetFileSetName, String aTargetFileName, int aFailReason) {
			myLogger.debug("Commissioning file successfully transfered with fail reason " + aFailReason + ". Check file content.");
			getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("SCFBackup.SCFGetCompleted"));
			saveFile(aTargetFileSetName);
			finishOperation();
		}

		public void filesetTransferFailed(int aFailReason) {
			if (!isAbortRequested()) {
				getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("SCFBackup.SCFGetFailed"));
				finishOperation();
			}
		}

		public void filesetTransferFinished() {
			myLogger.debug("All files transferred");
		}
	}
}

/*
 * Fetches the configuration file through the file-from-BTS scenario, with the operation itself as
 * the listener. The vendor flag is fixed at construction. When it is set, the scenario gets file
 * type id 100; otherwise the id comes from the site model, 97 for LTE and 96 otherwise. Success
 * callbacks store the first argument as the result name. The operation ends only on
 * filesetTransferFinished with OK or filesetTransferFailed with FAILED.
 */
package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;

import org.apache.log4j.Logger;

public class GetSCFOperation extends OperationBase implements GetFileFromBTSListener {

	private static final Logger theLogger = Logger.getLogger(GetSCFOperation.class);

	private String mySCFFileName;
	private Scenario myScenario;
	private boolean myIsVendor;

	public GetSCFOperation(boolean isVendor) {
		super();
		myIsVendor = isVendor;
	}

	public void executeOperation(SiteNode aTargetSite, Connection aConnection) {
		theLogger.trace("Executing get scf operation...");
		if (!isAbortRequested()) {

			if (myIsVendor) {
				// Vendor mode uses a fixed id and ignores the site model.
				myScenario = new ScenarioManagerImpl(aConnection.getBTSConnection()).getGetFileFromBTSScenario(this, 100);
			} else {
				myScenario = new ScenarioManagerImpl(aConnection.getBTSConnection()).getGetFileFromBTSScenario(this,
						ProductSpecificProperties.getFileTypeId(aTargetSite.getSiteModel()));
			}

			myScenario.execute();
		}
	}

	public String getResult() {
		return mySCFFileName;
	}

	public String getTargetSiteId() {
		return getTargetSite().getBTSId();
	}

	public boolean isVendor() {
		return myIsVendor;
	}

	/**
	 * This only logs; the outcome is decided by the fileset callbacks that follow.
	 */
	public void fileTransferFailed(String aTargetFileSetName) {
		theLogger.trace("File transfer failed.");
	}

	public void fileTransferStarted(String aTargetFileSetName) {
		theLogger.trace("File transfer started.");
		getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Getting.SCF"));
	}

	/**
	 * The first argument, not aTargetFileName, is stored; the parameter shadows the field, hence
	 * "this.".
	 */
	public void fileTransferSucceeded(String mySCFFileName, String aTargetFileName) {
		theLogger.trace("File transfer succeeded.");
		this.mySCFFileName = mySCFFileName;
	}

	/**
	 * A nonzero fail reason does not change the outcome: the name is stored just as in a plain
	 * success.
	 */
	public void fileTransferSucceeded(String mySCFFileName, String aTargetFileName, int aFailReason) {
		myLogger.debug("Commissioning file successfully transfered with fail reason " + aFailReason + ". Check file content.");
		this.mySCFFileName = mySCFFileName;
	}

	public void filesetTransferFailed(int aFailReason) {
		getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Getting.SCF.Failed"));
		finishOperation();
	}

	public void filesetTransferFinished() {
		getTargetSite().setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
		finishOperation();
	}

	/**
	 * Returns true even when executeOperation skipped creating the scenario.
	 */
	public boolean doAbort() {
		if (myScenario != null) {
			myScenario.abort();
		}
		return true;
	}

	public String toString() {
		return "GetSCFOperation";
	}
}

/*
 * Fetches the commissioning file through the commissioning scenario, with the operation itself as
 * the listener. Per-file callbacks only log, update the state or record the file name. The
 * operation ends only when fileTransfersFinished sets OK or fileTransfersFailed sets FAILED.
 * getResult returns the recorded name, which is null if no file succeeded.
 */
package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;

import org.apache.log4j.Logger;

public class GetLegacySCFOperation extends OperationBase implements SCFTransferListener {

	private static final Logger theLogger = Logger.getLogger(GetSCFOperation.class);

	private String mySCFFileName;
	private Scenario myScenario;

	public void executeOperation(SiteNode aTargetSite, Connection aConnection) {
		theLogger.trace("Executing get scf operation...");
		if (!isAbortRequested()) {
			myScenario = new ScenarioManagerImpl(aConnection.getBTSConnection()).getGetCommissioningScenario(this);
			myScenario.execute();
		}
	}

	/**
	 * This only logs; the final state and finishOperation come from fileTransfersFailed or
	 * fileTransfersFinished.
	 */
	public void fileTransferFailed(String aTargetFileSetName) {
		theLogger.trace("File transfer failed.");
	}

	public void fileTransferStarted(String aTargetFileSetName) {
		theLogger.trace("File transfer started.");
		getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Getting.SCF"));
	}

	public void fileTransferSucceeded(String aTargetFileSetName, String mySCFFileName) {
		theLogger.trace("File transfer succeeded.");
		// The parameter shadows the field, so "this." is needed to store the name for getResult.
		this.mySCFFileName = mySCFFileName;
	}

	public void fileTransfersFailed(int aFailReason) {
		getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Getting.SCF.Failed"));
		finishOperation();
	}

	public void fileTransfersFinished() {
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
		return "GetLegacySCFOperation";
	}

	public String getResult() {
		return mySCFFileName;
	}
}

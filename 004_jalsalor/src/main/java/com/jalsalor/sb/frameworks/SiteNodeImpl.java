/*
 * Runs one group of site operations at a time, each over its own login to the site. Every public
 * action builds its operations through the factory and hands them to run(), which resets the abort
 * and start flags, publishes the new group, sets the RUNNING state and opens a SiteConnection with
 * credentials taken from the network model. A ConnectionHandler bound to that one connection hands
 * it to the group on connect, asks for new credentials and retries on a fatal login failure, and
 * otherwise ends the group. When the current group reports itself executed, modelUpdated closes
 * the connection. The volatile fields myOperationGroup, myConnection and myGroupStarted let
 * reports from earlier attempts and earlier groups be told apart and dropped.
 */
package com.jalsalor.sb.frameworks;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.sb.frameworks.alarm.AlarmModel;
import com.jalsalor.sb.frameworks.connection.Authentication;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.connection.ConnectionListener;
import com.jalsalor.sb.frameworks.connection.SiteConnection;
import com.jalsalor.sb.frameworks.connection.SiteEMReader;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.frameworks.operation.BTSLogLevelOperation;
import com.jalsalor.sb.frameworks.operation.DownloadCertificatesOperation;
import com.jalsalor.sb.frameworks.operation.DownloadLicenceOperation;
import com.jalsalor.sb.frameworks.operation.ExecutableOperation;
import com.jalsalor.sb.frameworks.operation.GetPMFilesOperation;
import com.jalsalor.sb.frameworks.operation.Operation;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.frameworks.operation.OperationFactory;
import com.jalsalor.sb.frameworks.operation.OperationGroup;
import com.jalsalor.sb.frameworks.operation.OperationParameters;
import com.jalsalor.sb.frameworks.operation.SendFaultLogTriggersOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.BackupSCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.GetLegacySCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.GetSCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendLegacySCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendSCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendVendorParametersOperation;
import com.jalsalor.sb.frameworks.operation.tests.LoopTestOperation;
import com.jalsalor.sb.frameworks.operation.tests.RunSiteTestsOperation;
import com.jalsalor.sb.frameworks.progress.history.ProgressHistory;
import com.jalsalor.sb.ui.block.BlockUnblockCellItem;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.jalsalor.sb.ui.testreport.TestReportModel;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The site of one address of the address list. Each operation asked of the site is built by the
 * OperationFactory into an OperationGroup, which runs over a new SiteConnection once the site has
 * been read and logged in to; the connection is closed when the group has ended. State changes go
 * to the progress history, to the observers of the node and to the network listeners.
 */
public class SiteNodeImpl extends ModelBase implements SiteNode {

	private final Logger myLogger = Logger.getLogger(getClass());

	private final String myIPAddress;
	private final NetworkModel myNetworkModel;
	private final SiteEMReader mySiteEMReader;
	private final ProgressHistory myHistory = new ProgressHistory();
	private final TestReportModel myTestReportModel = new TestReportModel();
	/**
	 * Copy-on-write, so that the live list handed out by getAlarms can be iterated without
	 * ConcurrentModificationException while alarms are added or removed.
	 */
	private final List<AlarmModel> myAlarms = new CopyOnWriteArrayList<AlarmModel>();

	/**
	 * Volatile, because operations and connection reports may set these fields off the event
	 * thread while views read them after notifications are queued there.
	 */
	private volatile ProcessIconState myProcessIconState = ProcessIconState.NONE;
	/**
	 * The state, type and version start as empty strings, so they never read as null before any
	 * operation has reported.
	 */
	private volatile String myState = "";
	private volatile String myInformation;
	private volatile SiteModel mySiteModel;
	private volatile String myBTSIPAddress;
	private volatile String myBTSType = "";
	private volatile String mySWVersion = "";
	private volatile String myReleaseVersion;
	private volatile int[] myInterfaceVersion;
	private volatile String myAlternativePropertiesView;
	private volatile boolean mySelected;
	private volatile boolean myHighLighted;
	private volatile boolean myActive = true;
	private volatile Authentication myAuthentication;
	private volatile File mySCF;
	private volatile File myVendorSCF;

	/** The operations asked last, and the connection they run over. */
	private volatile OperationGroup myOperationGroup;
	private volatile Connection myConnection;
	/** Set once the group was handed the connection, or ended without it. */
	private volatile boolean myGroupStarted;
	/**
	 * Set by abort and cleared by every new run.
	 */
	private volatile boolean myAborted;

	public SiteNodeImpl(String ipAddress, NetworkModel networkModel) {
		myIPAddress = ipAddress;
		myNetworkModel = networkModel;
		mySiteEMReader = new SiteEMReader(this);
	}

	@Override
	public void scan() {
		Operation hwModel = createOperation(ExecutableOperation.HW_MODEL, null);
		Operation alarms = createOperation(ExecutableOperation.ALARMS, null);
		// The model is built first; the alarms and the SW version are read after it.
		hwModel.setToSyncMode();
		hwModel.addCoOperation(alarms);
		alarms.addCoOperation(hwModel);
		// The SW version operation joins the same group without the co-operation link the other
		// two have.
		run("Operation.Scan", hwModel, alarms, createOperation(ExecutableOperation.SW_VERSION, null));
	}

	@Override
	public void commission(File scf, String macAddress) {
		OperationParameters parameters = parameters(OperationBase.OPERATION_FILE, scf);
		parameters.addParameter(SendSCFOperation.BTS_ID, macAddress);
		run("Operation.Commissioning", createOperation(ExecutableOperation.COMMISSIONING, parameters));
	}

	@Override
	public void legacyCommission(File scf, int macAddress) {
		OperationParameters parameters = parameters(OperationBase.OPERATION_FILE, scf);
		// The int is passed as its decimal string, so 3 becomes "3".
		parameters.addParameter(SendLegacySCFOperation.COMMISSIONING_TYPE, String.valueOf(macAddress));
		run("Operation.Commissioning", createOperation(ExecutableOperation.LEGACY_COMMISSIONING, parameters));
	}

	@Override
	public void sendVendorFile(File vendorFile, String macAddress) {
		OperationParameters parameters = parameters(OperationBase.OPERATION_FILE, vendorFile);
		parameters.addParameter(SendVendorParametersOperation.BTS_ID, macAddress);
		run("Operation.SendVendorParameters",
				createOperation(ExecutableOperation.SEND_VENDOR_PARAMETERS, parameters));
	}

	@Override
	public void updateSw(File swFile) {
		run("Operation.SWUpdate", createOperation(ExecutableOperation.SW_UPDATE,
				parameters(OperationBase.OPERATION_FILE, swFile)));
	}

	@Override
	public void swUpdateReport() {
		run("Operation.SWUpdateReport", createOperation(ExecutableOperation.SW_UPDATE_REPORT, null));
	}

	@Override
	public void reset() {
		run("Operation.Reset", createOperation(ExecutableOperation.RESET, null));
	}

	@Override
	public void runSiteTests(String testTool) {
		run("Operation.RunSiteTests", createOperation(ExecutableOperation.RUN_SITE_TESTS,
				parameters(RunSiteTestsOperation.SAVING_FOLDER_PATH, testTool)));
	}

	@Override
	public void getPMFiles(File saveDir) {
		run("Operation.GetPMFiles", createOperation(ExecutableOperation.GET_PM_FILES,
				parameters(GetPMFilesOperation.DESTINATION_FOLDER_PARAM_KEY, saveDir)));
	}

	@Override
	public void startLoopTest(File settingsFile) {
		run("Operation.LoopTest", createOperation(ExecutableOperation.LOOP_TEST,
				parameters(LoopTestOperation.DESTINATION_FOLDER_PARAM_KEY, settingsFile)));
	}

	@Override
	public void blockUnblock(List<BlockUnblockCellItem> blockTableContent) {
		// The block/unblock operation reads every parameter value as an item.
		OperationParameters parameters = new OperationParameters();
		// An empty list still starts the operation, with no parameters.
		for (BlockUnblockCellItem item : blockTableContent) {
			parameters.addParameter(item.getCellId(), item);
		}
		run("Operation.BlockUnblock", createOperation(ExecutableOperation.HW_MODEL_SCAN, parameters));
	}

	@Override
	public void sendFaultLogTriggers(BTSLogSettingsModel.Validity validity,
			Map<Integer, Integer> failureFilterTableToMelora) {
		OperationParameters parameters = parameters(SendFaultLogTriggersOperation.VALIDITY_KEY, validity);
		parameters.addParameter(SendFaultLogTriggersOperation.TRIGGERS_KEY, failureFilterTableToMelora);
		run("Operation.BTSLogSettings",
				createOperation(ExecutableOperation.SEND_FAULT_LOG_TRIGGERS, parameters));
	}

	@Override
	public void sendBTSLogLevel(BTSLogSettingsModel.Validity validity,
			List<RadParam> radParamsFilterTableToMelora) {
		OperationParameters parameters = parameters(BTSLogLevelOperation.VALIDITY_KEY, validity);
		parameters.addParameter(BTSLogLevelOperation.RAD_KEY, radParamsFilterTableToMelora);
		run("Operation.BTSLogSettings", createOperation(ExecutableOperation.SEND_BTS_LOG_LEVEL, parameters));
	}

	@Override
	public void backUpCommissioningFile(File file) {
		// The get-type flag below is true only when the site reported an interface version.
		OperationParameters parameters = parameters(BackupSCFOperation.DESTINATION_FOLDER_PARAM_KEY, file);
		// A legacy site gives its file through the commissioning scenario only.
		parameters.addParameter(BackupSCFOperation.SCF_GET_TYPE_KEY, Boolean.valueOf(!isLegacy()));
		run("Operation.BackupSCF", createOperation(ExecutableOperation.BACKUP_SCF, parameters));
	}

	@Override
	public void downloadCertificates(List<String> downloadCertificateObject) {
		run("Operation.DownloadCertificates", createOperation(ExecutableOperation.DOWNLOAD_CERTIFICATES,
				parameters(DownloadCertificatesOperation.CERTIFICATE_COMMANDS, downloadCertificateObject)));
	}

	@Override
	public void downloadLicense(File file) {
		run("Operation.DownloadLicence", createOperation(ExecutableOperation.DOWNLOAD_LICENCE,
				parameters(DownloadLicenceOperation.LICENCE_FILE, file)));
	}

	@Override
	public void startSCFTransfer() {
		// Cleared first, so getSCF returns null until modelUpdated stores the file of this
		// transfer. A site without an interface version gets the legacy operation.
		mySCF = null;
		run("Operation.GetSCF", createOperation(
				isLegacy() ? ExecutableOperation.GET_LEGACY_SCF : ExecutableOperation.GET_SCF, null));
	}

	@Override
	public void startVendorSCFTransfer() {
		// Cleared so that getVendorSCF returns null until this transfer's result arrives.
		myVendorSCF = null;
		run("Operation.GetVendorSCF", createOperation(ExecutableOperation.GET_VENDOR_SCF, null));
	}

	@Override
	public void startBTSManager() {
		Authentication authentication = getAuthentication();
		// When the network model hands out no credentials, the manager is not started and nothing
		// is reported.
		if (authentication == null) {
			return;
		}
		// The BTS address the site reported is preferred over the list address; an IOException is
		// only logged.
		try {
			((BTSManagerStartter) PoseidonRuntime.getRuntime().getService(BTSManagerStartter.class))
					.startManager(myBTSIPAddress != null ? myBTSIPAddress : myIPAddress,
							authentication.getUserName(), authentication.getPassword());
		} catch (IOException e) {
			myLogger.error("Starting the site manager for " + myIPAddress + " failed", e);
		}
	}

	@Override
	public void abort() {
		// The group is read once, as run can replace it from another thread. With no group, or an
		// executed one, the abort flag stays as it was.
		OperationGroup group = myOperationGroup;
		if (group != null && !group.isExecuted()) {
			myAborted = true;
			// Before the connection is up the group only records the abort; it is finished when
			// the connection hands the group over.
			group.abortAllOperations();
		}
	}

	@Override
	public boolean isAborted() {
		return myAborted;
	}

	@Override
	public void disconnect() {
		// The connection is dropped first, then the group is marked executed. myGroupStarted lets
		// modelUpdated accept that report, and it then finds no connection to close.
		closeConnection();
		// Nothing can run on without the connection.
		OperationGroup group = myOperationGroup;
		if (group != null && !group.isExecuted()) {
			myGroupStarted = true;
			group.setExecuted();
		}
	}

	@Override
	public void refresh() {
		// Sends the unchanged current state again to the observers and the network listeners.
		notifyObservers(this);
		notifyOperationChange();
	}

	/**
	 * The views observe the node directly, so they are told on the event thread.
	 */
	@Override
	public void notifyObservers(final Model model) {
		// On the event thread the observers run at once; from any other thread they are queued.
		onEventThread(new Runnable() {
			public void run() {
				SiteNodeImpl.super.notifyObservers(model);
			}
		});
	}

	/**
	 * Operations report here first: the SCF files got are kept, and every update is passed on to
	 * the observers of the node. A finished group closes its connection.
	 */
	@Override
	public void modelUpdated(Model model) {
		if (model instanceof GetSCFOperation && ((GetSCFOperation) model).isExecuted()) {
			GetSCFOperation operation = (GetSCFOperation) model;
			// A null result leaves no file, so a failed transfer keeps the null that the start of
			// the transfer set.
			File scf = operation.getResult() == null ? null : new File(operation.getResult());
			// The vendor flag decides which of the two files this same operation type fills.
			if (operation.isVendor()) {
				myVendorSCF = scf;
			} else {
				mySCF = scf;
			}
		} else if (model instanceof GetLegacySCFOperation && ((GetLegacySCFOperation) model).isExecuted()) {
			String scf = ((GetLegacySCFOperation) model).getResult();
			mySCF = scf == null ? null : new File(scf);
		} else if (model instanceof OperationGroup && model == myOperationGroup && myGroupStarted
				&& ((OperationGroup) model).isExecuted()) {
			// Only the current group, after myGroupStarted is set, closes the connection; reports
			// from a group that run has replaced leave the current connection alone.
			closeConnection();
		}
		// Every update, the group's included, reaches the node's observers on the event thread.
		notifyObservers(model);
	}

	@Override
	public void setState(ProcessIconState state, String info) {
		setState(state, info, null);
	}

	@Override
	public void setState(ProcessIconState state, String info, String information) {
		myProcessIconState = state;
		myState = info;
		myInformation = information;
		// Every call adds the text to the history, even when it repeats the last one.
		myHistory.addProgress(info);
		notifyObservers(this);
		notifyOperationChange();
	}

	@Override
	public String getState() {
		return myState;
	}

	@Override
	public ProcessIconState getProcessIconState() {
		return myProcessIconState;
	}

	/**
	 * While a stop is pending its text is shown, otherwise the details of the last state.
	 */
	@Override
	public String getInfo() {
		OperationGroup group = myOperationGroup;
		if (group != null && group.getAbortText() != null && !group.isExecuted()) {
			return group.getAbortText();
		}
		return myInformation;
	}

	@Override
	public boolean isRunning() {
		// The constant comes first, so a null state gives false.
		return ProcessIconState.RUNNING.equals(myProcessIconState);
	}

	@Override
	public void setSelected(boolean selected) {
		mySelected = selected;
		notifyObservers(this);
		// The network model is told at once on the calling thread, unlike the observers, which are
		// told on the event thread.
		myNetworkModel.notifySelectionChange(this);
	}

	@Override
	public boolean isSelected() {
		return mySelected;
	}

	@Override
	public void setHighLighted(boolean highLighted) {
		// Unlike setSelected, this does not notify the node's own observers.
		myHighLighted = highLighted;
		// The rules of the highlighted site's actions (block/unblock) are evaluated again.
		myNetworkModel.notifySelectionChange(this);
	}

	@Override
	public boolean isHighLighted() {
		return myHighLighted;
	}

	@Override
	public void setAuthentication(Authentication authentication) {
		myAuthentication = authentication;
	}

	@Override
	public SiteModel getSiteModel() {
		return mySiteModel;
	}

	@Override
	public void setSiteModel(SiteModel model) {
		mySiteModel = model;
	}

	@Override
	public String getName() {
		// The model is read once into a local, so a model replaced between the null check and the
		// call cannot be dereferenced as null; the two getters below do the same.
		SiteModel model = mySiteModel;
		return model == null ? null : model.getName();
	}

	@Override
	public String getBTSId() {
		SiteModel model = mySiteModel;
		return model == null ? null : model.getBTSId();
	}

	@Override
	public String getOperationalState() {
		SiteModel model = mySiteModel;
		return model == null ? null : model.getOperationalState();
	}

	@Override
	public String getIPAddress() {
		return myIPAddress;
	}

	@Override
	public String getBTSIPAddress() {
		return myBTSIPAddress;
	}

	@Override
	public void setBTSIpAddress(String ipAddress) {
		myBTSIPAddress = ipAddress;
	}

	@Override
	public void setBTSType(Manager btsType) {
		// Only the type string is kept; a null manager throws NullPointerException here.
		myBTSType = btsType.getType();
	}

	@Override
	public String getBTSType() {
		return myBTSType;
	}

	@Override
	public void setSWVersion(String version) {
		mySWVersion = version;
		// The version can come after the operation has ended.
		notifyObservers(this);
	}

	@Override
	public String getSWVersion() {
		return mySWVersion;
	}

	@Override
	public void setInterfaceVersion(int[] interfaceVersion) {
		// The array is stored as given; null makes isLegacy true.
		myInterfaceVersion = interfaceVersion;
	}

	@Override
	public int[] getInterfaceVersion() {
		return myInterfaceVersion;
	}

	/**
	 * A site that gave no interface version in its SiteEM is one of the older ones.
	 */
	@Override
	public boolean isLegacy() {
		return myInterfaceVersion == null;
	}

	@Override
	public String getReleaseVersion() {
		return myReleaseVersion;
	}

	@Override
	public void setReleaseVersion(String releaseVersion) {
		myReleaseVersion = releaseVersion;
	}

	@Override
	public void setAlternativePropertiesView(String viewName) {
		myAlternativePropertiesView = viewName;
	}

	@Override
	public String getAlternativePropertiesView() {
		return myAlternativePropertiesView;
	}

	/**
	 * A site counts as active until a connection to it fails.
	 */
	@Override
	public boolean isActiveSite() {
		return myActive;
	}

	@Override
	public SiteEMReader getSiteEMReader() {
		return mySiteEMReader;
	}

	@Override
	public ProgressHistory getHistory() {
		return myHistory;
	}

	@Override
	public TestReportModel getTestFailureReportModel() {
		return myTestReportModel;
	}

	@Override
	public List<AlarmModel> getAlarms() {
		// The live list is returned, so callers see later additions and removals.
		return myAlarms;
	}

	@Override
	public void addAlarm(AlarmModel model) {
		myAlarms.add(model);
	}

	@Override
	public void removeAlarm(AlarmModel model) {
		// AlarmModel keeps Object's equals, so this removes only the very same model; a model that
		// is equal only by equalsIgnoreTime stays in the list.
		myAlarms.remove(model);
	}

	@Override
	public File getSCF() {
		return mySCF;
	}

	@Override
	public File getVendorSCF() {
		return myVendorSCF;
	}

	@Override
	public String toString() {
		return myIPAddress;
	}

	private void notifyOperationChange() {
		// The network model's listeners are also called on the event thread.
		onEventThread(new Runnable() {
			public void run() {
				myNetworkModel.notifyOperationChange(SiteNodeImpl.this);
			}
		});
	}

	private static void onEventThread(Runnable task) {
		// Called on the event thread, the task runs inline and keeps call order; invokeLater
		// queues tasks from other threads in the order they were posted.
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	private Operation createOperation(ExecutableOperation anOperation, OperationParameters someParameters) {
		return OperationFactory.createOperation(this, anOperation, someParameters);
	}

	private OperationParameters parameters(String aKey, Object aValue) {
		// Holds one key and value; callers add more with addParameter.
		OperationParameters parameters = new OperationParameters();
		parameters.addParameter(aKey, aValue);
		return parameters;
	}

	/**
	 * The credentials handed by the network model; a site added after them asks for the first
	 * known ones.
	 */
	private Authentication getAuthentication() {
		// Credentials are asked once and cached. A null answer is not cached, so the next call
		// asks again.
		if (myAuthentication == null) {
			myAuthentication = myNetworkModel.getNewAuthentication(null, this);
		}
		return myAuthentication;
	}

	/**
	 * Groups the operations under the given name and starts connecting to the site for them.
	 */
	private void run(String aNameKey, Operation... someOperations) {
		OperationGroup group = new OperationGroup(this, theRB.getString(aNameKey), someOperations);
		// The node observes its own group, so the group's updates reach modelUpdated.
		group.addObserver(this);
		// The flags are reset and the group published before setState and connect, because the
		// handler and modelUpdated compare against the current group and these flags.
		myAborted = false;
		myGroupStarted = false;
		myOperationGroup = group;
		setState(ProcessIconState.RUNNING, theRB.getString("Site.Connecting"));
		connect();
	}

	private void connect() {
		Authentication authentication = getAuthentication();
		// Without credentials the group ends at once as FAILED with the login-denied text and
		// never gets a connection.
		if (authentication == null) {
			setState(ProcessIconState.FAILED, theRB.getString("Site.Login.Denied"));
			finishGroup();
			return;
		}
		SiteConnection connection = new SiteConnection(this, authentication.getUserName(),
				authentication.getPassword());
		// The handler is bound to this connection object, so it can tell its reports apart from
		// those of a later attempt.
		connection.addConnectionListener(new ConnectionHandler(connection));
		// The connection is stored before connect is called, so a connected report that arrives at
		// once already matches myConnection.
		myConnection = connection;
		connection.connect();
	}

	/**
	 * Later reports of the connection are dropped.
	 */
	private void closeConnection() {
		Connection connection = myConnection;
		// The field is cleared before disconnect, so the handler's disconnected check fails and
		// the site is not set FAILED with the connection-lost text.
		myConnection = null;
		if (connection != null) {
			connection.disconnect();
		}
	}

	private void startGroup() {
		// The flag is set before execute, so the group's executed report passes the check in
		// modelUpdated and closes the connection.
		myGroupStarted = true;
		// An aborted group finishes its abort here.
		myOperationGroup.execute(myConnection);
	}

	private void finishGroup() {
		// Ends the group without handing it a connection. The flag is set first so that
		// modelUpdated accepts the executed report and closes any connection still stored.
		myGroupStarted = true;
		myOperationGroup.setExecuted();
	}

	/**
	 * Hands the connection of one attempt to the group; reports of an attempt that is no longer
	 * the current one are dropped.
	 */
	private class ConnectionHandler implements ConnectionListener {

		private final Connection myHandledConnection;

		ConnectionHandler(Connection connection) {
			myHandledConnection = connection;
		}

		@Override
		public void connected() {
			if (myHandledConnection == myConnection) {
				// A successful connect makes the site active again after an earlier failure.
				myActive = true;
				startGroup();
			}
		}

		@Override
		public void connectionFailed(boolean fatal) {
			if (myHandledConnection != myConnection) {
				return;
			}
			// When the group is aborted, a failed connection still goes to startGroup rather than
			// finishGroup.
			if (myOperationGroup.isAborted()) {
				startGroup();
			} else if (fatal) {
				// The login was refused: the next credentials are asked on the event thread, as
				// the authentication dialog may be shown.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Authentication authentication = myNetworkModel.getNewAuthentication(
								myAuthentication, SiteNodeImpl.this);
						// The abort is checked again on the event thread, since the user may abort
						// while credentials are asked. A null answer ends the group.
						if (myOperationGroup.isAborted()) {
							startGroup();
						} else if (authentication == null) {
							finishGroup();
						} else {
							// The new credentials replace the old ones and a fresh attempt starts,
							// so every fatal failure repeats this path until no credentials are
							// handed out or the group is aborted.
							myAuthentication = authentication;
							// myGroupStarted is still false here, so the disconnected report of
							// the refused connection does not fail the site.
							myHandledConnection.disconnect();
							connect();
						}
					}
				});
			} else {
				// A non-fatal failure makes isActiveSite false until a later connect succeeds, and
				// the group ends.
				myActive = false;
				finishGroup();
			}
		}

		@Override
		public void disconnected() {
			OperationGroup group = myOperationGroup;
			// A disconnect counts as a lost connection only for the current attempt, after the
			// group was handed the connection, and while the group is neither aborted nor
			// executed; closeConnection and abort never reach the body.
			if (myHandledConnection == myConnection && myGroupStarted && !group.isAborted()
					&& !group.isExecuted()) {
				myLogger.debug(myIPAddress + " disconnected while operations were running");
				// The connection is cleared, so the group's executed report finds nothing to close
				// in modelUpdated.
				myConnection = null;
				setState(ProcessIconState.FAILED, theRB.getString("Site.Connection.Lost"));
				group.setExecuted();
			}
		}
	}
}

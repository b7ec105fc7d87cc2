/*
 * Defines the contract for one managed site in the browser: its identity and addresses, a process
 * state shown as an icon, its alarms, and its long-running operations. Those operations are
 * commissioning, software update, SCF transfer, tests, log settings, and certificate and license
 * download. Through SiteType every node is a Model. Through ModelObserver it also receives
 * modelUpdated calls from models it watches. SiteNodeAdapter supplies a do-nothing version of
 * every method here.
 */
package com.jalsalor.sb.frameworks;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.sb.frameworks.alarm.AlarmModel;
import com.jalsalor.sb.frameworks.connection.Authentication;
import com.jalsalor.sb.frameworks.connection.SiteEMReader;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.frameworks.progress.history.ProgressHistory;
import com.jalsalor.sb.ui.block.BlockUnblockCellItem;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.jalsalor.sb.ui.testreport.TestReportModel;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface SiteNode extends SiteType, ModelObserver {

	/**
	 * RUNNING is the value SiteNodeAdapter.isRunning compares against.
	 */
	public static enum ProcessIconState {
		RUNNING, FAILED, OK, NONE

	};

	void scan();

	void commission(File scf, String macAddress);

	/**
	 * The legacy variant takes the MAC address as an int instead of a String.
	 */
	void legacyCommission(File scf, int macAddress);

	void sendVendorFile(File vendorFile, String macAddress);

	void updateSw(File swFile);

	void swUpdateReport();

	ProgressHistory getHistory();

	void setAuthentication(Authentication authentication);

	void disconnect();

	boolean isLegacy();

	boolean isSelected();

	void setSelected(boolean selected);

	SiteModel getSiteModel();

	void setSiteModel(SiteModel model);

	void setSWVersion(String version);

	void setInterfaceVersion(int[] interfaceVersion);

	int[] getInterfaceVersion();

	String getBTSIPAddress();

	String getInfo();

	String getIPAddress();

	String getName();

	boolean isActiveSite();

	void setBTSType(Manager btsType);

	String getBTSType();

	String getBTSId();

	String getSWVersion();

	String getState();

	SiteEMReader getSiteEMReader();

	/**
	 * Two overloads: this one takes one text, and the next takes an extra one.
	 */
	void setState(ProcessIconState state, String info);

	void setState(ProcessIconState state, String info, String information);

	void setAlternativePropertiesView(String viewName);

	String getAlternativePropertiesView();

	void setBTSIpAddress(String ipAddress);

	String getOperationalState();

	ProcessIconState getProcessIconState();

	List<AlarmModel> getAlarms();

	void removeAlarm(AlarmModel model);

	void addAlarm(AlarmModel model);

	void startSCFTransfer();

	void startVendorSCFTransfer();

	File getSCF();

	File getVendorSCF();

	void reset();

	void runSiteTests(String testTool);

	void startBTSManager();

	void setHighLighted(boolean highLighted);

	boolean isHighLighted();

	TestReportModel getTestFailureReportModel();

	void abort();

	boolean isAborted();

	void refresh();

	/**
	 * Tied to the process icon state in SiteNodeAdapter.
	 */
	boolean isRunning();

	void getPMFiles(File saveDir);

	void startLoopTest(File settingsFile);

	void blockUnblock(List<BlockUnblockCellItem> blockTableContent);

	/**
	 * Integer-to-Integer table sent together with a validity setting.
	 */
	void sendFaultLogTriggers(
			BTSLogSettingsModel.Validity validity,
			Map<Integer, Integer> failureFilterTableToMelora);

	void sendBTSLogLevel(
			BTSLogSettingsModel.Validity validity,
			List<RadParam> radParamsFilterTableToMelora);

	void backUpCommissioningFile(File file);

	/**
	 * Takes a list of strings, not files, unlike the license download below.
	 */
	void downloadCertificates(List<String> downloadCertificateObject);
	
	void downloadLicense(File file);

	String getReleaseVersion();

	void setReleaseVersion(String releaseVersion);

}

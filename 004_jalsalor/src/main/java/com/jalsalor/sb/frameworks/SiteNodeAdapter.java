/*
 * Implements every SiteNode method, plus the model and observer methods, as no-ops. Void methods
 * ignore their arguments, object getters return null and boolean getters return false, so a
 * subclass overrides only what it needs. No state is stored, so a setter followed by its getter
 * still yields the default. isRunning is the only method with logic, and it depends on
 * getProcessIconState.
 */
package com.jalsalor.sb.frameworks;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.frameworks.model.Model;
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

public class SiteNodeAdapter implements SiteNode{

	@Override
	public void addAlarm(AlarmModel model) {
		
	}

	@Override
	public void commission(File scf, String macAddress) {
		
	}

	@Override
	public void legacyCommission(File scf, int macAddress) {

	}

	@Override
	public void sendVendorFile(File vendorFile, String macAddress) {

	}

	@Override
	public void disconnect() {
		
	}

	@Override
	public String getInfo() {
		return null;
	}

	@Override
	public List<AlarmModel> getAlarms() {
		// Returns null rather than an empty list, so callers that iterate must check for null
		// unless a subclass overrides this.
		return null;
	}

	@Override
	public String getBTSIPAddress() {
		return null;
	}

	@Override
	public String getBTSId() {
		return null;
	}

	@Override
	public String getBTSType() {
		return null;
	}

	@Override
	public String getIPAddress() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getOperationalState() {
		return null;
	}

	@Override
	public ProcessIconState getProcessIconState() {
		return null;
	}

	public File getSCF() {
		return null;
	}

	@Override
	public File getVendorSCF() {
		return null;
	}

	@Override
	public String getSWVersion() {
		return null;
	}

	@Override
	public boolean isLegacy() {
		// Adapter nodes are never legacy, so a caller choosing between the two commission methods
		// on this value takes the non-legacy one.
		return false;
	}

	@Override
	public void setInterfaceVersion(int[] interfaceVersion) {
		
	}

	@Override
	public int[] getInterfaceVersion() {
		// Returns null, not an empty array.
		return null;
	}

	@Override
	public SiteModel getSiteModel() {
		return null;
	}

	@Override
	public String getState() {
		return null;
	}

	@Override
	public boolean isActiveSite() {
		return false;
	}

	@Override
	public boolean isSelected() {
		// Stays false even after setSelected(true), since the setter stores nothing.
		return false;
	}

	@Override
	public void removeAlarm(AlarmModel model) {
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void runSiteTests(String testTool) {
		
	}

	@Override
	public void scan() {
		
	}

	@Override
	public void setBTSIpAddress(String ipAddress) {
		
	}

	@Override
	public void setBTSType(Manager btsType) {
		
	}

	@Override
	public void setSWVersion(String sWVersion) {
		
	}

	@Override
	public void setSelected(boolean selected) {
		
	}

	@Override
	public void setSiteModel(SiteModel model) {
		
	}

	@Override
	public void setState(ProcessIconState state, String info) {
		
	}

	@Override
	public void setState(ProcessIconState state, String info,
			String information) {
		
	}

	@Override
	public void startBTSManager() {
		
	}

	@Override
	public void startSCFTransfer() {
		
	}

	@Override
	public void startVendorSCFTransfer() {

	}

	@Override
	public void swUpdateReport() {
		
	}

	@Override
	public void updateSw(File swFile) {
		
	}

	public void addModel(Model model) {
		
	}

	public void addObserver(ModelObserver observer) {
		
	}

	public boolean containsModel(Model model) {
		return false;
	}

	public boolean containsObserver(ModelObserver observer) {
		return false;
	}

	public List<ModelObserver> getObservers() {
		return null;
	}

	public void init() {
		
	}

	public void makeActive(boolean active) {
		
	}

	public void removeModel(Model model) {
		
	}

	public void removeObserver(ModelObserver observer) {
		
	}

	public void modelUpdated(Model model) {
		
	}

	@Override
	public void setHighLighted(boolean highLighted) {
		
	}
	
	@Override
	public boolean isHighLighted() {
		// Stays false after setHighLighted(true).
		return false;
	}

	@Override
	public void setAuthentication(Authentication authentication) {
		
	}

	@Override
	public void abort() {
		
	}

	@Override
	public TestReportModel getTestFailureReportModel() {
		return null;
	}

	@Override
	public void getPMFiles(File saveDir) {
		
	}

	@Override
	public ProgressHistory getHistory() {
		return null;
	}

	@Override
	public boolean isAborted() {
		// Stays false even after abort is called.
		return false;
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void startLoopTest(File settingsFile) {
		
	}

	@Override
	public void blockUnblock(List<BlockUnblockCellItem> blockTableContent) {
		
	}

	@Override
	public boolean isRunning() {
		// Dereferences getProcessIconState, so a subclass calling this must override that getter
		// to return a non-null state. For example, a subclass returning RUNNING gets true here and
		// one returning OK gets false.
		return getProcessIconState().equals(ProcessIconState.RUNNING);
	}

	@Override
	public void sendFaultLogTriggers(BTSLogSettingsModel.Validity validity,
			Map<Integer, Integer> failureFilterTableToMelora) {
		
	}

	@Override
	public void sendBTSLogLevel(BTSLogSettingsModel.Validity validity,
			List<RadParam> radParamsFilterTableToMelora) {
		
	}

	@Override
	public void backUpCommissioningFile(File file) {
		
	}

	@Override
	public void downloadCertificates(List<String> downloadCertificateObject) {
		
	}

	@Override
	public SiteEMReader getSiteEMReader() {
		// Returns null, so callers receive no reader unless a subclass provides one.
		return null;
	}

	@Override
	public void downloadLicense(File file) {
		
	}

	@Override
	public String getAlternativePropertiesView() {
		return null;
	}

	@Override
	public void setAlternativePropertiesView(String viewName) {
		
	}

	@Override
	public String getReleaseVersion() {
		// Returns null, and setReleaseVersion below discards its value.
		return null;
	}

	@Override
	public void setReleaseVersion(String releaseVersion) {
		
	}
}

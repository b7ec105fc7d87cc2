/*
 * Reads the selected site configuration file as RAML, summarises its BTS and transport (TRS)
 * sections for display, and validates the file when the user approves it. When the selection
 * changes, createScfInfo parses the file through parseFileInfo and parseTRSInfo into ordered
 * label-to-value maps wrapped in ScfEntry objects. Each entry's validity comes from comparing the
 * caller's cabinet type with the one read from the file. parseFileInfo stores btsId and
 * mySCFCabinetType in fields, so both validity checks must run after it. approveSelection either
 * approves at once or runs prevalidation on a worker thread, which exchanges results through a
 * feedback file in the user's home folder.
 */
package com.jalsalor.sb.ui.commissioning;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsController;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsUIFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionFileChooser;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.jalsalor.sb.frameworks.BTSManagerStartter;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.hw.HWFactory;
import com.jalsalor.sb.frameworks.operation.commissioning.ProductSpecificProperties;
import com.jalsalor.sb.util.CoreUtils;
import com.jalsalor.sb.util.SBProgressFactory;
import com.jalsalor.widgets.progress.ProgressDialogController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class FileChooser extends IntroductionFileChooser {

	private final Logger myLogger = Logger.getLogger(getClass());

	private final ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
	/**
	 * Cabinet type given by the caller; it picks the managed object class names to look up and is
	 * compared with the type found in the file.
	 */
	private final int myCabinetType;
	/**
	 * Set by parseFileInfo from the selected file, -1 when unknown; if parsing fails before it is
	 * assigned, the value from the previously selected file stays.
	 */
	private int mySCFCabinetType;
	/**
	 * Created in approveSelection and hidden and destroyed by doPrevalidation on the worker
	 * thread.
	 */
	private ProgressDialogController myProgressDialogController;
	/**
	 * Fixed path that startPrevalidation is given as its output and that loadAndParseReport reads
	 * and then deletes.
	 */
	private static final String FEED_BACK_FILE = System.getProperty("user.home") + File.separator + "feedback.xml";

	private static final String SCF_ELEMENT = "BTS";
	private static final String SCF_ELEMENT_TRS = "TRS";
	private static final String FTM = "FTM";
	private static final String IPNO = "IPNO";

	/**
	 * Assigned by parseFileInfo from the first BTS managed object and returned by getBtsId.
	 */
	private String btsId;

	/**
	 * Public constructor
	 */
	public FileChooser(int cabinetType) {
		super(PoseidonRuntime.getRuntime().getUserHome());

		myCabinetType = cabinetType;
		// Approval stays disabled until the enclosing page enables it.
		setApproveButtonEnabled(false);

	}

	/**
	 * Returns this file chooser, updating the file info whenever the selected file changes
	 */
	public IntroductionFileChooser createFileChooser() {
		// Each call registers one more listener, so the file is parsed once per registered
		// listener on every selection change.
		addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("SelectedFileChangedProperty".equals(e.getPropertyName())) {
					File selectedFile = getSelectedFile();
					if (selectedFile != null) {
						ScfInformation scfInfo = createScfInfo();
						ScfEntry btsEntry = scfInfo.getEntry(SCF_ELEMENT);
						// Parsing happens on each selection change, so the shown info always
						// matches the current file.
						setFileInfo(scfInfo);
					}
				}
			}
		});

		return this;
	}

	private ScfInformation createScfInfo() {
		File file = getSelectedFile();
		ScfInformation scfInfo = new ScfInformation();
		if (file != null) {
			try {
				RAMLFile scfFile = new RAMLFile(file);
				Map map = parseFileInfo(scfFile);

				ScfValidity validity;
				// Invalid when the types differ, unless the file's type is unknown (-1) and the
				// new LTE objects exist. For example, with caller type 3: a file type of 5 gives
				// INVALID; -1 gives VALID when isNewLTEMOExist is true and INVALID when it is
				// false.
				if (myCabinetType != mySCFCabinetType && (mySCFCabinetType != -1 || !ProductSpecificProperties.isNewLTEMOExist())) {
					validity = ScfValidity.INVALID;
				} else {
					validity = ScfValidity.VALID;
				}
				ScfEntry entry = new ScfEntry(SCF_ELEMENT, validity, map);
				entry.setFile(file);
				scfInfo.addEntry(entry);
				// Null when the file has none of the TRS site name, location, BTS id or IP values,
				// so no TRS entry is added.
				ScfEntry entryTRS = parseTRSInfo(scfFile);
				if (entryTRS != null) {
					entryTRS.setFile(file);
					scfInfo.addEntry(entryTRS);
				}
			} catch (Exception e) {
				// Any failure, such as a missing BTS object, ends up here; if it happens inside
				// parseTRSInfo, the BTS entry built above has already been added before this
				// invalid one.
				scfInfo.addEntry(new ScfEntry(SCF_ELEMENT, ScfValidity.INVALID, new HashMap()));
				myLogger.debug("RAML File validation failed");
			}
		}
		return scfInfo;
	}

	private Map parseFileInfo(RAMLFile scfFile) throws Exception {
		// Runs before any field is assigned, so if it throws, btsId and mySCFCabinetType keep
		// their earlier values.
		ProductSpecificProperties.checkRAMLFileVersion(scfFile);
		List btsSCMOObjects = ProductSpecificProperties
				.getManagedObjectsByClassName(scfFile, ProductSpecificProperties
						.getBTSSCMOClassName(myCabinetType));
		RAMLManagedObject mo = null;
		// With no matching object, mo stays null and the next line throws NullPointerException,
		// which createScfInfo turns into an invalid entry.
		if (!btsSCMOObjects.isEmpty()) {
			mo = (RAMLManagedObject) btsSCMOObjects.get(0);
		}
		btsId = mo.getParameter("btsId").getValue();
		mySCFCabinetType = parseCabinetType(mo);

		// Insertion order fixes the display order: version, location, unit types, site name,
		// optional configuration, cell ids.
		Map infoMap = new LinkedHashMap();

		infoMap.put(getString("SendSCFFileChooser.FileVersion"), getVersion(mo));
		// With the new LTE objects, the location comes from the first SMOD object and the unit
		// types from the BTS object's parent. Otherwise both come from the BTS object's own
		// moduleList and unitList.
		if (ProductSpecificProperties.isNewLTEMOExist()) {
			RAMLManagedObject systemModuleMo = ProductSpecificProperties
					.getManagedObjectsByClassName(scfFile, "SMOD").get(0);
			infoMap.put(getString("SendSCFFileChooser.SiteLocation"),
					getMasterSystemModuleLocation(systemModuleMo));
			infoMap.put(getString("SendSCFFileChooser.BTSUnitTypes"),
					parseInfoString(getUnitTypes(mo.getParentMO())));
		} else {
			infoMap.put(
					getString("SendSCFFileChooser.SiteLocation"),
					getMasterSystemModuleLocation(mo, ProductSpecificProperties
							.getMasterUnitName(myCabinetType)));
			infoMap.put(getString("SendSCFFileChooser.BTSUnitTypes"), parseInfoString(
					getUnitTypes(mo)));
		}

		infoMap.put(getString("SendSCFFileChooser.SiteName"), getSiteName(mo));

		String btsConfigurationIdentifier = getBTSConfigurationIdentifier(mo);
		// The "_" default from getBTSConfigurationIdentifier means the parameter is absent, so the
		// label is left out.
		if (btsConfigurationIdentifier != null && !btsConfigurationIdentifier.equalsIgnoreCase("_")) {
			infoMap.put(getString("SendSCFFileChooser.BTSConfiguration"),
					btsConfigurationIdentifier);
		}
		List cellMObjects = ProductSpecificProperties
				.getManagedObjectsByClassName(scfFile, ProductSpecificProperties
						.getCellMOClassName(myCabinetType));
		infoMap.put(getString("SendSCFFileChooser.LocalCellIds"),
				parseInfoString(getCellIds(cellMObjects)));

		return infoMap;
	}

	private ScfEntry parseTRSInfo(RAMLFile scfFile) throws Exception {
		Map map = new LinkedHashMap();
		// Only the first FTM and first IPNO objects are read; any further ones are ignored.
		List ftmObjects = ProductSpecificProperties.getManagedObjectsByClassName(scfFile, FTM);
		RAMLManagedObject ftmMo = null;

		if (!ftmObjects.isEmpty()) {
			ftmMo = (RAMLManagedObject) ftmObjects.get(0);
		}
		String siteName = getTRSSiteName(ftmMo);
		String siteLocation = getTRSSiteLocation(ftmMo);
		List ipObjects = ProductSpecificProperties.getManagedObjectsByClassName(scfFile, IPNO);

		RAMLManagedObject ipMo = null;
		if (!ipObjects.isEmpty()) {
			ipMo = (RAMLManagedObject) ipObjects.get(0);
		}

		String btsId = getBTSIdFromTRS(ipMo);
		String btsIp = getBTSIp(ipMo);
		String rncIp = getRNCIp(ipMo);
		String trsIp = getTRSIp(ipMo);
		// Returns "" rather than null when there is no log, so it never prevents the null return
		// below and always adds a Modified row.
		String modified = getTRSLastModified(scfFile);
		// Null only when all six values are absent; the modified time is not part of this test.
		if (siteName == null && siteLocation == null && btsId == null && btsIp == null
				&& rncIp == null && trsIp == null) {
			// TRS not exist!!!
			return null;
		}
		if (siteName != null) {
			map.put(getString("SendSCFFileChooser.SiteName"), siteName);
		}
		if (siteLocation != null) {
			map.put(getString("SendSCFFileChooser.SiteLocation"), siteLocation);
		}

		if (btsId != null) {
			map.put(getString("SendSCFFileChooser.BTSID"), btsId);
		}
		if (btsIp != null) {
			map.put(getString("SendSCFFileChooser.BTS_Ip"), btsIp);
		}
		if (rncIp != null) {
			map.put(getString("SendSCFFileChooser.RNC_Ip"), rncIp);
		}
		if (trsIp != null) {
			map.put(getString("SendSCFFileChooser.TRS_Ip"), trsIp);
		}
		if (modified != null) {
			map.put(getString("SendSCFFileChooser.Modified"), modified);
		}

		ScfValidity validity;
		// Same rule as in createScfInfo, using mySCFCabinetType set by parseFileInfo, which runs
		// first.
		if (myCabinetType != mySCFCabinetType && (mySCFCabinetType != -1 || !ProductSpecificProperties.isNewLTEMOExist())) {
			validity = ScfValidity.INVALID;
		} else {
			validity = ScfValidity.VALID;
		}
		return new ScfEntry(SCF_ELEMENT_TRS, validity, map);
	}

	/**
	 * Returns the modLocation of the first moduleList item whose mod value starts with the prefix,
	 * or "-". For example, with prefix "X" and items mod "Y1", "X2", "X3", it returns the location
	 * of "X2".
	 */
	public String getMasterSystemModuleLocation(RAMLManagedObject mo, String unitNamePrefix) {
		RAMLList list = mo.getList("moduleList");
		String moduleLocation = "-";
		if (list != null && list instanceof RAMLItemList) {
			List items = ((RAMLItemList) list).getItems();
			for (int i = 0; i < items.size(); i++) {
				RAMLItem item = (RAMLItem) items.get(i);
				RAMLParameter p = item.getParameter("mod");
				RAMLParameter loc = item.getParameter("modLocation");
				if (p != null && p.getValue().startsWith(unitNamePrefix) && loc != null) {
					moduleLocation = loc.getValue();
					break;
				}
			}
		}
		return moduleLocation;
	}

	public String getMasterSystemModuleLocation(RAMLManagedObject mo) {
		String moduleLocation = "-";
		// Single-object variant used with SMOD: reads moduleLocation directly, "-" when absent.
		RAMLParameter p = mo.getParameter("moduleLocation");
		if (p != null) {
			moduleLocation = p.getValue();
		}
		return moduleLocation;
	}

	private String[] getUnitTypes(RAMLManagedObject obj) {
		List result = new ArrayList();
		RAMLList list = obj.getList("unitList");
		if (list != null && list instanceof RAMLItemList) {
			List items = ((RAMLItemList) list).getItems();
			for (int i = 0; i < items.size(); i++) {
				RAMLItem item = (RAMLItem) items.get(i);
				RAMLParameter p = item.getParameter("unitName");
				if (p != null) {
					result.add(p.getValue());
				}
			}
		}
		// Null rather than an empty array; parseInfoString turns null into "".
		if (result.size() == 0) {
			return null;
		}
		return (String[]) result.toArray(new String[0]);
	}

	private String[] getCellIds(List<RAMLManagedObject> cellMObjects) {
		List<String> result = new ArrayList<String>();
		for (RAMLManagedObject obj : cellMObjects) {
			// One id per cell object, built from its distinguished name and class, in list order.
			result.add(ProductSpecificProperties.createId(obj.getDistName(), obj.getMOClass()));
		}
		return result.toArray(new String[result.size()]);
	}

	private String getBTSConfigurationIdentifier(RAMLManagedObject mo) {
		String confId = "_";
		if (mo != null && mo.getParameter("btsConfiguration") != null) {
			confId = mo.getParameter("btsConfiguration").getValue();
		}
		return confId;
	}

	private String getVersion(RAMLManagedObject mo) {
		String version = "-";
		if (mo != null) {
			version = mo.getVersion();
		}
		return version;
	}

	private String getSiteName(RAMLManagedObject mo) {
		String value = "-";
		if (mo != null) {
			value = mo.getParameter("btsName").getValue();
		}
		return value;
	}

	/**
	 * Joins with ", ": ["A","B","C"] gives "A, B, C"; a null or empty array gives "".
	 */
	private String parseInfoString(String[] values) {
		String string = "";
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				string += values[i];
				if (i < values.length - 1) {
					string += ", ";
				}
			}
		}
		return string;
	}

	/**
	 * Show an error message and details about SCF file validation
	 * 
	 * @param valContext
	 *            the details of errors in SCF file
	 */
	private void showValidationError(RAMLValidationContext valContext) {
		final String DETAILS = "CommFileChooser.Details";
		final String CLOSE = "CommFileChooser.Close";

		// The resource keys double as option values, since the dialog returns the key of the
		// pressed button.
		String options[] = {DETAILS, CLOSE};
		String title = getString("CommFileChooser.IncorrectFileErrorDetails.Title");

		String message = getString("CommFileChooser.ValidationError.Title_Text");
		String informativeMessage = getString("CommFileChooser.ValidationError.Message_Text");

		// Index 0 makes Details the default option.
		String selected = CoreUtils.getErrorDialog(title, message, informativeMessage, options,
				0, null);
		// The error dialog returns the option key of the pressed button.
		if (selected.equals(DETAILS)) {
			// The details dialog is owned by the main frame of the UserInterface service.
			ValidationDetailsController controller = ValidationDetailsUIFactory.getInstance()
					.createControllerWithDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(
							UserInterface.class)).getFrame(),
							getString("SendSCFFileChooser.ValidationError.Details_Text"));
			controller.setValidationContext(valContext);
			controller.setVisible(true);
		}
	}

	private String getString(String key) {
		return myBundle.getString(key);
	}

	public void approveSelection() {
		// For this manager type, approval skips prevalidation and the progress dialog.
		if (SiteType.Manager.WCDMAULTRA.equals(HWFactory.getManagerType(myCabinetType))) {
			super.approveSelection();
			return;
		}
		myProgressDialogController = SBProgressFactory.createIndeterminatedProgressBarDialog(myBundle
				.getString("SendSCFFileChooser.Title"), myBundle
				.getString("SendSCFFileChooser.ValidationProgress_Text"));
		// Prevalidation runs off the calling thread; the selection is approved from that thread
		// only when doPrevalidation returns true.
		new Thread() {
			public void run() {

				if (!SiteType.Manager.WCDMAULTRA.equals(HWFactory.getManagerType(myCabinetType))) {
					if (doPrevalidation()) {
						FileChooser.super.approveSelection();
					}
				}
			}
		}.start();

		// The progress dialog is shown from the calling thread after the worker has started;
		// doPrevalidation hides it when done.
		myProgressDialogController.show();
	}

	private boolean doPrevalidation() {

		RAMLValidationContext valContext = null;
		// Starts at 1 so that an exception from startPrevalidation counts as a failure.
		int returnVal = 1;

		File selectedFile = getSelectedFile();

		BTSManagerStartter btsManager = (BTSManagerStartter) PoseidonRuntime.getRuntime()
				.getService(BTSManagerStartter.class);
		try {
			returnVal = btsManager.startPrevalidation(selectedFile.getAbsolutePath(),
					FEED_BACK_FILE, false, (JDialog) SwingUtilities.getWindowAncestor(this));

			// The report is read only when startPrevalidation returns without throwing.
			valContext = loadAndParseReport();
		} catch (Exception e) {
			Logger.getLogger(getClass()).error("Prevalidation failed. ", e);
		}
		// Closed before any error dialog so that the dialogs do not overlap.
		myProgressDialogController.hide();
		myProgressDialogController.destroy();

		// Details are shown only for return value 1 with a loaded report; other non-zero values
		// reject the file without a dialog.
		if (returnVal == 1 && valContext != null) {
			showValidationError(valContext);
		}

		// Only 0 means the file passed.
		return (returnVal == 0);

	}

	/**
	 * Loads the SCF prevalidation feedback file to the memory
	 * 
	 * @return The loaded validation feedback file
	 */
	private RAMLValidationContext loadAndParseReport() {
		String feedback = "";
		int size;
		RAMLValidationContext valContext = null;

		try {
			File file = new File(FEED_BACK_FILE);
			FileInputStream in = new FileInputStream(file);
			// The buffer size is taken from available() and filled by a single read call.
			size = in.available();
			byte[] buffer = new byte[size];
			in.read(buffer);
			feedback = new String(buffer);
			in.close();
			valContext = new RAMLValidationContext("SiteBrowser", feedback);
			// Deleted after loading so the next run cannot pick up this report.
			new File(FEED_BACK_FILE).delete();
		} catch (Exception ex) {
			myLogger.error("Cannot load prevalidation feedback file.", ex);
		}

		return valContext;
	}

	/**
	 * @return the BTS id read from the selected SCF file
	 */
	public String getBtsId() {
		return btsId;
	}

	private int parseCabinetType(RAMLManagedObject mo) {
		int cabType = -1;//if cabinet type is unknown 
		// Objects of class BTSSCL are treated as unknown (-1) without reading cabinetType.
		if (mo.getMOClass().equalsIgnoreCase("BTSSCL")) {
			return cabType;
		}
		// A missing cabinetType parameter throws here, outside the try, and reaches createScfInfo.
		String type = mo.getParameter("cabinetType").getValue();
		try {
			// A non-numeric value is logged and leaves -1.
			cabType = Integer.parseInt(type);
		} catch (Exception e) {
			myLogger.error("Cannot parse cabinet type.");
		}
		return cabType;
	}

	private String getTRSSiteName(RAMLManagedObject ftmMO) {
		if (ftmMO != null) {
			RAMLParameter p = ftmMO.getParameter("systemTitle");
			// Each TRS getter returns null when either the object or the parameter is missing,
			// which parseTRSInfo uses to leave rows out.
			return p == null ? null : p.getValue();
		}
		return null;
	}

	private String getTRSSiteLocation(RAMLManagedObject ftmMO) {
		if (ftmMO != null) {
			RAMLParameter p = ftmMO.getParameter("locationName");
			return p == null ? null : p.getValue();
		}
		return null;
	}

	private String getBTSIdFromTRS(RAMLManagedObject ipMo) {
		if (ipMo != null) {
			RAMLParameter p = ipMo.getParameter("btsId");
			return p == null ? null : p.getValue();
		}
		return null;
	}

	private String getBTSIp(RAMLManagedObject ipMo) {
		if (ipMo != null) {
			RAMLParameter p = ipMo.getParameter("btsIpAddr");

			return p == null ? null : p.getValue();
		}
		return null;
	}

	private String getTRSIp(RAMLManagedObject ipMo) {
		if (ipMo != null) {
			RAMLParameter p = ipMo.getParameter("ftmIpAddr");
			return p == null ? null : p.getValue();
		}
		return null;
	}

	private String getRNCIp(RAMLManagedObject ipMo) {
		if (ipMo != null) {
			RAMLParameter p = ipMo.getParameter("rncIpAddr");
			return p == null ? null : p.getValue();
		}
		return null;
	}

	private String getTRSLastModified(RAMLFile scfFile) {
		// Takes the date and time of the last log entry in the first CMData header; returns ""
		// when there is no CMData or no log.
		if (!scfFile.getCMData().isEmpty()) {
			RAMLHeader header = ((RAMLCMData) scfFile.getCMData().get(0)).getHeader();
			if (!header.getLogs().isEmpty()) {
				return ((RAMLLogEntry) header.getLogs().get(header.getLogs().size() - 1)).getDateTime();
			}
		}
		return "";
	}

}

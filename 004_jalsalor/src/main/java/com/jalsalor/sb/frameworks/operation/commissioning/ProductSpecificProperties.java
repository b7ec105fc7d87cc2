package com.jalsalor.sb.frameworks.operation.commissioning;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.util.CabinetTypes;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * 
 * This class contains the product specific properties.
 */
public class ProductSpecificProperties {

	/**
	 * Metadata files are parsed once per resource path and shared by all threads.
	 */
	private final static Map<String, RAMLMetaDataFile> metaDataCache = new ConcurrentHashMap<String, RAMLMetaDataFile>();
	
	private static final ResourceBundle theRB = I18n.getI18n().getBundle(ProductSpecificProperties.class);
	private static final Logger theLogger = Logger.getLogger(ProductSpecificProperties.class);
	/**
	 * Static, so once a file with BTSSCL is seen every later lookup uses the new class names until
	 * reset through setNewLTEMOExist.
	 */
	private static boolean isnewLTEMOExist = false;
	
	public static String getSCFFileNameForSend(final int cabinetId, final String siteId) {
		String fileName = null;
		switch (cabinetId) {
			case CabinetTypes.LTE:
				// Cabinet 19 uses the BTSA prefix, every other cabinet BTSC; the same id appears
				// in updateCMData.
				fileName="CDNL_BTSA_" + siteId + "_3221225472.xml";
				break;
			default:
				fileName="CDNL_BTSC_" + siteId + "_3221225472.xml";
				break;
		}
		return fileName;
	}

	/**
	 * Rewrites the first cmData block as a full plan with a fixed id and drops objects the system
	 * sets, then writes the file back in place; all errors are only printed.
	 */
	public static void updateCMData(File filePath) {
		try {
			RAMLFile ramlFile = new RAMLFile(filePath);
			RAMLCMData cmdataObj=(RAMLCMData) ramlFile.getCMData().get(0);
			cmdataObj.setAttribute("type", "plan");
			cmdataObj.setAttribute("id", "3221225472");
			cmdataObj.setAttribute("scope", "all");
			removeNotCommissionableObjects(cmdataObj);
			ramlFile.writeTo(filePath.getAbsolutePath());
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getRnDFileNameForSend() {
		String fileName = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		// Date of the current day, for example 20240131 in "RnDParameters_20240131.xml".
		String dateStamp = dateFormat.format(Calendar.getInstance().getTime());
		fileName = "RnDParameters_" + dateStamp + ".xml";

		return fileName;
	}

	public static String getCellMOClassName(final int cabinetId) {
		String moClassName = null;
		switch (cabinetId) {
			default:
				moClassName = "LCEL";
				// The cabinet id is ignored; only the new LTE flag picks LCELL over LCEL.
				if (isNewLTEMOExist()) {
					moClassName = "LCELL";
				}
		}
		return moClassName;
	}

	public static String getBTSMOClassName(final int cabinetId) {
		String moClassName = null;

		switch (cabinetId) {
			case CabinetTypes.LTE:
				moClassName = "LNBTS";

				break;
			default:
				moClassName = "WBTS";

		}
		return moClassName;
	}

	public static String getBTSSCMOClassName(final int cabinetId) {
		String moClassName = null;

		switch (cabinetId) {
			case CabinetTypes.FLEXI:
			case CabinetTypes.LTE:
				moClassName = "BTSSC";
				break;
			default:
				moClassName = "BTSSCU";
		}

		// The new LTE flag overrides the class chosen from the cabinet id.
		if (isNewLTEMOExist()) {
			moClassName = "BTSSCL";
		}

		return moClassName;
	}

	public static List<RAMLManagedObject> getManagedObjectsByClassName(final RAMLFile aRAMLFile, final String aClassName) {
		List<RAMLManagedObject> resultList = new ArrayList<RAMLManagedObject>();
		for (Object cmData : aRAMLFile.getCMData()) {
			for (RAMLManagedObject mo : (List<RAMLManagedObject>) ((RAMLCMData) cmData).getMOs()) {
				// Class names match without regard to case.
				if (mo.getMOClass().equalsIgnoreCase(aClassName)) {
					resultList.add(mo);
				}
			}
		}
		return resultList;
	}

	/**
	 * Only ever sets the flag to true; a file without BTSSCL leaves an earlier true value in
	 * place.
	 */
	public static void checkRAMLFileVersion(final RAMLFile aRamlFile) {
		// A BTSSCL object in the MO list marks a new LTE file.
		for (Object cmData : aRamlFile.getCMData()) {
			for (RAMLManagedObject mo : (List<RAMLManagedObject>) ((RAMLCMData) cmData).getMOs()) {
				if (mo.getMOClass().equalsIgnoreCase("BTSSCL")) {
					setNewLTEMOExist(true);
				}
			}
		}
	}

	/**
	 * True only when the first cabinet object found holds a cabinetType equal to the id as decimal
	 * text, for example "19".
	 */
	public static boolean isValidCabinetId(final int aCabinetId, final RAMLFile aRamlFile) {
		List<RAMLManagedObject> cabinetList = getManagedObjectsByClassName(aRamlFile, ProductSpecificProperties.getBTSSCMOClassName(aCabinetId));
		RAMLParameter cabinetTypeParameter = null;

		if (!cabinetList.isEmpty()) {
			cabinetTypeParameter = cabinetList.get(0).getParameter("cabinetType");

		} else {
			return false;
		}

		if (cabinetTypeParameter != null) {
			return (aCabinetId + "").equals(cabinetTypeParameter.getValue());
		} else {
			return false;
		}
	}

	/**
	 * Method returns the master unit name in string format.
	 * 
	 * @param aCabinetId the cabinet id.
	 * @return the string representation of the master unit name.
	 */
	public static String getMasterUnitName(final int aCabinetId) {
		String unitName = null;
		switch (aCabinetId) {
        case CabinetTypes.FLEXI:
			unitName = "FSM";
			break;
		case CabinetTypes.LTE:
			unitName = "FSM";
			break;
		default:
			unitName = "WAM";
			break;
		}
		return unitName;
	}

	/**
	 * Method calculates the send and get file type id based on the site model.
	 * 
	 * @param aSiteModel the site model.
	 * @return the file type id.
	 */
	public static int getFileTypeId(final SiteModel aSiteModel) {
		if (aSiteModel == null) {
			return 96;
		}
		int result;

		switch (aSiteModel.getCabinetId()) {
		case CabinetTypes.LTE:
			result = 97;
			break;
		default:
			result = 96;
		}
		return result;
	}

	/**
	 * Gets the meta data file by cabinet id.
	 * 
	 * @param aSiteModel the site model which cabinet id will be used
	 * @return the metadata file.
	 */
	public static RAMLMetaDataFile getMetadataFileBySieModel(final SiteModel aSiteModel) {
		switch (aSiteModel.getCabinetId()) {
			case CabinetTypes.FLEXI:
				return getRAMLMetaDataFileByPath(theRB.getString("FlexiSCFMetaDataPath"));
			case CabinetTypes.LTE:
				return getRAMLMetaDataFileByPath(theRB.getString("LTESCFMetaDataPath"));
			default:
				return getRAMLMetaDataFileByPath(theRB.getString("UltraSCFMetaDataPath"));
		}
	}

	/**
	 * Gets the metadata file by version. The SCF version is needed for getting
	 * the exact metadata file.
	 * 
	 * @param aSCFVersion the scf version.
	 * @return the metadata file.
	 */
	private static RAMLMetaDataFile getMetadataFileBySCFVersion(final String aSCFVersion) {
		// Dots are removed and the text lowercased before it fills the path pattern, so "A.B"
		// becomes "ab".
		String metaDataPath = MessageFormat.format(theRB.getString("SCFMetaDataPath"), aSCFVersion.replaceAll("\\.", "").toLowerCase());
		return getRAMLMetaDataFileByPath(metaDataPath);
	}

	/**
	 * Get RAMLMetaDataFile from cache. If not found, it creates the new metadatafile based on path.
	 * @param filePath the class path resource of the metadata file.
	 * @return the metadata file, or null if it could not be created.
	 */
	public static final RAMLMetaDataFile getRAMLMetaDataFileByPath(String filePath) {
		RAMLMetaDataFile ramlMetaDataFile = metaDataCache.get(filePath);
		// Two threads may both miss and parse the same file; the later put wins, which the shared
		// map allows.
		if (ramlMetaDataFile == null) {
			try {
				ramlMetaDataFile = new RAMLMetaDataFile(ProductSpecificProperties.class.getClassLoader().getResourceAsStream(filePath));
				metaDataCache.put(filePath, ramlMetaDataFile);
			} catch (Exception e) {
				// On failure nothing is cached, so the next call tries again and this one returns
				// null.
				Logger.getLogger(ProductSpecificProperties.class).fatal("Failed to create metadata file.", e);
			}
		}
		return ramlMetaDataFile;
	}

	/**
	 * Creates an id by removing the MRC prefix from the last part of the raw id.
	 * @param rawId the raw id, possibly a path separated by "/".
	 * @param mrcPrefix the prefix to remove.
	 * @return the id.
	 */
	public static String createId(String rawId, String mrcPrefix) {
		// Only the part after the last "/" is kept, then the first "<prefix>-" is removed; for
		// "a/MRC-5" with prefix "MRC" this gives "5". The prefix is used as a regular expression.
		return (-1 == rawId.indexOf("/")) ? rawId.replaceFirst(mrcPrefix + "-", "") : rawId.substring(rawId.lastIndexOf("/")).replaceFirst("/" + mrcPrefix + "-", "");
	}

	public static boolean isNewLTEMOExist() {
		return isnewLTEMOExist;
	}

	public static void setNewLTEMOExist(final boolean aIsnewLTEMOExist) {
		isnewLTEMOExist = aIsnewLTEMOExist;
	}

	public static void removeNotCommissionableObjects(final RAMLCMData aRAMLObject) {

		RAMLMetaDataFile metaDataFile = null;
		String scfVersion = "";
		try {
			RAMLCMData cmData = (RAMLCMData) aRAMLObject.getRAMLFile().getCMData().get(0);
			List<RAMLManagedObject> currentMOs = (List<RAMLManagedObject>) cmData.getMOs();
			scfVersion = currentMOs.get(0).getVersion() + "";
			// Files whose version starts with "WN" are left unchanged.
			if (scfVersion.startsWith("WN")) {
				return;
			}

			metaDataFile = getMetadataFileBySCFVersion(scfVersion);
			if (metaDataFile == null) {
				return;
			}

			List<RAMLManagedObject> mosInCMData = aRAMLObject.getMOs();

			// Walks backwards so that removing an object does not shift those still to be visited.
			for (int moIndex = mosInCMData.size() - 1; moIndex >= 0; moIndex--) {
				RAMLManagedObject ramlMO = mosInCMData.get(moIndex);
				RAMLMetaManagedObject metaMO = metaDataFile.getMetaManagedObject(ramlMO.getMOClass());

				if (isRAMLObjectSetBySystem(ramlMO, metaMO)) {
					aRAMLObject.removeMO(ramlMO);
					continue;
				}

				// Iteration runs over a copy, so removal does not disturb it; any exception stops the
				// whole cleanup and is logged without its cause.
				Vector<RAMLList> lists = (Vector<RAMLList>) ramlMO.getLists();
				for (RAMLList ramlObject : new ArrayList<RAMLList>(lists)) {
					if (isRAMLObjectSetBySystem(ramlObject, metaMO)) {
						ramlMO.removeList(ramlObject.getName());
					}
				}

				Vector<RAMLParameter> parameters = (Vector<RAMLParameter>) ramlMO.getParameters();
				for (RAMLParameter ramlObject : new ArrayList<RAMLParameter>(parameters)) {
					if (isRAMLObjectSetBySystem(ramlObject, metaMO)) {
						ramlMO.removeParameter(ramlObject.getName());
					}
				}

				// An update that has nothing left to change after the cleanup is dropped.
				if ("update".equals(ramlMO.getOperation())) {
					if (ramlMO.getParameters().size() == 0 && ramlMO.getLists().size() == 0) {
						aRAMLObject.removeMO(ramlMO);
					}
				}
			}
		} catch (Exception e) {
			theLogger.error("Error happened in removeNotCommissionableObjects()!");
			return;
		}
	}

	private static boolean isRAMLObjectSetBySystem(final Object aRAMLObject, final RAMLMetaManagedObject aRAMLMetaMO) {

		boolean result = false;

		try {

			// For a managed object the instance parameter decides; a missing meta object or meta
			// parameter throws and counts as not set by the system.
			if (aRAMLObject instanceof RAMLManagedObject) {
				result = aRAMLMetaMO.getInstanceParameter().isSetByTheSystem();
			}

			if (aRAMLObject instanceof RAMLList) {
				result = aRAMLMetaMO.getMetaParameter(((RAMLList) aRAMLObject).getName()).isSetByTheSystem();
			} else if (aRAMLObject instanceof RAMLParameter) {
				result = aRAMLMetaMO.getMetaParameter(((RAMLParameter) aRAMLObject).getName()).isSetByTheSystem();
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}
}

package com.jalsalor.sb.frameworks.commissioning;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.old.ScfEntry;
import com.nokia.em.sitemgr.services.commission.old.ScfInformation;
import com.nokia.em.sitemgr.services.commission.old.ScfValidity;
import com.jalsalor.sb.util.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Recognises a legacy SCF as BTS or TRS by extracting summary fields into an ordered display map.
 * The map is keyed by localized labels, and the BTS check runs first.
 */
public class LegacyXMLValidator {
  
  private Logger myLogger = Logger.getLogger(getClass());
  /**
   * A new map is started after each result is created, so a reused instance does not pass entries
   * from earlier files to later ScfEntry objects.
   */
  private LinkedHashMap<String, String> myInfoMap;
  private ResourceBundle myRB;
  private boolean myBTSFile;
  private static final String SCF_ELEMENT_BTS = "BTS";
  private static final String SCF_ELEMENT_TRS = "TRS";
  private static final String GENERAL_PARAMS = "General.Parameters";
  private static final String FILE_VERSION_NUMBER = "File.Version.Identification";
  private static final String BTS_IDENTIFICATION = "WBTS.Identification";
  private static final String SITE_NAME = "Name";
  private static final String BTS_CONFIGURATION = "BS.Configuration.Identifier";
  private static final String LOCAL_CELL_IDS = "LCR.Id";
  private static final String WCELL = "WCEL";
  private static final String UNIT = "Unit";
  private static final String UNIT_NAME = "Name";
  private static final String UNIT_VARIANT = "Variant";
  private static final String MODULE = "Module";
  private static final String LOCATION = "Location";
  private static final String MANAGED_OBJECT = "managedObject";
  private static final String CLASS = "class";
  private static final String MASTER_FSM = "FSM1";
  private static final String UNIT_TYPE_TILT = "TILT";
  private static final String UNIT_TYPE_MHA = "MHA";
  private static final String FTM = "FTM";
  private static final String SYSTEM_TITLE = "systemTitle";
  private static final String P = "p";
  private static final String NAME = "name";
  private static final String LOCATION_NAME = "locationName";
  private static final String IPNO = "IPNO";
  private static final String BTS_ID = "btsId";
  private static final String BTS_IP = "btsIpAddr";
  private static final String RNC_IP = "rncIpAddr";
  private static final String TRS_IP = "ftmIpAddr";
  private static final String DATE_TIME = "dateTime";
  private static final String HEADER = "header";
  
  public LegacyXMLValidator() {
    myInfoMap = new LinkedHashMap<String, String>();
    myRB = I18n.getI18n().getBundle(getClass());
  }
  
  /**
   * Returns null if the file cannot be parsed or if neither the BTS nor the TRS required fields
   * are all present. A document that satisfies the BTS check is never tested as TRS.
   */
  public ScfInformation validateLegacyFile(File scf) {
    myLogger.debug("Legacy XML validation started.");
    Document doc = parseDoc(scf);
    if (doc == null) {
      return null;
    }
    
    if (parseBTSInfo(doc)) {
      myBTSFile = true;
      return createScfInformation(SCF_ELEMENT_BTS, scf);
    } 
    if (parseTRSInfo(doc)) {
      myBTSFile = false;
      return createScfInformation(SCF_ELEMENT_TRS, scf);
    }
    return null;
  }
  
  /**
   * This is only meaningful after validateLegacyFile returned a non-null result. Before that, or
   * after a null return, it keeps the previous value.
   */
  public boolean isBTSFile() {
    return myBTSFile;
  }
  
  /**
   * Creates new ScfInformation object
   * @param fileType SCF file type, either BTS or TRS
   * @param scf Legacy SCF file to parse
   * @return Returns newly created ScfInformation object
   */
  private ScfInformation createScfInformation(String fileType, File scf) {
    ScfInformation scfInfo = new ScfInformation();
    scfInfo.addEntry(new ScfEntry(fileType, ScfValidity.VALID, scf, myInfoMap));
    myInfoMap = new LinkedHashMap<String, String>();
    return scfInfo;
  }
  
  /**
   * Parses legacy SCF file
   * @param scfFile SCF file to parse
   * @return Returns legacy SCF file document, or null if parsing failed
   */
  protected Document parseDoc(File scfFile) {
    Document doc = null;
    try {
      // A null file gives a null document without any log message. The input stream opened here is
      // not closed by this method.
      doc = (scfFile != null ? XMLUtils.parseDoc(new FileInputStream(scfFile), true) : null);
    } catch (Exception ex) {
      myLogger.warn("Legacy SCF file parsing failed.");
    }
    return doc;
  }
  
  /**
   * Parses BTS Information from legacy BTS scf file doc
   * @param doc Legacy BTS document to parse
   * @return Returns true if all information was found, otherwise returns false
   */
  private boolean parseBTSInfo(Document doc) {
    String fileVersion = parseBTSVersion(doc);
    String siteName = parseBTSSiteName(doc);
    String btsConfiguration = parseBTSConfiguration(doc);
    String localCellIds = parseCellIds(doc);
    String unitTypes = parseBTSUnitTypes(doc);
    String siteLocation = parseBTSSiteLocation(doc);
    
    // Site location is optional for BTS files. It may be an empty string but is never null, so it
    // is left out of this check.
    if (fileVersion == null || siteName == null || btsConfiguration == null || localCellIds == null || unitTypes == null) {
      return false;
    }
    myInfoMap.put(myRB.getString("SendSCFFileChooser.FileVersion"), fileVersion);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.SiteName"), siteName);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.BTSConfiguration"), btsConfiguration);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.LocalCellIds"), localCellIds);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.SiteLocation"), siteLocation);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.BTSUnitTypes"), unitTypes);
    return true;
  }
  
  /**
   * Parses TRS information from legacy TRS file doc
   * @param doc Legacy TRS document to parse
   * @return Returns true if all information was found, otherwise returns false
   */
  private boolean parseTRSInfo(Document doc) {
    NodeList managedObjs = getManagedObjects(doc);
    String siteName = parseTRSSiteName(managedObjs);
    String siteLocation = parseTRSSiteLocation(managedObjs);
    String btsId = parseBTSId(managedObjs);
    String btsIp = parseBTSIp(managedObjs);
    String rncIp = parseRNCIp(managedObjs);
    String trsIp = parseTRSIp(managedObjs);
    String modified = parseTRSLastModified(doc);
    
    if (siteName == null || siteLocation == null || btsId == null || btsIp == null || rncIp == null || trsIp == null || modified == null) {
      return false;
    }
    myInfoMap.put(myRB.getString("SendSCFFileChooser.SiteName"), siteName);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.SiteLocation"), siteLocation);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.BTSID"), btsId);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.BTS_Ip"), btsIp);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.RNC_Ip"), rncIp);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.TRS_Ip"), trsIp);
    myInfoMap.put(myRB.getString("SendSCFFileChooser.Modified"), modified);
    return true;
  }
  
  /**
   * Parses BTS version from BTS Doc
   * @param doc BTS Document to parse from
   * @return Returns the BTS version string or null
   */
  private String parseBTSVersion(Document doc) {
    String version = XMLUtils.getNodeValue(doc, GENERAL_PARAMS, 1, FILE_VERSION_NUMBER, 1);
    // An empty value is treated as missing, so it maps to null.
    return "".equals(version) ? null : version;
  }
  
  /**
   * Parses BTS site name from BTS Document
   * @param doc BTS Document to parse from
   * @return Returns the site name string or null
   */
  private String parseBTSSiteName(Document doc) {
    String siteName = XMLUtils.getNodeValue(doc, BTS_IDENTIFICATION, 1, SITE_NAME, 1);
    return "".equals(siteName) ? null : siteName;
  }
  
  /**
   * Parses BTS configuration name from BTS Document
   * @param doc BTS Document to parse from
   * @return Returns the BTS configuration string or null
   */
  private String parseBTSConfiguration(Document doc) {
    String btsConfiguration = XMLUtils.getNodeValue(doc, GENERAL_PARAMS, 1, BTS_CONFIGURATION, 1);
    return "".equals(btsConfiguration) ? null : btsConfiguration;
  }
  
  /**
   * Parses local cell names from BTS Document
   * @param doc BTS Document to parse from
   * @return Returns the local cell names string or null
   */
  private String parseCellIds(Document doc) {
    String cellIds = "";
    NodeList wCells = doc.getElementsByTagName(WCELL);
    for (int i = 0; i < wCells.getLength(); i++) {
      Node wCellNode = wCells.item(i);
      String temp = XMLUtils.getAttributeValue(wCellNode, LOCAL_CELL_IDS);
      // A separator is added only after the first value. If a WCEL has no LCR.Id, whatever
      // getAttributeValue returns for it is still appended.
      if (!cellIds.isEmpty()) {
        cellIds += ", ";
      }
      cellIds += temp;
    }
    return "".equals(cellIds) ? null : cellIds;
  }
  
  /**
   * Parses BTS unit types from BTS Document
   * @param doc BTS Document to parse from
   * @return Returns the unit types string or null
   */
  private String parseBTSUnitTypes(Document doc) {
    String unitTypes = "";
    NodeList units = doc.getElementsByTagName(UNIT);
    for (int i = 0; i < units.getLength(); i++) {
      Node unitNode = units.item(i);
      String unitName = XMLUtils.getNodeValue(unitNode, UNIT_NAME);
      // TILT and MHA units are excluded. If every unit is TILT or MHA, the result is null and BTS
      // detection fails.
      if (!(UNIT_TYPE_TILT.equals(unitName)) && !(UNIT_TYPE_MHA.equals(unitName))) {
        // The name and variant are concatenated without a separator. For example, name "FRGC" and
        // variant "A" give "FRGCA".
        String temp = unitName + XMLUtils.getNodeValue(unitNode, UNIT_VARIANT);
        if (!unitTypes.isEmpty()) {
          unitTypes += ", ";
        }
        unitTypes += temp;
      }
    }
    return "".equals(unitTypes) ? null : unitTypes;
  }
  
  /**
   * Parses BTS site location from BTS Document
   * @param doc BTS Document to parse from
   * @return Returns the site location string or an empty string
   */
  private String parseBTSSiteLocation(Document doc) {
    String siteLocation = "";
    NodeList values = doc.getElementsByTagName(LOCATION);
    for (int i = 0; i < values.getLength(); i++) {
      Node value = values.item(i);
      String module = XMLUtils.getAttributeValue(value, MODULE);
      // Only the location whose Module attribute is FSM1 is used, and the first match wins. If no
      // FSM1 location exists, the empty string is returned.
      if (MASTER_FSM.equals(module)) {
        siteLocation = value.getTextContent();
        break;
      }
    }
    return siteLocation;
  }
  
  /**
   * Parses TRS site name from TRS managed objects
   * @param managedObjs TRS Managed Objects List to parse from
   * @return Returns the site name string or null
   */
  private String parseTRSSiteName(NodeList managedObjs) {
    // The FTM object supplies the site name and location. The IPNO object supplies the BTS ID and
    // all three IP addresses.
    Node managedObj = getManagedObjects(managedObjs, FTM);
    String siteName = getAttributeValue(managedObj, SYSTEM_TITLE);
    return "".equals(siteName) ? null : siteName;
  }
  
  /**
   * Parses TRS site location from TRS managed objects
   * @param managedObjs TRS Managed Objects List to parse from
   * @return Returns the site location string or null
   */
  private String parseTRSSiteLocation(NodeList managedObjs) {
    Node managedObj = getManagedObjects(managedObjs, FTM);
    String siteLocation = getAttributeValue(managedObj, LOCATION_NAME);
    return "".equals(siteLocation) ? null : siteLocation;
  }
  
  /**
   * Parses BTS ID from TRS managed objects
   * @param managedObjs TRS Managed Objects List to parse from
   * @return Returns the BTS ID string or null
   */
  private String parseBTSId(NodeList managedObjs) {
    Node managedObj = getManagedObjects(managedObjs, IPNO);
    String btsId = getAttributeValue(managedObj, BTS_ID);
    return "".equals(btsId) ? null : btsId;
  }
  
  /**
   * Parses BTS IP address from TRS managed objects
   * @param managedObjs TRS Managed Objects List to parse from
   * @return Returns the BTS IP address string or null
   */
  private String parseBTSIp(NodeList managedObjs) {
    Node managedObj = getManagedObjects(managedObjs, IPNO);
    String btsIp = getAttributeValue(managedObj, BTS_IP);
    return "".equals(btsIp) ? null : btsIp;
  }
  
  /**
   * Parses RNC IP address from TRS managed objects
   * @param managedObjs TRS Managed Objects List to parse from
   * @return Returns the RNC IP address string or null
   */
  private String parseRNCIp(NodeList managedObjs) {
    Node managedObj = getManagedObjects(managedObjs, IPNO);
    String rncIp = getAttributeValue(managedObj, RNC_IP);
    return "".equals(rncIp) ? null : rncIp;
  }
  
  /**
   * Parses TRS IP address from TRS managed objects
   * @param managedObjs TRS Managed Objects List to parse from
   * @return Returns the TRS IP address string or null
   */
  private String parseTRSIp(NodeList managedObjs) {
    Node managedObj = getManagedObjects(managedObjs, IPNO);
    String trsIp = getAttributeValue(managedObj, TRS_IP);
    return "".equals(trsIp) ? null : trsIp;
  }
  
  /**
   * Parses last modified date from TRS document
   * @param doc TRS Document to parse from
   * @return Returns the last modified date string or null
   */
  private String parseTRSLastModified(Document doc) {
    String modified;
    NodeList headers = doc.getElementsByTagName(HEADER);
    // Only the first header element is examined, and the first child with a non-empty dateTime
    // wins. Text and whitespace children are also passed to getAttributeValue.
    if (headers.getLength() > 0) {
      Node header = headers.item(0);
      NodeList dateTimes = header.getChildNodes();
      for (int i = 0; i < dateTimes.getLength(); i++) {
        Node date = dateTimes.item(i);
        modified = XMLUtils.getAttributeValue(date, DATE_TIME);
        if (modified != null && !"".equals(modified)) {
          return modified;
        }
      }
    }
    return null;
  }
  
  /**
   * Returns the managed object nodes from doc
   * @param doc Document to get managed object nodes from
   * @return Returns the managed object nodes from doc
   */
  private NodeList getManagedObjects(Document doc) {
    return doc.getElementsByTagName(MANAGED_OBJECT);
  }
  
  /**
   * Returns the required managed object
   * @param managedObjs NodeList of managed objects
   * @param objName Name of the managed object required
   * @return Returns the required managed object, or null if none found
   */
  private Node getManagedObjects(NodeList managedObjs, String objName) {
    // Returns the first managed object whose class attribute equals objName. Later objects with
    // the same class are ignored.
    if (objName == null) {
      return null;
    }
    
    for (int i = 0; i < managedObjs.getLength(); i++) {
      Node currObj = managedObjs.item(i);
      String clazz = XMLUtils.getAttributeValue(currObj, CLASS);
      if (objName.equals(clazz)) {
        return currObj;
      }
    }
    return null;
  }
  
  /**
   * Retrieves the Managed Objects value
   * @param obj Managed Object
   * @param name Attribute name
   * @return Returns the Managed Objects value string or null
   */
  private String getAttributeValue(Node obj, String name) {
    // A missing object gives null, so the field is treated as absent. Name is not null-checked and
    // is expected to be non-null.
    if (obj == null) {
      return null;
    }
    List<? extends Node> entries = XMLUtils.getNodeList(obj, P);
    Iterator<? extends Node> iter = entries.iterator();
    while (iter.hasNext()) {
      Node currEntry = iter.next();
      String attribute = XMLUtils.getAttributeValue(currEntry, NAME);
      // The text of the first p child whose name attribute matches is returned. Its text may be
      // empty, and callers then map it to null.
      if (name.equals(attribute)) {
        return currEntry.getTextContent();
      }
    }
    return null;
  }
}

/*
 * Builds a commissioning target build-descriptor XML for one SCF file and writes it next to that
 * file. The constructor records whether the SCF is for BTS (type 1) or TRS (type 0) and sets the
 * shared output directory to the SCF's parent folder. create() then builds a DOM tree under a
 * targetBD root, copies the SCF into that folder under a fixed name, and adds buildElement entries
 * carrying the copy's Adler-32 checksum. For TRS it also adds two hwResource entries.
 * writeToXmlFile() serializes the tree, so it must run after create(), the only place myDocument
 * is set.
 */
package com.jalsalor.sb.frameworks.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.zip.Adler32;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class FlexiTargetBDModel {

  /**
   * 1 selects the BTS branch and 0 the TRS branch; the constructor rejects any other value, so
   * create() runs exactly one of its two part builders.
   */
  private int myCommissioningType;
  /**
   * Exactly one of these two URLs is non-null, matching the commissioning type.
   */
  private URL myBtsScfUrl;
  private URL myTrsScfUrl;
  private Document myDocument;
  private File myBtsScfFile;
  private File myTrsScfFile;
  /**
   * Adler-32 values lie in 0 to 4294967295. Values from L_CRC_MIN (2147483649) up to L_CRC_MAX
   * (4294967296) are reduced by 4294967296, which maps them to the negative int with the same low
   * 32 bits.
   */
  private static final long L_CRC_MIN = 2147483649L;
  private static final long L_CRC_MAX = (long)Integer.MAX_VALUE + (long)Integer.MAX_VALUE + (long)2;
  private static final long L_REDUCE_VAL = (long)Integer.MAX_VALUE + (long)Integer.MAX_VALUE + (long)2;
  private static final String FILE_NAME = "CommissioningTargetBDFlexi.xml";
  /**
   * Static, so every instance shares it: constructing a second model changes where an earlier one
   * copies and writes its files.
   */
  private static String MASTER_PATH;
  
  private static final String TARGET_BD_NODE_NAME = "targetBD";
  private static final String BD_ID_ATTRIBUTE_NAME = "buildDescriptorId";
  private static final String SW_RELEASE_ATTRIBUTE_NAME = "softwareReleaseVersion";
  private static final String BUILD_ELEMENT_NODE_NAME = "buildElement";
  private static final String SW_FILE_KEY_NAME_ATTRIBUTE_NAME = "swFileKeyName";
  private static final String NAME_ATTRIBUTE_NAME = "name";
  private static final String VERSION_ATTRIBUTE_NAME = "version";
  private static final String HW_UNIT_ATTRIBUTE_NAME = "hwUnit";
  private static final String NUMBER_OF_BLOCKS_ATTRIBUTE_NAME = "nrOfBlocks";
  private static final String CHECKSUM_ATTRIBUTE_NAME = "checksum";
  private static final String PATH_ATTRIBUTE_NAME = "path";  
  private static final String HW_RESOURCE_NODE_NAME = "hwResource";
  private static final String SW_FILE_KEY_NODE_NAME = "swFileKey";
  private static final String RESOURCE_BUILD_KEY_ATTRIBUTE_NAME = "resourceBuildKey";
  private static final String BYPASS_FTP_ATTRIBUTE_NAME = "bypassFTP";
  private static final String SAVING_TIMEOUT_ATTRIBUTE_NAME = "SavingTimeOut";
  private static final String RESOURCE_SW_VERSION_ATTRIBUTE_NAME = "ResourceSWVersion";
  
  private static final String COMMISSIONING_FILE_NAME_BTS = "CommissioningData.xml";
  private static final String COMMISSIONING_FILE_NAME_TRS = "commissioningFileFTM.xml";
  private static final String HW_UNIT_BTS = "FCM";
  private static final String HW_UNIT_TRS = "FTM";
  private static final String NUMBER_OF_BLOCKS = "1";
  private static final String RESOURCE_BUILD_KEY_1_TRS = "FT_N1";
  private static final String RESOURCE_BUILD_KEY_2_TRS = "FT_N2";
  private static final String BYPASS_FTP_TRS = "true";
  private static final String SAVING_TIMEOUT_TRS = "600";
  private static final String RESOURCE_SW_VERSION_TRS = "Commissioning";
  private static final String SW_FILE_KEY_1_TRS = "FT_N1_FILE_KEY";
  private static final String SW_FILE_KEY_2_TRS = "FT_N2_FILE_KEY";

  public FlexiTargetBDModel(int commissioningType, URL scf) throws IllegalArgumentException {
    // Type 1 stores the URL as the BTS source and type 0 as the TRS source; any other type throws
    // before any field or MASTER_PATH is touched.
    if (commissioningType == 1) {
      myBtsScfUrl = scf;
      myTrsScfUrl = null;
    } else if (commissioningType == 0) {
      myTrsScfUrl = scf;
      myBtsScfUrl = null;
    } else {
      throw new IllegalArgumentException();
    }
    // The output directory is the folder of the SCF's path, e.g. /data/site/scf.xml gives
    // /data/site.
    MASTER_PATH = (new File(scf.getFile())).getParent();
    myCommissioningType = commissioningType;
  }
  
  public void create() throws Exception {
    myDocument = createEmptyDocument();
    Element target = myDocument.createElement(TARGET_BD_NODE_NAME);
    // appendChild returns the node it added, so target is the element now attached as the document
    // root; addBuildElement and addHWResource find it as the document's first child.
    target = (Element) myDocument.appendChild(target);
    NamedNodeMap targetAttr = target.getAttributes();
    // Both attributes are created empty and nothing in this class assigns them, so they are
    // written as empty strings.
    targetAttr.setNamedItem(myDocument.createAttribute(BD_ID_ATTRIBUTE_NAME));
    targetAttr.setNamedItem(myDocument.createAttribute(SW_RELEASE_ATTRIBUTE_NAME));
    if (myCommissioningType == 0) {
      createTRSPart();
    } 
    if (myCommissioningType == 1) {
      createBTSPart();
    }
  }
  
  public File writeToXmlFile() {
    // The fixed-name file in MASTER_PATH is overwritten on each call. Transform errors are dropped
    // inside saveXmlDocInFile, so the returned File is built from the path alone.
    saveXmlDocInFile(myDocument, MASTER_PATH + CoreAsset.FILE_SEPARATOR + FILE_NAME);
    return new File(MASTER_PATH + CoreAsset.FILE_SEPARATOR + FILE_NAME);
  }
  
  private void createBTSPart() throws URISyntaxException, IOException {
    // The SCF is copied before any element is added, so a failed copy throws and leaves the root
    // without a buildElement.
    myBtsScfFile = createFile(myBtsScfUrl, MASTER_PATH + CoreAsset.FILE_SEPARATOR + COMMISSIONING_FILE_NAME_BTS);
    Node buildElement = addBuildElement();
    // Only name, hwUnit, nrOfBlocks and checksum are filled here; swFileKeyName, version and path
    // stay empty.
    buildElement.getAttributes().getNamedItem(NAME_ATTRIBUTE_NAME).setNodeValue(COMMISSIONING_FILE_NAME_BTS);
    buildElement.getAttributes().getNamedItem(HW_UNIT_ATTRIBUTE_NAME).setNodeValue(HW_UNIT_BTS);
    buildElement.getAttributes().getNamedItem(NUMBER_OF_BLOCKS_ATTRIBUTE_NAME).setNodeValue(NUMBER_OF_BLOCKS);
    buildElement.getAttributes().getNamedItem(CHECKSUM_ATTRIBUTE_NAME).setNodeValue(getCRCChecksum(myBtsScfFile));   
  }  
  
  private void createTRSPart() throws URISyntaxException, IOException {
    myTrsScfFile = createFile(myTrsScfUrl, MASTER_PATH + CoreAsset.FILE_SEPARATOR + COMMISSIONING_FILE_NAME_TRS);
    // Each of the two hwResource entries, keyed FT_N1 and FT_N2, gets a swFileKey child. Its text
    // is repeated in the swFileKeyName of a matching buildElement below.
    Node hwResource = addHWResource();
    hwResource.getAttributes().getNamedItem(RESOURCE_BUILD_KEY_ATTRIBUTE_NAME).setNodeValue(RESOURCE_BUILD_KEY_1_TRS);
    hwResource.getAttributes().getNamedItem(BYPASS_FTP_ATTRIBUTE_NAME).setNodeValue(BYPASS_FTP_TRS);
    hwResource.getAttributes().getNamedItem(SAVING_TIMEOUT_ATTRIBUTE_NAME).setNodeValue(SAVING_TIMEOUT_TRS);
    hwResource.getAttributes().getNamedItem(RESOURCE_SW_VERSION_ATTRIBUTE_NAME).setNodeValue(RESOURCE_SW_VERSION_TRS);
    Element swFileKey = myDocument.createElement(SW_FILE_KEY_NODE_NAME);
    swFileKey = (Element) hwResource.appendChild(swFileKey);
    swFileKey.setTextContent(SW_FILE_KEY_1_TRS);
    
    hwResource = addHWResource();
    hwResource.getAttributes().getNamedItem(RESOURCE_BUILD_KEY_ATTRIBUTE_NAME).setNodeValue(RESOURCE_BUILD_KEY_2_TRS);
    hwResource.getAttributes().getNamedItem(BYPASS_FTP_ATTRIBUTE_NAME).setNodeValue(BYPASS_FTP_TRS);
    hwResource.getAttributes().getNamedItem(SAVING_TIMEOUT_ATTRIBUTE_NAME).setNodeValue(SAVING_TIMEOUT_TRS);
    hwResource.getAttributes().getNamedItem(RESOURCE_SW_VERSION_ATTRIBUTE_NAME).setNodeValue(RESOURCE_SW_VERSION_TRS);
    swFileKey = myDocument.createElement(SW_FILE_KEY_NODE_NAME);
    swFileKey = (Element) hwResource.appendChild(swFileKey);
    swFileKey.setTextContent(SW_FILE_KEY_2_TRS);
    
    // Both buildElements describe the same copied file and carry the same checksum; they differ
    // only in swFileKeyName. The root's children end up ordered hwResource, hwResource,
    // buildElement, buildElement.
    Node buildElement = addBuildElement();
    buildElement.getAttributes().getNamedItem(NAME_ATTRIBUTE_NAME).setNodeValue(COMMISSIONING_FILE_NAME_TRS);
    buildElement.getAttributes().getNamedItem(SW_FILE_KEY_NAME_ATTRIBUTE_NAME).setNodeValue(SW_FILE_KEY_1_TRS);
    buildElement.getAttributes().getNamedItem(HW_UNIT_ATTRIBUTE_NAME).setNodeValue(HW_UNIT_TRS);
    buildElement.getAttributes().getNamedItem(NUMBER_OF_BLOCKS_ATTRIBUTE_NAME).setNodeValue(NUMBER_OF_BLOCKS);
    buildElement.getAttributes().getNamedItem(CHECKSUM_ATTRIBUTE_NAME).setNodeValue(getCRCChecksum(myTrsScfFile));

    buildElement = addBuildElement();
    buildElement.getAttributes().getNamedItem(NAME_ATTRIBUTE_NAME).setNodeValue(COMMISSIONING_FILE_NAME_TRS);
    buildElement.getAttributes().getNamedItem(SW_FILE_KEY_NAME_ATTRIBUTE_NAME).setNodeValue(SW_FILE_KEY_2_TRS);
    buildElement.getAttributes().getNamedItem(HW_UNIT_ATTRIBUTE_NAME).setNodeValue(HW_UNIT_TRS);
    buildElement.getAttributes().getNamedItem(NUMBER_OF_BLOCKS_ATTRIBUTE_NAME).setNodeValue(NUMBER_OF_BLOCKS);
    buildElement.getAttributes().getNamedItem(CHECKSUM_ATTRIBUTE_NAME).setNodeValue(getCRCChecksum(myTrsScfFile));
  }
  
  /**
   * The target file is truncated before copying. Each line is written followed by the platform line
   * separator, so the copy keeps the source's lines. The checksum describes the copy.
   */
  private File createFile(URL scf, String path) throws IOException, URISyntaxException, FileNotFoundException {
    // FileWriter and FileReader use the platform default charset, so the text is decoded and
    // re-encoded rather than copied byte for byte.
    BufferedWriter out = new BufferedWriter(new FileWriter(path, false));
    BufferedReader in = new BufferedReader(new FileReader(new File(scf.getPath())));
    String line;
    while ((line = in.readLine()) != null) {
      out.write(line);
      out.newLine();
    }
    in.close();
    out.close();    
    return new File(path);
  }
  
  private Node addBuildElement() {
    // getFirstChild() is the targetBD root because create() appends it to an empty document; each
    // new child goes to the end of the root.
    Node buildElement = myDocument.getFirstChild().appendChild(myDocument.createElement(BUILD_ELEMENT_NODE_NAME));
    NamedNodeMap buildElementAttr = buildElement.getAttributes();
    // All seven attributes are created empty up front. Callers fill them through
    // getNamedItem(...).setNodeValue, and getNamedItem returns null for an attribute that was
    // never added.
    buildElementAttr.setNamedItem(myDocument.createAttribute(SW_FILE_KEY_NAME_ATTRIBUTE_NAME));
    buildElementAttr.setNamedItem(myDocument.createAttribute(NAME_ATTRIBUTE_NAME));
    buildElementAttr.setNamedItem(myDocument.createAttribute(VERSION_ATTRIBUTE_NAME));
    buildElementAttr.setNamedItem(myDocument.createAttribute(HW_UNIT_ATTRIBUTE_NAME));
    buildElementAttr.setNamedItem(myDocument.createAttribute(NUMBER_OF_BLOCKS_ATTRIBUTE_NAME));
    buildElementAttr.setNamedItem(myDocument.createAttribute(CHECKSUM_ATTRIBUTE_NAME));
    buildElementAttr.setNamedItem(myDocument.createAttribute(PATH_ATTRIBUTE_NAME));
    return buildElement;
  }
  
  private Node addHWResource() {
    Node buildElement = myDocument.getFirstChild().appendChild(myDocument.createElement(HW_RESOURCE_NODE_NAME));
    NamedNodeMap buildElementAttr = buildElement.getAttributes();
    buildElementAttr.setNamedItem(myDocument.createAttribute(RESOURCE_BUILD_KEY_ATTRIBUTE_NAME));
    buildElementAttr.setNamedItem(myDocument.createAttribute(BYPASS_FTP_ATTRIBUTE_NAME));
    buildElementAttr.setNamedItem(myDocument.createAttribute(SAVING_TIMEOUT_ATTRIBUTE_NAME));
    buildElementAttr.setNamedItem(myDocument.createAttribute(RESOURCE_SW_VERSION_ATTRIBUTE_NAME));
    return buildElement;
  }
  
  /**
   * Returns the Adler-32 checksum of the file as a String
   * @param file File to return checksum for
   * @return Returns the Adler-32 checksum of the file as a String
   */
  private final String getCRCChecksum(File file) throws FileNotFoundException, IOException {
    Adler32 adler = new Adler32();
    java.util.zip.CheckedInputStream cis = null;
    cis = new java.util.zip.CheckedInputStream(new FileInputStream(file), adler);
    // Reading to end of stream pushes every byte through the CheckedInputStream, which updates
    // adler; the bytes themselves are discarded.
    while (cis.read() != -1) {}
    cis.close();
    long lCrc32 = adler.getValue();
    // Values above the signed 32-bit range are shifted to negative numbers
    if (lCrc32 >= L_CRC_MIN && lCrc32 <= L_CRC_MAX) {
      // Example: 3000000000 is in range and becomes 3000000000 - 4294967296 = -1294967296, while
      // 2147483647 is below L_CRC_MIN and is kept as is.
      lCrc32 -= L_REDUCE_VAL; 
    }
    return Long.toString(lCrc32);
  }
  
  /**
   * Saves an XML document into a file.
   * @param doc XML document to save
   * @param filePath Path to store file to
   */
  private static final void saveXmlDocInFile(Document doc, String filePath) {
    javax.xml.transform.stream.StreamResult result =
    new javax.xml.transform.stream.StreamResult(new File(filePath));
    javax.xml.transform.dom.DOMSource source = new javax.xml.transform.dom.DOMSource(doc);
    try {
      // The default Transformer copies the tree unchanged into the file. A TransformerException
      // can leave the file missing or partial, and the caller is not told.
      javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(source, result);
    } catch (javax.xml.transform.TransformerException e) {
    }
  }
  
  /**
   * Creates and returns the empty XML document.
   * @return Reference to the XML document object created or null
   */
  private static Document createEmptyDocument() {
    Document doc = null;
    try {
      // On a configuration failure the exception is dropped and null is returned; create() would
      // then fail on its first createElement call.
      doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    } catch (Exception ex) {
    }
    return doc;
  }
}

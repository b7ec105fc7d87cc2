package com.jalsalor.sb.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLUtils {
	
	private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	private static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
	private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

	
	  public final static Document parseDoc(InputStream inputStream){
		  return parseDoc(inputStream, false);
	  }
	  
	 
	  public final static Document parseDoc(InputStream inputStream, boolean namespaceAware){
		  Document doc;
		  
		  try{
			  	// Creating the DocumentBuilderFactory
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				
				// Namespace awareness is chosen by the caller.
				factory.setNamespaceAware(namespaceAware);
				
				// Here we set validating to false as we don't want the document to be schema validated. 
				factory.setValidating(false);
				// This is done before creating the builder, because factory features apply only to
				// builders created afterwards.
				disableExternalEntities(factory);
				
				// Creating the DocumentBuilder
				DocumentBuilder builder = factory.newDocumentBuilder();
				
				// Register an EntityResolver that replaces any referenced .dtd with an empty document,
				// so the DTD is not loaded. Other entities are resolved the default way.
				builder.setEntityResolver(new EntityResolver(){
					@Override
					public InputSource resolveEntity(String publicId, String systemId){
						// systemId may be null for some entities, which would throw here; an index
						// of 0 is not treated as a match.
						if(systemId.indexOf(".dtd") > 0)
							return new InputSource(new ByteArrayInputStream("<?xml version=\'1.0\' encoding=\'UTF-8\'?>".getBytes()));
						else
							return null;
					}
				});
				
				// Creating a Document with a given InputStream
				doc = builder.parse(inputStream);
				// Merges adjacent text nodes so the first-child lookups below see a whole value.
				doc.getDocumentElement().normalize();
			}catch(Exception e){
				doc = null;
				// Failures are swallowed; callers must check for a null return.
				Logger.getLogger(XMLUtils.class).warn("Failed to parse XML file <" + inputStream + "> to document.");
			}
		  
		  return doc;

	  }
   
	  /*
	   * Returns the first child, named nodeName, of the first element with the tag tagName.
	   * @param doc
	   * @param nodeName
	   * @param tagName
	   * @return the node if found, else null
	   */
    public final static Node getNode(Document doc, String nodeName, String tagName){
 	//taking the tag from the doc
      NodeList tags = doc.getElementsByTagName(tagName);
 	//taking the childnodes
 	if (tags.getLength() == 0) {
 		return null;
 	}
 	NodeList children = tags.item(0).getChildNodes();
 	// Returns null if no element named tagName exists.
 	for (int i = 0; i < children.getLength(); i++){

            Node node = children.item(i);

            // Names are compared ignoring case throughout these helpers.
            if (node.getNodeName().equalsIgnoreCase(nodeName)){
				return node;
            }
        }
 	return null;
    }

    /*
	 * get list of nodes
	 */
    public final static List getNodeList(Node node, String nodeName){
    	List list = new ArrayList();
    	NodeList children = node.getChildNodes();
		for(int i = 0; i < children.getLength(); i++){
		    Node child = children.item(i);
		    if (child.getNodeName().equalsIgnoreCase(nodeName)){
		    	list.add(child);
		    }
		}
    	return list;
    }
    
	  /*
	   * Obtains an integer from a XML document
	   */
    public static int getIntNodeValue(Node aNode, String name) {
        // Throws NumberFormatException when the child is missing, because "" is not a number.
        return Integer.valueOf(getNodeValue(aNode, name, true));
    }
    
    /**
     * Method used to parse a document given as a string.
     * Parser errors and warnings are logged.
     * @param aDocument the document text
     * @return the parsed document; null if it could not be parsed
     */
    public synchronized static Document parseDoc(String aDocument) {
        // Create a factory that will create parsers
        InputSource inputSource = new InputSource(new StringReader(aDocument));

        // No error handler or external entity setting is shared between calls; the method is
        // synchronized on the class.
        DocumentBuilderFactory dbf_kv2 = DocumentBuilderFactory.newInstance();

        dbf_kv2.setNamespaceAware(false);

        DocumentBuilder builder = null;
        Document theUlt = null;
        // Create a parser and parse
        try {
            disableExternalEntities(dbf_kv2);
            builder = dbf_kv2.newDocumentBuilder();
            ErrorHandler xmlErrorHandler = new ErrorHandler() {
                @Override
                public void error(SAXParseException aException) {
                    Logger.getLogger(getClass()).debug("XML error", aException);
                }

                @Override
                public void fatalError(SAXParseException aException) {
                    Logger.getLogger(getClass()).debug("XML fatalError", aException);
                }

                @Override
                public void warning(SAXParseException aException) {
                    Logger.getLogger(getClass()).debug("XML warning", aException);
                }
            };
            builder.setErrorHandler(xmlErrorHandler);
            // Parse errors are only logged at debug level, and null is returned.
            theUlt = builder.parse(inputSource);

        } catch (Exception e1) {
            Logger.getLogger(XMLUtils.class).debug("Could not parse document: " + aDocument, e1);
        }
        return theUlt;
    }
    
    /**
       * Method used to parse a document from a file.
       * Parser errors and warnings are logged.
       * @param aDocument the file to parse
       * @return the parsed document; null if it could not be parsed
       */
    public synchronized static Document parseDoc(File aDocument) {
        // Create a factory that will create parsers

        DocumentBuilderFactory dbf_kv2 = DocumentBuilderFactory.newInstance();

        dbf_kv2.setNamespaceAware(false);

        DocumentBuilder builder = null;
        Document theUlt = null;
        // Create a parser and parse
        try {
            disableExternalEntities(dbf_kv2);
            builder = dbf_kv2.newDocumentBuilder();
            ErrorHandler xmlErrorHandler = new ErrorHandler() {
                @Override
                public void error(SAXParseException aException) {
                    Logger.getLogger(getClass()).debug("XML error", aException);
                }

                @Override
                public void fatalError(SAXParseException aException) {
                    Logger.getLogger(getClass()).debug("XML fatalError", aException);
                }

                @Override
                public void warning(SAXParseException aException) {
                    Logger.getLogger(getClass()).debug("XML warning", aException);
                }
            };
            builder.setErrorHandler(xmlErrorHandler);
            // Same as the String variant, but it reads the file directly.
            theUlt = builder.parse(aDocument);

        } catch (Exception e1) {
            Logger.getLogger(XMLUtils.class).debug("Could not parse document: " + aDocument, e1);
        }
        return theUlt;
    }

    /**
     * Method used to return an attribute value
     * @param n node to read the attribute from
     * @param attributeName Name of the attribute to be found
     * @return the value of the attribute; or null if nothing was found.
     */
    public static String getAttributeValue(Node n, String attributeName) {
        String attributeValue = null;

        if (n.hasAttributes()) {
            NamedNodeMap map = n.getAttributes();

            Node attribute = null;
            if (map != null) {
                attribute = map.getNamedItem(attributeName);
            }
            if (attribute != null) {
                // Returns null rather than "", unlike the Document overloads.
                attributeValue = attribute.getNodeValue();
            }
        }

        return attributeValue;
    }
    
    /**
	 * Finds all values of the specified node
	 * 
	 * @param doc
	 * @param theTagname
	 * @return the values of all elements with the given tag name
	 */
	public static List<String> getNodeValues(Document doc, String theTagname) {
		List<String> values = new ArrayList<String>();
		
		NodeList elementList = doc.getElementsByTagName(theTagname);
		for (int i = 0; i < elementList.getLength(); i++) {
			Node node = elementList.item(i);
			// Throws if a matching element has no child.
			values.add(node.getFirstChild().getNodeValue());
		}
		
		return values;
	}
	
	
	/**
	 * Method used to find the value of a node in the specified node. The first occurrence is returned, always,
	 *
	 * @param n node search for the element in
	 * @param nodeName to search for
	 * @return The value that is stored in the element specified. "" if the element could not be found
	 */
	public static String getNodeValue(Node n, String nodeName) {
		String nodeValue = "";

	    NodeList list = n.getChildNodes();
	    int iCount = list.getLength();

	    for (int i = 0; i < iCount; i++) {

	        Node node = list.item(i);

	        if (node.getNodeName().equalsIgnoreCase(nodeName)){
	            if (node.hasChildNodes()){
	                // Only the first child's text is used; a leading comment or empty text node
	                // gives an empty or null value.
	                nodeValue = node.getFirstChild().getNodeValue();
	                nodeValue = nodeValue.trim();
	                break;
	            }
	        }
	    }

		return nodeValue;
	}

	/**
	 * Method used to search for a child node in a Node and return the child node if it exist. 
	 * 
	 * @param n
	 * @param nodeName
	 * @return Node with name nodeName if it exist, else null 
	 */
    public static Node getNode(Node n, String nodeName) {    
        NodeList list = n.getChildNodes();
        int iCount = list.getLength();
        
        for (int i = 0; i < iCount; i++) {
            Node node = list.item(i);               
            if (node.getNodeName().equalsIgnoreCase(nodeName)){
                return node;
            }        
        }       
        return null;
    }

	
    /**
     * Method used to return an attribute value
     * @param theDocument to search in
     * @param theTagname to search for
     * @param theChName to search for
     * @param piIndex element ref
     * @param theAttributeName Name of the attribute to be found
     * @return the value of the attribute; or "" if nothing was found.
     */
    public final static String getAttributeValue(Document theDocument,
            String theTagname, String theChName, int piIndex,
            String theAttributeName) {
        // Searches the first element with theTagname.
        return getAttributeValue(theDocument, theTagname, 1, theChName,
                piIndex, theAttributeName);
    }

	/**
	 * Note: Does NOT support searching multiple levels! Note: All children with
	 * matching name will be searched! (Up until one attribute with matching
	 * values is found!)
	 * 
	 * @param xmlfile
	 * @param pScName
	 * @param pChName
	 * @param AttributeName
	 * @param AttributeValue
	 * @return Node with matching Attributes, if found. Otherwise, null
	 */
	public final static Node getNodeByAttribute(Document xmlfile,
			String pScName, String pChName, String AttributeName,
			String AttributeValue) {

		NodeList list = xmlfile.getElementsByTagName(pScName);
		int iCount = list.getLength();

		for (int i = 0; i < iCount; i++) {

			Node node = list.item(i);
			NodeList children = node.getChildNodes();
			int childLength = children.getLength();
			for (int c = 0; c < childLength; c++) {

				Node nd = children.item(c);

				if (nd.getNodeName().equalsIgnoreCase(pChName)){
					// A matching child without the attribute throws NullPointerException.
					String attr = nd.getAttributes().getNamedItem(
							AttributeName).getNodeValue();

					if (attr.trim().equalsIgnoreCase(AttributeValue)) {
						return nd;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Get the value of a child element based on the value of one of its siblings
	 * @param xmlfile
	 * @param pScName
	 * @param pChName
	 * @param nodeValue
	 * @param getNode
	 * @return	The value of the child element if found, "" otherwise
	 */
	public final static String getNodeValueByNodeValue(Document xmlfile,
			String pScName, String pChName, String nodeValue, String getNode) {

		NodeList list = xmlfile.getElementsByTagName(pScName);
		int iCount = list.getLength();

		for (int i = 0; i < iCount; i++) {

			Node node = list.item(i);
			NodeList children = node.getChildNodes();
			int childLength = children.getLength();
			for (int c = 0; c < childLength; c++) {

				Node nd = children.item(c);

				if (nd.getNodeName().equalsIgnoreCase(pChName)){
					// A matching child with no content throws here.
					String value = nd.getFirstChild().getNodeValue();

					if (value != null && value.equalsIgnoreCase(nodeValue)) {
						int length = children.getLength();
						// Siblings come from the same children list, so getNode is looked up
						// beside the matched child.
						for (int j = 0; j < length; j++) {
							Node child = children.item(j);
							if (child.getNodeName().equalsIgnoreCase(getNode)) {
								return child.getFirstChild() == null ? "" : child.getFirstChild()
										.getNodeValue();
							}
						}
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * Method used to return an attribute value
	 * 
	 * @param theDocument
	 *            to search in
	 * @param theTagname
	 *            to search for
	 * @param pScIndex
	 *            occurrence of the element with the tag name, counting from 1
	 * @param pChName
	 *            to search for
	 * @param piIndex
	 *            element ref
	 * @param theAttributeName
	 *            Name of the attribute to be found
	 * @return the value of the attribute; or "" if nothing was found.
	 */
	public final static String getAttributeValue(Document theDocument,
			String theTagname, int pScIndex, String pChName, int piIndex,
			String theAttributeName) {
		String theValue = "";

		try {
			Node chNode = searchNode(theDocument, theTagname, pScIndex,
					pChName, piIndex);
			if (chNode == null) {
				// Every other failure also yields "", because exceptions are caught below.
				return "";
			}
			theValue = chNode.getAttributes().getNamedItem(theAttributeName)
					.getNodeValue().trim();
		} catch (Exception e) {
			Logger.getLogger(XMLUtils.class).debug(
					"Failed to read attribute " + theAttributeName + " in XML-file: ", e);
		}

		return theValue;
	}
    
    /**
	 * Method used to find the value of a node in the specified document. The
	 * first occurrence is returned, always.
	 * 
	 * @param theDocument
	 *            document to search
	 * @param theTagname
	 * @param theChName
	 * @return The value that is stored in the element specified. "" if the
	 *         element could not be found
	 */
    public final static String getNodeValue(Document theDocument,
            String theTagname, int piIndex, String theChName) {
        // Note the argument order: piIndex selects the parent element and the trailing 1 selects
        // the first child.
        return getNodeValue(theDocument, theTagname, piIndex, theChName, 1);
    }

    /**
     * Method used to find the value of a node in the specified document. The first occurrence is returned, always.
     * 
     * @param theDocument
     *            document to search
     * @param theTagname
     * @param theChName
     * @return The value that is stored in the element specified. "" if the element could not be found
     */

    public final static String getNodeValue(Document theDocument, String theTagname, int piIndex, String theChName,
            int pScIndex) {
        String theValue = "";
        try {
            // In the call to searchNode, piIndex is passed as the parent index and pScIndex as the
            // child index.
            Node chNode = searchNode(theDocument, theTagname, piIndex, theChName, pScIndex);
            if ((chNode == null) || (chNode.getFirstChild() == null)) {
                return "";
            }
            theValue = chNode.getFirstChild().getNodeValue().trim();
        } catch (Exception e) {
            Logger.getLogger(XMLUtils.class).debug("Failed to read node " + theChName + ". Exception : ", e);
        }

        return theValue;
    }

	/**
	 * Method used to find the value of a node in the specified node. The first
	 * occurrence is returned, always.
	 * 
	 * @param pnNode
	 *            node to search
	 * @param pChName
	 *            of the element to find
	 * @param trim
	 *            whether the value is trimmed
	 * @return The value that is stored in the element specified. "" if the
	 *         element could not be found
	 */
	public final static String getNodeValue(Node pnNode, String pChName, boolean trim) {
		String theValue = "";

		NodeList list = pnNode.getChildNodes();
		int iCount = list.getLength();

		for (int i=0; i<iCount; i++) {
			
			Node node = list.item(i);
			if (node.getNodeName().equalsIgnoreCase(pChName)){
				if (node.hasChildNodes()){
					theValue = node.getFirstChild().getNodeValue();
					// Unlike the other overloads, the untrimmed value can be kept.
					theValue = trim ? theValue.trim() : theValue;
					break;
				}
			}
		}

		return theValue;
	}
	
	public static Document parseDoc(FileInputStream fi,
			String uri, DefaultHandler aParserHandler) {
		DocumentBuilderFactory dbf = null;
		DocumentBuilder builder = null;
		Document doc = null;

		dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// Validation against the XSD at uri; errors go to aParserHandler, and fatal ones also
		// abort the parse, which yields null.
		dbf.setValidating(true);

		try {
			dbf.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
			dbf.setAttribute(JAXP_SCHEMA_SOURCE, uri);
			disableExternalEntities(dbf);
			builder = dbf.newDocumentBuilder();
			builder.setErrorHandler(aParserHandler);
			doc = builder.parse(fi);
		} catch (Exception exc) {
			doc = null;
		}		
		return doc;
	}

	// Keeps the parser from fetching external entities referenced by the document
	private static void disableExternalEntities(DocumentBuilderFactory factory) throws ParserConfigurationException {
		// These features throw ParserConfigurationException if the parser does not support them,
		// and each caller turns that into a null result.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}
    
    /**
	 * Method used to search for an element
	 * 
	 * @param doc
	 *            to search
	 * @param pScName
	 *            the tag name of the parent to the element to search for
	 * @param pScIndex
	 *            occurrence of the parent with this name, counting from 1
	 * @param pChName
	 * @param piIndex
	 *            index of the child with the specified name specified above
	 * @return the element if found; else null
	 * @throws Exception
	 */
	private final static Node searchNode(Document doc, String pScName,
			int pScIndex, String pChName, int piIndex) throws Exception {

		Node foundNode = null;
		try {
			NodeList parents = doc.getElementsByTagName(pScName);

			// Indices start at 1, so 0 or a negative value yields null from item.
			Node parent = parents.item(pScIndex - 1);
			if (parent != null) {
				foundNode = searchChildByIndex(parent, pChName, piIndex);
			}
		}

		catch (Exception ex) {
			Logger.getLogger(XMLUtils.class).debug("Error when searching node "
							+ pChName + ". Exception: ", ex);
			throw ex;
		}

		return foundNode;
	}
	
	/**
	 * Method used to find a child from a parent node
	 * 
	 * @param parent
	 *            to search in
	 * @param pChName
	 *            to search for
	 * @param index
	 *            the occurrence of the specified element name
	 * @return the element if found; else null.
	 * @throws Exception
	 */
	private final static Node searchChildByIndex(Node parent, String pChName,
			int index) throws Exception {
		Node theChild = null;
		int iIndex = index;
		try {
			NodeList children = parent.getChildNodes();
			int iCount = children.getLength();

			for (int i = 0; i < iCount; i++) {
				Node node = children.item(i);
				if (node.getNodeName().equalsIgnoreCase(pChName)){
					// index counts from 1; an index of 0 or less never reaches zero, so null is
					// returned.
					iIndex--;
					if (iIndex == 0) {
						theChild = node;
						break;
					}
				}
			}
		}

		catch (Exception ex) {
			Logger.getLogger(XMLUtils.class).debug("Error when searching child " + pChName,
					ex);
			throw ex;
		}

		return theChild;
	}
}

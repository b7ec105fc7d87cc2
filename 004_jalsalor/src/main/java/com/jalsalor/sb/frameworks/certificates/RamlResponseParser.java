package com.jalsalor.sb.frameworks.certificates;

import com.jalsalor.sb.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads the RAML response a site gives to a certificate download. A response is a
 * <code>raml</code> document; it is an error response when it holds an <code>error</code>
 * element, whose text tells the reason:
 *
 * <pre>
 * &lt;raml version="2.0"&gt;&lt;response&gt;&lt;error&gt;reason&lt;/error&gt;&lt;/response&gt;&lt;/raml&gt;
 * </pre>
 */
public class RamlResponseParser {

    private static final String ROOT = "raml";
    private static final String ERROR = "error";

    private final String myResponse;
    /**
     * Parsed on first use and then kept; a response that fails to parse throws again on every
     * call.
     */
    private Document myDocument;

    public RamlResponseParser(String aResponse) {
        myResponse = aResponse;
    }

    /**
     * @return true when the response holds no error
     * @throws IllegalArgumentException when the response is no RAML document
     */
    public boolean isOkResponse() {
        return getErrors().getLength() == 0;
    }

    /**
     * @return the text of the first error of the response, "" when there is none
     */
    public String getErrorMessage() {
        NodeList errors = getErrors();
        if (errors.getLength() == 0) {
            return "";
        }
        // Only the first error is given, trimmed, e.g. " timeout \n" as "timeout".
        return errors.item(0).getTextContent().trim();
    }

    private NodeList getErrors() {
        if (myDocument == null) {
            // A null response, or one that gives no document, is treated as no RAML.
            Document document = myResponse == null ? null : XMLUtils.parseDoc(myResponse);
            if (document == null || !ROOT.equals(document.getDocumentElement().getNodeName())) {
                throw new IllegalArgumentException("Not a RAML response: " + myResponse);
            }
            myDocument = document;
        }
        // The error elements are searched at any depth, not only under response.
        return myDocument.getElementsByTagName(ERROR);
    }
}

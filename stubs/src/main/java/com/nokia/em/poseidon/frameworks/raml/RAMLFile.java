/* Stand-in for the host platform: a RAML site configuration file (raml / cmData / header /
   managedObject with p, list and item), read and written with the JDK's DOM. */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class RAMLFile
{
    private final Map<String, String> myAttributes = new LinkedHashMap<String, String>();

    private final List<RAMLCMData> myCMData = new ArrayList<RAMLCMData>();

    public RAMLFile()
    {
        myAttributes.put("version", "2.0");
    }

    public RAMLFile(File aFile) throws IOException, SAXException
    {
        Element root = newBuilder().parse(aFile).getDocumentElement();
        if (!"raml".equals(root.getNodeName()))
        {
            throw new SAXException("Not a RAML file: " + aFile);
        }
        readAttributes(root, myAttributes);
        for (Element cmData : children(root, "cmData"))
        {
            RAMLCMData data = createCMData();
            readAttributes(cmData, data.getAttributes());
            data.read(cmData);
        }
    }

    public List getCMData()
    {
        return myCMData;
    }

    public RAMLCMData createCMData()
    {
        RAMLCMData data = new RAMLCMData(this);
        myCMData.add(data);
        return data;
    }

    public void writeTo(String aPath) throws IOException
    {
        OutputStream out = new FileOutputStream(aPath);
        try
        {
            writeTo(out);
        }
        finally
        {
            out.close();
        }
    }

    public void writeTo(OutputStream anOut) throws IOException
    {
        try
        {
            Document doc = newBuilder().newDocument();
            Element root = doc.createElement("raml");
            writeAttributes(root, myAttributes);
            doc.appendChild(root);
            for (RAMLCMData data : myCMData)
            {
                data.write(root);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(doc), new StreamResult(anOut));
        }
        catch (Exception e)
        {
            throw new IOException("Cannot write RAML file", e);
        }
    }

    static DocumentBuilder newBuilder() throws IOException
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            throw new IOException(e);
        }
    }

    static List<Element> children(Element aParent, String aName)
    {
        List<Element> result = new ArrayList<Element>();
        for (Node node = aParent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element && (aName == null || aName.equals(node.getNodeName())))
            {
                result.add((Element)node);
            }
        }
        return result;
    }

    static void readAttributes(Element anElement, Map<String, String> someAttributes)
    {
        NamedNodeMap map = anElement.getAttributes();
        for (int i = 0; i < map.getLength(); i++)
        {
            someAttributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
        }
    }

    static void writeAttributes(Element anElement, Map<String, String> someAttributes)
    {
        for (Map.Entry<String, String> attribute : someAttributes.entrySet())
        {
            anElement.setAttribute(attribute.getKey(), attribute.getValue());
        }
    }

    static Element append(Element aParent, String aName)
    {
        return (Element)aParent.appendChild(aParent.getOwnerDocument().createElement(aName));
    }
}

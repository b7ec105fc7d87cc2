/* Stand-in for the host platform: RAML metadata, telling for each managed object class and parameter
   whether the system sets it. Read from XML: metaData / managedObject class setByTheSystem /
   p name setByTheSystem. */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RAMLMetaDataFile
{
    private final Map<String, RAMLMetaManagedObject> myObjects = new HashMap<String, RAMLMetaManagedObject>();

    public RAMLMetaDataFile(InputStream anInput) throws Exception
    {
        if (anInput == null)
        {
            throw new IOException("No metadata");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        NodeList objects = factory.newDocumentBuilder().parse(anInput).getElementsByTagName("managedObject");
        for (int i = 0; i < objects.getLength(); i++)
        {
            RAMLMetaManagedObject object = new RAMLMetaManagedObject((Element)objects.item(i));
            myObjects.put(((Element)objects.item(i)).getAttribute("class"), object);
        }
    }

    public RAMLMetaManagedObject getMetaManagedObject(String aClass)
    {
        return myObjects.get(aClass);
    }
}

/* Stand-in for the host platform: the metadata of one managed object class. */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RAMLMetaManagedObject
{
    private final RAMLMetaParameter myInstanceParameter;

    private final Map<String, RAMLMetaParameter> myParameters = new HashMap<String, RAMLMetaParameter>();

    RAMLMetaManagedObject(Element anObject)
    {
        myInstanceParameter = new RAMLMetaParameter(anObject);
        NodeList parameters = anObject.getElementsByTagName("p");
        for (int i = 0; i < parameters.getLength(); i++)
        {
            Element parameter = (Element)parameters.item(i);
            myParameters.put(parameter.getAttribute("name"), new RAMLMetaParameter(parameter));
        }
    }

    /**
     * The metadata of the object instance itself.
     */
    public RAMLMetaParameter getInstanceParameter()
    {
        return myInstanceParameter;
    }

    public RAMLMetaParameter getMetaParameter(String aName)
    {
        return myParameters.get(aName);
    }
}

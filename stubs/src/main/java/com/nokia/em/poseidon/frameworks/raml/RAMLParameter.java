/* Stand-in for the host platform: a RAML parameter, a p element with a name and a value. */
package com.nokia.em.poseidon.frameworks.raml;

import org.w3c.dom.Element;

public class RAMLParameter
{
    private final String myName;

    private final String myValue;

    public RAMLParameter(String aName, String aValue)
    {
        myName = aName;
        myValue = aValue;
    }

    public String getName()
    {
        return myName;
    }

    public String getValue()
    {
        return myValue;
    }

    void write(Element aParent)
    {
        Element p = RAMLFile.append(aParent, "p");
        if (myName != null)
        {
            p.setAttribute("name", myName);
        }
        p.setTextContent(myValue);
    }
}

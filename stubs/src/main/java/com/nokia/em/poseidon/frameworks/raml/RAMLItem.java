/* Stand-in for the host platform: an item of a RAML list, a group of named parameters. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class RAMLItem
{
    private final List<RAMLParameter> myParameters = new ArrayList<RAMLParameter>();

    public RAMLItem(RAMLParameter... someParameters)
    {
        for (RAMLParameter parameter : someParameters)
        {
            myParameters.add(parameter);
        }
    }

    public RAMLParameter getParameter(String aName)
    {
        for (RAMLParameter parameter : myParameters)
        {
            if (aName.equals(parameter.getName()))
            {
                return parameter;
            }
        }
        return null;
    }

    static RAMLItem read(Element anItem)
    {
        RAMLItem item = new RAMLItem();
        for (Element p : RAMLFile.children(anItem, "p"))
        {
            item.myParameters.add(new RAMLParameter(p.getAttribute("name"), p.getTextContent()));
        }
        return item;
    }

    void write(Element aParent)
    {
        Element item = RAMLFile.append(aParent, "item");
        for (RAMLParameter parameter : myParameters)
        {
            parameter.write(item);
        }
    }
}

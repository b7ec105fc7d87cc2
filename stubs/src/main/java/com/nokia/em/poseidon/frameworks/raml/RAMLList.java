/* Stand-in for the host platform: a RAML list of plain values (list element holding p elements);
   a list of items is a RAMLItemList. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class RAMLList
{
    private final String myName;

    private final List<String> myValues = new ArrayList<String>();

    public RAMLList(String aName)
    {
        myName = aName;
    }

    public String getName()
    {
        return myName;
    }

    static RAMLList read(Element aList)
    {
        String name = aList.getAttribute("name");
        if (!RAMLFile.children(aList, "item").isEmpty())
        {
            RAMLItemList list = new RAMLItemList(name);
            for (Element item : RAMLFile.children(aList, "item"))
            {
                list.getItems().add(RAMLItem.read(item));
            }
            return list;
        }
        RAMLList list = new RAMLList(name);
        for (Element p : RAMLFile.children(aList, "p"))
        {
            list.myValues.add(p.getTextContent());
        }
        return list;
    }

    void write(Element aParent)
    {
        Element list = RAMLFile.append(aParent, "list");
        list.setAttribute("name", myName);
        writeContent(list);
    }

    void writeContent(Element aList)
    {
        for (String value : myValues)
        {
            new RAMLParameter(null, value).write(aList);
        }
    }
}

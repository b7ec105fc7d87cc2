/* Stand-in for the host platform: a RAML list whose entries are items of named parameters. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class RAMLItemList extends RAMLList
{
    private final List<RAMLItem> myItems = new ArrayList<RAMLItem>();

    public RAMLItemList(String aName)
    {
        super(aName);
    }

    public List getItems()
    {
        return myItems;
    }

    @Override
    void writeContent(Element aList)
    {
        for (RAMLItem item : myItems)
        {
            item.write(aList);
        }
    }
}

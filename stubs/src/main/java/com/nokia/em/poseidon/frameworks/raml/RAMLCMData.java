/* Stand-in for the host platform: one cmData block of a RAML file, its header and managed objects. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class RAMLCMData
{
    private final RAMLFile myFile;

    private final Map<String, String> myAttributes = new LinkedHashMap<String, String>();

    private final RAMLHeader myHeader = new RAMLHeader();

    private final List<RAMLManagedObject> myMOs = new ArrayList<RAMLManagedObject>();

    RAMLCMData(RAMLFile aFile)
    {
        myFile = aFile;
    }

    public RAMLFile getRAMLFile()
    {
        return myFile;
    }

    public RAMLHeader getHeader()
    {
        return myHeader;
    }

    public void setAttribute(String aName, String aValue)
    {
        myAttributes.put(aName, aValue);
    }

    Map<String, String> getAttributes()
    {
        return myAttributes;
    }

    public List getMOs()
    {
        return myMOs;
    }

    /**
     * The managed objects whose distName has the given number of levels, "A-1/B-2" being level 2.
     */
    public List getMOs(int aLevel)
    {
        List<RAMLManagedObject> result = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject mo : myMOs)
        {
            if (mo.getDistName().split("/").length == aLevel)
            {
                result.add(mo);
            }
        }
        return result;
    }

    /**
     * Adds the object and all objects under it (by distName, in the data it came from) to this data.
     */
    public void addMOsRecursively(RAMLManagedObject aMO)
    {
        List<RAMLManagedObject> subtree = new ArrayList<RAMLManagedObject>();
        collect(aMO, subtree);
        for (RAMLManagedObject mo : subtree)
        {
            if (!myMOs.contains(mo))
            {
                myMOs.add(mo);
                mo.setCMData(this);
            }
        }
    }

    private void collect(RAMLManagedObject aMO, List<RAMLManagedObject> aSubtree)
    {
        aSubtree.add(aMO);
        for (RAMLManagedObject child : aMO.getChildren())
        {
            collect(child, aSubtree);
        }
    }

    public void removeMO(RAMLManagedObject aMO)
    {
        myMOs.remove(aMO);
    }

    void read(Element aCMData)
    {
        for (Element header : RAMLFile.children(aCMData, "header"))
        {
            myHeader.read(header);
        }
        for (Element mo : RAMLFile.children(aCMData, "managedObject"))
        {
            RAMLManagedObject object = RAMLManagedObject.read(mo);
            object.setCMData(this);
            myMOs.add(object);
        }
    }

    void write(Element aParent)
    {
        Element cmData = RAMLFile.append(aParent, "cmData");
        RAMLFile.writeAttributes(cmData, myAttributes);
        myHeader.write(cmData);
        for (RAMLManagedObject mo : myMOs)
        {
            mo.write(cmData);
        }
    }
}

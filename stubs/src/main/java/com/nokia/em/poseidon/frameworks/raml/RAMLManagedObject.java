/* Stand-in for the host platform: a RAML managedObject (class, distName, version, operation) with its
   parameters and lists; its parent and children are found by distName in the cmData that holds it. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public class RAMLManagedObject
{
    private final Map<String, String> myAttributes = new LinkedHashMap<String, String>();

    private final List<RAMLParameter> myParameters = new ArrayList<RAMLParameter>();

    private final List<RAMLList> myLists = new ArrayList<RAMLList>();

    private RAMLCMData myCMData;

    public RAMLManagedObject(String aClass, String aDistName, String aVersion)
    {
        myAttributes.put("class", aClass);
        myAttributes.put("distName", aDistName);
        myAttributes.put("version", aVersion);
    }

    private RAMLManagedObject()
    {
    }

    public String getMOClass()
    {
        return myAttributes.get("class");
    }

    public String getDistName()
    {
        return myAttributes.get("distName");
    }

    public void setDistName(String aDistName)
    {
        myAttributes.put("distName", aDistName);
    }

    public String getVersion()
    {
        return myAttributes.get("version");
    }

    public void setVersion(String aVersion)
    {
        myAttributes.put("version", aVersion);
    }

    public String getOperation()
    {
        return myAttributes.get("operation");
    }

    public RAMLParameter getParameter(String aName)
    {
        for (RAMLParameter parameter : myParameters)
        {
            if (parameter.getName().equals(aName))
            {
                return parameter;
            }
        }
        return null;
    }

    public Vector getParameters()
    {
        return new Vector<RAMLParameter>(myParameters);
    }

    /**
     * Replaces the parameter of the same name, or adds it.
     */
    public void setParameter(RAMLParameter aParameter)
    {
        RAMLParameter old = getParameter(aParameter.getName());
        if (old != null)
        {
            myParameters.set(myParameters.indexOf(old), aParameter);
        }
        else
        {
            myParameters.add(aParameter);
        }
    }

    public void removeParameter(String aName)
    {
        myParameters.remove(getParameter(aName));
    }

    public RAMLList getList(String aName)
    {
        for (RAMLList list : myLists)
        {
            if (list.getName().equals(aName))
            {
                return list;
            }
        }
        return null;
    }

    public Vector getLists()
    {
        return new Vector<RAMLList>(myLists);
    }

    public void addList(RAMLList aList)
    {
        myLists.add(aList);
    }

    public void removeList(String aName)
    {
        myLists.remove(getList(aName));
    }

    public RAMLManagedObject getParentMO()
    {
        int slash = getDistName().lastIndexOf('/');
        if (myCMData == null || slash < 0)
        {
            return null;
        }
        String parent = getDistName().substring(0, slash);
        for (RAMLManagedObject mo : (List<RAMLManagedObject>)myCMData.getMOs())
        {
            if (mo.getDistName().equals(parent))
            {
                return mo;
            }
        }
        return null;
    }

    /**
     * The objects directly under this one, in the cmData that holds it.
     */
    public List<RAMLManagedObject> getChildren()
    {
        List<RAMLManagedObject> children = new ArrayList<RAMLManagedObject>();
        if (myCMData != null)
        {
            for (RAMLManagedObject mo : (List<RAMLManagedObject>)myCMData.getMOs())
            {
                if (mo.getParentMO() == this)
                {
                    children.add(mo);
                }
            }
        }
        return children;
    }

    void setCMData(RAMLCMData aCMData)
    {
        myCMData = aCMData;
    }

    /**
     * A copy with the same attributes, parameters and lists, held by no cmData.
     */
    public RAMLManagedObject copy()
    {
        RAMLManagedObject copy = new RAMLManagedObject();
        copy.myAttributes.putAll(myAttributes);
        copy.myParameters.addAll(myParameters);
        copy.myLists.addAll(myLists);
        return copy;
    }

    static RAMLManagedObject read(Element aMO)
    {
        RAMLManagedObject mo = new RAMLManagedObject();
        RAMLFile.readAttributes(aMO, mo.myAttributes);
        for (Element child : RAMLFile.children(aMO, null))
        {
            if ("p".equals(child.getNodeName()))
            {
                mo.myParameters.add(new RAMLParameter(child.getAttribute("name"), child.getTextContent()));
            }
            else if ("list".equals(child.getNodeName()))
            {
                mo.myLists.add(RAMLList.read(child));
            }
        }
        return mo;
    }

    void write(Element aParent)
    {
        Element mo = RAMLFile.append(aParent, "managedObject");
        RAMLFile.writeAttributes(mo, myAttributes);
        for (RAMLParameter parameter : myParameters)
        {
            parameter.write(mo);
        }
        for (RAMLList list : myLists)
        {
            list.write(mo);
        }
    }
}

/* Stand-in for the host's site manager: helpers over RAML data. */
package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;

public class RAMLUtils
{
    /**
     * The objects of the data whose parent (by distName) is not in the data.
     */
    public static List<RAMLManagedObject> getRootManagedObjects(RAMLCMData aData)
    {
        List<RAMLManagedObject> roots = new ArrayList<RAMLManagedObject>();
        for (RAMLManagedObject mo : (List<RAMLManagedObject>)aData.getMOs())
        {
            if (mo.getParentMO() == null)
            {
                roots.add(mo);
            }
        }
        return roots;
    }
}

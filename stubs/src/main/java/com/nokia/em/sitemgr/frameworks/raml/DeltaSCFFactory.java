/* Stand-in for the host's site manager: merges a delta site configuration into a site's own. */
package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.List;

public class DeltaSCFFactory
{
    /**
     * Returns a copy of the object and the objects under it with the delta applied. Delta objects
     * are matched by distName without its first level (the site's own, "MRBTS-1/BTSSC-1" matches
     * "MRBTS-7/BTSSC-1"): their parameters replace those of the same name, their lists replace
     * the lists of the same name, operation "delete" removes the object, and objects that the site
     * lacks are added.
     */
    public static RAMLManagedObject combineDeltaSFC(RAMLManagedObject aRoot, RAMLCMData aDelta)
    {
        RAMLCMData combined = new RAMLFile().createCMData();
        copy(aRoot, combined);
        String root = aRoot.getDistName();
        for (RAMLManagedObject delta : (List<RAMLManagedObject>)aDelta.getMOs())
        {
            String distName = firstLevel(root) + withoutFirstLevel(delta.getDistName());
            if (!distName.equals(root) && !distName.startsWith(root + "/"))
            {
                continue;
            }
            RAMLManagedObject target = find(combined, distName);
            if ("delete".equals(delta.getOperation()))
            {
                if (target != null && target.getParentMO() != null)
                {
                    remove(target, combined);
                }
                continue;
            }
            if (target == null)
            {
                target = new RAMLManagedObject(delta.getMOClass(), distName, delta.getVersion());
                combined.addMOsRecursively(target);
            }
            for (RAMLParameter parameter : (List<RAMLParameter>)delta.getParameters())
            {
                target.setParameter(parameter);
            }
            for (RAMLList list : (List<RAMLList>)delta.getLists())
            {
                target.removeList(list.getName());
                target.addList(list);
            }
        }
        return find(combined, root);
    }

    private static void copy(RAMLManagedObject aMO, RAMLCMData aTarget)
    {
        aTarget.addMOsRecursively(aMO.copy());
        for (RAMLManagedObject child : aMO.getChildren())
        {
            copy(child, aTarget);
        }
    }

    private static void remove(RAMLManagedObject aMO, RAMLCMData aData)
    {
        for (RAMLManagedObject child : aMO.getChildren())
        {
            remove(child, aData);
        }
        aData.removeMO(aMO);
    }

    private static RAMLManagedObject find(RAMLCMData aData, String aDistName)
    {
        for (RAMLManagedObject mo : (List<RAMLManagedObject>)aData.getMOs())
        {
            if (mo.getDistName().equals(aDistName))
            {
                return mo;
            }
        }
        return null;
    }

    private static String firstLevel(String aDistName)
    {
        int slash = aDistName.indexOf('/');
        return slash < 0 ? aDistName : aDistName.substring(0, slash);
    }

    private static String withoutFirstLevel(String aDistName)
    {
        int slash = aDistName.indexOf('/');
        return slash < 0 ? "" : aDistName.substring(slash);
    }
}

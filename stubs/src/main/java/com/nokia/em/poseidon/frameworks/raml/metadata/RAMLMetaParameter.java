/* Stand-in for the host platform: the metadata of a parameter (or of an object instance). */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.Element;

public class RAMLMetaParameter
{
    private final boolean mySetByTheSystem;

    RAMLMetaParameter(Element anElement)
    {
        mySetByTheSystem = Boolean.parseBoolean(anElement.getAttribute("setByTheSystem"));
    }

    public boolean isSetByTheSystem()
    {
        return mySetByTheSystem;
    }
}

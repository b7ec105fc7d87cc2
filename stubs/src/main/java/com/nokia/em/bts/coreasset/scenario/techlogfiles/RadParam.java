/* Stand-in for the base station: a log parameter of the site (index and value; the software subsystem
   is not kept, the site keys its parameters by index). */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

public class RadParam
{
    private final int myIndex;

    private final int myValue;

    public RadParam(int anIndex, int aValue, String aSubsystem)
    {
        myIndex = anIndex;
        myValue = aValue;
    }

    public int getIndex()
    {
        return myIndex;
    }

    public int getValue()
    {
        return myValue;
    }
}

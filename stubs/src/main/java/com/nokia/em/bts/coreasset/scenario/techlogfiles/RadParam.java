/* Stand-in for the base station: a log parameter of the site (index, value, software subsystem). */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

public class RadParam
{
    private final int myIndex;

    private final int myValue;

    private final String mySubsystem;

    public RadParam(int anIndex, int aValue, String aSubsystem)
    {
        myIndex = anIndex;
        myValue = aValue;
        mySubsystem = aSubsystem;
    }

    public int getIndex()
    {
        return myIndex;
    }

    public int getValue()
    {
        return myValue;
    }

    public String getSubsystem()
    {
        return mySubsystem;
    }
}

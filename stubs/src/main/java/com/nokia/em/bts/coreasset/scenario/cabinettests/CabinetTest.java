/* Stand-in for the base station: one test of the site tests and its verdict. */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

public class CabinetTest
{
    public static final int NOT_TESTED = 3;
    public static final int PASSED = 1;
    public static final int FAILED = 2;

    private final String myType;

    private final String myComponent;

    private volatile int myVerdict = NOT_TESTED;

    public CabinetTest(String aType, String aComponent)
    {
        myType = aType;
        myComponent = aComponent;
    }

    /**
     * "ethTest", "antComm" or "tiltExerc".
     */
    public String getCabTestType()
    {
        return myType;
    }

    public String getComponent()
    {
        return myComponent;
    }

    /**
     * 0 ok, 1 passed, 2 failed, 3 not tested.
     */
    public int getTestVerdict()
    {
        return myVerdict;
    }

    public void setTestVerdict(int aVerdict)
    {
        myVerdict = aVerdict;
    }
}

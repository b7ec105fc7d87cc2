/* Stand-in for the base station: the site of a site's configuration model, a live view of the
   stand-in site. */
package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Site implements BTSConfigObject
{
    private final String myAddress;

    private final String myNetworkType;

    private final Cabinet myCabinet;

    private final List<Cell> myCells;

    private final Map<String, String> myCustomAttributes = new HashMap<String, String>();

    private volatile String myName;

    private volatile int myOperationalState;

    public Site(String anAddress, String aNetworkType, Cabinet aCabinet, List<Cell> someCells)
    {
        myAddress = anAddress;
        myNetworkType = aNetworkType;
        myCabinet = aCabinet;
        myCells = someCells;
    }

    public String getAddress()
    {
        return myAddress;
    }

    public String getName()
    {
        return myName;
    }

    public void setName(String aName)
    {
        myName = aName;
    }

    /**
     * "WCDMA" or "LTE".
     */
    public String getNetworkType()
    {
        return myNetworkType;
    }

    /**
     * 0x25 not commissioned, 0x26 commissioned, 0x42 operational.
     */
    public int getOperationalState()
    {
        return myOperationalState;
    }

    public void setOperationalState(int aState)
    {
        myOperationalState = aState;
    }

    public Cabinet getCabinet()
    {
        return myCabinet;
    }

    public List<Cell> getCells()
    {
        return myCells;
    }

    /**
     * "_bsId" is the BTS id.
     */
    public synchronized String getCustomAttributeValue(String aName)
    {
        return myCustomAttributes.get(aName);
    }

    public synchronized void setCustomAttributeValue(String aName, String aValue)
    {
        myCustomAttributes.put(aName, aValue);
    }
}

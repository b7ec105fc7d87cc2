/* Stand-in for the base station: the cabinet of a site's configuration model. */
package com.nokia.em.bts.coreasset.configuration;

public class Cabinet implements BTSConfigObject
{
    private final int myId;

    public Cabinet(int anId)
    {
        myId = anId;
    }

    /**
     * The cabinet type: 17 (0x11) a WCDMA site, 19 (0x13) an LTE site.
     */
    public int getId()
    {
        return myId;
    }
}

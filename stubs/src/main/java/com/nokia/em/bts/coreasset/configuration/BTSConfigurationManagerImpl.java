/* Stand-in for the base station: hands out the live configuration model of the stand-in site of a
   connection, on its own thread. */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
import com.nokia.em.bts.standin.StandInSite;

public class BTSConfigurationManagerImpl implements BTSConfigurationManager
{
    private final BTSConnection myConnection;

    private volatile Site mySite;

    public BTSConfigurationManagerImpl(BTSConnection aConnection, TimeZoneChangeListener aTimeZoneListener)
    {
        myConnection = aConnection;
    }

    public void buildHWModel(final ModelListener aListener)
    {
        new Thread("Base station stand-in configuration")
        {
            @Override
            public void run()
            {
                StandInSite site = ((BTSConnectionImpl)myConnection).getSite();
                if (site == null)
                {
                    aListener.buildFailed();
                    return;
                }
                mySite = site.getModel();
                aListener.buildSucceeded();
            }
        }.start();
    }

    public Site getSite()
    {
        return mySite;
    }

    public void destroy()
    {
        mySite = null;
    }
}

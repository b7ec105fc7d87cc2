/* Stand-in for the base station: logs in on a connection to a stand-in site. */
package com.nokia.em.bts.coreasset.security;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;

public class AuthenticationManagerImpl implements AuthenticationManager
{
    private final BTSConnection myConnection;

    public AuthenticationManagerImpl(BTSConnection aConnection)
    {
        myConnection = aConnection;
    }

    public void logIn(AuthenticationListener aListener, String aUserName, char[] aPassword)
    {
        ((BTSConnectionImpl)myConnection).logIn(aListener, aUserName, aPassword);
    }
}

/* Stand-in for the base station: logging in to the site. */
package com.nokia.em.bts.coreasset.security;

public interface AuthenticationManager
{
    void logIn(AuthenticationListener aListener, String aUserName, char[] aPassword);
}

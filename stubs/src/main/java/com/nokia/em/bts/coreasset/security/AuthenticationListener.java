/* Stand-in for the base station: how logging in to the site went. */
package com.nokia.em.bts.coreasset.security;

public interface AuthenticationListener
{
    void loginGranted();

    void loginDenied(int aReason);

    void loginFailed();

    void loginActiveConnectionExist(String aHost, String aPort);

    void superUserActionSucceeded();

    void superUserActionFailed(int aCode);
}

/* Stand-in for the base station: how a reset of the site went. */
package com.nokia.em.bts.coreasset.scenario.btstests;

public interface ResetListener
{
    void resetStarted();

    void resetFailed(int aCause);
}

/* Stand-in for the base station: the reset that ends a software update. */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

public interface ResetCoverageListener
{
    void resetting(int aResult);
}

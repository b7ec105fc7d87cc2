/* Stand-in for the base station: fetching the performance counters of the site. */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

public interface PerformanceDataListener
{
    void performanceDataUpdating();

    void performanceDataFileAmountToFetch(int anAmount);

    void performanceDataAvailable();

    void performanceDataReceived(PMResult[] someResults);

    void performanceDataFailed(int aReason);
}

/* Stand-in for the base station: the course of the site tests. */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

public interface CabinetTestListener
{
    void testStarted(int aTestId, List<CabinetTest> someTests);

    void testStartFailed(int aTestId);

    void testReported(CabinetTest aTest);

    void testFinished(int aTestId);

    void testStopped(int aFailureCode);
}

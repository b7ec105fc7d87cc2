/* Stand-in for the base station: the course of a loop test. */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

public interface TestListener
{
    void testStarted();

    void testModelStarted(String aModel, int aCellId, int aCount);

    void reportProgress(int aProgress);

    void testExecuting(boolean anExecuting);

    void testCompleted(File aReport);

    void testCompleted(String aText);

    void testFailed(int aReason);

    void testAborted(int aTestId);

    void testAborted(int aCellId, int aResult);
}

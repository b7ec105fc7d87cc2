/* Stand-in for the base station: receives a test report of the site; every call does nothing unless
   a subclass overrides it. */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

public class TestReportAdapter
{
    public void cdmaTestReportReceived(File aReport)
    {
    }

    public void cdmaTestFailed(int anError)
    {
    }
}

/* Stand-in for the base station: the site tests (ethernet test of the system module, antenna
   communication and tilt exercise of each RF module), run on a thread of their own; a test of a faulty
   unit fails. */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.standin.BaseStationStandIn;
import com.nokia.em.bts.standin.StandInSite;

import java.util.ArrayList;
import java.util.List;

public class CabinetTestScenario extends Scenario
{
    private static final int TEST_ID = 1;

    /** The time that one test takes. */
    private static final int TEST_TIME = 400;

    private final BTSConnection myConnection;

    private final CabinetTestListener myListener;

    public CabinetTestScenario(BTSConnection aConnection, CabinetTestListener aListener)
    {
        myConnection = aConnection;
        myListener = aListener;
    }

    @Override
    protected void run()
    {
        StandInSite site = ((BTSConnectionImpl)myConnection).getSite();
        if (site == null)
        {
            myListener.testStartFailed(TEST_ID);
            return;
        }
        List<CabinetTest> tests = new ArrayList<CabinetTest>();
        for (String unit : site.getUnits())
        {
            if (unit.startsWith("FSM"))
            {
                tests.add(new CabinetTest("ethTest", unit));
            }
            else
            {
                tests.add(new CabinetTest("antComm", unit));
                tests.add(new CabinetTest("tiltExerc", unit));
            }
        }
        myListener.testStarted(TEST_ID, new ArrayList<CabinetTest>(tests));
        for (CabinetTest test : tests)
        {
            BaseStationStandIn.pause(TEST_TIME);
            if (isAborted())
            {
                myListener.testStopped(0);
                return;
            }
            test.setTestVerdict(site.isFaulty(test.getComponent()) ? CabinetTest.FAILED : CabinetTest.PASSED);
            myListener.testReported(test);
        }
        myListener.testFinished(TEST_ID);
    }
}

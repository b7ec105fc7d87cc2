/*
 * Starts the cabinet site tests with fixed default parameters and follows them through
 * CabinetTestListener callbacks. executeOperation first builds the report writer, whose path uses
 * the site name and today's date, then creates and starts the scenario. testReported collects each
 * test into a list and keeps the site in RUNNING state. testFinished hands that list to the
 * writer, saves the report when a saving folder is set, and derives the final OK or FAILED state
 * from the verdicts. testStartFailed ends the operation early.
 */
package com.jalsalor.sb.frameworks.operation.tests;

import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.frameworks.test.SiteTestsReportWriter;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller class for running site tests
 */
public class RunSiteTestsOperation extends OperationBase implements CabinetTestListener
{
    private Logger myLogger;
    private ResourceBundle myBundle;

    /**
     * Node
     */
    private SiteNode myNode;

    /**
     * Defaults
     */
    private static final int DEFAULT_NORMAL_TEST_ETHERNET_PACK_AMOUNT = 1000;

    /**
     * Cabinet test scenario
     */
    private CabinetTestScenario myTestsScenario;

    /**
     * Scenario manager for creating all of the tests
     */
    private ScenarioManager myScenarioManager;

    private static final int DEFAULT_DURATION = 0;
    private static final int DEFAULT_ANTENNA_PACK_AMOUNT = 50;
    private static final int DEFAULT_ANTENNA_SUCCESS_LIMIT_PROMILLE = 950; /* 95.0 % */
    private static final int DEFAULT_ANTENNA_MAX_CONSECUTIVE_FAILURES = 10;
    private static final int DEFAULT_ETHERNET_PACK_SIZE = 1480;
    private static final int DEFAULT_ETHERNET_PACK_INTERVAL = 100;
    private static final int DEFAULT_ETHERNET_SUCCESS_LIMIT_PROMILLE = 990; /* 99.0 % */

    /**
     * List of tests
     */
    private List<CabinetTest> tests = new ArrayList<CabinetTest>();

    /**
     * Saving folder path definition
     */
    public static String SAVING_FOLDER_PATH = "SiteTest.Saving.Folder";

    /**
     * Report writer
     */
    private SiteTestsReportWriter reportWriter;

    /**
     * Constructor
     */
    public RunSiteTestsOperation()
    {
        // Each instance uses its own logger and a bundle looked up for its runtime class.
        myLogger = Logger.getLogger(getClass());
        myBundle = I18n.getI18n().getBundle(getClass());
    }

    @Override
    public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        myNode = aNode;

        // The writer must exist before the scenario starts, because testFinished uses it without
        // checking it.
        createTestReportWriter();

        myScenarioManager = new ScenarioManagerImpl(aConnection.getBTSConnection());
        // The listener given to the scenario is this operation wrapped by CoreUtils.spinOver, not
        // this object directly.
        myTestsScenario = (CabinetTestScenario) myScenarioManager.getCabinetTestScenario(
          CoreUtils.spinOver(this),
          DEFAULT_DURATION,
          true,
          DEFAULT_ANTENNA_PACK_AMOUNT,
          DEFAULT_ANTENNA_SUCCESS_LIMIT_PROMILLE,
          DEFAULT_ANTENNA_MAX_CONSECUTIVE_FAILURES,
          DEFAULT_NORMAL_TEST_ETHERNET_PACK_AMOUNT,
          DEFAULT_ETHERNET_PACK_SIZE,
          DEFAULT_ETHERNET_PACK_INTERVAL,
          DEFAULT_ETHERNET_SUCCESS_LIMIT_PROMILLE);

        myTestsScenario.execute();
        myLogger.debug("site tests start request sent");
    }

    /**
     * Create test report writer
     */
    private void createTestReportWriter()
    {
        // The saving folder parameter is read here as a String and read again in testFinished to
        // decide whether to save.
        String filePath = generateReportFileName((String) getParameters().getParameter(SAVING_FOLDER_PATH));
        reportWriter = new SiteTestsReportWriter(myNode, filePath);
    }

    /**
     * Generate test report file path
     * @param aFolderPath path to save the file
     * @return generated path
     */
    private String generateReportFileName(String aFolderPath)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String date = "_" + formatter.format(new Date());
        // A null folder gives a path starting with "null".
        String dateTime = File.separator + myBundle.getString("SiteTestsFileStart") + myNode.getName() + date +
                                 myBundle.getString("SiteTestsFileExtension");
        return aFolderPath + dateTime;
    }

    /**
     * Getter for failures count
     */
    private int getTestFailCount()
    {
        // Counts only tests collected by testReported. A test reported twice is counted twice.
        int failCount = 0;
        for (CabinetTest test : tests)
        {
            // Verdict 2 marks a failed test
            if (test.getTestVerdict() == 2)
            {
                failCount++;
            }
        }
        return failCount;
    }

    @Override
    public boolean doAbort()
    {
        if (myTestsScenario != null)
        {
            // The boolean returned by the scenario's abort is ignored, so this method returns true
            // whenever it is called.
            myTestsScenario.abort();
        }// End of if

        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getResult()
    {
        return null;
    }

    @Override
    public void testFinished(int aTestId)
    {
        String savingFolderPathWithFile = (String) getParameters().getParameter(SAVING_FOLDER_PATH);

        // The writer gets every test collected so far, whether or not the file is saved.
        reportWriter.setSiteTestsResultList(tests);

        if (savingFolderPathWithFile != null)
        {
            reportWriter.saveSiteTestsReport();
        }// End of if

        int testFailCount = getTestFailCount();
        // A test id of 37 sets FAILED with the generic text, whatever the counted failures are.
        if (aTestId == 37)
        {
            myNode.setState(SiteNode.ProcessIconState.FAILED, myBundle.getString("RunSiteTests.Failed"));
        }
        else
        {
            if (testFailCount == 0)
            {
                myNode.setState(SiteNode.ProcessIconState.OK, myBundle.getString("RunSiteTests.Completed"));
            }
            else
            {
                String failure = MessageFormat.format(myBundle.getString("RunSiteTests.Failures"),
                                                      String.valueOf(testFailCount));
                myNode.setState(SiteNode.ProcessIconState.FAILED, failure, reportWriter.generateFailureInfo());
            }// End of else
        }

        // Write lines for failure report
        reportWriter.writeTestLinesForFailureReport();
        finishOperation();
    }

    @Override
    public void testReported(CabinetTest aCabinetTest)
    {
        // Tests accumulate in arrival order and the list is never cleared, so a reused instance
        // keeps older results.
        tests.add(aCabinetTest);

        myNode.setState(SiteNode.ProcessIconState.RUNNING, myBundle.getString("RunSiteTests.TestsOngoing"));
    }

    @Override
    public void testStarted(int aTestId, List<CabinetTest> aTests)
    {
        myNode.setState(SiteNode.ProcessIconState.RUNNING, myBundle.getString("RunSiteTests.TestsStarted"));
    }

    @Override
    public void testStartFailed(int aTestId)
    {
        // Unlike testFinished, this ends the operation before setting the FAILED state.
        finishOperation();
        myNode.setState(SiteNode.ProcessIconState.FAILED, myBundle.getString("RunSiteTests.CannotStart"));
    }

    @Override
    public void testStopped(int aFailureCode)
    {
        // Not used
    }
}

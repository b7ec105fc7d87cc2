/*
 * Runs a loop test on one site through a scenario from the connection's scenario manager and
 * reports its progress and outcome to the site node. executeOperation builds the scenario, chosen
 * by cabinet type and interface version, and starts it. After that, the scenario calls back into
 * this object through its TestListener methods. testStarted marks the test as running.
 * reportProgress updates the site text. testCompleted, testAborted(int) and testFailed read or
 * fetch the report, set the final site state and call finishOperation. The report path on the
 * device is shared by scenario creation and by the report fetch after an abort.
 */
package com.jalsalor.sb.frameworks.operation.tests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.operation.OperationBase;
import com.jalsalor.sb.frameworks.test.LoopTestReportGetter;
import com.jalsalor.sb.frameworks.test.LoopTestReportReader;
import com.jalsalor.sb.util.CabinetTypes;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 *
 *Site-level operation for looptest
 *
 */
public class LoopTestOperation extends OperationBase implements TestListener
{
  /**
   * Device-side report path. It is passed to every scenario variant and used again to fetch the
   * report after an abort, so these must stay the same.
   */
  private static final String RAM_CDMA_REP_XML = "/ram/CdmaRep.xml";

  /** Input parameter key for destination folder */
  public static final String DESTINATION_FOLDER_PARAM_KEY = "DESTINATION_FOLDER";

  /** The scenario to perform */
  private Scenario myScenario;

  /** The used scenario manager */
  private ScenarioManager myScenarioManager;

    /** Info is running already */
  private boolean myRunning;

  /** Text info after test abort */
  private String myTextAfterAbort;

  /** Time to wait between two progress reports */
  private static int PROGRESS_INTERVALL = 5000;

  @Override
  public void executeOperation(SiteNode aSite, Connection aConnection)
  {
    // The manager is kept in a field because testAborted reuses it to fetch the report from the
    // device.
    myScenarioManager = new ScenarioManagerImpl(aConnection.getBTSConnection());
    myScenario = getScenario(aSite.getSiteModel().getCabinetId());
    myScenario.execute();
    myTextAfterAbort = null;
  }

  /**
   * Copy test report to user folder
   * @param aReport test report
   */
  private void copyReportToUserFolder(File aReport)
  {
    // The file name is LoopTest_ plus the current yyyyMMdd date, an underscore, the site name and
    // .xml. Without a destination parameter nothing is copied.
    File destinationFolder = (File)getParameters().
        getParameter(DESTINATION_FOLDER_PARAM_KEY);
    if (destinationFolder != null)
    {
      SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
      File fi = new File(destinationFolder,
          "LoopTest_" + formatter.format(new Date()) +
          "_" + getTargetSite().getName() + ".xml");
      try
      {
        PFileUtils.copyFile(fi,aReport);
      }
      catch (IOException e)
      {
        // A failed copy is only logged, so callers still go on to read the report and set the site
        // state.
        myLogger.error("Failed to copy test report file",e);
      }
    }
  }

  /**
   * Creates the loop test scenario for the given cabinet type
   * @param aCabinetId cabinet id of the site
   * @return scenario
   */
  private Scenario getScenario(int aCabinetId)
  {
    Scenario scenario = null;
    Vector<String> tagAttributes = new Vector<String>(); tagAttributes.add("all");
    
    // Only LTE and FLEXI cabinets get named "CDMATest" scenarios. Every other cabinet id uses the
    // long default call, which has no name argument.
    switch (aCabinetId)
    {
      case CabinetTypes.LTE:
      {
        scenario = myScenarioManager.getWcdmaLoopTestScenario(
          this,30,tagAttributes,RAM_CDMA_REP_XML,2,PROGRESS_INTERVALL,"CDMATest");
        break;
      }
      case CabinetTypes.FLEXI:
      {
        // Interface version 2.30 and later take the short argument list.
        if ((getTargetSite().getInterfaceVersion()[0]>2) ||
            ((getTargetSite().getInterfaceVersion()[0]==2) &&
            (getTargetSite().getInterfaceVersion()[1] >= 30)))
        {
          scenario = myScenarioManager.getWcdmaLoopTestScenario(
          this,30,tagAttributes,RAM_CDMA_REP_XML,2,PROGRESS_INTERVALL,"CDMATest");
        }
        else
        {
          scenario = myScenarioManager.getWcdmaLoopTestScenario(
          this,30,15.0f,tagAttributes,true,RAM_CDMA_REP_XML,2,PROGRESS_INTERVALL,"CDMATest");
        }
        break;
      }
      default:
      {
        // Scenario goes for default parameters for others
        scenario = myScenarioManager.getWcdmaLoopTestScenario(this,30,3.0f,tagAttributes,
          tagAttributes,tagAttributes,tagAttributes,tagAttributes,true,RAM_CDMA_REP_XML,2,PROGRESS_INTERVALL);
        break;
      }
    }

    return scenario;
  }

  @Override
  public boolean doAbort()
  {
    // Before executeOperation has built a scenario there is nothing to abort, so the abort counts
    // as successful.
    if (myScenario != null)
    {
      return myScenario.abort();
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getResult()
  {
    // This operation produces no result object. Outcomes are reported only through the site state.
    return null;
  }

  @Override
  public String getOperationText()
  {
    // Stays null unless testAborted read a report with errors, and then holds the formatted error
    // count.
    return myTextAfterAbort;
  }

  public void reportProgress(int aProgress)
  {
    // The percentage-style value is formatted into the bundle text. The icon stays RUNNING.
    String progress = MessageFormat.format(
      myRB.getString("LoopTest.Progress.Ongoing"),
      aProgress);
    getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, progress);
  }

  public void testAborted(int aTestId)
  {
    myLogger.debug("Loop test aborted, trying to get the report file...");
    LoopTestReportGetter getter = new LoopTestReportGetter(myScenarioManager,RAM_CDMA_REP_XML);
    // A null report skips the copy and the error text, but finishOperation still runs.
    File report = getter.getReport();
    if (report != null)
    {
      myLogger.debug("Report got, copying file to user folder and updating status.");
      copyReportToUserFolder(report);
      LoopTestReportReader reader = new LoopTestReportReader();
      reader.read(report);
      // With zero errors, the text after abort is left as it was.
      if (reader.getErrorCount()>0)
      {
        myTextAfterAbort = MessageFormat.format(
          myRB.getString("LoopTest.Progress.Completed.Errors"),reader.getErrorCount());
      }
    }
    finishOperation();
  }

  public void testAborted(int aModelId, int aAborted)
  {
     myLogger.debug("Loop test aborted for cell "+aModelId+" success code "+aAborted);
  }

  public void testCompleted(File aReport)
  {
    myLogger.debug("Loop test completed transfer completed");
    copyReportToUserFolder(aReport);
    LoopTestReportReader reader = new LoopTestReportReader();
    reader.read(aReport);
    // The site becomes OK with no errors. Otherwise it becomes FAILED with the count and the
    // filtered failure details. The full failure info is added to the site's failure report model
    // in both cases.
    if (reader.getErrorCount() == 0)
    {
      getTargetSite().setState(SiteNode.ProcessIconState.OK, myRB.getString("LoopTest.Progress.Completed.NoErrors"));
    }
    else
    {
      String progress = MessageFormat.format(myRB.getString("LoopTest.Progress.Completed.Errors"),reader.getErrorCount());
      getTargetSite().setState(SiteNode.ProcessIconState.FAILED, progress, reader.getFilteredFailureInfo());
    }
    getTargetSite().getTestFailureReportModel().addReport(reader.getFullFailureInfo());

    finishOperation();
  }

  public void testCompleted(String aStuff)
  {
     myLogger.debug("Loop test completed "+aStuff);
  }

  public void testExecuting(boolean aStuff)
  {
     myLogger.debug("Loop test executing "+aStuff);
  }

  public void testFailed(int aReason)
  {
    myLogger.debug("Loop test failed, reason "+aReason);
    // myRunning is set only by testStarted. It tells a failure during the run apart from one
    // before the test could start.
    if (myRunning)
    {
      getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("LoopTest.Progress.TestFailed"));
    }
    else
    {
      getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("LoopTest.Progress.CannotStart"));
    }
    finishOperation();
  }

  public void testModelStarted(String aLoopTest1, int aLoopTest2, int aLoopTest3)
  {
     myLogger.debug("loop test model started "+aLoopTest1+":"+aLoopTest2+":"+aLoopTest3);
  }

  public void testStarted()
  {
     // Records that the device started the test, so a later testFailed reports a test failure
     // rather than a start failure.
     myRunning = true;
    getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("LoopTest.Progress.Started"));
  }
}

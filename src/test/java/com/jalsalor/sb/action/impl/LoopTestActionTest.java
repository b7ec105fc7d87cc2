/*
 * Two tests on the two sites that the class starts once. The first answers "Save" with a folder,
 * waits for the loop test to begin and then finish, and checks the final state, the report file
 * named with today's date and the failure-report text "12 of 12 tests passed". The second answers
 * "Do Not Save", waits until the test has started, stops everything and expects the "Stopped"
 * state.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The loop test of the checked WCDMA site, with its report saved; and a loop test stopped. */
public class LoopTestActionTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      start(2);
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   @Test(timeout = 90000)
   public void loopTestCountsTheResultAndSavesTheReport() throws Exception
   {
      File folder = new File(home(), "loop");
      folder.mkdir();
      check(site(0));
      // The two replies are used in order: "Save" answers the save question and the folder answers
      // the folder choice.
      answer("Save", folder);
      run(LoopTestAction.class);
      // Waiting for the "Loop test" state first makes sure the test has begun before idle is
      // awaited.
      waitForState(site(0), "Loop test");
      waitUntilIdle();
      assertEquals("Loop test completed, no errors", site(0).getState());
      // The expected file name follows the pattern LoopTest_yyyyMMdd_<site name>.xml.
      String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
      assertTrue(new File(folder, "LoopTest_" + date + "_" + site(0).getName() + ".xml").isFile());
      assertTrue(site(0).getTestFailureReportModel().getReports(), site(0).getTestFailureReportModel().getReports()
            .contains("12 of 12 tests passed"));
   }

   @Test(timeout = 60000)
   public void aStoppedLoopTestEndsAsStopped() throws Exception
   {
      check(site(0));
      answer("Do Not Save");
      run(LoopTestAction.class);
      // Waiting until the test has started makes Stop All hit a running loop test.
      waitForState(site(0), "Loop test started");
      run(StoppAllAction.class);
      waitUntilIdle();
      assertEquals("Loop test Stopped", site(0).getState());
   }
}

/*
 * Runs the site tests on checked site 0 with "Save" and a folder, and waits for a test state and
 * then for idle. It then reads the saved report, named SiteTests_<site name>_yyyyMMdd.txt, and
 * expects an "FSM-1:   Passed" line. Finally it checks that the failure-report text lists the tilt
 * exercise result before the tilt communication result.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The site tests of the checked WCDMA site, with the report saved. */
public class RunSiteTestsActionTest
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

   @Test(timeout = 60000)
   public void siteTestsWriteTheReport() throws Exception
   {
      File folder = new File(home(), "tests");
      folder.mkdir();
      check(site(0));
      // The replies are used in order: "Save" and then the folder that receives the report.
      answer("Save", folder);
      run(RunSiteTestsAction.class);
      waitForState(site(0), "test");
      waitUntilIdle();
      assertEquals("Site tests completed", site(0).getState());
      String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
      // Reads the report as UTF-8; the date follows the site name here, unlike in the loop-test
      // file name.
      String report = new String(Files.readAllBytes(new File(folder, "SiteTests_" + site(0).getName() + "_" + date + ".txt").toPath()), "UTF-8");
      assertTrue(report, report.contains("FSM-1:   Passed"));
      // the tilt exercise test's line comes first, the antenna communication test's after it
      assertTrue(site(0).getTestFailureReportModel().getReports()
            .matches("(?s).*passed the tilt exercise test.*passed the tilt communication test.*"));
   }
}

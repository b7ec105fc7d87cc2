package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The checked sites' PM counters are fetched into the chosen folder. */
public class GetPMFilesActionTest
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
   public void fetchesTheCountersOfTheCheckedSites() throws Exception
   {
      File folder = new File(home(), "pm");
      // The chosen folder must exist before it is given to the chooser.
      folder.mkdir();
      check(site(0), site(1));
      answer(folder);
      run(GetPMFilesAction.class);
      waitUntilIdle();
      for (int i = 0; i < 2; i++)
      {
         // one counter file a working cell: the LTE site's third cell is faulty
         ZipFile zip = new ZipFile(new File(folder, "PM_Counters_" + site(i).getName() + ".zip"));
         // Site 0's zip holds 3 entries and site 1's holds 2.
         assertEquals(3 - i, zip.size());
         zip.close();
         assertEquals("OK", site(i).getState());
      }
   }
}

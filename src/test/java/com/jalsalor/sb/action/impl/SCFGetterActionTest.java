/*
 * Backs up the SCF of sites 0 and 1 into a new folder under home(). It then checks that each
 * backup is named SCF_<site name>_yyyyMMdd.xml and contains MRBTS-<BTS id>, that each site shows
 * "SCF backed up", and that the folder holds exactly two files.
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

/** Back up the checked sites' SCF into the chosen folder. */
public class SCFGetterActionTest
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
   public void backsUpTheSCFOfTheCheckedSitesIntoTheChosenFolder() throws Exception
   {
      File folder = new File(home(), "backup");
      folder.mkdir();
      check(site(0), site(1));
      answer(folder);
      run(SCFGetterAction.class);
      waitUntilIdle();
      String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
      for (int i = 0; i < 2; i++)
      {
         File backup = new File(folder, "SCF_" + site(i).getName() + "_" + date + ".xml");
         // Matching MRBTS-<BTS id> ties each file to its own site's configuration, not just to any
         // SCF.
         assertTrue(backup.getName(), new String(Files.readAllBytes(backup.toPath()), "UTF-8").contains("MRBTS-" + site(i).getBTSId()));
         assertEquals("SCF backed up", site(i).getState());
      }
      // Exactly two entries means one file per checked site and nothing else was written.
      assertEquals(2, folder.list().length);
   }
}

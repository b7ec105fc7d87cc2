/*
 * Sends a licence to both sites and then an empty licence. send() supplies the file, runs the
 * download and waits for idle. The first send must mark both sites and place feature.xml under
 * licences/ at site 1's address in BaseStationStandIn. The second send's zero-length file must
 * leave site 0 in the failed state.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.standin.BaseStationStandIn;

import java.io.File;
import java.io.FileWriter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The chosen licence file sent to the checked sites; an empty one is refused by the site. */
public class DownloadLicenceActionTest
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

   /**
    * The file is supplied before the action runs, and waiting for idle means callers read only
    * final states.
    */
   private static void send(File aLicence) throws Exception
   {
      answer(aLicence);
      run(DownloadLicenceAction.class);
      waitUntilIdle();
   }

   @Test(timeout = 60000)
   public void sendsTheLicenceFileAndReportsARefusal() throws Exception
   {
      File licence = new File(home(), "feature.xml");
      FileWriter out = new FileWriter(licence);
      out.write("<licence/>\n");
      out.close();
      // Both sites are checked only once; the second send's assertion on site 0 shows the checks
      // still apply.
      check(site(0), site(1));
      send(licence);
      assertEquals("Licence downloaded", site(0).getState());
      assertEquals("Licence downloaded", site(1).getState());
      assertTrue(BaseStationStandIn.getSite(site(1).getIPAddress()).file("licences/feature.xml").isFile());

      File empty = new File(home(), "empty.xml");
      // createNewFile gives a zero-length file, which the site refuses.
      empty.createNewFile();
      send(empty);
      assertEquals("Downloading licence failed", site(0).getState());
   }
}

/*
 * Starts four sites, points the site-manager folder at stubs/site-manager and writes a vendor file
 * that updates rndTraceEnabled to true on BTSSC. It checks only sites 1 and 3, supplies the file,
 * runs the action and waits for idle. It then expects both sites to show "R&D parameters sent" and
 * each site's StandInSite.VENDOR_FILE in BaseStationStandIn to contain the parameter line.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.sb.application.SBProperties;
import com.jalsalor.sb.frameworks.SiteNode;
import com.nokia.em.bts.standin.BaseStationStandIn;
import com.nokia.em.bts.standin.StandInSite;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Send an R&D (vendor) parameter file, prevalidated against each checked site's own. */
public class SendRDParametersActionTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      // Four sites are started but only 1 and 3 are checked, so the sites sent to are not
      // adjacent.
      start(4);
      // The installation folder is set before the test runs, because the parameter file is
      // prevalidated against each checked site's own.
      PoseidonRuntime.getRuntime().getService(SBProperties.class)
            .setBTSSiteManagerInstallationFolder(new File("stubs/site-manager").getAbsolutePath());
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   @Test(timeout = 60000)
   public void sendsTheVendorFileToBothCheckedSites() throws Exception
   {
      File vendor = new File(home(), "vendor.xml");
      FileWriter out = new FileWriter(vendor);
      // operation="update" with version LTE1.0 marks this as a change to one BTSSC parameter, not
      // a full configuration.
      out.write("<raml version=\"2.0\"><cmData type=\"plan\"><managedObject class=\"BTSSC\" distName=\"MRBTS-1/BTSSC-1\""
            + " version=\"LTE1.0\" operation=\"update\"><p name=\"rndTraceEnabled\">true</p></managedObject></cmData></raml>");
      out.close();
      check(site(1), site(3));
      answer(vendor);
      run(SendRDParametersAction.class);
      waitUntilIdle();
      assertEquals("R&D parameters sent", site(1).getState());
      assertEquals("R&D parameters sent", site(3).getState());
      for (SiteNode site : new SiteNode[] { site(1), site(3) })
      {
         // Reads each site's vendor file with the platform default charset and looks for the exact
         // parameter element.
         String file = new String(Files.readAllBytes(BaseStationStandIn.getSite(site.getIPAddress()).file(StandInSite.VENDOR_FILE).toPath()));
         assertTrue(file, file.contains("<p name=\"rndTraceEnabled\">true</p>"));
      }
   }
}

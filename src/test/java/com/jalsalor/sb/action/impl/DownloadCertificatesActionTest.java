/*
 * Writes a one-line PEM header into home()/site.pem, checks only site 1, supplies the file and
 * runs the certificate download. It then waits for idle and asserts that site 1's state changed
 * while site 0's stayed "OK", and that BaseStationStandIn holds the file under certificates/ at
 * site 1's address.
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

/** The chosen certificate file sent to the checked sites. */
public class DownloadCertificatesActionTest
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
   public void sendsTheCertificateToTheCheckedSites() throws Exception
   {
      File certificate = new File(home(), "site.pem");
      FileWriter out = new FileWriter(certificate);
      out.write("-----BEGIN CERTIFICATE-----\n");
      out.close();
      check(site(1));
      answer(certificate);
      run(DownloadCertificatesAction.class);
      // Waiting for idle means the state assertions see the finished download rather than a state
      // in between.
      waitUntilIdle();
      assertEquals("Certificates downloaded", site(1).getState());
      // Site 0 was not checked, so it must keep its state.
      assertEquals("OK", site(0).getState());
      assertTrue(BaseStationStandIn.getSite(site(1).getIPAddress()).file("certificates/site.pem").isFile());
   }
}

/*
 * Starts a scan of both sites, waits until site 0 reaches "Waiting for alarms", runs Stop All and,
 * after idle, expects both sites to show "Scan Stopped".
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Stop All stops the checked sites' running operations. */
public class StoppAllActionTest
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
   public void stopAllStopsTheRunningScan() throws Exception
   {
      check(site(0), site(1));
      run(ScanSelectedBTSAction.class);
      // Waiting for this state makes Stop All hit a scan that is still running.
      waitForState(site(0), "Waiting for alarms");
      run(StoppAllAction.class);
      waitUntilIdle();
      assertEquals("Scan Stopped", site(0).getState());
      assertEquals("Scan Stopped", site(1).getState());
   }
}

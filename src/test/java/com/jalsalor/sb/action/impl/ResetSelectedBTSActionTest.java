/*
 * Resets site 0 twice. The first attempt answers "Cancel" and must leave the site "OK". The second
 * answers "Reset", waits for the reset to start and then for idle, and checks both the
 * confirmation message's text and that the unchecked site 1 stayed "OK".
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Reset the checked sites after the user confirms. */
public class ResetSelectedBTSActionTest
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
   public void resetsTheCheckedSiteOnceConfirmed() throws Exception
   {
      check(site(0));
      answer("Cancel");
      run(ResetSelectedBTSAction.class);
      waitUntilIdle();
      assertEquals("OK", site(0).getState());

      answer("Reset");
      run(ResetSelectedBTSAction.class);
      waitForState(site(0), "Reset started");
      waitUntilIdle();
      // Index 1 is the confirmation shown for the second run, since the cancelled run recorded
      // index 0; its parts are separated by " | ".
      assertTrue(MESSAGES.toString(), MESSAGES.get(1).equals("Reset Sites | Reset the checked sites? | Resetting a site interrupts its traffic."));
      assertEquals("OK", site(1).getState());
   }
}

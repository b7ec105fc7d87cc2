package com.jalsalor.sb.frameworks.connection;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalsalor.sb.action.impl.ScanSelectedBTSAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A refused login (Site.Login.Denied) is told to the user, who is asked again; a good login then works. */
public class AuthenticationManagerTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      LOGINS.add(new String[] { "admin", "wrong" });
      LOGINS.add(new String[0]);
      start(1);
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   @Test(timeout = 60000)
   public void aRefusedLoginIsToldAndAGoodOneWorks() throws Exception
   {
      // at start: the wrong password is refused, the user is told and asked again, and cancels
      assertEquals("Site Login | Login Failed | Login to site " + site(0).getIPAddress()
            + " failed. Check the user name and password.", MESSAGES.get(0));
      assertEquals("Login denied", site(0).getState());

      // a new scan asks again; the good login works
      check(site(0));
      run(ScanSelectedBTSAction.class);
      waitForState(site(0), "Waiting for alarms");
      waitUntilIdle();
      assertEquals("OK", site(0).getState());
   }

   @Test
   public void aDowngradeToAnUnsecureConnectionIsRefused()
   {
      assertFalse(new SiteConnection(site(0), "admin", "admin").btsRequestUnsecureConnection());
      assertFalse(new TimeZoneChangeAdapter().btsRequestUnsecureConnection());
   }
}

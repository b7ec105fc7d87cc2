package com.jalsalor.sb.util;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;

import com.jalsalor.sb.frameworks.SiteNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Bad lines of the address list are skipped; the good ones, with or without a name after ';', are sites. */
public class AddressListParserTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      start(1, "", "not an address", "127.0.0.300", "127.0.0.254;an unreachable site", "127.0.0.254");
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   @Test(timeout = 60000)
   public void badLinesAreSkipped() throws Exception
   {
      List<String> sites = new ArrayList<String>();
      for (SiteNode site : model().getSiteNodes())
      {
         sites.add(site.getIPAddress() + " " + site.getState());
      }
      assertEquals("[" + site(0).getIPAddress() + " OK, 127.0.0.254 Site is not reachable]", sites.toString());
      // Bad lines are skipped silently: no message may be shown for them.
      assertEquals("[]", MESSAGES.toString());
   }
}

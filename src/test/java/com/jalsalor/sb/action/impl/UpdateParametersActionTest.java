/*
 * Two tests on one site with the site-manager folder set for the class. The first merges a delta
 * that sets btsName to "Roof", waits for "Completed" and expects the new name. The second supplies
 * a raml file without cmData, waits for a new message, cancels the file chooser that is showing
 * again, and expects the refusal text in that message.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.sb.application.SBProperties;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Merge a delta into the checked site's SCF, prevalidate it and commission the site. */
public class UpdateParametersActionTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      start(1);
      // The folder must be set before either test runs, since the merged SCF is prevalidated.
      PoseidonRuntime.getRuntime().getService(SBProperties.class)
            .setBTSSiteManagerInstallationFolder(new File("stubs/site-manager").getAbsolutePath());
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   @Test(timeout = 60000)
   public void commissionsTheCheckedSiteWithTheDelta() throws Exception
   {
      File delta = new File(home(), "delta.xml");
      FileWriter out = new FileWriter(delta);
      // A single update on BTSSC that sets btsName, which becomes the site's name after
      // commissioning.
      out.write("<raml version=\"2.0\"><cmData type=\"plan\"><managedObject class=\"BTSSC\" distName=\"MRBTS-1/BTSSC-1\""
            + " version=\"WN8.0\" operation=\"update\"><p name=\"btsName\">Roof</p></managedObject></cmData></raml>");
      out.close();
      check(site(0));
      answer(delta);
      run(UpdateParametersAction.class);
      waitForState(site(0), "Completed");
      assertEquals("Roof", site(0).getName());
   }

   @Test(timeout = 60000)
   public void refusesADeltaWithoutConfigurationData() throws Exception
   {
      File delta = new File(home(), "empty.xml");
      FileWriter out = new FileWriter(delta);
      // A raml element with no cmData, so the file has no configuration data.
      out.write("<raml version=\"2.0\"/>");
      out.close();
      // Counting MESSAGES first makes index shown this test's first new message, whatever the
      // other test recorded before it.
      int shown = MESSAGES.size();
      check(site(0));
      answer(delta);
      run(UpdateParametersAction.class);
      // Polls every 100 ms until a message beyond the counted ones arrives.
      while (MESSAGES.size() == shown)
      {
         Thread.sleep(100);
      }
      // After the refusal a file chooser is showing again; cancelling it ends the action.
      final JFileChooser chooser = waitFor(JFileChooser.class, null);
      onEdt(new Runnable()
      {
         public void run()
         {
            chooser.cancelSelection();
         }
      });
      assertTrue(MESSAGES.toString(), MESSAGES.get(shown).contains("The selected file is not valid."));
   }
}

/*
 * Drives the software update action against sites started through SiteBrowserFixture, using zips
 * built on the fly. build writes a zip holding a TargetBD.xml descriptor and a 2,000,000-byte
 * BTS_SW.bin, and only the root element's attributes change between calls. Each test hands a zip
 * to the fixture with answer, runs the action, then waits on the site's state text. The first
 * test's steps must stay in order: the rejected zip must produce a message, and the file chooser
 * that follows must be cancelled before the valid zip is offered.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Update the checked site's SW from a TargetBD in a .zip, validated against TargetBD.xsd. */
public class UpdateSWActionTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      // Two sites are started, and each test checks a different one (site(0) or site(1)), so the
      // tests do not share a site.
      start(2);
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   /** A .zip of a TargetBD (with the given root attributes) and the one file it names. */
   private static File build(String aName, String someAttributes) throws Exception
   {
      // The zip goes under the fixture's home() directory; FileOutputStream overwrites any file
      // already there with that name.
      File zip = new File(home(), aName);
      ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
      out.putNextEntry(new ZipEntry("TargetBD.xml"));
      // The attributes are inserted as given, so callers supply the quoting. The buildElement
      // names BTS_SW.bin with an empty path, matching the name of the second entry.
      out.write(("<targetBD " + someAttributes + "><buildElement name=\"BTS_SW.bin\" path=\"\"/></targetBD>").getBytes("UTF-8"));
      out.putNextEntry(new ZipEntry("BTS_SW.bin"));
      out.write(new byte[2000000]);
      // Closing finishes the archive and writes its central directory; without it the zip could
      // not be read.
      out.close();
      return zip;
   }

   @Test(timeout = 60000)
   public void refusesAnInvalidTargetBDThenUpdatesWithProgress() throws Exception
   {
      check(site(0));
      // This descriptor has no softwareReleaseVersion attribute, unlike the two valid ones, and it
      // is the case expected to be refused.
      answer(build("bad.zip", "buildDescriptorId=\"BD_9\""));
      run(UpdateSWAction.class);
      // Polls every 100 ms until a message arrives; the test's 60 s timeout bounds the loop.
      while (MESSAGES.isEmpty())
      {
         Thread.sleep(100);
      }
      final JFileChooser chooser = waitFor(JFileChooser.class, null);
      onEdt(new Runnable()
      {
         public void run()
         {
            // The chooser is cancelled on the event thread, since it is a Swing component.
            chooser.cancelSelection();
         }
      });
      assertTrue(MESSAGES.toString(), MESSAGES.get(0).contains("The file is not a valid SW update file."));

      answer(build("SW_9.zip", "buildDescriptorId=\"BD_9\" softwareReleaseVersion=\"WN9.0\""));
      run(UpdateSWAction.class);
      // The progress text containing " %" must be seen before the completion text.
      waitForState(site(0), " %");
      waitForState(site(0), "SW update completed");
   }

   @Test(timeout = 60000)
   public void updatesFromAnUpperCaseZip() throws Exception
   {
      check(site(1));
      // An upper-case .ZIP extension must be accepted like .zip.
      answer(build("SW_10.ZIP", "buildDescriptorId=\"BD_10\" softwareReleaseVersion=\"LN10.0\""));
      run(UpdateSWAction.class);
      waitForState(site(1), " %");
      waitForState(site(1), "SW update completed");
   }
}

/*
 * Commissions site 2 from SCF files that scf() writes into home(), first with an empty cell id
 * that prevalidation rejects and then with a valid one. The first attempt has the test poll the
 * open windows until the validation details dialog shows, read its text, and then close both that
 * dialog and the file chooser that is showing again. The error message and the unchanged
 * operational state are checked before the second attempt, which must reach "Completed" and rename
 * the site. The setup's installation folder applies to the whole class.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.sb.application.SBProperties;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Commission the checked site from an SCF file that the site manager prevalidates. */
public class CommissioningActionTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      start(3);
      // Points the site-manager installation folder at stubs/site-manager before any test runs;
      // the prevalidation this class relies on is done by the site manager.
      PoseidonRuntime.getRuntime().getService(SBProperties.class)
            .setBTSSiteManagerInstallationFolder(new File("stubs/site-manager").getAbsolutePath());
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   /** A WCDMA site's SCF naming the site, with one cell of the given id. */
   private static File scf(String aSiteName, String aCellId) throws IOException
   {
      // Names the file after the site, so the "South" and "North" attempts write separate files.
      File file = new File(home(), aSiteName + ".xml");
      FileWriter out = new FileWriter(file);
      // btsName carries aSiteName, which later becomes the site's name; an empty aCellId leaves
      // globalCellId without a value, which is exactly what prevalidation reports.
      out.write("<raml version=\"2.0\"><cmData type=\"plan\"><header><log dateTime=\"2024-01-01T00:00:00\"/></header>"
            + "<managedObject class=\"BTSSC\" distName=\"MRBTS-1/BTSSC-1\" version=\"WN8.0\"><p name=\"btsId\">1</p>"
            + "<p name=\"btsName\">" + aSiteName + "</p><p name=\"cabinetType\">17</p></managedObject>"
            + "<managedObject class=\"LCEL\" distName=\"MRBTS-1/BTSSC-1/LCEL-1\" version=\"WN8.0\">"
            + "<p name=\"globalCellId\">" + aCellId + "</p></managedObject></cmData></raml>");
      out.close();
      return file;
   }

   @Test(timeout = 60000)
   public void commissionsTheSiteOnceTheChosenSCFPassesPrevalidation() throws Exception
   {
      check(site(2));
      // The "Details" reply asks for the validation details once prevalidation fails on the empty
      // cell id.
      answer(scf("South", ""), "Details");
      run(CommissioningAction.class);
      JDialog details = null;
      // Polls every 100 ms on the event thread for a showing dialog titled "Validation Details";
      // if none ever appears, only the 60 s test timeout ends the loop.
      while (details == null)
      {
         Thread.sleep(100);
         details = onEdt(new Callable<JDialog>()
         {
            public JDialog call()
            {
               for (Window window : Window.getWindows())
               {
                  if (window.isShowing() && window instanceof JDialog && "Validation Details".equals(((JDialog) window).getTitle()))
                  {
                     return (JDialog) window;
                  }
               }
               return null;
            }
         });
      }
      String text = find(details, JTextArea.class, null).getText();
      assertTrue(text, text.contains("LCEL-1: parameter globalCellId has no value."));
      final JDialog shown = details;
      // A file chooser is showing again after the failure; cancelling it ends the attempt, so the
      // site stays "Not commissioned".
      final JFileChooser chooser = waitFor(JFileChooser.class, null);
      onEdt(new Runnable()
      {
         public void run()
         {
            shown.setVisible(false);
            chooser.cancelSelection();
         }
      });
      waitUntilIdle();
      // Index 0 is the first message recorded in this class, the prevalidation failure of the
      // first attempt.
      assertTrue(MESSAGES.toString(), MESSAGES.get(0).contains("Prevalidation found errors in the file."));
      assertEquals("Not commissioned", site(2).getOperationalState());

      answer(scf("North", "1041"));
      run(CommissioningAction.class);
      // Waiting for "Completed" ensures that the name and operational state are read only after
      // commissioning has finished; "North" comes from btsName in the second file.
      waitForState(site(2), "Completed");
      assertEquals("North", site(2).getName());
      assertEquals("Commissioned", site(2).getOperationalState());
   }
}

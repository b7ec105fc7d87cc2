/*
 * Drives the site browser through SiteBrowserFixture against two sites started once for the class.
 * Each test opens a dialog through its action class, finds widgets by name with waitFor and checks
 * the table or text shown. The save helper gives the fixture the target file through answer,
 * clicks Save and then Close in one event-thread runnable, waits until idle and reads the file
 * back as UTF-8. The last test makes the save fail and expects exactly one message.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The progress history and the test failure report of the checked site, each saved. */
public class ProgressHistoryActionTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      // Two sites, because the tests use site(0) and site(1).
      start(2);
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   /** Saves through the dialog's Save button into aFile, closes the dialog and returns the text. */
   private static String save(String aSaveButton, String aCloseButton, File aFile) throws Exception
   {
      // Both buttons are found before anything is clicked, because Close disposes the dialog that
      // holds them.
      final AbstractButton save = waitFor(AbstractButton.class, aSaveButton);
      final AbstractButton close = waitFor(AbstractButton.class, aCloseButton);
      answer(aFile);
      // Save is clicked before Close in the same runnable, so the dialog is still open while it
      // saves.
      onEdt(new Runnable()
      {
         public void run()
         {
            save.doClick();
            close.doClick();
         }
      });
      // The file is read only after the fixture reports idle.
      waitUntilIdle();
      return new String(Files.readAllBytes(aFile.toPath()), "UTF-8");
   }

   @Test(timeout = 60000)
   public void showsAndSavesTheHistoryOfTheCheckedSite() throws Exception
   {
      check(site(1));
      run(ProgressHistoryAction.class);
      JTable table = waitFor(JTable.class, "ProgressTable");
      // At least two progress entries must exist, with the newest one in the last row.
      assertTrue(table.getRowCount() >= 2);
      // Column 1 of the last row holds the final state, which must be OK.
      assertEquals("OK", table.getValueAt(table.getRowCount() - 1, 1));
      String saved = save("Progress.History_SaveAs", "Progress.History.Close", new File(home(), "history.txt"));
      assertTrue(saved, saved.startsWith("Progress history of " + site(1).getName()));
      assertTrue(saved, saved.contains(" Scanning\n"));
   }

   @Test(timeout = 60000)
   public void showsAndSavesTheTestFailureReportOfTheCheckedSite() throws Exception
   {
      File folder = new File(home(), "tests");
      // The return value of mkdir is ignored, so an existing folder does no harm.
      folder.mkdir();
      check(site(0));
      // The answer is given before the tests run so that the fixture has it when the site tests
      // call for it.
      answer("Save", folder);
      run(RunSiteTestsAction.class);
      waitForState(site(0), "Site tests completed");
      waitUntilIdle();
      run(TestFailureReportAction.class);
      String shown = waitFor(JTextComponent.class, "TestFailureReportArea").getText();
      assertTrue(shown, shown.contains("\n\nAll units passed the tilt exercise test\n"));
      String saved = save("TestFailureReport.SaveAs", "TestFailureReport.CloseButton", new File(home(), "report.txt"));
      // Compares only the first line shown, because the rest of the saved text is checked by its
      // content.
      assertTrue(saved, saved.startsWith(shown.substring(0, shown.indexOf('\n'))));
      assertTrue(saved, saved.contains("All units passed the tilt exercise test"));
   }

   /** A report that can't be written, here into a folder that doesn't exist, is shown as an error. */
   @Test(timeout = 60000)
   public void aTestFailureReportThatCannotBeSavedIsShownAsAnError() throws Exception
   {
      // Adds a report first so that the dialog has something to save.
      site(0).getTestFailureReportModel().addReport("Antenna line test failed");
      check(site(0));
      run(TestFailureReportAction.class);
      final AbstractButton save = waitFor(AbstractButton.class, "TestFailureReport.SaveAs");
      final AbstractButton close = waitFor(AbstractButton.class, "TestFailureReport.CloseButton");
      // Clears earlier messages so that the count below covers this save only.
      MESSAGES.clear();
      // The parent folder does not exist, so writing the report fails.
      answer(new File(home(), "no such folder/report.txt"));
      onEdt(new Runnable()
      {
         public void run()
         {
            save.doClick();
            close.doClick();
         }
      });
      waitUntilIdle();
      // Exactly one message: the failed save is reported once and nothing else is reported.
      assertEquals(MESSAGES.toString(), 1, MESSAGES.size());
      assertTrue(MESSAGES.get(0), MESSAGES.get(0).contains("could not be saved"));
   }
}

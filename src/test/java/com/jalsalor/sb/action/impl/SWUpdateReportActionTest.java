/*
 * Opens the SW update report for checked site 1, waits for its text area and checks the software
 * line. It then saves the report through the dialog's SWReport.Save button and compares the file
 * with the shown text. Finally it closes the dialog and waits for idle.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The SW update report of the checked LTE site is shown and saved. */
public class SWUpdateReportActionTest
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
   public void showsAndSavesTheReport() throws Exception
   {
      check(site(1));
      run(SWUpdateReportAction.class);
      // The first text area found is taken to be the report's.
      final JTextArea report = waitFor(JTextArea.class, null);
      String text = onEdt(() -> report.getText());
      assertTrue(text, text.contains("Software LTE1.0 in use."));

      File saved = new File(home(), "report.txt");
      // The target file is supplied before Save is clicked, so the save choice receives it.
      answer(saved);
      onEdt(() -> find(report.getRootPane(), AbstractButton.class, "SWReport.Save").doClick());
      // Expects the saved file to match the shown text exactly, read as UTF-8.
      assertEquals(text, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
      onEdt(() -> find(report.getRootPane(), AbstractButton.class, "SWReport.Close").doClick());
      waitUntilIdle();
      // Only prints the state; nothing is asserted about it.
      System.out.println(site(1).getState());
   }
}

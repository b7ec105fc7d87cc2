/*
 * Runs the site-manager start for site 0 twice. The first run has no folder set, shows "Site
 * manager not found" and, on the "Properties" reply, opens the Properties view, where the test
 * sets an address list and the stubs/site-manager folder and saves. The second run must make the
 * site manager write a line with the site's address into BTSSiteManager.log in the temp directory,
 * which the test polls for.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Start the site-manager program of the folder set in Properties for the checked site. */
public class StartBTSManagerActionTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      start(1);
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   @Test(timeout = 60000)
   public void asksForTheFolderThenStartsTheManagerWithTheSiteAddress() throws Exception
   {
      check(site(0));
      // The "Properties" reply to the not-found message opens the Properties view that the next
      // line waits for.
      answer("Properties");
      run(StartBTSManagerAction.class);
      final JComboBox<?> folders = waitFor(JComboBox.class, "Properties.BTSSMInstallFolder");
      assertTrue(MESSAGES.toString(), MESSAGES.get(0).contains("Site manager not found"));
      onEdt(new Runnable()
      {
         public void run()
         {
            // The address list and folder are set on the combo boxes' models and then saved with
            // Properties.SaveButton, all within one event-thread task.
            find(folders.getTopLevelAncestor(), JComboBox.class, "Properties.AddressList").getModel()
                  .setSelectedItem(new File(home(), "sites.txt"));
            folders.getModel().setSelectedItem(new File("stubs/site-manager").getAbsoluteFile());
            find(folders.getTopLevelAncestor(), AbstractButton.class, "Properties.SaveButton").doClick();
         }
      });
      waitUntilIdle();
      // Site 0 is checked again before the second run.
      check(site(0));
      run(StartBTSManagerAction.class);
      File log = new File(System.getProperty("java.io.tmpdir"), "BTSSiteManager.log");
      String line = "-ne " + site(0).getIPAddress() + " user admin";
      // Polls every 100 ms until the log exists and contains "-ne <ip> user admin"; only the 60 s
      // timeout ends it otherwise.
      while (!log.isFile() || !new String(Files.readAllBytes(log.toPath()), "UTF-8").contains(line))
      {
         Thread.sleep(100);
      }
   }
}

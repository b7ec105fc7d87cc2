/*
 * Drives the log settings dialog of a running program with two sites through SiteBrowserFixture.
 * open checks only site 0, runs the action and waits for the dialog. Each test then clicks and
 * types in the dialog on the event dispatch thread and waits until the program is idle. After that
 * it reads LogParameters.properties, the file of site 0's address, to see what the Send click
 * stored.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsView;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.em.bts.standin.BaseStationStandIn;

import java.awt.Component;
import java.io.FileReader;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The log level and the fault log triggers sent to the checked sites. */
public class BTSLogSettingsActionTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      // Two sites are started, but open checks only site 0, so only that site's parameters file is
      // read.
      start(2);
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   private static BTSLogSettingsView open() throws Exception
   {
      check(site(0));
      run(BTSLogSettingsAction.class);
      // The action runs later on the event dispatch thread, so the dialog is polled for by its
      // type and name.
      return waitFor(BTSLogSettingsView.class, "BTSLog");
   }

   private static void click(final Component aDialog, final String aText) throws Exception
   {
      onEdt(new Runnable()
      {
         public void run()
         {
            for (Component c : components(aDialog))
            {
               // Only showing buttons match, so a button with the same text on a hidden tab is
               // skipped; the first match is clicked and the search ends.
               if (c instanceof AbstractButton && c.isShowing() && aText.equals(((AbstractButton) c).getText()))
               {
                  ((AbstractButton) c).doClick();
                  return;
               }
            }
            // Thrown on the event dispatch thread inside onEdt, which makes the calling test fail.
            throw new AssertionError("No button " + aText);
         }
      });
   }

   /** Types the text into the trigger cell as keystrokes would, and ends the edit. */
   private static String type(final JTable aTable, final int aRow, final String aText) throws Exception
   {
      return onEdt(new java.util.concurrent.Callable<String>()
      {
         public String call() throws Exception
         {
            aTable.editCellAt(aRow, 0);
            JTextComponent field = (JTextComponent) aTable.getEditorComponent();
            // selectAll makes the first character replace the cell's old value; each later
            // character goes through replaceSelection, so the editor's document can refuse it.
            field.selectAll();
            for (char c : aText.toCharArray())
            {
               field.replaceSelection(String.valueOf(c));
            }
            // Read before the edit is stopped, so the return value is what the editor accepted,
            // e.g. 500 after typing 5000 in the first test below.
            String typed = field.getText();
            aTable.getCellEditor().stopCellEditing();
            return typed;
         }
      });
   }

   private static Properties logParameters() throws Exception
   {
      Properties parameters = new Properties();
      parameters.load(new FileReader(BaseStationStandIn.getSite(site(0).getIPAddress()).file("LogParameters.properties")));
      return parameters;
   }

   @Test(timeout = 60000)
   public void sendsTheChosenLogLevel() throws Exception
   {
      BTSLogSettingsView dialog = open();
      // Chooses the level with its button text, then sends it to the checked site.
      click(dialog, "Normal");
      click(dialog, "Send");
      waitUntilIdle();
      // waitUntilIdle has returned, so the site's State holds the final text of the send.
      assertEquals("Log settings sent", site(0).getState());
      // the site's interface version 2.30 takes LogDataLevel2.xml: three parameters at level 1
      Properties parameters = logParameters();
      assertEquals(3, parameters.size());
      assertEquals("1", parameters.getProperty("3"));
   }

   @Test(timeout = 60000)
   public void triggersOutOfRangeOrGivenTwiceAreRefused() throws Exception
   {
      final BTSLogSettingsView dialog = open();
      final JTable table = find(dialog, JTable.class, null);
      onEdt(new Runnable()
      {
         public void run()
         {
            // Tab 1 holds the trigger table; click only presses showing buttons, so Send must be
            // clicked while this tab is shown.
            find(dialog, JTabbedPane.class, null).setSelectedIndex(1);
         }
      });
      AbstractButton send = find(dialog, AbstractButton.class, "BTSLog.SendButton");
      // The fourth digit is refused, so 5000 ends as 500 in row 0.
      assertEquals("500", type(table, 0, "5000"));
      // 500 in row 1 repeats row 0; this shows the balloon and disables Send.
      type(table, 1, "500");
      Balloon balloon = find(dialog, Balloon.class, null);
      assertEquals("Trigger number already given", balloon.getBalloonTitle());
      assertTrue(balloon.isVisible());
      assertFalse(send.isEnabled());
      // A value that no other row holds hides the balloon and enables Send again.
      type(table, 1, "4000");
      assertFalse(balloon.isVisible());
      assertTrue(send.isEnabled());
      click(dialog, "Send");
      waitUntilIdle();
      Properties parameters = logParameters();
      // Rows 0 and 1 are stored as parameters 368 and 369; 370, whose row was left untouched,
      // holds -1.
      assertEquals("500", parameters.getProperty("368"));
      assertEquals("4000", parameters.getProperty("369"));
      assertEquals("-1", parameters.getProperty("370"));
   }
}

/*
 * Checks three copy actions and the Ctrl+C and Ctrl+T keys of the site table by reading the system
 * clipboard after each one. copied() and pressed() both set the clipboard to an empty string
 * before acting, so a value left by the previous step cannot satisfy the next assertion. The row
 * selection is made once at the start and all five assertions share it. Expected texts are
 * assembled with the platform line separator NL.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;

import com.jalsalor.sb.frameworks.SiteNode;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Copy the clicked cell, the highlighted sites' IP addresses and information, and the Ctrl+C, Ctrl+T keys. */
public class CopySelectedCellActionTest
{
   /**
    * Expected multi-line texts are joined with the platform line separator, matching what the
    * actions put on the clipboard.
    */
   private static final String NL = System.getProperty("line.separator");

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

   private static String clipboard() throws Exception
   {
      // Reads the clipboard on the event thread as plain text; getData throws if no string flavor
      // is available.
      return onEdt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
   }

   private static String copied(Class<?> anAction) throws Exception
   {
      onEdt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null));
      run(anAction);
      return clipboard();
   }

   private static String pressed(int aKey) throws Exception
   {
      // The clipboard is cleared and the key press dispatched within one event-thread task, so no
      // copy can slip in between the two.
      onEdt(() -> {
         Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
         JTable table = find(frame(), JTable.class, "SiteNodeTable");
         table.requestFocusInWindow();
         // Dispatches a Ctrl-modified KEY_PRESSED straight to the table; CHAR_UNDEFINED is the key
         // char a KEY_PRESSED event carries.
         table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK,
               aKey, KeyEvent.CHAR_UNDEFINED));
      });
      return clipboard();
   }

   private static String information(SiteNode aSite)
   {
      // Expects the block to show seven labelled lines, each ending in NL, with the state fixed at
      // "OK" and the operational state at "Operational".
      return "Type:" + aSite.getBTSType() + NL + "IP Address:" + aSite.getIPAddress() + NL + "Site Name:" + aSite.getName() + NL
            + "BTS ID:" + aSite.getBTSId() + NL + "SW Version:" + aSite.getSWVersion() + NL + "State:OK" + NL
            + "Operational State:Operational" + NL;
   }

   @Test(timeout = 60000)
   public void copiesCellAddressesAndInformationOfTheHighlightedSites() throws Exception
   {
      // the user clicks the name of the first site, then shift-clicks the second row's name
      onEdt(() -> {
         JTable table = find(frame(), JTable.class, "SiteNodeTable");
         // Selects cell (0,3) and then extends the selection to (1,3), so rows 0 and 1 are
         // highlighted and (1,3) becomes the lead cell; copying the cell therefore yields site 1's
         // name.
         table.changeSelection(0, 3, false, false);
         table.changeSelection(1, 3, false, true);
      });
      assertEquals(site(1).getName(), copied(CopySelectedCellAction.class));
      assertEquals(site(0).getIPAddress() + NL + site(1).getIPAddress(), copied(CopySelectedIpAddressAction.class));
      // Each block already ends with NL, so the extra NL leaves a blank line between the two
      // sites.
      assertEquals(information(site(0)) + NL + information(site(1)), copied(CopySelectedSitesInformationAction.class));
      assertEquals(site(0).getIPAddress() + NL + site(1).getIPAddress(), pressed(KeyEvent.VK_C));
      // Expects a header line and then a single comma-separated line for site 0, with no trailing
      // separator.
      assertEquals("Type,IP Address,Site Name,BTS ID,SW Version,State,Operational State" + NL + site(0).getBTSType() + ","
            + site(0).getIPAddress() + "," + site(0).getName() + "," + site(0).getBTSId() + ",WN8.0,OK,Operational",
            pressed(KeyEvent.VK_T));
   }
}

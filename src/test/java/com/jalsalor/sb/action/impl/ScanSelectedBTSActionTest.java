/*
 * Checks what the start-up scan shows and then re-scans the checked sites. In one event-thread
 * call it reads the two site rows, the first alarm row and the overall progress text. It then
 * highlights site 1 to check the properties heading. Finally, listeners record the progress bar's
 * text and the sliding panel's state during a re-scan of both sites, and the recorded order is
 * matched.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.sb.ui.SBPropertiesView;
import com.jalsalor.sb.ui.progress.SBProgressUI;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Scan at start and on demand, and the window the sites show in. */
public class ScanSelectedBTSActionTest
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

   /**
    * Skips column 0 and, for every other column, takes the rendered label text when the renderer
    * is a JLabel, else the model value, so the list holds what the user sees.
    */
   private static List<String> row(JTable aTable, int aRow)
   {
      List<String> cells = new ArrayList<String>();
      for (int column = 1; column < aTable.getColumnCount(); column++)
      {
         Component cell = aTable.prepareRenderer(aTable.getCellRenderer(aRow, column), aRow, column);
         cells.add(cell instanceof JLabel ? ((JLabel) cell).getText() : String.valueOf(aTable.getValueAt(aRow, column)));
      }
      return cells;
   }

   /**
    * Collects the text of every JLabel under aRoot, one per line, in the order components()
    * returns them.
    */
   private static String texts(Component aRoot)
   {
      StringBuilder texts = new StringBuilder();
      for (Component c : components(aRoot))
      {
         if (c instanceof JLabel)
         {
            texts.append(((JLabel) c).getText()).append('\n');
         }
      }
      return texts.toString();
   }

   @Test(timeout = 60000)
   public void scanShowsSitesPropertiesAndAlarmsThenRescansTheCheckedSites() throws Exception
   {
      // All four values are read in a single event-thread task, so they come from one consistent
      // moment.
      final String[] shown = onEdt(() -> {
         JTable sites = find(frame(), JTable.class, "SiteNodeTable");
         JTable alarms = find(PoseidonRuntime.getRuntime().getService(PAlarmViewService.class).getAlarmView(), JTable.class, null);
         return new String[] { row(sites, 0).toString(), row(sites, 1).toString(), row(alarms, 0).toString(),
               find(frame(), JProgressBar.class, "OverallProgressBar").getString() };
      });
      String ip = site(1).getIPAddress();
      // The expected name is "Site-" plus the BTS id, so BTS id 1 would give "Site-1, 1".
      assertEquals("[WCDMA BTS, " + site(0).getIPAddress() + ", Site-" + site(0).getBTSId() + ", " + site(0).getBTSId()
            + ", WN8.0, OK, Operational]", shown[0]);
      assertEquals("[LTE BTS, " + ip + ", Site-" + site(1).getBTSId() + ", " + site(1).getBTSId() + ", LTE1.0, OK, Operational]",
            shown[1]);
      assertTrue(shown[2], shown[2].contains("RF module faulty"));
      // "2/2" is the progress text left by the start-up scan of the two sites.
      assertEquals("2/2", shown[3]);

      highlight(site(1));
      String properties = onEdt(() -> texts(find(frame(), SBPropertiesView.class, null)));
      assertTrue(properties, properties.contains("Properties of Site-" + site(1).getBTSId() + " (" + ip + ")"));

      check(site(0), site(1));
      // Events are added on the event thread while the test thread reads the list, hence a
      // copy-on-write list.
      final List<String> progress = new CopyOnWriteArrayList<String>();
      onEdt(() -> {
         // Records each new value of the progress bar's "string" property, for example "0/2" and
         // then "2/2".
         find(frame(), JProgressBar.class, "OverallProgressBar").addPropertyChangeListener("string",
               e -> progress.add((String) e.getNewValue()));
         find(frame(), SBProgressUI.class, null).addStateListener(e -> progress.add("state " + e.getSlidingPanelState()));
      });
      run(ScanSelectedBTSAction.class);
      // The re-scan must pass through "Waiting for alarms" before idle is awaited, so the final
      // "OK" comes from this scan.
      waitForState(site(0), "Waiting for alarms");
      waitUntilIdle();
      assertEquals("OK", site(0).getState());
      // the re-scan counts its own two sites from 0 and shows the panel (state 3: becoming visible;
      // state 0 is the start scan's panel ending its slide out)
      assertTrue(progress.toString(), progress.toString().matches("\\[(state 0, )?0/2, state 3, .*2/2.*"));
   }
}

/*
 * Checks that selecting an alarm in the Poseidon alarm view fills SBAlarmDetailsView and marks
 * that alarm's site in the site table. select does all its Swing work inside one onEdt call. It
 * sets or clears the alarm table's selection, collects the texts of the visible PStaticLabels in
 * the details view, then appends "boxed " plus the column-2 value for each site row whose rendered
 * border has a red MatteBorder outside. Label texts therefore always come before any boxed entries
 * in the returned list, and the assertions rely on that order.
 */
package com.jalsalor.sb.ui.alarm;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The details of the alarm selected in the alarm view, its site's row marked. */
public class SBAlarmDetailsViewTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      // Two sites are started; the first alarm row is expected to belong to site(1).
      start(2);
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   /** Selects the alarm row (-1: none); returns the details' texts and the rows drawn boxed in red. */
   private static List<String> select(final int aRow) throws Exception
   {
      return onEdt(new Callable<List<String>>()
      {
         public List<String> call()
         {
            Component alarms = PoseidonRuntime.getRuntime().getService(PAlarmViewService.class).getAlarmView();
            JTable alarmTable = find(alarms, JTable.class, null);
            // Any negative row clears the selection, so the details should show no alarm.
            if (aRow < 0)
            {
               alarmTable.clearSelection();
            }
            else
            {
               alarmTable.setRowSelectionInterval(aRow, aRow);
            }
            List<String> shown = new ArrayList<String>();
            // Label texts are kept in the order that components returns them, so shown.get(0) is
            // the first visible label: "Active" for a selected alarm and "" when none is selected.
            for (Component c : components(find(alarms, SBAlarmDetailsView.class, null)))
            {
               if (c instanceof PStaticLabel && c.isVisible())
               {
                  shown.add(((PStaticLabel) c).getText());
               }
            }
            JTable sites = find(frame(), JTable.class, "SiteNodeTable");
            for (int row = 0; row < sites.getRowCount(); row++)
            {
               // prepareRenderer configures the renderer exactly as the table would paint that
               // cell, so its border reflects the current marking of the row.
               Border border = ((JComponent) sites.prepareRenderer(sites.getCellRenderer(row, 2), row, 2)).getBorder();
               // A row counts as marked only when its border is a CompoundBorder whose outer part
               // is a MatteBorder in exactly Color.RED.
               if (border instanceof CompoundBorder && ((CompoundBorder) border).getOutsideBorder() instanceof MatteBorder
                     && Color.RED.equals(((MatteBorder) ((CompoundBorder) border).getOutsideBorder()).getMatteColor()))
               {
                  shown.add("boxed " + sites.getValueAt(row, 2));
               }
            }
            return shown;
         }
      });
   }

   @Test(timeout = 60000)
   public void showsTheSelectedAlarmAndMarksItsSite() throws Exception
   {
      List<String> shown = select(0);
      assertEquals("Active", shown.get(0));
      assertTrue(shown.toString(), shown.contains("1900 RF module faulty"));
      assertTrue(shown.toString(), shown.contains("Cell 3 is out of use"));
      // The last entry is the boxed row for site(1), because boxed entries are appended after all
      // label texts.
      assertEquals("boxed " + site(1).getIPAddress(), shown.get(shown.size() - 1));
      shown = select(-1);
      assertEquals("", shown.get(0));
      // With boxed entries always last, a last entry that is not "boxed" proves no site row is
      // still marked.
      assertTrue(shown.toString(), !shown.get(shown.size() - 1).startsWith("boxed"));
   }
}

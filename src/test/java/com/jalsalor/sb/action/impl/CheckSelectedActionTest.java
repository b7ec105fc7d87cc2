/*
 * Drives the check, uncheck, select-all and deselect-all actions on the site table through a
 * single test whose steps build on each other's state. After each step, checked() takes a snapshot
 * string on the event thread: the first-column value of every row, then one enabled mark per
 * action. Between the menu-driven steps, a synthetic right click opens the table's popup so that
 * its items can be inspected and one of them clicked.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Check and uncheck the highlighted rows (Edit menu and popup menu), check and uncheck all. */
public class CheckSelectedActionTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      start(3);
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   /**
    * Builds the snapshot as each row's column-0 value followed by a space, then four marks in the
    * fixed order Check, Uncheck, Select All, Deselect All. For example, "true true false -+++"
    * means rows 0 and 1 are checked, Check is disabled and the other three are enabled.
    */
   private static String checked() throws Exception
   {
      return onEdt(() -> {
         JTable table = find(frame(), JTable.class, "SiteNodeTable");
         String result = "";
         for (int row = 0; row < table.getRowCount(); row++)
         {
            result += table.getValueAt(row, 0) + " ";
         }
         return result + enabled(CheckSelectedAction.class) + enabled(UncheckSelectedAction.class)
               + enabled(SelectAllAction.class) + enabled(DeselectAllAction.class);
      });
   }

   private static String enabled(Class<?> anAction)
   {
      return action(anAction).isEnabled() ? "+" : "-";
   }

   @Test(timeout = 60000)
   public void checkAndUncheckHighlightedAndAll() throws Exception
   {
      // The assertion that follows expects no row checked, so the test starts from a known state.
      check();
      highlight(site(0), site(1));
      assertEquals("false false false +-+-", checked());
      run(CheckSelectedAction.class);
      assertEquals("true true false -+++", checked());

      // the popup menu of a right click offers only what the rules enable
      onEdt(() -> {
         JTable table = find(frame(), JTable.class, "SiteNodeTable");
         // Takes the rectangle of row 1, column 3; the press lands 5 pixels inside its top-left
         // corner, so it hits that cell and no border.
         Rectangle cell = table.getCellRect(1, 3, true);
         table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
               InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
      });
      JPopupMenu popup = waitFor(JPopupMenu.class, null);
      // With both highlighted rows already checked, Check is left out of the popup entirely rather
      // than shown disabled, so the lookup returns null.
      assertNull(find(popup, AbstractButton.class, "CheckSelectedAction"));
      onEdt(() -> find(popup, AbstractButton.class, "UncheckSelectedAction").doClick());
      // Only row 1 turns false, so the popup's Uncheck acted on the right-clicked row alone, not
      // on both highlighted rows.
      assertEquals("true false false +-++", checked());

      run(SelectAllAction.class);
      // Once every row is checked, Select All itself becomes disabled, as does Check.
      assertEquals("true true true -+-+", checked());
      run(DeselectAllAction.class);
      assertEquals("false false false +-+-", checked());
   }
}

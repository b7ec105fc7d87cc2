/*
 * Blocks and unblocks cells of the second site through the dialog of BlockUnblockCellAction, then
 * checks each cell's blocking state and icon in the site model. blockUnblock runs the action and
 * waits for the dialog's table and button. It ticks the given rows in column 0 and clicks on the
 * event dispatch thread, then waits until idle so the site's State is final.
 */
package com.jalsalor.sb.action.impl;

import static com.jalsalor.sb.SiteBrowserFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsalor.sb.frameworks.hw.CellModel;
import com.nokia.em.bts.coreasset.configuration.Cell;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Cells of the highlighted site blocked and unblocked from the dialog. */
public class BlockUnblockCellActionTest
{
   @BeforeClass
   public static void startSites() throws Exception
   {
      // Two sites are started; the test highlights and uses site 1 only.
      start(2);
   }

   @AfterClass
   public static void stopSites() throws Exception
   {
      stop();
   }

   /** Ticks the rows in the dialog of the highlighted site and clicks the button. */
   private static void blockUnblock(String aButton, final int... someRows) throws Exception
   {
      run(BlockUnblockCellAction.class);
      final JTable table = waitFor(JTable.class, "BlockUnblockTable");
      final AbstractButton button = waitFor(AbstractButton.class, aButton);
      // The button is expected disabled until at least one row is ticked.
      assertFalse(button.isEnabled());
      onEdt(new Runnable()
      {
         public void run()
         {
            for (int row : someRows)
            {
               table.setValueAt(Boolean.TRUE, row, 0);
            }
            button.doClick();
         }
      });
      waitUntilIdle();
   }

   @Test(timeout = 60000)
   public void blocksAndUnblocksTheTickedCells() throws Exception
   {
      // With no row highlighted the action is disabled; highlighting site 1 enables it.
      assertFalse(action(BlockUnblockCellAction.class).isEnabled());
      highlight(site(1));
      assertTrue(action(BlockUnblockCellAction.class).isEnabled());
      // Read once; the asserts after each round expect these same CellModel objects to hold the
      // updated states.
      List<CellModel> cells = site(1).getSiteModel().getCells();

      // Rows 0 and 1 are blocked; row 2 is not ticked and stays unblocked.
      blockUnblock("BlockUnblock.Block", 0, 1);
      assertEquals("Cells blocked", site(1).getState());
      assertEquals(Cell.BLOCKED, cells.get(0).getBlockingState());
      assertEquals(Cell.BLOCKED, cells.get(1).getBlockingState());
      assertNotNull(cells.get(1).getBlockingStateIcon());
      assertEquals(Cell.UNBLOCKED, cells.get(2).getBlockingState());

      // Only row 1 is ticked: row 0 stays blocked, and row 1 is unblocked and loses its icon.
      blockUnblock("BlockUnblock.Unblock", 1);
      assertEquals("Cells unblocked", site(1).getState());
      assertEquals(Cell.BLOCKED, cells.get(0).getBlockingState());
      assertEquals(Cell.UNBLOCKED, cells.get(1).getBlockingState());
      assertNull(cells.get(1).getBlockingStateIcon());
   }
}

/*
 * Opens the cell block/unblock dialog, creating the model before the view because the view's
 * constructor reads it.
 */
package com.jalsalor.sb.ui.block;

import com.jalsalor.sb.ui.base.SBDialogControllerBase;

public class BlockUnblockCellController extends SBDialogControllerBase
{
   public BlockUnblockCellController()
   {
      setModel(new BlockUnblockCellModel());
      setView(new BlockUnblockCellView(this));
      setVisible(true);
   }
}

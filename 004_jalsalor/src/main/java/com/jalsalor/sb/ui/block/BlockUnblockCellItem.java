package com.jalsalor.sb.ui.block;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

/**
 * One table row: a cell of the highlighted site, its blocking state, its selection flag, and the
 * operation and priority chosen when the dialog is confirmed.
 */
public class BlockUnblockCellItem
{
   //
   // Static fields
   //
   private static ResourceBundle RB = I18n.getI18n().getBundle(BlockUnblockCellItem.class);
   /**
    * Loaded once per class from the bundle; used as a MessageFormat pattern with the cell id as
    * argument 0.
    */
   private static String CELL = RB.getString("BlockUnblockTable.Cell");

   //
   // Fields
   //
   private boolean mySelected;
   private String myId;
   private String myBlockingStateText;
   /**
    * Numeric state code that selects the icon: 57 unblocked, 55 blocked, 62 deferred block.
    */
   private int myBlockingState;
   private BlockUnblockCellModel.BlockOperation myOperation; // The operation the user wants to perform.
   private SiteNode mySiteNode;

   // The priority the user have selected when performing the operation. Used to decide
   // what shall happen to ongoing calls in the cell when performing operation (block/unblock)
   private int myBlockPriority; 

   /**
    * Constructor
    * 
    * @param aCellId
    * @param aCellBlockingState
    * @param aBlockingState
    * @param aSiteNode The site the cell belongs to.
    */
   public BlockUnblockCellItem(String aCellId, String aCellBlockingState, int aBlockingState, SiteNode aSiteNode)
   {
      myId = aCellId;
      myBlockingStateText = aCellBlockingState;
      myBlockingState = aBlockingState;
      mySiteNode = aSiteNode;
   }

   /**
    * @return true if this cell item is selected, false if not.
    */
   public boolean isSelected()
   {
      return mySelected;
   }

   public void setSelected(boolean aSelected)
   {
      mySelected = aSelected;
   }

   public String getCellId()
   {
      return myId;
   }

   /**
    * The cell id is substituted into the localised "BlockUnblockTable.Cell" pattern, so the
    * pattern decides where the id appears.
    */
   public String getLocalCellName()
   {
      Object[] args = { myId };
      return MessageFormat.format(CELL, args);
   }

   public String getBlockingStateText()
   {
      return myBlockingStateText;
   }

   public int getBlockingState()
   {
      return myBlockingState;
   }

   public ImageIcon getBlockingStateIcon()
   {
      ImageIcon icon;

      switch (myBlockingState)
      {
      // Unblocked cells show no icon, only the state text.
      case 57: // unblocked
         icon = null;
         break;
      case 55: // blocked
         icon = RB.getImageIcon("Blocked_Icon");
         break;
      case 62: // deferred block
         icon = RB.getImageIcon("DeferredBlock_Icon");
         break;
      // Any state code other than 57, 55 or 62 gets the unknown-state icon.
      default:
         icon = RB.getImageIcon("UnknownState");               
      }

      return icon;
   }

   /**
    * Set the operation (e.g. block or unblock) the user wants to perform.
    * 
    * @param anOperation
    */
   public void setOperation(BlockUnblockCellModel.BlockOperation anOperation)
   {
      myOperation = anOperation;
   }

   public BlockUnblockCellModel.BlockOperation getOperation()
   {
      return myOperation;
   }

   public SiteNode getSiteNode()
   {
      return mySiteNode;
   }
   
   /**
    * @param anInt
    */
   public void setBlockPriority(int anInt)
   {
      // Copied from the model's current priority by setBlockDatas, just before the item is handed
      // to the network model.
      myBlockPriority = anInt;
   }
   
   /**
    * @return the block priority associated with this cell, or 0 unless this cell has been
    * blocked or unblocked.
    */
   public int getBlockPriority()
   {
      return myBlockPriority;
   }
}

/*
 * Backs the dialog's table with one row per cell of the first highlighted site, and reads those
 * cells once at construction. Only the select column can be edited, and each edit notifies the
 * single registered observer so the view can enable or disable its action buttons. block, unblock
 * and blockUnblock each stamp the selected items with an operation and the current priority, then
 * hand the list to the network model's blockUnblock.
 */
package com.jalsalor.sb.ui.block;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.hw.CellModel;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class BlockUnblockCellModel extends DefaultTableModel
{
   //
   // Static fields
   //
   public enum BlockOperation {BLOCK, UNBLOCK, BLOCK_AND_UNBLOCK};  

   //
   // Resource bundles
   //
   private ResourceBundle myResourceBundle;

   //
   // Fields
   //
   private List<String> myColumnNames; 
   /**
    * Rows keep the order of the site model's cell list, and a table row index is used directly as
    * an index into this list.
    */
   private List<BlockUnblockCellItem> myCells;
   /**
    * The value is copied into each item only when an operation runs. It starts at 50, the same
    * value set by the view's preselected hand-over radio button.
    */
   private int myBlockPriority = 50; // hand over calls
   private SiteNode mySiteNode;
   /**
    * Only one observer is held, so addModelObserver replaces any earlier one.
    */
   private ModelObserver myObserver;

   //
   // Static fields
   //
   public static final int COLUMN_SELECT = 0;
   public static final int COLUMN_LOCAL_CELL = 1;
   public static final int COLUMN_BLOCKING_STATE = 2;

   /**
    * Constructor.
    * 
    */
   public BlockUnblockCellModel()
   {
      myResourceBundle = I18n.getI18n().getBundle(getClass());
      myColumnNames = new LinkedList<String>();
      myCells = new LinkedList<BlockUnblockCellItem>();

      // Names are added in the order of the COLUMN_ constants, because getColumnName indexes this
      // list by column number.
      myColumnNames.add(myResourceBundle.getString("BlockUnblockTable.Select"));
      myColumnNames.add(myResourceBundle.getString("BlockUnblockTable.LocalCell"));
      myColumnNames.add(myResourceBundle.getString("BlockUnblockTable.BlockingState"));

      NetworkModel networkModel = (NetworkModel)PoseidonRuntime.getRuntime().
         getService(NetworkModel.class);

      // Only the first highlighted site is used, so the network model must report at least one
      // when the dialog opens.
      mySiteNode = networkModel.getHighlightedSites().get(0);

      // mySiteNode must be assigned before this call because createItems stores it in every item.
      createItems(mySiteNode.getSiteModel().getCells());
   }

   /**
    * @return a list of the selected cell items.
    */
   public List<BlockUnblockCellItem> getSelectedItems()
   {
      // A new list is built on each call, in row order. It is empty when nothing is ticked.
      List<BlockUnblockCellItem> selectedItems = new ArrayList<BlockUnblockCellItem>();
      
      for (BlockUnblockCellItem item : myCells)
      {
         if (item.isSelected()) selectedItems.add(item);
      }
      
      return selectedItems;
   }

   //
   // Methods from DefaultTableModel
   //
   public String getColumnName(int columnIndex)
   {
      return myColumnNames.get(columnIndex);
   }

   public int getColumnCount()
   {
      if (myColumnNames == null)
      {
         return 0;
      }

      return myColumnNames.size();
   }

   public int getRowCount()
   {
      // DefaultTableModel's constructor calls getRowCount before this class's fields are assigned,
      // so a null list counts as zero rows.
      if (myCells == null)
      {
         return 0;
      }

      return myCells.size();
   }

   public boolean isCellEditable(int row, int column)
   {
      switch (column)
      {
      case COLUMN_SELECT:
         return true;
      default:
         return false;
      }
   }

   /**
    * Boolean makes the table draw a check box. Reporting the item class for the blocking-state
    * column makes the table use the renderer the view registers for that class.
    */
   public Class<?> getColumnClass(int columnIndex)
   {
      switch (columnIndex)
      {
      case COLUMN_SELECT:
         return Boolean.class;
      case COLUMN_BLOCKING_STATE:
         return BlockUnblockCellItem.class;
      default:
         return String.class;
      }
   }

   public Object getValueAt(int row, int column)
   {
      if (myCells == null)
      {
         return null;
      }

      BlockUnblockCellItem item = myCells.get(row);

      if (item == null)
      {
         return null;
      }

      switch (column)
      {
      case COLUMN_SELECT:
         return item.isSelected();
      case COLUMN_LOCAL_CELL:
         return item.getLocalCellName();
      case COLUMN_BLOCKING_STATE:
         // The whole item is returned rather than text so that the view's renderer can show both
         // the state text and its icon.
         return item;
      default:
         return "";
   }
   }

   public void setValueAt(Object aValue, int row, int column)
   {
      switch (column)
      {
      case COLUMN_SELECT:
         // Only the select column is written, and other columns are ignored. The table passes a
         // Boolean here because getColumnClass declares one.
         Boolean selected = (Boolean)aValue;
         BlockUnblockCellItem item = myCells.get(row);
         item.setSelected(selected.booleanValue());
         // An observer must be registered before the first edit. The argument is null and the view
         // does not use it.
         myObserver.modelUpdated(null);
         break; 
      }
   }

   /**
    * Creates the items (rows)
    *
    * @param aCellList of all cellmodels to create items for.
    */
   private void createItems(List<CellModel> aCellList)
   {
      for (CellModel cellModel : aCellList)
      {
         String id = cellModel.getId();
         String blockingStateText = cellModel.getBlockingStateText();
         int blockingState = cellModel.getBlockingState();

         // Every item gets the dialog's single site node.
         BlockUnblockCellItem item = new BlockUnblockCellItem(id, blockingStateText,
            blockingState, mySiteNode);

         myCells.add(item);
      }
   }
   
   /**
    * Set the block priority to use when the user performs the operation
    * 
    * @param anInt
    */
   public void setPriority(int anInt)
   {
      // This affects only operations started afterwards, because items take the value in
      // setBlockDatas.
      myBlockPriority = anInt;
   }

   /**
    * Add a model observer
    * 
    * @param aModelObserver
    */
   public void addModelObserver(ModelObserver aModelObserver)
   {
      myObserver = aModelObserver;
   }
   
   public boolean isAnyRowSelected()
   {
      // The selection is recomputed on every call with a full pass over the rows.
      return getSelectedItems().size() > 0;
   }
   
   /**
    * Performs the block operation.
    */
   public void block()
   {
      List<BlockUnblockCellItem> items = getSelectedItems();
      // The operation and priority are written into the items before the network call, because the
      // network model receives only the list.
      setBlockDatas(BlockOperation.BLOCK, items);

      // Perform the operation in the model
      NetworkModel networkModel = (NetworkModel)PoseidonRuntime.getRuntime().
         getService(NetworkModel.class);

      // The same call serves all three actions, since each item carries its own operation and
      // priority.
      networkModel.blockUnblock(items);
   }
   
   /**
    * Performs the unblock operation.
    */
   public void unblock()
   {
      List<BlockUnblockCellItem> items = getSelectedItems();

      setBlockDatas(BlockOperation.UNBLOCK, items);

      // Perform the operation in the model
      NetworkModel networkModel = (NetworkModel)PoseidonRuntime.getRuntime().
         getService(NetworkModel.class);

      networkModel.blockUnblock(items);
   }
   
   /**
    * Performs a block followed by an unblock.
    */
   public void blockUnblock()
   {
      List<BlockUnblockCellItem> items = getSelectedItems();
      setBlockDatas(BlockOperation.BLOCK_AND_UNBLOCK, items);

      // Perform the operation in the model
      NetworkModel networkModel = (NetworkModel)PoseidonRuntime.getRuntime().
         getService(NetworkModel.class);

      networkModel.blockUnblock(items);
   }
   
   /**
    * @param aBlockOperation
    * @param aList
    */
   private void setBlockDatas(BlockOperation aBlockOperation, List<BlockUnblockCellItem> aList)
   {
      // Items returned by getSelectedItems are the same objects as in myCells, so the rows
      // themselves are updated.
      for (BlockUnblockCellItem item : aList)
      {
         item.setOperation(aBlockOperation);
         item.setBlockPriority(myBlockPriority);
      }
   }
}

package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.hw.BlockListener;
import com.jalsalor.sb.frameworks.hw.CellModel;
import com.jalsalor.sb.ui.block.BlockUnblockCellItem;
import com.jalsalor.sb.ui.block.BlockUnblockCellModel.BlockOperation;
import com.jalsalor.sb.util.CoreUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * BlockUnblockOperation blocks/unblocks and waits completion of the operation/failure for given cells in the site
 * The states and the texts displayed are List of cells needed to be operated, execution priority,
 * Completed, etc.
 */
public class BlockUnblockOperation extends OperationBase implements BlockListener
{
    /**
     * Taken from the first item; all items are assumed to share the same operation and site node.
     */
    private BlockOperation                  myOperation;       // Block&Unblock/Block/Unblock
    private List<CellModel>                 myCurrentCells;   // Up-to-date list of current cells
    private ResourceBundle                  myBundle;
    /**
     * Reaching the item count for blocks finishes a BLOCK run; reaching it for unblocks finishes
     * any run that unblocks.
     */
    private int                             myTotalBlockedCount;  // Cells have finished Blocking operation
    private int                             myTotalUnblockedCount;  // Cells have finished Unblocking operation
    private SiteNode                        mySiteNode;
    private List<BlockUnblockCellItem>      myItems;
    private Logger                          myLogger;
    private boolean                         myFailed;           // one or more cells failed

    /* (non-Javadoc)
     * @see com.jalsalor.sb.frameworks.operation.OperationBase#executeOperation(com.jalsalor.sb.frameworks.SiteNode, com.jalsalor.sb.frameworks.connection.Connection)
     */

    @Override
    public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        // Fields are set up here rather than in a constructor, so callbacks must not arrive before
        // execution starts.
        myLogger = Logger.getLogger(getClass());
        myItems = new ArrayList<BlockUnblockCellItem>();
        myBundle = I18n.getI18n().getBundle(getClass());
        mySiteNode = getBlockUnblockItems().get(0).getSiteNode();
        myOperation = getBlockUnblockItems().get(0).getOperation();
        myCurrentCells = mySiteNode.getSiteModel().getCells();
        myTotalBlockedCount = 0;
        myTotalUnblockedCount = 0;
        myFailed = false;
        blockUnblockCells();

    }


    /* (non-Javadoc)
     * @see com.jalsalor.sb.frameworks.operation.Operation#getResult()
     */

    public <T> T getResult()
    {
        return null;  // no result
    }


    @Override
    public boolean doAbort()
    {
        /**
         * Abort is allowed only for block&unblock while
         * the blocking phase has not yet finished for all cells.
         */
        if(getBlockUnblockItems().get(0).getOperation().equals(BlockOperation.BLOCK_AND_UNBLOCK)
                && (myTotalBlockedCount < getBlockUnblockItems().size()) )
        {
            return true; // block operation may be canceled, no problem
        }
        else
        {
            return false; // unblocking will complete in any case
        }
    }

    /* (non-Javadoc)
     * @see com.jalsalor.sb.frameworks.hw.BlockListener#blockCompleted(com.jalsalor.sb.frameworks.hw.CellModel)
     */

    public void blockCompleted(CellModel aCell)
    {
        String message = MessageFormat.format(myBundle.getString("BlockUnblock.BlockReady"),aCell.getId()+"");
        mySiteNode.setState(ProcessIconState.RUNNING, message);
        myLogger.debug(aCell.getId() + " Block completed.");
        addOneToTotalBlockedCount();
        // After an abort the cell stays blocked and no unblock is started, so the unblock count
        // never reaches the total.
        if(myOperation.equals(BlockOperation.BLOCK_AND_UNBLOCK) && ! isAbortRequested())
        {
            //If we have BLOCK&UNBLOCK we need to do unblock as well
            message = MessageFormat.format(myBundle.getString("BlockUnblock.UnblockTotal"),myTotalBlockedCount + "", getBlockUnblockItems().size() + "");
            mySiteNode.setState(ProcessIconState.RUNNING, message);

            aCell.unblock(CoreUtils.spinOver(this), getCellItem(aCell.getId()).getBlockPriority());
        }

    }

    /* (non-Javadoc)
     * @see com.jalsalor.sb.frameworks.hw.BlockListener#blockFailed(com.jalsalor.sb.frameworks.hw.CellModel)
     */

    public void blockFailed(CellModel aCell)
    {
        // Failures after an abort are not counted, so the totals may not be reached and the
        // operation will not finish on its own.
        if (! isAbortRequested())
        {
            String message = MessageFormat.format(myBundle.getString("BlockUnblock.BlockFailed"),aCell.getId() + "");
            mySiteNode.setState(ProcessIconState.RUNNING, message);
            myLogger.debug(aCell.getId() + " Block failed.");
            myFailed = true;
            addOneToTotalBlockedCount();
            if(myOperation.equals(BlockOperation.BLOCK_AND_UNBLOCK))
            {
                //If we have BLOCK&UNBLOCK we need to do unblock as well
                aCell.unblock(CoreUtils.spinOver(this), getCellItem(aCell.getId()).getBlockPriority());
            }
        }
    }

    /* (non-Javadoc)
     * @see com.jalsalor.sb.frameworks.hw.BlockListener#unblockCompleted(com.jalsalor.sb.frameworks.hw.CellModel)
     */

    public void unblockCompleted(CellModel aCell)
    {
        String message = MessageFormat.format(myBundle.getString("BlockUnblock.UnblockReady"),aCell.getId()+"");
        mySiteNode.setState(ProcessIconState.RUNNING, message);
        myLogger.debug(aCell.getId() + " Unblock completed.");
        addOneToTotalUnblockedCount();
    }

    /* (non-Javadoc)
     * @see com.jalsalor.sb.frameworks.hw.BlockListener#unblockFailed(com.jalsalor.sb.frameworks.hw.CellModel)
     */

    public void unblockFailed(CellModel aCell)
    {
        if (! isAbortRequested())
        {
            myFailed = true;
            String message = MessageFormat.format(myBundle.getString("BlockUnblock.UnblockFailed"),aCell.getId()+"");
            mySiteNode.setState(ProcessIconState.RUNNING, message);
            myLogger.debug(aCell.getId() + " Unblock failed.");
            addOneToTotalUnblockedCount();
        }
    }

    /**
     * Synchronized because callbacks for different cells may arrive on different threads and each
     * increment must be checked against the total exactly once.
     */
    private synchronized void addOneToTotalBlockedCount()
    {
        myTotalBlockedCount++;
        String message;
        if(myTotalBlockedCount == getBlockUnblockItems().size())
        {
            //all the blocking is completed lets raise event
            if(myFailed)
            {
                message = myBundle.getString("BlockUnblock.BlockCompletedWithFailures");

            }
            else
            {
                message = myBundle.getString("BlockUnblock.BlockCompleted");
            }

            mySiteNode.setState(myFailed ? ProcessIconState.FAILED : ProcessIconState.OK, message);
            // Only a plain BLOCK finishes here; BLOCK_AND_UNBLOCK waits for the unblock total
            // instead.
            if(myOperation.equals(BlockOperation.BLOCK)  )
            {

                //lets finish the HW process now when block is completed
                //this one is for block operation
                ((OperationBase) getCoOperations().get(0)).finishOperation();
                myLogger.debug("Operation " + myOperation + " completed.");
                finishOperation();
            }
        }
    }

    /**
     * Synchronized for the same reason as the block counter; reaching the total always ends the
     * run.
     */
    private synchronized void addOneToTotalUnblockedCount()
    {
        myTotalUnblockedCount++;
        String message;
        if(myTotalUnblockedCount == getBlockUnblockItems().size())
        {
            //all the unblocking is completed lets raise event
            if(myFailed)
            {
                message = myBundle.getString("BlockUnblock.UnblockCompletedWithFailures");

            }
            else
            {
                message = myBundle.getString("BlockUnblock.UnblockCompleted");
            }

            mySiteNode.setState(myFailed ? ProcessIconState.FAILED : ProcessIconState.OK, message);

            //lets finish the HW process now when unblock is completed
            //this one is for unblock operation
            ((OperationBase) getCoOperations().get(0)).finishOperation();
            myLogger.debug("Operation " + myOperation + " completed.");
            finishOperation();
        }
    }

    private CellModel getCell(String aCellId)
    {
        // find "remote" cell model by id
        for(CellModel cell : myCurrentCells)
        {
            if(aCellId.equals(cell.getId()))
                return cell;
        }
        // Null when the cell id is not in the current site model; callers use the result without
        // checking.
        return null;
    }

    private BlockUnblockCellItem getCellItem(String aCellId)
    {
        // find "local" cell item by id
        for(BlockUnblockCellItem it : getBlockUnblockItems())
        {
            if(aCellId.equals(it.getCellId()))
                return it;
        }
        return null;
    }

    /**
     * Loops through cell block/unblock items and starts Block/Unblock for them with help
     * of CellModels in current site model. If state has changed the user will be notified via text.
     */

    private void blockUnblockCells()
    {
        CellModel currentCell = null;
        // One-based position shown in the progress text, e.g. "2 of 5".
        int index = 1;
        for(Iterator<BlockUnblockCellItem> i = getBlockUnblockItems().iterator(); i.hasNext();)
        {
            BlockUnblockCellItem cellItem = i.next();
            currentCell = getCell(cellItem.getCellId());
            if(isBlockUnblockNeeded(currentCell))
            {
                doBlockUnblock(index, currentCell, cellItem);
            }
            else
            {
                // A cell already in the target state counts as failed and adds to the block or
                // unblock total, so the run can still finish.
                addFailed(cellItem);
                // Only Block&Unblock will continue with unblocking, not BLOCK or UNBLOCK operation
                if(myOperation.equals(BlockOperation.BLOCK_AND_UNBLOCK))
                {
                    // Shows the blocked count so far, not this cell's position.
                    String message = MessageFormat.format(myBundle.getString("BlockUnblock.UnblockTotal"), myTotalBlockedCount + "", getBlockUnblockItems().size() + "");
                    mySiteNode.setState(ProcessIconState.RUNNING, message);
                    currentCell.unblock(CoreUtils.spinOver(this), getCellItem(currentCell.getId()).getBlockPriority());
                }
            }
            index++;
        }
    }

    private boolean isBlockUnblockNeeded(CellModel aCurrentCell)
    {
        boolean isBlockingStateSuitable = false;

        int blockingState = aCurrentCell.getBlockingState();

        // 57: state in which unblocking is not needed, 55: state in which blocking is not needed
        if(myOperation.equals(BlockOperation.UNBLOCK))
        {
            isBlockingStateSuitable = 57 != blockingState;
        }
        else
        {
            isBlockingStateSuitable = 55 != blockingState;
        }

        return isBlockingStateSuitable ;
    }

    private void doBlockUnblock(int aIndex, CellModel aCurrentCell, BlockUnblockCellItem aCellItem)
    {
        int sizeOf = getBlockUnblockItems().size();
        boolean isUnblock = myOperation.equals(BlockOperation.UNBLOCK);
        String messageId = isUnblock ? "BlockUnblock.UnblockTotal" : "BlockUnblock.BlockTotal";
        String message = MessageFormat.format(myBundle.getString(messageId), aIndex + "", sizeOf + "");
        mySiteNode.setState(ProcessIconState.RUNNING, message);
        myLogger.debug("Cell " + aCellItem.getCellId() + (isUnblock ? " Unblocking " : " Blocking ") + "started.");

        if(isUnblock)
        {
            aCurrentCell.unblock(CoreUtils.spinOver(this), aCellItem.getBlockPriority());
        }
        else
        {
            aCurrentCell.block(CoreUtils.spinOver(this), aCellItem.getBlockPriority());
        }
    }

    private void addFailed(BlockUnblockCellItem aCellItem)
    {
        myFailed = true;
        boolean isUnblock = myOperation.equals(BlockOperation.UNBLOCK);
        String messageId = isUnblock ? "BlockUnblock.UnblockFailed" : "BlockUnblock.BlockFailed";
        String message = MessageFormat.format(myBundle.getString(messageId), aCellItem.getCellId() + "");
        mySiteNode.setState(ProcessIconState.RUNNING, message);

        myLogger.debug("Cell " + aCellItem.getCellId() + " state has changed after last scan, " + (isUnblock ? " Unblock " : " Block ") + " not needed.");
        if(isUnblock)
        {
            addOneToTotalUnblockedCount();
        }
        else
        {
            addOneToTotalBlockedCount();
        }
    }

    private List<BlockUnblockCellItem> getBlockUnblockItems()
    {
        // Parameters are copied on first use only; an empty parameter list makes the get(0) calls
        // in executeOperation throw.
        if(myItems.isEmpty())
        {
            for(Iterator i = getParameters().getParameters().iterator(); i.hasNext();)
            {
                myItems.add((BlockUnblockCellItem) i.next());
            }
        }
        return myItems;
    }


}

package com.jalsalor.sb.frameworks.operation;

import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.hw.HWFactory;
import com.jalsalor.sb.frameworks.hw.SiteModel;

/**
 * Builds the site model first, then hands off to a cell block/unblock operation that takes over
 * the rest of the work.
 */
public class BlockUnblockHwOperation extends HWOperation
{
    private boolean mySHWScanDone = false;

    /**
     * Constructor for Block Unblock HW operation class, use super constructor
     *
     * @param aNode
     */
    public BlockUnblockHwOperation(SiteNode aNode)
    {
        super(aNode);
    }

    @Override
    public void buildSucceeded()
    {
        if(!isAbortRequested())
        {
            //If build succees whe should do Block&Unblock
            //Create new site model with updated build
            SiteModel siteModel = HWFactory.createSite(myBTSConfigurationManager.getSite());
            //Update site node with new site model and create new BTS type based on that
            myNode.setSiteModel(siteModel);
            myNode.setBTSType(HWFactory.createManagerType(siteModel));
            //create new Block&Unblock operation and add as co-operation
            Operation op = OperationFactory.createOperation(myNode, ExecutableOperation.CELL_BLOCK_UNBLOCK, null);
            op.setParameters(getParameters());
            // The new operation finishes this one through its first co-operation, so this must be
            // added before it executes.
            op.addCoOperation(this); // <- needed in BlockUnblockOperation when removing co-opertions
            addCoOperation(op);
            //execute!!
            op.execute(myNode, myConnection);
            // Set only after the hand-off, so from now on abort requests are forwarded to the
            // block/unblock operation.
            mySHWScanDone = true;
        }
        else
        {
            finishOperation();
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.sb.frameworks.operation.OperationBase#doAbort()
     */
    @Override
    public boolean doAbort()
    {
        if(mySHWScanDone) // Means Site Build is completed so now abort can be handled at another op (BlockUnblock)
        {
            //This comes from BlockUnblockHWOperation so we need to abort now the cooperating op and not me
            return getCoOperations().get(0).abort();
        }
        else return super.doAbort();
    }


}

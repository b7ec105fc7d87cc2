/*
 * Launches the block/unblock cell UI, guarded by two rules that the constructor registers through
 * the inherited addRule. The launcher is created on first access and reused, and each of its
 * executions constructs a fresh BlockUnblockCellController.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.action.rules.SelectedOperationNotInProgressRule;
import com.jalsalor.sb.action.rules.SelectedSiteModelExistRule;
import com.jalsalor.sb.ui.block.BlockUnblockCellController;

public class BlockUnblockCellAction extends SBAction<SBExecutable> {

    SelectedOperationNotInProgressRule operationNotInprogressRule = new SelectedOperationNotInProgressRule();
    SelectedSiteModelExistRule siteModelExistRule = new SelectedSiteModelExistRule();
    private static final long serialVersionUID = 8908147296599834726L;

    public BlockUnblockCellAction() {
        super(BlockUnblockCellAction.class);
        // Both rule instances are kept as fields and registered once, here in construction, in
        // this order; how they affect the action is decided by the base PoseidonAction.
        addRule(operationNotInprogressRule);
        addRule(siteModelExistRule);
    }

    @Override
    protected SBExecutable createExecutable() {
        return new BlockUnblockCellLauncher();
    }

    protected class BlockUnblockCellLauncher implements SBExecutable {

        @Override
        public void execute() {
            new BlockUnblockCellController();

        }
    }
}

/*
 * Shows the progress history UI. The private ActionLauncher is created once on first use, and each
 * of its executions constructs a new ProgressHistoryController.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.ui.progress.history.ProgressHistoryController;

public class ProgressHistoryAction extends SBAction<SBExecutable> {

    private class ActionLauncher implements SBExecutable {

        @Override
        public void execute() {
            new ProgressHistoryController();
        }
    }

    public ProgressHistoryAction() {
        super(ProgressHistoryAction.class);
    }

    @Override
    protected SBExecutable createExecutable() {
        return new ActionLauncher();
    }
}

/*
 * Resets selected BTS sites through a ResetSiteController, which the base class builds on first
 * access and reuses; createExecutable narrows its return type to that controller.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.ui.reset.ResetSiteController;

public class ResetSelectedBTSAction extends SBAction<SBExecutable> {

    public ResetSelectedBTSAction() {
        super(ResetSelectedBTSAction.class);
    }

    @Override
    protected ResetSiteController createExecutable() {
        return new ResetSiteController();
    }
}

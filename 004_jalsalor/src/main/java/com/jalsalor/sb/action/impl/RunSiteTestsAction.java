/*
 * Runs site tests by delegating to a SiteTestsController; the base class creates that controller
 * the first time it is accessed and keeps it for later runs.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.test.SiteTestsController;

/**
 * This action runs a site test.
 *
 */
public class RunSiteTestsAction extends SBAction<SBExecutable> {

    public RunSiteTestsAction() {
        super(RunSiteTestsAction.class);
    }

    @Override
    protected SBExecutable createExecutable() {
        return new SiteTestsController();
    }
}

/*
 * Runs PM file retrieval through a PMFileGetter, which the base class creates on first access and
 * reuses for later executions.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.pm.PMFileGetter;

public class GetPMFilesAction extends SBAction {

    public GetPMFilesAction() {
        super(GetPMFilesAction.class);
    }

    @Override
    protected SBExecutable createExecutable() {
        return new PMFileGetter();
    }
}

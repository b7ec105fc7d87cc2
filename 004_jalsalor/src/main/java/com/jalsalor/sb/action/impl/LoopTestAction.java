/*
 * Runs a loop test. The executable is a LoopTest created on first access and reused afterwards,
 * because reconstruction is left off.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.test.LoopTest;

public class LoopTestAction extends SBAction {

    public LoopTestAction() {
        super(LoopTestAction.class);
    }
    
    @Override
    protected SBExecutable createExecutable() {
        return new LoopTest();
    }

}

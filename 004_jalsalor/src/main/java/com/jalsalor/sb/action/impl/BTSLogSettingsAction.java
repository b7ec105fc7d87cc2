/*
 * Opens the BTS log settings UI. When the action fires, the base class lazily creates one
 * BTSLogSettingsLauncher and keeps it, and each execute constructs a new BTSLogSettingsController.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsController;

public class BTSLogSettingsAction extends SBAction<SBExecutable> {

    public BTSLogSettingsAction() {
        super(BTSLogSettingsAction.class);
    }

    @Override
    protected SBExecutable createExecutable() {
        return new BTSLogSettingsLauncher();
    }

    protected class BTSLogSettingsLauncher implements SBExecutable {

        @Override
        public void execute() {
            new BTSLogSettingsController();
        }
    }
}

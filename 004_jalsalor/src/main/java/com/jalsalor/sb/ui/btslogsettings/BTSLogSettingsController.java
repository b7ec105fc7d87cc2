package com.jalsalor.sb.ui.btslogsettings;

import com.jalsalor.sb.ui.base.SBDialogControllerBase;

public class BTSLogSettingsController extends SBDialogControllerBase
{
    /**
     * Instantiates a new BTS log settings controller and shows its dialog.
     */
    public BTSLogSettingsController()
    {
        // Model and view are installed before setVisible because the view constructor reads the
        // model from this controller.
        super();
        setModel(new BTSLogSettingsModel());
        setView(new BTSLogSettingsView(this));
        setVisible(true);
    }
}

/*
 * Links a UserAuthenticationModel with a new UserAuthenticationView driven by this controller.
 */
package com.jalsalor.sb.ui.authentication;

import com.jalsalor.sb.ui.base.SBDialogControllerBase;

public class UserAuthenticationController extends SBDialogControllerBase {

    public UserAuthenticationController(final UserAuthenticationModel model) {
        setModel(model);
        setView(new UserAuthenticationView(this));
    }
}

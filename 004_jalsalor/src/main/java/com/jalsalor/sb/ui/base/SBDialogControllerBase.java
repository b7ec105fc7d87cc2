package com.jalsalor.sb.ui.base;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.Window;

public class SBDialogControllerBase extends ControllerBase {

	/**
	 * Looked up lazily and cached once found. A null lookup is tried again on the next request.
	 */
	private PHelp myHelpService;

    /**
     * Shows the help topic with the given help id, if the help service is available.
     */
    public void showHelpRequest(final Window parent, final String helpId) {
        if (myHelpService == null) {
            myHelpService = (PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class);
        }
        // When no help service is registered, the help request is ignored instead of failing.
        if (myHelpService != null) {
            myHelpService.showHelp(parent, helpId);
        }
    }
	
    /**
     * Destroy the Controller.
     * This will close the view.
     */
    @Override
    public void doDestroy() {
        // The view is hidden before the base destroy runs, so storeSettings happens while the
        // controller is still intact.
        setVisible(false);

        super.doDestroy();
    }
}

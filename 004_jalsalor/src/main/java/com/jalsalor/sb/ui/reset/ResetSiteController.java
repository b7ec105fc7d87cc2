/*
 * Asks the user to confirm resetting the selected site and, on confirmation, resets the network
 * model. execute builds a two-button warning dialog from bundle strings and parents it on the main
 * frame taken from the user-interface service. The reset button is an inner action that reaches
 * the network model through a runtime service lookup. The cancel button is an empty action that
 * carries only its localized label.
 */
package com.jalsalor.sb.ui.reset;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ResetSiteController implements SBExecutable {

    /**
     * Localized strings for the dialog, loaded for this class so the keys resolve against this
     * controller's bundle; the inner reset action reads it too.
     */
    private ResourceBundle myBundle;

    public ResetSiteController() {
        myBundle = I18n.getI18n().getBundle(getClass());
    }

    @Override
    public void execute() {
        
        Action[] actions = {
                new ResetAction(),
                PStaticDialogs.getEmptyAction(myBundle
                        .getString("ResetSelectedSiteCancelAction_Text"),
                        '\uffff') };
        String tile = myBundle.getString("ResetSelectedSiteTitle_Text");
        String headline = myBundle.getString("ResetSelectedSiteHeadline_Text");
        String warningMsg = myBundle.getString("ResetSelectedSiteMsg_Text");

        PStaticDialogs.showWarningDialog(
                ((UserInterface) PoseidonRuntime.getRuntime().getService(
                        UserInterface.class)).getFrame(), 
                        tile, headline,
                        warningMsg, null, actions);
    }
    
    

    protected class ResetAction extends AbstractAction {

        /**
         * Label and mnemonic come from the outer controller's bundle, so this non-static action
         * can only be built inside a controller instance.
         */
        public ResetAction() {
            putValue(NAME, myBundle
                    .getString("ResetSelectedSiteResetAction_Text"));
            putValue(
                    MNEMONIC_KEY,
                    new Integer(
                            myBundle.getMnemonic("ResetSelectedSiteResetAction_Mnemonic")));
        }

        public void actionPerformed(ActionEvent e) {
            // The service is looked up on each click rather than cached, so the reset reaches
            // whatever network model the runtime holds at that moment.
            NetworkModel networkModel = (NetworkModel) PoseidonRuntime
                    .getRuntime().getService(NetworkModel.class);
            networkModel.reset();
        }
    }
}

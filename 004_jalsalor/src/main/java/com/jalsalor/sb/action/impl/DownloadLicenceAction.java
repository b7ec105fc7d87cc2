/*
 * Lets the user pick a licence file and sends it to the network. The executable opens a
 * PLicenceModifiedOpen dialog rooted at the user's home directory, with a title from the base
 * bundle and the default licence file-name validator. It then passes the chosen file to
 * NetworkModel.sendLicense.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PDefaultLicenceFileNameValidator;
import com.nokia.em.poseidon.gui.licence.PLicenceModifiedOpen;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.io.File;

/**
 * Download licence action
 */
public class DownloadLicenceAction extends SBAction<SBExecutable> {

    protected class LicenceHandler implements SBExecutable {

        @Override
        public void execute() {
            ResourceBundle base = I18n.getI18n().getBaseBundle();
            PLicenceModifiedOpen licenceOpen = new PLicenceModifiedOpen(new File(PoseidonRuntime.getRuntime().getUserHome()),
                    base.getString("PLicenceView.openTitle"));
            licenceOpen.setFileNameValidator(new PDefaultLicenceFileNameValidator());
            // A null result from open is taken as a cancel, and nothing is sent. Otherwise the
            // file is read back through getSelectedFile rather than from open's return value.
            if (licenceOpen.open(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame()) != null) {
                File licence = licenceOpen.getSelectedFile();
                ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class)).sendLicense(licence);
            }
        }
    }

    public DownloadLicenceAction() {
        super(DownloadLicenceAction.class);
    }

    @Override
    protected SBExecutable createExecutable() {
        return new LicenceHandler();
    }
}

/*
 * Runs site commissioning from a file the user picks. execute fetches the NetworkModel service,
 * stops when no site is selected, and otherwise takes the new path: a tabbed FileChooser seeded
 * with the first selected site's cabinet id builds the dialog. An approved file with at least one
 * usable SCF entry is passed to networkModel.commission together with the chosen BTS id. On the
 * legacy path, a property listener revalidates each newly picked file and keeps the validator, so
 * that the BTS-file flag is known at commissioning time.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionFileChooser;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.commissioning.LegacyXMLValidator;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.commissioning.FileChooser;

import javax.swing.JFileChooser;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public class CommissioningAction extends SBAction<SBExecutable> {

    public CommissioningAction() {
        super(CommissioningAction.class);
    }

    protected class CommissionActionController implements SBExecutable {

        private LegacyXMLValidator myLegacyValidator;

        @Override
        public void execute() {

            NetworkModel networkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
            // An empty selection ends the action silently; it also guarantees that get(0) in
            // executeNewCommissioning has an element.
            if (networkModel.getSelectedSites().isEmpty() == true) {
                return;
            }
            executeNewCommissioning(networkModel);
        }

        protected void executeNewCommissioning(NetworkModel networkModel) {
            List<SiteNode> selectedSites = networkModel.getSelectedSites();
            // Only the first selected site seeds the chooser; with three sites selected, the
            // cabinet id of the first one in list order is used.
            FileChooser tabbedFileChooser = new FileChooser(selectedSites.get(0).getSiteModel().getCabinetId());
            IntroductionFileChooser fileChooser = tabbedFileChooser.createFileChooser();
            if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame())) {
                // Cancelling the dialog, or choosing a file whose SCF info has no usable entry,
                // does nothing and shows no message here.
                if (CommissionUtils.canAtLeastOneBeUsed(fileChooser.getSelectedFileSCFInfo())) {
                    networkModel.commission(fileChooser.getSelectedFile(),tabbedFileChooser.getBtsId());
                }
            }
        }

        /**
         * Relies on the listener from createFileChooser having set myLegacyValidator for the
         * picked file; the second argument is 1 for a BTS file and 0 otherwise.
         */
        protected void executeLegacyCommissioning(NetworkModel networkModel) {
            com.nokia.em.sitemgr.gui.commission.pages.old.IntroductionFileChooser fileChooser = createFileChooser();
            if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame())) {
                networkModel.legacyCommission(fileChooser.getSelectedFile(), myLegacyValidator.isBTSFile() ? 1 : 0);
            }
        }

        protected com.nokia.em.sitemgr.gui.commission.pages.old.IntroductionFileChooser createFileChooser() {
            final com.nokia.em.sitemgr.gui.commission.pages.old.IntroductionFileChooser fileChooser = new com.nokia.em.sitemgr.gui.commission.pages.old.IntroductionFileChooser(
                    PoseidonRuntime.getRuntime().getUserHome());
            fileChooser.addPropertyChangeListener(new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // A new validator is made on every file change, so isBTSFile always reflects
                    // the most recently picked file; its validation result becomes the chooser's
                    // file info.
                    if ("SelectedFileChangedProperty".equals(evt.getPropertyName())) {
                        myLegacyValidator = new LegacyXMLValidator();
                        fileChooser.setFileInfo(myLegacyValidator.validateLegacyFile(fileChooser.getSelectedFile()));
                    }
                }
            });
            return fileChooser;
        }
    }

    @Override
    protected SBExecutable createExecutable() {
        return new CommissionActionController();
    }
}

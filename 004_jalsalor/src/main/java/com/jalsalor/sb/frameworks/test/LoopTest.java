/*
 * Asks the user, through a three-button question dialog, whether the Loop test reports should be
 * saved, then starts the test through the NetworkModel service. The save button opens a folder
 * browser that starts at the user's home folder and passes the chosen folder on. The don't-save
 * button passes null. The third button is an empty cancel action, built by PStaticDialogs. All
 * texts come from one resource bundle, loaded once per class.
 */
package com.jalsalor.sb.frameworks.test;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This executable is responsible for executing SCF Loop test
 * 
 */
public class LoopTest implements SBExecutable {
    /**
     *  Resource bundle for this class
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(LoopTest.class);

    /** {@inheritDoc} */
    public void execute() {
        // Runs on the dialog's button press, so the folder browser opens only after the user picks
        // saving.
        Action saveAsAction = new AbstractAction() {
            /** {@inheritDoc} */
            public void actionPerformed(final ActionEvent e) {
                File fileToSave = browseFolder();
                // browseFolder returns null when the browser is not confirmed, so the test still
                // starts, just as in the don't-save path.
                startTest(fileToSave);
            }
        };
        saveAsAction.putValue(Action.NAME, theRB.getString("LoopTest.SaveReports.SaveButton_Text"));
        saveAsAction.putValue(Action.MNEMONIC_KEY, theRB.getMnemonic("LoopTest.SaveReports.SaveButton_Mnemonic"));

        Action dontSaveAction = new AbstractAction() {
            /** {@inheritDoc} */
            public void actionPerformed(final ActionEvent e) {                
                startTest(null);
            }
        };
        dontSaveAction.putValue(Action.NAME, theRB.getString("LoopTest.SaveReports.DontSaveButton_Text"));
        dontSaveAction.putValue(Action.MNEMONIC_KEY, theRB.getMnemonic("LoopTest.SaveReports.DontSaveButton_Mnemonic"));

        // The order of the action array sets the order of the buttons: save, don't save, cancel.
        // The message argument is an empty string, so only the title and headline carry text.
        PStaticDialogs.showQuestionMessage(
                ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
                theRB.getString("LoopTest.SaveReports.Title"),
                theRB.getString("LoopTest.SaveReports.Headline"), "", null, new Action[] { saveAsAction,
                        dontSaveAction, PStaticDialogs.getEmptyAction(theRB.getString("CancelAction_Text"),
                                '\uffff') });
    }
    
    /**
     * Browse file system folder where page, control and test reports will be saved
     * @return Folder where page, control and test reports will be saved
     */
    private File browseFolder() {
        FolderBrowser folderBrowser = new FolderBrowser(((UserInterface) PoseidonRuntime.getRuntime().getService(
                UserInterface.class)).getFrame(), theRB.getString("LoopTest.FolderBrowser.Title")); 

        folderBrowser.setVisibleExtendedActions(true);

        // Check that preferred folder exists =>
        File parentFolder = new File(PoseidonRuntime.getRuntime().getUserHome());
        // The home folder is preselected only if it exists and is a directory; otherwise the
        // browser keeps its own starting selection.
        if (parentFolder.exists() && parentFolder.isDirectory()) {
            folderBrowser.setSelectedDirectory(parentFolder);
        }
        folderBrowser.setVisible(true);

        // Only a confirmed browser yields a folder; closing it any other way gives null.
        if (folderBrowser.isOKClicked()) {
            return folderBrowser.getSelectedDirectory();
        } else {
            return null;
        }
    }
    
    /**
     * Start Loop test and save results to selected folder
     * 
     * @param folderToSave selected folder
     */
    private void startTest(final File folderToSave) {
        NetworkModel model = (NetworkModel) PoseidonRuntime.getRuntime().getService(
                NetworkModel.class);
        // A null folder means the model runs the Loop test with no place to save the reports.
        model.runLoopTest(folderToSave);
    }

}

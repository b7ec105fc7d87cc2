/*
 * Offers a question dialog for running site tests, with a save button, a don't-save button and an
 * empty cancel action. Both run paths reach NetworkModel.runSiteTests. Saving passes the absolute
 * path of a folder picked in a browser; not saving passes null. With saving, the tests run only if
 * the browser is confirmed and returns a directory, so dismissing the browser runs nothing. The
 * two button actions are inner classes that read the enclosing instance's bundle and logger.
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

import org.apache.log4j.Logger;

/**
 * Controller for conjunct site tests
 */
public class SiteTestsController implements SBExecutable {
    /** Pointer to local resource bundle */
    private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
    /** Logger */
    private Logger myLogger = Logger.getLogger(getClass());

    /** {@inheritDoc} */
    public void execute() {
        // The button actions are built here, just before the dialog is shown, and their
        // constructors read their label and mnemonic from myBundle.
        Action[] testActions = new Action[] {new SiteTestAction(), new DoNotSaveSiteTestAction(),
                                             PStaticDialogs.getEmptyAction(
                                                     myBundle.getString("CancelAction_Text"), 
                                                     '\uffff')};
        PStaticDialogs.showQuestionMessage(
                ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
                myBundle.getString("RunSiteTestsTitle_Text"),
                myBundle.getString("RunSiteTestsHeadline_Text"),
                myBundle.getString("RunSiteTestsMessage_Text"),
                null, testActions);
    }

    /**
     * Saves site test report
     */
    private void saveSiteTestReport() {
        // The browser has no owner frame, so the title is set with a separate call and not through
        // the constructor.
        FolderBrowser folderBrowser = new FolderBrowser(null);  
        folderBrowser.setTitle(myBundle.getString("RunSiteTestsFolderBrowserTitle_Text"));
        folderBrowser.setVisibleExtendedActions(true);

        // Check that preferred folder exists =>
        File parentFolder = new File(PoseidonRuntime.getRuntime().getUserHome());
        // The user's home folder is preselected only when it exists and is a directory.
        if (parentFolder.exists() && parentFolder.isDirectory()) {
            folderBrowser.setSelectedDirectory(parentFolder);
        }
        folderBrowser.setVisible(true);

        if (folderBrowser.isOKClicked()) {
            File selectedFile = folderBrowser.getSelectedDirectory();
            // A confirmed browser may still return no directory; then the tests are not started.
            if (selectedFile != null) {
                try {
                    String filePath = selectedFile.getAbsolutePath();
                    NetworkModel modelForTest = (NetworkModel) PoseidonRuntime.getRuntime()
                            .getService(NetworkModel.class);
                    // The absolute path names the folder where the model saves the site test
                    // reports.
                    modelForTest.runSiteTests(filePath);
                    myLogger.debug("Saving site test reports succeeded");
                } catch (Exception e) {
                    myLogger.error("Saving site test reports failed" + e);
                }
            }
        }
    }

    /**
     * Saves Site tests results to directory given by user.
     */
    protected class SiteTestAction extends AbstractAction {
        /**
         * Constructor
         */
        public SiteTestAction() {
            putValue(Action.NAME, myBundle.getString("SaveTestsButtonAction_Text"));
            // The mnemonic is wrapped in an Integer, the value type Swing expects for
            // MNEMONIC_KEY.
            putValue(Action.MNEMONIC_KEY, new Integer(myBundle
                    .getMnemonic("SaveTestsButtonAction_Mnemonic")));
        }

        public void actionPerformed(final ActionEvent e) {
            // Normal site tests
            saveSiteTestReport();
        }
    }

    /**
     * Throws away site tests results.
     */
    protected class DoNotSaveSiteTestAction extends AbstractAction {

        /**
         * Constructor
         */
        public DoNotSaveSiteTestAction() {
            putValue(Action.NAME, myBundle.getString("DoNotSaveTestsButtonAction_Text"));
            putValue(Action.MNEMONIC_KEY, new Integer(myBundle
                    .getMnemonic("DoNotSaveTestsButtonAction_Mnemonic")));
        }

        public void actionPerformed(final ActionEvent e) {
            NetworkModel modelForTest = (NetworkModel) PoseidonRuntime.getRuntime().getService(
                    NetworkModel.class);
            // Passing null starts the site tests with no save location, so the results are thrown
            // away.
            modelForTest.runSiteTests(null);
        }
    }
}

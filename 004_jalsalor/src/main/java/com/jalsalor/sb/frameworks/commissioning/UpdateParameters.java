/*
 * Lets the user pick a delta commissioning file and checks it against the SCFs of the sites
 * selected in the network model. Only a file that passes is handed to the network model for a
 * parameter update. execute() starts an SCF fetch for every selected site, registers this object
 * as a model observer and opens a file chooser whose approve button runs checkSelection() on a
 * worker thread. checkSelection() waits on mySCFTransferLock until modelUpdated() has removed
 * every pending site ID, merges the chosen file into the fetched SCFs and sends the result to the
 * BTS manager's prevalidation. Only EMPTY_VALID_MESSAGE lets the chooser approve; any other result
 * is shown in an error dialog and the chooser stays open.
 */
package com.jalsalor.sb.frameworks.commissioning;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsController;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsUIFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.BTSManagerStartter;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.frameworks.operation.commissioning.GetSCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.ProductSpecificProperties;
import com.jalsalor.sb.ui.base.FileChooserMessage;
import com.jalsalor.sb.ui.base.FileChooserMessage.MessageType;
import com.jalsalor.sb.util.FileFilterFactory;
import com.jalsalor.sb.util.SBProgressFactory;
import com.jalsalor.widgets.progress.ProgressDialogController;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Holds per-run state: the pending site IDs, the chosen file and the open chooser. execute()
 * resets or overwrites this state on each call.
 */
public class UpdateParameters implements ModelObserver, SBExecutable {

    /** Logger. */
    private static final Logger                  theLogger = Logger
                                                                   .getLogger(UpdateParameters.class);

    /** Resource bundle. */
    private static final ResourceBundle         theRB = I18n
                                                              .getI18n().getBundle(UpdateParameters.class);

    /** Dialog title. */
    private static final String                  theDialogTitle = theRB
                                                                         .getString("DeltaSCFFileChooser.Title_Text");

    /**
     * Holds the message for general errors.
     */
    private static final FileChooserMessage       theGeneralErrorMessage = new FileChooserMessage(
                                                                                 theDialogTitle,
                                                                                 theRB
                                                                                         .getString("DeltaSCFFileChooser.Prevalidation.Failed.NotSCF"),
                                                                                 MessageType.MESSAGE_BOX);

    /**
     * Contains IDs of transferring sites.
     */
    private List<String>               sitesTransferring = new CopyOnWriteArrayList<String>();

    /**
     * Set by checkSelection() for each file the user tries to approve, then read by validateFile()
     * and by execute() after approval, so the file sent for update is the last one checked.
     */
    private File                       myFileSelectedByUser;

    /**
     * Monitor shared by modelUpdated(), which removes finished sites and notifies, and
     * checkSelection(), which waits. Both check emptiness under this lock, so transfers that
     * finished before the check cause no wait at all.
     */
    private Object                     mySCFTransferLock = new Object();

    /**
     * Non-null only while execute() shows the dialog. executeValidationInBTSSM() uses its window
     * ancestor as the owner of the prevalidation UI and uses a null owner otherwise.
     */
    private FileChooserBase            myFileChooser;

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.frameworks.model.ModelObserver#modelUpdated(com.nokia.em.poseidon.frameworks.model.Model)
     */
    @Override
    public void modelUpdated(Model aModel) {
        // Other models this object observes are ignored; only a GetSCFOperation can mark a site as
        // transferred.
        if (aModel instanceof GetSCFOperation) {
            GetSCFOperation op = (GetSCFOperation) aModel;
            // An operation that is not yet executed leaves its site pending, so a waiting
            // checkSelection() keeps blocking until another update or the timeout.
            if (op.isExecuted()) {
                synchronized (mySCFTransferLock) {
                    // remove(Object) drops only the first matching ID, so two selected sites with
                    // the same BTS ID need two executed operations before the list empties.
                    sitesTransferring.remove(op.getTargetSiteId());
                    if (sitesTransferring.isEmpty()) {
                        // Wakes up the threads waiting for all transfers to end.
                        mySCFTransferLock.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * validate file commissioning data in the fly
     * 
     * @param selectedFileMFL
     *            delta file selected by user
     * @param targetSite
     *            site the delta file is combined with
     * @return validation feedback message
     */
    public FileChooserMessage validateSingleSelection(RAMLFile selectedFileMFL,
                                                      SiteNode targetSite) {

        // The combined file starts empty and gets only the merged root MOs of this site; if none
        // are added, executeValidationInBTSSM() answers with its "no changes" message.
        RAMLFile combinedRAMLFile = new RAMLFile();
        RAMLCMData targetCMData;
        // A site without a fetched SCF cannot be merged, and that branch aborts every selected
        // site, not only this one.
        if (targetSite.getSCF() != null) {
            RAMLFile targetSCF;
            try {
                targetSCF = new RAMLFile(targetSite.getSCF());
            } catch (Exception e) {
                theLogger.error(
                        "Failed to create RAML file for validation from the file of site: "
                                + targetSite.getBTSId(), e);
                return theGeneralErrorMessage;
            }
            RAMLCMData targetSCFCMData;

            theLogger.debug("Validating the file for single selected site.");
            // Only the first CM data block of the SCF and of the delta file is used. An empty list
            // throws here outside the try, which checkSelection() catches, keeping its default
            // "file not valid" message.
            targetSCFCMData = (RAMLCMData) targetSCF.getCMData().get(0);
            targetCMData = combinedRAMLFile.createCMData();
            RAMLCMData selectedFileMFLCMData = (RAMLCMData) selectedFileMFL
                    .getCMData().get(0);

            Iterator<RAMLManagedObject> targetSiteMOIt = RAMLUtils
                    .getRootManagedObjects(targetSCFCMData).iterator();
            while (targetSiteMOIt.hasNext()) {
                RAMLManagedObject combinedMO = null;
                RAMLManagedObject targetSiteMO = targetSiteMOIt.next();
                // skip FTM mos
                if (targetSiteMO.getMOClass().indexOf("FTM") < 0) {
                    // Each remaining root MO is merged with the whole delta CM data, and the
                    // result with its children goes into the combined data.
                    combinedMO = DeltaSCFFactory.combineDeltaSFC(targetSiteMO,
                                                                 selectedFileMFLCMData);
                    targetCMData.addMOsRecursively(combinedMO);
                }
            }
        } else {
            abortSCFGetOnFailure();
            theLogger.debug("Site has no file to which combine the delta scf");
            return new FileChooserMessage(theDialogTitle, theRB
                    .getString("DeltaSCFFileChooser.Prevalidation.Failed.CannotGetFileFromBTS_Text"),
                    MessageType.MESSAGE_BOX);
        }
        // The combined file, never the site's own SCF file, is what gets validated.
        return executeValidationInBTSSM(combinedRAMLFile);
    }

    /**
     * Invokes abort method for all selected sites.
     * 
     * 
     */
    private void abortSCFGetOnFailure() {
        // Every site in the current selection is aborted, including sites whose SCF did arrive.
        List<SiteNode> siteNodes = getSelectedSites();
        for (SiteNode siteNode : siteNodes) {
            siteNode.abort();
        }
    }

    /**
     * validate file commissioning data in the fly
     * 
     * @param selectedFileMFL
     *            delta file selected by user
     * @param targetSites
     *            sites the delta file is combined with
     * @return validation feedback message
     */
    public FileChooserMessage validateMultiSelection(RAMLFile selectedFileMFL,
                                                     List<SiteNode> targetSites) {

        // All selected sites share one combined CM data block, so one prevalidation covers the
        // merged content of every site.
        RAMLFile combinedRAMLFile = new RAMLFile();
        RAMLCMData targetCMData;
        RAMLFile targetSCF;
        RAMLCMData targetSCFCMData;

        // add all target sites with their SCF mos to the combinedRAMLFile;
        // the BTSSC and BTS MOs of the SCF are combined with the root MO of
        // the MFL

        targetCMData = combinedRAMLFile.createCMData();

        theLogger.debug("Validating the file for " + targetSites.size()
                + " sites.");

        // The first site without an SCF stops the loop, aborts all selected sites and discards
        // what earlier sites already added.
        for (SiteNode targetSite : targetSites) {
            try {
                if (targetSite.getSCF() != null) {
                    targetSCF = new RAMLFile(targetSite.getSCF());
                }

                else {
                    theLogger
                            .debug("Site has no file to which combine the delta scf");
                    abortSCFGetOnFailure();
                    return new FileChooserMessage(theDialogTitle, theRB
                            .getString("DeltaSCFFileChooser.Prevalidation.Failed.CannotGetFileFromBTS_Text"),
                            MessageType.MESSAGE_BOX);
                }
                targetSCFCMData = (RAMLCMData) targetSCF.getCMData().get(0);

                // Every MO returned by getMOs(2) ends up in the combined data, either patched from
                // the delta's root MO or copied unchanged.
                Iterator<RAMLManagedObject> targetSiteMOIt =
                        targetSCFCMData.getMOs(2).iterator();
                while (targetSiteMOIt.hasNext()) {
                    RAMLManagedObject combinedMO = null;
                    RAMLManagedObject targetSiteMO = targetSiteMOIt.next();
                    // The BTSSC and BTS class names come from the site's cabinet ID, so each site
                    // is matched against the names for its own cabinet ID.
                    if (ProductSpecificProperties.getBTSSCMOClassName(
                                                                      targetSite
                                                                              .getSiteModel()
                                                                              .getCabinetId())
                            .equals(targetSiteMO.getMOClass())
                            || ProductSpecificProperties.getBTSMOClassName(
                                                                           targetSite
                                                                                   .getSiteModel()
                                                                                   .getCabinetId())
                                    .equals(targetSiteMO.getMOClass())) {
                        // The delta's root MOs are looked up again for each matching MO; only the
                        // first entry is used and any further root MOs are ignored.
                        List selectedFileMFLRootMOs = RAMLUtils
                                .getRootManagedObjects((RAMLCMData) selectedFileMFL
                                        .getCMData().get(0));
                        RAMLManagedObject selectedFileMFLRootMO =
                                selectedFileMFLRootMOs.size() > 0 ? (RAMLManagedObject) selectedFileMFLRootMOs
                                        .get(0) : null;
                        // A missing root MO, or one carrying btsId or btsName, rejects the whole
                        // file. Otherwise the copy below would write the same btsId or btsName
                        // onto every matching MO of every site.
                        if (selectedFileMFLRootMO == null
                                || (selectedFileMFLRootMO
                                        .getParameter("btsId") != null || selectedFileMFLRootMO
                                        .getParameter("btsName") != null)) {
                            // return root MO non existing or having btsId or
                            // btsName paramId
                            return new FileChooserMessage(theDialogTitle, theRB
                                    .getString("SendSCFFileChooser.ValidationError.Headline_Text"),
                                    theRB
                                            .getString("DeltaSCFFileChooser.Prevalidation.Failed.Only.BTSSC_Text"),
                                    MessageType.MESSAGE_BOX);
                        }
                        // The matching MO takes the delta root's version, then each delta
                        // parameter is set on it one by one. Target parameters that are absent
                        // from the delta are not touched here.
                        targetSiteMO.setVersion(selectedFileMFLRootMO
                                .getVersion());
                        // add parameters from mfl
                        Iterator selectedFileMFLRootMOParametersIt = selectedFileMFLRootMO
                                .getParameters().iterator();
                        while (selectedFileMFLRootMOParametersIt.hasNext()) {
                            targetSiteMO
                                    .setParameter((RAMLParameter) selectedFileMFLRootMOParametersIt
                                            .next());
                        }

                        // add lists from mfl
                        Iterator selectedFileMFLRootMOListIt = selectedFileMFLRootMO
                                .getLists().iterator();
                        while (selectedFileMFLRootMOListIt.hasNext()) {
                            RAMLList list = (RAMLList) selectedFileMFLRootMOListIt
                                    .next();
                            // Removing by name first makes the delta list replace the site's list
                            // of that name instead of sitting beside it.
                            targetSiteMO.removeList(list.getName());
                            targetSiteMO.addList(list);
                        }
                        combinedMO = targetSiteMO;
                    } else {
                        combinedMO = targetSiteMO;
                    }
                    targetCMData.addMOsRecursively(combinedMO);
                }
            } catch (Exception e) {
                // Any exception while reading or merging one site's SCF returns the shared general
                // error message, and no site is validated.
                theLogger.error(
                        "Failed to create RAML file for validation from the file of site: "
                                + targetSite.getBTSId(), e);
                return theGeneralErrorMessage;
            }
        }

        return executeValidationInBTSSM(combinedRAMLFile);
    }

    /**
     * Executes validation using BTS SM.
     * 
     * @param fileToValidate
     *            file validation request
     * @return feedback message
     */
    private FileChooserMessage executeValidationInBTSSM(RAMLFile fileToValidate) {
        // The BTS manager is looked up from the runtime on each call.
        BTSManagerStartter btsManager =
                (BTSManagerStartter) PoseidonRuntime.getRuntime().getService(
                                                                             BTSManagerStartter.class);
        // Stays the general error message if anything in the try block throws; only the two
        // branches below replace it.
        FileChooserMessage message = theGeneralErrorMessage;
        File selectedFile = null;
        File feedbackFile = null;

        // A combined file without MOs is reported as "no changes" before any temp file is created
        // or the BTS manager is called.
        if (((RAMLCMData) fileToValidate.getCMData().get(0)).getMOs().size() == 0) {
            String headline = theRB
                    .getString("DeltaSCFFileChooser.Prevalidation.Failed.NoChanges");
            return new FileChooserMessage(theDialogTitle, theRB
                    .getString("SendSCFFileChooser.ValidationError.Headline_Text"), headline,
                    MessageType.MESSAGE_BOX);
        }

        try {
            // The manager works on paths. The combined file is written to one temp file, and the
            // manager writes its findings to the second.
            selectedFile = File.createTempFile("deltascf", ".tmp");
            feedbackFile = File.createTempFile("feedback", ".tmp");
            OutputStream out = new FileOutputStream(selectedFile);
            fileToValidate.writeTo(out);
            out.close();

            long startingTime = System.currentTimeMillis();

            JDialog owner = null;
            // The chooser's window ancestor is cast to JDialog to parent the prevalidation UI;
            // with no chooser open the owner stays null.
            if (myFileChooser != null) {
                owner =
                        (JDialog) SwingUtilities.getWindowAncestor(myFileChooser);
            }
            int result =
                    btsManager.startPrevalidation(
                                                  selectedFile.getAbsolutePath(),
                                                  feedbackFile.getAbsolutePath(),
                                                  false,
                                                  owner);
            // The elapsed time covers only the startPrevalidation() call, since the temp file was
            // written before startingTime.
            long timeSpan = System.currentTimeMillis() - startingTime;
            theLogger.debug("Validation took " + timeSpan + " ms");

            // 1 means that the validation found errors
            if (result == 1) {
                // The feedback text is read into a String with the platform default charset and
                // wrapped in a validation context, so the details dialog can show it later.
                FileInputStream is = new FileInputStream(feedbackFile);
                byte[] feedback = new byte[is.available()];
                is.read(feedback);
                String feedbackMessage = new String(feedback);
                is.close();

                // The action travels inside the message, and the chooser's error dialog shows it
                // as an extra button next to Close.
                Action a =
                        createValidationDetailsAction(new RAMLValidationContext(
                                                                                "SiteBrowser",
                                                                                feedbackMessage));
                String headline =
                        theRB.getString("DeltaSCFFileChooser.Prevalidation.Failed_Text");

                theLogger.debug("File validated, showing errors to user.");
                message =
                        new FileChooserMessage(theDialogTitle, theRB
                                .getString("SendSCFFileChooser.ValidationError.Headline_Text"),
                                headline, MessageType.MESSAGE_BOX, a);
            } else {
                // Every return code other than 1 takes this branch and counts as a valid file.
                theLogger.debug("File validated, no errors.");
                message = FileChooserMessage.EMPTY_VALID_MESSAGE;
            }

        } catch (Exception e) {
            theLogger.error("Failed to start validation", e);
        } finally {
            try {
                // Both temp files are deleted on every path, success or failure; a failed delete
                // is only logged, and the computed message is still returned.
                if (selectedFile != null) {
                    selectedFile.delete();
                }
                if (feedbackFile != null) {
                    feedbackFile.delete();
                }
            } catch (Exception e) {
                theLogger.warn("Failed to delete temp files", e);
            }
        }

        return message;

    }

    /**
     * Returns a copy of the network model's current selection, so callers iterate their own list.
     */
    private List<SiteNode> getSelectedSites() {
        NetworkModel nwlModel =
                (NetworkModel) PoseidonRuntime.getRuntime().getService(
                                                                       NetworkModel.class);
        List<SiteNode> selectedSites = nwlModel.getSelectedSites();
        return new ArrayList<SiteNode>(selectedSites);
    }

    /**
     * The main method of validation. Validates file that is selected by user.
     * 
     * @return validation feedback message
     */
    private FileChooserMessage validateFile() {
        theLogger.debug("Starting to validate file " + myFileSelectedByUser);
        // Only the size of this list is used; both branches below read the selection again.
        List<SiteNode> targetSites = getSelectedSites();
        RAMLFile selectedFileMFL;
        try {
            selectedFileMFL = new RAMLFile(myFileSelectedByUser);
        } catch (Exception e) {
            theLogger.error(
                    "Failed to create RAML file for validation from the file given by user", e);
            return theGeneralErrorMessage;
        }
        // More than one site takes the multi-site merge. Otherwise get(0) expects one site, and an
        // empty selection throws IndexOutOfBoundsException, which checkSelection() turns into its
        // default message.
        if (targetSites.size() > 1) {
            return validateMultiSelection(selectedFileMFL, getSelectedSites());
        } else {
            return validateSingleSelection(selectedFileMFL,
                                           getSelectedSites().get(0));
        }
    }

    public void execute() {

        // Clearing first drops IDs left from an earlier run whose fetches never reported back.
        sitesTransferring.clear();

        final NetworkModel nwlModel =
            (NetworkModel) PoseidonRuntime.getRuntime()
                    .getService(NetworkModel.class);

        // Transfers SCF of all selected sites.
        for (SiteNode siteNode : nwlModel.getSelectedSites()) {
            // IDs and the observer are registered before startSCFGet(), so a completion reported
            // during the fetch already finds its site in the list.
            sitesTransferring.add(siteNode.getBTSId());
        }
        nwlModel.addObserver(this);

        nwlModel.startSCFGet();

        FileFilter filter = FileFilterFactory.getXMLAndZipFilter();
        // The anonymous chooser overrides approveSelection(), so pressing approve starts
        // validation instead of closing the dialog at once.
        myFileChooser = new FileChooserBase(PoseidonRuntime.getRuntime()
                .getUserHome()) {

            // Lets the worker thread reach the inherited approveSelection(), which closes the
            // chooser with APPROVE_OPTION.
            private void doApprove() {
                super.approveSelection();
            }

            // Returns the chooser itself, used as the parent component of error dialogs raised
            // from the inner Runnable.
            private JComponent getDialog() {
                return this;
            }

            @Override
            public void approveSelection() {
                // Created here and shown at the end of this method; the worker thread destroys it
                // once checkSelection() returns.
                final ProgressDialogController myProgressDialogController = SBProgressFactory
                        .createIndeterminatedProgressBarDialog(UpdateParameters.theRB
                                .getString("DeltaSCFFileChooser.Title_Text"), UpdateParameters.theRB
                                .getString("DeltaSCFFileChooser.ValidationProgress_Text"));

                // Validation waits for SCF transfers and for the BTS manager, so it runs on a new
                // thread and not on the thread that called approveSelection().
                new Thread() {
                    /*
                     * (non-Javadoc)
                     * 
                     * @see java.lang.Thread#run()
                     */
                    public void run() {
                        // Besides validating, checkSelection() stores the file in
                        // myFileSelectedByUser, which execute() passes on after approval.
                        final FileChooserMessage msg = UpdateParameters.this.checkSelection(getSelectedFile());
                        myProgressDialogController.destroy();
                        // Compared with equals() against the shared valid message; every other
                        // message, the general error one included, goes to the error dialog.
                        if (FileChooserMessage.EMPTY_VALID_MESSAGE.equals(msg)) {
                            doApprove();// Approve selection only in case files
                                        // are valid.
                        } else {
                            // The error dialog is built on the event thread via invokeLater().
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // A message carrying an action gets a dialog with that action
                                    // plus a Close button. The button's label and mnemonic come
                                    // from the bundle of the Runnable's own class.
                                    if (msg.getAction() != null) {
                                        Action ac =
                                                PStaticDialogs.getEmptyAction(
                                                                              I18n
                                                                                      .getI18n()
                                                                                      .getBundle(
                                                                                                 this.getClass())
                                                                                      .getString(
                                                                                                 "CommFileChooser.Close_Text"),
                                                                              (char) I18n
                                                                                      .getI18n()
                                                                                      .getBundle(
                                                                                                 this.getClass())
                                                                                      .getMnemonic(
                                                                                                   "CommFileChooser.Close_Mnemonic"));
                                        PStaticDialogs
                                                .showErrorDialog(getDialog(),
                                                                 msg.getTitle(),
                                                                 msg.getHeadline(),
                                                                 msg.getText(),
                                                                 null,
                                                                 new Action[] {
                                                                         msg
                                                                                 .getAction(),
                                                                         ac });
                                    } else {
                                        PStaticDialogs
                                                .showErrorDialog(getDialog(),
                                                                 msg.getTitle(),
                                                                 msg.getHeadline(),
                                                                 msg.getText(),
                                                                 null);
                                    }
                                }
                            });
                        }
                    }
                }.start();
                // The progress dialog is shown only after the worker thread has been started.
                myProgressDialogController.show();
            }

        };
        myFileChooser.addChoosableFileFilter(filter);
        myFileChooser.setDialogTitle(theRB
                .getString("DeltaSCFFileChooser.Title_Text"));

        final UserInterface ui =
                (UserInterface) PoseidonRuntime.getRuntime().getService(
                                                                        UserInterface.class);

        // showOpenDialog() returns only once the chooser closes, after a validated approve or a
        // cancel.
        int result = myFileChooser.showOpenDialog(ui.getFrame());
        if (JFileChooser.APPROVE_OPTION == result) {
            // The file passed here is the one stored by the last checkSelection() call.
            nwlModel.updateCommissioningParameters(myFileSelectedByUser);
        } else {
            // Cancelling or closing the chooser aborts every selected site.
            List<SiteNode> siteNodes = getSelectedSites();
            for (SiteNode siteNode : siteNodes) {
                siteNode.abort();
            }
        }
        // Cleared so later executeValidationInBTSSM() calls outside the dialog use a null owner.
        myFileChooser = null;
    }

    /**
     * Checks if selected file is valid for sending to selected nodes.
     *
     * @return validation feedback message
     */
    public FileChooserMessage checkSelection(File selectedFile) {
        // Stored before any check, so the field holds this file even when validation fails.
        myFileSelectedByUser = selectedFile;

        // The default answer, kept when the wait is interrupted or validation throws.
        FileChooserMessage result = new FileChooserMessage(theDialogTitle,
                theRB.getString("FileChooserBase.FileNotValid_Text"),
                MessageType.MESSAGE_BOX);
        try {
            synchronized (mySCFTransferLock) {
                if (!sitesTransferring.isEmpty()) {
                    // Waits for IO to end with timeout in case if UI
                    // notification about transfer end missed for some reason.
                    theLogger.debug("Starting to wait for scf transfers of all sites to end...");
                    // Waits at most 60 000 ms. If it times out with sites still pending,
                    // validation goes on with whatever SCFs the sites hold, and a site without one
                    // yields the "cannot get file" message.
                    mySCFTransferLock.wait(60000);
                    theLogger.debug("Transferred, validation can be started.");
                }
            }
            // This also runs when nothing was transferring. Only a failed wait or validation keeps
            // the default "file not valid" message.
            result = validateFile();
        } catch (Exception e) {
            theLogger.error("Check file failed", e);
        }
        return result;
    }

    /**
     * Builds the Details button for a failed prevalidation. The context with the feedback text is
     * captured, so each click opens a details dialog on the same text.
     */
    private Action createValidationDetailsAction(final RAMLValidationContext context) {
        Action a =
                new AbstractAction() {
                    /*
                     * (non-Javadoc)
                     * 
                     * @see
                     * java.awt.event.ActionListener#actionPerformed(java.awt.
                     * event.ActionEvent)
                     */
                    public void actionPerformed(ActionEvent e) {
                        // A new controller and dialog, owned by the main frame, are created on
                        // each click.
                        ValidationDetailsController validationDetailsController =
                                ValidationDetailsUIFactory
                                        .getInstance()
                                        .createControllerWithDialog(((UserInterface) PoseidonRuntime
                                                .getRuntime().getService(
                                                                         UserInterface.class))
                                                .getFrame(), theDialogTitle);
                        validationDetailsController.setValidationContext(context);
                        validationDetailsController.setVisible(true);
                    }
                };
        String name = theRB.getString("CommFileChooser.Details_Text");
        char mnemonic =
                (char) theRB.getMnemonic("CommFileChooser.Details_Mnemonic");

        // The mnemonic char is boxed as an Integer because Swing reads MNEMONIC_KEY as an Integer
        // key code.
        a.putValue(Action.NAME, name);
        a.putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
        return a;
    }

}

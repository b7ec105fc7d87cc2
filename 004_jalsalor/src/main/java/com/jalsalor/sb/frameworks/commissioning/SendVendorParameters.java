/*
 * Lets the user pick a vendor parameter (SCF) file for the selected sites, checks it against each
 * site's own vendor file with an external prevalidation step, and sends it to the sites only when
 * the chooser is approved. execute records the selected site ids, registers as an observer, starts
 * fetching each site's vendor file and then shows a file chooser. Approving the chooser runs
 * checkSelection on a background thread while a progress dialog is shown. checkSelection waits on
 * a shared lock until modelUpdated has removed every pending site id, then merges the user's file
 * with the site files and runs the prevalidation on a temp copy. Cancelling the chooser aborts the
 * pending fetches.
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
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class SendVendorParameters implements ModelObserver, SBExecutable {

	private static final Logger theLogger = Logger.getLogger(UpdateParameters.class);

	private static final ResourceBundle theRB = I18n.getI18n().getBundle(UpdateParameters.class);

	/**
	 * Title shared by every message this class builds, and by the validation details dialog.
	 */
	private static final String theDialogTitle = theRB.getString("VendorSCFFileChooser.Title_Text");

	/**
	 * Shared fallback result, returned whenever parsing a file or running the validation throws.
	 */
	private static final FileChooserMessage theGeneralErrorMessage = new FileChooserMessage(theDialogTitle, theRB.getString("DeltaSCFFileChooser.Prevalidation.Failed.NotSCF"), FileChooserMessage.MessageType.MESSAGE_BOX);

    /**
     * Wait for all the sites to respond the Vendor Parameters get operation before starting the validation
     */
    private List<String> sitesTransferring = new CopyOnWriteArrayList<String>();

    /**
     * Vendor Parameter File (i.e. SCF file) to be sent to BTS
     */
    private File myFileSelectedByUser;

    /**
     * checkSelection waits on this object and modelUpdated notifies it; both touch
     * sitesTransferring only while holding it.
     */
    private Object mySCFTransferLock = new Object(); // for waiting on the SCF transfers of the sites

    /**
     * Non-null only while execute is showing the chooser; its window is used as the parent of the
     * prevalidation run.
     */
    private FileChooserBase myFileChooser;


	/**
	 * Only executed GetSCFOperation updates count. The site id is removed under the lock, and
	 * notifyAll, which must be called while holding the monitor, wakes checkSelection once the
	 * last pending site has answered. Removing an id that is already gone does nothing, so
	 * repeated updates for one site are harmless.
	 */
	public void modelUpdated(Model model) {
		if( model instanceof GetSCFOperation) {
			GetSCFOperation getSCFOperation = (GetSCFOperation) model;
			if(getSCFOperation.isExecuted()) {
				synchronized (mySCFTransferLock) {
					sitesTransferring.remove(getSCFOperation.getTargetSiteId());
					if (sitesTransferring.isEmpty()) {
						mySCFTransferLock.notifyAll();
					}
				}
			}
		}
	}

	/**
	 * Builds a fresh file from the site's own vendor file: each root object whose class does not
	 * contain "FTM" is combined with the user's CM data through DeltaSCFFactory and added with all
	 * its children, and the result is prevalidated. A site without a vendor file aborts the
	 * fetches of all selected sites and yields the cannot-get-file message.
	 */
	public FileChooserMessage validateSingleSelection(RAMLFile theFileSelectedByUser, SiteNode theSiteSelected) {
		final RAMLFile theCombinedFile = new RAMLFile();
		if (theSiteSelected.getVendorSCF() == null) {
			abortSCFGetOnFailure();
			theLogger.debug("Site has no file to which combine the delta scf");
			return new FileChooserMessage(
					theDialogTitle,
					theRB.getString("DeltaSCFFileChooser.Prevalidation.Failed.CannotGetFileFromBTS_Text"),
					FileChooserMessage.MessageType.MESSAGE_BOX);
		}

		RAMLFile theVendorSCF;
		try {
			// Parsing the file may throw for various reasons
			theVendorSCF = new RAMLFile(theSiteSelected.getVendorSCF());
		}
		catch (Exception e) {
			theLogger.error("Failed to create RAML file for validation from the file of site: " + theSiteSelected.getBTSId(),
				e);
			return theGeneralErrorMessage;
		}

		theLogger.debug("Validating the file for single selected site.");

	    // Only the first CM data block of each file is used. An empty block list throws here,
	    // outside the try, and reaches checkSelection's catch, which returns its not-valid
	    // message.
	    final RAMLCMData theTargetCMData = (RAMLCMData) theVendorSCF.getCMData().get(0);

        final RAMLCMData theCombinedCMData = theCombinedFile.createCMData();
	    final RAMLCMData theSourceCMData = (RAMLCMData) theFileSelectedByUser.getCMData().get(0);

        List<RAMLManagedObject> theCopiedRootMOs = RAMLUtils.getRootManagedObjects(theTargetCMData);
		for (RAMLManagedObject theRootMO : theCopiedRootMOs) {
			// The match is a substring test, so any class name containing FTM anywhere is left out
			// of the combined file entirely.
			if(theRootMO.getMOClass().indexOf("FTM") < 0) {
    			RAMLManagedObject theCombinedRootMO = DeltaSCFFactory.combineDeltaSFC(theRootMO, theSourceCMData);
				theCombinedCMData.addMOsRecursively(theCombinedRootMO);
			}
		}

		// If every root was skipped, the combined file has no objects and the result is the
		// no-changes message.
		return executeValidationInBTSSM(theCombinedFile);
	}

	/**
	 * Aborts every currently selected site, not only the one without a file, since a single
	 * missing file stops validation for the whole selection.
	 */
	private void abortSCFGetOnFailure() {
		for (SiteNode theSiteNode: getSelectedSites()) {
			theSiteNode.abort();
		}
	}

	/**
	 * Merges all selected sites into one combined file. For each site, roots other than its BTS or
	 * BTSSC class are copied unchanged. Those two classes, looked up from the site's cabinet id,
	 * receive the version, parameters and lists of the first root in the user's file. The first
	 * failing site ends the loop with its message, and objects gathered from earlier sites are
	 * discarded.
	 */
	public FileChooserMessage validateMultiSelection(RAMLFile theFileSelectedByUser, List<SiteNode> theSitesSelected) {
		final RAMLFile theCombinedFile = new RAMLFile();

	    final RAMLCMData theCombinedCMData = theCombinedFile.createCMData();
		theLogger.debug("Validating the file for " + theSitesSelected.size() + " sites.");

		for (SiteNode theSelectedSite : theSitesSelected) {
			try {
				if (theSelectedSite.getVendorSCF() == null) {
					theLogger.debug("Site has no file to which combine the delta scf");
					abortSCFGetOnFailure();
					return new FileChooserMessage(
							theDialogTitle,
							theRB.getString("DeltaSCFFileChooser.Prevalidation.Failed.CannotGetFileFromBTS_Text"),
							FileChooserMessage.MessageType.MESSAGE_BOX);
				}

				// Reads the roots of the site's own vendor file.
				List<RAMLManagedObject> theCombinedRootMOs = RAMLUtils.getRootManagedObjects((RAMLCMData) new RAMLFile(theSelectedSite.getVendorSCF()).getCMData().get(0));

				// BTS and BTSSC objects get the parameters and lists of the user's root object, the rest are taken as they are
				for (RAMLManagedObject theCombinedRoot : theCombinedRootMOs) {
					if (
							!ProductSpecificProperties.getBTSSCMOClassName(theSelectedSite.getSiteModel().getCabinetId()).equals(theCombinedRoot.getMOClass()) &&
							!ProductSpecificProperties.getBTSMOClassName(theSelectedSite.getSiteModel().getCabinetId()).equals(theCombinedRoot.getMOClass())
					) {
						theCombinedCMData.addMOsRecursively(theCombinedRoot);	
					}
					else {
						List<RAMLManagedObject> theMOs = RAMLUtils.getRootManagedObjects((RAMLCMData) theFileSelectedByUser.getCMData().get(0));
						// An empty user file gives null here, which leads to the Only.BTSSC error
						// below.
						RAMLManagedObject theNewBTSSC = theMOs.size() > 0 ? theMOs.get(0) : null;
						// The user's root is accepted only when it carries neither btsId nor
						// btsName; otherwise the multi-site merge is refused.
						if (theNewBTSSC != null && theNewBTSSC.getParameter("btsId") == null && theNewBTSSC.getParameter("btsName") == null) {
							theCombinedRoot.setVersion(theNewBTSSC.getVersion());
							Iterator<RAMLParameter> iter = theNewBTSSC.getParameters().iterator();
							while (iter.hasNext()) {
								theCombinedRoot.setParameter(iter.next());
							}

							// A list of the same name is removed before the user's list is added,
							// so each name ends up once on the site root.
							for (RAMLList theNewList: (Vector<RAMLList>) theNewBTSSC.getLists()) {
								theCombinedRoot.removeList(theNewList.getName());
								theCombinedRoot.addList(theNewList);
							}
							theCombinedCMData.addMOsRecursively(theCombinedRoot);
						}							
						else {
							return new FileChooserMessage(
									theDialogTitle,
									theRB.getString("SendSCFFileChooser.ValidationError.Headline_Text"),
									theRB.getString("DeltaSCFFileChooser.Prevalidation.Failed.Only.BTSSC_Text"),
									FileChooserMessage.MessageType.MESSAGE_BOX);													
						}
					}
				}
			}
			catch (Exception e) {
				// Any exception for one site turns the whole validation into the general error.
				theLogger.error("Failed to create RAML file for validation from the file of site: " + theSelectedSite.getBTSId(),
					e);
				return theGeneralErrorMessage;
			}
		}

		return executeValidationInBTSSM(theCombinedFile);
	}

	/**
	 * Writes the combined file to a temp file, has the BTSManagerStartter service prevalidate it
	 * into a second temp file, and turns the exit code into a message. The result starts as the
	 * general error, so any exception leaves that value. Both temp files are deleted in finally
	 * whether validation succeeded or not.
	 */
	private FileChooserMessage executeValidationInBTSSM(final RAMLFile theCombinedFile) {
		BTSManagerStartter theManagerStartter = (BTSManagerStartter) PoseidonRuntime.getRuntime().getService(BTSManagerStartter.class);
		FileChooserMessage theValidationResult = theGeneralErrorMessage;

		File theTempFile = null;
		File theTempOutputFile = null;

		// An empty combined file returns before any temp file is created or the validator is
		// started.
		if (((RAMLCMData) theCombinedFile.getCMData().get(0)).getMOs().size() == 0) {
			final String theInvalidFileMessage = theRB.getString("DeltaSCFFileChooser.Prevalidation.Failed.NoChanges");
			return new FileChooserMessage(
					theDialogTitle,
					theRB.getString("SendSCFFileChooser.ValidationError.Headline_Text"),
					theInvalidFileMessage,
					FileChooserMessage.MessageType.MESSAGE_BOX);
		}

		try {
			theTempFile = File.createTempFile("deltascf", ".tmp");
			theTempOutputFile = File.createTempFile("feedback", ".tmp");
			OutputStream out = new FileOutputStream(theTempFile);
			theCombinedFile.writeTo(out);
			out.close();

			final long t1 = System.currentTimeMillis();

			JDialog theDialogOwner;
			// The chooser's window is cast to JDialog and used as parent; with no chooser the
			// validation gets no owner.
			if (null != myFileChooser) {
				theDialogOwner = (JDialog) SwingUtilities.getWindowAncestor(myFileChooser);
			}
			else {
				theDialogOwner = null;
			}

			int theExitCode = theManagerStartter.startPrevalidation(
				theTempFile.getAbsolutePath(), // input path
				theTempOutputFile.getAbsolutePath(), // output path
				true,
				theDialogOwner); //parent window
			final long t2 = System.currentTimeMillis();

			theLogger.debug("Validation took " + (t2 - t1) + " ms, exit code is " + theExitCode);

			// exit code 1 means the validation found errors
			if(theExitCode == 1) {

				// read out the feedback message
				FileInputStream theInputStream = new FileInputStream(theTempOutputFile);
				// The whole feedback file is read into one string with the platform default
				// charset.
				byte[] theData = new byte[theInputStream.available()];
				theInputStream.read(theData);
				String theValidationFeedbackFile = new String(theData);
				theInputStream.close();

				// The feedback is wrapped in a context labelled "SiteBrowser" and only shown when
				// the user presses the Details button of the error dialog.
				Action theOpenValidationDetailsAction = createValidationDetailsAction(new RAMLValidationContext("SiteBrowser", theValidationFeedbackFile));
				final String theValidationErrorMessage = theRB.getString("DeltaSCFFileChooser.Prevalidation.Failed_Text");
				theLogger.debug("File validated, showing errors to user.");
		
				theValidationResult = new FileChooserMessage(
					theDialogTitle,
					theRB.getString("SendSCFFileChooser.ValidationError.Headline_Text"),
					theValidationErrorMessage,
					FileChooserMessage.MessageType.MESSAGE_BOX,
					theOpenValidationDetailsAction);
			}
			else {
				theLogger.debug("File validated, no errors.");
				// Every exit code other than 1, including 0 and any unexpected value, is treated
				// as a passed validation.
				theValidationResult = FileChooserMessage.EMPTY_VALID_MESSAGE;
			}
		}	
		catch (Exception e) {
			theLogger.error("Failed to start validation", e);
		}
		finally {
			try {
				if (theTempFile != null) {
					theTempFile.delete();
				}
				if (theTempOutputFile != null) {
					theTempOutputFile.delete();
				}
			}
			catch (Exception e) {
				theLogger.warn("Failed to delete temp files", e);
			}
		}

		return theValidationResult;
	}

	/**
	 * Returns a copy of the network model's selection, so callers iterate over a snapshot.
	 */
	private List<SiteNode> getSelectedSites() {
		NetworkModel theNetworkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
		List<SiteNode> theSitesSelected = theNetworkModel.getSelectedSites();
		return new ArrayList<SiteNode>(theSitesSelected);
	}

	/**
	 * Parses the user's file, then dispatches on the number of selected sites: more than one goes
	 * to the multi-site merge, otherwise the first site is used. With no site selected, get(0)
	 * throws and checkSelection's catch handles it.
	 */
	private FileChooserMessage validateFile() {
		theLogger.debug("Starting to validate file " + myFileSelectedByUser);
		List<SiteNode> theSitesSelected = getSelectedSites();

		final FileChooserMessage theValidationResult;
	
		RAMLFile theFile;
		try {
			theFile = new RAMLFile(myFileSelectedByUser);
		}
		catch (Exception e) {
			theLogger.error("Failed to create RAML file for validation from the file given by user", e);
			return theGeneralErrorMessage;
		}

		if (theSitesSelected.size() > 1) {
			theValidationResult = validateMultiSelection(theFile, getSelectedSites());
		}
		else {
			theValidationResult = validateSingleSelection(theFile, getSelectedSites().get(0));
		}

		return theValidationResult;
	}

	/**
	 * The order of steps matters: the pending ids are filled and the observer registered before
	 * startVendorSCFGet, so no completion can arrive before it would be counted. showOpenDialog
	 * blocks until the chooser closes.
	 */
	public void execute()
	{
        // Drops ids left over from an earlier run so a stale entry cannot keep checkSelection
        // waiting.
        this.sitesTransferring.clear();

		FileFilter fileFilter = FileFilterFactory.getXMLAndZipFilter();
		NetworkModel theNetworkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
		for (SiteNode  theSiteNode: theNetworkModel.getSelectedSites()) {
		    this.sitesTransferring.add(theSiteNode.getBTSId());
		}

		// start the get SCF operations and listen when it is done
		theNetworkModel.addObserver(this);
		theNetworkModel.startVendorSCFGet();

		myFileChooser = new FileChooserBase(PoseidonRuntime.getRuntime().getUserHome()) {

			// Lets the background thread reach the original approveSelection, which closes the
			// chooser with APPROVE_OPTION.
			private void doApprove() {
				super.approveSelection();
			}

			// Gives the inner Runnable the chooser itself as parent for error dialogs.
			private JComponent getDialog() {
				return this;
			}

			public void approveSelection() {
				final ProgressDialogController myProgressDialogController = SBProgressFactory.createIndeterminatedProgressBarDialog(
						SendVendorParameters.theRB.getString("DeltaSCFFileChooser.Title_Text"), 
						SendVendorParameters.theRB.getString("DeltaSCFFileChooser.ValidationProgress_Text"));

				// Validation runs off the event thread because checkSelection can block for up to
				// 60 seconds; the thread destroys the progress dialog as soon as the check
				// returns.
				new Thread() {
					public void run() {
						final FileChooserMessage theCheckSelectionMessage = SendVendorParameters.this.checkSelection(getSelectedFile());

						myProgressDialogController.destroy();
						
						// Only the shared valid message approves the chooser; any other message
						// keeps it open and shows an error.
						if (FileChooserMessage.EMPTY_VALID_MESSAGE.equals(theCheckSelectionMessage)) {
							doApprove();
						}
						else {
							// Error dialogs are built on the event thread through invokeLater.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// Messages carrying an action, such as validation errors with
									// details, get that action plus a Close button; others get the
									// plain dialog.
									if (theCheckSelectionMessage.getAction() != null) {
										Action theCloseAction = PStaticDialogs.getEmptyAction(
											I18n.getI18n().getBundle(this.getClass()).getString("CommFileChooser.Close_Text"),
											(char) I18n.getI18n().getBundle(this.getClass()).getMnemonic("CommFileChooser.Close_Mnemonic"));
										PStaticDialogs.showErrorDialog(
												getDialog(),
												theCheckSelectionMessage.getTitle(), 
												theCheckSelectionMessage.getHeadline(),
												theCheckSelectionMessage.getText(), 
												null,
												new Action[] {
													theCheckSelectionMessage.getAction(),
													theCloseAction
												});
									}
									else {
										PStaticDialogs.showErrorDialog(
												getDialog(),
												theCheckSelectionMessage.getTitle(), 
												theCheckSelectionMessage.getHeadline(),
												theCheckSelectionMessage.getText(), 
												null);
									}
								}
							});
						}
					}
				}.start();

				myProgressDialogController.show();
			}
		};

		myFileChooser.addChoosableFileFilter(fileFilter);
		myFileChooser.setDialogTitle(theRB.getString("DeltaSCFFileChooser.Title_Text"));

		if (JFileChooser.APPROVE_OPTION == myFileChooser.showOpenDialog(
			((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame())) {
			// myFileSelectedByUser holds the file from the last checkSelection call, which is the
			// approved one.
			theNetworkModel.sendVendorParameters(myFileSelectedByUser, null);
		}
		else {
			// cancel get operations
			for (SiteNode  theSiteNode: theNetworkModel.getSelectedSites()) {
				theSiteNode.abort();
			}

		}

		// Cleared so a later validation run has no stale parent window.
		myFileChooser = null;
	}

	/**
	 * Stores the selection for execute, waits for the site fetches, then validates. The preset
	 * not-valid message is returned if anything throws. Only one wait is made: it ends on
	 * notifyAll from modelUpdated or after 60000 ms, and validation then proceeds whether or not
	 * every site has answered.
	 */
	public FileChooserMessage checkSelection(File theSelection) {
		myFileSelectedByUser = theSelection;
		FileChooserMessage theMessage = new FileChooserMessage(
			theDialogTitle, 
			theRB.getString("FileChooserBase.FileNotValid_Text"),
			FileChooserMessage.MessageType.MESSAGE_BOX);
		
		try 
		{
			// wait for the sites (if any) to deliver their SCF files
			synchronized (mySCFTransferLock) {
			    if (!sitesTransferring.isEmpty()) {
			    	theLogger.debug("Starting to wait for scf transfers of all sites to end...");
			        mySCFTransferLock.wait(60000L);
			    	theLogger.debug("Transferred, validation can be started.");
			    }
			}

			theMessage = validateFile();
		}
		catch (Exception e) 
		{
			theLogger.error("Check file failed", e);
		}
		
		return theMessage;
	}

	/**
	 * Builds the Details button action with its label and mnemonic from the bundle; each press
	 * opens a new details dialog over the main frame showing the given validation context.
	 */
	private Action createValidationDetailsAction(final RAMLValidationContext theValidationResult) {
		Action theAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				final ValidationDetailsController theValidationDetailsController = ValidationDetailsUIFactory.getInstance().createControllerWithDialog(
					((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), theDialogTitle);
				theValidationDetailsController.setValidationContext(theValidationResult);
				theValidationDetailsController.setVisible(true);
			}
		};

		String theActionString = theRB.getString("CommFileChooser.Details_Text");
		char theMnemonic = (char) theRB.getMnemonic("CommFileChooser.Details_Mnemonic");
		theAction.putValue(Action.NAME, theActionString);
		theAction.putValue(Action.MNEMONIC_KEY, new Integer(theMnemonic));
		return theAction;
	}    

}

/*
 * Shows a modal dialog where the user edits two settings held in a PropertiesModel: the address
 * list location and the BTS Site Manager installation folder. The model is read from the
 * controller when the view is built, so the controller must set its model before it constructs
 * this view. Listeners on both combo boxes copy each new selection into the model. The address is
 * stored as a URL and the folder is checked before it is stored. Save loads the address list
 * through AddressListParser, then either has the controller persist the model and hides the
 * dialog, or reverts the address and shows an error.
 */
package com.jalsalor.sb.ui.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.jalsalor.sb.util.AddressListParser;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * This Dialog is the application Properties view. It is possible to set
 * following parameters
 * <ul>
 * <li>Address list location</li>
 * <li>BTS Site Manager installation folder</li>
 * </ul>
 */
public class PropertiesView extends SBDialogViewBase {

	/**
	 * Fifteen wide characters set the preferred width of both combo boxes, so long paths don't
	 * resize the dialog.
	 */
	private static final String PROTOTYPE_DISPLAY_VALUE = "WWWWWWWWWWWWWWW";
	private FileComboBox myAdrBox;
	private PropertiesModel myModel;
	private FileComboBox myBtsBox;
	private ResourceBundle myRB;

	/**
	 * Constructor with one argument
	 * 
	 * @param controller
	 * @throws HeadlessException
	 */
	public PropertiesView(Controller controller) throws HeadlessException {
		// The cast picks the Frame constructor, since a bare null would match both two-argument
		// constructors.
		this(controller, (Frame) null);
	}

	/**
	 * Constructor with two arguments
	 * 
	 * @param controller
	 * @param parent
	 * @throws HeadlessException
	 */
	public PropertiesView(Controller controller, Dialog parent) throws HeadlessException {
		super(controller, parent, "BTS_Properties");
		initIt();
	}

	/**
	 * Constructor with two arguments
	 * 
	 * @param controller
	 * @param parent
	 * @throws HeadlessException
	 */
	public PropertiesView(Controller controller, Frame parent) throws HeadlessException {
		super(controller, parent, "BTS_Properties");
		initIt();
	}

	/**
	 * Initialise this class
	 */
	protected void initIt() {
		// The cast fails unless the controller's model is a PropertiesModel. A null model would
		// fail later, at the first myModel call in buildUI.
		myModel = (PropertiesModel) this.getController().getModel();
		myRB = I18n.getI18n().getBundle(this.getClass());
		buildUI();
		this.setDestroyOnClose(false);
	}

	/**
	 * Selects the current address list in the address box before showing or
	 * hiding this dialog
	 */
	public void setVisible(boolean enabled) {
		// Re-selecting the model's address makes the box match the model, for example after a
		// failed save reverted it. The change can reach AddressListContentListener, which turns a
		// file URL into a path string.
		myAdrBox.getModel().setSelectedItem(myModel.getAddressList());
		super.setVisible(enabled);
	}

	/**
	 * Build ui of this dialog
	 */
	private void buildUI() {

		this.setTitle(getString("Properties.Title_Text")); // $NON-NLS-1$ 

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new MigLayout("insets 12"));

		// Label for Address
		PLabel addressLabel = new PLabel();
		addressLabel.setName("Properties.AddressListLabel"); // $NON-NLS-1$ 
		addressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		contentPanel.add(addressLabel);

		// BOX for Address
		myAdrBox = new FileComboBox(this.getString("Properties.AddressListSettingsKey_Text")); // $NON-NLS-1$ 
		myAdrBox.setSelectionType(FileComboBox.SELECTION_TYPE.FILE_SELECTION);
		myAdrBox.getFileChooser().setDialogTitle(getString("Properties.AdressListOpen.Title_Text")); // $NON-NLS-1$ 
		myAdrBox.getModel().addListDataListener(new AddressListContentListener());
		myAdrBox.setName("Properties.AddressList"); // $NON-NLS-1$ 
		myAdrBox.setEditable(true);
		myAdrBox.setPrototypeDisplayValue(PROTOTYPE_DISPLAY_VALUE);
		Object object = myAdrBox.getModel().getSelectedItem();

		// "wrap" ends the address row, so the folder label starts a new one. The shared sizegroup
		// keeps both boxes the same size.
		contentPanel.add(myAdrBox, "wrap, sizegroup properties"); //$NON-NLS-1$

		// Label for BTSSM installation folder
		PLabel btsLabel = new PLabel();
		btsLabel.setName("Properties.BTSSMInstallFolderLabel"); // $NON-NLS-1$ 
		btsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		contentPanel.add(btsLabel);

		// BOX for BTSSM installation folder
		myBtsBox = new FileComboBox(this.getString("Properties.BTSSMInstallFolderSettingsKey_Text"));//$NON-NLS-1$ 
		myBtsBox.setSelectionType(FileComboBox.SELECTION_TYPE.FOLDER_SELECTION);
		myBtsBox.getFolderBrowser().setTitle(getString("Properties.BTSSMInstallFolderOpen.Title_Text"));//$NON-NLS-1$ 
		myBtsBox.getModel().addListDataListener(new SEMInstallationFolderContentListener());
		myBtsBox.setName("Properties.BTSSMInstallFolder");//$NON-NLS-1$ 
		myBtsBox.setPrototypeDisplayValue(PROTOTYPE_DISPLAY_VALUE);
		// The dialog is not yet visible here, so SEMInstallationFolderContentListener neither
		// validates this initial folder nor writes it back.
		myBtsBox.getModel().setSelectedItem(myModel.getBTSSMInstallFolder());

		contentPanel.add(myBtsBox, "sizegroup properties");//$NON-NLS-1$ 

		PButton savePropButton = new PButton();
		savePropButton.setName("Properties.SaveButton");//$NON-NLS-1$

		savePropButton.setEnabled(true);
		savePropButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				AddressListParser theParser = (AddressListParser) PoseidonRuntime.getRuntime().getService(AddressListParser.class);
				// Copies the box's current selection into the model first, so the parser sees what
				// the user last picked or typed.
				parseAddressFromAddressBox();

				// A false result leaves the dialog open and keeps the stored properties unchanged.
				if (theParser.loadAddressList(false, myModel.getAddressList().toString()))
				{
					((PropertiesController) PropertiesView.this.getController()).saveProperties();
					setVisible(false);
				} else {
					String title = myRB.getString("Properties.Title_Text");
					String headline = myRB.getString("Properties.AddressListNotFoundHeadline_Text");
					String msg = myRB.getString("Properties.AddressListNotFound_Text");

					// Puts back the stored location so the rejected address is not kept; the next
					// setVisible shows the restored value.
					myModel.restoreLastValidAddressListLocation();
					PStaticDialogs.showErrorDialog(getContentPane(), title, headline, msg, null);
				}
			}

		});

		// The array order is the order of the buttons in the bar: save, close, help.
		AbstractButton[] buttonArray = new AbstractButton[3];
		buttonArray[0] = savePropButton;
		buttonArray[1] = createCancellButton("Properties.CloseButton");
		buttonArray[2] = createHelpButton();

		PTaskViewButtonBar buttonBar = new PTaskViewButtonBar(buttonArray);

		// BOTTON for Save and Close
		contentPanel.add(buttonBar, "dock south");

		// Pressing Enter in the dialog triggers save.
		savePropButton.setDefaultButton(true);

		this.setContentPane(contentPanel);
		localise(this);

		this.setResizable(false);
		// Being modal, the dialog blocks input to its parent until it is hidden.
		this.setModal(true);
	}

	/**
	 * Set the addressBox value to address list model
	 */
	public void parseAddressFromAddressBox() {
		URL url;
		if (myAdrBox != null) {
			try {
				Object selectedItem = myAdrBox.getModel().getSelectedItem();
				// A File, as chosen in the file chooser, is stored as a file URL.
				if (selectedItem instanceof java.io.File) {
					url = ((java.io.File) myAdrBox.getModel().getSelectedItem()).toURI().toURL();
					myModel.setAddressList(url);
				}
				// A URL is not stored directly: it is swapped for its path string, and that new
				// selection can then go through the String branch. A non-file URL, such as an http
				// one, makes new File(uri) throw; this is logged at debug level and the model
				// stays as it was.
				if (selectedItem instanceof java.net.URL) {
					try {
						URI uri = ((java.net.URL) selectedItem).toURI();
						java.io.File f = new java.io.File(uri);
						myAdrBox.getModel().setSelectedItem(f.getPath());
					} catch (Exception ue) {
						Logger.getLogger((this.getClass())).debug("Not a Valid URL", ue);
					}
				}
				if (selectedItem instanceof String) {
					// The literal "the_browse_item" is ignored, leaving the model unchanged.
					if (!selectedItem.equals("the_browse_item")) //$NON-NLS-1$ 
					{
						String address = (String) myAdrBox.getModel().getSelectedItem();

						if (address.toLowerCase().startsWith("http")) //$NON-NLS-1$
						{
							myModel.setAddressList(new URL(address));
						} else {
							java.io.File f = new java.io.File(address);
							myModel.setAddressList(f.toURI().toURL());
						}
					}
				}
			} catch (MalformedURLException ce) {
				// A malformed address is logged and the model keeps its previous value.
				Logger.getLogger((this.getClass())).error("Not a Valid URL", ce);
			}
		}
	}

	/**
	 * Inner class to handle changes in AddressBox
	 */
	protected class AddressListContentListener implements ListDataListener {

		/**
		 * Every change of selection or text is parsed again. Added and removed items are ignored.
		 */
		public void contentsChanged(ListDataEvent e) {
			parseAddressFromAddressBox();
		}

		public void intervalAdded(ListDataEvent e) {
		}

		public void intervalRemoved(ListDataEvent e) {
		}

	}

	/**
	 * Inner class to handle change in SEMInstallationBox
	 */
	protected class SEMInstallationFolderContentListener implements ListDataListener {

		public void contentsChanged(ListDataEvent e) {

			// Only File selections are handled, so typed text never reaches the model.
			if (myBtsBox != null && myBtsBox.getModel().getSelectedItem() instanceof File) {
				File source = (File) myBtsBox.getModel().getSelectedItem();
				// While hidden, as during buildUI, changes are neither checked nor stored.
				if (isVisible() && source != null) {
					// The check only warns. The folder is stored below whether or not it passes.
					if (!myModel.isValidBTSManagerInstallationFolder(source.getAbsolutePath())) {
						// The error dialog is parented on the main application frame from the
						// UserInterface service, not on this dialog.
						PStaticDialogs.showErrorDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class))
								.getFrame(), getString("Properties.Title_Text"), myRB
								.getString("IncorrectBTSInstallationFolderHeadlineProperties_Text"), myRB
								.getString("IncorrectBTSInstallationFolderMsgProperties_Text"), null);

					}
					myModel.setBTSSMInstallFolder(source);
				}
			}

		}

		public void intervalAdded(ListDataEvent e) {

		}

		public void intervalRemoved(ListDataEvent e) {

		}

	}
}

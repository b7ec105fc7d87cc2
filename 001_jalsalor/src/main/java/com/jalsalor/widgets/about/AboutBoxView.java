/*
 * A modal dialog that shows an AboutView above a strip of buttons, each button added only when its
 * model property allows it. The constructor takes the model from the controller, builds the layout
 * and registers a toolkit-wide key listener, so Escape asks the controller to close while the
 * dialog has focus. The window listener removes that registration when the window closes and gives
 * the Close button focus when it activates. Close and system-info clicks go to the controller,
 * while readme and license clicks open child text dialogs.
 */
package com.jalsalor.widgets.about;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.util.SystemUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A dialog-class that displays information about an application.
 */

public class AboutBoxView extends JDialog implements AWTEventListener,View
{
	protected AboutBoxModel myModel;
	protected AboutBoxController myController;

	protected JFrame myParentFrame;

	protected Font myBigFont;
	protected Font myMediumFont;
	protected Font mySmallFont;

	private AboutView myView;
	private JButton myAboutCloseButton;


	/**
	 * Creates an AboutBoxView.
	 *
	 * @param parentFrame the parent frame for this dialog
	 */
	public AboutBoxView(JFrame parentFrame, AboutBoxController controller)
	{
		super(parentFrame);
		myParentFrame = parentFrame;
		myController = controller;
		// The controller must be non-null and already hold its model, because AboutView and
		// buildUI below both read the model during construction.
		myModel =  myController.getModel();
		myView = new AboutView(controller, this);
		getRootPane().putClientProperty("OrangeTouch.isLightbox", true);

		buildUI();

		// Registered on the toolkit, so key events from every window arrive here; eventDispatched
		// filters them by focus. The registration lasts until removeListeners runs.
		getToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
		addWindowListener(new WindowListener());
	}

	//-----------------------------------------------------------
	// Methods inherited from interface View
	//-----------------------------------------------------------
	public void setController(AboutBoxController controller)
	{
		// Only the controller used by later clicks and Escape changes; myModel keeps the model
		// captured in the constructor.
		myController = controller;
	}

	protected void buildUI()
	{
		// Two GridBag rows: row 0 holds the AboutView and takes all extra space, and row 1 holds
		// the button strip, which stretches only horizontally and stays at the bottom.
		PPanel mainPanel = new PPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		mainPanel.add(myView, gbc);

		RowAlignLayout aboutBoxLayout = new RowAlignLayout();
		aboutBoxLayout.setComponentScaled(false);
		aboutBoxLayout.setGap(5);
		PPanel buttonPanel = new PPanel(aboutBoxLayout);
		buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

		// The value is cast to String, so another type for the application name throws here.
		if (myModel.hasProperty(AboutBoxModel.APPLICATION_NAME)) {
			String applicationName = (String) myModel.getProperty(AboutBoxModel.APPLICATION_NAME);
			setTitle(applicationName);
		}
		// Boolean.TRUE.equals treats a missing key or a null value as false.
		if (Boolean.TRUE.equals(myModel.getProperty(AboutBoxModel.SHOW_SYSTEM_INFO))) {
			buttonPanel.add(makeSystemInfoButton(), BorderLayout.WEST);
		}

		// Uses a null check rather than hasProperty, so a license key stored with null adds no
		// button.
		if (myModel.getProperty(AboutBoxModel.LICENSE_AGREEMENT) != null) {
			buttonPanel.add(makelicenseAgreementButton((String) myModel.getProperty(AboutBoxModel.LICENSE_AGREEMENT)), BorderLayout.WEST);
		}

		// Uses hasProperty, so a readme key with a null URL still adds a button, which
		// makeReadmeButton then disables.
		if (myModel.hasProperty(AboutBoxModel.README)) {
			buttonPanel.add(makeReadmeButton(), BorderLayout.WEST);
		}

		if (Boolean.TRUE.equals(myModel.getProperty(AboutBoxModel.COPYRIGHT_BOTTOM_ALIGNED))) {
			buttonPanel.add(myView.generateCopyrightPanel(), BorderLayout.WEST);
		}
		// Kept in a field so the window listener can focus it on activation; it is added last, on
		// the east side.
		myAboutCloseButton = makeCloseButton();
		buttonPanel.add(myAboutCloseButton, BorderLayout.EAST);


		gbc.gridy++;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(buttonPanel, gbc);
		getContentPane().add(mainPanel);
		setResizable(false);
		setModal(true);
		pack();

		// The logo is shrunk after the first pack, then the dialog is packed again to fit the
		// smaller icon. setPlace comes after the final pack because it centers using getSize.
		myView.scaleBackgroundImage();
		myView.setFocusable(false);
		pack();
		setPlace();
	}

	protected JButton makeReadmeButton()
	{
		JButton readmeButton = new JButton();
		readmeButton.setText(WidgetResources.getString("AboutBox.Readme_Text"));
		readmeButton.setMnemonic(WidgetResources.getMnemonic("AboutBox.Readme_Mnemonic"));

		try
		{
			// The value must be a URL that File can take, such as a file: URL; a wrong type or a
			// URI that File rejects raises an exception, which is printed, and the button is
			// returned as far as it was set up.
			final URL absolutePath = (URL) myModel.getProperty(AboutBoxModel.README);
			boolean isReadmeFileExist = false;
			if (absolutePath != null) {
				File readmeFile = new File(absolutePath.toURI());
				isReadmeFileExist = readmeFile.exists();
			}
			// The click action is attached only when the file exists; otherwise the button is
			// disabled and its tooltip explains why.
			readmeButton.setEnabled(isReadmeFileExist);
			if (!isReadmeFileExist) {
				readmeButton.setToolTipText(WidgetResources.getString("AboutBox.Readme_Button_TooltipText"));
			} else {
				readmeButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						// Each click opens a new ReadmeDialog; absolutePath is final so the
						// anonymous listener can capture it.
						new ReadmeDialog(AboutBoxView.this, absolutePath);
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return readmeButton;
	}

	protected JButton makeCloseButton()
	{
		PButton closeButton = new PButton();
		closeButton.setDefaultButton(true);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent)
			{
				// Closing is left to the controller; this view does not dispose itself.
				myController.closeRequest();
			}
		});
		closeButton.setText(WidgetResources.getString("CloseAction_Text"));
		return closeButton;
	}

	protected JButton makeSystemInfoButton()
	{
		JButton sysInfoButton = new JButton();
		sysInfoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent)
			{
				myController.sysInfoRequest();
			}
		});
		sysInfoButton.setText(WidgetResources.getString("AboutBox.SystemInfo_Text"));
		sysInfoButton.setMnemonic(WidgetResources.getMnemonic("AboutBox.SystemInfo_Mnemonic"));
		return sysInfoButton;
	}

	protected JButton makelicenseAgreementButton(final String licenseAgreement)
	{
		JButton license = new JButton();
		license.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				// Each click builds a new LicenseDialog from the text captured when the button was
				// made.
				new LicenseDialog(AboutBoxView.this, licenseAgreement);
			}
		});
		license.setText(WidgetResources.getString("AboutBox.LicenseAgreement_Text"));
		license.setMnemonic(WidgetResources.getMnemonic("AboutBox.LicenseAgreement_Mnemonic"));
		return license;
	}

	protected void setPlace()
	{
		// Centers the dialog over the parent's bounds; with no parent the location is left as is.
		// Example: parent x=100, width 800, dialog width 400 gives x = (800-400)/2 + 100 = 300. A
		// dialog wider than its parent gets an x left of the parent's edge.
		if (myParentFrame != null)
		{
			Rectangle parentBounds = myParentFrame.getBounds();
			Dimension size = getSize();
			int x = (parentBounds.width - size.width) / 2 + parentBounds.x;
			int y = (parentBounds.height - size.height) / 2 + parentBounds.y;
			setLocation(x, y);
		}
	}

	/**
	 * To be called when this window is removed from the screen.
	 */
	protected void removeListeners()
	{
		// Must run once the dialog is gone; otherwise the toolkit keeps delivering key events to
		// it.
		getToolkit().removeAWTEventListener(this);
	}

	public void eventDispatched(AWTEvent event)
	{
		// The cast holds because the listener was registered with KEY_EVENT_MASK only.
		KeyEvent keyEvent = (KeyEvent) event;
		// Events typed in other windows also arrive here, so they are ignored unless this dialog
		// has focus.
		if (!isFocused())
		{
			return;
		}

		if (keyEvent.getID() == KeyEvent.KEY_PRESSED)
		{
			switch (keyEvent.getKeyCode())
			{
				case KeyEvent.VK_ESCAPE:
					myController.closeRequest();
					break;

				default:
					break;
			}
		}
	}


	protected static class ReadmeDialog extends TextViewerDialog
	{
		private URL myReadmeLink;

		public ReadmeDialog(JDialog parentDialog, URL readmeLink)
		{
			// The link is stored before buildUI is called; initContents reads myReadmeLink.
			super(parentDialog, WidgetResources.getString("AboutBox.Readme_Text"));
			myReadmeLink = readmeLink;
			buildUI();
		}

		/**
		 * If the page fails to load, the error is printed and the pane is still returned, empty.
		 */
		@Override
		protected Component initContents()
		{
			final JEditorPane editorPane = new JEditorPane();
			try
			{
				editorPane.setPage(myReadmeLink);
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
			// The Swing property is set to false, so the pane does not apply the component's own
			// font and color to the loaded document's text.
			editorPane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.FALSE);
			editorPane.setEditable(false);

			HyperlinkListener listener = new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent e) {
					// Reacts only to clicks (ACTIVATED), not to the mouse entering or leaving a
					// link.
					if (HyperlinkEvent.EventType.ACTIVATED == e.getEventType()) {
						// Internal links load in this same pane; external ones open in the system
						// browser.
						if (!isExternalURL(e.getURL())) {
							try {
								editorPane.setPage(e.getURL());
							}
							catch (IOException e1) {
								e1.printStackTrace();
							}
						} else {
							SystemUtils.openInBrowser(e.getURL());
						}
					}
				}

				private boolean isExternalURL(URL urlLink) {
					// An http or https link counts as external unless it contains the readme URL
					// followed by '#', so anchors within the readme stay in the pane. A link with
					// neither scheme, such as a file: link, is never external.
					return (urlLink.toString().contains("http://") || urlLink.toString().contains("https://"))
									&& !urlLink.toString().contains(myReadmeLink.toString() + "#");
				}
			} ;
			editorPane.addHyperlinkListener(listener);

			return editorPane;
		}
	}

	/**
	 * A window listener that unregisters this dialog from the AWTEvent queue
	 * when the window closes and focuses the close button on activation.
	 */
	protected class WindowListener extends WindowAdapter
	{
		public void windowClosed(WindowEvent e)
		{
			// Both closing and closed remove the listener; removing a listener that is not
			// registered does nothing, so running both is harmless.
			removeListeners();
		}

		public void windowClosing(WindowEvent e)
		{
			removeListeners();
		}

        @Override
        public void windowActivated(WindowEvent e) {
            // Each time the dialog is activated, keyboard focus returns to Close.
            myAboutCloseButton.requestFocusInWindow();
        }
}


	protected static class LicenseDialog extends TextViewerDialog
	{
		private String myLicenseText;

		/**
		 * Follows the same order as ReadmeDialog: the text is stored first, then buildUI runs;
		 * initContents reads myLicenseText.
		 */
		public LicenseDialog(JDialog parentDialog, String licenseText)
		{
			super(parentDialog, WidgetResources.getString("AboutBox.LicenseAgreement_Text"));
			myLicenseText = licenseText;
			buildUI();
		}

		@Override
		protected Component initContents()
		{
			// A read-only area that wraps at word boundaries, so long license lines need no
			// horizontal scrolling.
			JTextArea textArea = new JTextArea(myLicenseText);
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			textArea.setEditable(false);
			return textArea;
		}
	}
}

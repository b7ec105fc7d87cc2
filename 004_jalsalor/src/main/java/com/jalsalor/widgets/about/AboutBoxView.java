package com.jalsalor.widgets.about;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The AboutBox is common to most desktop applications. It tends have a common look and feel. This
 * implementation goes one step further, which is by default adds general information such as
 * <i>CompanyLogo</i> and copyright information.
 * 
 * <i>AboutBoxView</i> is part of the Model View Contoller (MVC) pattern.
 * 
 * 
 * @see javax.swing.JDialog
 * @see com.jalsalor.widgets.about.AboutBoxModel
 * @see com.jalsalor.widgets.about.AboutBoxController
 */
public class AboutBoxView extends JDialog implements PropertyChangeListener, AWTEventListener
{

    /**
     * The model for the AboutBox
     */
    protected AboutBoxModel myModel;

    /**
     * The controller for the AboutBox
     */
    protected AboutBoxController myController;

    /**
     * The parent frame that this is attached to.
     */
    protected JFrame myParentFrame;

    /**
     * This is the big size font
     */
    protected Font myBigFont;

    /**
     * This is the middle size font
     */
    protected Font myMediumFont;

    /**
     * This is the small size font
     */
    protected Font mySmallFont;
    
    /**
     * Kept as a field so the window listener can give it focus each time the dialog is activated.
     */
    private JButton myAboutCloseButton;

    /**
     * The constructor for the <i>AboutBoxView</i>
     * 
     * @param controller
     *            The controlling
     */
    public AboutBoxView(JFrame parentFrame, AboutBoxController controller)
    {
        // Construct basic dialog
        super(parentFrame);

        // Set up my references
        myParentFrame = parentFrame;
        // The controller's model must already be set, since it is read right away and buildUI
        // depends on it.
        myController = controller;
        // The model is read once here; later model changes are not shown until a new view is
        // built.
        myModel = myController.getModel();

        // Turn on Keyboard support for quick exit functionality
        getToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
        // This is attached to enable changing to another look and feel
        NetLookAndFeel.addPropertyChangeListener(this);

        // When Window is closed the AWTEventListener must be disabled make sure that no events are
        // consumed by this window
        addWindowListener(new WindowListener(this));

        // Set the font size increment
        handleFontSize(NetLookAndFeel.getFontSizeIncrement());

        // Build the rest of the ui.
        buildUI();
    }

    /**
     * This will set the controller for this view
     * 
     * @param controller
     *            The controller that manages state of this view
     */
    protected void setController(AboutBoxController controller)
    {
        // Set my controller
        myController = controller;
    }

    /**
     * This will build the view of this AboutBox
     */
    protected void buildUI()
    {
        // Set the title
        if (myModel.hasProperty(AboutBoxModel.APPLICATION_NAME))
        {
            // The value must be a String, otherwise the cast fails while the dialog is being
            // built.
            String applicationName = (String) myModel.getProperty(AboutBoxModel.APPLICATION_NAME);
            // The application name fills the first placeholder of the localized title pattern.
            setTitle(MessageFormat.format(WidgetResources.getString("AboutBox.Tittle_Text"),
                                        new String[]
                                        {
                                            applicationName
                                        }));
        }

        // Create the top level holding panel
        PPanel topPanel = new PPanel(new GridBagLayout());
        // The top panel supplies the foreground color; the data panel inside it is transparent so
        // the color and the background icon show through.
        topPanel.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);

        // Creating background icon
        PLabel bgIconLabel = new PLabel(WidgetResources.getImageIcon("Background_Icon"));
        // Bottom-right alignment keeps the background image in the corner of the shared cell.
        bgIconLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        bgIconLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        // Place the view in the top
        GridBagConstraints gbc = new GridBagConstraints();
        // Both the data panel and the background icon go into cell (0,0); they are layered, with
        // the data panel added first.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        topPanel.add(buildDataPanel(), gbc);

        // Place the background icon in the same cell as the data panel
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        // Only the anchor changes; gridx, gridy and fill stay from the data panel's constraints.
        topPanel.add(bgIconLabel, gbc);

        // Place the a view in the bottom of the top area
        gbc.gridy++;
        // The plugin list, or a 500-pixel strut, sits below the logo area and sets the dialog's
        // minimum width.
        topPanel.add(buildApplicationPanel(), gbc);

        // Add support for presentation of an application
        // license, where stored in the model.
        PPanel buttonPanel = new PPanel(new RowAlignLayout());
        // The button area uses a different background and shows an upper edge to separate it from
        // the content above.
        buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        // The edge draws the visible line between the content and the button row.
        buttonPanel.setVisibleUpperEdge(true);

        // Create the buttons
        myAboutCloseButton = makeCloseButton();
        // The close button is always added first; the optional buttons follow it.
        buttonPanel.add(myAboutCloseButton);
        
        // Comparing with Boolean.TRUE treats an absent, null or non-Boolean value as false.
        if (Boolean.TRUE.equals(myModel.getProperty(AboutBoxModel.SHOW_SYSTEM_INFO)))
        {
            JButton sysInfoButton = makeSystemInfoButton();
            buttonPanel.add(sysInfoButton, BorderLayout.WEST);
        }

        // A null value and an absent key are treated the same way here, so both hide the license
        // button.
        if (myModel.getProperty(AboutBoxModel.LICENSE_AGREEMENT) != null)
        {
            String licenseAgreement = (String) myModel.getProperty(AboutBoxModel.LICENSE_AGREEMENT);
            JButton licenseAgreementButton = makelicenseAgreementButton(licenseAgreement);
            buttonPanel.add(licenseAgreementButton, BorderLayout.WEST);
        }
        
        // Place the buttons in the bottom
        gbc.gridy++;
        // Giving the last row the weight lets the button row absorb any spare space.
        gbc.weightx = 1.0f;
        gbc.weighty = 1.0f;
        topPanel.add(buttonPanel, gbc);

        // Add the topPanel to the aboutbox
        getContentPane().add(topPanel);

        // Turn off resizing, since this does not make sence.
        setResizable(false);

        // A modal dialog always appears on front in blocking manner
        setModal(true);

        // Get optimum size
        pack();

        // The location is computed after pack, because centering needs the final size.
        setPlace();
    }

    /**
     * This will build the panel that contains the above information
     * 
     * @return <i>PPanel</i> components containing the items displayed in the top of the
     *         AboutBox
     */
    protected PPanel buildDataPanel()
    {
        // Create the holding pannel for the data
        PPanel dataPanel = new PPanel(new GridBagLayout());
        // Transparent so the background icon layered in the same cell stays visible.
        dataPanel.setOpaque(false);

        PLabel companyLogoLabel = new PLabel();
        companyLogoLabel.setOpaque(false);
        // A model-supplied logo must be an Icon; without one, the bundled logo is shown.
        if (myModel.hasProperty(AboutBoxModel.COMPANY_LOGO))
        {
            companyLogoLabel.setIcon((Icon) myModel.getProperty(AboutBoxModel.COMPANY_LOGO));
        }
        else
        {
            companyLogoLabel.setIcon(WidgetResources.getImageIcon("CompanyLogo_Icon"));
        }

        // Now we add the labels to the disp panel
        GridBagConstraints gbc = new GridBagConstraints();
        // The logo sits in column 1, the same column as the text rows below it.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        // The 24-pixel right inset is reused on every row in column 1, so all of them keep the
        // same right margin.
        gbc.insets = new Insets(0, 0, 0, 24); // Space to line up with background image
        dataPanel.add(companyLogoLabel, gbc);

        // Add the ApplicationIcon
        gbc.gridx = 0;
        // Column 0 spans 10 rows so the icon area stays beside all the text rows in column 1.
        gbc.gridy = 1;
        gbc.gridheight = 10;
        gbc.anchor = GridBagConstraints.SOUTHWEST;

        // Leave space for the Application Icon to the given size
        dataPanel.add(Box.createHorizontalStrut(184), gbc);
        dataPanel.add(Box.createVerticalStrut(184), gbc);

        // The icon shares the strut cell and is aligned to its bottom, with 24-pixel margins.
        if (myModel.hasProperty(AboutBoxModel.APPLICATION_ICON))
        {
            PLabel applicationIconLabel = new PLabel((Icon) myModel.getProperty(AboutBoxModel.APPLICATION_ICON));
            applicationIconLabel.setVerticalAlignment(SwingConstants.BOTTOM);
            // Put the icon to the right spot
            gbc.insets = new Insets(0, 24, 24, 24); // Space to line up with background image
            dataPanel.add(applicationIconLabel, gbc);
        }


        // Place a clue space holder component
        // This jlabel is not visible, and the reason to add this label is to add some space between
        // the labels and above so that company logo has some space between the above label and
        // background icon
        gbc.gridx = 1;
        // Row 1 takes all vertical weight, pushing the text rows down toward the bottom of the
        // panel.
        gbc.gridy = 1;
        gbc.weighty = 1.0f;
        gbc.weightx = 1.0f;
        // Resets the 10-row span left over from the icon column.
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = new Insets(0, 0, 0, 24); // Space to line up with background image
        dataPanel.add(new JLabel(), gbc);
        // The weights are reset so the text rows added after this keep their natural height.
        gbc.weighty = 0.0f;
        gbc.weightx = 0.0f;

        // Product Family
        if (myModel.hasProperty(AboutBoxModel.PRODUCT_FAMILY))
        {
            PLabel productFamilyLabel = new PLabel((String) myModel.getProperty(AboutBoxModel.PRODUCT_FAMILY));
            productFamilyLabel.setFont(myMediumFont);
            productFamilyLabel.setForeground(NetTheme.COLOR_GRAY_3);
            // Each optional row takes the next grid row, so missing properties leave no gaps
            // between rows.
            gbc.gridy++;
            dataPanel.add(productFamilyLabel, gbc);
        } // if

        // Application Name
        if (myModel.hasProperty(AboutBoxModel.APPLICATION_NAME))
        {

            // The title is set here as well as in buildUI, with the same text.
            String applicationName = (String) myModel.getProperty(AboutBoxModel.APPLICATION_NAME);
            setTitle(MessageFormat.format(WidgetResources.getString("AboutBox.Tittle_Text"),
                                        new String[]
                                        {
                                            applicationName
                                        }));
            PLabel applicationNameLabel = new PLabel(applicationName);
            applicationNameLabel.setName(AboutBoxModel.APPLICATION_NAME);
            applicationNameLabel.setFont(myBigFont);
            applicationNameLabel.setForeground(NetTheme.COLOR_GRAY_3);
            gbc.gridy++;
            dataPanel.add(applicationNameLabel, gbc);
        } // if

        // Version and Build Number
        if (myModel.hasProperty(AboutBoxModel.VERSION))
        {
            StringBuffer versionText = new StringBuffer();
            versionText.append(MessageFormat.format(WidgetResources.getString("AboutBox.Version_Text"),
                                                  new Object[]
                                                  {
                                                      myModel.getProperty(AboutBoxModel.VERSION)
                                                  }));
            // The build number is appended in parentheses only when it is non-null and non-empty;
            // for example version text followed by " (123)".
            if (myModel.hasProperty(AboutBoxModel.BUILD_NUMBER))
            {
                String build = (String) myModel.getProperty(AboutBoxModel.BUILD_NUMBER);
                if (build != null && !build.equals(""))
                {
                    versionText.append(" (");
                    versionText.append((String) myModel.getProperty(AboutBoxModel.BUILD_NUMBER));
                    versionText.append(")");
                }
            }

            PLabel versionLabel = new PLabel(versionText.toString());
            versionLabel.setName(AboutBoxModel.VERSION);
            versionLabel.setFont(mySmallFont);
            versionLabel.setForeground(NetTheme.COLOR_GRAY_3);
            gbc.gridy++;
            dataPanel.add(versionLabel, gbc);
        } // if

        // Copyright symbol, year, company and text
        if (myModel.hasProperty(AboutBoxModel.COPYRIGHT_TEXT))
        {
            // Create the copyright string
            PLabel copyrightSymbolLabel = new PLabel(
                                       new StringBuffer().append(
                                                                WidgetResources.getString("AboutBox.Copyright_Symbol"))
                                               .append(" ").toString());
            copyrightSymbolLabel.setForeground(NetTheme.COLOR_GRAY_6);

            copyrightSymbolLabel.setFont(myMediumFont);

            // A missing year or company is added through append(Object), which writes the text
            // "null".
            String copyrightContText =
                new StringBuffer().append(myModel.getProperty(AboutBoxModel.COPYRIGHT_YEAR)).append(" ")
                    .append(myModel.getProperty(AboutBoxModel.COPYRIGHT_COMPANY)).toString();
            PLabel copyrightYearLabel = new PLabel(copyrightContText);
            copyrightYearLabel.setForeground(NetTheme.COLOR_GRAY_6);
            copyrightYearLabel.setFont(mySmallFont);

            // Place the copyright and year next to each other
            PPanel labelPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            labelPanel.setOpaque(false);
            labelPanel.add(copyrightSymbolLabel);
            labelPanel.add(copyrightYearLabel);

            // Add the copyright and year to the AboutPanel
            gbc.gridy++;
            gbc.insets = new Insets(24, 0, 0, 24); // Space to line up with background image
            dataPanel.add(labelPanel, gbc);

            // Copyright Text
            PLabel copyrText = new PLabel((String) myModel.getProperty(AboutBoxModel.COPYRIGHT_TEXT));
            copyrText.setHorizontalAlignment(SwingConstants.LEFT);
            copyrText.setFont(mySmallFont);
            copyrText.setForeground(NetTheme.COLOR_GRAY_6);
            gbc.gridy++;
            // The 21-pixel bottom inset keeps the last text line above the bottom of the
            // background image.
            gbc.insets = new Insets(0, 0, 21, 24); // Space bottom is to line up with background
                                                   // image
            dataPanel.add(copyrText, gbc);
        } // if

        return dataPanel;
    }

    /**
     * This will build the view of this AboutBox
     * 
     * @return <i>Component</i> components containing the items displayed in the bottom of the
     *         AboutBox
     */
    protected Component buildApplicationPanel()
    {
        // The plugin table is shown only when developer mode is on and the plugin list is not
        // empty; every other case returns a 500-pixel strut of the same width.
        if (myModel.hasProperty(AboutBoxModel.DEVELOPER_MODE))
        {
            if ((Boolean) myModel.getProperty(AboutBoxModel.DEVELOPER_MODE))
            {
                if (!((List) myModel.getProperty(AboutBoxModel.PLUGINS)).isEmpty())
                {
                    PPanel dataPanel = new PPanel(new GridBagLayout());
                    dataPanel.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
                    GridBagConstraints gbc = new GridBagConstraints();

                    gbc.gridx = 0;
                    gbc.gridy = 0;
                    // The first row gets an 8-pixel top inset; the insets are reset to 0 at the
                    // end of each pass, so later rows get none.
                    gbc.insets = new Insets(8, 12, 6, 24);
                    List data = (List) myModel.getProperty(AboutBoxModel.PLUGINS);
                    for (int i = 0; i < data.size(); i++)
                    {
                        // Each plugin entry is a Map keyed with the same names as the model:
                        // APPLICATION_NAME, VERSION and RELEASE_DATE.
                        Map row = (Map) data.get(i);

                        // The increment runs before the first add, so row 0 stays empty and the
                        // plugins start at row 1.
                        gbc.gridy++;
                        gbc.gridx = 0;
                        gbc.anchor = GridBagConstraints.NORTHWEST;
                        gbc.weightx = .33;
                        dataPanel.add(PLabel.createValueText((String) row.get(AboutBoxModel.APPLICATION_NAME)), gbc);
                        gbc.gridx = 1;
                        dataPanel.add(PLabel.createValueText((String) row.get(AboutBoxModel.VERSION)), gbc);
                        gbc.gridx = 2;

                        gbc.anchor = GridBagConstraints.NORTHEAST;
                        // String concatenation turns a missing release date into the text
                        // "(null)".
                        PLabel release = PLabel.createValueText("(" + row.get(AboutBoxModel.RELEASE_DATE) + ")");
                        release.setName(AboutBoxModel.RELEASE_DATE);
                        dataPanel.add(release, gbc);

                        gbc.insets = new Insets(0, 12, 6, 24);
                    }

                    JScrollPane scrollDataPanel = new JScrollPane(dataPanel);
                    scrollDataPanel.setBackground(Color.black);
                    // Some space between component and border
                    scrollDataPanel.setViewportBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
                    // A fixed 75-pixel height makes longer plugin lists scroll instead of growing
                    // the dialog.
                    scrollDataPanel.setPreferredSize(new Dimension(500, 75));
                    return scrollDataPanel;
                }
                else
                {
                    return Box.createHorizontalStrut(500);
                }
            } // if
            else
            {
                return Box.createHorizontalStrut(500);
            }
        } // if
        else
        {
            return Box.createHorizontalStrut(500);
        }
    }

    /**
     * This is the method for showing a close button.
     * 
     * @return <i>JButton</i> representing the close button
     */
    protected JButton makeCloseButton()
    {
        // Create the close button
        PButton done = new PButton();

        // Being the default button, Enter activates the close action.
        done.setDefaultButton(true);
        
        // Add on action: Close
        done.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Closing is sent through the controller, which disposes this dialog; the window
                // listener then removes the global listeners.
                myController.closeRequest();
            }
        });
        // Set the text
        done.setText(WidgetResources.getString("CloseAction_Text"));

        // Send back for layout
        return done;
    }

    /**
     * This is the method for setting the System Info button.
     * 
     * @return <i>JButton</i> representing the system info button. This is used to get additional
     *         system information for debugging.
     */
    protected JButton makeSystemInfoButton()
    {
        // Create the system info button
        JButton sysInfo = new JButton();

        // Add on action: System info
        sysInfo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                myController.sysInfoRequest();
            }
        });
        // Set the text
        sysInfo.setText(WidgetResources.getString("AboutBox.SystemInfo_Text"));
        // Set the mnemonic
        sysInfo.setMnemonic(WidgetResources.getMnemonic("AboutBox.SystemInfo_Mnemonic"));
        // Send back for layout
        return sysInfo;
    }
    
    /**
     * Provides a button for displaying an application license agreement
     * in the "about" window, if available.
     */
    protected JButton makelicenseAgreementButton(String licenseAgreement)
    {
        JButton licenseAgreementButton = new JButton();

        // Add on action: Show the license
        licenseAgreementButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The constructor builds the dialog and shows it, so no reference needs to be
                // kept.
                new LicenseDialog(AboutBoxView.this, AboutBoxView.this, licenseAgreement);
            }
        });
        licenseAgreementButton.setText(WidgetResources.getString("AboutBox.LicenseAgreement_Text"));
        licenseAgreementButton.setMnemonic(WidgetResources.getMnemonic("AboutBox.LicenseAgreement_Mnemonic"));
        return licenseAgreementButton;
    }
    
    /**
     * Nested class provides support for a license dialog, to be presented
     * if an application needs to display a copyright license in the 
     * "about" dialog.
     */
    protected static class LicenseDialog extends JDialog
    {
        /** The about box. */
        private final AboutBoxView aboutBox;

        /** The close button. */
        private JButton myCloseButton;

        /** The Constant DEFAULT_BOUNDS. */
        private final int[] DEFAULT_BOUNDS;

        /** The license text. */
        private String myLicenseText;


        /**
         * Contructor for the LicenseDialog class. Creates a dialog to hold and
         * display the license agreement for the application.
         * 
         * @param aboutBox
         *            the about box
         * @param parent
         *            the parent
         * @param licenseAgreement
         *            the license agreement
         */
        public LicenseDialog(AboutBoxView aboutBox, JDialog parent, String licenseAgreement)
        {
            // Owned by the about dialog, so it stays in front of it and is centered on it.
            super(parent);

            // Set up the about box
            this.aboutBox = aboutBox;

            
            // Allocate initial bounds
            DEFAULT_BOUNDS = new int[] {
                600, 450
            };

            // Retrieve the license agreement
            myLicenseText = licenseAgreement;

            buildUI();
            // Focus is requested only after buildUI returns; with a modal dialog that happens once
            // it has been closed.
            myCloseButton.requestFocus();
        }


        /**
         * Builds the dialog
         */
        private void buildUI()
        {
            setTitle(WidgetResources.getString("AboutBox.LicenseAgreement_Text"));
            Container baseContent = getContentPane();
            baseContent.setLayout(new BorderLayout());

            // Create the component to display the license text.
            JTextArea licenseArea = new JTextArea(myLicenseText);
            licenseArea.setLineWrap(true);
            licenseArea.setWrapStyleWord(true);
            // This is kind of obvious, but in case it is not:
            // It's not meant for editing.  Good luck if you try.
            licenseArea.setEditable(false);

            JScrollPane licensePane = new JScrollPane(licenseArea);
            // The size is set on the viewport, so a text of 600 x 450 is visible before scrollbars
            // appear.
            licensePane.getViewport().setPreferredSize(new Dimension(DEFAULT_BOUNDS[0], DEFAULT_BOUNDS[1]));
            licensePane.getViewport().setBackground(Color.white);
            baseContent.add(licensePane, BorderLayout.CENTER);

            // Create a PPanel for the close button
            PPanel buttonPanel = new PPanel(new RowAlignLayout());
            buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
            baseContent.add(buttonPanel, BorderLayout.SOUTH);

            // Add the close button to the panel.
            buttonPanel.add(createCloseButton());

            setModal(true);
            // Packing happens before centering, because setLocationRelativeTo uses the final size.
            pack();
            setLocationRelativeTo(getParent());
            // The dialog is modal, so this call blocks until it is closed.
            setVisible(true);
        }

        /**
         * Creates the close button
         * 
         * @return the created close button.
         */
        private JButton createCloseButton()
        {
            // Create the close button
            myCloseButton = new JButton();

            // Add the action listener: Close
            myCloseButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    LicenseDialog.this.dispose();
                }
            });
            // Set the button text
            myCloseButton.setText(WidgetResources.getString("CloseAction_Text"));
            // Makes Enter close the license dialog.
            getRootPane().setDefaultButton(myCloseButton);
            // Send back for layout
            return myCloseButton;
        }
    }
    
    
    /**
     * Place a relative dialog to the parent frame.
     *
     */
    protected void setPlace()
    {
        // Without a parent frame the dialog keeps its default location.
        if (myParentFrame != null)
        {
       	    Rectangle dim = myParentFrame.getBounds();
            Dimension size = getSize();
            // Centers the dialog on the parent frame; for example, a parent at x 100 with width
            // 800 and a dialog 500 wide gives x = (800-500)/2 + 100 = 250.
            setLocation((dim.width - size.width) / 2 + dim.x, (dim.height - size.height) / 2 + dim.y);
        }
    }

    /**
     * This is a call back that will verify if this AboutBox view needs to have any clean up work
     * done, such as removing any external listeners.
     * 
     * It is the responsibility of view to tell controller by invoking its close request so that it
     * can peform its cleanup.
     * 
     */
    protected void removeListeners()
    {

        // This is called on both closing and closed, so it may run twice; removing an already
        // removed listener leaves nothing to remove.
        getToolkit().removeAWTEventListener(this);
        // No longer interested in these everts, so remove it from the list.
        NetLookAndFeel.removePropertyChangeListener(this);

    }

    /**
     * Sets the font increments and updates the font widths based on the appearance manager
     * 
     * @param incr
     *            Changes the font size based on the increment
     */
    protected void handleFontSize(int incr)
    {
        // size of the label and role
        Font userTextFont = NetLookAndFeel.getUserTextFont();
        // Sizes before the increment are 18, 12 and 10 points; an increment of 2 gives 20, 14 and
        // 12.
        myBigFont = userTextFont.deriveFont(Font.BOLD, 18 + incr);
        myMediumFont = userTextFont.deriveFont(Font.PLAIN, 12 + incr);
        mySmallFont = userTextFont.deriveFont(Font.PLAIN, 10 + incr);
    }

    /**
     * Listens for Look and Feel property change events
     * 
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        String propertyName = e.getPropertyName();
        Object value = e.getNewValue();

        // Only font-size changes are handled; other look-and-feel property changes are ignored.
        if ("fontSizeIncrement".equals(propertyName))
        {
            // The new fonts apply only to labels created afterwards, since the existing labels
            // keep the fonts they were given.
            handleFontSize(((Integer) value).intValue());
            validate();
            repaint();
        }
    }

    public void eventDispatched(AWTEvent event)
    {
        // The listener is registered only for key events, so this cast holds.
        KeyEvent e = (KeyEvent) event;
        // The listener sees key events from every window of the application, so it reacts only
        // while this dialog has focus.
        if (isFocused() == false) return;

        if (e.getID() == KeyEvent.KEY_PRESSED)
        {
            switch (e.getKeyCode())
            {
                case KeyEvent.VK_ESCAPE:
                    myController.closeRequest();
                default:
                    break;
            }
        }
    }
    
   /** 
    * window listener for the about box window
    */
   protected static class WindowListener extends WindowAdapter
   {
       /**
        * Holds the view so the listener can reach its close button and its cleanup method.
        */
       private final AboutBoxView aboutBox;

       /**
        * Constructor for the window listener.
        * 
        * @param aboutBox the about box
        */
       protected WindowListener(AboutBoxView aboutBox)
       {
           this.aboutBox =  aboutBox;
       }

       /**
        * Invoked when the about box window is closed.
        * 
        * @param e the window event
        */
       public void windowClosed(WindowEvent e)
       {
           // The global key listener and the look-and-feel listener must be removed here, or they
           // stay registered after the dialog is gone.
           aboutBox.removeListeners();
       }

       /**
        * Invoked when the about box window is about to be closed.
        * 
        * @param e the window event
        */
       public void windowClosing(WindowEvent e)
       {
           aboutBox.removeListeners();
       }
       
       /**
        * Invoked when the dialog is activated; gives the close button the focus.
        * 
        * @param e the window event
        */
       public void windowActivated(WindowEvent e)
       {
           // The close button takes focus on every activation, so Enter and Escape act on the
           // about box at once.
           aboutBox.myAboutCloseButton.requestFocusInWindow();
       }
       
   }

}

/*
 * Builds a modal dialog that shows the Java runtime, locale, CPU architecture, operating system,
 * patch level and working directory, read once from the SystemInfo singleton while the dialog is
 * built. buildUI places caption and value labels in a two-column grid inside an upper panel, with
 * a button row below it. The Close button, the Copy button and the Escape key all call back into
 * the SystemInfoController given to the constructor. Copy makes the controller read getInfo back
 * from its stored view, so that controller needs setView before the buttons are used.
 */
package com.jalsalor.widgets.systeminfo;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * SystemInfoView is the View part of the SystemInfo MVC design consisting of
 * SystemInfo, SystemInfoController, SystemInfoView. See additional
 * documention in SystemInfo for other parts of the MVC triad.
 * 
 *
 */
public class SystemInfoView extends JDialog {

  /**
   * Width and height of 400 by 300, set before the content is added; the pack calls that follow
   * replace them with the layout's preferred size.
   */
  private static final int[] DEFAULT_BOUNDS =
                                              { 400, 300,         };

  /**
   * Each PLabel caption pairs with the PStaticLabel value after it, and getInfo reads all twelve
   * in this order.
   */
  private PLabel             myJavaLabel;
  private PStaticLabel       myJavaValueLabel;
  private PLabel             myLocaleLabel;
  private PStaticLabel       myLocaleValueLabel;
  private PLabel             myCpuLabel;
  private PStaticLabel       myCpuValueLabel;
  private PLabel             myOSLabel;
  private PStaticLabel       myOSValueLabel;
  private PLabel             myPatchLabel;
  private PStaticLabel       myPatchValueLabel;
  private PLabel             myPathLabel;
  private PStaticLabel       myPathValueLabel;

  private SystemInfoController myController;
  
  private JButton            myCloseButton;
  
  /**
   * Kept only for setPlace; null means the dialog is centred on the screen instead.
   */
  private JFrame myParentFrame;
  
  /**
   * Initialiseert de SystemInfoView met een controller en optioneel een ouder
   * 
   * @param parentCtrl
   *            De SystemInfoController voor dit object
   * @param parentFrame
   *            Ouderframe van deze view of null, als de view geen ouder heeft
   */
  public SystemInfoView(SystemInfoController parentCtrl, JFrame parentFrame) {
    super(parentFrame);
    myController = parentCtrl;
    myParentFrame = parentFrame;
    buildUI();
    // Must come after buildUI, because createCloseButton, called from there, is what assigns
    // myCloseButton.
    myCloseButton.requestFocus();

    pack();
  }

  /**
   * Opbouwen van de UI voor deze view
   */
  private void buildUI() {
    // Pixel margins. The first row gets TOP_INSET above it, the last row gets TOP_INSET below it,
    // and the other rows get LINE_SPACING below them.
    int SIDE_INSET = 26; // side margin
    int TOP_INSET = 12; // top margin
    int LINE_SPACING = 5; // margin between components
    int COLUMN_GAP = 12; // gap between label and value column

    final Container contentPane = this.getContentPane();
    contentPane.removeAll();
    contentPane.setLayout(new GridBagLayout());

    // Constraints for adding the 2 toplevel panels
    // to the contentPane of this dialog
    GridBagConstraints contentPaneConstraints = new GridBagConstraints();
    // Row 0 spans the whole width, and weighty 1.0 lets the upper panel take all extra vertical
    // space.
    contentPaneConstraints.gridx = 0;
    contentPaneConstraints.gridy = 0;
    contentPaneConstraints.gridwidth = GridBagConstraints.REMAINDER;
    contentPaneConstraints.gridheight = 1;
    contentPaneConstraints.weightx = 1.0;
    contentPaneConstraints.weighty = 1.0;
    contentPaneConstraints.fill = GridBagConstraints.BOTH;

    final PPanel upperPanel = new PPanel(new PVerticalLayout(4, 0, 0, 0));
    upperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    upperPanel.setVisibleLowerEdge(true);

    contentPane.add(upperPanel, contentPaneConstraints);

    // Size, resizability and title of the dialog
    this.setSize(new Dimension(DEFAULT_BOUNDS[0], DEFAULT_BOUNDS[1]));
    this.setResizable(false);
    this.setTitle(WidgetResources.getString("PSystemInfo.Title_Text"));

    final PPanel listPanel = new PPanel(new GridBagLayout());
    upperPanel.add(listPanel);

    final PPanel buttonPanel = new PPanel(new RowAlignLayout());
    buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    // The same constraints object is reused; GridBagLayout copies constraints when a component is
    // added, so these changes don't alter the upper panel's cell. RELATIVE puts the button panel
    // in the next row, and weighty 0.0 keeps it at its preferred height.
    contentPaneConstraints.weightx = 1.0;
    contentPaneConstraints.weighty = 0.0;
    contentPaneConstraints.gridy = GridBagConstraints.RELATIVE;
    contentPaneConstraints.fill = GridBagConstraints.HORIZONTAL;
    contentPane.add(buttonPanel, contentPaneConstraints);

    buttonPanel.add(createCloseButton());
    buttonPanel.add(createCopyButton(),BorderLayout.WEST);

    // The values are taken once, here, so an open dialog shows a snapshot and never refreshes.
    SystemInfo systemInfo = SystemInfo.getInstance();

    // create labels of the dialog
    myJavaLabel = PLabel.createSystemText(WidgetResources
          .getString("PSystemInfo.Jre_Text"));
    myJavaValueLabel = new PStaticLabel(systemInfo.getJre());

    myLocaleLabel = PLabel.createSystemText(WidgetResources
          .getString("PSystemInfo.LocaleLabel_Text"));
    myLocaleValueLabel = new PStaticLabel(systemInfo.getLocale());

    myCpuLabel = PLabel.createSystemText(WidgetResources
          .getString("PSystemInfo.CPULabel_Text"));
    myCpuValueLabel = new PStaticLabel(systemInfo
          .getCpuString());

    myOSLabel = PLabel.createSystemText(WidgetResources
          .getString("PSystemInfo.OSLabel_Text"));
    myOSValueLabel = new PStaticLabel(systemInfo.getOperatingSystem());

    myPatchLabel = PLabel.createSystemText(WidgetResources
          .getString("PSystemInfo.PatchLabel_Text"));
    myPatchValueLabel = new PStaticLabel(systemInfo.getPatch());

    myPathLabel = PLabel.createSystemText(WidgetResources
          .getString("PSystemInfo.CurrentPathLabel_Text"));
    myPathValueLabel = new PStaticLabel(systemInfo
          .getInstallationPath());

    // mark the dialog as lightbox
    getRootPane().putClientProperty("OrangeTouch.isLightbox", true);
    // create constraints for label/value panel
    GridBagConstraints c = new GridBagConstraints();

    // Labels
    c.anchor = GridBagConstraints.NORTHWEST;

    c.gridheight = 1;
    c.gridwidth = 1;

    // The right inset COLUMN_GAP spaces the caption column from the value column.
    c.insets = new Insets(TOP_INSET, SIDE_INSET, LINE_SPACING, COLUMN_GAP);
    c.gridx = 0;
    c.gridy = 0;
    listPanel.add(myJavaLabel, c);

    c.gridy++;
    c.insets = new Insets(0, SIDE_INSET, LINE_SPACING, COLUMN_GAP);
    listPanel.add(myLocaleLabel, c);

    c.gridy++;
    listPanel.add(myCpuLabel, c);

    c.gridy++;
    listPanel.add(myOSLabel, c);

    c.gridy++;
    listPanel.add(myPatchLabel, c);

    c.gridy++;
    // The last caption carries TOP_INSET below it as the bottom margin of the grid.
    c.insets = new Insets(0, SIDE_INSET, TOP_INSET, COLUMN_GAP);
    listPanel.add(myPathLabel, c);

    // Value
    c.gridx = 1;

    // The value column restarts at row 0 so that each value lines up with its caption; SIDE_INSET
    // on the right mirrors the left margin of the captions.
    c.gridy = 0;
    c.insets = new Insets(TOP_INSET, 0, LINE_SPACING, SIDE_INSET);
    listPanel.add(myJavaValueLabel, c);

    c.gridy++;
    c.insets = new Insets(0, 0, LINE_SPACING, SIDE_INSET);
    listPanel.add(myLocaleValueLabel, c);
    
    c.gridy++;
    listPanel.add(myCpuValueLabel, c);

    c.gridy++;
    listPanel.add(myOSValueLabel, c);

    c.gridy++;
    listPanel.add(myPatchValueLabel, c);

    c.gridy++;
    c.insets = new Insets(0, 0, TOP_INSET, SIDE_INSET);
    listPanel.add(myPathValueLabel, c);
    
    
    // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has focus.
    upperPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "EXIT");
    upperPanel.getActionMap().put("EXIT", new ExitAction());

    // setPlace reads the current size, which here is still DEFAULT_BOUNDS, because pack runs only
    // after it.
    setPlace();
    pack();

    // Being modal, setVisible(true) on this dialog blocks the caller until the dialog is hidden.
    this.setModal(true);
  }
  
  /**
   * createCopyButton
   * 
   * @return JButton the copy button
   */
  private JButton createCopyButton() {
     final JButton copyButton = new JButton();
     copyButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
           // The controller builds the clipboard text from getInfo of its stored view.
           myController.copyToClipboardRequest();
        }
     });
     copyButton.setText(WidgetResources.getString("CopyAction_Text"));
     copyButton.setMnemonic(WidgetResources
           .getMnemonic("CopyAction_Mnemonic"));
     copyButton.setToolTipText(WidgetResources
           .getString("PSystemInfo.CopyAction_Tooltip"));
     return copyButton;
  }

  /**
   * createCloseButton
   * 
   * @return JButton the close button
   */
  private JButton createCloseButton() {
     myCloseButton = new JButton();
     myCloseButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
           // The controller hides its stored view, and the dialog then hides itself directly as
           // well.
           myController.hideRequest();
           setVisible(false);
        }
     });
     myCloseButton.setText(WidgetResources.getString("CloseAction_Text"));
     // As the root pane's default button, Close is also triggered by Enter.
     this.getRootPane().setDefaultButton(myCloseButton); 
     return myCloseButton;
  }

  /**
   * Plaatst de SystemInfoView in het midden van het ouderframe
   * indien opgegeven bij de constructor, anders in het midden van het scherm
   */
  private void setPlace() {
     Rectangle parentBounds = null;
     if(myParentFrame != null) {
        parentBounds = myParentFrame.getBounds();
        Dimension size = this.getSize();
        // Centres the dialog on the parent. For parent bounds x=100, y=50, 1000 by 800 and a size
        // of 400 by 300, x is (1000-400)/2+100 = 400 and y is (800-300)/2+50 = 300.
        int x = (parentBounds.width - size.width) / 2 + parentBounds.x;
        int y = (parentBounds.height - size.height) / 2 + parentBounds.y;
        this.setLocation(x,y);
     } else {
        // With no parent, null centres the dialog on the screen.
        this.setLocationRelativeTo(null);
     }
  }

  /**
   * Returns all labels with their values as text, one line each
   */
  public String getInfo() {
    // Produces six "caption value" lines joined by the platform line separator, with none after
    // the last line, taken from the labels' current text.
    StringBuffer sb = new StringBuffer();
    sb.append(myJavaLabel.getText()).append(" ").append(
          myJavaValueLabel.getText());
    sb.append(System.getProperty("line.separator"));
    sb.append(myLocaleLabel.getText()).append(" ").append(
          myLocaleValueLabel.getText());
    sb.append(System.getProperty("line.separator"));
    sb.append(myCpuLabel.getText()).append(" ").append(
          myCpuValueLabel.getText());
    sb.append(System.getProperty("line.separator"));
    sb.append(myOSLabel.getText()).append(" ")
        .append(myOSValueLabel.getText());
    sb.append(System.getProperty("line.separator"));
    sb.append(myPatchLabel.getText()).append(" ").append(
          myPatchValueLabel.getText());
    sb.append(System.getProperty("line.separator"));
    sb.append(myPathLabel.getText()).append(" ").append(
          myPathValueLabel.getText());
    return sb.toString();
  }

  /*********************************************************************
   * Action classes 
   *********************************************************************/

  /**
   * Exit action to close dialog on pressing ESC key
   */
  private class ExitAction extends AbstractAction {
    /**
     * Only asks the controller to hide; unlike the Close button, it doesn't call setVisible on
     * this dialog itself.
     */
    public void actionPerformed(ActionEvent e) {
      myController.hideRequest();
    }
  }
}

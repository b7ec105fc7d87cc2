package com.jalsalor.widgets.systeminfo;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * The view of the System info dialog
 */

public class SystemInfoView extends JDialog
{
  /** Default width and height */ 
  private static final int[] DEFAULT_BOUNDS   = {400,300};

  /** Label for jre */
  private PLabel myJavaLabel;
  
  /** Value of jre */
  private PStaticLabel myJavaValueLabel;
  
  /** Label for locale */
  private PLabel myLocaleLabel;
  
  /** Value of locale */
  private PStaticLabel myLocaleValueLabel;
 
  /** Label for cpu */
  private PLabel myCpuLabel;
  
  /** Value of cpu */
  private PStaticLabel myCpuValueLabel;

  /** Label for os */
  private PLabel myOSLabel;
  
  /** Value of os */
  private PStaticLabel myOSValueLabel;
  
  /** Label for patch */
  private PLabel myPatchLabel;
  
  /** Value of patch */
  private PStaticLabel myPatchValueLabel;
  
  /** Label for path */
  private PLabel myPathLabel;
  
  /** Value of path */
  private PStaticLabel myPathValueLabel;
  
  /** Controller */
  private SystemInfoController myController; 
  
  /** The close button */
  private JButton myCloseButton;
  
  /** The parent frame, in order to place the Dialog */
  private JFrame myParentFrame;
  
  // --------------------------------------------------
  
  /**
   * Construct a view of the System info
   * @param controller the controller handling the dialog requests
   * @param frame the parent frame
   */
  public SystemInfoView(SystemInfoController controller, JFrame frame)
  {
    super(frame);
    myController      = controller;
    myParentFrame     = frame;
   
    // buildUI must run before requestFocus, because it creates myCloseButton.
    buildUI();
    myCloseButton.requestFocus();
    pack();
  }
  
  // --------------------------------------------------

  /**
   * Configure the UI
   */
  private void buildUI()
  {
    Container parent = getContentPane();
    // Clearing the pane first lets buildUI be called again without adding duplicate components.
    parent.removeAll();
    parent.setLayout(new GridBagLayout());
   
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx       = 0;
    gbc.gridy       = 0;
    gbc.gridwidth   = GridBagConstraints.REMAINDER;
    gbc.gridheight  = 1;
    gbc.weightx     = 1.0;
    gbc.weighty     = 1.0;
    gbc.fill        = GridBagConstraints.BOTH;
    
    ////////////////////////////////////////////
    // Create the outer panel
    ////////////////////////////////////////////
    PPanel outerpanel = new PPanel(new PVerticalLayout(4,0,0,0));
    outerpanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    outerpanel.setVisibleLowerEdge(true);
    // The first constraints use weighty 1.0, so the info panel takes all extra height and the
    // button row below keeps its own height.
    parent.add(outerpanel, gbc);

    ////////////////////////////////////////////
    // Configure the dialog
    ////////////////////////////////////////////
    setSize(new Dimension(DEFAULT_BOUNDS[0], DEFAULT_BOUNDS[1]));
    setResizable(false);
    setTitle(WidgetResources.getString("PSystemInfo.Title_Text"));
     
    ////////////////////////////////////////////
    // Inner panel
    ////////////////////////////////////////////
    PPanel mainpanel = new PPanel(new GridBagLayout());
    outerpanel.add(mainpanel);
    
    ////////////////////////////////////////////
    // Create the button panel
    ////////////////////////////////////////////
    PPanel buttonPanel = new PPanel(new RowAlignLayout());
    buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND); 
    gbc.weightx   = 1.0;
    gbc.weighty   = 0.0;
    // RELATIVE places the button panel in the row under the outer panel.
    gbc.gridy     = GridBagConstraints.RELATIVE;
    gbc.fill      = GridBagConstraints.HORIZONTAL;
    
    // Add the button area to the content pane
    parent.add(buttonPanel, gbc);
    
    // Add the close button
    buttonPanel.add(createCloseButton());
    
    // Add the copy button
    buttonPanel.add(createCopyButton(), "West");
    
    SystemInfo sysInfo = SystemInfo.getInstance(); 
   
    // Create the jre label
    myJavaLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.Jre_Text"));
    myJavaValueLabel = new PStaticLabel(sysInfo.getJre());
   
    // Create the locale label
    myLocaleLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.LocaleLabel_Text"));
    myLocaleValueLabel = new PStaticLabel(sysInfo.getLocale());
    
    // Create the cpu label
    myCpuLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.CPULabel_Text"));
    myCpuValueLabel = new PStaticLabel(sysInfo.getCpuString());
    
    // Create the os label
    myOSLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.OSLabel_Text"));
    myOSValueLabel = new PStaticLabel(sysInfo.getOperatingSystem());
    
    // Create the patch label
    myPatchLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.PatchLabel_Text"));
    myPatchValueLabel = new PStaticLabel(sysInfo.getPatch());
    
    // Create the path label
    myPathLabel = PLabel.createSystemText(WidgetResources.getString("PSystemInfo.CurrentPathLabel_Text"));
    myPathValueLabel = new PStaticLabel(sysInfo.getInstallationPath());
    
    // New constraints are used so the fill and weights from the outer layout do not carry into the
    // grid of labels.
    gbc     = new GridBagConstraints();
    gbc.anchor      = GridBagConstraints.NORTHWEST;
    gbc.gridheight  = 1;
    gbc.gridwidth   = 1;
    // The first row gets 12 extra pixels on top and the last row 12 at the bottom. This gives an
    // even outer margin around rows spaced 5 pixels apart.
    gbc.insets      = new Insets(12,12,5,12);
     
    // Add the jre label
    gbc.gridx = 0;
    gbc.gridy = 0;
    mainpanel.add(myJavaLabel, gbc);
    // Add the locale label
    gbc.gridy = 1;
    gbc.insets      = new Insets(0,12,5,12);
    mainpanel.add(myLocaleLabel, gbc);
    // Add the cpu label
    gbc.gridy = 2;
    mainpanel.add(myCpuLabel, gbc);
    // Add the os label
    gbc.gridy = 3;
    mainpanel.add(myOSLabel, gbc);
    // Add the patch label
    gbc.gridy = 4;
    mainpanel.add(myPatchLabel, gbc);
    // Add the path label
    gbc.gridy = 5;
    gbc.insets      = new Insets(0,12,12,12);
    mainpanel.add(myPathLabel, gbc); 
    
    // Column 1 holds the values, in the same rows as their labels in column 0. The left inset is
    // zero because the label's right inset already gives the gap.
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.insets      = new Insets(12,0,5,12);
    mainpanel.add(myJavaValueLabel, gbc);
    gbc.gridy = 1;
    gbc.insets      = new Insets(0,0,5,12);
    mainpanel.add(myLocaleValueLabel, gbc);
    gbc.gridy = 2;
    mainpanel.add(myCpuValueLabel, gbc);
    gbc.gridy = 3;
    mainpanel.add(myOSValueLabel, gbc);
    gbc.gridy = 4;
    mainpanel.add(myPatchValueLabel, gbc);
    gbc.gridy = 5;
    gbc.insets      = new Insets(0,0,12,12);
    mainpanel.add(myPathValueLabel, gbc); 
     
    // WHEN_IN_FOCUSED_WINDOW makes Escape work whatever component inside the dialog has focus.
    InputMap im = outerpanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), "EXIT");
    outerpanel.getActionMap().put("EXIT", new ExitAction(this));
    
    // centered with its packed size before pack makes the window: without a window manager, a
    // move of a window already made can be undone by what the window system reports for it
    setSize(getPreferredSize());
    setPlace();
    pack();
    // Modality is set last; setVisible(true) then blocks the caller until the dialog is hidden.
    setModal(true);
  }
  
  /**
   * Represents an exit action that is invoked when the
   * "Esc" key is pressed.
   */
  private static class ExitAction extends AbstractAction
  {
    private final SystemInfoView view;

    /** 
     * Creates the exit action for the given view
     */
    private ExitAction(SystemInfoView view)
    {
      this.view = view;
    }

    /**
     * Invoked automatically when the exit action is performed
     * @param e The action invocation
     */
    public void actionPerformed(ActionEvent e)
    {
      // Escape goes through the controller so the dialog is hidden in the same way as other hide
      // requests.
      view.myController.hideRequest();
    }
  } 
  
  /**
   * Create the copy button
   * @return the copy button
   */
  private JButton createCopyButton()
  {
    JButton copyButton = new JButton();
    copyButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myController.copyToClipboardRequest();
      }
    });
    copyButton.setText(WidgetResources.getString("CopyAction_Text"));
    copyButton.setMnemonic(WidgetResources.getMnemonic("CopyAction_Mnemonic"));
    return copyButton;
  }
  
  /**
   * Create the close button
   * @return the close button
   */
  private JButton createCloseButton()
  {
    myCloseButton = new JButton();
    myCloseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myController.hideRequest();
        // This hides the dialog a second time after the controller hides it; both calls set it to
        // hidden.
        setVisible(false);
      }
    });
    myCloseButton.setText(WidgetResources.getString("CloseAction_Text"));
    // As the default button, Close is pressed by the Enter key.
    getRootPane().setDefaultButton(myCloseButton);
    return myCloseButton;
  }
  
  private void setPlace()
  {
    Point loc = null;
    if(myParentFrame != null)
    {
      // This is the frame bounds of the fn/main window
      Rectangle r = myParentFrame.getBounds();
      // This is dialog width and height
      Dimension d = getSize();

      // Center dialog over it's owner components bounds
      loc = new Point(((r.width - d.width) / 2) + r.x, ((r.height - d.height) / 2) + r.y);
      setLocation(loc);
    }
    else
    {
      // With no parent, a null argument centers the dialog on the screen.
      setLocationRelativeTo(null);
    }
  }
  
  /** 
   * Get the whole information in the dialog 
   * @return the labels and values, one per line
   */
  public String getInfo()
  {
    // This is built from the label texts as shown, so the copied text matches the screen. The last
    // line has no trailing separator.
    StringBuffer sb = new StringBuffer();
    sb.append(myJavaLabel.getText());
    sb.append(" ");
    sb.append(myJavaValueLabel.getText());
    sb.append(System.getProperty("line.separator"));
    
    sb.append(myLocaleLabel.getText());
    sb.append(" ");
    sb.append(myLocaleValueLabel.getText());
    sb.append(System.getProperty("line.separator"));
    
    sb.append(myCpuLabel.getText());
    sb.append(" ");
    sb.append(myCpuValueLabel.getText());
    sb.append(System.getProperty("line.separator"));
    
    sb.append(myOSLabel.getText());
    sb.append(" ");
    sb.append(myOSValueLabel.getText());
    sb.append(System.getProperty("line.separator"));
    
    sb.append(myPatchLabel.getText());
    sb.append(" ");
    sb.append(myPatchValueLabel.getText());
    sb.append(System.getProperty("line.separator"));
    
    sb.append(myPathLabel.getText());
    sb.append(" ");
    sb.append(myPathValueLabel.getText());
    
    return sb.toString();
  }
}

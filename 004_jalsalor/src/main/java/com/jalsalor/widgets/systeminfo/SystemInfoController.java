package com.jalsalor.widgets.systeminfo;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

/**
 * Controller class for the System info dialog
 */
public class SystemInfoController
{
  /** The view, to which this controller is connected */
  private SystemInfoView myView;

  /** 
   * Set the view
   */
  public void setView(SystemInfoView view)
  {
    myView = view;
  }
 
  /** 
   * Get the view
   */
  public SystemInfoView getView()
  {
    return myView;
  }
  
  /**
   * Method is called when Copy button is pressed. <br>
   * Gets the information from the view and puts them into clipboard 
   */
  public void copyToClipboardRequest()
  {
    // This needs setView to be called first; otherwise myView is null.
    StringSelection stringSelection = new StringSelection(myView.getInfo());
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    // A null owner means no notice is sent when the clipboard content is later replaced.
    clipboard.setContents(stringSelection, null);
  }
  
  /** 
   * Shows the System info dialog
   */
  public void showRequest()
  {
    myView.setVisible(true);
  }
  
  /** 
   * Hides the System Info dialog 
   */
  public void hideRequest()
  {
    myView.setVisible(false);
  }
}

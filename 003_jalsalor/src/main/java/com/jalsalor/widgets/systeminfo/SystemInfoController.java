package com.jalsalor.widgets.systeminfo;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

/**
 * 
 * SystemInfoController per de implementatie van het Controllerdeel van de
 * SystemInfoDialog.
 * 
 */
public class SystemInfoController {
  /**
   * Must be set through setView before any request method is called; each one dereferences it with
   * no null check.
   */
  private SystemInfoView myView;

  /**
   * Sets the view
   * 
   * @param view
   *            De view
   * 
   */
  public void setView(SystemInfoView view) {
    myView = view;
  }

  /**
   * getter naar view
   * 
   * @return De view
   */
  public SystemInfoView getView() {
    return myView;
  }

  /**
   * Kopiert de informatie in de view naar het klembord van het systeem
   */
  public void copyToClipboardRequest() {
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    // With a null owner, nothing is told when another program replaces the clipboard contents.
    cb.setContents(new StringSelection(myView.getInfo()), null);
  }

  /**
   * toont de view
   */
  public void showRequest() {
    myView.setVisible(true);
  }

  /**
   * Verbergt de view
   */
  public void hideRequest() {
    // With a modal view, this is what lets a blocked setVisible(true) call in showRequest return.
    myView.setVisible(false);
  }
}

package com.jalsalor.widgets.systeminfo;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

/**
 * Controller class for the SystemInfoView.
 */
public class SystemInfoController {

  /** View - the interface */
  private SystemInfoView myView;

  /**
   * Sets the view for this controller.
   *
   * @param view System info view
   */
  public void setView(final SystemInfoView view) {
    myView = view;
  }

  /**
   * Returns the view.
   *
   * @return System info view
   */
  public SystemInfoView getView() {
    return myView;
  }

  /**
   * Copy the system info to clipboard from the view.
   */
  public void copyToClipboardRequest() {
    try {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        // No clipboard owner is passed, so this code is not told when another program replaces the
        // contents.
        cb.setContents(new StringSelection(myView.getInfo()), null);
    }
    catch (Exception e) {
      // Clipboard errors, including a missing view, are only printed; the request fails with no
      // other effect.
      e.printStackTrace();
    }
  }

  /**
   * Show the view.
   */
  public void showRequest() {
    // showRequest and hideRequest need setView to have been called first.
    myView.setVisible(true);
  }

  /**
   * Hide the view.
   */
  public void hideRequest() {
    myView.setVisible(false);
  }

}

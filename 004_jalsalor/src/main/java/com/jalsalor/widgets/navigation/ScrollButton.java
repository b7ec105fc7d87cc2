package com.jalsalor.widgets.navigation;

import com.jalsalor.widgets.buttons.PToolButton;

/**
 * This class represents a scroll button to scroll up or down in the navigation panel.
 */
public class ScrollButton extends PToolButton {

  private static String uiClassID = "ScrollButtonUI";

  /**
   * Returns the UI class id.
   * <br><b>Returns:</b>
   * <ul><li><b>String</b> The UI class id.
   */
  public String getUIClassID() {
    return uiClassID;
  }

  /**
   * Update the UI of this component.
   */
  public void updateUI() {
    // Always uses the shared NavigationButtonUI, whatever getUIClassID returns.
    setUI(NavigationButtonUI.createUI(this));
  }

}

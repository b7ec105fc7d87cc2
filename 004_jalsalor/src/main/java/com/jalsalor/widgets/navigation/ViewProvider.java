package com.jalsalor.widgets.navigation;

import java.awt.Component;

/** A ViewSwitcher has several views, but using the same right hand content panel.
 *  A ViewProvider is used to provide this content for a NavigationButton. */
public interface ViewProvider {

  /** Invoked when the NavigationButton is clicked.
   *  @return a Component to use as right hand content. */
  Component getView();
}

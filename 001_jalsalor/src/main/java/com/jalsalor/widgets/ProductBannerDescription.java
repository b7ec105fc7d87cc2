/*
 * Groups a toolbar, a logo label and an application name that are fixed at construction, since
 * there are no setters; the getters return the same references passed in, so later changes to the
 * toolbar or label show through.
 */
package com.jalsalor.widgets;

import javax.swing.JLabel;
import javax.swing.JToolBar;

public class ProductBannerDescription
{

  private JToolBar myToolBar;

  private String myApplicationName;
  
  private JLabel myLogoLabel;


  public ProductBannerDescription(JToolBar toolBar, JLabel logoLabel, String applicationName) {
    myToolBar = toolBar;
    myApplicationName = applicationName;
    myLogoLabel = logoLabel;
  }


  public JLabel getLogoLabel() {
    return myLogoLabel;
  }

  public JToolBar getToolBar() {
    return myToolBar;
  }


  public String getApplicationName() {
    return myApplicationName;
  }
}

/*
 * Sets a label's foreground color and font from its "labelType" client property, using colors and
 * fonts read from UIManager into static fields that all instances share. The constructor loads
 * those fields only while they are unset, so they stay in place until uninstallDefaults clears
 * them. propertyChanged replaces only null or UIResource values, so colors and fonts set by
 * application code are kept.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

public class NetLabelUIHelper {
  
  private static Font theDefaultFont;
  private static Font theToolTipFont;
  private static Font theTitleFont;
  
  private static Color theSystemTitleColor;
  private static Color theDefaultColor;
  private static Color theValueTextColor;
  
  public NetLabelUIHelper(){
    installDefaults();
  }
  
  /**
   * The "labelType" value must be a non-null Integer, because type.equals would throw otherwise.
   * For example, LABEL_RANGE gets the value text color with the default font.
   */
  public void propertyChanged(final JComponent comp) {
    final Integer type = ClientPropertyUtil.integerValue(comp, "labelType");
    
    Color color = comp.getForeground();
    if (color == null || color instanceof UIResource){
      comp.setForeground(type.equals(ClientProperties.LABEL_SYSTEM_TEXT)    ? theSystemTitleColor:
                          type.equals(ClientProperties.LABEL_TITLE)         ? theSystemTitleColor:
                          type.equals(ClientProperties.LABEL_VALUE_TEXT)    ? theValueTextColor:
                          type.equals(ClientProperties.LABEL_RANGE)         ? theValueTextColor :
                          theDefaultColor);
    }
    Font font = comp.getFont();
    if (font == null || font instanceof UIResource){
      // If the type matches none of these constants, font keeps the value just read (null or a
      // UIResource), and setFont applies it again unchanged.
      if (type.equals(ClientProperties.LABEL_DEFAULT) ||
          type.equals(ClientProperties.LABEL_RANGE)   ||
          type.equals(ClientProperties.LABEL_SYSTEM_TEXT) ||
          type.equals(ClientProperties.LABEL_VALUE_TEXT)    )
        font = theDefaultFont;
      else if (type.equals(ClientProperties.LABEL_TITLE))
        font = theTitleFont;
      else if (type.equals(ClientProperties.LABEL_TOOLTIP))
        font = theToolTipFont;
      
      comp.setFont(font);
    }
  }


  protected void installDefaults() {
    // Only the system title color serves as the guard, so all six values load together, and a
    // second instance does not read UIManager again.
    if (theSystemTitleColor == null) {
      theSystemTitleColor = UIManager.getColor("Label.systemForeground");
      theDefaultColor     = UIManager.getColor("Label.foreground");
      theValueTextColor   = UIManager.getColor("Label.valueTextForeground");
      theDefaultFont      = UIManager.getFont("Label.font");
      theToolTipFont      = UIManager.getFont("Label.toolTipFont");
      theTitleFont        = UIManager.getFont("Label.titleFont");
    }
  }


  /**
   * All six fields are cleared, so the next installDefaults call reads every value again.
   */
  protected void uninstallDefaults() {
    theSystemTitleColor = null;
    theDefaultColor = null;
    theDefaultFont = null;
    theToolTipFont = null;
    theTitleFont = null;
    theValueTextColor = null;
  }
}

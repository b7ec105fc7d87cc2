/*
 * Decorates hyperlink buttons within the inherited button painting. Before the text is painted it
 * draws a focus outline, a rollover or press highlight, or an underline. Before the icon is
 * painted it draws a rollover frame and gradient, or a press gradient. A single shared instance
 * paints every component.
 */
package com.jalsalor.widgets.hyperlink;

import com.jalsalor.laf.NetButtonUI;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * UI for <code>Hyperlink</code> components.
 *
 */
@SuppressWarnings({"StaticVariableMayNotBeInitialized"})
public class HyperlinkUI
    extends NetButtonUI {
  // Built once when the class loads and returned for every hyperlink, so all hyperlinks share this
  // delegate.
  private static final HyperlinkUI linkUI = new HyperlinkUI();

  public HyperlinkUI() {
    super();
  }

  public static ComponentUI createUI(JComponent aComponent) {
    return linkUI;
  }

  /**
   * Paint text of the button.
   *
   * @param g            graphic
   * @param b            button
   * @param aTextRectangle    text area
   * @param aText             text
   */
  protected void paintText(Graphics g, JComponent b, Rectangle aTextRectangle, String aText) {

    AbstractButton l_ABtn = (AbstractButton) b;
    ButtonModel l_BtnModel = l_ABtn.getModel();

    // Antialiasing is on only for the decoration shapes, and the old hint is restored before the
    // superclass paints the text.
    Object old_antialiasing_hint = NetUtils.antiAliasingOn(g);

    int cornerRadius = 6;

    // Focus takes priority, so a focused link under the mouse gets only the outline, without the
    // white fill.
    if (l_ABtn.isFocusOwner()) {
      g.setColor(NetLookAndFeel.getFocusColor());
      g.drawRoundRect(aTextRectangle.x - 2, aTextRectangle.y, aTextRectangle.width + 3, aTextRectangle.height, cornerRadius, cornerRadius);
    } else if (l_BtnModel.isRollover() || l_BtnModel.isArmed() || l_BtnModel.isPressed()) {
      // The fill is one pixel wider than the outline and uses corner radius 8 instead of 6; for
      // x=10 and width 40 the fill spans 8 to 52 and the outline 8 to 51.
      g.setColor(NetLookAndFeel.getWhite());
      g.fillRoundRect(aTextRectangle.x - 2, aTextRectangle.y, aTextRectangle.width + 4, aTextRectangle.height, cornerRadius + 2, cornerRadius + 2);
      g.setColor(NetTheme.getSelectionColor());
      g.drawRoundRect(aTextRectangle.x - 2, aTextRectangle.y, aTextRectangle.width + 3, aTextRectangle.height, cornerRadius, cornerRadius);
    } else {
      if (l_BtnModel.isEnabled()) {
        g.setColor(NetTheme.getHoverColor());
      } else {
        g.setColor(NetTheme.getDisabledComponentOutlineColor());
      }

      // The underline sits two pixels above the text rectangle's bottom edge; with y=5 and height
      // 16 it is drawn at y=19.
      g.drawLine(aTextRectangle.x, aTextRectangle.y + aTextRectangle.height - 2, aTextRectangle.x + aTextRectangle.width, aTextRectangle.y + aTextRectangle.height - 2);
    }

    NetUtils.setAntialiasing(g, old_antialiasing_hint);

    super.paintText(g, b, aTextRectangle, aText);
  }

  protected boolean hasDarkBackground(AbstractButton aButton) {
    // On rollover this always answers false, even when the superclass answers true.
    return super.hasDarkBackground(aButton) && !aButton.getModel().isRollover();
  }

  /**
   * Paints icon.
   *
   * @param g      graphic
   * @param aComponent component
   * @param aIconRectangle  icon rectangle
   */
  protected void paintIcon(Graphics g, JComponent aComponent, Rectangle aIconRectangle) {
    Color background = aComponent.getBackground();
    JButton btn = (JButton) aComponent;
    ButtonModel l_BtnModel = btn.getModel();

    // Decoration happens only when the background is a UIResource colour; a plain Color set by the
    // application leaves the icon area untouched.
    if (background instanceof UIResource) {
      if (l_BtnModel.isRollover()) {
        g.setColor(background);
        g.fillRect(0, 0, btn.getWidth() - 1, btn.getHeight() - 1);

        // The frame and gradient start at (1,1) from the component origin and ignore the icon
        // rectangle's x and y; the frame is 3 pixels larger than the icon.
        NetUtils.drawRoundedRect(g, NetTheme.COLOR_GRAY_10, 1, 1, aIconRectangle.width + 3, aIconRectangle.height + 3, 5);
        GradientUtils.drawDoubleGradient(aComponent, g, myRolloverGradientKey, 1, 1, aIconRectangle.width + 2, aIconRectangle.height + 2);
      } else if (l_BtnModel.isPressed()) {
        GradientUtils.drawDoubleGradient(aComponent, g, myPressedGradientKey, 1, 1, aIconRectangle.width + 2, aIconRectangle.height + 2);
      }
    }

    super.paintIcon(g, aComponent, aIconRectangle);
  }

  /**
   * Is not used in Hyperlink.
   *
   * @param b button
   * @param icon icon
   * @return focus icon
   */
  protected boolean createFocusIcon(AbstractButton b, Icon icon) {
    // No separate focus icon is created; focus shows only as the outline drawn in paintText.
    return false;
  }

  /**
   * @return offset to shift the text to make it look nice.
   */
  protected int getTextShiftOffset() {
    return 0;
  }
}

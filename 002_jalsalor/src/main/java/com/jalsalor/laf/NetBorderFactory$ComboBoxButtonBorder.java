/*
 * Sizes and paints the border of a combo box's arrow button from its model, the popup state and
 * whether the combo box is editable. Both methods read NetLookAndFeel.flowFlag, and the full logic
 * below applies only when it is 0.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JComboBox;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalComboBoxButton;

class NetBorderFactory$ComboBoxButtonBorder extends NetBorderFactory.BaseBorder
{
  public NetBorderFactory$ComboBoxButtonBorder()
  {
    super(new Insets(1, 1, 1, 1));
  }

  /**
   * Fills in and returns the caller's own insets object. With flowFlag 0 the left side is 2 for an
   * editable combo box and 1 otherwise, which leaves room for the separator line drawn at x.
   */
  public Insets getBorderInsets(Component comp, Insets insets)
  {
    boolean isEditable = ((NetComboBoxButton)comp).getComboBox().isEditable();
    int i = NetLookAndFeel.flowFlag;
    insets.left = (isEditable ? 1 : 0);
    if (i == 0)
      insets.left += 1;

    insets.bottom = 1;
    insets.top = 1;
    insets.right = 1;
    return insets;
  }

  public Insets getBorderInsets(Component comp) {
    return getBorderInsets(comp, new Insets(0, 0, 0, 0));
  }

  public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
    ButtonModel model; boolean isArmed;
    int j = NetLookAndFeel.flowFlag;
    MetalComboBoxButton button = (MetalComboBoxButton)comp;
    JComboBox comboBox = button.getComboBox();
    model = button.getModel();
    isArmed = model.isEnabled();
    // With flowFlag 0 a disabled button gets no border at all.
    if (j == 0) {
      if (!isArmed)
        return;
      isArmed = model.isRollover();
    }

    // These checks reduce to one rule: a rolled-over button that is neither pressed nor showing
    // its popup paints only the editable separator, and every other path carries on holding
    // model.isPressed().
    if (j == 0) {
      if (isArmed) {
        isArmed = model.isPressed();
        if (j == 0) {
          if (!isArmed) {
            isArmed = comboBox.isPopupVisible();
            if (j == 0) {
              if (!isArmed) {
                if (comboBox.isEditable()) {
                  g.setColor(NetTheme.COLOR_GRAY_15);
                  g.drawLine(x, y, x, y + height - 1);
                }
                return;
              }
              isArmed = model.isPressed();
            }
          } else {
            isArmed = model.isPressed();
          }
        }
      } else {
        isArmed = model.isPressed();
      }
    }

    // Pressed needs both pressed and armed, so dragging off the button drops the sunken look.
    if (j == 0) {
      if (isArmed) {
        isArmed = model.isArmed();
      }

      if (isArmed) {
        isArmed = true;
      } else {
        isArmed = false;
      }
    }

    boolean pressed = isArmed;

    ColorUIResource leftColor_background = NetLookAndFeel.getWhite();
    int leftLineInset = comboBox.isEditable() ? 1 : 0;
    if (j == 0) {
      if (leftLineInset != 0) {
        g.setColor(NetTheme.COLOR_GRAY_15);
        g.drawLine(x, y, x, y + height - 1);
      }

      leftLineInset = comboBox.isEditable() ? 1 : 0;
    }

    if (j == 0) leftLineInset = leftLineInset != 0 ? 1 : 0;

    if (j == 0) {
      // An open popup or a pressed button gives a sunken bevel, otherwise a raised one. The bevel
      // starts past the separator, e.g. x 0 and width 20 on an editable box draws from 1 with
      // width 18.
      if (pressed || (comboBox.isPopupVisible()))
      {
        NetUtils.draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), leftColor_background, x + leftLineInset, y, width - 1 - leftLineInset, height - 1);
        if (comboBox.isEditable()) return;
      }
      else
      {
        NetUtils.draw3DShadowRect(g, leftColor_background, NetTheme.COLOR_GRAY_55, x + leftLineInset, y, width - 1 - leftLineInset, height - 1);
        return;
      }
    } else if (pressed) {
      return;
    }

    // With flowFlag 0, only a sunken, non-editable button reaches here, and it gets an extra grey
    // bottom line.
    g.setColor(new Color(172, 172, 172));
    g.drawLine(x + 1, height - 1, x + width - 2, height - 1);

    if (j == 0) return;

    NetUtils.draw3DShadowRect(g, leftColor_background, NetTheme.COLOR_GRAY_55, x + leftLineInset, y, width - 1 - leftLineInset, height - 1);
  }
}

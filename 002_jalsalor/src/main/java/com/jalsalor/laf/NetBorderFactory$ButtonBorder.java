package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;

class NetBorderFactory$ButtonBorder extends NetBorderFactory$BaseBorder {
   public NetBorderFactory$ButtonBorder() {
      super(new Insets(2, 2, 2, 2));
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

      AbstractButton b = (AbstractButton) c;
      ButtonModel model = b.getModel();
      Color parentBg = NetUtils.getParentBackground(c);

      boolean isEnabled = model.isEnabled();

      if (NetLookAndFeel.debugFlag == 0) {
      if (!isEnabled) {
         NetUtils.drawDisabledBorder(g, parentBg, x, y, w, h);
         return;
      }

      }
      boolean isPressed = model.isPressed();

      if (NetLookAndFeel.debugFlag == 0) {
      boolean isArmed = isPressed ? model.isArmed() : false;
      isPressed = isArmed; // a press only counts while the button is armed

      boolean isDefault = ( b instanceof JButton);
      isDefault = isDefault ? ( (JButton) b).isDefaultButton() : false;

      isArmed = isArmed ? true : isDefault;
      isArmed = isArmed ? true : model.isRollover();

      if (isPressed) {
         NetUtils.drawPressed3DBorder(g, parentBg, x, y, w, h);
      } else if (isArmed) {

         NetUtils.drawRoundedRect(g, NetTheme.COLOR_BLUE_5, parentBg, x, y, w - 1, h - 1);
      } else {
         NetUtils.drawButtonBorder(g, parentBg, x, y, w, h);
      }
      }
   }
}

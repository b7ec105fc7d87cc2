package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

abstract class NetBorderFactory$BaseBorder extends AbstractBorder implements UIResource {
   protected Insets myInsets;

   protected NetBorderFactory$BaseBorder() {
      this(new Insets(2, 2, 2, 2));
   }

   protected NetBorderFactory$BaseBorder(Insets insets) {
      myInsets = insets;
   }

   public Insets getBorderInsets(Component c) {
      return myInsets;
   }

   public Insets getBorderInsets(Component c, Insets newInsets) {
      newInsets.top = myInsets.top;
      newInsets.left = myInsets.left;
      newInsets.bottom = myInsets.bottom;
      newInsets.right = myInsets.right;
      return newInsets;
   }

   public boolean isBorderOpaque() {
      return false;
   }
}

/*
 * Paints and sizes the border of combo boxes and falls back to the inherited striped text-field
 * border in most cases. A combo box that NetUtils.isTableCellEditor reports as a table editor gets
 * a one-line border in a color read from UIManager, unless it is non-editable with its popup
 * showing. Its insets follow the same split. The line border is built on first use and kept in a
 * static field, so every instance shares it.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.Border;

class NetBorderFactory$ComboBoxBorder extends NetBorderFactory$StripedTextFieldBorder {
   /**
    * Created on the first paint that needs it; the color is read only then, so later changes to
    * that UIManager entry do not reach this cached border.
    */
   private static Border      lineBorder;
   private static final String  lineColorKey;

   static {
      char cs[], c;
      cs="".toCharArray();
      for(int i=0,n=cs.length;i!=n;i++) {
          c=cs[i];
          switch(i%5) {
              case 0: c^=96; break;
              case 1: c^=93; break;
              case 2: c^=120; break;
              case 3: c^=77; break;
              default: c^=24; break;
          }
          cs[i]=c;
      }
      lineColorKey=new String(cs).intern();
   }

   public NetBorderFactory$ComboBoxBorder() {
      super();
   }

   /**
    * Precondition for the cast below: with debugFlag zero, any non-JComboBox is handed to the
    * parent painter before the cast is reached.
    */
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

      if (NetLookAndFeel.debugFlag == 0) {
      if (!(c instanceof JComboBox)) {
         super.paintBorder(c, g, x, y, w, h);
         return;
      }

      }
      JComboBox comboBox = (JComboBox) c;
      boolean isTable = NetUtils.isTableCellEditor(comboBox);

      if (NetLookAndFeel.debugFlag == 0) {
      // a table cell editor gets the line border unless it is a non-editable one showing its popup
      if (!isTable || (!comboBox.isEditable() && comboBox.isPopupVisible())) {
         super.paintBorder(c, g, x, y, w, h);
         return;
      }
      if (lineBorder == null) {
         lineBorder = BorderFactory.createLineBorder(UIManager.getColor(lineColorKey));
      }
      lineBorder.paintBorder(c, g, x, y, w, h);

      }
   }


   public Insets getBorderInsets(Component c) {

      if (NetLookAndFeel.debugFlag == 0) {
      if (!(c instanceof JComboBox)) {
         return super.getBorderInsets(c);
      }

      }
      JComboBox comboBox = (JComboBox) c;
      boolean isTable = NetUtils.isTableCellEditor(comboBox);
      if (NetLookAndFeel.debugFlag == 0) {
      if (!isTable) return super.getBorderInsets(c);
      // An editable combo box acting as a table editor gets a fixed 1-pixel inset on every side,
      // matching the single-pixel line border painted above.
      if (isTable && comboBox.isEditable()) { return new Insets(1, 1, 1, 1); }
      return super.getBorderInsets(c);

      }
      return super.getBorderInsets(c);
   }
}

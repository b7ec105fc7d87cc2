/*
 * Paints the bevelled border of an editable combo box's arrow button. The bevel is sunken while
 * the button is pressed and armed or the popup is open, and raised otherwise. When the combo box's
 * parent is a JTable, the top, right and bottom edges are then redrawn in a colour looked up from
 * UIManager.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalComboBoxButton;

class NetBorderFactory$EditableComboBoxTableBorder extends NetBorderFactory.BaseBorder
{
  private static final String borderColorKey = decode("");

  // Stored strings are XOR-encoded with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 34;
          break;
        case 1:
          key = 93;
          break;
        case 2:
          key = 60;
          break;
        case 3:
          key = 6;
          break;
        default:
          key = 119;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning returns the canonical String, so the key passed to UIManager is the shared
    // instance of that text.
    return new String(chars).intern();
  }

  public NetBorderFactory$EditableComboBoxTableBorder() {
    super(new Insets(1, 1, 1, 1));
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    int j = NetLookAndFeel.flowFlag;
    MetalComboBoxButton b = (MetalComboBoxButton)c;
    ButtonModel model = b.getModel();
    boolean isPressed = model.isPressed();
    if (j == 0) {
      if (isPressed) {
        isPressed = model.isArmed();
      }

      if (isPressed) {
        isPressed = true;
      } else {
        isPressed = false;
      }
    }

    ColorUIResource white = NetLookAndFeel.getWhite();
    ColorUIResource topLeftColor;
    ColorUIResource bottomRightColor;

    // With flowFlag other than 0, the raised colours are always used.
    if ((j == 0) && (isPressed || b.getComboBox().isPopupVisible()))
    {
      topLeftColor = NetLookAndFeel.getControlDarkShadow();
      bottomRightColor = white;
    }
    else {
      topLeftColor = white;
      bottomRightColor = NetTheme.COLOR_GRAY_13;
    }

    NetUtils.draw3DShadowRect(g, topLeftColor, bottomRightColor, x, y, width - 1, height - 1);
    g.setColor(bottomRightColor);
    // Sets the single pixel at the bottom-left corner to the bottom-right colour; these
    // coordinates do not add x or y.
    g.drawLine(0, height - 1, 0, height - 1);

    if (j == 0) {
      // Outside a table the border ends here. The last line below runs only for a table, or when
      // flowFlag is not 0, in which case it draws in the bevel colour.
      if (!(b.getComboBox().getParent() instanceof JTable)) return;

      g.setColor(UIManager.getColor(borderColorKey));
      g.drawLine(0, 0, width - 1, 0);
      g.drawLine(width - 1, 0, width - 1, height - 1);
    }
    g.drawLine(0, height - 1, width - 1, height - 1);
  }
}

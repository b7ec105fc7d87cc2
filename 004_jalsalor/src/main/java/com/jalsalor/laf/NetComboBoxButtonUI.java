/*
 * Paints the arrow button of a NetComboBoxButton with combo box gradient keys and picks its border
 * by context. In a table cell editor, editable combo boxes get the table border and the others a
 * margin border; elsewhere the button gets the combo box border and rollover. paint layers the
 * inherited button painting, an opaque background, a pressed look while the popup shows, a
 * rollover rectangle, and a focus dash that follows the combo box.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;

public class NetComboBoxButtonUI extends NetButtonUI {
  private static NetComboBoxButtonUI theComboBoxButtonUI = new NetComboBoxButtonUI();
  /**
   * Read from UIManager on the first installDefaults and reused for every later button.
   */
  private static Border theComboBoxBorder, theTableBorder;

  /**
   * Swapping the three gradient keys makes the inherited update and paintButtonPressed draw combo
   * box gradients.
   */
  public NetComboBoxButtonUI() {
    myGradientKey = "ComboBox.nsnGradient";
    myRolloverGradientKey = "ComboBox.nsnRolloverGradient";
    myPressedGradientKey = "ComboBox.nsnPressedGradient";
  }

  public static ComponentUI createUI(JComponent c) {
    return theComboBoxButtonUI;
  }

  protected String getPropertyPrefix() {
    return "ComboBox.Button.";
  }

  public void installDefaults(AbstractButton b) {
    super.installDefaults(b);
    // The cast requires every button using this UI to be a NetComboBoxButton.
    NetComboBoxButton parent = (NetComboBoxButton)b;
    if (theTableBorder == null) {
      theComboBoxBorder = UIManager.getBorder("ComboBox.Button.border");
      theTableBorder = UIManager.getBorder("Table.ComboBox.Button.border");
    }

    if (parent.isInTableCellEditor()) {
      if (parent.getComboBox().isEditable())
        parent.setBorder(theTableBorder);
      else
        parent.setBorder(new BasicBorders.MarginBorder());
    } else {
      parent.setRolloverEnabled(true);
      parent.setBorder(theComboBoxBorder);
    }
  }

  protected void paintRolloverHighlight(AbstractButton b, Graphics g) {
    // the rollover of the combo box button is painted in paint
  }

  /**
   * Paints the combo box button including the background if it is opaque.
   */
  public void paint(Graphics g, JComponent c) {
    super.paint(g, c);
    NetComboBoxButton b = (NetComboBoxButton)c;
    JComboBox comboBox = b.getComboBox();
    ComboBoxUI ui = comboBox.getUI();

    // paint background because it is opaque
    if (b.isOpaque()) {
      // Opaque buttons get an extra fill only when disabled, using the combo box's parent
      // background, or when the combo box has a custom background; otherwise the gradient from
      // update stays visible.
      if (!b.isEnabled()) {
        g.setColor(NetUtils.getParentBackground(comboBox));
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
      } else if (!(comboBox.getBackground() instanceof UIResource)) {
		    g.setColor(comboBox.getBackground());
		    g.fillRect(0, 0, c.getWidth(), c.getHeight());
      }
    }

    // paint pressed background
    if (ui.isPopupVisible(comboBox))
      paintButtonPressed(g, b);
    // paint white background when in a table cell editor
    else if (b.isInTableCellEditor() && !b.getModel().isRollover() && !comboBox.isEditable()) {
      g.setColor(NetLookAndFeel.getWhite());
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

    ButtonModel model = b.getModel();
    Dimension size = b.getSize();
    if (model.isRollover() && !model.isPressed() && !comboBox.isPopupVisible()) {
      // An editable combo box shifts the rectangle one pixel right: on a 20x22 button it is drawn
      // at x 1 with width 19, otherwise at x 0 with width 20.
      int offset = comboBox.isEditable() ? 1 : 0;
      if (b.isInTableCellEditor()) {
        Color fore = g.getColor();
        g.setColor(UIManager.getColor("Button.rolloverColor"));
        // In a table cell editor only editable combo boxes get an outline, drawn at (1,1) with
        // size 17x19 on a 20x22 button.
        if (comboBox.isEditable())
          g.drawRect(offset, 1, size.width - offset - 2, size.height - 3);
        g.setColor(fore);
      } else {
        // a rollover rectangle is drawn
        NetUtils.draw2ColorRect(g, UIManager.getColor("Button.rolloverColor"), UIManager.getColor("Button.rolloverColor2"), offset, 0, size.width - offset, size.height);
      }
    }
    // The dash follows the combo box's focus, not the button's, and is left out while pressed,
    // while the popup is open, or when the combo box sits directly in a JTable.
    if (comboBox.hasFocus() && !model.isPressed() && !comboBox.isPopupVisible() && !(comboBox.getParent() instanceof JTable))
      NetUtils.drawDash(g, 1, 1, size.width - 2, size.height - 2);
  }
}

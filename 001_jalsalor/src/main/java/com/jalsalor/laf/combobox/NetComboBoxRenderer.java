/*
 * Renders combo box items and picks a UIManager border for each cell. getListCellRendererComponent
 * first resolves a horizontal alignment from the combo's client property. Numbers in a combo whose
 * parent is a JTable fall back to right alignment. It then chooses either a border for the value
 * shown in the closed combo (index below zero) or a border for a popup row. The popup-row border
 * also depends on a list client property that NetComboPopup sets when its vertical scroll bar is
 * visible.
 */
package com.jalsalor.laf.combobox;

import com.jalsalor.laf.NetComboBoxUI;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * NetComboBoxRenderer
 */
public class NetComboBoxRenderer extends BasicComboBoxRenderer {

  /**
   * Combo box whose client properties, size, editability and parent drive the alignment, border
   * and colour chosen for every cell.
   */
  private JComboBox myComboBox;

  /**
   * Constructor
   * @param comboBox Combobox this is rendering for
   */
  public NetComboBoxRenderer(JComboBox comboBox) {
    setBorder(UIManager.getBorder("ComboBox.renderer.border"));
    putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.TRUE);
    myComboBox = comboBox;
  }

  /**
   * {@inheritDoc}
   */
  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    int horizontalAlignment = ClientPropertyUtil.intValue(myComboBox, "Combobox.horizontalAlignment");
    // When the property lookup yields -1, a Number shown in a combo whose parent is a JTable is
    // right-aligned, which also selects the right-aligned border keys below.
    if (horizontalAlignment == -1 && value instanceof Number && myComboBox.getParent() instanceof JTable) {
      horizontalAlignment = SwingConstants.RIGHT;
    }

    // The cast requires the combo's UI delegate to be a NetComboBoxUI; any other delegate makes it
    // throw ClassCastException.
    NetComboBoxUI ui = (NetComboBoxUI) (myComboBox.getUI());
    // Swing passes an index below zero when rendering the selected value inside the combo itself
    // rather than a row of the popup list.
    if (index < 0) {
      setSelectedItemBorder(horizontalAlignment);
    } else {
      setListItemBorder(list, horizontalAlignment);
    }

    if (horizontalAlignment != ClientProperties.UNKNOWN_VALUE.intValue()) {
      setHorizontalAlignment(horizontalAlignment);
    } else if (value instanceof Number && myComboBox.getParent() instanceof JTable) {
      setHorizontalAlignment(SwingConstants.RIGHT);
    }

    // Only the combo's own display cell gets its foreground replaced: white when
    // NetUtils.isFocused reports focus, black otherwise; popup rows keep the superclass colours.
    if (myComboBox.isFocusOwner() && index < 0) {
      setForeground(NetUtils.isFocused(myComboBox) ? NetLookAndFeel.getWhite() : NetLookAndFeel.getBlack());
    } else if (ui != null && ui.getArrowButton() != null && index < 0) {
      setForeground(NetUtils.isFocused(myComboBox) ? NetLookAndFeel.getWhite() : NetLookAndFeel.getBlack());
    }

    return this;
  }

  /**
   * Editable combos always use the editable border; otherwise table editors, then small combos,
   * then the default are tried in that order, each with a right-aligned variant.
   */
  private void setSelectedItemBorder(int horizontalAlignment) {

    String borderKey = "ComboBox.editable.renderer.border";
    if (!myComboBox.isEditable()) {
      if (isTableEditor()) {
        if (horizontalAlignment == SwingConstants.RIGHT) {
          borderKey = "ComboBox.table.renderer.border.rightalign";
        } else {
          borderKey = "ComboBox.table.renderer.border";
        }
      } else if (ComponentUtils.isSmall(myComboBox)) {
        borderKey = horizontalAlignment == SwingConstants.RIGHT ? "ComboBox.renderer.border.smallrightalign" : "ComboBox.renderer.smallborder";
      } else {
        if (horizontalAlignment == SwingConstants.RIGHT) {
          borderKey = "ComboBox.renderer.border.rightalign";
        } else {
          borderKey = "ComboBox.renderer.border";
        }
      }
    }

    setBorder(UIManager.getBorder(borderKey));
  }

  /**
   * Small table editors get table borders, with a scroll variant for right alignment when the
   * popup reported a visible scroll bar; other small combos get the small border; normal-sized
   * combos, even in tables, use the list border or its right-aligned variant.
   */
  private void setListItemBorder(JList list, int horizontalAlignment) {
    String borderKey = "ComboBox.list.border";
    if (ComponentUtils.isSmall(myComboBox)) {
      if (isTableEditor()) {
        if (horizontalAlignment == SwingConstants.RIGHT) {
          borderKey = "ComboBox.list.tableborder.rightalign";
          if (ClientPropertyUtil.booleanValue(list, "OrangeTouch.scrollVisibleInComboPopup")) {
            borderKey = "ComboBox.list.tableborder.rightalign.scroll";
          }
        } else {
          borderKey = "ComboBox.list.tableborder";
        }
      } else {
        borderKey = "ComboBox.list.smallborder";
      }
    } else {
      if (horizontalAlignment == SwingConstants.RIGHT) {
        borderKey = "ComboBox.list.border.rightalign";
      }
    }

    setBorder(UIManager.getBorder(borderKey));
  }

  /**
   * A combo counts as a table editor when its parent is a JTable or NetUtils recognises it as a
   * table cell editor.
   */
  private boolean isTableEditor() {
    return (myComboBox.getParent() instanceof JTable || NetUtils.isTableCellEditor(myComboBox));
  }

  /**
   * Implements the Swing UIResource marker interface, so this renderer is treated as one installed
   * by the look and feel.
   */
  public static class UIResource extends NetComboBoxRenderer implements javax.swing.plaf.UIResource {

    public UIResource(JComboBox combo) {
      super(combo);
    }
  }
}

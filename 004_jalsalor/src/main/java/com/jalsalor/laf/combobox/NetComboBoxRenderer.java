/*
 * A combo box list renderer picks its border and horizontal alignment for each call. The alignment
 * comes from the "Combobox.horizontalAlignment" client property, or is right-aligned for Number
 * values when that property is unset. Index below zero means the combo's own selected-item
 * display, which gets an editable, table or default border. List rows get a right-align table
 * border or the default list border. The UIResource subclass marks the renderer as installed by
 * the look and feel.
 */
package com.jalsalor.laf.combobox;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class NetComboBoxRenderer extends BasicComboBoxRenderer {
    private JComboBox myComboBox;

    public NetComboBoxRenderer(JComboBox comboBox) {
        setBorder(UIManager.getBorder("ComboBox.renderer.border"));
        myComboBox = comboBox;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        // A result equal to ClientProperties.UNKNOWN_VALUE means no alignment was set on the
        // combo.
        int alignment = ClientPropertyUtil.intValue(myComboBox, "Combobox.horizontalAlignment");
        // Swing passes index -1 when the selected value is rendered in the combo itself rather
        // than in the popup list.
        if (index < 0) {
            setSelectedItemBorder();
        } else {
            setListItemBorder(alignment);
        }
        if (alignment != ClientProperties.UNKNOWN_VALUE.intValue())
            setHorizontalAlignment(alignment);
        else if ((value instanceof Number)) {
            // 4 is SwingConstants.RIGHT, so numbers line up on the right when no alignment was
            // requested.
            setHorizontalAlignment(4);
        }
        // The superclass then sets text, icon and colors from the value and selection state.
        return super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);
    }

    private void setSelectedItemBorder() {
        // An editable combo takes precedence over the table check, so an editable combo inside a
        // table still gets the editable border.
        if (myComboBox.isEditable())
            setBorder(UIManager.getBorder("ComboBox.editable.renderer.border"));
        else if ((myComboBox.getParent() instanceof JTable))
            setBorder(UIManager.getBorder("ComboBox.table.renderer.border"));
        else
            setBorder(UIManager.getBorder("ComboBox.renderer.border"));
    }

    private void setListItemBorder(int alignment) {
        // The right-align list border is used only for right-aligned combos placed directly in a
        // JTable.
        if ((alignment == 4) && ((myComboBox.getParent() instanceof JTable))) {
            setBorder(UIManager.getBorder("ComboBox.list.border.rightalign"));
            return;
        }
        setBorder(UIManager.getBorder("ComboBox.list.border"));
    }

    public static class UIResource extends NetComboBoxRenderer implements javax.swing.plaf.UIResource {
        public UIResource(JComboBox comboBox) {
            super(comboBox);
        }
    }
}

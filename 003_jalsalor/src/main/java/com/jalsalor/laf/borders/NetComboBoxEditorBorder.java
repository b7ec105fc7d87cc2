/*
 * Supplies insets for the text editor inside a combo box. By default it keeps 20 pixels on the
 * right for the arrow button and turns off the bottom highlight inherited from the text field
 * border. It switches to fixed, tighter insets when the combo is hosted in a JTable.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JTable;

public class NetComboBoxEditorBorder extends NetTextFieldBorder {

    private static Insets SMALL_TABLE_INSETS = new Insets(1, 0, 0, 0);
    private static Insets TABLE_INSETS = new Insets(1, 2, 1, 0);

    public NetComboBoxEditorBorder() {
        // spaces for combo button
        super(2, 2, 1, 20);
        myPaintBottomHighlight = false;
    }

    public NetComboBoxEditorBorder(int top, int left, int bottom, int right) {
        myInsets = new Insets(top, left, bottom, right);
        myPaintBottomHighlight = false;
    }

    public Insets getBorderInsets(Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component comp, Insets newInsets) {
        // A table-hosted editor is detected by its grandparent being a JTable. In that case the
        // shared static Insets are returned and newInsets is left untouched, so callers must not
        // modify the result.
        if (comp.getParent() != null && comp.getParent().getParent() instanceof JTable) {
            return ComponentUtils.isSmall(comp.getParent().getParent()) ? SMALL_TABLE_INSETS : TABLE_INSETS;
        }
        return super.getBorderInsets(comp, newInsets);
    }
}

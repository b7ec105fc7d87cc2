package com.jalsalor.widgets.ipfield;

import java.awt.Dimension;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * An editor customized to work with PIpAddressComboBox results.
 */
public class PIpAddressComboBoxEditor extends MetalComboBoxEditor {
    /**
     * Null constructor.
     */
    public PIpAddressComboBoxEditor() {
        // The inherited editor field is replaced with an IP address field so the combo edits
        // through the IP document filter.
        editor = new IpAddressFieldEditor();
    }

    private static class IpAddressFieldEditor extends PIpAddressField {
        /**
         * Extra height (in pixels) added to the editor's preferred and minimum size.
         */
        private static final int SIZE_PADDING = 2;

        /**
         * Null constructor.
         */
        public IpAddressFieldEditor() {
            super("");
            // A combo editor border from the look and feel is used, so the field blends into the
            // combo box.
            setBorder(UIManager.getBorder("ComboBox.Editor.border"));
        }

        /**
         * @see javax.swing.text.JTextComponent#setText(java.lang.String)
         */
        @Override
        public void setText(String s) {
            // setText is skipped when the text is unchanged, which avoids needless document events
            // and filter runs when the combo reselects the same item.
            if (!getText().equals(s)) {
                super.setText(s);
            }
        }

        /**
         * @see javax.swing.JComponent#getPreferredSize()
         */
        @Override
        public Dimension getPreferredSize() {
            Dimension pref = super.getPreferredSize();
            // Both preferred and minimum height gain 2 pixels. The Dimension is changed in place
            // after the superclass returns it.
            pref.height += SIZE_PADDING;
            return pref;
        }
        /**
         * @see javax.swing.JComponent#getMinimumSize()
         */
        @Override
        public Dimension getMinimumSize() {
            Dimension min = super.getMinimumSize();
            min.height += SIZE_PADDING;
            return min;
        }
    }
}

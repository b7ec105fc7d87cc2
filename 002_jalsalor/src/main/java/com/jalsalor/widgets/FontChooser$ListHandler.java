/*
 * Keeps the chooser's text fields in step with its font and size lists: a selection in either list
 * is copied into the matching field, and each event ends with updatePreview(). A selection made by
 * the typed-text search arrives with the adjusting flag set. That flag is cleared here instead of
 * copying, so partial typed text stays in the font field.
 */
package com.jalsalor.widgets;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Invoked when an item in the font or size list is selected.
 * It lets the text field reflect the new value, and causes the preview to be updated.
 */
/*default*/
class FontChooser$ListHandler implements ListSelectionListener {
    private final FontChooser chooser;

    FontChooser$ListHandler(FontChooser chooser) {
        this.chooser = chooser;
    }

    public void valueChanged(ListSelectionEvent e) {
        boolean flag = PPanel.flowFlag;
        Object obj = e.getSource();
        JList list = FontChooser.getFontList(chooser);
        if (!flag) {
            if (obj == list) {
                String s = (String) FontChooser.getFontList(chooser).getSelectedValue();
                if (s != null) {
                    boolean flag1 = FontChooser.isAdjustingFontList(chooser);
                    if (!flag1) {
                        FontChooser.getFontField(chooser).setText(s);
                        chooser.updatePreview();
                        return;
                    }
                    // The flag is one-shot: once it is cleared, the next selection in the list
                    // copies its name into the field again.
                    FontChooser.setAdjustingFontList(chooser, false);
                } else {
                    // With no selection nothing is copied, but the flag is still reset before the
                    // preview refresh.
                    FontChooser.setAdjustingFontList(chooser, false);
                }
                chooser.updatePreview();
                return;
            }
            list = FontChooser.getSizeList(chooser);
        }
        // Events from neither list only refresh the preview.
        if (obj != list) {
            chooser.updatePreview();
            return;
        }
        String s1 = (String) FontChooser.getSizeList(chooser).getSelectedValue();
        if (flag)
            return;
        // A null size selection leaves the size field unchanged.
        if (s1 != null)
            FontChooser.getSizeField(chooser).setText(s1);
        chooser.updatePreview();
    }
}

/*
 * When focus is lost, replaces the font field's text with the full name selected in the font list,
 * so a prefix typed for the search becomes the complete name. Returns without change when the
 * list, the field or the selection is null.
 */
package com.jalsalor.widgets;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * When focus is lost, copies the selected entry of the fonts list into the font text field.
 */
class FontChooser$MyFocusListener implements FocusListener {
    private final FontChooser chooser;

    FontChooser$MyFocusListener(FontChooser chooser) {
        this.chooser = chooser;
    }

    public void focusGained(final FocusEvent e) {
    }

    public void focusLost(final FocusEvent e) {
        boolean flag = PPanel.flowFlag;
        if (!flag) {
            if (FontChooser.getFontList(this.chooser) == null)
                return;
        }
        Object obj = FontChooser.getFontField(this.chooser);
        if (!flag) {
            if (obj == null)
                return;
            obj = FontChooser.getFontList(this.chooser).getSelectedValue();
        }
        if (obj == null)
            return;
        FontChooser.getFontField(this.chooser).setText(FontChooser.getFontList(this.chooser).getSelectedValue().toString());
    }
}

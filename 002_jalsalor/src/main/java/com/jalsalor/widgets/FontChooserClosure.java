/*
 * Copies the color field's color into the preview label's foreground and repaints the label, so
 * the preview shows the chosen color as soon as an action fires.
 */
package com.jalsalor.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the chosen color to the preview label.
 */
/*default*/
class FontChooserClosure implements ActionListener {
    private final FontChooser chooser;

    FontChooserClosure(FontChooser chooser) {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        FontChooser.getPreviewLabel(this.chooser).setForeground(FontChooser.getColorField(this.chooser).getColor());
        FontChooser.getPreviewLabel(this.chooser).repaint();
    }
}

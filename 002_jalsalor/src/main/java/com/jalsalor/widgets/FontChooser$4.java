/*
 * Searches the font list for the first entry that starts with the text typed in the font field,
 * ignoring case. It selects that entry, scrolls it into view and refreshes the preview. The font
 * field's document listener queues it to run later on the event thread.
 */
package com.jalsalor.widgets;

import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;

/**
* This method attempts to search the font being typed in the fonts list
*/
/*default*/
class FontChooser$4 implements Runnable {
    private final DocumentEvent event;
    private final FontChooser$MyFontDocumentListener listener;

    FontChooser$4(FontChooser$MyFontDocumentListener listener, DocumentEvent e) {
        this.listener = listener;
        event = e;
    }

    public void run() {
        boolean flag = PPanel.flowFlag;
        try {
            // Both sides are lowercased, so typing "ar" matches "Arial" at index 0. An empty field
            // matches the first entry, because every string starts with the empty string.
            String s = event.getDocument().getText(0,
                    event.getDocument().getLength()).toLowerCase();
            ListModel listmodel = FontChooser.getFontList(FontChooser$MyFontDocumentListener.getChooser(this.listener)).getModel();
            int i = listmodel.getSize();
            int j = 0;
            do {
                if (j >= i) {
                    break;
                }
                String s2 = ((String) listmodel.getElementAt(j)).toLowerCase();
                if (flag) {
                    return;
                }
                if (!flag) {
                    if (s2.startsWith(s)) {
                        // This must come before setSelectedIndex: the list handler sees the flag,
                        // clears it and leaves the typed text in the font field.
                        FontChooser.setAdjustingFontList(FontChooser$MyFontDocumentListener.getChooser(this.listener), true);
                        FontChooser.getFontList(FontChooser$MyFontDocumentListener.getChooser(this.listener)).setSelectedIndex(j);
                        FontChooser.getFontList(FontChooser$MyFontDocumentListener.getChooser(this.listener)).ensureIndexIsVisible(j);
                        FontChooser$MyFontDocumentListener.getChooser(this.listener).updatePreview();
                        // Stops at the first prefix match, so each edit selects at most one entry.
                        if (!flag) break;
                    }
                    j++;
                }
            }
            while (!flag);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }
}

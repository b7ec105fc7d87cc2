/*
 * Selects the size-list entry equal to the text now in the size field, scrolls it into view and
 * refreshes the preview. The size field's document listener queues it to run later on the event
 * thread.
 */
package com.jalsalor.widgets;

import javax.swing.JList;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;

/*default*/
class FontChooser$5 implements Runnable {
    private final DocumentEvent event;
    private final FontChooser$MySizeDocumentListener listener;

    FontChooser$5(FontChooser$MySizeDocumentListener listener, DocumentEvent e) {
        this.listener = listener;
        event = e;
    }

    public void run() {
        try {
            String s = event.getDocument().getText(0,
                    event.getDocument().getLength());
            JList list = FontChooser.getSizeList(FontChooser$MySizeDocumentListener.getChooser(this.listener));
            // Matching uses equals on the raw text, so "12" selects only an entry that is exactly
            // "12"; the text is neither trimmed nor parsed.
            list.setSelectedValue(s, true);
            FontChooser$MySizeDocumentListener.getChooser(this.listener).updatePreview();
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }

    }
}

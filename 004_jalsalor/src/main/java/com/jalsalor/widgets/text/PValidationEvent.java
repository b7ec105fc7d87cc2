package com.jalsalor.widgets.text;

import java.util.EventObject;

import javax.swing.text.Document;

/**
 * <code>PValidationEvent</code> which holds a reference to the
 * <tt>Document</tt> from the <tt>PTextField</tt> which fired this
 * event.
 */

public class PValidationEvent extends EventObject {

    private Document myDocument;

    public PValidationEvent(Object source, Document document) {
        super(source);

        // Held as given; validators read the content from this document, not from the field.
        myDocument = document;
    }

    public Document getDocument() {
        return myDocument;
    }
}

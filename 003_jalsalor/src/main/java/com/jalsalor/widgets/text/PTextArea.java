package com.jalsalor.widgets.text;

import com.jalsalor.widgets.search.SearchHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * PTextArea is a specialization of JTextArea with mandatory entry and search support.
 */
public class PTextArea extends JTextArea implements PropertyChangeListener {

    /**
     * Not transient, unlike the other fields' handlers.
     */
    protected DocumentListener myHandler = new UpdateHandler();
    private SearchHelper myHelper;

    /** Constructs a JTextArea.
     *  */
    public PTextArea() {
        super();
        init();
    }

    /**
     * Constructs a JTextArea initialized with the specified text.
     * @param text the text to be displayed, or null
     */
    public PTextArea(String text) {
        super(text);
        init();
    }

    /**
     * Constructs a JTextArea with the specified number of rows and columns.
     *
     * @param rows the number of rows >= 0
     * @param columns the number of columns >= 0
     * @exception IllegalArgumentException if the rows or columns
     *            arguments are negative.
     */
    public PTextArea(int rows, int columns) {
        super(rows, columns);
        init();
    }

    /**
     * Constructs a new TextArea with the specified text, and rows and columns.
     * @param text the text to be displayed, or null
     * @param rows the number of rows >= 0
     * @param columns the number of columns >= 0
     * @exception IllegalArgumentException if the rows or columns
     *            arguments are negative.
     */
    public PTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        init();
    }

    /**
     * Constructs a new JTextArea with the given document model, and defaults
     * for all of the other arguments (null, 0, 0).
     *
     * @param doc the document model
     */
    public PTextArea(Document doc) {
        super(doc);
        init();
    }

    /**
     * Constructs a new JTextArea with the specified document model,
     * text, and rows and columns.
     *
     * @param doc the document model, or null to get a default document
     * @param text the initial string to display, or null
     * @param rows the number of rows >= 0
     * @param columns the number of columns >= 0
     * @exception IllegalArgumentException if the rows or columns
     *            arguments are negative.
     */
    public PTextArea(Document doc, String text, int rows, int columns) {
        super(doc, text, rows, columns);
        init();
    }

    protected void init() {
        // Called from every constructor after the superclass constructor has installed a document.
        getDocument().addDocumentListener(myHandler);
        this.putClientProperty("OrangeTouch.handler", myHandler);
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
    }

    // Re-adds the own handler so it stays the last one registered.
    public void addDocumentListener(DocumentListener documentListener) {
        // Removing and re-adding the own handler keeps it registered after every listener added
        // here. The document notifies the most recently added listener first, so those listeners
        // see requiredButMissing already updated for the change.
        getDocument().removeDocumentListener(myHandler);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
    }

    public void removeDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(documentListener);
    }

    protected boolean isMissing() {
        return getDocument().getLength() == 0;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("document".equals(propertyName)) {
            Document newDocument = (Document) evt.getNewValue();
            Document oldDocument = (Document) evt.getOldValue();

            // The handler follows the component when its document is replaced, then revalidates
            // against the new content.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
            fireValidation();
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // Recomputes requiredButMissing at once so the flag is current without waiting for a
            // document edit.
            putClientProperty("requiredButMissing", Boolean.TRUE.equals(newValue) && isMissing());
        }
    }

    /**
     * Enables the search function for this text area. By default search is disabled.
     * @param canSearch
     */
    public void setSearchEnabled(boolean canSearch) {
        // The helper is created lazily on first use and reused afterwards, so disabling search
        // before any enable still builds one.
        if (myHelper == null) {
            myHelper = new SearchHelper(this);
        }
        myHelper.enableSearch(canSearch);
    }

    /**
     * Sets the hint displayed as soon as the field is empty.
     * @param inputHint
     */
    public void setPrompt(Object inputHint) {
        putClientProperty("OrangeTouch.prompt", inputHint);
    }

    /**
     * Marks the entry as mandatory or optional.
     * @param mandatory <CODE>true</CODE> the entry is mandatory otherwise
     * <CODE>false</CODE>.
     */
    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty("mandatoryEntry", mandatory);
    }

    /**
     * Returns <CODE>true</CODE> if this entry is mandatory otherwise
     * <CODE>false</CODE>.
     * @return the mandatory
     */
    public boolean isMandatoryEntry() {
        return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
    }

    /**
     * Returns <CODE>true</CODE> if this entry is empty, and the entry is
     * mandatory otherwise <CODE>false</CODE>.
     * @return <CODE>true</CODE> if this entry is empty, and the entry is
     * mandatory otherwise <CODE>false</CODE>.
     */
    public boolean isRequiredButMissing() {
        return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
    }

    /**
     * Starts validation on this entry field. Should be called whenever this
     * entry field is changed internally.
     */
    public void fireValidation() {
        // Here validation only updates requiredButMissing; no validation handler or listeners are
        // involved.
        putClientProperty("requiredButMissing", isMandatoryEntry() && isMissing());
    }

    private class UpdateHandler implements DocumentListener {

        public void changedUpdate(DocumentEvent evt) {
            fireValidation();
        }

        public void insertUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        public void removeUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }
    }
}

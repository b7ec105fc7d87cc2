package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.IconDecoration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * <tt>JTextField</tt> wrapper for replacement purpose. Use this class instead
 * of the original text fields if your application relies on lazy validation.
 */

public class PTextField extends JTextField implements PropertyChangeListener, PTextComponent {

    /**
     * An update handler catches changes on the underlying Document. When fired,
     * validation takes place.
     */
    protected DocumentListener myHandler = new UpdateHandler();

    /**
     * Created on the first call to setUnmodifiedValue and null until then; no other method reads
     * it.
     */
    private IconDecoration myIconDecoration;

    /**
     * <tt>Flasher</tt> used by this textfield.
     */

    private PFlasher myFlasher;

    public PTextField() {
        this(null, null, 0);
    }

    /**
     * Constructs a new empty <code>PTextField</code> with the specified number
     * of columns. A default model is created, and the initial string is set to
     * <code>null</code>.
     * 
     * @param columns the number of columns to use to calculate the preferred
     *            width; if columns is set to zero, the preferred width will be
     *            whatever naturally results from the component implementation
     */

    public PTextField(int columns) {
        this(null, null, columns);
    }

    /**
     * Constructs a new <code>PTextField</code> initialized with the specified
     * text. A default model is created and the number of columns is 0.
     * 
     * @param text the text to be displayed, or <code>null</code>
     */
    public PTextField(String text) {
        this(null, text, 0);
    }

    /**
     * Constructs a new <code>PTextField</code> initialized with the specified
     * text and number of columns. A default model is created.
     * 
     * @param text the text to be displayed, or <code>null</code>
     * @param columns the number of columns to use to calculate the preferred
     *            width; if columns is set to zero, the preferred width will be
     *            whatever naturally results from the component implementation
     */

    public PTextField(String text, int columns) {
        this(null, text, columns);
    }

    /**
     * Constructs a new <code>PTextField</code> that uses the given
     * <code>Document</code>, initial text and number of columns.
     * 
     * @param doc the document to use, or <code>null</code> for a default model
     * @param text the text to be displayed, or <code>null</code>
     * @param columns the number of columns to use to calculate the preferred
     *            width; if columns is set to zero, the preferred width will be
     *            whatever naturally results from the component implementation
     */

    public PTextField(Document doc, String text, int columns) {
        super(doc, text, columns);

        // The constructor of JTextField may already have set a document, so init attaches the
        // handler to whatever document super installed.
        init();
    }

    /**
     * Allows a textfield to be mandatory or not. If a textfield is mandatory
     * and has no input, it will be marked as being not valid. The marking can
     * be obtained by <tt>isRequiredButMissing()</tt>.
     * 
     * @param flag determines if the textfield is mandatory or not.
     */

    public void setMandatoryEntry(boolean flag) {
        // Stored as a client property so that changing it fires a "mandatoryEntry" property
        // change, which propertyChange uses to recompute requiredButMissing at once.
        putClientProperty("mandatoryEntry", flag);
    }

    /**
     * Returns if this textfield is mandatory.
     * 
     * @return when <tt>true</tt> the textfield is mandatory.
     */

    public boolean isMandatoryEntry() {
        return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
    }

    /**
     * Returns <tt>true</tt> if the content is missing although required. When
     * the textfield is not mandatory, this always returns <tt>false</tt>.
     * 
     * @return <tt>true</tt> if the content is missing.
     */

    public boolean isRequiredButMissing() {
        return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
    }

    public void setUnmodifiedValue(Object object) {
        if (myIconDecoration == null) {
            // Created only when first needed, so fields that never track an unmodified value carry
            // no decoration.
            myIconDecoration = IconDecoration.createDecoration(this);
        }

        myIconDecoration.setUnmodifiedValue(object);
    }

    /** Lazily loaded event type token. */
    static Class validationListenerClass;

    public void addValidationListener(PValidationListener listener) {
        // The class token is looked up once and cached in a static field; fireValidation compares
        // against the same token, so listeners must be registered through this method to be found.
        listenerList.add((validationListenerClass == null) ? (validationListenerClass = loadClass("com.jalsalor.widgets.text.PValidationListener")) : validationListenerClass,
                         listener);
        // Validates immediately so the invalidEntry and requiredButMissing flags reflect the new
        // set of listeners without waiting for an edit.
        fireValidation();
    }

    public void removeValidationListener(PValidationListener listener) {
        listenerList.remove((validationListenerClass == null) ? (validationListenerClass = loadClass("com.jalsalor.widgets.text.PValidationListener")) : validationListenerClass,
                            listener);
        // Revalidates so that removing the only failing listener clears invalidEntry right away.
        fireValidation();
    }

    /**
     * Returns <tt>true</tt> if the validation of this textfield has been
     * failed. This is only true if at least one of the
     * <tt>PValidationListener</tt>s did not validate the content.
     * 
     * @return <tt>true</tt> if the content is not valid.
     */

    public boolean isInvalidEntry() {
        return Boolean.TRUE.equals(getClientProperty("invalidEntry"));
    }

    /**
     * Hybride methode for checking the validity of the textfield. Will return
     * <tt>true</tt> if the entry is invalid or just missing.
     * 
     * @return <tt>true</tt> if this textfield is invalid or missing
     * 
     * @see PTextField#isInvalidEntry()
     * @see PTextField#isRequiredButMissing()
     */

    public boolean isInvalidOrMissing() {
        return isInvalidEntry() || isRequiredButMissing();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        if ("document".equals(propName)) {
            // Fired by setDocument; moving the handler keeps validation tied to the current
            // document and stops the old one from triggering it.
            Document newDocument = (Document)evt.getNewValue();
            Document oldDocument = (Document)evt.getOldValue();
            // The old value is dereferenced without a check, so this relies on a document always
            // having been set before.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
            fireValidation();
        }
        else if ("mandatoryEntry".equals(propName)) {
            Object value = evt.getNewValue();

            // Uses the new value from the event, because the client property may not yet be
            // readable as the event fires.
            putClientProperty("requiredButMissing", Boolean.TRUE.equals(value) && isMissing());
        }
    }

    public void setValidateOnFocusLost(boolean flag, AbstractButton[] buttons) {
        putClientProperty("TextField.validateOnFocusLost", flag);
        // Arrays.asList throws on a null array, so callers with no buttons must pass an empty
        // array or use the one-argument overload.
        putClientProperty("TextField.associatedButtons", Arrays.asList(buttons));
    }

    /**
     * Turn validation on focus lost on or off.
     * 
     * @param flag turn validation on focus lost on or off.
     */

    public void setValidateOnFocusLost(boolean flag) {
        putClientProperty("TextField.validateOnFocusLost", flag);
    }

    /**
     * Determines if the textfield is marked as a textfield where validation on
     * focus lost is on.
     * 
     * @return <tt>true</tt> if validation on focus lost is on.
     * 
     * @see #setValidateOnFocusLost
     */

    public boolean isValidateOnFocusLost() {
        return Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost"));
    }

    /**
     * Enable or disable the default flashing of this textfield if the content
     * is invalid.
     * 
     * @param flag <tt>true</tt> for flashing invalid content.
     */

    public void setFlashUsage(boolean flag) {
        putClientProperty("useflash", flag);
    }

    /**
     * Checks if the default flashing is used for this textfield.
     * 
     * @return <tt>true</tt> if the default flashing is used.
     */

    public boolean isFlashUsed() {
        return Boolean.TRUE.equals(getClientProperty("useflash"));
    }

    /**
     * Flashes the textfield to show the user that there is something wrong with
     * this one. This only works while flash usage is enabled.
     */

    public void flashField() {
        if (isFlashUsed()) {
            // myFlasher is created in init, so it exists for every instance built through the
            // constructors.
            myFlasher.flash();
        }
    }

    /**
     * You have to use this method if you want to add a {@link DocumentListener}
     * to the textfield document. This prevents the document listener from being
     * called before the validation kicks in.
     * <p>
     * If you add the document listener by <tt>getDocument().addDocumenListener(listener)</tt>
     * this listener will be called before the validation takes place.
     * 
     * @param l the document listener to add.
     */

    public void addDocumentListener(DocumentListener l) {
        // Fix position of handler
        getDocument().removeDocumentListener(myHandler);
        // The handler is removed and added again after the new listener. Swing's default documents
        // notify the most recently added listener first, so the caller's listener sees the
        // validation flags already updated for this change.
        getDocument().addDocumentListener(l);
        getDocument().addDocumentListener(myHandler);
    }

    public void removeDocumentListener(DocumentListener l) {
        // Only the caller's listener is removed; the validation handler stays attached.
        getDocument().removeDocumentListener(l);
    }

    protected void init() {
        getDocument().addDocumentListener(myHandler);
        // Exposes the handler under a client property so that other code holding only the
        // component can reach it.
        putClientProperty("OrangeTouch.handler", myHandler);
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
        myFlasher = new PFlasher(this);
        // Flashing is on by default; factories and callers may switch it off afterwards.
        setFlashUsage(true);
    }

    protected boolean isMissing() {
        // An empty document counts as missing; a field holding only spaces does not.
        return getDocument().getLength() == 0;
    }

    /**
     * Fires the <tt>PValidationEvent</tt> to all registered
     * <tt>PValidationListener</tt>s.
     */

    public void fireValidation() {
        Object[] listeners = listenerList.getListenerList();

        try {
            PValidationEvent event = new PValidationEvent(this, getDocument());
            // Walks the listener pairs from last to first, so listeners added later are validated
            // first.
            for (int i = (listeners.length - 2); i >= 0; i -= 2) {
                 // The listener list holds (class, listener) pairs; only entries keyed by the
                 // validation listener class are called.
                 if (listeners[i] == ((validationListenerClass == null) ? (validationListenerClass = loadClass("com.jalsalor.widgets.text.PValidationListener")) : validationListenerClass)) {
                     ((PValidationListener)listeners[i + 1]).validate(event);
                 }
            }
            // Reached only when every listener accepted the content; a field with no listeners is
            // therefore always valid.
            putClientProperty("invalidEntry", Boolean.FALSE);
        }
        catch (PValidationException e) {
            // The first listener that throws stops the loop, so listeners after it are not called
            // for this change.
            putClientProperty("invalidEntry", Boolean.TRUE);
        }
        // Recomputed after every validation whether or not it failed, so invalid and missing are
        // tracked independently.
        putClientProperty("requiredButMissing", isMandatoryEntry() && isMissing());
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Turned into an Error because a missing listener interface means a broken class path,
            // not a recoverable condition.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Class <code>UpdateHandler</code> is a documentlistener which fires the
     * validation of the textfield when the underlying document changes.
     */

    private class UpdateHandler implements ErrorReportingDocumentListener {

        public void changedUpdate(DocumentEvent e) {
            fireValidation();
        }

        public void insertUpdate(DocumentEvent e) {
            // Insertions, removals and attribute changes all trigger the same full validation.
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        public void notifyUpdateError() {
            // Checked again inside flashField, so this check only skips the call.
            if (isFlashUsed()) {
                flashField();
            }
        }
    }
}

package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * PPasswordField is a specialization of JPasswordField with validation support.
 */
public class PPasswordField extends JPasswordField implements PropertyChangeListener, PTextComponent {

    /**
     * Transient, so it is not serialized with the field; it is created on each construction.
     */
    protected transient DocumentListener myHandler = new UpdateHandler();
    private TextComponentValidationHandler myValidationHandler;
    private PFlasher myFlasher;

    public PPasswordField() {
        // A null document makes JPasswordField create its default document, and zero columns means
        // no preferred width.
        this(null, null, 0);
    }

    public PPasswordField(int columns) {
        this(null, null, columns);
    }

    public PPasswordField(String text) {
        this(null, text, 0);
    }

    public PPasswordField(String text, int columns) {
        this(null, text, columns);
    }

    public PPasswordField(Document doc, String txt, int columns) {
        super(doc, txt, columns);
        init();
    }

    public void setSizeVariant(String sizeVariant) {
        this.putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    /**
     * Marks this text field as read-only.
     *
     * @param readOnly 
     * <code>true</code> readonly is enabled.
     */
    public void setReadOnly(boolean readOnly) {
        this.putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    /**
     * Returns <CODE>true</CODE> if this entry is in read-only mode otherwise
     * <CODE>false</CODE>.
     * @return Is this entry field read-only?
     */
    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * Marks this text field as validate on focus lost.
     *
     * @param validate
     * <code>true</code> means enable focus lost validation =
     * default.
     */
    public void setValidateOnFocusLost(boolean validate) {
        putClientProperty("TextField.validateOnFocusLost", validate);
    }

    /**
     * Set validate on focus lost toggle-able by associated buttons.
     *
     * @param validate 
     * <code>true</code> means enable focus lost validation =
     * default.
     * @param associatedButtons   Array of buttons that can be clicked without
     *      the focus leaving this component.
     */
    public void setValidateOnFocusLost(boolean validate, AbstractButton[] associatedButtons) {
        putClientProperty("TextField.validateOnFocusLost", validate);
        // Arrays.asList throws on a null array.
        putClientProperty("TextField.associatedButtons", Arrays.asList(associatedButtons));
    }

    /**
     * Query if text field is enabled for validate on focus lost.
     *
     * @return <code>true</code> = validate on focus lost
     * enabled
     */
    public boolean isValidateOnFocusLost() {
        return Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost"));
    }

    
    /**
     * Starts flashing this text field.
     */
    public void flashField() {
        // Uses the flasher created in init. Flash usage is never switched on here, unlike the
        // formatted field.
        myFlasher.flash();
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
     * Returns <CODE>true</CODE> if the entry does not match the expected
     * format.
     * @return <CODE>true</CODE> if the entry does not match the expected
     * format otherwise <CODE>false</CODE>.
     */
    public boolean isInvalidEntry() {
        return Boolean.TRUE.equals(getClientProperty("invalidEntry"));
    }

    /**
     * Sets the hint displayed as soon as the field is empty.
     * @param inputHint
     */
    public void setPrompt(Object inputHint) {
        putClientProperty("OrangeTouch.prompt", inputHint);
    }

    /**
     * Sets the label for this field.
     * @param label Label for this field.
     */
    public void setLabel(Object label) {
        putClientProperty("OrangeTouch.label", label);
    }

    /**
     * Sets the original value of this field. It is used to decide if the
     * field has been modified.
     * @param unmodifiedValue
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
        putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
    }

    /**
     * Sets whether a valid value is displayed as valid and revalidates.
     * @param displayValid
     */
    public void setDisplayValidValue(boolean displayValid) {
        putClientProperty("OrangeTouch.displayValidValue",
                displayValid);
        // Revalidates at once so the display change takes effect without waiting for an edit.
        fireValidation();
    }

    public void setDisplayErrorIcon(boolean displayErrorIcon) {
        putClientProperty("OrangeTouch.displayErrorIcon",
                displayErrorIcon);
    }

    // Handle document listener without removing listeners from other sources;
    // the own handler is re-added so it stays last.
    public void addDocumentListener(DocumentListener documentListener) {
        // Removing and re-adding the own handler keeps it registered after every listener added
        // here, so it is notified last.
        getDocument().removeDocumentListener(myHandler);
        getDocument().addDocumentListener(documentListener);
        getDocument().addDocumentListener(myHandler);
    }

    public void removeDocumentListener(DocumentListener documentListener) {
        getDocument().removeDocumentListener(documentListener);
    }

    public void addValidationListener(PValidationListener listener) {
        listenerList.add(PValidationListener.class, listener);
        // Validates right away so a new listener sees the current state.
        fireValidation();
    }

    public void removeValidationListener(PValidationListener listener) {
        listenerList.remove(PValidationListener.class, listener);
        fireValidation();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        if("document".equals(propertyName)) {
            Document newDocument = (Document) evt.getNewValue();
            Document oldDocument = (Document) evt.getOldValue();

            // The handler follows the component when its document is replaced; without this, edits
            // to the new document would not trigger validation.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
        } else if("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // Recomputes requiredButMissing at once so the flag is current without waiting for a
            // document edit.
            putClientProperty("requiredButMissing", Boolean.TRUE.equals(newValue) && isMissing());
        }
    }

    /**
     * Called from every constructor. The validation handler is created before the document
     * listener is attached so fireValidation has a target.
     */
    protected void init() {
        myValidationHandler = new TextComponentValidationHandler(this);
        getDocument().addDocumentListener(myHandler);
        putClientProperty("OrangeTouch.handler", myHandler);
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
        // Flash usage is not switched on here, unlike the formatted field.
        myFlasher = new PFlasher(this);
    }

    protected void fireValidation() {
        myValidationHandler.validate();
    }

    /**
     * Returns <CODE>true</CODE> if the entry is empty, otherwise
     * <CODE>false</CODE>.
     * @return <CODE>true</CODE> if the entry is empty, otherwise
     * <CODE>false</CODE>.
     */
    public boolean isMissing() {
        return getDocument().getLength() == 0;
    }

    /**
     * Any document change triggers validation. This handler does not flash on errors.
     */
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

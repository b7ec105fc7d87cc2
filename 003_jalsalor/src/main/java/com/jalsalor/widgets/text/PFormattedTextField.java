package com.jalsalor.widgets.text;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Customized FormattedTextField.
 */
public class PFormattedTextField extends JFormattedTextField implements PropertyChangeListener, PTextComponent {

    /**
     * Transient, so it is not serialized with the field; it is created on each construction.
     */
    protected transient DocumentListener myHandler = new UpdateHandler();
    private TextComponentValidationHandler myValidationHandler;
    private PFlasher myFlasher;

    public PFormattedTextField() {
        super();
        init();
    }

    public PFormattedTextField(Object value) {
        super(value);
        init();
    }

    public PFormattedTextField(Format format) {
        super(format);
        init();
    }

    public PFormattedTextField(AbstractFormatter abstractFormatter) {
        super(abstractFormatter);
        init();
    }

    public PFormattedTextField(AbstractFormatterFactory abstractFormatterFactory) {
        super(abstractFormatterFactory);
        init();
    }

    public PFormattedTextField(AbstractFormatterFactory abstractFormatterFactory, Object currentValue) {
        super(abstractFormatterFactory, currentValue);
        init();
    }

    /**
     * Marks this text field as read-only.
     * @param readOnly <code>true</code> readonly is enabled.
     */
    public void setReadOnly(boolean readOnly) {
        this.putClientProperty("OrangeTouch.readOnly", readOnly);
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
     * Returns <CODE>true</CODE> if this entry is in read-only mode otherwise
     * <CODE>false</CODE>.
     * @return Is this entry field read-only?
     */
    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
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
     * Specifies if this field uses the flash on change mechanism.
     * @param usage <code>true</code> means field uses flash on change.
     */
    public void setFlashUsage(boolean usage) {
        putClientProperty("useflash", usage);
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
     * Returns the unmodified value that has been set for this field.
     * @return
     */
    public Object getUnmodifiedValue() {
        return getClientProperty("BlueTouch.unmodifiedValue");
    }

    /**
     * Returns <code>true</code> if this field has been modified since the
     * last call to setUnmodifiedValue.
     * @return <code>true</code> if this field has been modified
     */
    public boolean isModified() {
        return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
    }

    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(ClientProperties.VALUE_COMPARATOR, comparator);
    }

    public boolean isFlashUsed() {
        return Boolean.TRUE.equals(getClientProperty("useflash"));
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
        fireValidation();
    }

    public void removeValidationListener(PValidationListener listener) {
        listenerList.remove(PValidationListener.class, listener);
        fireValidation();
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

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        // The handler follows the component when its document is replaced; without this, edits to
        // the new document would not trigger validation.
        if("document".equals(propertyName)) {
            Document newDocument = (Document) evt.getNewValue();
            Document oldDocument = (Document) evt.getOldValue();

            // A document change event always carries the old document here, because init registers
            // the handler on the document present at construction.
            oldDocument.removeDocumentListener(myHandler);
            newDocument.addDocumentListener(myHandler);
        } else if ( "mandatoryEntry".equals(propertyName) ) {
            Object newValue = evt.getNewValue();
            // Recomputes requiredButMissing at once so the flag is current without waiting for a
            // document edit.
            putClientProperty("requiredButMissing", Boolean.TRUE.equals(newValue) && isMissing());
        }
    }

    public void setValidateOnFocusLost(boolean validate) {
        putClientProperty("TextField.validateOnFocusLost", validate);
    }

    /**
     * Set validate on focus lost toggle-able by associated buttons.
     * @param validate <code>true</code> means enable focus lost validation =
     *      default.
     * @param associatedButtons Array of buttons that can be clicked without
     *      the focus leaving this component.
     */
    public void setValidateOnFocusLost(boolean validate, AbstractButton[] associatedButtons) {
        putClientProperty("TextField.validateOnFocusLost", validate);
        // Arrays.asList throws on a null array; an empty array gives an empty list.
        putClientProperty("TextField.associatedButtons", Arrays.asList(associatedButtons));
    }

    public boolean isValidateOnFocusLost() {
        return Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost"));
    }
    
    /**
     * Starts flashing this text field.
     */
    public void flashField() {
        // Flashing is delegated to the flasher, which ignores repeated calls that come too
        // quickly.
        myFlasher.flash();
    }

    /**
     * Called from every constructor after the superclass constructor, so the document already
     * exists. The validation handler is built before any listener can call fireValidation.
     */
    protected void init() {
        myValidationHandler = new TextComponentValidationHandler(this);
        putClientProperty("OrangeTouch.handler", myHandler);
        getDocument().addDocumentListener(myHandler);
        addPropertyChangeListener("document", this);
        addPropertyChangeListener("mandatoryEntry", this);
        
        myFlasher = new PFlasher(this);
        // Flash on error is on by default for this field type.
        setFlashUsage(true);
    }

    /**
     * Returns <CODE>true</CODE> if the entry is empty,
     * otherwise <CODE>false</CODE>.
     * @return <CODE>true</CODE> if the entry is empty,
     * otherwise <CODE>false</CODE>.
     */
    public boolean isMissing() {
        return getDocument().getLength() == 0;
    }

    protected void fireValidation() {
        myValidationHandler.validate();
    }

    private class UpdateHandler implements ErrorReportingDocumentListener {

        public void changedUpdate(DocumentEvent evt) {
            fireValidation();
        }

        public void insertUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        public void removeUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        /**
         * Flashes only when the useflash property is true.
         */
        public void notifyUpdateError() {
            if (isFlashUsed()) {
                flashField();
            }
        }
    }
}

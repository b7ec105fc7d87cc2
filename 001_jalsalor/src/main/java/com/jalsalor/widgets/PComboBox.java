package com.jalsalor.widgets;

import com.jalsalor.laf.NetComboBoxUI;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * <code>PComboBox</code> is a combo box with support for a read only state, mandatory entries, an "empty item",
 * an unmodified value, horizontal alignment, popup width and size variants.<br>
 * 
 * The flag {@code isMandatoryEntry} is used to show that a value has to be entered. If the combo box is mandatory
 * and the empty item (or nothing) is selected, the client property "requiredButMissing" is set.<br>
 * 
 * @see javax.swing.JComboBox
 * 
 */

public class PComboBox extends JComboBox implements PropertyChangeListener {
    protected static final String PROPERTY_EDITOR = "editor";
    protected static final String PROPERTY_EMPTY_ITEM = "emptyItem";
    protected UpdateHandler myUpdateHandler = new UpdateHandler();
    private Object myEmptyItem = "";

    /**
     * Creates a {@code PComboBox} that takes text alignment information. (e.g. {@link javax.swing.SwingConstants#LEFT}).
     * 
     * @param horizontalAlignment
     */
    public PComboBox(final int horizontalAlignment) {
        setHorizontalAlignment(horizontalAlignment);
        init();
    }

    /**
     * @see javax.swing.JComboBox#JComboBox(ComboBoxModel)
     * 
     * @param model
     */
    public PComboBox(final ComboBoxModel model) {
        super(model);
        init();
    }

    /**
     * @see javax.swing.JComboBox#JComboBox(Object[])
     * @param items
     */
    public PComboBox(final Object[] items) {
        super(items);
        init();
    }

    /**
     * @see javax.swing.JComboBox#JComboBox(Vector)
     * @param items
     */
    public PComboBox(final Vector<?> items) {
        super(items);
        init();
    }

    /**
     * @see javax.swing.JComboBox#JComboBox()
     */
    public PComboBox() {
        init();
    }

    /**
     * Same as {@link #PComboBox(ComboBoxModel)} but allows definition of empty item.
     * @see javax.swing.JComboBox#JComboBox(ComboBoxModel)
     */
    public PComboBox(final ComboBoxModel model, final Object emptyItem) {
        super(model);
        myEmptyItem = emptyItem;
        init();
    }

    /**
     * Same as {@link #PComboBox(Object[])} but allows definition of empty item.
     * @see javax.swing.JComboBox#JComboBox(Object[])
     */
    public PComboBox(final Object[] items, final Object emptyItem) {
        super(items);
        myEmptyItem = emptyItem;
        init();
    }

    /**
     * Same as {@link #PComboBox(Vector)} but allows definition of empty item.
     * @see javax.swing.JComboBox#JComboBox(Vector)
     */
    public PComboBox(final Vector<?> items, final Object emptyItem) {
        super(items);
        myEmptyItem = emptyItem;
        init();
    }

    /**
     * Constructor to set just the empty item with no model.
     * @param emptyItem item to show as empty item
     */
    public PComboBox(final Object emptyItem) {
        myEmptyItem = emptyItem;
        init();
    }

    /**
     * Sets the search field visible in Pop up window that is shown when we open a combo box
     */
    public void setSearchFieldVisibleInPopup() {
        // Assumes the UI is a NetComboBoxUI; under any other UI this cast throws
        // ClassCastException. The search field is added only if the popup does not already support
        // search.
        if (!(((NetComboBoxUI) this.getUI()).getComboPopup()).isSearchSupported()) {
            ((NetComboBoxUI) this.getUI()).getComboPopup().setSearchField();
        }
    }

    /**
     * Marks a combo box as read only by setting the 'OrangeTouch.readOnly' client property.
     * 
     * @param readOnly <code>true</code> to mark this combobox as read only,
     * <code>false</code> to mark it as a regular element
     */
    public void setReadOnly(final boolean readOnly) {
        putClientProperty("OrangeTouch.readOnly", readOnly);
    }

    /**
     * Defines whether a combo box is read only or not
     *
     * @return <code>true</code> if the combo box is read only, <code>false</code> if it is a regular combo box
     */
    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * Shared by every constructor; it hooks the item listener, the current editor and the property
     * listeners. Constructors that set myEmptyItem do so before calling this.
     */
    protected void init() {
        addItemListener(myUpdateHandler);
        addEditListener(getEditor());

        addPropertyChangeListener("mandatoryEntry", this);
        addPropertyChangeListener("model", this);
        addPropertyChangeListener(PROPERTY_EDITOR, this);
        addPropertyChangeListener(PROPERTY_EMPTY_ITEM, this);
        addPropertyChangeListener("BlueTouch.unmodifiedValue", this);
        addPropertyChangeListener("requiredButMissing", this);
    }

    /**
     * Get the one and only current active editor component of the combo box.
     * @return editor component or <code>null</code> if combo box has currently no editor
     */
    public Component getEditorComponent() {
        ComboBoxEditor editor = getEditor();
        return editor != null ? editor.getEditorComponent() : null;
    }

    /**
     * Sets a boolean indicating if it is mandatory to make some input or selection.
     * <code>true</code>: mandatory
     * <code>false</code>: not mandatory
     * 
     * The "requiredButMissing" client property is updated as well, depending
     * on the value of {@link #myEmptyItem} and {@link #getSelectedItem()}.
     * 
     * @param mandatory flag of property "mandatoryEntry"
     */
    public void setMandatoryEntry(final boolean mandatory) {
        putClientProperty("mandatoryEntry", mandatory);
    }

    /**
     * Gets the value of property "mandatoryEntry".
     * @return if current combo box is handled as mandatory
     */
    public boolean isMandatoryEntry() {
        return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
    }

    /**
     * Gets the boolean value of property "requiredButMissing".<br>
     * The value is set, if a mandatory entry field is missing an input.<br>
     * 
     * @return if current entry is mandatory but not yet filled with content
     **/
    public boolean isRequiredButMissing() {
        return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
    }

    /**
     * Sets the unmodified value.<br>
     * @param unmodifiedValue new unmodified value
     */
    public void setUnmodifiedValue(final Object unmodifiedValue) {
        putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
    }

    /**
     * Gets the current unmodified value.
     * @return current unmodified value
     */
    public Object getUnmodifiedValue() {
        return getClientProperty("BlueTouch.unmodifiedValue");
    }

    /**
     * Reads the current isModified state.<br>
     * The state is available in the client property "BlueTouch.isModified".
     * @return current modified value
     */
    public boolean isModified() {
        return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
    }

    /**
     * Set a comparator for the values in Combobox.
     * @param comparator
     */
    public void setValueComparator(final Comparator<?> comparator) {
        putClientProperty(ClientProperties.VALUE_COMPARATOR, comparator);
    }

    /**
     * Returns the alignment value.
     * @return the <code>SwingConstants</code> constant specifying the alignment
     */
    public int getHorizontalAlignment() {
        // The alignment is kept only as a client property. Constructors other than the alignment
        // one never set it.
        return ClientPropertyUtil.integerValue(this, "Combobox.horizontalAlignment");
    }

    /**
     * Sets the alignment value to one of the values defined in the <code>SwingConstants</code> interface:
     * <code>LEFT</code>, <code>RIGHT</code>, <code>CENTER</code>, <code>LEADING</code> or <code>TRAILING</code>. If the value <code>alignment</code>
     * is not one of the legal values listed above, then an <code>IllegalArgumentException</code> is thrown.
     * 
     * @param alignment one of the following constants defined in <code>SwingConstants</code>:<br>
     *            {@code LEFT}, {@code RIGHT}, {@code CENTER}, {@code LEADING} or {@code TRAILING}.
     * @throws IllegalArgumentException if <code>alignment</code> is not one of the legal values
     */
    public void setHorizontalAlignment(final int alignment) {
        // Validated before it is stored, so an illegal value leaves the earlier alignment in
        // place.
        putClientProperty("Combobox.horizontalAlignment", checkHorizontalKey(alignment));
    }

    /**
     * Checks horizontal alignment key
     * @param key horizontal alignment
     * @return validated key
     */
    protected int checkHorizontalKey(final int key) {
        if (key == SwingConstants.LEFT
                || key == SwingConstants.CENTER
                || key == SwingConstants.RIGHT
                || key == SwingConstants.LEADING
                || key == SwingConstants.TRAILING) {
            return key;
        }
        // The exception message is the property name and not the rejected value.
        throw new IllegalArgumentException("PComboBox.horizontalAlignment");
    }

    /**
     * Set the fixed width of the popup
     * 
     * @param width the new width of the popup
     */
    public void setPopupWidth(final int width) {
        putClientProperty("BlueTouch.ComboBox.popupWidth", width);
    }

    /**
     * Get the fixed width of the popup
     * 
     * @return the fixed width
     */
    public int getPopupWidth() {
        return ClientPropertyUtil.integerValue(this, "BlueTouch.ComboBox.popupWidth");
    }

    /**
     * Set if the popup width should be as wide as the combo box regardless of the content width
     * @param packPopupWidth <code>true</code> if width should depend on combo box <code>width</code>, <code>false</code> otherwise (manual sizing - see {@link #setPopupWidth(int)})
     */
    public void setPackPopupWidth(final boolean packPopupWidth) {
        // Stored as Boolean.TRUE or Boolean.FALSE constants rather than by autoboxing.
        putClientProperty("OrangeTouch.ComboBox.packPopupWidth", packPopupWidth ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Listen to changes of certain properties and updates its own properties accordingly.<br>
     * <b>Table of properties handled:</b><br>
     * "mandatoryEntry": updates "requiredButMissing" and transfers the property to the editor component.<br>
     * {@link #PROPERTY_EMPTY_ITEM}: calls {@link #updateIsRequiredAndMissingProperty()} to update "requiredButMissing"<br>
     * Model: calls {@link #updateIsRequiredAndMissingProperty()} to update "requiredButMissing"<br>
     * {@link #PROPERTY_EDITOR}: moves the edit listeners from the old to the new editor. Also transfers the mandatory entry and unmodified value properties to the editor component.<br>
     * "BlueTouch.unmodifiedValue": transfers property to the editor component.<br>
     * 
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // PComboBox.java: this reads the editor component that is current when the event fires.
        // For an "editor" change, that is already the new editor.
        JComponent editorAsJComponent = getEditorComponent() instanceof JComponent ? (JComponent) getEditorComponent() : null;
        if (PROPERTY_EDITOR.equals(propertyName)) {
            ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();
            ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
            // Listeners are moved from the old editor to the new one, so edits are tracked only on
            // the active editor. Either editor may be null.
            removeEditListener(oldEditor);
            addEditListener(newEditor);
            if (editorAsJComponent != null) {
                editorAsJComponent.putClientProperty("mandatoryEntry", isMandatoryEntry());
                editorAsJComponent.putClientProperty("BlueTouch.unmodifiedValue", getClientProperty("BlueTouch.unmodifiedValue"));
            }

        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // The new value from the event is used here, because it may not yet be what
            // isMandatoryEntry() returns.
            putClientProperty("requiredButMissing", Boolean.TRUE.equals(newValue) && isMissing() ? true : false);
            if (editorAsJComponent != null) {
                // The mandatory flag and the unmodified value are copied to the editor component
                // so it can show the same state. Those copies are made only when the editor
                // component is a JComponent.
                editorAsJComponent.putClientProperty("mandatoryEntry", evt.getNewValue());
            }

        } else if ("BlueTouch.unmodifiedValue".equals(propertyName)) {
            if (editorAsJComponent != null) {
                editorAsJComponent.putClientProperty("BlueTouch.unmodifiedValue", evt.getNewValue());
            }

        } else if (PROPERTY_EMPTY_ITEM.equals(propertyName)) {
            updateIsRequiredAndMissingProperty();

            // a new combo model may change "requiredButMissing"
        } else if ("model".equals(propertyName)) {
            updateIsRequiredAndMissingProperty();
        }
    }

    private void addEditListener(final ComboBoxEditor newEditor) {
        if (newEditor == null) {
            return;
        }
        Component editorComponent = newEditor.getEditorComponent();
        if (editorComponent instanceof JTextComponent) {
            ((JTextComponent) editorComponent).getDocument().addDocumentListener(myUpdateHandler);
        }
        newEditor.addActionListener(myUpdateHandler);
    }

    private void removeEditListener(final ComboBoxEditor oldEditor) {
        if (oldEditor == null) {
            return;
        }
        Component editorComponent = oldEditor.getEditorComponent();
        if (editorComponent instanceof JTextComponent) {
            ((JTextComponent) editorComponent).getDocument().removeDocumentListener(myUpdateHandler);
        }
        oldEditor.removeActionListener(myUpdateHandler);
    }

    /**
     * Provides control over which item in the list is interpreted to
     * "mean" that nothing is chosen. Defaults to the empty string.
     * 
     * @param emptyItem the "empty item" that means nothing is chosen
     */
    public void setEmptyItem(final Object emptyItem) {
        Object oldValue = myEmptyItem;
        myEmptyItem = emptyItem;
        // The event drives propertyChange, which recomputes "requiredButMissing" against the new
        // empty item. No event fires if the old and new items are equal.
        firePropertyChange(PROPERTY_EMPTY_ITEM, oldValue, myEmptyItem);
    }

    /**
     * Gets the current "empty item."
     * 
     * @return the object representing the value of "empty" for this
     *   particular combo.
     */
    public Object getEmptyItem() {
        return myEmptyItem;
    }

    /**
     * Alters the size variant by setting the "JComponent.sizeVariant" client property.
     * 
     * @param sizeVariant size variant
     */
    public void setSizeVariant(final String sizeVariant) {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    /**
     * Reads out the set size variant
     * 
     * @return value of size variant property or if not set "normal"
     */
    public String getSizeVariant() {
        if (!ClientPropertyUtil.hasProperty(this, "JComponent.sizeVariant")) {
            return "normal";
        } else {
            // Any stored value is converted to text with toString, so a value that is not a String
            // still returns its text form.
            return getClientProperty("JComponent.sizeVariant").toString();
        }
    }

    /**
     * Checks if the user has not entered or selected anything: for editable combos the editor item equals
     * the empty item, otherwise the empty item or no item is selected.
     * 
     * @return flag if combo box item is marked as missing or not.
     */
    protected boolean isMissing() {
        if (this.isEditable()) {
            // An editable combo counts as missing only when the editor's item equals the empty
            // item. A null empty item never counts as missing here.
            return myEmptyItem != null && myEmptyItem.equals(getEditor().getItem());
        } else {
            boolean emptyItemSelected = false;
            if (myEmptyItem != null) {
                emptyItemSelected = myEmptyItem.equals(getSelectedItem());
            }
            // A non-editable combo counts as missing when the empty item is selected or nothing is
            // selected, with index -1.
            return emptyItemSelected || getSelectedIndex() == -1;
        }
    }

    /**
     * Updates property "requiredButMissing", depending on "mandatoryEntry" and {@link #isMissing()}
     */
    public void updateIsRequiredAndMissingProperty() {

        // Set to false rather than cleared, so the property is always a Boolean after the first
        // update.
        putClientProperty("requiredButMissing", isMandatoryEntry() && isMissing() ? true : false);

    }

    /**
     * Gets the position of this component within a component segment.
     * @return current segment position
     */
    public String getSegmentPosition() {
        return (String) getClientProperty("JToggleButton.segmentPosition");
    }

    /**
     * Updates the "requiredButMissing" property on selection, editor action and editor document changes.
     */
    private class UpdateHandler implements ItemListener, ActionListener, DocumentListener {

        /*
         * Updates on selection, or on deselection when no item is selected any more.
         */
        @Override
        public void itemStateChanged(final ItemEvent itemEvent) {
            int stateChange = itemEvent.getStateChange();
            // Deselection on its own is ignored unless it leaves no item selected, so switching
            // between items updates only once, on the SELECTED event.
            if (stateChange == ItemEvent.SELECTED || getSelectedItem() == null && stateChange == ItemEvent.DESELECTED) {
                updateIsRequiredAndMissingProperty();
            }
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            updateIsRequiredAndMissingProperty();
        }

        @Override
        public void changedUpdate(final DocumentEvent evt) {
            updateIsRequiredAndMissingProperty();
        }

        @Override
        public void insertUpdate(final DocumentEvent evt) {
            // Inserts and removals share the changedUpdate logic, so any text change in the editor
            // recomputes the missing state.
            changedUpdate(evt);
        }

        @Override
        public void removeUpdate(final DocumentEvent evt) {
            changedUpdate(evt);
        }
    }

    /**
     * Sets the position of this component within a component segment.
     * @param segmentPosition The position
     */
    public void setSegmentPosition(final String segmentPosition) {
        putClientProperty("JToggleButton.segmentPosition", segmentPosition);
    }
}

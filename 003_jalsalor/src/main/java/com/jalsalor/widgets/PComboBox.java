package com.jalsalor.widgets;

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
 * This is an extension of JComboBox having some additional properties.
 */
public class PComboBox extends JComboBox implements PropertyChangeListener {

    protected static final String PROPERTY_EDITOR = "editor";

    protected static final String PROPERTY_EMPTY_ITEM = "emptyItem";

    /**
	 * Instantiate and initialise an PComboBox.
	 */
	public PComboBox(ComboBoxModel model) {
        super(model);
		init();
	}

    /**
     * Instantiate and initialise an PComboBox.
     */
    public PComboBox(Object[] items) {
        super(items);
        init();
    }

    /**
     * Instantiate and initialise an PComboBox.
     */
	public PComboBox(Vector<?> items) {
        super(items);
        init();
    }

    /**
     * Instantiate and initialise an PComboBox.
     */
    public PComboBox() {
        // The no-argument constructors keep the "" default as the empty item.
        init();
    }


    /**
     * Instantiate and initialise an PComboBox.
     */
    public PComboBox(ComboBoxModel model, Object emptyItem) {
        super(model);
        // Set after super(model) but before init(), so the listeners that init() installs compare
        // against this empty item and not the "" default.
        myEmptyItem = emptyItem;
        init();
    }

    /**
     * Instantiate and initialise an PComboBox.
     */
    public PComboBox(Object[] items, Object emptyItem) {
        super(items);
        myEmptyItem = emptyItem;
        init();
    }

    /**
     * Instantiate and initialise an PComboBox.
     */
    public PComboBox(Vector<?> items, Object emptyItem) {
        super(items);
        myEmptyItem = emptyItem;
        init();
    }

    /**
     * Instantiate and initialise an PComboBox.
     */
    public PComboBox(Object emptyItem) {
        myEmptyItem = emptyItem;
        init();
    }


    /**
     * Indicate whether or not an PComboBox is read only.
     */
    public void setReadOnly(boolean readonly) {
        putClientProperty("OrangeTouch.readOnly", readonly);
    }

    /**
     * Obtain an indication as to whether or not an PComboBox is read only.
     */
    public boolean isReadOnly() {
        return ClientPropertyUtil.booleanValue(this, "OrangeTouch.readOnly");
    }

    /**
     * Initialise an PComboBox.
     */
    protected void init()
	{
		// Add a listener so that we can correctly change the state of the 
		// "empty item" if/when the combo box is modified.
		addItemListener(myUpdateHandler);
		// Add a listener to pick up changes in the editor when the combo box
		// is editable. If it's not editable, this has no effect
		addEditListener(getEditor());

		// Each of these properties can change the "requiredButMissing" flag or must be mirrored
		// onto the editor component.
		addPropertyChangeListener("mandatoryEntry", this);
		addPropertyChangeListener("model", this);
		addPropertyChangeListener(PROPERTY_EDITOR, this);
		addPropertyChangeListener(PROPERTY_EMPTY_ITEM, this);

		addPropertyChangeListener("BlueTouch.unmodifiedValue", this);
		addPropertyChangeListener("requiredButMissing", this);
	}

    /** Return the editor component if there is one, otherwise return null. */
	public Component getEditorComponent()
	{
		ComboBoxEditor editor = getEditor();
		if (editor != null)
		{
			return editor.getEditorComponent();
		}
		else
		{
			return null;
		}
	}

    /**
	 * Sets whether the JComboBox contains mandatory entry.
	 */
	public void setMandatoryEntry(boolean indicator)
	{
		putClientProperty("mandatoryEntry", indicator);
	}

	/**
	 * Returns true is the JComboBox contains mandatory entry.
	 */
	public boolean isMandatoryEntry()
	{
		return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
	}

	/**
	 * Return true if the component is mandatory and the user has not specified a
	 * value.
	 */
	public boolean isRequiredButMissing()
	{
		return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
	}

	/**
	 * Sets/clears the object side of the "BlueTouch.unmodifiedValue" property.
	 */
	public void setUnmodifiedValue(Object value)
	{
		putClientProperty("BlueTouch.unmodifiedValue", value);
	}

	/**
	 * Return the object side of the "BlueTouch.unmodifiedValue" property.
	 */
	public Object getUnmodifiedValue()
	{
		return getClientProperty("BlueTouch.unmodifiedValue");
	}

	/**
	 * Return a boolean to indicate if the value is set to something other than the 
	 * default value (a value other than the value where the unnmodified value
	 * equals the current value). If a value is not set for the unmodified value
	 * property then this method returns false. 
	 */
	public boolean isModified()
	{
		return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
	}

	/**
	 * Sets the Comparator to be used for comparing the component value
	 * with its unmodified value.
	 */
	public void setValueComparator(Comparator<?> value)
	{
		putClientProperty(ClientProperties.VALUE_COMPARATOR, value);
	}

    /**
     * Return the horizontal alignment for the PComboBox.
     */
    public int getHorizontalAlignment() {
        return ClientPropertyUtil.integerValue(this, "Combobox.horizontalAlignment");
    }

    /**
     * Set the horizontal alignment for the PComboBox.
     */
    public void setHorizontalAlignment(int alignment) {
        putClientProperty("Combobox.horizontalAlignment", checkHorizontalKey(alignment));
    }

    /**
     * Check that the key is a valid one.
     */
    protected int checkHorizontalKey(int key) {
        // Only the five horizontal SwingConstants values are accepted; anything else throws before
        // the property is stored.
        if (key == SwingConstants.LEADING ||
            key == SwingConstants.TRAILING ||
            key == SwingConstants.LEFT ||
            key == SwingConstants.RIGHT ||
            key == SwingConstants.CENTER) {
            return key;
        }
        else {
            throw new IllegalArgumentException("PComboBox.horizontalAlignment");
        }
    }

    /**
     * Set the width of the popup menu. The default popup menu width is the width
     * of the combo box.
     * 
     * @param width
     */
    public void setPopupWidth(int width) {
        putClientProperty("BlueTouch.ComboBox.popupWidth", width);
    }
    
    /**
     * Returns the popup width.
     * @return the set width or otherwise the default width
     */
    public int getPopupWidth() {
        return ClientPropertyUtil.integerValue(this, "BlueTouch.ComboBox.popupWidth");
    }
    
    /**
     * Sets whether or not the width should be packed by the layout manager.
     */
    public void setPackPopupWidth(boolean pack) {
        putClientProperty("OrangeTouch.ComboBox.packPopupWidth", pack ? Boolean.TRUE : Boolean.FALSE);
    }
    
    /**
     * Each time a property changes which might affect the validation status of
     * this component, this method is called so we can update the related
     * state, especially relating to validation.
     */
	public void propertyChange(PropertyChangeEvent evt)
	{
		String propertyName = evt.getPropertyName();
		// Only try to get editorComponent in case we need it
		JComponent editorAsJComponent = getEditorComponent() instanceof JComponent ? (JComponent) getEditorComponent() : null;
		if (PROPERTY_EDITOR.equals(propertyName))
		{
			// If we change the editor, then we need to remove/add the listeners
			// from the old/new one
			ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();
			ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
			// Detach from the old editor first so a replaced editor no longer updates this box's
			// validation state; either argument may be null.
			removeEditListener(oldEditor);
			addEditListener(newEditor);

			// If possible (ie, it's a JComponent) then set the mandatory entry property
			if (editorAsJComponent != null)
			{
				// A new editor starts without these properties, so the current mandatory flag and
				// unmodified value are copied onto it.
				editorAsJComponent.putClientProperty("mandatoryEntry", isMandatoryEntry());
				editorAsJComponent.putClientProperty("BlueTouch.unmodifiedValue", getClientProperty("BlueTouch.unmodifiedValue"));
			}
		}
		else if ("mandatoryEntry".equals(propertyName))
		{
			Object newValue = evt.getNewValue();

			// Recomputed here because turning the mandatory flag on or off changes the result even
			// when the value itself is unchanged.
			putClientProperty("requiredButMissing", Boolean.TRUE.equals(newValue)
					&& isMissing());

			if (editorAsJComponent != null)
			{
				editorAsJComponent.putClientProperty("mandatoryEntry", evt.getNewValue());
			}
		}
		else if ("BlueTouch.unmodifiedValue".equals(propertyName))
		{
			if (editorAsJComponent != null)
			{
				editorAsJComponent.putClientProperty("BlueTouch.unmodifiedValue", evt.getNewValue());
			}
		} else if (PROPERTY_EMPTY_ITEM.equals(propertyName) ||
		           "model".equals(propertyName))
		{
		    // Update mandatory entry
		    updateIsRequiredAndMissingProperty();
		}

	}

    /**
	 * Add the appropriate listeners to the editor on this combo box (if any).
     * @param editor1 The editor which will have listeners added
	 */
    private void addEditListener(ComboBoxEditor editor1)
    {
		if (editor1 == null)
		{
			return;
		}
		Component component = editor1.getEditorComponent();
		// Document listeners catch every keystroke, while the action listener only fires when
		// editing is committed.
		if (component instanceof JTextComponent) {
			((JTextComponent) component).getDocument().addDocumentListener(myUpdateHandler);
		}
		editor1.addActionListener(myUpdateHandler);
	}

    /**
	 * Remove the appropriate listeners from the editor on this combo box
	 * (if any).
	 */
    private void removeEditListener(ComboBoxEditor editor1)
    {
		if (editor1 == null)
		{
			return;
		}
		Component component = editor1.getEditorComponent();
		if (component instanceof JTextComponent)
		{
			((JTextComponent) component).getDocument().removeDocumentListener(myUpdateHandler);
        }
		editor1.removeActionListener(myUpdateHandler);
	}


    /** Update handler to be notified of combo box selection changes or
	 * text value changes (if the combo box is editable).
	 */
    protected UpdateHandler myUpdateHandler = new UpdateHandler();

	/** Item representing an empty selection. */
	private Object myEmptyItem = "";

    /**
     * Set the entry in the combo box which represents an empty selection. If
     * a mandatory entry field is set to empty, then it will get the
     * "requiredButMissing" property set to true.
     *
     * Note: This only needs to be set if the combo box contains mandatory
     * entry. If not, then you may select it if you wish to empty the field,
     * but the combo box will not be flagged when you do so.
     *
     * @param item
	 */
    public void setEmptyItem(Object item)
	{
		Object oldEmptyItem = myEmptyItem;
		myEmptyItem = item;
		// Fires an "emptyItem" change, which this box also listens to, so "requiredButMissing" is
		// recomputed at once.
		firePropertyChange(PROPERTY_EMPTY_ITEM, oldEmptyItem, myEmptyItem);
	}

	/**
	 * Get the entry representing an empty selection.
	 * @return The object representing an empty field
	 *
	 * @see #setEmptyItem
	 */
    public Object getEmptyItem()
	{
		return myEmptyItem;
	}

	public void setSizeVariant(String sizeVariant){
		putClientProperty("JComponent.sizeVariant", sizeVariant);
	}
	
	public String getSizeVariant(){
		// Falls back to "normal" when the size variant was never set.
		if(!ClientPropertyUtil.hasProperty(this, "JComponent.sizeVariant")) {
			return "normal";
		}
		return getClientProperty("JComponent.sizeVariant").toString();	
	}
	/** The component is missing if it is not editable and has an empty object as its
	 * value, or if it is editable and the "editor" object is the empty item.
	 */
    protected boolean isMissing()
	{
		if (isEditable())
		{
			// An editable box counts as missing only when the editor's current item equals the
			// empty item, so a null empty item means it is never missing.
			return myEmptyItem != null && myEmptyItem.equals(getEditor().getItem());
		}
		else
		{
            boolean emptyIsSelected = false;

            if (myEmptyItem != null)
            {
                emptyIsSelected = myEmptyItem.equals(getSelectedItem());
            }
            
            // A non-editable box is missing when the empty item is selected or when nothing is
            // selected at all, so a -1 index counts even if the empty item is null.
            return emptyIsSelected || (getSelectedIndex() == -1);
		}
	}

	/** Update the "requiredButMissing" property of the component. This
	 * is required to reflect the state of the component changing without the combo
	 * box having to be edited.
	 */
    public void updateIsRequiredAndMissingProperty()
	{
		// The flag is true only when the box is both mandatory and missing; otherwise it is stored
		// as false, not removed.
		putClientProperty("requiredButMissing", isMandatoryEntry() && isMissing());
	}
    
    /**
     * Position of component inside a segmented component
     * @return The constant representing the position in a segmented component
     */
    public String getSegmentPosition() {
    		return (String)getClientProperty("JToggleButton.segmentPosition");
    }
    
    public void setSegmentPosition(final String pos) {
    		putClientProperty("JToggleButton.segmentPosition", pos);
    }
    
    /**
	 * Update handler registered for combo box and editor update messages.
	 */
	private class UpdateHandler implements ItemListener,
			ActionListener, DocumentListener {
		/**
		 * Process an item being selected or deselected.
		 */
		public void itemStateChanged(ItemEvent event) {
			int eventType = event.getStateChange();
			// Update the value if an item has been selected, or if an item has been
			// deselected and there is no new selection.
			if ((eventType == ItemEvent.SELECTED)
					|| ((getSelectedItem() == null) && eventType == ItemEvent.DESELECTED)) {
				updateIsRequiredAndMissingProperty();
			}
		}

		/**
		 * Handle an edited value being changed by pressing enter. This is only
		 * reachable if the combo box is editable.
		 */
		public void actionPerformed(final ActionEvent event) {
            updateIsRequiredAndMissingProperty();
		}

		/**
		 * Handle a change to the contents of the edited text field. This is only
		 * reachable if the combo box is editable.
		 */
		public void changedUpdate(final DocumentEvent event) {
            updateIsRequiredAndMissingProperty();
		}

		/**
		 * Handle a change to the contents of the edited text field. This is only
		 * reachable if the combo box is editable.
		 */
		public void insertUpdate(final DocumentEvent event) {
			// Inserts and removals go through the same path as attribute changes.
			changedUpdate(event);
		}

		/**
		 * Handle a change to the contents of the edited text field. This is only
		 * reachable if the combo box is editable.
		 */
		public void removeUpdate(final DocumentEvent event) {
			changedUpdate(event);
		}
	}

}

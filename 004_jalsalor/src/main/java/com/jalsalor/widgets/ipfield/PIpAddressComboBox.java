package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.PComboBox;

import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * A custom <code>PComboBox</code> subclass that uses a {@link PIpAddressComboBoxEditor}
 * as its editor, so edited values are entered in a {@link PIpAddressField}.
 */
public class PIpAddressComboBox extends PComboBox {

	/**
	 * Instantiates the combo box with the given model.
	 * @param cbm ComboBoxModel with data.
	 */
	public PIpAddressComboBox(ComboBoxModel cbm) {
		// All constructors delegate unchanged; the IP editor is installed only through the init()
		// override.
		super(cbm);
	}

	/**
	 * Instantiates the combo box and sets the items array.
	 * @param items The array of items to be set into the combo box drop down list.
	 */
	public PIpAddressComboBox(Object[] items) {
		super(items);
	}

	/**
	 * Instantiates the combo box with the items of a vector.
	 * @param items The set of items that will be set directly by using a vector collection.
	 */
	public PIpAddressComboBox(Vector items) {
		super(items);
	}

	/**
	 * Instantiates the default constructor.
	 */
	public PIpAddressComboBox() {
		super();
	}

	/**
	 * Instantiates the combo box with the given model and object.
	 * @see PComboBox#PComboBox(javax.swing.ComboBoxModel, Object)
	 */
	public PIpAddressComboBox(ComboBoxModel cbm,  Object anObject) {
		super(cbm,anObject);
	}

	/**
	 * Instantiates the combo box with the given items and object.
	 * @see PComboBox#PComboBox(Object[], Object)
	 */
	public PIpAddressComboBox(Object[] items,  Object anObject) {
		super(items,anObject);
	}

	/**
	 * Instantiates the combo box with the items of a vector and the given object.
	 */
	public PIpAddressComboBox(Vector items,  Object anObject) {
		super(items,anObject);
	}

	/**
	 * Instantiates the combo box with the given object.
	 * @param anObject <code>Object</code> passed to the parent constructor.
	 */
	public PIpAddressComboBox(Object anObject) {
		super(anObject);
	}

	/**
	 * Initializes the combo box and installs the IP address editor.
	 * @see PIpAddressComboBoxEditor
	 */
	protected void init() {
		super.init();
		// Runs after super.init() so this editor replaces whatever editor the parent installed
		// there.
		setEditor(new PIpAddressComboBoxEditor());
	}

}

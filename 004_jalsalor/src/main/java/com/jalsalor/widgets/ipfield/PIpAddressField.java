package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.PValidationListener;

import java.awt.Dimension;

import javax.swing.text.Document;

/**
 * This class represents a field for IP address entry.
 * This includes a validation process to identify that the IP address is valid.
 * <p>
 * The prototype <code>255.255.255.255</code> is used for calculating the width of the field.
 *
 * @see com.jalsalor.widgets.ipfield.PIpAddressDocument PIpAddressDocument
 * @see com.jalsalor.widgets.ipfield.PIpAddressValidationListener PIpAddressValidationListener
 */
public class PIpAddressField extends PTextField {

	/**
	 * Constant that is used to calculate the width of this field by a prototype value
	 * Example: <code>255.255.255.255</code>
	 */
	private static final String PROTOTYPE_VALUE = "255.255.255.255";
	
	/**
	 * The padding added to the width of the prototype value
	 */
	private static final int WIDTH_PADDING = 9;
	
	/**
	 * Constructor of default instance
	 */
	public PIpAddressField() {
		super();
	}

	/**
	 * Constructor of instance providing an initial address
	 * @param address Initial IP address
	 */
	public PIpAddressField(String address) {
		super(address);
	}

	/**
	 * Calculates the preferred width from the prototype value
	 * @see com.jalsalor.widgets.text.PTextComponent#getPreferredSize() Requesting preffered size
	 */
	public Dimension getPreferredSize() {
		Dimension dimension = super.getPreferredSize();
		// The width comes from the widest address text, not the current text, so the field keeps
		// one fixed width.
		dimension.width = getFontMetrics(getFont())
				.stringWidth(PROTOTYPE_VALUE);
		dimension.width += WIDTH_PADDING;
		return dimension;
	}

	/**
	 * Returns the preferred size as minimum size
	 * @return the peferred size of editable element
	 */
	public Dimension getMinimumSize() {
		// Minimum and maximum equal the preferred size, so layouts never stretch or shrink the
		// field.
		return getPreferredSize();
	}

	/**
	 * Returns the preferred size as maximum size
	 * @return the same size that returns preffered size
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * This method sets an IP address in the field
	 * @param anAddress String containing the address
	 */
	public void setAddress(String anAddress) {
		setText(anAddress);
	}

	/**
	 * This method gets an IP address presented to user
	 * @return The string with the IP address
	 */
	public String getAddress() {
		return getText();
	}

	/**
	 * This method instantiate a <code>PIpAddressValidationListener</code>
	 * @see com.jalsalor.widgets.ipfield.PIpAddressValidationListener
	 * @return an instance of <code>PValidationListener</code> for IP addresses
	 */
	protected PValidationListener createDefaultValidationListener() {
		return new PIpAddressValidationListener();
	}

	/**
	 * Enables validation on focus loss and adds the default validation listener
	 * @see com.jalsalor.widgets.text.PTextComponent#init()
	 */
	protected void init() {
		super.init();

		// Validation runs when focus leaves; the filter alone does not require a complete address.
		setValidateOnFocusLost(true);

		// Adds the default validation rule if exists
		PValidationListener vl = createDefaultValidationListener();
		// Subclasses may return null from createDefaultValidationListener to add no validation.
		if (vl != null) {
			addValidationListener(vl);
		}
	}

	/**
	 * The <code>Document</code> model
	 * @see javax.swing.text.PlainDocument Simple document implementation
	 * @return Instance of <code>Document</code>
	 */
	protected Document createDefaultModel() {
		// Passing this field lets the filter flash the field when it rejects input.
		return new PIpAddressDocument(this);
	}
}

package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.PTextComponent;

import javax.swing.text.AbstractDocument;
import javax.swing.text.PlainDocument;

/**
 * 
 * The {@link PIpAddressDocument} class is the default model for the PIpAddressField.
 * Uses the {@link PIpAddressDocumentFilter} to check the values dinamically.
 * 
 * @see com.jalsalor.widgets.ipfield.PIpAddressField PIpAddressField
 * @see com.jalsalor.widgets.ipfield.PIpAddressDocumentFilter PIpAddressDocumentFilter
 */
public class PIpAddressDocument extends PlainDocument {

	/**
	 * Construct a <code>PlainDocument</code> with default content storage
	 * implementation.
	 * 
	 * @param ipAddressField the component flashed on invalid input
	 */
	public PIpAddressDocument(PTextComponent ipAddressField) {
		super();
		// Every edit, typed or set with setText, goes through this filter, so invalid text never
		// reaches the document.
		setDocumentFilter(new PIpAddressDocumentFilter(ipAddressField));
	}

	/**
	 * Constructs a <code>PlainDocument</code> with the given storage
	 * implementation.
	 * @param content a text buffer implementation.
	 * @param ipAddressField the component flashed on invalid input
	 */
	public PIpAddressDocument(AbstractDocument.Content content, PTextComponent ipAddressField) {
		super(content);
		setDocumentFilter(new PIpAddressDocumentFilter(ipAddressField));
	}
}

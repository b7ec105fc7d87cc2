package com.jalsalor.widgets.ipv6field;

import com.jalsalor.widgets.text.PTextComponent;

import javax.swing.text.AbstractDocument;
import javax.swing.text.PlainDocument;

/**
 * 
 * The {@link Ipv6AddressDocument} class is the default model for the Ipv6AddressField. Uses the
 * {@link Ipv4AddressDocumentFilter} or {@link Ipv6AddressDocumentFilter} to check the values dinamically.
 * 
 * @see Ipv6AddressField
 * @see Ipv6AddressDocumentFilter
 */
public class Ipv6AddressDocument extends PlainDocument {

	/**
	 * Constructs a <code>PlainDocument</code> with the given storage
	 * implementation and an IPv4 filter.
	 * 
	 * @param content
	 *            a text buffer implementation.
	 * @param ipAddressField
	 *            the component flashed on invalid input
	 */
	public Ipv6AddressDocument(AbstractDocument.Content content,
			PTextComponent ipAddressField) {
		super(content);
		// The two-argument and one-argument constructors always filter as IPv4.
		setDocumentFilter(new Ipv4AddressDocumentFilter(ipAddressField));

	}

	/**
	 * Construct a <code>PlainDocument</code> with default content storage
	 * implementation and an IPv4 filter.
	 * 
	 * @param ipAddressField
	 *            the component flashed on invalid input
	 */
	public Ipv6AddressDocument(PTextComponent ipAddressField) {
		super();
		setDocumentFilter(new Ipv4AddressDocumentFilter(ipAddressField));
	}

	/**
	 * Creates the document with the filter matching the supported IP versions.
	 * 
	 * @param ipAddressField
	 *            the component flashed on invalid input
	 * @param supportedVersion
	 *            one of
	 *            {@link com.jalsalor.widgets.ipv6field.Ipv6AddressField#SUPPORT_IPV4},
	 *            {@link com.jalsalor.widgets.ipv6field.Ipv6AddressField#SUPPORT_IPV6} or
	 *            {@link com.jalsalor.widgets.ipv6field.Ipv6AddressField#SUPPORT_HYBRID}
	 */
	public Ipv6AddressDocument(PTextComponent ipAddressField,
			int supportedVersion) {
		super();
		
		// IPv4-only fields use the IPv4 filter
		if (supportedVersion == Ipv6AddressField.SUPPORT_IPV4) {
			// Both IPv6 and hybrid modes use the IPv6 filter, which reads the mode to decide
			// whether dots are allowed.
			setDocumentFilter(new Ipv4AddressDocumentFilter(ipAddressField));
		} else {
			setDocumentFilter(new Ipv6AddressDocumentFilter(ipAddressField,
					supportedVersion));
		}
	}
}

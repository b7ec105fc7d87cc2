package com.jalsalor.widgets.ipv6field;

import com.jalsalor.widgets.text.PTextField;

import java.awt.Dimension;

import javax.swing.text.Document;

/**
 * This class represents a field for IP address entry. This
 * includes a validation process to identify that the IP address is valid.
 * <p>
 * This is a text field that can accept either IPv4 and/or IPv6 address.
 * 
 * 
 * @see Ipv6AddressDocument
 */
public class Ipv6AddressField extends PTextField {

	/**
	 * Support just IPv4 address format.
	 */
	public final static int SUPPORT_IPV4 = 0;

	/**
	 * Support just IPv6 address format.
	 */
	public final static int SUPPORT_IPV6 = 1;

	/**
	 * Support hybrid address format.
	 */
	public final static int SUPPORT_HYBRID = 2;

	/**
	 * Constant that is used to calculate the width of this field by a prototype
	 * value Example: <code>255.255.255.255</code>
	 */
	private static final String PROTOTYPE_V4_VALUE = "255.255.255.255";

	/**
	 * Six hex groups plus an IPv4 tail, matching the hybrid colon limit in the IPv6 filter.
	 */
	private static final String PROTOTYPE_HYBRID_VALUE = "DDDD:DDDD:DDDD:DDDD:DDDD:DDDD:"
			+ PROTOTYPE_V4_VALUE;

	private static final String PROTOTYPE_V6_VALUE = "DDDD:DDDD:DDDD:DDDD:DDDD:DDDD:DDDD:DDDD";

	private static final int WIDTH_PADDING = 9;

	private int mySupportedVersions = SUPPORT_IPV4;

	private Ipv6AddressValidationListener myValidationListener;

	/**
	 * Constructor. Creates a Ipv6AddressField of IPv4 type.
	 */
	public Ipv6AddressField() {
		// The default mode is IPv4 only.
		this(SUPPORT_IPV4);
	}

	/**
	 * Creates a field that supports the given IP versions.
	 * @param supportedVersion An integer indicating which IP version that will be used in this instance.
	 */
	public Ipv6AddressField(int supportedVersion) {
		super();

		// The mode is set before createDefaultModel(), which reads it to choose the filter.
		this.mySupportedVersions = supportedVersion;
		
		// Install a new document...
		setDocument(createDefaultModel());

		// ...with a new validation listener.
		myValidationListener = createDefaultValidationListener();
		addValidationListener(myValidationListener);
	}

	/**
	 * Constructor of instance providing an initial address. This field is of
	 * supportedVersion type.
	 * 
	 * @param anAddress
	 *            Initial IP address
	 * @param supportedVersion
	 *            The supported IP versions
	 */
	public Ipv6AddressField(String anAddress, int supportedVersion) {
		super(anAddress);

		mySupportedVersions = supportedVersion;

		// Install a new document...
		setDocument(createDefaultModel());

		// ...and set its value.
		setText(anAddress);

		// ...with a new validation listener.
		myValidationListener = createDefaultValidationListener();
		addValidationListener(myValidationListener);
	}

	/**
	 * Constructor of instance providing an initial address; this field is
	 * of IPv4 type.
	 * 
	 * @param anAddress
	 *            Initial IP address
	 */
	public Ipv6AddressField(String anAddress) {
		this(anAddress, SUPPORT_IPV4);
	}

	/**
	 * This method gets an IP address presented to user
	 * 
	 * @return The string with the IP address
	 */
	public String getAddress() {
		return getText();
	}

	/**
	 * This method retrieves the supported IP versions
	 * 
	 * @return The IP active version
	 * @see #SUPPORT_IPV4
	 * @see #SUPPORT_IPV6
	 * @see #SUPPORT_HYBRID
	 */
	public int getSupportedIpVersions() {
		return mySupportedVersions;
	}

	/**
	 * This method sets an IP address in the field
	 * 
	 * @param anAddress
	 *            String containing the address
	 */
	public void setAddress(String anAddress) {
		setText(anAddress);
	}

	/**
	 * This method dynamically changes the IP version, instantiating again the
	 * {@link #createDefaultValidationListener()} and
	 * {@link #createDefaultModel()} calls. The current address is not kept,
	 * since a new document is installed.
	 * 
	 * @param supportedVersion
	 *            The supported IP versions
	 */
	public void setSupportedVersion(int supportedVersion) {

		mySupportedVersions = supportedVersion;

		// The old listener is removed first so only the listener for the new mode validates.
		removeValidationListener(myValidationListener);

		myValidationListener = createDefaultValidationListener();

		addValidationListener(myValidationListener);

		// Installing a new document drops the current text.
		setDocument(createDefaultModel());

	}

	/**
	 * Returns the preferred size as maximum size.
	 * 
	 * @return the same size that returns preffered size
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * Returns the preferred size as minimum size.
	 * 
	 * @return the peferred size of editable element
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * The size is estimated by the prototype value according to the supported
	 * version.
	 * 
	 * @see com.jalsalor.widgets.text.PTextComponent#getPreferredSize()
	 *      Requesting preffered size
	 */
	public Dimension getPreferredSize() {
		Dimension dimension = super.getPreferredSize();

		switch (mySupportedVersions) {
			case SUPPORT_IPV4:
				dimension.width = getFontMetrics(getFont()).stringWidth(
						PROTOTYPE_V4_VALUE);
				break;
			case SUPPORT_IPV6:
				dimension.width = getFontMetrics(getFont()).stringWidth(
						PROTOTYPE_V6_VALUE);
				break;
			case SUPPORT_HYBRID:
				dimension.width = getFontMetrics(getFont()).stringWidth(
						PROTOTYPE_HYBRID_VALUE);
				break;
			default:
				// For an unknown mode the width from super is kept, and the padding is still
				// added.
				break;
		}
		dimension.width += WIDTH_PADDING;

		return dimension;
	}

	/**
	 * This method returns a validation listener for the supported IP
	 * address versions.
	 * 
	 * @see Ipv6AddressValidationListener
	 * @return an instance of <code>Ipv6AddressValidationListener</code>
	 * @see #mySupportedVersions
	 */
	protected Ipv6AddressValidationListener createDefaultValidationListener() {
		// The listener holds a copy of the mode, so it has to be recreated whenever the mode
		// changes.
		return new Ipv6AddressValidationListener(mySupportedVersions);
	}

	/**
	 * Creates a <code>Document</code> model for the supported IP versions.
	 */
	protected Document createDefaultModel() {
		return new Ipv6AddressDocument(this, mySupportedVersions);
	}

	/**
	 * Initializes the field and enables validation on focus loss.
	 * 
	 * @see com.jalsalor.widgets.text.PTextComponent#init() Implementation notes.
	 */
	protected void init() {
		super.init();
		// This enables validation.
		setValidateOnFocusLost(true);
	}
}

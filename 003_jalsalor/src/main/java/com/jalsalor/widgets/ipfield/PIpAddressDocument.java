package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.PTextComponent;

import javax.swing.text.AbstractDocument;
import javax.swing.text.PlainDocument;

/**
 * Document class for PIpAddressField.
 */
public class PIpAddressDocument extends PlainDocument {
    /**
     * Constructor
     * @param c document component
     * @param textComponent field to be associated withe document
     */
    public PIpAddressDocument(AbstractDocument.Content c, PTextComponent textComponent) {
        super(c);
        setDocumentFilter(new Ipv4AddressDocumentFilter(textComponent));
    }

    /**
     * Constructor
     * @param textComponent field to be associated withe document
     */
    public PIpAddressDocument(PTextComponent textComponent) {
        setDocumentFilter(new Ipv4AddressDocumentFilter(textComponent));
    }

    /**
     * Constructor.
     * @param textComponent field to be associated withe document
     * @param supportedVersions 0 selects the IPv4 filter; any other value selects the IPv6
     * filter with that version
     */
    public PIpAddressDocument(PTextComponent textComponent, int supportedVersions) {
        // A value of 0 selects the IPv4 filter. Any other value selects the IPv6 filter, with that
        // value governing its dot rules.
        if (supportedVersions == 0) {
            setDocumentFilter(new Ipv4AddressDocumentFilter(textComponent));
        } else {
            setDocumentFilter(new Ipv6AddressDocumentFilter(textComponent, supportedVersions));
        }
    }
}

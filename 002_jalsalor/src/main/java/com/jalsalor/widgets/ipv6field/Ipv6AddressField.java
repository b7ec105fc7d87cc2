/*
 * A Swing text field for entering an IP address, where an int mode chooses IPv4, IPv6 or hybrid
 * form. The mode is handed to both the document built by createDefaultModel and the listener built
 * by createDefaultValidationListener. Because of this, setSupportedVersion must rebuild both to
 * keep them in step. Minimum and maximum size both return the preferred size. While the shared
 * IpAddressDocumentFilter.validationMode is 0, that size has a width measured from a sample string
 * picked by mode, plus 9 pixels.
 */
package com.jalsalor.widgets.ipv6field;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.text.PTextField;

import java.awt.Dimension;

import javax.swing.text.Document;

public class Ipv6AddressField extends PTextField {

    /**
     * Mode codes passed to the document and the listener. Any other int falls to the IPv4 rules in
     * the listener, and matches no case in getPreferredSize.
     */
    public final static int SUPPORT_IPV4 = 0;
    public final static int SUPPORT_IPV6 = 1;
    public final static int SUPPORT_HYBRID = 2;

    /**
     * Sample texts indexed by mode in getPreferredSize: 2 for IPv4, 0 for IPv6 and 1 for hybrid.
     * They are filled once by the static block.
     */
    private static final String[] sampleStrings;

    private int supportedIpVersions = SUPPORT_IPV4;

    /**
     * Kept so setSupportedVersion can remove the exact instance that was added before it adds a
     * replacement.
     */
    private Ipv6AddressValidationListener validationListener;

    public Ipv6AddressField() {
        this(SUPPORT_IPV4);
    }

    public Ipv6AddressField(int supportedIpVersions) {
        this.supportedIpVersions = supportedIpVersions;
        // The document is built only after the mode field is set, since createDefaultModel passes
        // the current mode into it.
        setDocument(createDefaultModel());
        validationListener = createDefaultValidationListener();
        addValidationListener(validationListener);
    }

    public Ipv6AddressField(String ipAddress) {
        this(ipAddress, SUPPORT_IPV4);
    }

    public Ipv6AddressField(String ipAddress, int supportedIpVersions) {
        super(ipAddress);
        // Captures the shared static validationMode. When NetUtils.stripeFlag is set, it writes
        // back that value plus one, and getPreferredSize and validate in every instance then read
        // the new value.
        int styleVersion = IpAddressDocumentFilter.validationMode;
        this.supportedIpVersions = supportedIpVersions;
        setDocument(createDefaultModel());
        // setText runs after the mode-aware document is installed, so the text lands in that
        // document rather than the one in place during super(ipAddress).
        setText(ipAddress);
        validationListener = createDefaultValidationListener();
        addValidationListener(validationListener);
        if (NetUtils.stripeFlag) {
            IpAddressDocumentFilter.validationMode = styleVersion + 1;
        }
    }

    public String getAddress() {
        return getText();
    }

    public int getSupportedIpVersions() {
        return supportedIpVersions;
    }

    public void setAddress(final String address) {
        setText(address);
    }

    /**
     * The old listener is removed by reference before a listener for the new mode is added. A new
     * document is then installed, so the document also uses the new mode.
     */
    public void setSupportedVersion(int supportedvVersion) {
        this.supportedIpVersions = supportedvVersion;
        removeValidationListener(validationListener);
        validationListener = createDefaultValidationListener();
        addValidationListener(validationListener);
        setDocument(createDefaultModel());
    }

    public Dimension getMaximumSize() {
        return this.getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    public Dimension getPreferredSize() {
        final int styleVersion = IpAddressDocumentFilter.validationMode;
        final Dimension dim = super.getPreferredSize();
        // Any nonzero validationMode returns the superclass size unchanged, with no sample width
        // and no padding.
        if (styleVersion != 0) {
        	return dim;
        }
        // Only validationMode 0 reaches this switch, so each case hits its break and a single
        // sample decides the width. For example, SUPPORT_IPV6 measures sampleStrings[0] in the
        // current font. A mode outside the three constants keeps the superclass width.
        switch(this.supportedIpVersions) {
            case SUPPORT_IPV4:
                dim.width = getFontMetrics(getFont()).stringWidth(sampleStrings[2]);
                if (styleVersion == 0) {
                	break;
                }
            case SUPPORT_IPV6:
                dim.width = getFontMetrics(getFont()).stringWidth(sampleStrings[0]);
                if (styleVersion == 0) {
                	break;
                }
            case SUPPORT_HYBRID:
                dim.width = getFontMetrics(getFont()).stringWidth(sampleStrings[1]);
                if (styleVersion == 0) {
                		break;
                }
        }
        // Adds 9 pixels of padding to whichever width is in dim at this point.
        dim.width += 9;
        return dim;
    }

    /**
     * Called by the constructors and by setSupportedVersion with the current mode, and overridable
     * by subclasses.
     */
    protected Ipv6AddressValidationListener createDefaultValidationListener() {
        return new Ipv6AddressValidationListener(supportedIpVersions);
    }

    protected Document createDefaultModel() {
        return new Ipv6AddressDocument(this, supportedIpVersions);
    }

    /**
     * After the superclass setup, this makes the field validate when it loses focus.
     */
    protected void init() {
        super.init();
        setValidateOnFocusLost(true);
    }

    /**
     * Builds the three sample strings once, at class load. Each char is XORed with one of five
     * keys chosen by its index mod 5, and the resulting string is interned.
     */
    static
    {
        char[] c;
        int j5 = (c = "".toCharArray()).length;
        
        for (short i = 0; i < j5; i++) {
      	  
            switch (i % 5)
            {
                case 0: 
                	c[i] = ((char)(c[i] ^ 'h'));
                    break;
                case 1:
                	c[i] = ((char) (c[i] ^ 3));
                	break;
                case 2: 
                	c[i] = ((char)(c[i] ^ '3'));
                	break;
                case 3:
                	c[i] = ((char) (c[i] ^ '"'));
                	break;
                default: 
                	c[i] = ((char)(c[i] ^ '<'));
            }
        }
        sampleStrings = new String[3];
        sampleStrings[0] = (new String(c)).intern();
        
        char[] c2;
        int j6 = (c2 = "".toCharArray()).length;
        
        for (short i2 = 0; i2 < j6; i2++)
        {
            switch (i2 % 5)
            {
                case 0: 
                	c2[i2] = ((char)(c2[i2] ^ 'h'));
                    break;
                case 1:
                	c2[i2] = ((char) (c2[i2] ^ 3));
                	break;
                case 2: 
                	c2[i2] = ((char)(c2[i2] ^ '3'));
                	break;
                case 3:
                	c2[i2] = ((char) (c2[i2] ^ '"'));
                	break;
                default: 
                	c2[i2] = ((char)(c2[i2] ^ '<'));
            }
        }
        sampleStrings[1] = (new String(c2)).intern();
        
        char[] c3;
        int j7 = (c3 = "".toCharArray()).length;
        
        for (short i3 = 0; i3 < j7; i3++)
        {
            switch (i3 % 5)
            {
                case 0: 
                	c3[i3] = ((char)(c3[i3] ^ 'h'));
                    break;
                case 1:
                	c3[i3] = ((char) (c3[i3] ^ 3));
                	break;
                case 2: 
                	c3[i3] = ((char)(c3[i3] ^ '3'));
                	break;
                case 3:
                	c3[i3] = ((char) (c3[i3] ^ '"'));
                	break;
                default: 
                	c3[i3] = ((char)(c3[i3] ^ '<'));
            }
        }
        sampleStrings[2] = (new String(c3)).intern();
	}
}

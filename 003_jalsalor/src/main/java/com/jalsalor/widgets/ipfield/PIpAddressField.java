/*
 * Text field for entering an IP address, where one integer mode chooses IPv4, IPv6, hybrid or
 * IPv4-or-IPv6 input. The mode is handed both to a PIpAddressDocument, which becomes the field's
 * model, and to a PIpAddressValidationListener, which checks the text. Changing the mode through
 * setSupportedVersion therefore rebuilds both of them. The preferred width is measured from the
 * widest address the mode allows, and the minimum and maximum sizes are pinned to it.
 */
package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.PValidationListener;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Comparator;

import javax.swing.text.Document;

/**
 * IP address field that can support IPv4, IPv6 or Hybrid values.
 * Hybrid means an IPv6 address whose last part is written in IPv4 dotted form.
 *
 */
public class PIpAddressField extends PTextField {

    /**
     * Mode codes shared with the document, the validation listener and getPreferredSize. Any other
     * value gets the IPv4 rules in the listener and keeps the superclass width here.
     */
    public final static int SUPPORT_IPV4 = 0;
    public final static int SUPPORT_IPV6 = 1;
    public final static int SUPPORT_HYBRID = 2;
    public final static int SUPPORT_IPV4_AND_IPV6 = 3;

    /**
     * Widest strings for each mode, used only to measure the field width. SUPPORT_IPV4_AND_IPV6
     * reuses the IPv6 prototype.
     */
    private final static String PROTOTYPE_V4_VALUE = "255.255.255.255";
    private final static String PROTOTYPE_HYBRID_VALUE = "DDDD:DDDD:DDDD:DDDD:DDDD:DDDD:255.255.255.255";
    private final static String PROTOTYPE_V6_VALUE = "DDDD:DDDD:DDDD:DDDD:DDDD:DDDD:DDDD:DDDD";

    private int mySupportedVersions = SUPPORT_IPV4;
    private PValidationListener myValidationListener;

    private static Comparator<Object> IP_ADDRESS_COMPARATOR = new PIpAddressComparator();

    public PIpAddressField() {
        this(SUPPORT_IPV4);
    }

    public PIpAddressField(int supportedIPVersions) {
        mySupportedVersions = supportedIPVersions;
        setDocument(createDefaultModel());
        myValidationListener = createDefaultValidationListener();
        addValidationListener(myValidationListener);
    }

    public PIpAddressField(String address, int supportedIPVersions) {
        super(address);
        mySupportedVersions = supportedIPVersions;
        // super(address) put the text into the default model, which this call replaces, so setText
        // must write the address again into the IP document.
        setDocument(createDefaultModel());
        setText(address);
        myValidationListener = createDefaultValidationListener();
        addValidationListener(myValidationListener);
    }

    public PIpAddressField(String address) {
        this(address, SUPPORT_IPV4);
    }

    public String getAddress() {
        return getText();
    }

    public int getSupportedIpVersions() {
        return mySupportedVersions;
    }

    public void setAddress(String address) {
        setText(address);
    }

    public void setSupportedVersion(int version) {
        mySupportedVersions = version;
        // The old listener is removed first; otherwise it would keep validating with the old
        // mode's rules next to the new one.
        removeValidationListener(myValidationListener);
        myValidationListener = createDefaultValidationListener();
        addValidationListener(myValidationListener);
        setDocument(createDefaultModel());
    }

    /**
     * Minimum and maximum both return the preferred size, so layouts neither stretch nor squeeze
     * the field.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // Height comes from the superclass, and only the width is replaced by the prototype's
        // width in the current font. The insets plus a 5-pixel margin are then added.
        switch (mySupportedVersions) {
            case SUPPORT_IPV4:
                dim.width = getFontMetrics(getFont()).stringWidth(PROTOTYPE_V4_VALUE);
                break;
            case SUPPORT_IPV6:
                dim.width = getFontMetrics(getFont()).stringWidth(PROTOTYPE_V6_VALUE);
                break;
            case SUPPORT_IPV4_AND_IPV6:
                dim.width = getFontMetrics(getFont()).stringWidth(PROTOTYPE_V6_VALUE);
                break;
            case SUPPORT_HYBRID:
                dim.width = getFontMetrics(getFont()).stringWidth(PROTOTYPE_HYBRID_VALUE);
                break;
        }
        Insets insets = getInsets();
        if (insets != null) {
            dim.width += insets.left + insets.right + 5;
        }
        return dim;
    }

    protected PValidationListener createDefaultValidationListener() {
        return new PIpAddressValidationListener(mySupportedVersions);
    }

    protected Document createDefaultModel() {
        return new PIpAddressDocument(this, mySupportedVersions);
    }

    protected void init() {
        super.init();
        setValidateOnFocusLost(true);
        putClientProperty(ClientProperties.VALUE_COMPARATOR, IP_ADDRESS_COMPARATOR);
    }

}

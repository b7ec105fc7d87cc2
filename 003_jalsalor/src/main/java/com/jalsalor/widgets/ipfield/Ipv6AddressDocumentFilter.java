/*
 * Checks each edit to an IPv6 field, whose text may end in a dotted IPv4 part, against a copy of
 * the text with the edit applied, and passes the edit on only when the copy passes every check. A
 * single character pass counts colons and dots and tracks a "::" wildcard. The colon limits then
 * depend on whether dots were seen. Finally, the groups are length-checked and a dotted tail is
 * checked octet by octet. Any failure flashes the field if flashing is enabled and drops the edit.
 */
package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.PTextComponent;

import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * IPV6 Document filter for PIpAddressDocument.
 */
public class Ipv6AddressDocumentFilter extends PIpAddressDocumentFilter {
    private static final int IPV6_MAX_SEGMENT_LENGTH = 4;
    private static final int MAX_COLONS = 7;
    private static final int MAX_COLONS_HYBRID = 6;
    private static final int MAX_LENGTH = 45;
    private static final int IPV4_MAX_SEGMENT_VALUE = 255;
    private static final int MAX_DOTS = 3;
    private static final int IPV4_MAX_SEGMENT_LENGTH = 3;

    /**
     * Set to 2 by default: 1 refuses every dot, and 3 refuses a dot once a colon has appeared.
     */
    private int mySupportedVersions;

    /**
     * Constructor
     * @param textComponent field to be associated withe document
     */
    public Ipv6AddressDocumentFilter(PTextComponent textComponent) {
        super(textComponent);
        mySupportedVersions = 2;
    }

    /**
     * Constructor
     * @param textComponent field to be associated withe document
     * @param supportedVersion Version of IP supported.
     */
    public Ipv6AddressDocumentFilter(PTextComponent textComponent, int supportedVersion) {
        super(textComponent);
        mySupportedVersions = supportedVersion;
    }

    /**
     * @see DocumentFilter#replace(javax.swing.text.DocumentFilter.FilterBypass, int, int, String, AttributeSet)
     */
    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
        if (text == null) {
            flashIfRequired();
            return;
        }
        String currentText = fb.getDocument().getText(0, fb.getDocument().getLength());
        StringBuffer b = new StringBuffer(currentText);
        b.replace(offset, offset + length, text);
        if (b.length() > MAX_LENGTH) {
            flashIfRequired();
            return;
        }
        int dots = 0;
        int colons = 0;
        char prev = 0;
        // wildcardStart marks a "::" at the very start; wildcardEnd marks one elsewhere that no
        // later colon has followed.
        boolean wildcardStart = false;
        boolean wildcardEnd = false;
        boolean wildcard = false;
        for (int i = 0; i < b.length(); i++) {
            char c = b.charAt(i);
            if (c == ':') {
                if (dots != 0) {
                    flashIfRequired();
                    return;
                }
                colons++;
                if (wildcard) {
                    wildcardEnd = false;
                }
                // Only one "::" is allowed; ":::" also fails, since its third colon again follows
                // a colon.
                if (prev == c) {
                    if (wildcard) {
                        flashIfRequired();
                        return;
                    }
                    wildcard = true;
                    wildcardStart = (i == 1);
                    wildcardEnd = !wildcardStart;
                }
            } else if (c == '.') {
                if (colons != 0 && mySupportedVersions == 3) {
                    flashIfRequired();
                    return;
                }
                // A dot may not open the text, follow a dot or colon, or be the fourth dot; dots
                // is counted only when the earlier tests pass.
                if (i == 0 || prev == '.' || prev == ':' || ++dots > MAX_DOTS || mySupportedVersions == 1) {
                    flashIfRequired();
                    return;
                }
            } else if (isHex(c)) {
                // Hex letters cannot follow a dot, so the dotted tail holds digits only.
                if (dots != 0) {
                    flashIfRequired();
                    return;
                }
            } else if (!isDigit(c)) {
                flashIfRequired();
                return;
            }
            prev = c;
        }
        int maxColons;
        // Seven colons separate eight groups, and a "::" at either end adds one, as in
        // "1:2:3:4:5:6:7::" with eight. A dotted tail allows six colons, or seven when the text
        // begins with "::".
        if (dots == 0) {
            maxColons = MAX_COLONS;
            if (wildcardStart || wildcardEnd) {
                maxColons++;
            }
        } else {
            maxColons = MAX_COLONS_HYBRID;
            if (wildcardStart) {
                maxColons++;
            }
        }
        if (colons > maxColons) {
            flashIfRequired();
            return;
        }
        StringTokenizer tokenizer = new StringTokenizer(b.toString(), ":");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            // StringTokenizer skips empty pieces, so a "::" yields no token; every group except a
            // dotted last token is limited to four characters.
            if (dots == 0 || tokenizer.hasMoreTokens()) {
                if (token.length() > IPV6_MAX_SEGMENT_LENGTH) {
                    flashIfRequired();
                    return;
                }
                continue;
            }
            // last token of a hybrid address holds the dotted IPv4 part
            tokenizer = new StringTokenizer(token, ".");
            while (tokenizer.hasMoreTokens()) {
                token = tokenizer.nextToken();
                if (token.length() > IPV4_MAX_SEGMENT_LENGTH) {
                    flashIfRequired();
                    return;
                }
                int segmentValue;
                try {
                    segmentValue = Integer.parseInt(token, 10);
                } catch (NumberFormatException ex) {
                    flashIfRequired();
                    return;
                }
                if (segmentValue > IPV4_MAX_SEGMENT_VALUE) {
                    flashIfRequired();
                    return;
                }
            }
            break;
        }
        super.replace(fb, offset, length, text, attributes);
    }
}

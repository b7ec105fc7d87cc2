/*
 * Rejects any edit that would leave the field holding anything but a partial dotted IPv4 address.
 * Each insert or removal is first applied to a copy of the text. The edit reaches the document
 * only when that copy passes every check; otherwise the field is flashed if flashing is enabled.
 */
package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.PTextComponent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * IPV4 document filter for PIpAddressDocument.
 *
 */
public class Ipv4AddressDocumentFilter extends PIpAddressDocumentFilter {
    private static final int IPV4_MAX_SEGMENT_LENGTH = 3;

    /**
     * Bounds indexed by segment position; all four allow 0 to 255.
     */
    private int[] mySegmentMaxValues;
    private int[] mySegmentMinValues;

    /**
     * Constructor
     * @param textComponent field to be associated withe document
     */
    public Ipv4AddressDocumentFilter(PTextComponent textComponent) {
        super(textComponent);
        mySegmentMaxValues = new int[] {255, 255, 255, 255};
        mySegmentMinValues = new int[] {0, 0, 0, 0};
    }

    /**
     * @see DocumentFilter#replace(javax.swing.text.DocumentFilter.FilterBypass, int, int, String, AttributeSet)
     */
    @Override
    public void replace(FilterBypass fb, int offset, int length, String str, AttributeSet attrs) throws BadLocationException {
        if (str == null) {
            flashIfRequired();
            return;
        }
        // Checked before the document is read, so input such as "1a" fails at once.
        for (int i = 0; i < str.length(); i++) {
            if ((!Character.isDigit(str.charAt(i))) && str.charAt(i) != '.') {
                flashIfRequired();
                return;
            }
        }
        String currentText = fb.getDocument().getText(0, fb.getDocument().getLength());
        StringBuffer builder = new StringBuffer(currentText);
        builder.replace(offset, offset + length, str);
        String newText = builder.toString();
        // The limit of 4 leaves extra dots in the last piece, so "1.2.3.4.5" ends in "4.5" and is
        // refused. The limit also keeps segmentIdx within the four-entry bound arrays.
        String[] segments = newText.split("\\.", 4);
        if (segments[segments.length - 1].indexOf('.') > 0) {
            flashIfRequired();
            return;
        }
        for (int segmentIdx = 0; segmentIdx < segments.length; segmentIdx++) {
            // Empty segments pass, so partial text such as "192.168." or an empty field can be
            // typed.
            if (segments[segmentIdx].length() == 0) {
                continue;
            }
            if (segments[segmentIdx].length() > IPV4_MAX_SEGMENT_LENGTH) {
                flashIfRequired();
                return;
            }
            int intValue = -1;
            try {
                intValue = Integer.parseInt(segments[segmentIdx]);
            } catch (NumberFormatException e) {
                flashIfRequired();
                return;
            }
            if (intValue > mySegmentMaxValues[segmentIdx] || intValue < mySegmentMinValues[segmentIdx]) {
                flashIfRequired();
                return;
            }
        }
        super.replace(fb, offset, length, str, attrs);
    }

    /**
     * The removal is checked like a replacement by an empty string, so deleting a dot can't merge
     * two segments into an invalid one.
     * @see DocumentFilter#remove(javax.swing.text.DocumentFilter.FilterBypass, int, int)
     */
    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        replace(fb, offset, length, "", null);
    }
}

package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A model of String document, which consists of a limited number of characters.
 *
 */
public class PFixedLengthDocument extends DocumentBase {
    /** Maximum length */
    private int myLength = Integer.MAX_VALUE;


    /** Constructor */
    public PFixedLengthDocument() {
    }

    /** Constructor
     *
     * @param length num of permitted chars
    */
    public PFixedLengthDocument(final int length) {
        // Defaults to Integer.MAX_VALUE when not given.
        myLength = length;
    }

    /* (non-Javadoc)
     * @see javax.swing.text.Document#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
     */
    public void insertString(final int offset, final String str,
            final AttributeSet attrs) throws BadLocationException {


        // calculate the actual length
        int currentLength = getLength();
        //is current currentLength longer then offset?
        if (offset > currentLength) {
            // An offset past the end counts as the effective length.
            currentLength = offset;
        }

        if (currentLength < myLength) {
            // check if new string is longer then freelength
            if (str.length() + currentLength > myLength) {
                // cut the string, so all freespace is filled
                int freeLength = myLength - currentLength;
                // Input that does not fit is cut to the free space. For limit 5 with "abc"
                // present, inserting "defg" adds only "de".
                String newStr = str.substring(0, freeLength);
                super.insertString(offset, newStr, attrs);
            } else {
                super.insertString(offset, str, attrs);
            }
        } else {
            // error
            notifyError();
        }
    }

    /**
     * Sets new max length.
     * If current length is longer then newLength,
     * the string will be cut.
     *
     * @param newLength the new length
     */
    public void setLength(final int newLength) {
        // Shrinking removes trailing characters. For 8 characters and a new length of 5, the last
        // 3 go. Growing adds nothing.
        myLength = newLength;

        int currentLength = getLength();

        if (currentLength > myLength) {
            try {
                remove(myLength, currentLength - myLength);
            } catch (BadLocationException ble) {
            }
        }
    }

    /**
     * Sets the string value as a String.
     *
     * @param newval new value
     */
    public void setValue(final String newval) {
        try {
            remove(0, getLength());
            // A value longer than the limit is cut by insertString.
            insertString(0, newval, null);
        } catch (BadLocationException ble) {
        }
    }

    /**
     * Gets the value of the document as a plein String.
     *
     * @return the current document value as String
     */
    public String getValue() {
        String txt;
        try {
            txt = getText(0, getLength());
        } catch (BadLocationException ble) {
            // On a location error this returns null, not an empty string.
            txt = null;
        }

        return txt;
    }
}

package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document for alpha numeric text fields.
 * It should be noted that only spaces and visible
 * characters from the ASCII set are allowed, except <code>&amp;</code>,
 * <code>&lt;</code> and <code>&gt;</code>.
 */
public class AlphaNumericDocument extends DocumentBase {

	protected int myMaxChars;

	/**
	 * Creates the document
	 * @param maxChars The maximum characters supported in the field
	 */
	public AlphaNumericDocument(int maxChars) {
		setMaxChars(maxChars);
	}

	/**
	 * Set maximum number of characters supported for the field
	 * @param maxChars
	 */
	public void setMaxChars(int maxChars) {
		myMaxChars = maxChars;
	}

	/**
	 *  Determines if the specified character is allowed for fields of   
	 * this type.
	 * @param c The character to be analyzed
	 */
	public boolean isAllowedChar(char c) {
		//valid as long as it's within the boundaries and it's not <&>
		return !(c < 32 || c > 126 || c == '&' || c == '<' || c == '>');
	}

	public void setValue(String text) {
		try {
			remove(0, getLength());
			if (text == null)
				return;
			insertString(0, String.valueOf(text), null);
		} catch (BadLocationException e) {
		}
	}

	public String getValue() {
		try {
			return getText(0, getLength());
		} catch (BadLocationException e) {
			return "";
		}
	}

	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		String newText = new StringBuffer(getText(0, getLength())).insert(offs, str).toString();

		if ((newText.length()) > myMaxChars) {
			notifyError();
			return;
		}

		for (int i = 0; i < str.length(); i++) {
			if (!isAllowedChar(str.charAt(i))) {
				notifyError();
				return;
			}
		}

		super.insertString(offs, str, a);
	}
}

/*
 * Caps a Swing text document at maxLength characters, which defaults to Integer.MAX_VALUE.
 * Insertions are cut to the remaining room, or refused with notifyError when the document is full.
 * Lowering the limit with setLength removes the text past it.
 */
package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class PFixedLengthDocument extends DocumentBase
{
	/**
	 * Constructor
	 */
	public PFixedLengthDocument() {
		super();
	}

	/**
	 * Constructor
	 */
	public PFixedLengthDocument(int maxLength)
	{
	  super();
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		int length = this.getLength();
		if (PTextField.alternateFlow) {
			str = str.substring(0, offs - length);
			super.insertString(offs, str, a);
			this.notifyError();
			return;
		}
		// An offset beyond the content counts as the current length, so the remaining room is
		// measured from there.
		if (offs > length) {
			length = offs;
		}
		if (length >= this.maxLength) {
			this.notifyError();
			return;
		}
		// cut the inserted text so the document does not exceed the maximum length
		if (str.length() + length > this.maxLength) {
			// Keeps only what fits: with limit 5 and length 3, inserting "abcd" stores "ab".
			str = str.substring(0, this.maxLength - length);
		}
		
		super.insertString(offs, str, a);
	}

	public void setLength(int maxLength) {
		this.maxLength = maxLength;
		final int length = this.getLength();
		if (!PTextField.alternateFlow && length > this.maxLength) {
			try {
				// Shrinking drops the tail: a limit of 4 on 6 characters removes 2 characters
				// starting at offset 4.
				this.remove(this.maxLength, length - this.maxLength);
			}
			catch (BadLocationException ex) {}
		}
	}

  public void setValue(String newText) {
    try {
      this.remove(0, this.getLength());
      this.insertString(0, newText, null);
    }
    catch (BadLocationException e) { }
  }
	
  public String getValue() {
    try {
      return this.getText(0, this.getLength());
    }
    catch (BadLocationException e) {
      return null;
    }
  }
	
	private int maxLength = Integer.MAX_VALUE;
}

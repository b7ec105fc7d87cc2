package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Validation listener for IP addresses.
 * 
 * @see com.jalsalor.widgets.ipfield.PIpAddressField PIpAddressField
 */
public class PIpAddressValidationListener implements PValidationListener {

	/**
	 * The validation of text input by the user.
	 * Verifies that a non-empty input has 4 non-empty segments; the segment
	 * values themselves are checked by {@link PIpAddressDocumentFilter}.
	 */
	public void validate(PValidationEvent aEvent)
			throws PValidationException {
		
		Document document = aEvent.getDocument();

		try {
			String text = document.getText(0, document.getLength());
			// A split limit of 4 gives fewer than 4 elements only when the text has fewer than 3
			// dots.
			String[] segmentArray = text.split("\\.", 4);

			// Do not penalize an empty address field.
			if (text.length() > 0) {
				// Address is not complete
				if (segmentArray.length < 4) {
					// Partial text such as "10.0.1" passes the filter but fails here.
					throw new PValidationException();
				}

				// Check for 0-length specifications.
				for (int i = 0; i < segmentArray.length; i++) {
					// Catches missing octets such as "10..0.1" or "10.0.0." that the filter
					// allowed while typing.
					if (segmentArray[i].length() == 0) {
						throw new PValidationException();
					}
				}
			}
		} catch (BadLocationException e) {
			// This should never occur, we check the whole document.
		}
	}
}

package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.PTextComponent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * This class filters an IP address with dot characters, according
 * to the maximum and minimum segment values, and
 * <code>setUseRedFlash</code> enables flashing the field on invalid input.
 * 
 * Each segment of the IP address is delimited by "." (dot) and has a
 * maximum of 3 characters.
 * 
 * @see javax.swing.text.DocumentFilter#replace(DocumentFilter.FilterBypass,
 *                                              int, int,
 *                                              String, AttributeSet)
 */
public class PIpAddressDocumentFilter extends DocumentFilter {

	/**
	 * This constant determines the maximum length for each
	 * segment.
	 */
	private static final int SEGMENT_MAX_LENGTH = 3;

	/**
	 * The component flashed on invalid input.
	 */
	private PTextComponent myTextComponent;

	/**
	 * Determines whether the red flash will be used on validation errors.
	 */
	private boolean myUseRedFlash = true;

	/**
	 * The maximum value of each segment of the IP address.
	 * 
	 * @see #setSegmentMaxValue(int, int)
	 */
	private int[] mySegmentMaxValues = new int[] { 255, 255, 255, 255 };

	/**
	 * The minimum value of each segment of the IP address.
	 */
	private int[] mySegmentMinValues = new int[] { 0, 0, 0, 0 };

	/**
	 * Creates the filter for the given text component.
	 * 
	 * @param owner the text component that is flashed on invalid input.
	 */
	public PIpAddressDocumentFilter(PTextComponent owner) {
		myTextComponent = owner;
	}

	/**
	 * 
	 * Changes the maximum value of a segment of the address.
	 *
	 * @param segment The index of the segment, in the range [0 ... 3].
	 * 
	 * @param value Maximum value for the specified segment; it may not be
	 *              smaller than the minimum value of the segment.
	 * 
	 * @throws IllegalArgumentException If the index of the segment is
	 *                                  outside the range [0 ... 3] or the
	 *                                  value is smaller than the minimum.
	 */
	public void setSegmentMaxValue(int segment, int value) {
		// Only indices 0 to 3 are accepted, matching the four-entry value arrays.
		if (segment < 0 || segment > 3)
			throw new IllegalArgumentException("Invalid IP segment index: "
					+ segment
					+ ", the index must be in the range [0...3].");

		// Keeps the invariant min <= max for each segment; there is no minimum setter, so every
		// minimum stays 0.
		if (value < mySegmentMinValues[segment])
			throw new IllegalArgumentException("Maximum value " + value
					+ " for IP segment " + segment
					+ "cannot be smaller than minimum value "
					+ mySegmentMinValues[segment] + ".");

		mySegmentMaxValues[segment] = value;
	}

	/**
	 * Performs the replacement of <code>length</code> characters at
	 * <code>offset</code> by <code>string</code> only if the resulting
	 * document is still a valid (partial) IP address.
	 *
	 * If red flash is enabled, the text component is flashed when an
	 * invalid value is rejected.
	 *
	 * @see javax.swing.text.DocumentFilter#replace(DocumentFilter.FilterBypass,
	 *                                              int, int,
	 *                                              String, AttributeSet)
	 */
	public void replace(DocumentFilter.FilterBypass fb, int offset,
			int length, String string, AttributeSet attrs)
			throws BadLocationException {

		// The edit is applied to a copy first, so the whole resulting text is checked before the
		// document changes.
		if (string == null)
			string = "";
		String contents = fb.getDocument().getText(0, fb.getDocument().getLength());
		StringBuffer buffer = new StringBuffer(contents);
		buffer.replace(offset, (offset + length), string);
		String document = buffer.toString();

		// Check for illegal character
		for (int i = 0; i < string.length(); i++) {
			// Only the inserted text is scanned; characters already in the document passed an
			// earlier check.
			if (!(Character.isDigit(string.charAt(i)) || string.charAt(i) == '.')) {
				flashIfRequired();
				return;
			}
		}

		// Check there are not more than four segments
		String[] segmentArray = document.split("\\.", 4);
		// indexOf > 0 catches "4.5" but not a last element starting with a dot, e.g. "1.2.3..4"
		// gives ".4".
		if (segmentArray[segmentArray.length - 1].indexOf('.') > 0) {
			flashIfRequired();
			return;
		}

		for (int i = 0; i < segmentArray.length; i++) {
			// Empty segments are allowed so partial input such as "10..1" or a trailing dot can be
			// typed.
			if (segmentArray[i].length() == 0)
				continue;

			// Is the length of the segment too long?
			if (segmentArray[i].length() > SEGMENT_MAX_LENGTH) {
				flashIfRequired();
				return;
			}

			int value = -1;

			// Is the value of the segment out of range?
			try {
				value = new Integer(segmentArray[i]).intValue();
			} catch (NumberFormatException e) {
				flashIfRequired();
				return;
			}

			// Segment i is checked against the limits of octet i, e.g. "256" in any segment is
			// rejected with the defaults.
			if (value > mySegmentMaxValues[i]
					|| value < mySegmentMinValues[i]) {
				flashIfRequired();
				return;
			}
		}

		// Reached only when every check passes; a rejected edit just returns and leaves the
		// document as it was.
		super.replace(fb, offset, length, string, attrs);
	}

	/**
	 * Removes <code>length</code> characters at <code>offset</code> only if
	 * the resulting document is still a valid (partial) IP address.
	 *
	 * @see javax.swing.text.DocumentFilter#remove(DocumentFilter.FilterBypass,
	 *                                             int, int)
	 */
	public void remove(DocumentFilter.FilterBypass fb, int offset, int length)
			throws BadLocationException {
		replace(fb, offset, length, "", null);
	}

	/**
	 * The property that determines whether the color flash
	 * in case of incorrect input is used
	 * 
	 * @param useRedFlash true means that will be used otherwise is ignored
	 */
	public void setUseRedFlash(boolean useRedFlash) {
		this.myUseRedFlash = useRedFlash;
	}

	/**
	 * Flashes the text component if red flash is enabled.
	 */
	private void flashIfRequired() {
		if (myUseRedFlash)
			myTextComponent.flashField();
	}
}

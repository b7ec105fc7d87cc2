package com.jalsalor.widgets.ipv6field;

import com.jalsalor.widgets.text.PTextComponent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * This class filters an IPv4 address with dot characters, according
 * to the maximum and minimum segment values.
 * 
 * Each segment of the IP address is delimited by "." (dot) and has a
 * maximum of 3 characters.
 * 
 * @see javax.swing.text.DocumentFilter#replace(DocumentFilter.FilterBypass,
 *      int, int, String, AttributeSet)
 */
public class Ipv4AddressDocumentFilter extends IpAddressDocumentFilter {

	/**
	 * This constant determines the maximum length for each segment.
	 */
	private static final int IPV4_MAX_SEGMENT_LENGTH = 3;

	/**
	 * The maximum value of each segment of the IP address.
	 */
	private int[] mySegmentMaxValues = new int[]{255, 255, 255, 255};

	/**
	 * The minimum value of each segment of the IP address.
	 */
	private int[] mySegmentMinValues = new int[]{0, 0, 0, 0};

	/**
	 * Instantiates a constructor.
	 * @param textComponent the {@link PTextComponent} flashed on invalid input
	 */
	public Ipv4AddressDocumentFilter(PTextComponent textComponent) {
		super(textComponent);
	}

	/**
	 * Performs the replacement of <code>length</code> characters at
	 * <code>offset</code> by <code>string</code> only if the resulting
	 * document is still a valid (partial) IPv4 address.
	 * 
	 * If red flash is enabled, the text component is flashed when an
	 * invalid value is rejected.
	 * 
	 * @see javax.swing.text.DocumentFilter#replace(DocumentFilter.FilterBypass,
	 *      int, int, String, AttributeSet)
	 */
	public void replace(DocumentFilter.FilterBypass fb, int offset,
			int length, String string, AttributeSet attrs)
			throws BadLocationException {

		if (string == null)
			string = "";
		String contents = fb.getDocument().getText(0, fb.getDocument().getLength());
		StringBuffer buffer = new StringBuffer(contents);
		buffer.replace(offset, (offset + length), string);
		String document = buffer.toString();

		// Check for illegal character
		for (int i = 0; i < string.length(); i++) {
			if (!(Character.isDigit(string.charAt(i)) || string.charAt(i) == '.')) {
				flashIfRequired();
				return;
			}
		}

		// Check there are not more than four segments
		String[] segmentArray = document.split("\\.", 4);
		// Same check as the ipfield filter: extra dots end up in the fourth split element.
		if (segmentArray[segmentArray.length - 1].indexOf('.') > 0) {
			flashIfRequired();
			return;
		}

		for (int i = 0; i < segmentArray.length; i++) {
			// An empty segment is still partial input, so it is allowed here and left to the
			// validation listener.
			if (segmentArray[i].length() == 0) continue;

			// Is the length of the segment too long?
			if (segmentArray[i].length() > IPV4_MAX_SEGMENT_LENGTH) {
				flashIfRequired();
				return;
			}

			int value = -1;

			// Is the value of the segment out of range?
			try {
				// Segments longer than three characters were already rejected, so parsing cannot
				// overflow an int.
				value = new Integer(segmentArray[i]).intValue();
			} catch (NumberFormatException e) {
				flashIfRequired();
				return;
			}

			if (value > mySegmentMaxValues[i]
					|| value < mySegmentMinValues[i]) {
				flashIfRequired();
				return;
			}
		}

		super.replace(fb, offset, length, string, attrs);
	}

	/**
	 * Performs the removal only if the resulting document is still a valid
	 * (partial) IPv4 address.
	 * 
	 * @see javax.swing.text.DocumentFilter#remove(DocumentFilter.FilterBypass,
	 *      int, int)
	 */
	public void remove(DocumentFilter.FilterBypass fb, int offset, int length)
			throws BadLocationException {
		replace(fb, offset, length, "", null);
	}
}

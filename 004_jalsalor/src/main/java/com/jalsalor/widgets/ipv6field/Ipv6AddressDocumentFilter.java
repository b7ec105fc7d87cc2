package com.jalsalor.widgets.ipv6field;

import com.jalsalor.widgets.text.PTextComponent;

import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class Ipv6AddressDocumentFilter extends IpAddressDocumentFilter {

	private static final int IPV6_MAX_SEGMENT_LENGTH = 4;

	/**
	 * Maximum length of the whole address.
	 */
	private static final int MAX_LENGTH = 45;

	/**
	 * Maximum number of colons in an IPv6 address.
	 */
	private static final int MAX_COLONS = 7;

	/**
	 * Maximum number of colons in a hybrid IP address.
	 */
	private static final int MAX_COLONS_HYBRID = 6;

	private static final int IPV4_MAX_SEGMENT_VALUE = 255;

	/**
	 * Maximum number of dots for syntactically correct IPv4 address.
	 */
	private static final int MAX_DOTS = 3;

	/**
	 * Maximum length of IPv4 address segment.
	 */
	private static final int IPV4_MAX_SEGMENT_LENGTH = 3;

	private int mySupportedVersions = Ipv6AddressField.SUPPORT_HYBRID;

	/**
	 * Constructor using a default {@link PTextComponent}.
	 * 
	 * @param supportTextComponent
	 *            the component flashed on invalid input.
	 */
	public Ipv6AddressDocumentFilter(PTextComponent supportTextComponent) {
		super(supportTextComponent);
	}

	/**
	 * Constructor of an object that accepts the text component and the
	 * supported version.
	 * 
	 * @param supportTextComponent
	 *            the component flashed on invalid input.
	 * @param type
	 *            The IP address to accept as IPv6, IPv4 or hybrid.
	 */
	public Ipv6AddressDocumentFilter(PTextComponent supportTextComponent, int type) {
		super(supportTextComponent);
		mySupportedVersions = type;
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
	 *                                              int, int, String, AttributeSet)
	 */
	public void replace(DocumentFilter.FilterBypass fb, int offset,
			int length, String string, AttributeSet attrs)
			throws BadLocationException {

		if (string == null)
			string = "";
		String contents = fb.getDocument().getText(0, fb.getDocument().getLength());
		StringBuffer buffer = new StringBuffer(contents);
		buffer.replace(offset, (offset + length), string);

		if (buffer.length() > MAX_LENGTH) {
			flashIfRequired();
			return;
		}

		char character;
		char lastCharacter = '\0';

		int numberOfColons = 0;
		int numberOfDots = 0;

		boolean multipleColons = false;
		boolean leadColons = false;
		boolean trailColons = false;

		for (int i = 0; i < buffer.length(); i++) {
			character = buffer.charAt(i);

			if (character == ':') {
				// Once a dot has been seen, all further text belongs to the IPv4 tail, so a colon
				// there is rejected.
				if (numberOfDots != 0) {
					/*
					 * A colon may not follow a dot: the IPv4 part of a
					 * hybrid address must be the last one.
					 */
					flashIfRequired();
					return;
				}

				numberOfColons++;

				if (multipleColons) {
					// Any colon after a "::" means the "::" is no longer at the end of the
					// address.
					trailColons = false;
				}

				if (lastCharacter == character) {
					// Only one "::" is allowed; a second one, or ":::", is rejected.
					if (multipleColons) {
						flashIfRequired();
						return;
					}

					multipleColons = true;
					// leadColons is true only for a "::" at the very start, e.g. "::1".
					leadColons = (i == 1);
					trailColons = !leadColons;
				}
			} else if (character == '.') {
				// Dot cannot be first or preceded by a colon or a dot.
				if (i == 0 || lastCharacter == '.'
						|| lastCharacter == ':') {
					flashIfRequired();
					return;
				}

				numberOfDots++;

				// Maximum 3 dots and not for IPv6-only addresses.
				if (numberOfDots > MAX_DOTS
						|| mySupportedVersions == Ipv6AddressField.SUPPORT_IPV6) {
					flashIfRequired();
					return;
				}
			} else if (isHex(character)) {
				// Hex letters are allowed only if no dot encountered.
				if (numberOfDots != 0) {
					flashIfRequired();
					return;
				}
			} else if (!isDigit(character)) {
				flashIfRequired();
				return;
			}

			lastCharacter = character;
		}

		// Now, a current sequence is OK an we check the addiotional condition.

		int maxAllowedColons = MAX_COLONS;
		// e.g. "1:2:3:4:5:6:7::" has 8 colons and is accepted because of its trailing "::".
		if (numberOfDots == 0) {
			if (leadColons || trailColons) {
				// A double colon at the start or end of the address
				// allows one more colon.
				maxAllowedColons++;
			}
		} else { // Hybrid type address.
			if (leadColons) {
				// A hybrid tail replaces two groups, so up to 6 colons are allowed, or 7 with a
				// leading "::".
				maxAllowedColons = MAX_COLONS_HYBRID + 1;
			} else {
				maxAllowedColons = MAX_COLONS_HYBRID;
			}
		}

		if (numberOfColons > maxAllowedColons) {
			flashIfRequired();
			return;
		}

		// Segments separated by colons cannot exceed 4 digits.
		String segment;
		// StringTokenizer skips empty tokens, so the empty group in "::" is never length-checked.
		StringTokenizer tokenizer = new StringTokenizer(buffer.toString(), ":");
		while (tokenizer.hasMoreTokens()) {
			segment = tokenizer.nextToken();

			// The last segment of a hybrid address is checked as an IPv4
			// address.
			if (numberOfDots != 0 && !tokenizer.hasMoreTokens()) {
				StringTokenizer dotSeparatedSegments = new StringTokenizer(
						segment, ".");
				while (dotSeparatedSegments.hasMoreTokens()) {
					segment = dotSeparatedSegments.nextToken();
					if (segment.length() > IPV4_MAX_SEGMENT_LENGTH) {
						flashIfRequired();
						return;
					}

					int segmentValue;

					try {
						segmentValue = Integer.parseInt(segment, 10);
					} catch (NumberFormatException e) {
						flashIfRequired();
						return;
					}

					// The IPv4 tail has a fixed limit of 255 per segment and no minimum check.
					if (segmentValue > IPV4_MAX_SEGMENT_VALUE) {
						flashIfRequired();
						return;
					}
				}

				// The IPv4 tail is the last token, so the IPv6 group length check is skipped for
				// it.
				break;
			}

			if (segment.length() > IPV6_MAX_SEGMENT_LENGTH) {
				flashIfRequired();
				return;
			}
		}

		super.replace(fb, offset, length, string, attrs);
	}
}

package com.jalsalor.widgets.ipv6field;

import com.jalsalor.widgets.text.PTextComponent;

import java.util.regex.Pattern;

import javax.swing.text.DocumentFilter;

/**
 * An abstract document filter for a text component that is flashed
 * when invalid input is rejected.
 * 
 */
public abstract class IpAddressDocumentFilter extends DocumentFilter {

	private final String digitCheckingRegex = "[0-9]";

	private final String hexCheckingRegex = "[a-fA-F]";

	private Pattern myDigitPattern;

	private Pattern myHexPattern;

	private PTextComponent myTextComponent;

	private boolean myUseRedFlash = true;

	/**
	 * Constructor
	 * 
	 * @param textComponent
	 *            the component flashed on invalid input
	 */
	public IpAddressDocumentFilter(PTextComponent textComponent) {
		super();
		this.myTextComponent = textComponent;
		// Patterns are compiled once in the constructor and reused for each character check.
		myHexPattern = Pattern.compile(this.hexCheckingRegex);
		myDigitPattern = Pattern.compile(this.digitCheckingRegex);
	}

	/**
	 * The property that determines whether the color flash in case of incorrect
	 * input is used
	 * 
	 * @param useRedFlash
	 *            true means that will be used otherwise is ignored
	 */
	public void setUseRedFlash(boolean useRedFlash) {
		this.myUseRedFlash = useRedFlash;
	}

	/**
	 * Flashes the field, but only if the property
	 * <code>myUseRedFlash</code> is true
	 */
	protected void flashIfRequired() {
		if (myUseRedFlash) myTextComponent.flashField();
	}

	/**
	 * Indicates if the value passed is a digit 0-9
	 * 
	 * @param input
	 *            A char value to test
	 * @return true means input matches expected otherwise return false
	 * @see IpAddressDocumentFilter#isHex(char)
	 */
	protected boolean isDigit(char input) {
		// The pattern matches a single character only; unlike Character.isDigit it does not accept
		// non-ASCII digits.
		String anInput = new String(new char[] { input });
		return myDigitPattern.matcher(anInput).matches();
	}

	/**
	 * Indicates if the value passed is a hex letter a-f or A-F
	 * 
	 * @param input
	 *            A char value to test
	 * @return true means input matches expected otherwise return false
	 * @see IpAddressDocumentFilter#isDigit(char)
	 */
	protected boolean isHex(char input) {
		String anInput = new String(new char[] { input });
		return myHexPattern.matcher(anInput).matches();
	}
}

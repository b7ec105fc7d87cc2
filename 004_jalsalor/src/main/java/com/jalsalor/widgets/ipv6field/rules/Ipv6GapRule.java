package com.jalsalor.widgets.ipv6field.rules;

/**
 * Rule for the <code>::</code>
 * 
 */
public class Ipv6GapRule extends Ipv6Rule {
	
	/**
	 * Constructor.
	 * @param pattern the pattern to match the segment
	 * @param nbColons the maximum number of colons
	 */
	Ipv6GapRule(final String pattern, final int nbColons) {
		super(pattern);
		myColonCount = nbColons;
	}
	
	/** {@inheritDoc} */
	@Override
	protected boolean validate(final String input) {
		// The colon budget starts at the maximum; each colon spends one.
		int result = myColonCount;
		
		for (int i = input.length(); --i >= 0;) {
			if (input.charAt(i) == ':') {
				result--;
			}
		}
		
		// Strictly greater than zero, so the input must hold fewer colons than the maximum; with a
		// maximum of 3, "a:b" passes and "a:b:c" fails.
		return result > 0;
	}
	
	/** the number of colons the maximum expression can contain */
	private int myColonCount;
}

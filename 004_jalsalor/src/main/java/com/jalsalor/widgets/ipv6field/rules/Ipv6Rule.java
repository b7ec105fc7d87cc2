package com.jalsalor.widgets.ipv6field.rules;

import java.util.regex.Pattern;

/**
 * Base class for all the IPv6 rule
 * 
 */
public class Ipv6Rule {
	
	/**
	 * Constructor.
	 * @param pattern the pattern to match the segment
	 */
	public Ipv6Rule(final String pattern) {
		// The pattern is compiled once here; an invalid pattern fails at construction rather than
		// at match time.
		myPattern = Pattern.compile(pattern);
	}
	
	/**
	 * Returns <code>true</code> if <code>input</code> matches
	 * 
	 * @param input input string
	 * @return <code>true</code> if <code>input</code> matches,
	 *         <code>false</code> otherwise
	 */
	public final boolean matches(final String input) {
		// The whole input must match, not a substring, and validate only runs once the pattern has
		// matched.
		return myPattern.matcher(input).matches() && validate(input);
	}
	
	/**
	 * Allows to perform specific validation once <code>input</code>
	 * matched the <code>{@link Pattern}</code>.
	 * 
	 * @param input input string
	 * @return <code>true</code> if <code>input</code> validates,
	 *         <code>false</code> otherwise
	 */
	protected boolean validate(final String input) {
		// Default rules accept anything the pattern accepts; subclasses narrow this.
		return true;
	}
	
	/** Pattern to match the segment */
	private final Pattern myPattern;
}

/*
 * Adds a colon count to a regex rule. While validationFlag is 0, it passes only when the text has
 * fewer colons than colonCount; for example, colonCount 7 allows six colons.
 */
package com.jalsalor.widgets.ipv6field.rules;

public class Ipv6GapRule extends Ipv6Rule {

	private int colonCount;

	Ipv6GapRule(String expression, int colonCount) {
		super(expression);
		this.colonCount = colonCount;
	}

	protected boolean validate(String s) {
		final int vSave = validationFlag;
		int c = colonCount;
		for (int i = s.length(); --i >= 0; ) {
			if (s.charAt(i) == ':') {
				c--;
				if (vSave != 0) {
					return false;
				}
			}
		}
		return vSave == 0 ? c > 0 : (c & 1) != 0;
	}
}

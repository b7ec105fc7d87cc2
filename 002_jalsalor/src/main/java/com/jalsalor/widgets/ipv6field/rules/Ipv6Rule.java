/*
 * Wraps a regex that must match the whole text. While the static validationFlag is 0, a match is
 * further checked by validate, which subclasses override and which passes by default.
 */
package com.jalsalor.widgets.ipv6field.rules;

import java.util.regex.Pattern;

public class Ipv6Rule {
    public static int validationFlag = 0;
    private final Pattern  pattern;

    public Ipv6Rule(String expression) {
        pattern = Pattern.compile(expression);
    }

    public final boolean matches(String s) {
	    boolean  result = pattern.matcher(s).matches();
        if (validationFlag == 0) {
            return result == true ? validate(s) : false;
        }
	    return result;
    }

    protected boolean validate(String string) {
        return true;
    }
}

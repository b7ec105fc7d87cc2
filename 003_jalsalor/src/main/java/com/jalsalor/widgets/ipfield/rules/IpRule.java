/*
 * An address passes only if the whole string matches the compiled regex and then validate accepts
 * it. Subclasses override validate for checks the pattern cannot express.
 */
package com.jalsalor.widgets.ipfield.rules;

import java.util.regex.Pattern;

public class IpRule {

    private final Pattern myPattern;

    public IpRule(String regexp) {
        myPattern = Pattern.compile(regexp);
    }

    public final boolean matches(String address) {
        if (myPattern.matcher(address).matches()) {
            return validate(address);
        }
        return false;
    }

    protected boolean validate(String address) {
        return true;
    }

}

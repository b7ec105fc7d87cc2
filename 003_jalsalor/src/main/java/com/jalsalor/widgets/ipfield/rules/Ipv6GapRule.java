/*
 * Adds a colon limit to the regex: validate passes only with fewer colons than the configured
 * count. For example, with 7, "1::2" leaves 5 and passes.
 */
package com.jalsalor.widgets.ipfield.rules;

public class Ipv6GapRule extends IpRule {

    private int myColonCount;

    Ipv6GapRule(String regexp, int colonCount) {
        super(regexp);
        myColonCount = colonCount;
    }

    protected boolean validate(String address) {
        int colonCount = myColonCount;
        int i = address.length();
        while (--i >= 0) {
            if (address.charAt(i) == ':') {
                --colonCount;
            }
        }
        return colonCount > 0;
    }

}

package com.jalsalor.widgets.ipfield.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the rules a complete address must match, for each supported IP version. Each call
 * returns a new list, so callers may add to it. An address with a <code>::</code> inside holds
 * at most 7 colons, one with a leading or trailing <code>::</code> at most 8.
 */
public final class IpRuleFactory {

    /** One IPv4 segment, 0 to 255 with up to three digits. */
    private static final String IPV4_SEGMENT = "(25[0-5]|2[0-4][0-9]|[01]?[0-9]?[0-9])";

    private static final String IPV4 = "(" + IPV4_SEGMENT + "\\.){3}" + IPV4_SEGMENT;

    /** One IPv6 group of up to four hex digits. */
    private static final String IPV6_GROUP = "[0-9a-fA-F]{1,4}";

    /** One or more groups separated by colons. */
    private static final String IPV6_GROUPS = "(" + IPV6_GROUP + ":)*" + IPV6_GROUP;

    private IpRuleFactory() {
    }

    /**
     * Rules of an IPv4 address, e.g. <code>192.168.0.1</code>.
     */
    public static List<IpRule> getIpv4Rules() {
        // A new list on every call, so a caller may add rules without touching other callers'
        // lists.
        List<IpRule> rules = new ArrayList<IpRule>();
        rules.add(new IpRule(IPV4));
        return rules;
    }

    /**
     * Rules of an IPv6 address, full (<code>1:2:3:4:5:6:7:8</code>) or with a gap
     * (<code>fe80::1</code>).
     */
    public static List<IpRule> getIpv6Rules() {
        List<IpRule> rules = new ArrayList<IpRule>();
        // Full form: exactly eight groups and seven colons.
        rules.add(new IpRule("(" + IPV6_GROUP + ":){7}" + IPV6_GROUP));
        // IPV6_GROUPS allows any number of groups, so the total count is bounded only by the
        // second argument of Ipv6GapRule. fe80::1 matches this rule.
        rules.add(new Ipv6GapRule(IPV6_GROUPS + "::" + IPV6_GROUPS, 8));
        // A bare :: also matches, since the groups after it are optional; ::1 and ::ffff match as
        // well.
        rules.add(new Ipv6GapRule("::(" + IPV6_GROUPS + ")?", 9));
        // Trailing gap, e.g. fe80::.
        rules.add(new Ipv6GapRule(IPV6_GROUPS + "::", 9));
        return rules;
    }
}

package com.jalsalor.widgets.ipv6field.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the rules a complete address must match, for each supported IP version.
 * The limits follow the document filter of the address field: an address with a
 * <code>::</code> inside holds at most 7 colons, one with a leading or trailing
 * <code>::</code> at most 8; before an IPv4 tail one less.
 * 
 */
public final class Ipv6RuleFactory {

	/** One IPv4 segment, 0 to 255 with up to three digits */
	private static final String IPV4_SEGMENT = "(25[0-5]|2[0-4][0-9]|[01]?[0-9]?[0-9])";

	private static final String IPV4 = "(" + IPV4_SEGMENT + "\\.){3}" + IPV4_SEGMENT;

	/** One IPv6 group of up to four hex digits */
	private static final String IPV6_GROUP = "[0-9a-fA-F]{1,4}";

	/** One or more groups separated by colons */
	private static final String IPV6_GROUPS = "(" + IPV6_GROUP + ":)*" + IPV6_GROUP;

	private Ipv6RuleFactory() {
	}

	/**
	 * Returns the rules of an IPv4 address, e.g. <code>192.168.0.1</code>.
	 * 
	 * @return a new list of {@link Ipv6Rule}
	 */
	public static List getIpv4Rules() {
		List rules = new ArrayList();
		rules.add(new Ipv6Rule(IPV4));
		return rules;
	}

	/**
	 * Returns the rules of an IPv6 address, full (<code>1:2:3:4:5:6:7:8</code>)
	 * or with a gap (<code>fe80::1</code>).
	 * 
	 * @return a new list of {@link Ipv6Rule}
	 */
	public static List getIpv6Rules() {
		List rules = new ArrayList();
		// Exactly eight groups and seven colons, with no gap.
		rules.add(new Ipv6Rule("(" + IPV6_GROUP + ":){7}" + IPV6_GROUP));
		// Needs a group on both sides of the gap, e.g. 1::2; the pattern by itself allows any
		// number of groups.
		rules.add(new Ipv6GapRule(IPV6_GROUPS + "::" + IPV6_GROUPS, 8));
		// Covers :: alone and a leading gap such as ::1.
		rules.add(new Ipv6GapRule("::(" + IPV6_GROUPS + ")?", 9));
		rules.add(new Ipv6GapRule(IPV6_GROUPS + "::", 9));
		return rules;
	}

	/**
	 * Returns the rules of the hybrid field: IPv4 and IPv6 addresses and IPv6
	 * addresses ending in an IPv4 address (<code>::ffff:10.0.0.1</code>).
	 * 
	 * @return a new list of {@link Ipv6Rule}
	 */
	public static List getHybridRules() {
		// getIpv4Rules returns a new list, so adding the IPv6 rules to it leaves other callers'
		// lists unchanged.
		List rules = getIpv4Rules();
		rules.addAll(getIpv6Rules());
		// Six groups, then an IPv4 address in place of the last two groups, e.g.
		// 0:0:0:0:0:ffff:10.0.0.1.
		rules.add(new Ipv6Rule("(" + IPV6_GROUP + ":){6}" + IPV4));
		rules.add(new Ipv6GapRule(IPV6_GROUPS + "::(" + IPV6_GROUP + ":)*" + IPV4, 7));
		rules.add(new Ipv6GapRule("::(" + IPV6_GROUP + ":)*" + IPV4, 8));
		return rules;
	}
}

package com.jalsalor.sb.util.ip;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the rules an address of the address list must match. An IPv6 address with a
 * <code>::</code> inside holds at most 7 colons, one with a leading or trailing <code>::</code> at
 * most 8; before an IPv4 tail one less.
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
   * Rules of IPv4 addresses (<code>10.0.0.1</code>), IPv6 addresses, full or with a gap
   * (<code>fe80::1</code>), and IPv6 addresses ending in an IPv4 address
   * (<code>::ffff:10.0.0.1</code>); a new list on every call.
   */
  public static List<IpRule> getHybridRules() {
    List<IpRule> rules = new ArrayList<IpRule>();
    rules.add(new IpRule(IPV4));
    // Eight full groups, e.g. 1:2:3:4:5:6:7:8.
    rules.add(new IpRule("(" + IPV6_GROUP + ":){7}" + IPV6_GROUP));
    rules.add(new Ipv6GapRule(IPV6_GROUPS + "::" + IPV6_GROUPS, 8));
    // Matches "::" alone as well as a leading gap, e.g. "::1".
    rules.add(new Ipv6GapRule("::(" + IPV6_GROUPS + ")?", 9));
    // A trailing gap, e.g. "fe80::".
    rules.add(new Ipv6GapRule(IPV6_GROUPS + "::", 9));
    // Six full groups before the IPv4 tail, e.g. 0:0:0:0:0:ffff:10.0.0.1.
    rules.add(new IpRule("(" + IPV6_GROUP + ":){6}" + IPV4));
    rules.add(new Ipv6GapRule(IPV6_GROUPS + "::(" + IPV6_GROUP + ":)*" + IPV4, 7));
    rules.add(new Ipv6GapRule("::(" + IPV6_GROUP + ":)*" + IPV4, 8));
    return rules;
  }
}

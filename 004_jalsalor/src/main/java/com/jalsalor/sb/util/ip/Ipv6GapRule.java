package com.jalsalor.sb.util.ip;

/**
 * This rule is used to validate ipV6 gaps. Both regexp patterns and colon count are validated.
 */

public class Ipv6GapRule extends IpRule {
  private int myColonCount;

  Ipv6GapRule(String aRegex, int aColonCount) {
    super(aRegex);
    this.myColonCount = aColonCount;
  }
  @Override
  protected boolean validate(String aIp) {
    int colonCount = myColonCount;
    for (int strPos = aIp.length(); --strPos >= 0;) {
      if (aIp.charAt(strPos) == ':') {
        colonCount--;
      }
    }
    // Passes only when the string has fewer colons than myColonCount, e.g. limit 8 accepts seven
    // colons, rejects eight.
    return colonCount > 0;
  }
}

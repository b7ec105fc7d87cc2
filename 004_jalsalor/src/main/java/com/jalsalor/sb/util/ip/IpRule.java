/*
 * Checks an IP string against a whole-string regular expression, then passes matches to an
 * overridable validate hook that accepts by default.
 */
package com.jalsalor.sb.util.ip;

import java.util.regex.Pattern;

public class IpRule { private final Pattern myPattern;

  public IpRule(String aRegex) {
    // An invalid regex makes Pattern.compile throw PatternSyntaxException here, at construction
    // time.
    this.myPattern = Pattern.compile(aRegex);
  }

  /**
   * Final, so subclasses can change the result only through validate, which runs only after a full
   * pattern match.
   */
  public final boolean matches(String aIp) {
    if (this.myPattern.matcher(aIp).matches()) {
      return validate(aIp);
    } else {
      return false;
    }
  }
  protected boolean validate(String aIp) {
    return true;
  }
}

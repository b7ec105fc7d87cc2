/*
 * Holds a changeable user name and password pair with value equality on both fields, so two pairs
 * typed separately compare equal when both strings match.
 */
package com.jalsalor.sb.frameworks.connection;

/**
 * User name and password pair used to log in to a site.
 */
public class Authentication {
  private String myUserName;
  private String myPassword;

  public Authentication(String userName, String password)
  {
    this.myUserName = userName;
    this.myPassword = password;
  }

  public String getUserName()
  {
    return myUserName;
  }

  public void setUserName(String userName)
  {
    this.myUserName = userName;
  }

  public String getPassword()
  {
    return myPassword;
  }

  public void setPassword(String password)
  {
    this.myPassword = password;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // Mixes the password hash first, then the user name hash, with multiplier 31, and a null field
    // counts as 0; changing either field through a setter changes the hash.
    result = prime * result + ((myPassword == null) ? 0 : myPassword.hashCode());
    result = prime * result + ((myUserName == null) ? 0 : myUserName.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Exact class match is required, so a subclass instance is never equal to this one.
    if (getClass() != obj.getClass())
      return false;
    Authentication other = (Authentication)obj;
    if (myPassword == null && other.getPassword() != null) {
      return false;
    }
    if (myPassword != null && !myPassword.equals(other.getPassword())) {
      return false;
    }

    if (myUserName == null && other.getUserName() != null) {
      return false;
    }
    if (myUserName != null && !myUserName.equals(other.getUserName()))
      return false;
    return true;
  }

  @Override
  public String toString()
  {
    // Only the user name is returned, and it may be null.
    return this.myUserName;
  }
}

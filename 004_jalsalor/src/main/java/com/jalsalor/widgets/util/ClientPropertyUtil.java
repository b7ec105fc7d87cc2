package com.jalsalor.widgets.util;

import com.jalsalor.widgets.ClientProperties;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Utility class handling ClientProperties for JComponents
 */
public class ClientPropertyUtil {

  /**
   * Get the value of a client property as boolean.
   *
   * @param component The component to read from
   * @param clientProperty The client property to read the value from
   * @return The value of the property, returns false if the property value is not a boolean or if the key is invalid.
   */
  public static boolean booleanValue(JComponent component, String clientProperty) {
    boolean value = false;

    try {
      // The cast throws ClassCastException for a non-Boolean value; the catch turns that into
      // false.
      Boolean bool = (Boolean) component.getClientProperty(clientProperty);
      value = bool != null && bool; // its save like this
    } catch (Throwable e) {
      // do nothing and let the value be false
    }
    return value;
  }

  /**
   * Same as the two-argument form, but an absent property yields defaultValue; a non-Boolean value
   * also keeps defaultValue.
   */
  public static boolean booleanValue(JComponent component, String clientProperty, boolean defaultValue) {
    boolean value = defaultValue;

    try {
      Boolean bool = (Boolean) component.getClientProperty(clientProperty);
      // A null check is needed here because unboxing null below would otherwise throw and be
      // swallowed, hiding the intent.
      if (bool == null) {
        return value;
      }
      value = bool != null && bool; // its save like this
    } catch (Throwable e) {
      // do nothing and keep the default value
    }
    return value;
  }

  /**
   * Simple check for existance of a client property.
   *
   * @param component The component to read from
   * @param propertyKey The client property to check
   * @return true - if there is a client property with the given name set, false otherwise
   */
  public static boolean hasProperty(final JComponent component, final Object propertyKey) {
    // A property explicitly stored as null counts as absent, since getClientProperty cannot tell
    // the two apart.
    Object value = component.getClientProperty(propertyKey);
    return (value != null);
  }

  /**
   * Install the default value of the given client property into the given component if no value is set for the property key
   *
   * @param component The component to read the property from and write the default value to
   * @param clientProperty The client property key to use for installation
   */
  public static void installProperty(JComponent component, Object clientProperty) {
    // An existing value is never overwritten, so calling this repeatedly is harmless.
    if (!hasProperty(component, clientProperty)) {
      // If the UIManager has no default, null is stored, which leaves the property absent for
      // hasProperty.
      Object value = UIManager.get(clientProperty);
      component.putClientProperty(clientProperty, value);
    }
  }

  /**
   * Unboxing is safe because integerValue never returns null, provided
   * ClientProperties.UNKNOWN_VALUE is non-null.
   */
  public static int intValue(JComponent component, String clientProperty) {
    return integerValue(component, clientProperty);
  }

  /**
   * Get the value of a client property as integer.
   *
   * @param component The component to read from
   * @param clientProperty The client property to read the value from
   * @return The value of the property, return ClientProperties.UNKNOWN_VALUE if the property value is not an integer or if the key is invalid.
   */
  public static Integer integerValue(JComponent component, String clientProperty) {

    try {
      // A non-Integer value throws ClassCastException here and falls through to UNKNOWN_VALUE.
      Integer iValue = (Integer) component.getClientProperty(clientProperty);
      if (iValue != null) {
        return iValue;
      }
    } catch (Throwable e) {
      // do nothing and fall back to ClientProperties.UNKNOWN_VALUE
    }
    return ClientProperties.UNKNOWN_VALUE;
  }

}

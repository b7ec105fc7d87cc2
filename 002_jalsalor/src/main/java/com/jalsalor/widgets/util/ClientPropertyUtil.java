package com.jalsalor.widgets.util;

import com.jalsalor.widgets.ClientProperties;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A utility class to provide several methods related to client properties of
 * Swing components.
 */
public class ClientPropertyUtil {

	/**
	 * When set, several utility methods of this package take an alternate code
	 * path.
	 */
	public static boolean alternatePath;

	/**
	 * Retrieve the boolean value given as a client property value of the
	 * specified Swing component associated with the specified property key.
	 * This method checks if the client property value is an instance of
	 * Boolean, and in case it returns TRUE for a Boolean TRUE, or FALSE
	 * otherwise. If there is no such key defined for this JComponent instance
	 * this method simply returns FALSE.
	 * 
	 * @param component
	 *            a JComponent instance
	 * @param key
	 *            an non-null property key
	 * 
	 * @return TRUE if the JComponent instance contains the client property with
	 *         the specified key and its value is TRUE, FALSE otherwise.
	 */
	public static boolean booleanValue(JComponent component, String key) {
		boolean v = false;

		try {
			Boolean o = (Boolean) component.getClientProperty(key);
			if (null != o) {
				v = o ? true : false;
			}
		} catch (Throwable t) {
		}
		return v;
	}

	/**
	 * Retrieve the boolean value given as the client property value of the
	 * specified Swing component associated with the specified property key.
	 * 
	 * This method checks if the client property value is an instance of
	 * Boolean, and in case it returns TRUE for a Boolean TRUE, or FALSE for a
	 * Boolean FALSE.
	 * 
	 * If there is no such key defined for this JComponent instance, or its
	 * value is not a Boolean, this method simply returns the specified default
	 * value.
	 * 
	 * @param component
	 *            a JComponent instance
	 * @param key
	 *            an non-null property key
	 * @param defaultValue
	 *            the default value
	 * 
	 * @return TRUE if the JComponent instance contains the client property with
	 *         the specified key and its value is TRUE, FALSE if its value is
	 *         FALSE, or the specified default value otherwise.
	 */
	public static boolean booleanValue(JComponent component, String key,
			boolean defaultValue) {
		boolean v = defaultValue;

		try {
			Boolean o = (Boolean) component.getClientProperty(key);

			if (null != o) {
				v = o ? true : false;
			}
		} catch (Throwable t) {
		}
		return v;
	}

	/**
	 * Return a flag indicating whether the given component contains a client
	 * property with the specified key. The input key is assumed to be non-null.
	 * 
	 * @param comp
	 *            a component
	 * @param key
	 *            a non-null client property key
	 * 
	 * @return TRUE if the component contains a client property with the
	 *         specified key, FALSE otherwise.
	 */
	public static boolean hasProperty(JComponent comp, Object key) {
		return null != comp.getClientProperty(key);
	}

	/**
	 * Install the client property with the specified key and its corresponding
	 * UI property to the specified Swing component, if it does not exist.
	 */
	public static void installProperty(JComponent comp, Object key) {
		if (alternatePath || !hasProperty(comp, key)) {
			comp.putClientProperty(key, UIManager.get(key));
		}
	}

	/**
	 * Retrieve the int value given as the client property value of the
	 * specified Swing component associated with the specified property key.
	 * 
	 * This method checks if the client property value is an instance of
	 * Integer, and in case it returns the value of it, or
	 * ClientProperties.UNKNOWN_VALUE otherwise.
	 * 
	 * @param component
	 *            a JComponent instance
	 * @param key
	 *            an non-null property key
	 * 
	 * @return the int value defined as the client property value, or
	 *         ClientProperties.UNKNOWN_VALUE.
	 */
	public static int intValue(JComponent component, String key) {
		return integerValue(component, key);
	}

	/**
	 * Retrieve the immutable Integer value given as the client property value
	 * of the specified Swing component associated with the specified property
	 * key.
	 * 
	 * This method checks if the client property value is an instance of
	 * Integer, and in case it returns an immutable Integer of the value of it,
	 * or ClientProperties.UNKNOWN_VALUE otherwise.
	 * 
	 * @param component
	 *            a JComponent instance
	 * @param key
	 *            an non-null property key
	 * 
	 * @return the value defined as the client property value, or
	 *         ClientProperties.UNKNOWN_VALUE.
	 */
	public static Integer integerValue(JComponent component, String key) {
		try {
			Integer i = (Integer) component.getClientProperty(key);
			if (null != i) {
				return i;
			}
		} catch (Throwable t) {
		}
		return ClientProperties.UNKNOWN_VALUE;
	}

}

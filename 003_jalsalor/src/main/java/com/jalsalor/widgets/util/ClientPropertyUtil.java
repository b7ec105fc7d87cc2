package com.jalsalor.widgets.util;

import com.jalsalor.widgets.ClientProperties;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Static helpers that read typed client properties; a missing or wrongly typed value never throws,
 * the caller gets a fallback instead.
 */
public class ClientPropertyUtil {

    /**
     * Return the boolean value for given key
     * @param component Component
     * @param key Key
     * @return boolean value
     */
    public static boolean booleanValue(JComponent component, String key) {
	boolean property = false;
	// A value of another type fails the cast, and the catch then leaves the result false, the same
	// as an unset key.
	try {
	    Boolean value = (Boolean) component.getClientProperty(key);
	    property = (value != null) && value;
	} catch (Throwable ignore) {
	    //do nothing
	}

	return property;

    }

    /**
     * Return the boolean value for given key
     * @param component
     * @param key
     * @param defaultValue Default value if the property is not set
     * @return boolean value
     */
    public static boolean booleanValue(JComponent component, String key, boolean defaultValue) {
	boolean property = defaultValue;
	try {
	    Boolean value = (Boolean) component.getClientProperty(key);
	    // Only an unset key yields the default; a value of the wrong type is caught below and also
	    // leaves the default in place.
	    if (value == null) {
		return property;
	    }
	    property = (value != null) && value;
	} catch (Throwable ignore) {
	    //do nothing
	}

	return property;

    }

    
    
    /**
     * Checks, if component has property already installed
     * @param comp component
     * @param key Key
     * @return true or false
     */
    public static boolean hasProperty(JComponent comp, Object key) {
	return (comp.getClientProperty(key) != null);

    }

    /**
     * Install a new property for given component with given key. If the key already is installed,
     * no new property will be installed
     * @param comp  Component
     * @param key Key
     */
    public static void installProperty(JComponent comp, Object key){
	if (!hasProperty(comp, key)) {
	    // The value comes from the UIManager under the same key, so the key must be a UI default
	    // for this to install anything; a null default leaves the key unset and later calls try
	    // again.
	    comp.putClientProperty(key, UIManager.get(key));
	}
    }

    
    /**
     * Returns the int value for given property key
     * @param component Component
     * @param key Key
     * @return int value
     */
    public static int intValue(JComponent component, String key){
	// Auto-unboxes the Integer returned by integerValue.
	return integerValue(component, key);
    }

    /**
     * Return the int value for given key as Integer object.
     * @param component
     * @param key Key
     * @return int value
     */
    public static Integer integerValue(JComponent component, String key){
	try {
	    // A non-Integer value fails the cast and falls through to UNKNOWN_VALUE, like an unset
	    // key.
	    Integer value = (Integer) component.getClientProperty(key);
	    if (value != null) {
		return value;
	    }
	} catch (Throwable ignore) {
	    //do nothing
	}

	return ClientProperties.UNKNOWN_VALUE;
    }

}

package com.jalsalor.widgets.util;

import com.jalsalor.widgets.ClientProperties;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Static helper methods to get otb specific ClientProperties
 */
public class ClientPropertyUtil {

    /**
     * Returns the boolean value for a given otb specific component property
     * @param component
     * @param key
     * @return
     */
    public static boolean booleanValue(JComponent component, String key) {
        boolean property = false;
        try {
            // A value of another type makes the cast throw, and the catch turns that into false,
            // so a wrong type reads the same as an unset key.
            Boolean value = (Boolean) component.getClientProperty(key);
            property = value != null ? value.booleanValue() : false;
        }
        catch (Throwable ignore) {
        }
        // A null component also ends up here as false, since the NullPointerException is caught
        // too.
        return property;
    }

    /**
     * Returns the boolean value for a given otb specific component property
     * @param component
     * @param key
     * @param defaultValue value is returned if clientProperty is not set
     * @return
     */
    public static boolean booleanValue(JComponent component, String key, boolean defaultValue) {
        // The default covers only an absent key or a null component; a value of the wrong type
        // also falls back to it through the catch.
        boolean property = defaultValue;
        try {
            Boolean value = (Boolean) component.getClientProperty(key);
            if(value == null) {
                return property;
            }
            property = value != null ? value.booleanValue() : false;
        }
        catch (Throwable ignore) {
        }
        return property;
    }

        /**
     * Checks whether a component has the given property.
     */
    public static boolean hasProperty(JComponent comp, Object property) {
        // A property explicitly set to null counts as absent, because a null value and a missing
        // key look the same here.
        return comp.getClientProperty(property) != null;
    }

    /**
     * Installs the given client property if there is not yet one installed. Do a look up to the UIManager and and use the given value as property.
     * @param comp
     * @param property
     */
    public static void installProperty(JComponent comp, Object property) {
        if (!hasProperty(comp, property)) {
            // If UIManager has no entry, this stores null, so the property still counts as missing
            // and the next call looks it up again.
            comp.putClientProperty(property, UIManager.get(property));
        }
    }

    /**
     * Returns the int value for a given otb specific component property
     * @param component
     * @param key
     * @return
     */
    public static int intValue(JComponent component, String key) {
        // Unboxing the Integer throws a NullPointerException if ClientProperties.UNKNOWN_VALUE is
        // null; no catch here stops it.
        return integerValue(component, key);
    }

    /**
     * Returns the Integer value for a given otb specific component property
     * @param component
     * @param key
     * @param defaultValue The default value which is returned if the ClientProperty is not set
     * @return
     */
    public static Integer integerValue(JComponent component, String key, Integer defaultValue)  {
        try {
            // A non-Integer value or a null component is swallowed, and the caller gets the
            // default.
            Integer value = (Integer) component.getClientProperty(key);
            if (value == null) {
                return defaultValue;
            }
            return value;
        }
        catch (Throwable ignore) {
        }
        return defaultValue;
    }

    /**
     * Returns the Integer value for a given otb specific component property
     * @param component
     * @param key
     * @return Integer value of the given key, defaults is ClientProperties.UNKNOWN_VALUE
     */
    public static Integer integerValue(JComponent component, String key)  {
        return integerValue(component, key, ClientProperties.UNKNOWN_VALUE);
    }

}

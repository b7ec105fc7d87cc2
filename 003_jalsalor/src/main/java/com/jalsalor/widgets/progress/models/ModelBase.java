package com.jalsalor.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Key-value store whose every write and clear notifies all observers, passing this model as the
 * argument. Subclasses define string keys and typed accessors on top of it.
 */
public class ModelBase extends Observable {
    // ===========================
    // Member attributes
    // ===========================
    /**
     * Model properties is stored here
     */
    protected Map myProperties = new HashMap();
    /**
     * Key of the most recently set property
     */
    protected transient String myLastUpdatedKey;

    /**
     * Synchronized so the last-updated key and the stored value are changed together. Observers
     * are notified on the calling thread while the lock is still held.
     */
    public synchronized void setProperty(final String key, final Object propertyValue) {
        // Recorded before notifying so that observers can call getLastUpdatedKey to see which
        // property triggered the update.
        myLastUpdatedKey = key;
        myProperties.put(key, propertyValue);
        modelUpdated();
        // Every observer has read the key by now; later notifications without a write get an
        // empty string.
        myLastUpdatedKey = "";
    }

    /**
     * The primitive overloads box the value, so the matching typed getter can cast it back. An int
     * stored here must be read with getIntProperty, not getFloatProperty.
     */
    public void setProperty(final String key, final int value) {
        setProperty(key, Integer.valueOf(value));
    }

    public void setProperty(final String key, final float value) {
        setProperty(key, new Float(value));
    }

    public void setProperty(final String key, final boolean value) {
        setProperty(key, Boolean.valueOf(value));
    }

    /**
     * Checks whether property is available or not.
     * 
     * @param key
     *            unique name for the property.
     * @return true if available.
     */
    public boolean hasProperty(final String key) {
        // True even when the stored value is null, unlike a null check on getProperty.
        return myProperties.containsKey(key);
    }

    /**
     * Returns the property value.
     * 
     * @param key
     *            unique name for the property.
     * @return returns the value for the given key.
     */
    public Object getProperty(final String key) {
        return myProperties.get(key);
    }

    /**
     * Returns the boolean property value.
     * 
     * @param key
     *            unique name for the property.
     * @return value.
     */
    public boolean getBooleanProperty(final String key) {
        // Throws ClassCastException if the key holds a non-Boolean, and NullPointerException if it
        // is absent or null.
        return ((Boolean) getProperty(key)).booleanValue();
    }

    /**
     * Returns the integer property value.
     * 
     * @param key
     *            unique name for the property.
     * @return value.
     */
    public int getIntProperty(final String key) {
        // Only values stored as Integer work here, which is what the int overload stores.
        return ((Integer) getProperty(key)).intValue();
    }

    /**
     * Returns the float property value.
     * 
     * @param key
     *            unique name for the property.
     * @return value.
     */
    public float getFloatProperty(final String key) {
        return ((Float) getProperty(key)).floatValue();
    }

    /**
     * Returns the double property value.
     * 
     * @param key
     *            unique name for the property.
     * @return value.
     */
    public double getDoubleProperty(final String key) {
        // No double overload exists, so a Double must be stored through the Object overload for
        // this cast to succeed.
        return ((Double) getProperty(key)).doubleValue();
    }

    /**
     * Returns the String property value.
     * 
     * @param key
     *            unique name for the property.
     * @return value.
     */
    public String getStringProperty(final String key) {
        // Returns null for an absent key rather than failing.
        return (String) getProperty(key);
    }

    /**
     * Clears all properties from the map.
     */
    public void clear() {
        myProperties.clear();
        // Notifies without setting the last-updated key, so observers of a clear get no key (an
        // empty string once any property was set).
        modelUpdated();
    }

    /**
     * Gets property last updated key.
     * 
     * @return the last key that has been added/updated.
     */
    public String getLastUpdatedKey() {
        // Every observer of one write gets its key; setProperty resets it once all are notified.
        final String temp = new String(myLastUpdatedKey);
        return temp;
    }

    public void modelUpdated() {
        setChanged();
        notifyObservers(this);
    }
}

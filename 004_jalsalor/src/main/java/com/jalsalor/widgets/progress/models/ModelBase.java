package com.jalsalor.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Base class for all GUI component models.
 * 
 * All models are Observables that notify observers when they are updated. Data is updated with
 * setProperty methods and and read with getProperty methods. Getter and setter for all properties
 * should be implemented in the concrete model.
 */
public class ModelBase extends Observable
{
    /**
     * Keys are property names and values are boxed primitives, Strings or Images; a key written
     * once stays present until clear().
     */
    protected Map myProperties = new HashMap();

    // last key written to the model 
    transient protected String myLastUpdatedKey;
    
    /**
     * Set property value.
     *
     * @param aKey
     * @param aValue
     */
    public synchronized void setProperty(String aKey, Object aValue)
    {
    	// The key is recorded before the put so observers notified below can read it through
    	// getLastUpdatedKey().
    	myLastUpdatedKey = aKey;
        myProperties.put(aKey, aValue);
        // Observers run on the calling thread while this model's lock is held.
        modelUpdated();
        // Every observer has read the key by now; later notifications without a write get an
        // empty string.
        myLastUpdatedKey = "";
    }
    
    /**
     * Set property value.
     *
     * @param aKey
     * @param aValue
     */
    public void setProperty(String aKey, int aValue)
    {
        // Stored as Integer, so it must be read back with getIntProperty; getFloatProperty or
        // getDoubleProperty on it throws ClassCastException.
        setProperty(aKey, new Integer(aValue));
    }
    
    /**
     * Set property value.
     *
     * @param aKey
     * @param aValue
     */
    public void setProperty(String aKey, float aValue)
    {
        setProperty(aKey, new Float(aValue));
    }
    
    /**
     * Set property value.
     *
     * @param aKey
     * @param aValue
     */
    public void setProperty(String aKey, boolean aValue)
    {
        setProperty(aKey, Boolean.valueOf(aValue));
    }

    /**
     * Check if has property.
     * 
     * @param aKey
     * @return boolean
     */
    public boolean hasProperty(String aKey)
    {
        return myProperties.containsKey(aKey);
    }
    
    /**
     * Get property value.
     *
     * @param aKey
     * @return Object
     */
    public Object getProperty(String aKey)
    {
        return myProperties.get(aKey);
    }

    /**
     * Get boolean property value.
     *
     * @param aKey
     * @return boolean
     */
    public boolean getBooleanProperty(String aKey)
    {
        // Throws NullPointerException if the key was never set and ClassCastException if it holds
        // another type.
        return ((Boolean) getProperty(aKey)).booleanValue();
    }

    /**
     * Get int property value.
     *
     * @param aKey
     * @return int
     */
    public int getIntProperty (String aKey)
    {
        return ((Integer) getProperty(aKey)).intValue();
    }

    /**
     * Get float property value.
     *
     * @param aKey
     * @return float
     */
    public float getFloatProperty (String aKey)
    {
        return ((Float) getProperty(aKey)).floatValue();
    }

    /**
     * Get double property value.
     *
     * @param aKey
     * @return double
     */
    public double getDoubleProperty (String aKey)
    {
        // No setter here stores a Double, so this only works for values put in through
        // setProperty(String, Object).
        return ((Double) getProperty(aKey)).doubleValue();
    }

    /**
     * Get String property value.
     *
     * @param aKey
     * @return String
     */
    public String getStringProperty (String aKey)
    {
        return (String) getProperty(aKey);
    }

    /**
     * Reset model content. Observers are notified of the changes.
     */
    public void clear()
    {
        // myLastUpdatedKey is not set here, so observers of a clear get no key (an empty string
        // once any property was set).
        myProperties.clear();
        modelUpdated();
    }
        
    /**
     * Get last updated data key.
     *
     * @return String
     */
    public String getLastUpdatedKey()
    {
    	// Throws NullPointerException if called before any property was set, since the key starts
    	// out null.
    	String tempKey = new String(myLastUpdatedKey);
    	// Every observer of one write gets its key; setProperty resets it once all are notified.
        return tempKey;
    }
 
    /**
     * Notify observers about changes.
     */
    public void modelUpdated()
    {
        setChanged();
        // setChanged() is required first or Observable skips notification; observers get the model
        // itself as the argument.
        notifyObservers(this);
    }
}

/*
 * Holds an operation's named parameters and a list of model observers, both in plain
 * unsynchronized collections.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationParameters
{

    // Param Map by Operation
    private Map<String, Object> myParameters = new HashMap<String, Object>();
    private List<ModelObserver> myObservers = new ArrayList<ModelObserver>();

    public void addOperationObserver(ModelObserver aObserver)
    {
        myObservers.add(aObserver);
    }

    public void removeOperationObserver(ModelObserver aObserver)
    {
        myObservers.remove(aObserver);
    }

    public List<ModelObserver> getOperationObservers()
    {
        // Returns the live list, so changes the caller makes affect this object.
        return myObservers;
    }

    public void addParameter(String aKey, Object aValue)
    {
        // A repeated key replaces the earlier value.
        myParameters.put(aKey, aValue);
    }

    public void removeParameter(String aKey)
    {
        myParameters.remove(aKey);
    }

    public Object getParameter(String aKey)
    {
        return myParameters.get(aKey);
    }

    public Collection<Object> getParameters()
    {
        // A view of the HashMap values: it has no defined order and reflects later additions and
        // removals.
        return myParameters.values();
    }
}

/* Stand-in for the base station: changes of a configuration object. */
package com.nokia.em.bts.coreasset.configuration;

public interface ObjectChangeListener
{
    void objectChanged(BTSConfigObject aChangedItem);
}

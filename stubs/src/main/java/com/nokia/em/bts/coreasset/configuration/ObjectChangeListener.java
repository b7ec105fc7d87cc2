/* Stand-in for the base station: changes of a configuration object. */
package com.nokia.em.bts.coreasset.configuration;

public interface ObjectChangeListener
{
    void objectChanged(BTSConfigObject aChangedItem);

    void objectRemoveRequested();

    void objectRemoved();

    void objectRemoveFailed(int aReason);

    void childAdded(int anObjectType, int anOccurenceId);

    void childRemoved(int anObjectType, int anOccurenceId);
}

/* Stand-in for the base station: how building the configuration model went. */
package com.nokia.em.bts.coreasset.configuration;

public interface ModelListener
{
    void buildSucceeded();

    void buildFailed();
}

/* Stand-in for the base station: builds the configuration model of a site. */
package com.nokia.em.bts.coreasset.configuration;

public interface BTSConfigurationManager
{
    void buildHWModel(ModelListener aListener);

    Site getSite();

    void destroy();
}

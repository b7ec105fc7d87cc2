/* Stand-in for the base station: an object of the site's configuration model. */
package com.nokia.em.bts.coreasset.configuration;

public interface BTSConfigObject
{
}

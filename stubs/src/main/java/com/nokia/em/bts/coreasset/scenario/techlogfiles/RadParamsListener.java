/* Stand-in for the base station: setting the log parameters of the site. */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

public interface RadParamsListener
{
    void paramsSet(int aResult);
}

/* Stand-in for the base station: setting the log parameters of the site. */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.Map;

public interface RadParamsListener
{
    void paramsSet(int aResult);

    void paramsGetSuccessful(Map<Integer, Integer> someParams);

    void paramsGetFailed(int aReason);
}

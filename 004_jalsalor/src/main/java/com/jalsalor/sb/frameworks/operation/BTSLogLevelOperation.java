/*
 * Sends BTS log-level parameters to a site through a scenario and reports the outcome on the site
 * node. executeOperation reads the validity and the parameter list from the operation parameters,
 * marks the node running and executes the scenario with this object as its listener. paramsSet
 * then sets the node OK or FAILED and finishes the operation. An abort is accepted only before
 * execution starts.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BTSLogLevelOperation extends OperationBase implements RadParamsListener
{
    /**
     * Parameter key whose value is cast to BTSLogSettingsModel.Validity in executeOperation.
     */
    public static String VALIDITY_KEY = "VALIDITY_KEY";
    /**
     * Parameter key whose value is the list passed unchanged to the scenario as the parameters to
     * set.
     */
    public static String RAD_KEY = "RAD_KEY";
    protected Connection myConnection;
    protected SiteNode myNode;
    private Scenario myScenario = null;

    public BTSLogLevelOperation(SiteNode aNode)
    {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        myNode = aNode;
    }

    public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        myConnection = aConnection;
        // If VALIDITY_KEY is absent the value is null, and mode becomes 2, the same as for any
        // non-permanent validity.
        BTSLogSettingsModel.Validity validity = (BTSLogSettingsModel.Validity)getParameters().getParameter(VALIDITY_KEY);
        List params = (List) getParameters().getParameter(RAD_KEY);
        // operation mode: 3 for permanent validity, 2 otherwise
        int mode = (validity == BTSLogSettingsModel.Validity.PERMANENT) ? 3 : 2;
        myNode.setState(ProcessIconState.RUNNING, myRB.getString("BTSLog.OperationSend"));
        ScenarioManager mgr = new ScenarioManagerImpl(aConnection.getBTSConnection());
        // The scenario reports back through this object's RadParamsListener methods, and only
        // paramsSet acts on the result.
        myScenario = mgr.getRadParamsSetScenenario(this, mode, params);
        myScenario.execute();

    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener#paramsGetFailed(int)
     */
    public void paramsGetFailed(int reason)
    {
        // Not used.
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener#paramsGetSuccessful(java.util.Map)
     */
    public void paramsGetSuccessful(Map<Integer, Integer> params)
    {
        // Not used.
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener#paramsSet(int)
     */
    public void paramsSet(int status)
    {
        // Only status 36 counts as success; any other value, for example 35, sets FAILED. Both
        // branches finish the operation.
        String operationStatusMsg = null;
        ProcessIconState state = null;
        // 36 is the success status
        if (status == 36)
        {
            myLogger.debug("Send BTS Log level completed for site: " + myNode.getName());
            operationStatusMsg = myRB.getString("BTSLog.OperationCompleted");
            state = ProcessIconState.OK;
        }
        else
        {
            myLogger.debug("Send BTS Log level failed for site: " + myNode.getName());
            operationStatusMsg = myRB.getString("BTSLog.OperationFailed");
            state = ProcessIconState.FAILED;
        }
        myNode.setState(state, operationStatusMsg);
        finishOperation();

    }

    /* (non-Javadoc)
     * @see com.jalsalor.sb.frameworks.operation.Operation#getResult()
     */
    public <T> T getResult()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.jalsalor.sb.frameworks.operation.OperationBase#doAbort()
     */
    @Override
    public boolean doAbort()
    {
        // Returns true only before execution starts; once the scenario is running, the abort is
        // refused and the operation ends through paramsSet.
        return ! isExecutionStarted();
    }

}

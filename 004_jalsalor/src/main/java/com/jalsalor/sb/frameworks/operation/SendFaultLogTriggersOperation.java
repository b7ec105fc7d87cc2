/*
 * Sends fault log trigger settings to a site through a RadParams set scenario, reading the
 * validity and trigger map stored in the operation parameters under VALIDITY_KEY and TRIGGERS_KEY.
 * The operation is itself the scenario's listener. paramsSet turns the result id into the node's
 * icon state and message, then finishes the operation.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;

import java.util.Map;

public class SendFaultLogTriggersOperation extends OperationBase implements RadParamsListener
{

    private SiteNode myNode;

    public static String VALIDITY_KEY = "VALIDITY_KEY";
    public static String TRIGGERS_KEY = "TRIGGERS_KEY";

    @Override
    public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        myNode = aNode;

        // Timeout passed to the scenario: 3 when validity is PERMANENT, 2 otherwise, including
        // when no validity was stored.
        int timeout = 2;
        if (BTSLogSettingsModel.Validity.PERMANENT.equals(getParameters().getParameter(VALIDITY_KEY))) {
            timeout = 3;
        }

        // Unchecked cast, so the caller must store a Map<Integer, Integer> under TRIGGERS_KEY.
        Map<Integer, Integer> triggers = (Map<Integer, Integer>)getParameters().getParameter(TRIGGERS_KEY);

        myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("BTSLog.OperationSend"));

        ScenarioManager scnMgr = new ScenarioManagerImpl(aConnection.getBTSConnection());

        Scenario getScenario = scnMgr.getRadParamsSetScenario(this, "hwApi", timeout, triggers);
        getScenario.execute();
    }

    @Override
    public <T> T getResult()
    {
        return null;
    }

    public void paramsSet(int resultId)
    {
        String message;
        SiteNode.ProcessIconState iconState;
        // Only result id 36 counts as completed; any other id marks the node FAILED.
        if (resultId == 36) {
            myLogger.debug("Send Fault log triggers completed for site: " + myNode.getName());
            message = myRB.getString("BTSLog.OperationCompleted");
            iconState = SiteNode.ProcessIconState.OK;
        } else {
            myLogger.debug("Send Fault log triggers failed for site: " + myNode.getName());
            message = myRB.getString("BTSLog.OperationFailed");
            iconState = SiteNode.ProcessIconState.FAILED;
        }
        myNode.setState(iconState, message);
        finishOperation();
    }

    /**
     * Only the set result matters to this operation, so the get callbacks do nothing.
     */
    public void paramsGetFailed(int aReason)
    {
    }

    public void paramsGetSuccessful(Map<Integer, Integer> aParams)
    {
    }

    @Override
    public boolean doAbort()
    {
        // Abort succeeds only before execution starts. Once started it returns false, which
        // OperationGroup reports with its cannot-stop text.
        return !isExecutionStarted();
    }
}

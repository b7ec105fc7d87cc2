/*
 * Runs a reset scenario over the site's BTS connection and acts as its ResetListener. The
 * callbacks turn the reset outcome into the node's icon state and message, then finish the
 * operation.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.util.CoreUtils;

import org.apache.log4j.Logger;

@SuppressWarnings({"RefusedBequest", "FieldCanBeLocal"})
public class ResetOperation extends OperationBase implements ResetListener
{
    private SiteNode myNode;
    private Logger myLogger = Logger.getLogger(this.getClass());

    private String myState;

    private ResourceBundle myBundle = I18n.getI18n().getBundle(this.getClass());

    private Scenario myScenario;

    @Override
    public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        // myNode is set only here, so the callbacks below depend on executeOperation having run
        // first.
        myState = "";

        myNode = aNode;

        myLogger.debug("try start reset operation for Site: " + myNode.getName());

        ScenarioManager scnMgr = new ScenarioManagerImpl(aConnection.getBTSConnection());
        myScenario = scnMgr.getResetScenario(CoreUtils.spinOver(this), true);
        myScenario.execute();
    }

    @Override
    public String getResult()
    {
        return null;
    }


    // Initialization outcomes end the operation without touching the node's state.
    public void initializingCompleted(int commandId)
    {
        finishOperation();
    }

    public void initializingFailed(int failureCode) {
        finishOperation();
    }

    public void resetFailed(int cause) {
        myLogger.debug("Reset failed for Site: " +
                    myNode.getName());
        myState = myBundle.getString("ResetSelectedSiteResetFailed_Text");
        myNode.setState(SiteNode.ProcessIconState.FAILED, myState);
        finishOperation();
    }

    // The operation finishes as soon as the reset has started, not when the site comes back.
    public void resetStarted() {
        myLogger.debug("Reset started for Site: " +
                    myNode.getName());
        myState = myBundle.getString("ResetSelectedSiteResetStarted_Text");
        myNode.setState(SiteNode.ProcessIconState.OK, myState);
        finishOperation();
    }

    @Override
    public boolean doAbort()
    {
        // Before any scenario exists there is nothing to stop, so abort counts as done; after that
        // the scenario's own result decides. A false result makes OperationGroup show its
        // cannot-stop text.
        return (myScenario == null ? true : myScenario.abort());
    }
}

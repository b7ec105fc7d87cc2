/*
 * Builds a hardware model of a site over its BTS connection and stores it on the SiteNode.
 * executeOperation creates a BTSConfigurationManager and asks it to build the model, passing this
 * listener through CoreUtils.spinOver. buildSucceeded converts the manager's site into a
 * SiteModel, sets it and the derived BTS type on the node, and notifies the node. buildFailed
 * clears the model, marks the connection failed, ends the progress display and disconnects. Both
 * paths go through finishOperation, which destroys the manager before the base notifications run.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ModelListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.connection.TimeZoneChangeAdapter;
import com.jalsalor.sb.frameworks.hw.HWFactory;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.ui.progress.SBProgress;
import com.jalsalor.sb.util.CoreUtils;

import org.apache.log4j.Logger;

public class HWOperation extends OperationBase implements ModelListener
{
    private SiteModel mySite;

    protected Connection myConnection;

    protected SiteNode myNode;

    protected BTSConfigurationManager myBTSConfigurationManager;

    public HWOperation(SiteNode aSiteNode)
    {
        myLogger = Logger.getLogger(getClass());
        myRB = I18n.getI18n().getBundle(getClass());
        // The node comes from the constructor. The aNode passed to executeOperation is used only
        // for logging.
        myNode = aSiteNode;
    }

    public void buildSucceeded()
    {
        myLogger.debug("HW model build succeeded from " + myNode.getIPAddress());

        // The BTS type is derived from the freshly built SiteModel, so the model must be created
        // first.
        SiteModel site = HWFactory.createSite(myBTSConfigurationManager.getSite());
        myNode.setSiteModel(site);
        myNode.setBTSType(HWFactory.createManagerType(site));
        myNode.modelUpdated(myNode);

        // After an abort request the model is still stored on the node, but the state text is left
        // unchanged.
        if ( ! isAbortRequested() )
            informState();

        finishOperation();
    }

    private void informState()
    {
        // An AlarmOperation must be among the co-operations, because getCoOperation returns null
        // when none was added.
        OperationBase alarmOperation = getCoOperation(AlarmOperation.class);

        // While alarms are pending, the site keeps a running state with waiting text. Once alarms
        // are done it shows OK. With state info turned off, nothing is set.
        if ( !alarmOperation.isExecuted() && isStateInfoNeeded() )
        {
            myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Waiting.Alarms"));
        }
        else if ( alarmOperation.isExecuted() && isStateInfoNeeded() )
        {
            myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
        }
    }

    public void buildFailed()
    {
        myLogger.debug("HW model build failed from " + myNode.getIPAddress());

        myNode.setSiteModel(null);
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Connection.Failed"));

        SBProgress progress = (SBProgress)PoseidonRuntime.getRuntime().getService(SBProgress.class);
        progress.finishCurrentProgress(myNode);

        // Observers are notified and the manager destroyed before the node's connection is closed.
        finishOperation();
        myNode.disconnect();
    }

    public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        myConnection = aConnection;

        if ( isStateInfoNeeded() )
        {
            myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Scanning"));
        }

        // A new manager is created on each execution and destroyed in finishOperation.
        myBTSConfigurationManager = new BTSConfigurationManagerImpl(aConnection.getBTSConnection(),
                new TimeZoneChangeAdapter());

        myLogger.debug("Building HWModel from " + aNode.getIPAddress());
        myBTSConfigurationManager.buildHWModel(CoreUtils.spinOver(this));
    }

    public SiteModel getResult()
    {
        return mySite;
    }

    @Override
    public void finishOperation()
    {
        // The manager is null when finishOperation runs through abort before executeOperation has
        // created it.
        if ( myBTSConfigurationManager != null )
            myBTSConfigurationManager.destroy();

        super.finishOperation();
    }
}

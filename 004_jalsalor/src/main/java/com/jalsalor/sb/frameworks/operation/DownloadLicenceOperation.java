/*
 * Downloads a licence file to a site. executeOperation reads a File from the parameters under
 * LICENCE_FILE, marks the site as running, and starts an update-licence scenario on the BTS
 * connection, passing this listener through CoreUtils.spinOver. The scenario reports back through
 * the LicenceListener callbacks. A denial or failure marks the site failed and success marks it
 * OK, and each of these three callbacks calls finishOperation. The delete, query and accepted
 * callbacks do nothing. Once execution has started, the operation refuses to abort.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;

public class DownloadLicenceOperation extends OperationBase implements LicenceListener
{
    public static final String LICENCE_FILE = "LICENCE_FILE";

    private Scenario myScenario = null;

    @Override
    public void executeOperation(SiteNode aTargetSite, Connection aConnection)
    {
        // The parameter must be present and must be a File. A missing value fails with a
        // NullPointerException at licenceFile.getPath() below, and a value of another type fails
        // with a ClassCastException here.
        File licenceFile = (File)getParameters().getParameter(LICENCE_FILE);

        //
        // Change state to site, this Licence file download start
        //
        getTargetSite().setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Download.Licence.Started"));

        ScenarioManager scenarioManager = new ScenarioManagerImpl(aConnection.getBTSConnection());

        // The scenario's outcome arrives later through updateDenied, updateFailed or
        // updateSuccessful, and only those callbacks end the operation.
        myScenario = scenarioManager.getUpdateLicenceScenario(CoreUtils.spinOver(this), licenceFile.getPath());

        myScenario.execute();
    }

    @Override
    public <T> T getResult()
    {
        return null;
    }

    @Override
    public boolean doAbort()
    {
        // Execution is marked as started before executeOperation runs. Returning false here makes
        // OperationBase.abort return false without finishing, and the scenario keeps running.
        if ( isExecutionStarted() )
        {
            // Once the scenario has started it is not aborted
            return false;
        }

        // Before execute has been called, abort is allowed, and OperationBase.abort then calls
        // finishOperation itself.
        return true;
    }

    @Override
    public void updateDenied(String anInstances)
    {
        // A denial that arrives after abort was requested is not reported and does not finish the
        // operation.
        if ( ! isAbortRequested() )
        {
            myLogger.debug("Downloading licence file " + anInstances + " was denied.");

            //
            // Change state to site, this Licence file download failed
            //
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Download.Licence.Failed"));

            finishOperation();
        }
    }

    @Override
    public void updateFailed(String anInstance, int aReason)
    {
        // Failures are handled the same way as denials. aReason is only logged and does not change
        // the message shown on the site.
        if ( ! isAbortRequested() )
        {
            myLogger.debug("Downloading licence file " + anInstance + " failed, reason is " + aReason);

            //
            // Change state to site, this Licence file download failed
            //
            getTargetSite().setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Download.Licence.Failed"));

            finishOperation();
        }
    }

    @Override
    public void updateSuccessful(String anInstance)
    {
        // Unlike the failure callbacks, success is reported and finishes the operation even when
        // an abort has been requested.
        myLogger.debug("Licence file " + anInstance + " downloaded succesfully.");

        //
        // Change state to site, this Licence file downloaded successfully
        //
        getTargetSite().setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Download.Licence.Completed"));

        finishOperation();
    }

    /**
     * The remaining LicenceListener callbacks are required by the interface but play no part in
     * the download outcome.
     */
    @Override
    public void updateAccepted(String anInstances)
    {
        // Nothing is done here
    }

    @Override
    public void deleteFailed(String anInstances, int aReason)
    {
        // Nothing is done here
    }

    @Override
    public void deleteSuccessful(String anInstances)
    {
        // Nothing is done here
    }

    @Override
    public void queryFailed(int aReason)
    {
        // Nothing is done here
    }

    @Override
    public void querySuccessful(LicenceQueryData[] someInstance)
    {
        // Nothing is done here
    }
}

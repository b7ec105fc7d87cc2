package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.message.RAMLResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNode.ProcessIconState;
import com.jalsalor.sb.frameworks.certificates.RamlResponseParser;
import com.jalsalor.sb.frameworks.connection.Connection;

import java.util.List;

/**
 * DownloadCertificatesOperation class downloads selected certificate files to BTS
 * As a parameter needs list of Strings as certificate command
 */

public class DownloadCertificatesOperation extends OperationBase  implements
DownloadCertificatesListener
{

    /**
     * Parameter key for a List<String> of commands; only the first entry is sent and an empty list
     * throws.
     */
    public static final String CERTIFICATE_COMMANDS = "CERTIFICATE_COMMANDS";
    private Scenario myScenario = null;

    public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        List<String> certificateCommands = (List<String>)getParameters().getParameter(CERTIFICATE_COMMANDS);
        //we will use and send only first certificate, other certificates are ignored
        //Set status
        getTargetSite().setState(ProcessIconState.RUNNING, myRB.getString("Site.Download.Certificate.Started"));
        //start scenario
        ScenarioManager sm = new ScenarioManagerImpl(aConnection.getBTSConnection());
        myScenario = sm.getDownloadCertificatesScenario(this, certificateCommands.get(0));
        myScenario.execute();
    }


    public <T> T getResult()
    {
        return null;
    }

    @Override
    public boolean doAbort()
    {
        // Once the scenario is running, abort is refused so the download is not left half done.
        if(isExecutionStarted())
        {
            return false;
        }
        else
        {
            return true;  //if scenario is not started we can abort the op
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////// Methods below are used from DownloadCertificatesScenario /////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void downloadFailed(int reason)
    {
        // After an abort a failure is ignored and finishOperation is not called here.
        if (! isAbortRequested())
        {
            myLogger.debug("Download certificates failed, reason is " + reason);
            getTargetSite().setState(ProcessIconState.FAILED, myRB.getString("Site.Download.Certificate.Failed"));
            finishOperation();
        }
    }

    public void downloadSuccessfull(RAMLResponse aResponse)
    {
        RamlResponseParser responseParser = new RamlResponseParser(aResponse.getRAMLResponse());
        // Starts as true so that when parsing throws before the check, the response counts as an
        // error.
        boolean error = true;
        String message = "";
        try
        {
            error = ! responseParser.isOkResponse();
            if(!error)
            {
                //OK response is parsed, lets see if this is the last one or not
                if(aResponse.isLastMessage())
                {
                    //All the certificates are sent to BTS,
                    //Completed
                    getTargetSite().setState(ProcessIconState.OK, myRB.getString("Site.Download.Certificate.Completed"));
                    finishOperation();
                }
                else
                {
                    //ok but not last response, wait more msgs
                    myLogger.debug("Ok response received, waiting last response.");
                }
            }
            else
            {
                //NOK response received
                myLogger.debug("Error response received.");
                message = myRB.getString("Site.Download.Certificate.Failed") + ":" + responseParser.getErrorMessage();
                getTargetSite().setState(ProcessIconState.FAILED, message);
                finishOperation();
            }
        }
        catch(Throwable t) // If problem in parsing lets count it as FAILED
        {
            // parsing erroneous
            myLogger.debug("Response parsing failed.");
            message = myRB.getString("Site.Download.Certificate.Failed");
            getTargetSite().setState(ProcessIconState.FAILED, message);
            finishOperation();
        }
    }
}

/*
 * Reads a site's software release version through a scenario that transfers an XML file, and
 * stores it both in the operation and on the node. The inner listener parses the file on success
 * and reads the root element's softwareReleaseVersion attribute; on failure the node gets "-".
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.util.CoreUtils;
import com.jalsalor.sb.util.XMLUtils;

import java.io.File;

import org.w3c.dom.Document;

@SuppressWarnings({"FieldCanBeLocal"})
public class SWVersionOperation extends OperationBase
{
    SiteNode myNode;
    String mySWVersion;
    Scenario myScenario;

    public SWVersionOperation(SiteNode aNode)
    {
        super();
        myNode = aNode;
        // getResult returns this empty string until a transfer succeeds.
        mySWVersion = "";
    }

    @Override
    public void executeOperation(SiteNode aNode, Connection aConnection)
    {
        // Replaces the node given to the constructor, so listener callbacks update the node passed
        // here.
        myNode = aNode;
        mySWVersion = "";
        ScenarioManager scnMgr = new ScenarioManagerImpl(aConnection.getBTSConnection());
        myScenario = scnMgr.getSWVersionScenario(CoreUtils.spinOver(new SWVersionListener()));
        finishOperation();
        myScenario.execute();
    }

    @Override
    public String getResult()
    {
        return mySWVersion;
    }

    @Override
    public boolean doAbort()
    {
        // The scenario's abort result is ignored; the base class decides the returned outcome.
        if (myScenario != null)
        {
            myScenario.abort();
        }
        return super.doAbort();
    }

    private class SWVersionListener extends FileTransferAdapter
    {
        public final void fileTransferFailed(String filePath)
        {
            myNode.setSWVersion("-");
            finishOperation();
        }

        public final void fileTransferSucceeded(String filePath)
        {
            // The version comes from the softwareReleaseVersion attribute on the document's root
            // element.
            Document doc = XMLUtils.parseDoc(new File(filePath));
            mySWVersion = XMLUtils.getAttributeValue(doc.getDocumentElement(),
                "softwareReleaseVersion");
            myNode.setSWVersion(mySWVersion);
            finishOperation();
        }

    }
}

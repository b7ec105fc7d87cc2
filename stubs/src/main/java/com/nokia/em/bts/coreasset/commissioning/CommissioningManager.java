/* Stand-in for the base station: sends the files of a commissioning build descriptor (targetBD) to the
   stand-in site of a connection and distributes them there, on its own thread. */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.standin.BaseStationStandIn;
import com.nokia.em.bts.standin.StandInSite;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CommissioningManager
{
    private final BTSConnection myConnection;

    public CommissioningManager(BTSConnection aConnection)
    {
        myConnection = aConnection;
    }

    public void updateCommissioningFile(final CommissioningListener aListener, FileTransferAdapter aTransferListener,
                                        final FTPTransferInfo anInfo)
    {
        new Thread("Base station stand-in commissioning")
        {
            @Override
            public void run()
            {
                BaseStationStandIn.pause(500);
                StandInSite site = ((BTSConnectionImpl)myConnection).getSite();
                if (site == null)
                {
                    aListener.fileSendingFailed(1);
                    return;
                }
                try
                {
                    File targetBD = new File(anInfo.getPath());
                    NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(targetBD)
                        .getElementsByTagName("buildElement");
                    for (int i = 0; i < elements.getLength(); i++)
                    {
                        site.store("commissioning", new File(targetBD.getParentFile(), ((Element)elements.item(i)).getAttribute("name")));
                    }
                }
                catch (Exception e)
                {
                    aListener.fileSendingFailed(2);
                    return;
                }
                aListener.fileSent();
                BaseStationStandIn.pause(500);
                aListener.fileDistributed();
            }
        }.start();
    }
}

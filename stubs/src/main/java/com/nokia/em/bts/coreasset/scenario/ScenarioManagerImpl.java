/* Stand-in for the base station: the scenarios run on the stand-in site of a connection. Each runs on
   its own thread, does its work on the site's files and state, and reports to its listener; a site
   that is not connected and logged in makes each scenario report its failure. */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.message.RAMLResponse;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportAdapter;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.SCFTransferListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceDataScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.bts.standin.BaseStationStandIn;
import com.nokia.em.bts.standin.StandInSite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScenarioManagerImpl implements ScenarioManager
{
    /** The time a file transfer to or from the site takes at least. */
    private static final int TRANSFER_TIME = 500;

    /** Result of a successful setting of log parameters. */
    private static final int PARAMS_SET = 36;

    private static final String[] LOOP_CHANNELS = {"RACH", "FACH", "DCH", "HSDPA"};

    private final BTSConnection myConnection;

    public ScenarioManagerImpl(BTSConnection aConnection)
    {
        myConnection = aConnection;
    }

    /**
     * The site of the connection once logged in, else null.
     */
    private StandInSite site()
    {
        return ((BTSConnectionImpl)myConnection).getSite();
    }

    private static String typeFile(int aFileType)
    {
        return aFileType == 96 || aFileType == 97 ? StandInSite.SCF
            : aFileType == StandInSite.VENDOR_FILE_TYPE ? StandInSite.VENDOR_FILE : null;
    }

    private static File fetch(StandInSite aSite, String aName)
    {
        try
        {
            return aSite == null || aName == null ? null : aSite.fetch(aName);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public Scenario getGetCommissioningScenario(final SCFTransferListener aListener)
    {
        return new Scenario()
        {
            @Override
            protected void run()
            {
                aListener.fileTransferStarted(StandInSite.SCF);
                BaseStationStandIn.pause(TRANSFER_TIME);
                File local = fetch(site(), StandInSite.SCF);
                if (local == null || isAborted())
                {
                    aListener.fileTransfersFailed(1);
                    return;
                }
                aListener.fileTransferSucceeded(local.getPath(), local.getPath());
                aListener.fileTransfersFinished();
            }
        };
    }

    public Scenario getGetFileFromBTSScenario(final GetFileFromBTSListener aListener, final int aFileType)
    {
        return new Scenario()
        {
            @Override
            protected void run()
            {
                String name = typeFile(aFileType);
                aListener.fileTransferStarted(name);
                BaseStationStandIn.pause(TRANSFER_TIME);
                File local = fetch(site(), name);
                if (local == null || isAborted())
                {
                    aListener.filesetTransferFailed(1);
                    return;
                }
                aListener.fileTransferSucceeded(local.getPath(), name);
                aListener.filesetTransferFinished();
            }
        };
    }

    public Scenario getSendFileToBTSScenario(SendFileToBTSListener aListener, int aFileType, String aPath, boolean anOverwrite)
    {
        return getSendFileToBTSScenario(aListener, aFileType, aPath, anOverwrite, null, null, null);
    }

    public Scenario getSendFileToBTSScenario(final SendFileToBTSListener aListener, final int aFileType, final String aPath,
                                             boolean anOverwrite, Object aFirst, Object aSecond, final String aTargetName)
    {
        return new Scenario()
        {
            @Override
            protected void run()
            {
                BaseStationStandIn.pause(TRANSFER_TIME);
                StandInSite site = site();
                File file = new File(aPath);
                if (site == null || !file.isFile())
                {
                    aListener.fileTransferFailed(site == null ? 1 : 2, aFileType, aPath);
                    return;
                }
                try
                {
                    File stored = site.receive(aFileType, file, aTargetName);
                    aListener.fileTransferSucceeded(stored.getName(), aFileType, aPath);
                }
                catch (IOException e)
                {
                    aListener.fileTransferFailed(3, aFileType, aPath);
                }
            }
        };
    }

    public Scenario getFileActivationScenario(final FileActivationListener aListener, final int aFileType, long aPlanId)
    {
        return new Scenario()
        {
            @Override
            protected void run()
            {
                BaseStationStandIn.pause(TRANSFER_TIME);
                StandInSite site = site();
                if (site == null)
                {
                    aListener.fileActivationFailed(1, aFileType, "");
                    return;
                }
                try
                {
                    aListener.fileActivationSucceeded(0, site.activate(aFileType).getPath());
                }
                catch (Exception e)
                {
                    aListener.fileActivationFailed(2, aFileType, e.getMessage());
                }
            }
        };
    }

    public Scenario getResetScenario(final ResetListener aListener, boolean aTrxCard)
    {
        return new Scenario()
        {
            @Override
            protected void run()
            {
                StandInSite site = site();
                if (isAborted())
                {
                    return;
                }
                if (site == null)
                {
                    aListener.resetFailed(1);
                    return;
                }
                aListener.resetStarted();
                BaseStationStandIn.pause(TRANSFER_TIME);
                site.reset();
            }
        };
    }

    public Scenario getSWVersionScenario(FileTransferAdapter aListener)
    {
        return getFileScenario(aListener, StandInSite.TARGET_BD);
    }

    public Scenario getSWUpdateReportScenario(FileTransferAdapter aListener)
    {
        return getFileScenario(aListener, StandInSite.SW_REPORT);
    }

    private Scenario getFileScenario(final FileTransferAdapter aListener, final String aName)
    {
        return new Scenario()
        {
            @Override
            protected void run()
            {
                BaseStationStandIn.pause(TRANSFER_TIME);
                File local = fetch(site(), aName);
                if (isAborted())
                {
                    return;
                }
                if (local == null)
                {
                    aListener.fileTransferFailed(aName);
                }
                else
                {
                    aListener.fileTransferSucceeded(local.getPath());
                }
            }
        };
    }

    /**
     * Transfers the files of the build descriptor to the site with progress, then the site takes the
     * build into use and resets. An abort during the transfer cancels it.
     */
    public Scenario getSWUpdateScenario(final FileTransferAdapter aListener, final ResetCoverageListener aResetListener,
                                        final File aTargetBD, boolean anActivate)
    {
        return new Scenario()
        {
            private volatile boolean myTransferred;

            @Override
            public boolean abort()
            {
                if (super.abort() && !myTransferred)
                {
                    return true;
                }
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        BaseStationStandIn.pause(TRANSFER_TIME);
                        aListener.fileSetTransferCancellingFailed(1);
                    }
                }.start();
                return false;
            }

            @Override
            protected void run()
            {
                StandInSite site = site();
                List<File> files = new ArrayList<File>();
                String version;
                try
                {
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aTargetBD).getDocumentElement();
                    version = root.getAttribute("softwareReleaseVersion");
                    NodeList elements = root.getElementsByTagName("buildElement");
                    for (int i = 0; i < elements.getLength(); i++)
                    {
                        Element element = (Element)elements.item(i);
                        files.add(new File(new File(aTargetBD.getParentFile(), element.getAttribute("path")), element.getAttribute("name")));
                    }
                }
                catch (Exception e)
                {
                    aListener.fileSetTransferFailed(2);
                    return;
                }
                if (site == null)
                {
                    aListener.fileSetTransferFailed(1);
                    return;
                }
                aListener.fileSetTransferStarted();
                long total = 1;
                for (File file : files)
                {
                    total += file.length();
                }
                long done = 0;
                int reported = 0;
                List<String> names = new ArrayList<String>();
                byte[] buffer = new byte[64 * 1024];
                for (File file : files)
                {
                    if (!file.isFile())
                    {
                        aListener.fileTransferFailed(file.getName());
                        return;
                    }
                    aListener.fileTransferStarted(file.getName(), file.length());
                    File target = site.file("sw/" + file.getName());
                    target.getParentFile().mkdirs();
                    try
                    {
                        InputStream in = new FileInputStream(file);
                        OutputStream out = new FileOutputStream(target);
                        try
                        {
                            for (int n; (n = in.read(buffer)) > 0; )
                            {
                                out.write(buffer, 0, n);
                                done += n;
                                if (isAborted())
                                {
                                    break;
                                }
                                int percent = (int)(100 * done / total);
                                if (percent >= reported + 5)
                                {
                                    reported = percent;
                                    aListener.fileSetTransferUpdated(percent);
                                    BaseStationStandIn.pause(100);
                                }
                            }
                        }
                        finally
                        {
                            in.close();
                            out.close();
                        }
                    }
                    catch (IOException e)
                    {
                        aListener.fileTransferFailed(file.getName());
                        return;
                    }
                    BaseStationStandIn.pause(TRANSFER_TIME);
                    if (isAborted())
                    {
                        target.delete();
                        aListener.fileSetTransferCancelled();
                        return;
                    }
                    aListener.fileTransferSucceeded(file.getName());
                    names.add(file.getName());
                }
                myTransferred = true;
                aListener.fileSetTransferUpdated(100);
                aListener.fileSetTransferCompleted(aTargetBD.getPath());
                aResetListener.resetting(0);
                BaseStationStandIn.pause(TRANSFER_TIME);
                try
                {
                    site.activateSoftware(aTargetBD, version, names);
                }
                catch (IOException e)
                {
                    site.reset();
                }
            }
        };
    }

    /**
     * The command names the certificate file; the site stores it and answers with a RAML response.
     */
    public Scenario getDownloadCertificatesScenario(final DownloadCertificatesListener aListener, final String aCommand)
    {
        return new Scenario()
        {
            @Override
            protected void run()
            {
                BaseStationStandIn.pause(TRANSFER_TIME);
                StandInSite site = site();
                if (site == null)
                {
                    aListener.downloadFailed(1);
                    return;
                }
                String result = "<result status=\"OK\"/>";
                try
                {
                    File file = new File(String.valueOf(aCommand).trim());
                    if (!file.isFile())
                    {
                        throw new IOException("No certificate file " + aCommand);
                    }
                    site.store("certificates", file);
                }
                catch (IOException e)
                {
                    result = "<result status=\"NOK\"><error>" + e.getMessage().replace("&", "&amp;").replace("<", "&lt;")
                        + "</error></result>";
                }
                aListener.downloadSuccessfull(new RAMLResponse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<raml version=\"2.0\"><response>" + result + "</response></raml>\n", true));
            }
        };
    }

    public Scenario getUpdateLicenceScenario(final LicenceListener aListener, final String aPath)
    {
        return new Scenario()
        {
            @Override
            protected void run()
            {
                BaseStationStandIn.pause(TRANSFER_TIME);
                StandInSite site = site();
                File file = new File(aPath);
                if (site == null || !file.isFile())
                {
                    aListener.updateFailed(file.getName(), site == null ? 1 : 2);
                    return;
                }
                if (file.length() == 0)
                {
                    aListener.updateDenied(file.getName());
                    return;
                }
                aListener.updateAccepted(file.getName());
                try
                {
                    site.store("licences", file);
                    aListener.updateSuccessful(file.getName());
                }
                catch (IOException e)
                {
                    aListener.updateFailed(file.getName(), 3);
                }
            }
        };
    }

    public Scenario getRadParamsSetScenario(RadParamsListener aListener, String anInterface, int aValidity,
                                            Map<Integer, Integer> someParams)
    {
        return getParamsScenario(aListener, aValidity, someParams);
    }

    public Scenario getRadParamsSetScenenario(RadParamsListener aListener, int aValidity, List someParams)
    {
        Map<Integer, Integer> params = new HashMap<Integer, Integer>();
        for (Object param : someParams)
        {
            params.put(((RadParam)param).getIndex(), ((RadParam)param).getValue());
        }
        return getParamsScenario(aListener, aValidity, params);
    }

    /**
     * Validity 3 keeps the parameters, 2 until the site resets.
     */
    private Scenario getParamsScenario(final RadParamsListener aListener, final int aValidity, final Map<Integer, Integer> someParams)
    {
        return new Scenario()
        {
            @Override
            protected void run()
            {
                BaseStationStandIn.pause(TRANSFER_TIME);
                StandInSite site = site();
                try
                {
                    if (site == null)
                    {
                        throw new IOException("Not connected");
                    }
                    site.setLogParameters(someParams, aValidity == 3);
                    aListener.paramsSet(PARAMS_SET);
                }
                catch (IOException e)
                {
                    aListener.paramsSet(1);
                }
            }
        };
    }

    public Scenario getCabinetTestScenario(CabinetTestListener aListener, int aDuration, boolean anAntennaTests,
                                           int anAntennaPackets, int anAntennaSuccessLimit, int anAntennaMaxFailures,
                                           int anEthernetPackets, int anEthernetPacketSize, int anEthernetInterval,
                                           int anEthernetSuccessLimit)
    {
        return new CabinetTestScenario(myConnection, aListener);
    }

    public Scenario getWcdmaLoopTestScenario(TestListener aListener, int aDuration, Vector<String> someCells, String anAgent,
                                             int aKind, int aProgressInterval, String aName)
    {
        return new LoopTestScenario(aListener, aDuration, anAgent, aProgressInterval);
    }

    public Scenario getWcdmaLoopTestScenario(TestListener aListener, int aDuration, float aLevel, Vector<String> someCells,
                                             boolean aLoop, String anAgent, int aKind, int aProgressInterval, String aName)
    {
        return new LoopTestScenario(aListener, aDuration, anAgent, aProgressInterval);
    }

    public Scenario getWcdmaLoopTestScenario(TestListener aListener, int aDuration, float aLevel, Vector<String> someCells,
                                             Vector<String> someChannels, Vector<String> someCodes, Vector<String> someRates,
                                             Vector<String> someUnits, boolean aLoop, String anAgent, int aKind,
                                             int aProgressInterval)
    {
        return new LoopTestScenario(aListener, aDuration, anAgent, aProgressInterval);
    }

    /**
     * Gets the report that the last loop test left in the site's file anAgent.
     */
    public Scenario getWcdmaTestResultsScenario(final TestReportAdapter aListener, final String anAgent, int aKind)
    {
        return new Scenario()
        {
            @Override
            protected void run()
            {
                BaseStationStandIn.pause(TRANSFER_TIME);
                File local = fetch(site(), anAgent);
                if (local == null)
                {
                    aListener.cdmaTestFailed(1);
                }
                else
                {
                    aListener.cdmaTestReportReceived(local);
                }
            }
        };
    }

    public Scenario getPerformanceDataScenario(PerformanceDataListener aListener, FileTransferAdapter aTransferListener,
                                               String aPrefix, Map<String, String> someFilters, boolean aCompress)
    {
        return new PerformanceDataScenario(myConnection, aListener, aPrefix);
    }

    /**
     * A loop test over the cells of the site for aDuration seconds: each cell's channels are looped,
     * a connection succeeds on a working cell in use; the report is left in the site's file anAgent.
     */
    private class LoopTestScenario extends Scenario
    {
        private final TestListener myListener;

        private final int myDuration;

        private final String myAgent;

        private final int myProgressInterval;

        LoopTestScenario(TestListener aListener, int aDuration, String anAgent, int aProgressInterval)
        {
            myListener = aListener;
            myDuration = aDuration;
            myAgent = anAgent;
            myProgressInterval = Math.max(100, aProgressInterval);
        }

        @Override
        protected void run()
        {
            StandInSite site = site();
            if (site == null)
            {
                myListener.testFailed(1);
                return;
            }
            myListener.testStarted();
            myListener.testExecuting(true);
            List<Cell> cells = site.getModel().getCells();
            StringBuilder report = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<loopTestReport site=\""
                + site.getModel().getName() + "\">\n");
            long start = System.currentTimeMillis();
            long cellTime = myDuration * 1000L / cells.size();
            for (int i = 0; i < cells.size() && !isAborted(); i++)
            {
                Cell cell = cells.get(i);
                myListener.testModelStarted("LoopTest", cell.getCellId(), i + 1);
                long cellEnd = start + (i + 1) * cellTime;
                while (!isAborted() && System.currentTimeMillis() < cellEnd)
                {
                    BaseStationStandIn.pause((int)Math.min(myProgressInterval, Math.max(1, cellEnd - System.currentTimeMillis())));
                    myListener.reportProgress((int)(100 * (System.currentTimeMillis() - start) / Math.max(1, myDuration * 1000L)));
                }
                String result = cell.getState() != Cell.STATE_WORKING ? "Cell Faulty"
                    : cell.getAvailability() != Cell.ACTIVE ? "Cell Blocked" : "Ok";
                for (String channel : LOOP_CHANNELS)
                {
                    report.append("  <connection><_cellId>").append(cell.getCellId()).append("</_cellId><_channel>")
                        .append(channel).append("</_channel><_connectionSuccess>").append(isAborted() ? "Interrupted" : result)
                        .append("</_connectionSuccess></connection>\n");
                }
                if (isAborted())
                {
                    myListener.testAborted(cell.getCellId(), 0);
                }
            }
            myListener.testExecuting(false);
            File local = null;
            try
            {
                File file = site.file(myAgent);
                file.getParentFile().mkdirs();
                Writer out = new FileWriter(file);
                try
                {
                    out.write(report.append("</loopTestReport>\n").toString());
                }
                finally
                {
                    out.close();
                }
                local = site.fetch(myAgent);
            }
            catch (IOException e)
            {
                myListener.testFailed(2);
                return;
            }
            if (isAborted())
            {
                myListener.testAborted(1);
            }
            else
            {
                myListener.testCompleted(local);
            }
        }
    }
}

/* Stand-in for the base station: one site. It holds its configuration model (site, cabinet, three
   cells), its active alarms and its storage, a folder under the temp dir with the files that the
   site's scenarios send, get and activate: SCF.xml (site configuration, types 96/97),
   VendorParameters.xml (type 100), TargetBD.xml (the active software build), SWUpdateReport.txt. */
package com.nokia.em.bts.standin;

import com.nokia.em.bts.coreasset.alarm.Alarm;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInSite
{
    public static final String SCF = "SCF.xml";
    public static final String VENDOR_FILE = "VendorParameters.xml";
    public static final String TARGET_BD = "TargetBD.xml";
    public static final String SW_REPORT = "SWUpdateReport.txt";

    public static final int NOT_COMMISSIONED = 0x25;
    public static final int COMMISSIONED = 0x26;
    public static final int OPERATIONAL = 0x42;

    /** The file type of the vendor (R&D) parameter file. */
    public static final int VENDOR_FILE_TYPE = 100;

    /** How long a reset keeps the site down. */
    private static final int RESET_TIME = 8000;

    private final String myAddress;

    private final File myFolder;

    private final Site mySite;

    private final String myBtsId;

    private final long myStartTime = System.currentTimeMillis();

    private final List<Alarm> myAlarms = new ArrayList<Alarm>();

    private final List<BTSConnectionImpl> myConnections = new CopyOnWriteArrayList<BTSConnectionImpl>();

    private final Map<Integer, File> myReceivedFiles = new HashMap<Integer, File>();

    /** Log parameters that last until the next reset. */
    private final Map<Integer, Integer> myTemporaryLogParameters = new HashMap<Integer, Integer>();

    private volatile String myReleaseVersion;

    private volatile boolean myResetting;

    /**
     * Site number anIndex of the list: even ones are WCDMA sites (cabinet 17), odd ones LTE sites
     * (cabinet 19) whose third cell is faulty; the third site is not commissioned.
     */
    StandInSite(String anAddress, int anIndex, File aFolder) throws IOException
    {
        myAddress = anAddress;
        myFolder = aFolder;
        boolean lte = anIndex % 2 == 1;
        myBtsId = String.valueOf(100 + Integer.parseInt(anAddress.substring(anAddress.lastIndexOf('.') + 1)));
        List<Cell> cells = new ArrayList<Cell>();
        for (int i = 1; i <= 3; i++)
        {
            cells.add(new Cell(i, Integer.parseInt(myBtsId) * 10 + i, lte && i == 3));
        }
        mySite = new Site(anAddress, lte ? "LTE" : "WCDMA", new Cabinet(lte ? 19 : 17), cells);
        mySite.setName("Site-" + myBtsId);
        mySite.setCustomAttributeValue("_bsId", myBtsId);
        myReleaseVersion = lte ? "LTE1.0" : "WN8.0";
        for (Cell cell : cells)
        {
            if (cell.isFaulty())
            {
                myAlarms.add(new Alarm(1900, "RF module faulty", "RF-" + cell.getCellId(),
                    Calendar.getInstance(), true, "Cell " + cell.getCellId() + " is out of use"));
            }
        }
        deleteAll(myFolder);
        myFolder.mkdirs();
        if (anIndex == 2)
        {
            mySite.setOperationalState(NOT_COMMISSIONED);
        }
        else
        {
            mySite.setOperationalState(OPERATIONAL);
            writeConfiguration(false).writeTo(file(SCF).getPath());
        }
        writeConfiguration(true).writeTo(file(VENDOR_FILE).getPath());
        writeTargetBD(myReleaseVersion);
        report("Software " + myReleaseVersion + " in use.");
    }

    /**
     * The live configuration model.
     */
    public Site getModel()
    {
        return mySite;
    }

    public boolean isUp()
    {
        return !myResetting;
    }

    /**
     * A file of the site's storage.
     */
    public File file(String aName)
    {
        return new File(myFolder, aName);
    }

    public synchronized List<Alarm> getActiveAlarms()
    {
        return new ArrayList<Alarm>(myAlarms);
    }

    /**
     * The units of the site: the system module and an RF module for each cell.
     */
    public List<String> getUnits()
    {
        List<String> units = new ArrayList<String>();
        units.add("FSM-1");
        for (Cell cell : mySite.getCells())
        {
            units.add("RF-" + cell.getCellId());
        }
        return units;
    }

    public boolean isFaulty(String aUnit)
    {
        for (Cell cell : mySite.getCells())
        {
            if (cell.isFaulty() && aUnit.equals("RF-" + cell.getCellId()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The site web page: its network elements with their release, interface version and address.
     */
    public String getSitePage()
    {
        boolean lte = mySite.getCabinet().getId() == 19;
        StringBuilder page = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SiteEM>\n");
        for (String element : lte ? new String[] {"LTEBTS", "LTETRS"} : new String[] {"BTS", "FTRS"})
        {
            page.append("  <networkElement name=\"").append(element).append("\" releaseVersion=\"").append(myReleaseVersion)
                .append("\">\n    <version><major>2</major><minor>30</minor><build>0</build></version>\n")
                .append("    <publicIP>").append(myAddress).append("</publicIP>\n  </networkElement>\n");
        }
        return page.append("</SiteEM>\n").toString();
    }

    public synchronized boolean addConnection(BTSConnectionImpl aConnection)
    {
        if (myResetting)
        {
            return false;
        }
        myConnections.add(aConnection);
        return true;
    }

    public void removeConnection(BTSConnectionImpl aConnection)
    {
        myConnections.remove(aConnection);
    }

    /**
     * A copy of a file of the site in the local temp dir, or null when the site has no such file.
     */
    public File fetch(String aName) throws IOException
    {
        File source = file(aName);
        if (!source.isFile())
        {
            return null;
        }
        File local = File.createTempFile("site-" + myBtsId + "-", "-" + source.getName());
        local.deleteOnExit();
        Files.copy(source.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return local;
    }

    /**
     * Stores a file sent to the site; it waits there until a file of its type is activated.
     */
    public File receive(int aFileType, File aLocalFile, String aName) throws IOException
    {
        File target = file("received/" + (aName != null ? aName : aLocalFile.getName()));
        target.getParentFile().mkdirs();
        Files.copy(aLocalFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        synchronized (this)
        {
            myReceivedFiles.put(aFileType, target);
        }
        return target;
    }

    /**
     * Activates the file last received of the type. A site configuration (96, 97) or vendor file
     * (100) is a RAML plan: merged into the site's file of that kind (see DeltaSCFFactory), or taking
     * its place when the site has none. An activated site configuration commissions the site and
     * names it.
     *
     * @return the activated file
     * @throws Exception when no file of the type was received or it is not valid
     */
    public File activate(int aFileType) throws Exception
    {
        File received;
        synchronized (this)
        {
            received = myReceivedFiles.remove(aFileType);
        }
        if (received == null)
        {
            throw new IOException("No file of type " + aFileType + " was sent");
        }
        if (aFileType != 96 && aFileType != 97 && aFileType != VENDOR_FILE_TYPE)
        {
            return store("active", received);
        }
        File target = file(aFileType == VENDOR_FILE_TYPE ? VENDOR_FILE : SCF);
        RAMLFile plan = new RAMLFile(received);
        RAMLFile result = target.isFile() ? merge(new RAMLFile(target), plan) : plan;
        RAMLManagedObject btssc = findClass(result, "BTSSC");
        if (btssc == null)
        {
            throw new IOException("No BTSSC object in " + received.getName());
        }
        if (aFileType != VENDOR_FILE_TYPE)
        {
            if (btssc.getParameter("btsName") != null)
            {
                mySite.setName(btssc.getParameter("btsName").getValue());
            }
            if (mySite.getOperationalState() == NOT_COMMISSIONED)
            {
                mySite.setOperationalState(COMMISSIONED);
            }
        }
        result.writeTo(target.getPath());
        return target;
    }

    private static RAMLFile merge(RAMLFile aCurrent, RAMLFile aPlan)
    {
        RAMLCMData current = (RAMLCMData)aCurrent.getCMData().get(0);
        RAMLFile merged = new RAMLFile();
        RAMLCMData data = merged.createCMData();
        data.setAttribute("type", "actual");
        data.setAttribute("scope", "all");
        data.getHeader().getLogs().addAll(current.getHeader().getLogs());
        data.getHeader().addLog(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()), "modified", "base station stand-in");
        for (RAMLManagedObject root : RAMLUtils.getRootManagedObjects(current))
        {
            data.addMOsRecursively(DeltaSCFFactory.combineDeltaSFC(root, (RAMLCMData)aPlan.getCMData().get(0)));
        }
        return merged;
    }

    /**
     * Installs a software build that was transferred to the site: its descriptor becomes the active
     * one and the site resets.
     */
    public void activateSoftware(File aTargetBD, String aVersion, List<String> someFiles) throws IOException
    {
        Files.copy(aTargetBD.toPath(), file(TARGET_BD).toPath(), StandardCopyOption.REPLACE_EXISTING);
        for (String name : someFiles)
        {
            report("Received " + name + ".");
        }
        report("Software " + aVersion + " activated, site resets.");
        myReleaseVersion = aVersion;
        reset();
    }

    /**
     * Stores log parameters; those not permanent last until the next reset.
     */
    public synchronized void setLogParameters(Map<Integer, Integer> someParameters, boolean aPermanent) throws IOException
    {
        if (aPermanent)
        {
            Properties permanent = new Properties();
            File file = file("LogParameters.properties");
            for (Map.Entry<Integer, Integer> parameter : someParameters.entrySet())
            {
                permanent.setProperty(String.valueOf(parameter.getKey()), String.valueOf(parameter.getValue()));
            }
            OutputStream out = new FileOutputStream(file);
            try
            {
                permanent.store(out, "Permanent log parameters of the site");
            }
            finally
            {
                out.close();
            }
        }
        else
        {
            myTemporaryLogParameters.putAll(someParameters);
        }
    }

    /**
     * Stores a file in a folder of the site under its own name.
     */
    public File store(String aFolder, File aLocalFile) throws IOException
    {
        File target = file(aFolder + "/" + aLocalFile.getName());
        target.getParentFile().mkdirs();
        Files.copy(aLocalFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    /**
     * Writes the performance counters measured since the site started, one file per working cell.
     */
    public List<File> writePerformanceData() throws IOException
    {
        List<File> files = new ArrayList<File>();
        long seconds = (System.currentTimeMillis() - myStartTime) / 1000;
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        for (Cell cell : mySite.getCells())
        {
            if (cell.getState() != Cell.STATE_WORKING)
            {
                continue;
            }
            File file = file("pm/PM_" + myBtsId + "_" + cell.getCellId() + "_" + time + ".xml");
            file.getParentFile().mkdirs();
            Writer out = new FileWriter(file);
            try
            {
                out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<measurement site=\"" + myBtsId + "\" cell=\""
                    + cell.getCellId() + "\" periodSeconds=\"" + seconds + "\">\n  <counter name=\"availableSeconds\">"
                    + (cell.getAvailability() == Cell.ACTIVE ? seconds : 0) + "</counter>\n</measurement>\n");
            }
            finally
            {
                out.close();
            }
            files.add(file);
        }
        return files;
    }

    /**
     * Resets the site: the connections drop, the cells restart, the temporary log parameters go
     * and a commissioned site becomes operational; the site is back after the reset time.
     */
    public void reset()
    {
        synchronized (this)
        {
            if (myResetting)
            {
                return;
            }
            myResetting = true;
            myTemporaryLogParameters.clear();
            myReceivedFiles.clear();
        }
        for (BTSConnectionImpl connection : myConnections)
        {
            connection.dropped();
        }
        myConnections.clear();
        for (Cell cell : mySite.getCells())
        {
            cell.setResetting(true);
        }
        new Thread("Base station stand-in reset " + myAddress)
        {
            @Override
            public void run()
            {
                BaseStationStandIn.pause(RESET_TIME);
                if (mySite.getOperationalState() == COMMISSIONED)
                {
                    mySite.setOperationalState(OPERATIONAL);
                }
                myResetting = false;
                for (Cell cell : mySite.getCells())
                {
                    cell.setResetting(false);
                }
            }
        }.start();
    }

    private void report(String aLine) throws IOException
    {
        Writer out = new FileWriter(file(SW_REPORT), true);
        try
        {
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + aLine + "\n");
        }
        finally
        {
            out.close();
        }
    }

    private void writeTargetBD(String aVersion) throws IOException
    {
        Writer out = new FileWriter(file(TARGET_BD));
        try
        {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<targetBD buildDescriptorId=\"BD_" + aVersion
                + "\" softwareReleaseVersion=\"" + aVersion + "\">\n  <buildElement name=\"BTS_SW.bin\" version=\""
                + aVersion + "\" hwUnit=\"FSM\" nrOfBlocks=\"1\" checksum=\"0\" path=\"\"/>\n</targetBD>\n");
        }
        finally
        {
            out.close();
        }
    }

    /**
     * The site configuration as RAML: BTSSC with its modules, units and cells, the BTS object and the
     * transport (FTM, IPNO); or the vendor file, one BTSSC object with the R&D parameters.
     */
    private RAMLFile writeConfiguration(boolean aVendorFile)
    {
        boolean lte = mySite.getCabinet().getId() == 19;
        String root = "MRBTS-" + myBtsId;
        RAMLFile file = new RAMLFile();
        RAMLCMData data = file.createCMData();
        data.setAttribute("type", "actual");
        data.setAttribute("scope", "all");
        data.getHeader().addLog(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()), "created", "base station stand-in");
        RAMLManagedObject btssc = new RAMLManagedObject("BTSSC", root + "/BTSSC-1", myReleaseVersion);
        data.addMOsRecursively(btssc);
        if (aVendorFile)
        {
            btssc.setParameter(new RAMLParameter("rndLogBufferSize", "64"));
            btssc.setParameter(new RAMLParameter("rndTraceEnabled", "false"));
            return file;
        }
        btssc.setParameter(new RAMLParameter("btsId", myBtsId));
        btssc.setParameter(new RAMLParameter("btsName", mySite.getName()));
        btssc.setParameter(new RAMLParameter("cabinetType", String.valueOf(mySite.getCabinet().getId())));
        RAMLItemList modules = new RAMLItemList("moduleList");
        modules.getItems().add(new RAMLItem(new RAMLParameter("mod", "FSM-1"), new RAMLParameter("modLocation", "Cabinet 1")));
        btssc.addList(modules);
        RAMLItemList units = new RAMLItemList("unitList");
        for (String unit : getUnits())
        {
            units.getItems().add(new RAMLItem(new RAMLParameter("unitName", unit)));
        }
        btssc.addList(units);
        for (Cell cell : mySite.getCells())
        {
            RAMLManagedObject lcel = new RAMLManagedObject("LCEL", btssc.getDistName() + "/LCEL-" + cell.getCellId(), myReleaseVersion);
            lcel.setParameter(new RAMLParameter("globalCellId", String.valueOf(cell.getGlobalCellId())));
            data.addMOsRecursively(lcel);
        }
        RAMLManagedObject bts = new RAMLManagedObject(lte ? "LNBTS" : "WBTS", root + (lte ? "/LNBTS-1" : "/WBTS-1"), myReleaseVersion);
        bts.setParameter(new RAMLParameter("name", mySite.getName()));
        data.addMOsRecursively(bts);
        RAMLManagedObject ftm = new RAMLManagedObject("FTM", root + "/FTM-1", myReleaseVersion);
        ftm.setParameter(new RAMLParameter("systemTitle", mySite.getName()));
        ftm.setParameter(new RAMLParameter("locationName", "Cabinet 1"));
        data.addMOsRecursively(ftm);
        RAMLManagedObject ipno = new RAMLManagedObject("IPNO", ftm.getDistName() + "/IPNO-1", myReleaseVersion);
        ipno.setParameter(new RAMLParameter("btsId", myBtsId));
        ipno.setParameter(new RAMLParameter("btsIpAddr", myAddress));
        ipno.setParameter(new RAMLParameter("ftmIpAddr", myAddress));
        data.addMOsRecursively(ipno);
        return file;
    }

    private static RAMLManagedObject findClass(RAMLFile aFile, String aClassPrefix)
    {
        for (Object data : aFile.getCMData())
        {
            for (Object mo : ((RAMLCMData)data).getMOs())
            {
                if (((RAMLManagedObject)mo).getMOClass().startsWith(aClassPrefix))
                {
                    return (RAMLManagedObject)mo;
                }
            }
        }
        return null;
    }

    private static void deleteAll(File aFile)
    {
        File[] children = aFile.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                deleteAll(child);
            }
        }
        aFile.delete();
    }
}

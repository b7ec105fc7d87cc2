package com.jalsalor.sb.frameworks.network;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.plugin.service.Service;
import com.jalsalor.sb.application.SBProperties;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Authentication;
import com.jalsalor.sb.frameworks.connection.AuthenticationManager;
import com.jalsalor.sb.ui.block.BlockUnblockCellItem;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.jalsalor.sb.ui.progress.SBProgress;
import com.jalsalor.sb.ui.sitenode.SiteSelectionListener;
import com.jalsalor.sb.util.AddressListParser;
import com.jalsalor.sb.util.CoreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Network Model
 */
public class NetworkModel extends ModelBase implements Service {

    private List<SiteNode>              mySiteNodes;                    // contains all sites
    private SiteNode                    mySelectedSiteNode;
    private List<NetworkListener>       myListeners;
    private ResourceBundle              myRB;
    private static final Logger         theLogger = Logger.getLogger(NetworkModel.class);
    private AuthenticationManager       myAuthenticationManager;    
    private SBProgress                  myProgress;
    private List<SiteSelectionListener> mySelectionListeners;       
    private boolean                     myAuthentication = false;

    /** 
     * Constructor.
     */
    public NetworkModel() {
                
        myRB = I18n.getI18n().getBundle(getClass());
        mySelectionListeners = new ArrayList<SiteSelectionListener>();
        // A copy-on-write list lets listeners add or remove themselves while a notification loop
        // is running, without a ConcurrentModificationException.
        myListeners = new CopyOnWriteArrayList<NetworkListener>();
        myAuthenticationManager = null;
    }

    /**
     * Adds a listener to the network model
     * @param aListener
     */
    public void addNetworkListener(final NetworkListener aListener) {
        myListeners.add(aListener);
    }

    /**
     * Removes a listener from the network model
     * @param aListener
     */
    public void removeNetworkListener(final NetworkListener aListener) {
        myListeners.remove(aListener);
    }

    /**
     * Aborts the running operations of the selected sites.
     */
    public void abort() {
              
        // The selection is taken now, on the calling thread. The aborts run later on the Swing
        // event thread, so a selection change made in between does not affect them.
        final List<SiteNode> selected = getSelectedSites();
        SwingUtilities.invokeLater(new Runnable() {
           /**
            * Runs aborts.
            */
            public void run() {
                for (SiteNode site : selected) {
                    if (site.isRunning()) {
                        site.abort();
                    }
                }
            }
        });
    }
    
    /** 
     * Notifies all listeners when the site state has been changed.
     * @param node Is the changed node.
     */
    public synchronized void notifyOperationChange(final SiteNode node) {
        for (final NetworkListener listener : myListeners) {
            listener.operationStateChanged(node);
        }
    }

    /**
     * Notifies whenever a node selection state has changed.
     * @param node Changed node.
     */
    public synchronized void notifySelectionChange(final SiteNode node) {        
        for (final NetworkListener aListener : myListeners) {
            aListener.siteSelectionChanged(node);
        }
    }

    /**
     * Adds site selection listener
     * 
     * @param aListener
     */
    public void addSiteSelectionListener(final SiteSelectionListener aListener) {
            mySelectionListeners.add(aListener);
    }

    /**
     * Removes site selection listener
     * 
     * @param aListener
     */
    public void removeSiteSelectionListener(final SiteSelectionListener aListener) {
            mySelectionListeners.remove(aListener);
    }

    /**
     * Notifies on selection change
     */
    public void notifyHighlightSelectionChanged() {
        // The selection listener list is a plain ArrayList, so it is copied first, which lets a
        // listener unregister itself during the callback.
        List<SiteSelectionListener> clientsList = new ArrayList<SiteSelectionListener>(mySelectionListeners);
        for (SiteSelectionListener client : clientsList) {
            // The highlighted sites are recomputed for every client; all clients receive equal,
            // but separate, lists.
            client.selectionChanged(getHighlightedSites());
        }
    }

    /**
     * Get site nodes
     * @return List of site nodes
     */
    public List<SiteNode> getSiteNodes() {
        // The node list is created lazily, and on first access this model subscribes to property
        // changes so that modelUpdated runs when the properties change.
        if(mySiteNodes == null){
            mySiteNodes = new ArrayList<SiteNode>();
            ((SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class)).addObserver(CoreUtils.spinOver(this));
        }
        return mySiteNodes;
    }
    /**
     * Returns list of selected sites.
     * @return Selected sites.
     */
    public List<SiteNode> getSelectedSites() {
        final List<SiteNode> selectedSites = new ArrayList<SiteNode>();
        for (SiteNode site : getSiteNodes()) {
            if (site.isSelected()) {
                selectedSites.add(site);
            }
        }
        return selectedSites;
    }
    
    /**
     * Tells if the authentication has been done
     * @return boolean result
     */
    public boolean isAuthenticationDone() {
        return myAuthentication;
    }
   
    /** 
     * Start LTS scan.
     * 
     * @param aSelectedOnly Just selected if true, else all.
     */
    public void startScan(final boolean aSelectedOnly) {     
        myProgress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        if (authenticate()) {
            // When all sites are scanned, the list is read straight from the field, so it is null
            // if getSiteNodes has never been called.
            List<SiteNode> sites = aSelectedOnly ? getSelectedSites() : mySiteNodes;

            for (SiteNode site : sites) {
                site.scan();
            }
            myProgress.launchProgress(sites);
        }
    }

    /**
     * Do authentication
     */
    private boolean authenticate() {
        // Fetched here, as every operation that launches progress authenticates first.
        myProgress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        // Authentication is asked for only once. After the first successful call, every later
        // operation goes ahead without asking again; a null answer clears the manager, so the
        // next call asks again.
        if (myAuthenticationManager == null) {
            myAuthenticationManager = (AuthenticationManager) PoseidonRuntime.getRuntime().getService(AuthenticationManager.class);
            Authentication authentication = myAuthenticationManager.getAuthentication(null, null);
            if (authentication == null) {
                myAuthenticationManager = null;
                return false;
            }
            // Must be set before the nodes get the credentials, because isAuthenticationDone
            // reports this flag.
            myAuthentication = true;
            setAuthenticationToNodes(authentication);
        }
        return true;
    }

    /**
     * Disconnect sites
     */
    public void disconnect() {
        for (SiteNode site : mySiteNodes) {
            if (site.getProcessIconState().equals(SiteNode.ProcessIconState.RUNNING)) {
                site.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Operatio.Stopped"));
                site.disconnect();
            }
        }
    }
   
    /**
     * commission selected sites
     * @param aFile file to be commissioned
     * @param aSiteName Site Name
     */
    public void commission(File aFile, String aSiteName) {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                node.commission(aFile, aSiteName);
            }
            myProgress.launchProgress(selectedSites);
        }
    }

    /**
     * commission site via radio
     * @param aFile RAML commissioning file
     * @param aBtsId BTS identifier
     */
    public void legacyCommission(File aFile, int aBtsId) {   
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                node.legacyCommission(aFile, aBtsId);
            }
            myProgress.launchProgress(selectedSites);
        }

    }

    /** 
     * Send Vendor file to selected sites.
     * @param aFile Vendor File 
     * @param aSiteName name of the site
     */
    public void sendVendorParameters(File aFile, String aSiteName) {             
        if (authenticate()) {
           List<SiteNode> selectedSites = getSelectedSites();
           for (SiteNode node : selectedSites) {
               node.sendVendorFile(aFile, aSiteName);
           }
           myProgress.launchProgress(selectedSites);
        }
    }

    /** 
     * Update Commanded sw to selected sites.
     * @param aSw sw
     */
    public void updateSw(File aSw) {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                node.updateSw(aSw);
            }
            myProgress.launchProgress(selectedSites);
        }
    }    

    /**
     * Shows SW update report
     */
    public void showSWUpdateReport() {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                // This model observes each node, so the report's progress shows up in this model's
                // update handling.
                node.addObserver(this);
                node.swUpdateReport();
            }
            myProgress.launchProgress(selectedSites);
        }
    }

    /**
     * Plan site tests.
     * @param aSiteName
     */
    public void runSiteTests(String aSiteName) {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                node.runSiteTests(aSiteName);
            }
            myProgress.launchProgress(selectedSites);
        }
    }

    /**
     * Get PM files
     * @param aPath
     */
    public void getPMFiles(File aPath) {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                node.getPMFiles(aPath);
            }
            myProgress.launchProgress(selectedSites);
        }
    }

    /**
     * Run Loop test
     * @param path
     */
    public void runLoopTest(final File path) {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                node.startLoopTest(path);
            }
            myProgress.launchProgress(selectedSites);
        }
    }

    /**
     * Send reset to selected sites.
     */
    public void reset() {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                node.reset();
            }
            myProgress.launchProgress(selectedSites);
        }
    }

    /**
     * Start BTSManager to selected sites
     * 
     */
    public void startBTSManager() {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                // Unlike the other bulk operations, no progress view is launched for these
                // transfers.
                node.startBTSManager();
            }
        }
    }

    /**
     * Start SCF transmission to selected sites
     *
     */
    public void startSCFGet() {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                node.startSCFTransfer();
            }
        }
    }
    
    /**
     * start vendor scf transmission.
     */
    public void startVendorSCFGet() {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                node.startVendorSCFTransfer();
            }
        }
    }
    
    public void sendFaultLogTriggers(BTSLogSettingsModel.Validity aValidity, Map<Integer, Integer> aTriggers) {
        if (authenticate()) {
            List<SiteNode> selectedSites = getSelectedSites();
            for (SiteNode node : selectedSites) {
                node.sendFaultLogTriggers(aValidity, aTriggers);
            }
            myProgress.launchProgress(selectedSites);
        }
    }
    
    public void sendBTSLogLevel(BTSLogSettingsModel aModel, BTSLogSettingsModel.Validity aValidity) {
        if (authenticate()) {
            List<SiteNode> sites = getSelectedSites();
            for (SiteNode site : sites) {
                site.sendBTSLogLevel(aValidity, aModel.getRadParams(site));
            }
            myProgress.launchProgress(sites);
        }
    }

    /**
     * Backup commissioning file
     * 
     * @param aPath
     */
    public void backUpCommissioningFile(File aPath) {   
        if (authenticate()) {
            List<SiteNode> sites = getSelectedSites();
            for (SiteNode site : sites) {
                site.backUpCommissioningFile(aPath);
            }
            myProgress.launchProgress(sites);
        }
    }

    /**
     * Start network model
     */
    @Override
    public void start() {
    }

    /**
     * Stop Network Model
     */
    @Override
    public void stop() {
    }

    /**
     * Update commissioning parameters
     * 
     * @param aPath
     */
    public void updateCommissioningParameters(final File aPath) {  
        if (authenticate()) {
            RAMLFile ramlFile;
            try {
                ramlFile = new RAMLFile(aPath);
            } catch (Exception e) {
                theLogger.error("Failed to create file from RAML file.", e);
                return;
            }
            final List<SiteNode> sites = getSelectedSites();
            for (SiteNode site : sites) {
                File commissioningFile = aPath;
                // With more than one site selected, each site gets its own temporary copy whose
                // distNames carry that site's BTS id. A single selected site is commissioned with
                // the given file unchanged.
                if (getSelectedSites().size() > 1) {
                    // This changes the shared in-memory RAML file, so each pass overwrites the ids
                    // written for the site before it before the next temp file is written.
                    updateDistNames(site.getBTSId(), ramlFile);
                    try {
                        commissioningFile = File.createTempFile("SCF", "tmp");
                        ramlFile.writeTo(new FileOutputStream(commissioningFile));
                    } catch (Exception e) {
                        theLogger.error("Failed to create file from RAML file.", e);
                        // After a write failure this site is skipped and the loop moves on to the
                        // next site.
                        site.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Commissioning.Failed"));
                        continue;
                    }
                }
                site.commission(commissioningFile, site.getBTSId());
            }
            myProgress.launchProgress(sites);            
        }
    }

    /**
     * Block / unblock
     * @param aItems 
     */ 
    public void blockUnblock(final List<BlockUnblockCellItem> aItems) {        
        myProgress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        if (authenticate()) {
            // Only the first highlighted site is blocked or unblocked; with no highlighted site,
            // get(0) throws IndexOutOfBoundsException.
            SiteNode site = getHighlightedSites().get(0);
            site.blockUnblock(aItems);
            List<SiteNode> sites = new ArrayList<SiteNode>();
            sites.add(site);
            myProgress.launchProgress(sites);
        }
    }

    /**
     * Send certificates to selected sites
     * 
     * @param aCertificateList List of certificates.
     */
    public void sendCertificates(List<String> aCertificateList) {
        myProgress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        if (authenticate()) {
            List<SiteNode> sites = getSelectedSites();
            for (SiteNode site : sites) {
                site.downloadCertificates(aCertificateList);
            }
            myProgress.launchProgress(sites);
        }
    }

    /**
     * Send license to selected sites
     * 
     * @param aLicense file
     */
    public void sendLicense(File aLicense) {      
        myProgress = (SBProgress) PoseidonRuntime.getRuntime().getService(SBProgress.class);
        if (authenticate()) {
            List<SiteNode> sites = getSelectedSites();
            for (SiteNode site : sites) {
                site.downloadLicense(aLicense);
            }
            myProgress.launchProgress(sites);
        }
    }

    /**
     * Gets the new authentication.
     * 
     * @param old_auth 
     *            authentication to be replaced
     * @param node 
     *            node which emitted the request
     * 
     * @return Updated (hopefully validated) authentication if successful, null otherwise.
     */
    public Authentication getNewAuthentication(final Authentication old_auth, SiteNode node) {
        // The manager is null until the first call to authenticate, so calling this before that
        // throws NullPointerException.
        return myAuthenticationManager.getAuthentication(old_auth, node);
    }

    /**
     * Gets the highlighted sites
     * @return List of highlighted sites.
     */
    public List<SiteNode> getHighlightedSites() {
        
        final List<SiteNode> highlightedSites = new ArrayList<SiteNode>();
        for (SiteNode site : getSiteNodes()) {
            if (site.isHighLighted()) {
                highlightedSites.add(site);
            }
        }
        return highlightedSites;
    }

    /**
     * Get selected site node
     * 
     * @return siteNode
     */
    public SiteNode getSelectedSiteNode() {
        return mySelectedSiteNode;
    }

    /**
     * Set SiteNode
     * @param mySelectedSite
     */
    public void setSelectedSiteNode(SiteNode mySelectedSite) {
        this.mySelectedSiteNode = mySelectedSite;
    }
    
    /**
     * Reloads the address list and the authentication when the properties change
     * @param aModel
     */
    @Override
    public void modelUpdated(Model aModel) {
        if(aModel instanceof SBProperties){
            AddressListParser parser = (AddressListParser) PoseidonRuntime.getRuntime().getService(AddressListParser.class);
            // The address list is reloaded, and observers notified, only when the previous load
            // did not succeed.
            if(!parser.isLoadingOk()){
                parser.loadAddressListFromProperties();
                notifyObservers(this);
            }
            // Authentication is refreshed only if it was already asked for once; until then, the
            // first operation that authenticates does it.
            if (myAuthenticationManager != null) {                
                // The manager is asked on the Swing event thread, which matters if it prompts the
                // user.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {                
                        Authentication authentication = myAuthenticationManager.getAuthentication(null, null);
                        if (authentication != null) {
                            setAuthenticationToNodes(authentication);
                        }
                    }
                });
            }
            
        }
        // The superclass handles every model, including SBProperties, after the reload above.
        super.modelUpdated(aModel);
    }

    /**
     * Stores authentication information to the site nodes.
     * @param aAuthentication
     */
    private void setAuthenticationToNodes(final Authentication aAuthentication) {
        // This does nothing until the authentication manager has been fetched, and it reaches only
        // the nodes present right now; nodes added later get no credentials from here.
        if (myAuthenticationManager != null) {
            for (SiteNode node : mySiteNodes) {
                node.setAuthentication(aAuthentication);
            }
        }
    }
    
    /**
     * Update distname of MO.
     * 
     * @param btsId id of the BTS
     * @param ramlFile RAML file containing distname id
     */
    private void updateDistNames(final String btsId, final RAMLFile ramlFile) {
        // Only the first CM data block of the file is rewritten; MOs in any later block keep their
        // original distNames.
        RAMLCMData scf = (RAMLCMData) ramlFile.getCMData().get(0);
        // The double cast turns the raw MO list into a typed list without a copy; an element that
        // is not a RAMLManagedObject fails here with ClassCastException.
        for (RAMLManagedObject mo : (List<RAMLManagedObject>) (List) scf.getMOs()) {
            String distName = mo.getDistName();
            int dashIndex = distName.indexOf('-');
            int slashIndex = distName.indexOf('/');
            StringBuilder buf = new StringBuilder();
            // Rewrites only the segment after the first '-' up to the first '/', keeping both
            // separators: "MRBTS-1/LNBTS-1" with btsId "7" becomes "MRBTS-7/LNBTS-1". A distName
            // without '-' keeps nothing before the id, and one without '/' makes substring throw.
            buf.append(distName.substring(0, dashIndex + 1)).append(btsId).append(distName.substring(slashIndex));
            mo.setDistName(buf.toString());
        }
    }


}

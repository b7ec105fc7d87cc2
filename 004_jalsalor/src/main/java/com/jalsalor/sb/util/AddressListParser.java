/*
 * Loads the site address list into the NetworkModel's site list. The location comes from the
 * command-line "addressList" parameter, or else from SBProperties. loadAddressList picks a reader
 * by the location's form: https with Basic credentials asked after each 401, plain http, a
 * class-path resource, or a file URI. Only the properties location can fall back to addresses.txt
 * in the working directory. When the location differs from the last successful one, existing sites
 * are cleared first. Each valid address not already present then becomes a new site. The
 * isLoadingOk and isCancelPressed flags decide whether the not-found dialog appears.
 */
package com.jalsalor.sb.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.ui.UIUtil;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.util.security.Base64;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.impl.PropertiesAction;
import com.jalsalor.sb.application.SBProperties;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNodeImpl;
import com.jalsalor.sb.frameworks.alarm.AlarmModel;
import com.jalsalor.sb.frameworks.connection.Authentication;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.authentication.UserAuthenticationController;
import com.jalsalor.sb.ui.authentication.UserAuthenticationModel;
import com.jalsalor.sb.util.ip.IpRule;
import com.jalsalor.sb.util.ip.IpRuleFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Parser for reading address list file from location or downloading it via http.
 * 
 */
public class AddressListParser implements Service {

    private SBProperties sbProperties;
    private NetworkModel myNetworkModel;
    private Logger myLogger;
    /**
     * Location of the last fully parsed list. Reloading from the same location keeps the existing
     * sites and only adds addresses that aren't present yet.
     */
    private String myOldDataFile;
    private ResourceBundle myRB;
    /**
     * Result of the latest load; loadAddressList resets it to false on entry and sets it true only
     * on success.
     */
    private boolean isLoadingOk = false;
    /**
     * Set only by httpsGet when the credential request returns null, so that a cancelled login
     * doesn't trigger the not-found dialog.
     */
    private boolean isCancelPressed = false;

    public AddressListParser() {
        
        myLogger = Logger.getLogger(this.getClass());
        myRB = I18n.getI18n().getBundle(getClass());
    }

    public void loadAddressListFromProperties() {
        // The command-line value takes precedence. That path passes inDefaultFile false, so no
        // working-directory fallback applies to it.
        String addressList = PoseidonRuntime.getRuntime().getParameters().getFirstValue("addressList");
                
        if (null != addressList) {
            // Use file from the command line
            isLoadingOk = loadAddressList(false, addressList);
        } else {
            // Use file from the SB properties
            sbProperties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
    
            isLoadingOk = loadAddressList(true, sbProperties.getIpAddressListLocation());
        }
        
        // The dialog is queued with invokeLater so it is built on the event dispatch thread, not
        // on the thread that did the loading.
        if (!isLoadingOk && !isCancelPressed) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String title = myRB.getString("AddressListNotFound.Title_Text");
                    String headLine = myRB.getString("AddressListNotFound.AddressListNotFoundHeadline_Text");
                    String message = myRB.getString("AddressListNotFound.AddressListNotFound_Text");
    
                    Object[] params = {headLine, message};
    
                    Action close = PStaticDialogs.getEmptyAction(
                            I18n.getI18n().getBundle(AddressListParser.this.getClass())
                            .getString("AddressListNotFound.Close_Text"),
                            (char) I18n.getI18n().getBundle(AddressListParser.this.getClass())
                            .getMnemonic("AddressListNotFound.Close_Mnemonic"));
    
                    Action properties = PStaticDialogs.getEmptyAction(
                            I18n.getI18n().getBundle(AddressListParser.this.getClass())
                            .getString("AddressListNotFound.Properties_Text"),
                            (char) I18n.getI18n().getBundle(AddressListParser.this.getClass())
                            .getMnemonic("AddressListNotFound.Properties_Mnemonic"));
    
                    Action[] options = {properties, close};
    
                    // Properties sits at index 0 of options, and YES_OPTION is 0. So only choosing
                    // Properties returns YES_OPTION and runs the properties action, while Close is
                    // the default choice.
                    if (JOptionPane.showOptionDialog(((UserInterface) PoseidonRuntime
                            .getRuntime().getService(UserInterface.class)).getFrame()
                            .getContentPane(), params, title, JOptionPane.YES_NO_OPTION,
                            JOptionPane.ERROR_MESSAGE, null, options, close) == JOptionPane.YES_OPTION) {
                        ((SBAction) ActionRegistry.getInstance().get(PropertiesAction.class)).getExecutable()
                        .execute();
                    }
                }
            });
        }
    }

    public boolean loadAddressList(boolean inDefaultFile, String inDataFileLocation) {
        BufferedReader bReader;
        myNetworkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);

        String ip = null;
        final List<SiteNode> sites = myNetworkModel.getSiteNodes();
        // Both flags are reset on every call, so a cancel or failure from an earlier load doesn't
        // carry over.
        isLoadingOk = false;
        isCancelPressed = false;
        
        try {
            try {
                // https is tested before http because every https location also starts with
                // "http". Lower-casing with Locale.ENGLISH keeps the test independent of the
                // default locale.
                if (inDataFileLocation.toLowerCase(Locale.ENGLISH).startsWith("https")) {
                    // downloading address list over https
                    bReader = httpsGet(inDataFileLocation);
                    // A null reader means credentials were not given. The call returns true
                    // without touching the sites, and isCancelPressed stays true.
                    if (null == bReader) {
                        isLoadingOk = true;
                        return true;
                    }
                } else if (inDataFileLocation.toLowerCase(Locale.ENGLISH).startsWith("http")) {
                    // downloading address list
                    bReader = httpGet(inDataFileLocation);

                } else if (null != this.getClass().getClassLoader().getResource(inDataFileLocation)) {
                    // reading address list file from the class path
                    bReader = new BufferedReader(new InputStreamReader(this.getClass().getClassLoader()
                            .getResourceAsStream(inDataFileLocation)));
                } else {
                    // Any other location is treated as a URI. A string that isn't a URI, or one
                    // that isn't a file URI, throws into the catch below. A file URI that points
                    // to no regular file returns false without the fallback.
                    File file = new File(new URI(inDataFileLocation));
                    if (!(file.isFile())) {
                        return false;
                    }
                    bReader = new BufferedReader(new FileReader(new File(
                            new URI(inDataFileLocation))));
                }
            } catch (Exception e) {
                // Only the default location falls back to addresses.txt in the working directory,
                // and only if that file exists; otherwise the load returns false.
                if (inDefaultFile) {
                    String defaultLocation = System.getProperty("user.dir")
                        + System.getProperty("file.separator") + "addresses.txt";
                    if (!(new File(defaultLocation).exists())) {
                        return false;
                    }
                    bReader = new BufferedReader(new FileReader(defaultLocation));
                } else {
                    return false;
                }
            }

            // On the first call myOldDataFile is null, so equals is false and the site list is
            // cleared before parsing.
            if (!inDataFileLocation.equals(myOldDataFile)) {
                // remove old data from model

                PAlarmService alarmService = (PAlarmService) PoseidonRuntime.getRuntime()
                        .getService(PAlarmService.class);
                // For each old site, its alarms are cleared through the alarm service, the
                // observer that addIpAddress attached is removed, and then the site is dropped.
                for (SiteNode site : sites) {
                    for (AlarmModel alarm : site.getAlarms()) {
                        alarmService.clearAlarm(alarm);
                    }
                    site.removeObserver(CoreUtils.spinOver(myNetworkModel));
                    site.removeModel(site);
                }
                sites.clear();
            }

            while ((ip = bReader.readLine()) != null) {
                try {
                    ip = ip.trim();
                    // the address ends at ';' if the line contains one
                    if (ip.contains(";")) {
                        // check if address is OK and make site out of it
                        ip = ip.substring(0, ip.indexOf(";"));
                        // Invalid addresses are only logged at debug level, and parsing goes on
                        // with the next line.
                        if (!addIpAddress(ip, sites)) {
                            myLogger.debug(ip + " is not valid IP address");
                        }
                    } else {

                        // check if address is OK and make site out of it
                        if (!(addIpAddress(ip, sites))) {
                            myLogger.debug(ip + " is not valid IP address");
                        } else {
                            myLogger.debug(ip + " is not valid IP address");
                        }
                    }
                } catch (Exception e) {
                    myLogger.debug("Exception while parsing ip address", e);
                    // An exception on any line ends the load with false. Sites added before that
                    // line remain, and myOldDataFile keeps its previous value.
                    return false;
                }
            }
            // Recorded only after every line has been read, so a failed load is retried with a
            // full reset next time.
            myOldDataFile = inDataFileLocation;
            bReader.close();

        } catch (Exception e) {
            // Read and close failures end here, so the method returns false and isLoadingOk stays
            // false.
            myLogger.debug("Parsing address list failed", e);
            return false;
        }

        isLoadingOk = true;
        return true;
    }

    public boolean isLoadingOk() {
        return isLoadingOk;
    }
    
    // check if site already exists
    private boolean checkIfAlreadyExists(SiteNode inNewSite, List<SiteNode> inSites) {
        for (SiteNode site : inSites) {
            // Duplicates are found by exact string equality of the addresses, so two differently
            // written forms of one address both get added.
            if (inNewSite.getIPAddress().equals(site.getIPAddress())) {
                return true;
            }
        }
        return false;
    }

    private BufferedReader httpGet(String inLocation) throws Exception {

        int responseCode;
        Logger.getLogger(getClass()).debug("http get for file: " + inLocation);
        URL url = new URL(inLocation);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDefaultUseCaches(true);
        // Connect and read each time out after 15000 ms.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.connect();

        connection.disconnect();

        responseCode = connection.getResponseCode();
        Logger.getLogger(getClass()).debug("response " + responseCode);

        // The response code is only logged. For an error status, getInputStream throws, and
        // loadAddressList catches that as a failed load.
        return new BufferedReader(new InputStreamReader(connection.getInputStream()));
    }

    private boolean validateAddress(final String inAddress) {
        try {
            if ((inAddress == null) || (inAddress.length() == 0)) {
                return false;
            }
            // The address is valid if any hybrid rule matches. A null or empty string, or an
            // exception from the rules, makes it invalid.
            List<IpRule> rules = IpRuleFactory.getHybridRules();
            for (int index = 0; index < rules.size(); index++) {
                if ((rules.get(index)).matches(inAddress)) {
                    return true;
                }
            }
        } catch (Exception e) {
            myLogger.debug("Exception while validating ip address", e);
        }
        return false;
          
    }
    
    private boolean addIpAddress(String inIp, List<SiteNode> inSites) {

        // Returns true for any valid address, even a duplicate that isn't added, so duplicates
        // aren't logged as invalid.
        if (validateAddress(inIp)) {
            // make site out of ip
            SiteNode site = new SiteNodeImpl(inIp, myNetworkModel);
            // add site to sites collection
            if (!checkIfAlreadyExists(site, inSites)) {
                site.addObserver(CoreUtils.spinOver(myNetworkModel));
                inSites.add(site);
                // The network model is notified once for each site actually added.
                myNetworkModel.modelUpdated(myNetworkModel);
            }
            return true;
        }
        return false;
    }

    private BufferedReader httpsGet(String inLocation) throws Exception {
        Logger.getLogger(getClass()).debug("https get");
        
        boolean authFailed = true;
        // credentials are asked only after the first attempt was rejected
        boolean firstAttempt = true;
        Authentication authentication = null;
        BufferedReader bReader;

        // The first request is sent without credentials. Each 401 repeats the request with
        // credentials taken from the user, until a non-401 code or a cancel. For example, 401,
        // then a dialog, then 401, then a dialog, then 200 returns the reader.
        while (authFailed) {
            URL url = new URL(inLocation);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDefaultUseCaches(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

            if (!firstAttempt) {
                // Cleared before each prompt, so the flag only reflects the latest credential
                // request.
                isCancelPressed = false;

                authentication = requestAuthenticationData();
                if (null == authentication) {
                    isCancelPressed = true;
                    return null;
                }

                // Sends Basic authentication: the Base64 form of "user:password" taken from the
                // dialog.
                connection.setRequestProperty("Authorization", "Basic " + Base64
                        .encodeToString(authentication.getUserName() + ":"
                        + authentication.getPassword(), false));
            }

            firstAttempt = false;
            
            connection.connect();
            connection.disconnect();
 
            int responseCode;

            responseCode = connection.getResponseCode();

            Logger.getLogger(getClass()).debug("response " + responseCode);
 
            if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                authFailed = true;
            } else {
                 bReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                 return bReader;
            }
        }

        return null;
    }

    private Authentication requestAuthenticationData() {

        UserAuthenticationModel model = new UserAuthenticationModel();
        
        final UserAuthenticationController controller = new UserAuthenticationController(model);
        // Shows the credential dialog on the event dispatch thread and waits for it to finish, so
        // the model is read only after the dialog is done. httpsGet treats a null result as a
        // cancel.
        UIUtil.runAndWaitOnEDT(new Runnable() {
            public void run() {
                controller.setVisible(true);             
            }
        });

        return model.getAuthentication();

    }

    /**
     * The service lifecycle does no work; loading happens only when loadAddressListFromProperties
     * or loadAddressList is called.
     */
    public void start() {
    }

    public void stop() {
    }

}

/*
 * Holds site browser settings in two named PSettings stores, public and internal. Both are created
 * in start and written out by save, which runs when the lifecycle reports CLOSED. Getters fall
 * back to a default when a key is absent. start must run before any getter, setter or save, since
 * both store fields are null until then.
 */
package com.jalsalor.sb.application;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This class is used for storing the Site Browser properties.
 * 
 */
public class SBProperties extends ModelBase implements LifecycleListener,
		Service {

	/**
	 * Keys in the public store.
	 */
	private final static String BTSSM_INSTALL_FOLDER = "BTSSM.Install.Folder";
	private final static String IP_ADDRESS_LIST_LOCATION = "Ip.Address.List.Location";
	private static final String AXCEM_INSTALL_FOLDER = "AXCEM.Install.Folder";
	/**
	 * Default folder returned by both the BTS and the AXC folder getters when their key is unset.
	 */
	private static final String BTSMANAGER_HOME =  "C:" + File.separator + "Program Files" + File.separator + "Nokia Siemens Networks" + File.separator + "Managers" + File.separator + "BTS Site" + File.separator + "BTS Site Manager";
	
	private PSettings myInternalProperties;
	private PSettings myPublicProperties;

	
	public SBProperties() {
		super();
		// A JVM-wide system property, so it applies to every later HTTPS connection made through
		// the JDK URL handler in this process.
		System.setProperty("https.protocols", "TLSv1");
	}
	
	public PSettings getInternalProperties() {
		return myInternalProperties;
	}

	public PSettings getPublicProperties() {
		return myPublicProperties;
	}
	public String getIpAddressListLocation(){
		// Falls back to the user's home directory.
		return myPublicProperties.get(IP_ADDRESS_LIST_LOCATION, System.getProperty("user.home"));
	}
	
	public void setIpAddressListLocation(String location){
		myPublicProperties.set(IP_ADDRESS_LIST_LOCATION, location);
		// Only this setter notifies observers; the folder setters change the store silently.
		notifyObservers(this);
	}
	
	public String getBTSSiteManagerInstallationFolder(){		
		return myPublicProperties.get(BTSSM_INSTALL_FOLDER, BTSMANAGER_HOME);
	}
	
	public void setBTSSiteManagerInstallationFolder(String homeFolder){
		myPublicProperties.set(BTSSM_INSTALL_FOLDER, homeFolder);
	}
	
	public void setAXCManagerInstallationFolder(String homeFolder){
		myPublicProperties.set(AXCEM_INSTALL_FOLDER, homeFolder);
	}
	
	public String getAXCManagerInstallationFolder(){		
		// Falls back to the same default as the BTS folder.
		return myPublicProperties.get(AXCEM_INSTALL_FOLDER, BTSMANAGER_HOME);
	}
	
	public void save() {
		myPublicProperties.save();
		myInternalProperties.save();
	}

	@Override
	public void lifecycleUpdated(LifecycleStatus newStatus) {
		// Saves only on CLOSED; other lifecycle states are ignored.
		if (LifecycleStatus.CLOSED.equals(newStatus)) {
			this.save();
		}
	}

	// Service interface implementation
	@Override
	public void start() {
		myInternalProperties = PSettings.getInstance("SBInternalProperties");
		myPublicProperties = PSettings.getInstance("SBPublicProperties");
		
		// Registered after both stores exist, so a CLOSED event can always save them.
		LifecycleManager.getInstance().addLifecycleListener(this);
		
		try {
			// A failure here is only logged; the stores and the listener are already in place, so
			// the service stays usable.
			PoseidonRuntime.getRuntime().getParameters().storeParamValues("acceptAllCerts", null);
		} catch (Exception e) {
			Logger.getLogger(this.getClass()).error("Failed to completely init SBProperties!");
		}
	}

	@Override
	public void stop() {

	}

}

package com.jalsalor.sb.ui.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.application.SBProperties;
import com.jalsalor.sb.frameworks.BTSManagerStartter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * This Object is pure model for {@link PropertiesView} application properties.
 * <p>
 * <ul>
 * <li>Address List setting</li>
 * <li>Options</li>
 * </ul>
 * </p>
 */
public class PropertiesModel {
	/**
	 * Constructor
	 */
	public PropertiesModel() {
		super();
	}

	/**
	 * Contains Address list settings
	 */
	URL myAddressList;

	/**
	 * Contains BTS Management installation folder settings
	 */
	File myBTSSMInstallFolder;

	/**
	 * Contains AXC Manager installation folder settings
	 */
	File myAXCManagerInstallFolder;

	public URL getAddressList() {
		return myAddressList;
	}

	/**
	 * Reads the stored address list location from SBProperties; only MalformedURLException is
	 * caught.
	 */
	public void restoreLastValidAddressListLocation() {
		SBProperties theProperties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
		try {
			// On a malformed stored location the previous value of myAddressList is kept, so after
			// a failed save the last good URL stays in place.
			myAddressList = new URL(theProperties.getIpAddressListLocation());
		} catch (MalformedURLException ex) {
			Logger.getLogger(this.getClass()).error("Failed to restore address list location", ex);
		}
	}

	public void setAddressList(URL target) {
		myAddressList = target;
	}

	public File getBTSSMInstallFolder() {
		return myBTSSMInstallFolder;
	}

	public void setBTSSMInstallFolder(File someFolder) {
		myBTSSMInstallFolder = someFolder;
	}

	public File getAXCManagerInstallFolder() {
		return myAXCManagerInstallFolder;
	}

	public void setAXCManagerInstallFolder(File someFolder) {
		myAXCManagerInstallFolder = someFolder;
	}

	/**
	 * Checks if a file location contais correct BTS management installation
	 * folder not.
	 * 
	 * @param aSource
	 *            BTSM Installation folder.
	 * @return true if installation folder is correct, false otherwise.
	 */
	public boolean isValidBTSManagerInstallationFolder(String aSource) {
		// Validity is decided by BTSManagerStartter.resolveJREPath on the given path.
		BTSManagerStartter mg = (BTSManagerStartter) PoseidonRuntime.getRuntime().getService(BTSManagerStartter.class);
		return mg.resolveJREPath(aSource);
	}
}

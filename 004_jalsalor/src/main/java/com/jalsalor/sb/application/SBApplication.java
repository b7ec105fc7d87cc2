/*
 * Connects the site browser to the host runtime's application lifecycle. The constructor loads the
 * resource bundle. getDescription builds and caches the application metadata. startUp sets the
 * frame icons and builds the UI, ready shows that UI and may start a scan, and shutDown hands
 * teardown to the UI. startUp must run before ready and shutDown, because both of those use the UI
 * object that startUp creates.
 */
package com.jalsalor.sb.application;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.SiteBrowserUI;

import java.awt.Image;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SBApplication implements Application {

	private static final Logger LOGGER = Logger
			.getLogger(SBApplication.class);

	/**
	 * Null until startUp runs; ready and shutDown dereference it without a check.
	 */
	private SiteBrowserUI myUI;
       
	private AppDescription myAppDescription = null;

	private ResourceBundle myResourceBundle = null;

	public SBApplication() {
		// Bundle looked up for this class; getDescription and getApplicationIconImages read all
		// their text and icons from it.
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());
	}

	public void exit() {

	}

	public AppDescription getDescription() {
		// Built on the first call and cached, so the properties below are set once and every later
		// call returns the same object.
		if (myAppDescription == null) {
			LOGGER.debug("Creating application description for Site Browser");
			myAppDescription = new AppDescription(myResourceBundle.getString(
					"Application.InternalName"), myResourceBundle.getString(
					"Application.PublicName"));

			try {
				// Version data comes from the manifest of the jar that holds this class. When
				// classes load from a directory, the URL is not a jar URL and the cast fails. Any
				// failure in this block is caught below, and the version and build properties are
				// then left unset.
				final URL url = this.getClass().getResource(
						"SBApplication.class");
				final JarURLConnection conn = (JarURLConnection) url
						.openConnection();
				final java.util.jar.Manifest mf = conn.getJarFile()
						.getManifest();
				final Attributes attributes = mf
						.getMainAttributes();

				String ver = attributes.getValue("Specification-Version");
				myAppDescription.setProperty("version", ver);
				LOGGER.debug("[VERSIONINFO] Version: " + ver);

				String build = attributes.getValue("Implementation-Version");
				myAppDescription.setProperty("build", build);
				LOGGER.debug("[VERSIONINFO] Build: " + build);

				// The date is only logged, never stored in the description.
				String date = attributes.getValue("Implementation-Date");
				LOGGER.debug("[VERSIONINFO] Date: " + date);
			} catch (Exception e) {
				LOGGER.debug("Cannot parse Application versions", e);
				System.out.println("Cannot parse version information, must be running from classes instead jars");
			}

			// These properties are set whether or not the manifest could be read.
			myAppDescription.setProperty("aboutIcon", myResourceBundle
					.getImageIcon("SBApplicationBorderlessAboutBox_Icon"));
			myAppDescription.setProperty("applicationIcon", myResourceBundle
					.getImageIcon("SBApplication_Icon_16"));
			myAppDescription.setProperty("copyrightYear", myResourceBundle
					.getString("Application.CopyrightYear"));
			myAppDescription.setProperty("copyrightCompany", myResourceBundle
					.getString("Application.CopyrightCompany"));
			myAppDescription.setProperty("copyrightRights", myResourceBundle
					.getString("Application.CopyrightRights"));
			myAppDescription.setProperty("shortPublicName", myResourceBundle
					.getString("Application.ShortName"));
			myAppDescription.setProperty("helpSetName", "helpset_sb.hs");
		}
		return myAppDescription;
	}

	public void initialize() {

		PoseidonRuntime.getRuntime().addObject(this);

	}

	@Override
	public void ready() {
		LOGGER.info("Site Browser application ready. Showing UI...");

		// myUI was created in startUp.
		myUI.ready();

		// Trigger IP address list scan if needed
		final NetworkModel net = (NetworkModel) PoseidonRuntime.getRuntime().getService(
				NetworkModel.class);
		// A scan is queued only when at least one site node is known. invokeLater runs it on the
		// Swing event thread after events already pending, not inside ready itself.
		if(net.getSiteNodes().size() > 0) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					net.startScan(false);
				}
				
			});
		}
		
	}

	public void shutDown() {
		myUI.shutDown();
	}

	public void startUp() {
		((UserInterface) PoseidonRuntime.getRuntime().getService(
				UserInterface.class)).getFrame().setIconImages(getApplicationIconImages());

		myUI = new SiteBrowserUI();
		myUI.createUI();
	}
	
	/**
	 * Returns the 16, 32 and 48 pixel icons in that order; Window.setIconImages lets the platform
	 * pick the size that fits each place an icon is shown.
	 */
	private List<Image> getApplicationIconImages() {
		final List<Image> icons = new ArrayList<Image>();
		
		icons.add(myResourceBundle.getImageIcon("SBApplication_Icon_16").getImage());
		icons.add(myResourceBundle.getImageIcon("SBApplication_Icon_32").getImage());
		icons.add(myResourceBundle.getImageIcon("SBApplication_Icon_48").getImage());
		
		return icons;
	}
}

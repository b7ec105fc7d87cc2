package com.jalsalor.sb.ui.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.application.SBProperties;
import com.jalsalor.sb.ui.base.SBDialogControllerBase;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * This Class is responsible for creating main Properties dialog and its model,
 * and setting initial View values. It can be initialized with one of below
 * classes.
 * <ul>
 * <li>AWT Frame</li>
 * <li>AWT Dialog</li>
 * </ul>
 */
public class PropertiesController extends SBDialogControllerBase implements SBExecutable
{
	/**
	 * Fetched once when the class loads, so every controller shares the same SBProperties service
	 * instance.
	 */
	private static SBProperties theProperties = (SBProperties) PoseidonRuntime.getRuntime().getService(SBProperties.class);
	private PropertiesModel myPropertiesModel;

	/**
	 * Constructor with single argument
	 * 
	 * <br>
	 * <br>
	 * 
	 * It creates AWT Dialog as a view
	 * 
	 * @param parent
	 */
	public PropertiesController(Dialog parent) {
		// init() must run before the view is built, because PropertiesView reads the model through
		// getController().getModel() in its own initIt().
		this.init();
		setView(new PropertiesView(this, parent));
	}

	/**
	 * Constructor with single argument
	 * 
	 * <br>
	 * <br>
	 * 
	 * It creates AWT Dialog as a view
	 * 
	 * @param parent
	 */
	public PropertiesController(Frame parent) {
		this.init();
		setView(new PropertiesView(this, parent));
	}

	/**
	 * Initialisation method to call before View will be created
	 */
	protected void init() {
		myPropertiesModel = new PropertiesModel();
		// Model values are filled in before setModel, so a view built after init() sees the
		// restored folders and address list.
		setProperties();
		setModel(myPropertiesModel);	
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jalsalor.sb.action.SBExecutable#execute()
	 */
	public void execute() {
		setVisible(true);
	}

	/**
	 * Set the initial model values
	 * 
	 * <ul>
	 * <li>Restores last valid Address list location</li>
	 * <li>Restores last valid SEM Installation folder</li>
	 * <li>Restores last valid AXC Manager Installation folder</li>
	 * </ul>
	 */
	private void setProperties() {
		try {
			myPropertiesModel.restoreLastValidAddressListLocation();
			myPropertiesModel.setBTSSMInstallFolder(createFile(theProperties.getBTSSiteManagerInstallationFolder(), true));
			myPropertiesModel.setAXCManagerInstallFolder(createFile(theProperties.getAXCManagerInstallationFolder(), true));
		} catch (Exception ex) {
			// Any failure here is only logged; fields not reached stay null and the dialog still
			// opens.
			Logger.getLogger((this.getClass())).error("Failed to set Properties", ex);
		}
	}

	/**
	 * Save current model as initial properties
	 */
	protected void saveProperties() {
		// Null entries are skipped, so a value that was never restored or chosen leaves the stored
		// property unchanged; save() always runs.
		if (myPropertiesModel.getAddressList() != null) {
			theProperties.setIpAddressListLocation(myPropertiesModel.getAddressList().toString());
		}
		if (myPropertiesModel.getBTSSMInstallFolder() != null) {
			File f = myPropertiesModel.getBTSSMInstallFolder();
			theProperties.setBTSSiteManagerInstallationFolder(f.getAbsolutePath());
		}
		if (myPropertiesModel.getAXCManagerInstallFolder() != null) {
			File f = myPropertiesModel.getAXCManagerInstallFolder();
			theProperties.setAXCManagerInstallationFolder(f.getAbsolutePath());
		}
		theProperties.save();
	}

	/**
	 * Returns the File only if the path exists and matches the wanted kind; otherwise null. With
	 * isFolder true, anything existing that is not a plain file counts as a folder.
	 */
	private File createFile(String aSource, boolean isFolder) {
		File result = new File(aSource);
		if (result.exists()) {
			if (isFolder) {
				return !result.isFile() ? result : null;
			} else {
				return result.isFile() ? result : null;
			}
		}
		return null;
	}

}

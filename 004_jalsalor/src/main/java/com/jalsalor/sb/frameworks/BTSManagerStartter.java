/*
 * Launches an external manager program from the installation folder configured in SBProperties. It
 * runs either interactively for one network element or as a blocking prevalidation run whose exit
 * code is returned. Both paths first check that the platform launcher script in that folder is
 * executable. If it is not, they show an error dialog whose button opens the properties action.
 * The folder is read from the SBProperties service on every call, so a changed setting applies to
 * the next launch.
 */
package com.jalsalor.sb.frameworks;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.impl.PropertiesAction;
import com.jalsalor.sb.application.SBProperties;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class is used for starting the BTS Site manager with NE address and
 * password.
 * 
 */
public class BTSManagerStartter implements Service {

	private final Logger myLogger = Logger.getLogger(this.getClass());
	private final ResourceBundle myBundle = I18n.getI18n().getBundle(
			this.getClass());
	private static final String FS = File.separator;
	
	
	public BTSManagerStartter(){
	}

	/**
	 * Starts the process without waiting and discards its handle. Each array element is one
	 * argument, and the working directory is the install folder, so the relative launcher path
	 * resolves there. The -pw value is userName and password joined by a colon.
	 */
	public void startManager(String btsIpAddress, String userName, String password)
			throws IOException {

		if(resolveJREPath(getBTSManagerHome())) {
			final String[] parameters = new String[] { getMainParameters(), "-ne", btsIpAddress, "-pw", userName + ":" + password };
			Runtime.getRuntime().exec(parameters, null, new File(getBTSManagerHome()));	
		}else{
			showIncorrectInstallationFolderMsg(myBundle.getString("StartBTSManagerAction_Text"), null);
		}
	}
	
	/**
	 * Blocks the calling thread until the child exits and returns its exit code, or returns 1
	 * without launching when the launcher check fails. The command is built as a single string.
	 */
	public int startPrevalidation(final String planFilePath, final String feedBackFileFullPath, boolean vendorPrevalidation, JDialog owner) throws IOException, InterruptedException
	{
		if(resolveJREPath(getBTSManagerHome())) {
			String parameters = getMainParametersForPrevalidation() + " -planfile \"" + planFilePath + "\"" + " -feedbackfile \"" + feedBackFileFullPath + "\"";
			if (vendorPrevalidation){
				// The vendor flag is appended after the feedback file argument.
				parameters = parameters + " -VendorPrevalidation";
			}
			Process process = Runtime.getRuntime().exec(parameters, null, new File(getBTSManagerHome()));
			process.waitFor();
		    return process.exitValue();
		}
		showIncorrectInstallationFolderMsg(myBundle.getString("CommissioningAction_Text"), owner);
		return 1;
	}
	
	/**
	 * True only when home, a separator and the launcher name form an executable file; for example,
	 * "/opt/m" on Linux gives "/opt/m/./BTSSiteManager.sh". Any exception is logged and reported
	 * as false.
	 */
	public boolean resolveJREPath(String CLHome) {
		try {
			return new File(CLHome + FS + getMainParameters())
					.canExecute();
		} catch (Exception e) {
			myLogger.error("Cannot resolve CL JRE path.", e);
			return false;
		}
	}
	
	
	/**
	 * The error dialog is parented to the given dialog or, when that is null, to the host main
	 * frame. It offers a properties button and a close button that does nothing beyond closing.
	 */
	private void showIncorrectInstallationFolderMsg(String caption, JDialog parent) {
		MyPropertiesAction propertiesAction = new MyPropertiesAction(
				myBundle.getString("PropertiesAction_Text"),
				(char) myBundle.getMnemonic("PropertiesAction_Mnemonic"));
		
		Action closeAction = PStaticDialogs.getEmptyAction(myBundle.getString("IncorrectFolderClose_Text"),
				(char) myBundle.getMnemonic("IncorrectFolderClose_Mnemonic"));

		final JFrame mainWindow = ((UserInterface) PoseidonRuntime.getRuntime().getService(
				UserInterface.class)).getFrame();
		
		PStaticDialogs.showErrorDialog((parent==null)?mainWindow:parent, 
				caption, 
				myBundle.getString("IncorrectBTSInstallationFolderHeadline_Text"),  
				myBundle.getString("IncorrectBTSInstallationFolderMsg_Text"), null, new Action[]{propertiesAction, closeAction});
					
	}

	private String getMainParameters()
	{
		String executionPath = "./BTSSiteManager.sh";
		// os.name is lowercased before the match, so any Windows name selects the .bat launcher;
		// every other OS gets the .sh script.
		if (System.getProperty("os.name").toLowerCase().contains("windows"))
		{
			executionPath = ".\\BTSSiteManager.bat";
		}
        return executionPath;
	}
	
	private String getMainParametersForPrevalidation()
	{
		// The java path is absolute under the install folder, while the classpath and config paths
		// are relative and rely on exec's working directory being that folder.
		return getBTSManagerHome() + "/jre/1_6_0/bin/java -cp ./cl/cl.jar com.nokia.em.poseidon.PoseidonStarter -confFile ./cl/CLConf.xml";
	}

	private String getBTSManagerHome(){
		final SBProperties sbProperties = (SBProperties)PoseidonRuntime.getRuntime().getService(SBProperties.class);
		
		return sbProperties.getBTSSiteManagerInstallationFolder();
	}
	
	
	// Service interface implementation
	@Override
	public void start() {

	}

	@Override
	public void stop() {

	}
	private class MyPropertiesAction extends AbstractAction {

		public MyPropertiesAction(String name, char mnemonic) {
			
			putValue(NAME, name);
			putValue(MNEMONIC_KEY, new Integer(mnemonic));
		
		}

		public void actionPerformed(ActionEvent ae) {
			SBAction action = (SBAction)ActionRegistry.getInstance().get(PropertiesAction.class);
			
			PropertiesAction propAction = (PropertiesAction)action;
			
			final Object src = ae.getSource();
			// If the clicked button's window is owned by a JDialog, that dialog becomes the
			// properties action's owner. Otherwise the owner is left as it was.
			if(src instanceof Component) {
				Window w = SwingUtilities.getWindowAncestor((Component)src);
				if(w.getOwner() != null 
						&& w.getOwner() instanceof JDialog) {
					propAction.setOwner((JDialog) w.getOwner());
				}
			}
			
			// The properties action runs whether or not an owner was set.
			action.getExecutable().execute();		
		}
	}

}

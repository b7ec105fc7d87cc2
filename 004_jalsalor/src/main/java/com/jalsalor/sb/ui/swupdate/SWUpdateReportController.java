package com.jalsalor.sb.ui.swupdate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.SBDialogControllerBase;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * controller for sw update report.
 * 
 */

public class SWUpdateReportController extends SBDialogControllerBase {

	/**
	 * The logger field.
	 */
	private final Logger myLogger;
	/**
	 * Package-private and set once in the constructor from this class's bundle.
	 */
	ResourceBundle myRB;

	/**
	 * Constructor for SWUpdateReportController.
	 * 
	 */
	public SWUpdateReportController(final String message) {
		myLogger = Logger.getLogger(getClass());
		myRB = I18n.getI18n().getBundle(getClass());
		SWUpdateReportView updateView = new SWUpdateReportView(this, message);
		setView(updateView);
	}

	/**
	 * Saves report to a file.
	 * 
	 * @param file
	 *            report to be saved
	 */
	public void saveReport(final File file) {

		// The chooser is parented to this controller's view so it opens over the report dialog.
		final SaveChooserController fileChooser = SaveChooserFactory
				.createFileChooserController(new SaveChooserModel(), (Component) getView());

		final SaveChooserModel saveChooserModel = fileChooser.getModel();

		// default filename containing date.
		saveChooserModel.setDefaultFileName(addDateToFileName(
				myRB.getString("SWReport.ReportDefaultFileName_Text"), //$NON-NLS-1$
				myRB.getString("FileFilterExtension"))); //$NON-NLS-1$

		saveChooserModel.setDialogTitle(myRB.getString("SWReport.FileChooser.Title")); //$NON-NLS-1$
		saveChooserModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
		saveChooserModel.setFileFilter(new PFileFilter(myRB.getString("FileExtension"), //$NON-NLS-1$
				myRB.getString("FileFilterDescription"))); //$NON-NLS-1$
		// showing dialog of fileChooser
		fileChooser.setVisible(true);
		// A null result means the user cancelled, and nothing is written.
		final File fileDir = fileChooser.selectFile();

		if (fileDir != null) // is user cancel select directory or not
		{
			try {
				//save sw update report using File utilities
				PFileUtils.copyFile(fileDir, file);

			} catch (IOException except) {
				myLogger.error("SW update report saving failed" + except.getMessage()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Method which sets date as filename and returns.
	 * 
	 * @param basicFileName
	 *            default file name
	 * @param FILE_EXTENSION
	 *            default file extenstion
	 * @return basicFileName filename with extenstion
	 */
	public static String addDateToFileName(final String basicFileName, final String FILE_EXTENSION) {
		String fileName = basicFileName;

		NetworkModel netModel = ((NetworkModel) PoseidonRuntime.getRuntime().getService(
				NetworkModel.class));
		// Only the first selected site names the file, so at least one site must be selected or
		// get(0) throws.
		final String siteName = netModel.getSelectedSites().get(0).getName();

		if (siteName != null) {
			fileName = basicFileName + "_" + siteName; //$NON-NLS-1$
		}

		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
		final String time = dateFormat.format(new Date());
		// For base "Report", site "S1", date 20240131 and extension ".txt" this yields
		// "Report_S1_20240131.txt".
		fileName = fileName + "_" + time + FILE_EXTENSION; //$NON-NLS-1$

		return fileName;
	}
}

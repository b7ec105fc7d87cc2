package com.jalsalor.sb.ui.swupdate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.sb.ui.base.FileChooserMessage;
import com.jalsalor.sb.ui.base.FileSelectionListener;
import com.jalsalor.sb.util.ParserHandler;
import com.jalsalor.sb.util.XMLUtils;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Handles sw update file selection.
 * 
 */

public class SWUpdateFileHandler implements FileSelectionListener {

	/**
	 * Created lazily on the first extraction; every extracted temp folder is appended and nothing
	 * here removes them.
	 */
	private List<File> myTempFolders;

	private File myTargetFile;

	private ProgressDialogController myDecompressingProgressController = null;

	private ProgressBarModel myProgressModel = null;

	private final Logger myLogger;

	private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	/**
	 * Set from the progress dialog's close handler on the event thread and read after the blocking
	 * dialog returns.
	 */
	private boolean myInterrupted;

	/**
	 * Clearing this from another thread stops the extraction loop before the next entry, leaving a
	 * partial output folder.
	 */
	private boolean myExtracting;

	public SWUpdateFileHandler() {
		myLogger = Logger.getLogger(getClass());
	}

	/**
	 * Getter for the target BD file.
	 * 
	 * @return the target file selected in the <code>FileChooser</code>
	 */
	public File getTargetBDFile() {
		return myTargetFile;
	}

	/**
	 * Unzips the selected file.
	 * 
	 * @param zipFile
	 *            File
	 * @return FileChooserMessage
	 */
	private FileChooserMessage unZipFile(final File zipFile) {
		// Both fields are reset so a result from an earlier selection cannot be reported for this
		// archive.
		myInterrupted = false;
		myTargetFile = null;

		final File archiveFile = zipFile;

		if (archiveFile.exists()) {

			final String fileName = archiveFile.getName();
			// The temp folder is named after the file up to ".zip", matched in any letter case.
			final File outputDir = PFileUtils.createTempDir(fileName.substring(0,
					fileName.toLowerCase(Locale.ENGLISH).indexOf(".zip")));

			// if not enough rights
			if (!outputDir.canWrite()) {
				return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"), //$NON-NLS-1$
						myRB.getString("SWUpdate.CannotExtractHeader_Text"), //$NON-NLS-1$
						myRB.getString("SWUpdate.CannotExtractUserRightsMessage_Text"), //$NON-NLS-1$
						FileChooserMessage.MessageType.MESSAGE_BOX); //$NON-NLS-1$
			}

			// Remember the temporary folder
			if (myTempFolders == null) {
				myTempFolders = new ArrayList<File>();
			}
			// The folder is recorded before extraction starts, so it is kept even when extraction
			// later fails or is interrupted.
			myTempFolders.add(outputDir);

			try {
				// Extract the file in another thread and create a modal
				// dialog for the duration of the extraction process.
				new Thread() {
					@Override
					public void run() {
						// Extraction runs off the calling thread so the blocking progress dialog
						// can be shown while it works.
						extractFromArchive(archiveFile, outputDir);
					}
				}.start();
				// The dialog is blocking, so this call returns only after the extractor closes it
				// or the user closes it, which is what makes the checks below see the outcome.
				createDecompressingProgressDlg();

				// if user has interrupted , do not show messages
				if (myInterrupted) {
					myExtracting = false;
					return null;
				}

				// If the target file was not detected, return a message
				else if (myTargetFile != null) {
					// A non-null target means an entry with "TargetBD" in its name was found; null
					// tells the caller there is no error.
					return null;
				}

				else {
					return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"), //$NON-NLS-1$
							myRB.getString("SWUpdate.InvalidFileHeader_Text"), //$NON-NLS-1$
							myRB.getString("SWUpdate.InvalidFileMessage_Text"), //$NON-NLS-1$
							FileChooserMessage.MessageType.MESSAGE_BOX);
				}
			}

			catch (Exception e) {
				myLogger.error("Zip extract failed: " + e.toString()); //$NON-NLS-1$

				return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"), //$NON-NLS-1$
						myRB.getString("SWUpdate.InvalidFileHeader_Text"), //$NON-NLS-1$
						myRB.getString("SWUpdate.InvalidFileMessage_Text"), //$NON-NLS-1$
						FileChooserMessage.MessageType.MESSAGE_BOX);
			}
		}

		// Archive file does not exist
		else {
			return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"), //$NON-NLS-1$
					myRB.getString("SWUpdate.InvalidFileHeader_Text"), //$NON-NLS-1$
					myRB.getString("SWUpdate.InvalidFileMessage_Text"), //$NON-NLS-1$
					FileChooserMessage.MessageType.MESSAGE_BOX);
		}
	}

	/**
	 * Extracts from the archive.
	 * 
	 * @param archive
	 *            archive file
	 * @param outputDir
	 *            to be extracted to
	 */
	private void extractFromArchive(final File archive, final File outputDir) {
		try {
			// Entries are copied through a 1024 byte buffer, so a 5000 byte entry takes five reads
			// before the read that returns -1.
			final byte[] BUFFER = new byte[1024];
			FileInputStream fis = null;
			ZipInputStream zis = null;
			ZipEntry entry = null;
			FileOutputStream fos = null;

			fis = new FileInputStream(archive);
			zis = new ZipInputStream(fis);
			myExtracting = true;
			while (myExtracting) {

				entry = zis.getNextEntry();
				if (entry != null) {
					File entryFile = new File(outputDir, entry.getName());
					// Skip entries that would end up outside the output directory
					if (!entryFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
						zis.closeEntry();
						continue;
					}
					// When several entries contain "TargetBD", the last one in the archive wins.
					if (entry.getName().indexOf("TargetBD") > -1) //$NON-NLS-1$
					{
						myTargetFile = entryFile;
					}
					final File parentFile = entryFile.getParentFile();
					if (parentFile != null && !parentFile.exists()) {
						parentFile.mkdirs();
					}

					if (!entry.isDirectory()) {

						fos = new FileOutputStream(entryFile);
						int nRead = 0;
						while (true) {
							nRead = zis.read(BUFFER, 0, BUFFER.length);
							// A read of 0 or -1 ends the entry; ZipInputStream returns -1 at the
							// end of the current entry.
							if (nRead > 0) {
								fos.write(BUFFER, 0, nRead);
							} else {
								fos.close();
								break;
							}
						}

					} else {
						//noinspection ResultOfMethodCallIgnored
						entryFile.mkdirs();
					}
					zis.closeEntry();
				} else {
					break;
				}
			}
			zis.close();
			fis.close();

		} catch (Exception e) {
			myLogger.error("Extract From Archive failed.", e); //$NON-NLS-1$

		}

		// The dialog is closed on the event thread whether extraction succeeded or threw, so the
		// blocked caller is always released.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				closeDecompressingProgress();
			}
		});
	}

	/**
	 * Removes the decompressing progress dialog.
	 */
	public void closeDecompressingProgress() {
		try {

			if (myDecompressingProgressController != null) {
				myDecompressingProgressController.destroy();
			}

		} catch (Exception e) {
			myLogger.error("Close Decompressing Progress failed.", e); //$NON-NLS-1$
		}
	}

	/**
	 * Creates the progress dialog. Closing the dialog interrupts the
	 * extraction.
	 */
	public void createDecompressingProgressDlg() {
		// Cleared first so a failure while building the dialog leaves no controller from an
		// earlier run to be destroyed.
		myDecompressingProgressController = null;
		final ProgressDialogModel model = new ProgressDialogModel();
		model.setTitle(myRB.getString("SW.Update.FileChooser.Title")); //$NON-NLS-1$
		model.setHeadingText(myRB.getString("SWUpdate.Decompressing_Text")); //$NON-NLS-1$
		model.setActionButtonVisible(false);
		model.setBlocking(true);

		myProgressModel = new ProgressBarModel();
		myProgressModel.setProperty("progresstate", 2); //$NON-NLS-1$
		myProgressModel.setActionButtonVisible(false);
		myProgressModel.setIndeterminated(true);
		myProgressModel.setEstimatedDurationVisible(false);
		myProgressModel.setProgressTextVisibile(true);

		myProgressModel.setProgressText(""); //$NON-NLS-1$

		myDecompressingProgressController = ProgressFactory.createProgressBarDialog(
				((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), model,
				myProgressModel);
		myDecompressingProgressController.getView().setResizable(false);
		myDecompressingProgressController.getView().setIconImage(null);

		// add windowlistener
		myDecompressingProgressController.getView().setProgressWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				// The flag is set before destroying the dialog so the caller, released by the
				// destroy, already sees the interruption.
				myInterrupted = true;
				myDecompressingProgressController.destroy();
			}
		});

		myDecompressingProgressController.show();
	}

	/**
	 * Checks the selected file. If the file is zipped, it is extracted. The
	 * valid file is in the xml format.
	 */
	@Override
	public FileChooserMessage checkSelection(final File targetFile) {
		if (targetFile != null) {
			if (targetFile.exists()) {
				// Set before the checks so a plain file becomes the target; for a zip it is
				// overwritten by the extracted entry or null.
				myTargetFile = targetFile;
				String filename = targetFile.getName();
				char testChar;
				int length = filename.length();

				for (int size = 0; size < length; size++) {
					testChar = filename.charAt(size);
					// Only printable ASCII from 32 to 126 is accepted, and the angle brackets 60
					// and 62 are also rejected; for example a name with a tab (9) or 'é' (233)
					// fails here.
					if (testChar < 32 || testChar > 126 || testChar == 60 || testChar == 62) {
						return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"), //$NON-NLS-1$
								myRB.getString("SWUpdate.InvalidFilePathHeader_Text"), //$NON-NLS-1$
								myRB.getString("SWUpdate.InvalidFilePathMessage_Text"), //$NON-NLS-1$
								FileChooserMessage.MessageType.MESSAGE_BOX);
					}
				}

				// getName already holds no separator, so lastIndexOf gives -1 and this takes the
				// whole name.
				final String name = filename.substring(
						filename.lastIndexOf(System.getProperty("file.separator")) + 1, length); //$NON-NLS-1$
				if (name != null && name.indexOf('&') > -1) {
					return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"), //$NON-NLS-1$
							myRB.getString("SWUpdate.InvalidFilePathHeader_Text"), //$NON-NLS-1$
							myRB.getString("SWUpdate.InvalidFilePathMessage_Text"), //$NON-NLS-1$
							FileChooserMessage.MessageType.MESSAGE_BOX);
				}

				// Extract zip archives to find the target file
				if (filename.toUpperCase().endsWith(".ZIP")) { //$NON-NLS-1$
					FileChooserMessage message = unZipFile(targetFile);
					if (message != null) {
						return message;
					}
					if (myInterrupted) {
						// if user has interrupted , set target file to null
						myTargetFile = null;
						// An interruption counts as a valid, empty result so no error box is
						// shown, while the cleared target tells later callers nothing was chosen.
						return FileChooserMessage.EMPTY_VALID_MESSAGE;
					}

					// From here the checks apply to the extracted target entry, so a zip is
					// accepted only when that entry is an XML that passes validation.
					filename = myTargetFile.getName();
				}

				if (!(filename.toUpperCase().endsWith(".XML")) //$NON-NLS-1$
						&& !(filename.toUpperCase().endsWith(".ZIP"))) { //$NON-NLS-1$
					return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"), //$NON-NLS-1$
							myRB.getString("SWUpdate.InvalidFileTypeHeader_Text"), //$NON-NLS-1$
							myRB.getString("SWUpdate.InvalidFileTypeMessage_Text"), //$NON-NLS-1$
							FileChooserMessage.MessageType.MESSAGE_BOX);
				}

				else if (filename.toUpperCase().endsWith(".XML")) { //$NON-NLS-1$
					try {
						if (!isValid(myTargetFile)) {
							return new FileChooserMessage(
									myRB.getString("SW.Update.FileChooser.Title"), //$NON-NLS-1$
									myRB.getString("SWUpdate.InvalidFileHeader_Text"), //$NON-NLS-1$
									myRB.getString("SWUpdate.InvalidFileMessage_Text"), //$NON-NLS-1$
									FileChooserMessage.MessageType.MESSAGE_BOX);
						}

					} catch (Exception e) {
						return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"), //$NON-NLS-1$
								myRB.getString("SWUpdate.InvalidFileHeader_Text"), //$NON-NLS-1$
								myRB.getString("SWUpdate.InvalidFileMessage_Text"), //$NON-NLS-1$
								FileChooserMessage.MessageType.MESSAGE_BOX);
					}
				}
				return FileChooserMessage.EMPTY_VALID_MESSAGE;
			}
		}
		// Target file does not exist in the path given
		return new FileChooserMessage(myRB.getString("SW.Update.FileChooser.Title"), //$NON-NLS-1$
				myRB.getString("SWUpdate.InvalidFileHeader_Text"), //$NON-NLS-1$
				myRB.getString("SWUpdate.InvalidFileMessage_Text"), //$NON-NLS-1$
				FileChooserMessage.MessageType.MESSAGE_BOX);
	}

	/**
	 * Check if given xml file is valid again xsd file.
	 * 
	 * @param xmlFile
	 *            File
	 * @return boolean
	 * @throws Exception
	 *             general
	 */
	public final boolean isValid(final File xmlFile) throws Exception {

		final ClassLoader cl = getClass().getClassLoader();
		// The schema is loaded from the class path; if the resource is absent getResource returns
		// null and this line throws.
		final String xsdUrl = cl.getResource("com/jalsalor/sb/config/TargetBD.xsd").toString(); //$NON-NLS-1$
		final ParserHandler handler = new ParserHandler();

		// Validation needs both a parsed document and a handler status of 3; the input stream
		// opened here is not closed in this method.
		if (XMLUtils.parseDoc(new FileInputStream(xmlFile), xsdUrl, handler) == null || handler.getStatus() != ParserHandler.SUCCESS) {
			return false;
		} else {
			return true;
		}
	}
}

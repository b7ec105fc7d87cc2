package com.jalsalor.widgets.folderbrowser;

import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.HeadlessException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Helper class that contains factory methods relating to error dialogs in folder browser, rename, and delete.
 */
class ErrorFactory
{

	/**
	 * Shows the error dialog that appears when we are unable to delete a folder, for an unknown reason. The dialog has a single
	 * "CloseAction_Text" button, is titled with "FolderBrowser.Delete.Action", and shows the "FolderBrowser.Delete.Fail_title" and
	 * "FolderBrowser.Delete.UnkownReason_text" lines.
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showDeleteErrorGeneralFault(final Component parent) throws HeadlessException
	{
		// Passing an array makes the option pane show each string on a separate line.
		String[] errorMessage = new String[2];
		errorMessage[0] = WidgetResources.getString("FolderBrowser.Delete.Fail_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.Delete.UnkownReason_text");

		// Uses an option dialog so the only button reads "CloseAction_Text"; with a single option,
		// YES_NO_OPTION adds no second button.
		JOptionPane.showOptionDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Delete.Action"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[]
				{ WidgetResources.getString("CloseAction_Text") }, WidgetResources.getString("CloseAction_Text"));
	}

	/**
	 * Shows the error dialog that appears when we attempt to create a folder with a dot as the first character of the folder name. The dialog
	 * is titled with "FolderBrowser.Create.Action".
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showCreateErrorDotFirstChar(final Component parent) throws HeadlessException
	{
		// Three lines in order: failure title, the reason, then a second line of advice.
		String[] errorMessage = new String[3];

		errorMessage[0] = WidgetResources.getString("FolderBrowser.Create.Fail_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.DotFirstCharLine1_text");
		errorMessage[2] = WidgetResources.getString("FolderBrowser.IllegalNameLine2_text");

		JOptionPane.showMessageDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Create.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Displays a dialog informing the user that the folder was not created, for an unknown reason. The dialog is titled with
	 * "FolderBrowser.Create.Action".
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showCreateErrorGeneralFault(final Component parent) throws HeadlessException
	{
		String[] errorMessage = new String[3];

		errorMessage[0] = WidgetResources.getString("FolderBrowser.Create.Fail_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.Create.UnknownReasonLine1_text");
		// The unknown-reason message is followed by the name-exists second line, not a general
		// one.
		errorMessage[2] = WidgetResources.getString("FolderBrowser.NameExistsLine2_text");

		JOptionPane.showMessageDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Create.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the error dialog that appears when we try to create a folder, but the name entered contains illegal characters. The dialog is
	 * titled with "FolderBrowser.Create.Action".
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showCreateErrorInvalidName(final Component parent) throws HeadlessException
	{
		String[] errorMessage = new String[3];

		errorMessage[0] = WidgetResources.getString("FolderBrowser.Create.Fail_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.IllegalCharsLine1_text");
		errorMessage[2] = WidgetResources.getString("FolderBrowser.IllegalNameLine2_text");

		JOptionPane.showMessageDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Create.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the error dialog that is shown when we try to create a folder that already exists. The dialog is titled with
	 * "FolderBrowser.Create.Action".
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showCreateErrorNameExists(final Component parent) throws HeadlessException
	{
		String[] errorMessage = new String[3];

		errorMessage[0] = WidgetResources.getString("FolderBrowser.Create.Fail_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.Create.NameExistsLine1_text");
		errorMessage[2] = WidgetResources.getString("FolderBrowser.NameExistsLine2_text");

		JOptionPane.showMessageDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Create.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the error dialog that appears when we attempt to create a folder without a name. The dialog is titled with
	 * "FolderBrowser.Create.Action".
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showCreateErrorNoName(final Component parent) throws HeadlessException
	{
		String[] errorMessage = new String[3];

		errorMessage[0] = WidgetResources.getString("FolderBrowser.Create.Fail_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.EmptyNameLine1_text");
		errorMessage[2] = WidgetResources.getString("FolderBrowser.EmptyNameLine2_text");

		JOptionPane.showMessageDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Create.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the error dialog that appears when we attempt to rename a folder using a name that begins with ".". The dialog is titled with
	 * "FolderBrowser.Rename.Action".
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showRenameErrorDotFirstChar(final Component parent) throws HeadlessException
	{
		String[] errorMessage = new String[3];

		errorMessage[0] = WidgetResources.getString("FolderBrowser.Rename.Fail_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.DotFirstCharLine1_text");
		errorMessage[2] = WidgetResources.getString("FolderBrowser.Rename.IllegalNameLine2_text");

		JOptionPane.showMessageDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Rename.Action"),
				JOptionPane.INFORMATION_MESSAGE);

	}

	/**
	 * Shows the error dialog that appears when we are unable to rename a folder, for an unknown reason. The dialog is titled with
	 * "FolderBrowser.Rename.Action".
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showRenameErrorGeneralFault(final Component parent) throws HeadlessException
	{
		String[] errorMessage = new String[3];

		errorMessage[0] = WidgetResources.getString("FolderBrowser.Rename.Fail_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.Rename.UnknownReasonLine1_text");
		// Like the create case, an unknown rename failure ends with the name-exists second line.
		errorMessage[2] = WidgetResources.getString("FolderBrowser.NameExistsLine2_text");

		JOptionPane.showMessageDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Rename.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the error dialog that appears when we attempt to rename a folder using illegal characters. The dialog is titled with
	 * "FolderBrowser.Rename.Action".
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showRenameErrorInvalidName(final Component parent) throws HeadlessException
	{
		String[] errorMessage = new String[3];

		// The first line uses the rename illegal-chars title instead of the usual rename failure
		// title.
		errorMessage[0] = WidgetResources.getString("FolderBrowser.Rename.IllegalChars_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.IllegalCharsLine1_text");
		errorMessage[2] = WidgetResources.getString("FolderBrowser.IllegalNameLine2_text");

		JOptionPane.showMessageDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Rename.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the error dialog that appears when we attempt to rename a folder with a new name, and a folder of the same name already exists. The
	 * dialog is titled with "FolderBrowser.Rename.Action".
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showRenameErrorNameExists(final Component parent) throws HeadlessException
	{
		String[] errorMessage = new String[3];

		errorMessage[0] = WidgetResources.getString("FolderBrowser.Rename.Fail_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.Rename.NameExistsLine1_text");
		errorMessage[2] = WidgetResources.getString("FolderBrowser.NameExistsLine2_text");

		JOptionPane.showMessageDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Rename.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the error dialog that appears when we attempt to rename a folder without a name. The dialog is titled with
	 * "FolderBrowser.Rename.Action".
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 */
	static void showRenameErrorNoName(final Component parent) throws HeadlessException
	{
		String[] errorMessage = new String[3];

		// The first line uses the empty-name title instead of the usual rename failure title.
		errorMessage[0] = WidgetResources.getString("FolderBrowser.Rename.EmptyName_title");
		errorMessage[1] = WidgetResources.getString("FolderBrowser.EmptyNameLine1_text");
		errorMessage[2] = WidgetResources.getString("FolderBrowser.EmptyNameLine2_text");

		JOptionPane.showMessageDialog(parent, errorMessage, WidgetResources.getString("FolderBrowser.Rename.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows the error dialog that appears when we attempt to select a folder that is read only. The dialog is titled with
	 * "FolderBrowser.Select.Readonly_Folder_title" and the message is "FolderBrowser.Select.Readonly_Folder_Message" formatted with the folder
	 * name.
	 * 
	 * @param parent
	 *            the parent component of the error panel. If parent is null, or does not have a valid parent frame, then a default frame will be
	 *            used as the parent
	 * @param folderName
	 *            the name of the read only folder
	 */
	static void showSelectErrorReadOnly(final Component parent, final String folderName) throws HeadlessException
	{
		// The folder name is put into the message's {0} placeholder; with MessageFormat, single
		// quotes in the resource text work as escapes.
		JOptionPane.showMessageDialog(parent, MessageFormat.format(
				WidgetResources.getString("FolderBrowser.Select.Readonly_Folder_Message"), folderName),
				WidgetResources.getString("FolderBrowser.Select.Readonly_Folder_title"), JOptionPane.INFORMATION_MESSAGE);
	}
}

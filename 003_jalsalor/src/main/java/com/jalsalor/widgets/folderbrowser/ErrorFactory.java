/*
 * Shows the folder browser's failure dialogs for deleting, creating and renaming folders. Each
 * static method opens a modal JOptionPane on the given parent, with the dialog title taken from an
 * action resource key and a message built from a String array, which JOptionPane stacks as
 * separate lines. All text is looked up through WidgetResources on every call, and several line
 * keys are shared, so editing one resource string changes more than one dialog.
 */
package com.jalsalor.widgets.folderbrowser;

import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.JOptionPane;

class ErrorFactory
{
	static void showDeleteErrorGeneralFault(Component parent)
			throws HeadlessException
	{
		// Passing one custom option replaces the default yes/no buttons, so the dialog shows a
		// single close button; its return value is discarded.
		JOptionPane.showOptionDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Delete.Fail_title"),
						WidgetResources
								.getString("FolderBrowser.Delete.UnkownReason_text") },
				WidgetResources.getString("FolderBrowser.Delete.Action"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
				new Object[] { WidgetResources.getString("CloseAction_Text") },
				WidgetResources.getString("CloseAction_Text"));
	}

	static void showCreateErrorDotFirstChar(Component parent)
			throws HeadlessException
	{
		// The first array element is a heading line inside the message, not the window title; the
		// third argument is the title.
		JOptionPane.showMessageDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Create.Fail_title"),
						WidgetResources
								.getString("FolderBrowser.DotFirstCharLine1_text"),
						WidgetResources
								.getString("FolderBrowser.IllegalNameLine2_text") },
				WidgetResources.getString("FolderBrowser.Create.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	static void showCreateErrorGeneralFault(Component parent)
			throws HeadlessException
	{
		// The second line uses the same key as the name-exists dialog.
		JOptionPane.showMessageDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Create.Fail_title"),
						WidgetResources
								.getString("FolderBrowser.Create.UnknownReasonLine1_text"),
						WidgetResources
								.getString("FolderBrowser.NameExistsLine2_text") },
				WidgetResources.getString("FolderBrowser.Create.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	static void showCreateErrorInvalidName(Component parent)
			throws HeadlessException
	{
		// Shares its second line with the dot-first-character dialog.
		JOptionPane.showMessageDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Create.Fail_title"),
						WidgetResources
								.getString("FolderBrowser.IllegalCharsLine1_text"),
						WidgetResources
								.getString("FolderBrowser.IllegalNameLine2_text") },
				WidgetResources.getString("FolderBrowser.Create.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	static void showCreateErrorNameExists(Component parent)
			throws HeadlessException
	{
		// Its second line is also used by the general-fault dialog.
		JOptionPane.showMessageDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Create.Fail_title"),
						WidgetResources
								.getString("FolderBrowser.Create.NameExistsLine1_text"),
						WidgetResources
								.getString("FolderBrowser.NameExistsLine2_text") },
				WidgetResources.getString("FolderBrowser.Create.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	static void showCreateErrorNoName(Component parent)
			throws HeadlessException
	{
		// Both lines come from the empty-name keys, which the rename variant reuses.
		JOptionPane.showMessageDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Create.Fail_title"),
						WidgetResources
								.getString("FolderBrowser.EmptyNameLine1_text"),
						WidgetResources
								.getString("FolderBrowser.EmptyNameLine2_text") },
				WidgetResources.getString("FolderBrowser.Create.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	static void showRenameErrorDotFirstChar(Component parent)
			throws HeadlessException
	{
		// Same first line as the create variant, with a rename-specific second line.
		JOptionPane.showMessageDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Rename.Fail_title"),
						WidgetResources
								.getString("FolderBrowser.DotFirstCharLine1_text"),
						WidgetResources
								.getString("FolderBrowser.Rename.IllegalNameLine2_text") },
				WidgetResources.getString("FolderBrowser.Rename.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	static void showRenameErrorGeneralFault(Component parent)
			throws HeadlessException
	{
		// Like the create general fault, this ends with the shared name-exists line.
		JOptionPane.showMessageDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Rename.Fail_title"),
						WidgetResources
								.getString("FolderBrowser.Rename.UnknownReasonLine1_text"),
						WidgetResources
								.getString("FolderBrowser.NameExistsLine2_text") },
				WidgetResources.getString("FolderBrowser.Rename.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	static void showRenameErrorInvalidName(Component parent)
			throws HeadlessException
	{
		// The heading line comes from a rename-specific illegal-characters key rather than the
		// rename fail key.
		JOptionPane.showMessageDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Rename.IllegalChars_title"),
						WidgetResources
								.getString("FolderBrowser.IllegalCharsLine1_text"),
						WidgetResources
								.getString("FolderBrowser.IllegalNameLine2_text") },
				WidgetResources.getString("FolderBrowser.Rename.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	static void showRenameErrorNameExists(Component parent)
			throws HeadlessException
	{
		// Ends with the second line shared by the name-exists and general-fault dialogs.
		JOptionPane.showMessageDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Rename.Fail_title"),
						WidgetResources
								.getString("FolderBrowser.Rename.NameExistsLine1_text"),
						WidgetResources
								.getString("FolderBrowser.NameExistsLine2_text") },
				WidgetResources.getString("FolderBrowser.Rename.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	static void showRenameErrorNoName(Component parent)
			throws HeadlessException
	{
		// The heading uses a rename empty-name key, while both text lines are shared with the
		// create variant.
		JOptionPane.showMessageDialog(
				parent,
				new String[] {
						WidgetResources
								.getString("FolderBrowser.Rename.EmptyName_title"),
						WidgetResources
								.getString("FolderBrowser.EmptyNameLine1_text"),
						WidgetResources
								.getString("FolderBrowser.EmptyNameLine2_text") },
				WidgetResources.getString("FolderBrowser.Rename.Action"),
				JOptionPane.INFORMATION_MESSAGE);
	}
}

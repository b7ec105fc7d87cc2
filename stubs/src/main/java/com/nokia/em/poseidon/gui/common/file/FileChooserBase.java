/* Stand-in for the host platform: a file chooser that checks the file chosen for opening and, when
 * the check fails, shows why and stays open. */
package com.nokia.em.poseidon.gui.common.file;

import java.io.File;

import javax.swing.JFileChooser;

public class FileChooserBase extends JFileChooser
{
   public FileChooserBase(String aCurrentDirectory)
   {
      super(aCurrentDirectory);
   }

   public void approveSelection()
   {
      if (getDialogType() == OPEN_DIALOG && !checkOpenFile(getSelectedFile()))
      {
         showInvalidOpenFileMessage();
         return;
      }
      super.approveSelection();
   }

   protected boolean checkOpenFile(File aFile)
   {
      return aFile != null && aFile.isFile();
   }

   protected void showInvalidOpenFileMessage()
   {
   }
}
